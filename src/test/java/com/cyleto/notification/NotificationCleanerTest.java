package com.cyleto.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyleto.notification.model.AppFilter;
import com.cyleto.notification.model.AppInfo;
import com.cyleto.notification.model.NotificationItem;
import com.cyleto.notification.service.HiddenListNotificationService;
import com.cyleto.notification.service.NotificationCleanerService;
import com.cyleto.notification.service.NotificationSettingsDetailsService;
import com.cyleto.notification.util.HiddenListPrefs;
import com.cyleto.notification.util.NotificationStore;
import com.cyleto.notificationdemo.R;
import com.cyleto.security.security.activities.MainActivity;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Notification cleaner: the listener hides notifications of filtered apps into the store and the
 * ongoing count; the organizer from the drawer lists them by time and by app, swipes one away and
 * deletes all; the white list edits the filter; without access the organizer guides to settings.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerTest {
    private static final String SHOP = "com.example.shop";
    private static final String NEWS = "com.example.news";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        install(SHOP, "Shop");
        install(NEWS, "News");
    }

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName,
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }

    private void grantListenerAccess() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationCleanerService.class).flattenToString());
    }

    private Notification notification(CharSequence title, CharSequence text, boolean ongoing) {
        return new Notification.Builder(app).setSmallIcon(R.drawable.notifi_ring)
                .setContentTitle(title).setContentText(text).setOngoing(ongoing).build();
    }

    /** Posts a notification as the system would: active first, then the listener callback. */
    private void post(NotificationCleanerService cleaner, String packageName, int id, Notification n) {
        ShadowNotificationListenerService shadow = Shadow.extract(cleaner);
        String key = shadow.addActiveNotification(packageName, id, n);
        for (StatusBarNotification sbn : cleaner.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                cleaner.onNotificationPosted(sbn);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void runUntil(String what, View drawn, Callable<Boolean> condition) throws Exception {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        // Lottie runs on the real clock and loads on a real thread: wait on wall-clock time
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (drawn != null) {
                drawn.draw(canvas);
            }
            Thread.sleep(10);
        }
        if (!condition.call()) {
            fail("timed out waiting for " + what);
        }
    }

    private static TextView findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private List<NotificationItem> stored() {
        return NotificationStore.getInstance(app).getItems();
    }

    @Test
    public void listenerHidesFilteredNotificationAndOngoingNotificationCountsIt() {
        grantListenerAccess();
        AppFilter.getInstance(app).add(new AppInfo("Shop", SHOP, true));
        Robolectric.buildService(HiddenListNotificationService.class).create();
        NotificationCleanerService cleaner = Robolectric.buildService(NotificationCleanerService.class).create().get();

        // a styled title, as many apps post them
        SpannableString title = new SpannableString("Flash sale");
        title.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
        post(cleaner, SHOP, 7, notification(title, "Half price today", false));

        List<NotificationItem> items = stored();
        assertEquals(1, items.size());
        assertEquals(SHOP, items.get(0).getPackageName());
        assertEquals("Flash sale", items.get(0).getTitle());
        assertEquals("Half price today", items.get(0).getContent());
        assertEquals("cancelled from the status bar", 0, cleaner.getActiveNotifications().length);

        Notification ongoing = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class))
                .getNotification(1001);
        assertNotNull("the ongoing hidden-list notification", ongoing);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View shown = ongoing.contentView.apply(app, new FrameLayout(app));
        assertEquals("1 notifications hidden", ((TextView) shown.findViewById(R.id.count_notify)).getText().toString());
        assertEquals(1, ((ViewGroup) shown.findViewById(R.id.container_noti)).getChildCount());
    }

    @Test
    public void onlyPlainNotificationsOfFilteredOtherAppsAreHidden() {
        grantListenerAccess();
        AppFilter filter = AppFilter.getInstance(app);
        filter.add(new AppInfo("Shop", SHOP, true));
        filter.add(new AppInfo("Self", app.getPackageName(), true));
        NotificationCleanerService cleaner = Robolectric.buildService(NotificationCleanerService.class).create().get();

        post(cleaner, app.getPackageName(), 1, notification("Own", "Not hidden", false));
        post(cleaner, SHOP, 2, notification("Download", "In progress", true));
        post(cleaner, SHOP, 3, notification("No text", null, false));
        post(cleaner, NEWS, 4, notification("Headline", "Not in the filter", false));
        assertEquals(0, stored().size());
        assertEquals(4, cleaner.getActiveNotifications().length);

        HiddenListPrefs.setHideEnabled(app, false);
        post(cleaner, SHOP, 5, notification("Sale", "While hiding is off", false));
        assertEquals(0, stored().size());

        // the next qualifying post sweeps every qualifying active notification
        HiddenListPrefs.setHideEnabled(app, true);
        post(cleaner, SHOP, 6, notification("Coupon", "Ten off", false));
        assertEquals(2, stored().size());
        assertEquals(4, cleaner.getActiveNotifications().length);
    }

    @Test
    public void organizerFromMainListsByTimeAndAppSwipeDeletesAndDeleteAllEmptiesTheStore() throws Exception {
        grantListenerAccess();
        long now = System.currentTimeMillis();
        NotificationStore store = NotificationStore.getInstance(app);
        store.addNotification(1, SHOP, "Sale", "Half price", now - 3000);
        store.addNotification(2, NEWS, "Headline", "Story", now - 2000);
        store.addNotification(3, SHOP, "Coupon", "Ten off", now - 1000);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.cyleto.security.R.id.rl_notific).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationOrganizerActivity.class.getName(), next.getComponent().getClassName());
        NotificationOrganizerActivity organizer = Robolectric.buildActivity(NotificationOrganizerActivity.class, next)
                .setup().get();
        final View root = organizer.getWindow().getDecorView();
        assertEquals(View.VISIBLE, organizer.findViewById(R.id.activity_main).getVisibility());
        assertEquals("3 notifications hidden",
                ((TextView) organizer.findViewById(R.id.notifi_size_tv)).getText().toString());

        final ExpandableListView list = organizer.findViewById(R.id.expandle_list_view);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        assertEquals("Coupon", ((NotificationItem) adapter.getGroup(0)).getTitle());
        assertEquals("Headline", ((NotificationItem) adapter.getGroup(1)).getTitle());
        assertEquals("Sale", ((NotificationItem) adapter.getGroup(2)).getTitle());

        ((RadioButton) organizer.findViewById(R.id.app_rb)).setChecked(true);
        assertEquals("one group per app", 2, adapter.getGroupCount());
        assertEquals(NEWS, ((NotificationItem) adapter.getGroup(0)).getPackageName());
        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals(SHOP, ((NotificationItem) adapter.getGroup(1)).getPackageName());
        assertEquals(2, adapter.getChildrenCount(1));
        assertEquals("Coupon", ((NotificationItem) adapter.getChild(1, 0)).getTitle());
        assertEquals("Sale", ((NotificationItem) adapter.getChild(1, 1)).getTitle());

        ((RadioButton) organizer.findViewById(R.id.time_rb)).setChecked(true);
        runUntil("the rows", root, () -> list.getChildCount() >= 2);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), "Headline") != null) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(row);
        swipeLeft(row);
        runUntil("the swiped row deleted", root, () -> stored().size() == 2);
        for (NotificationItem item : stored()) {
            assertFalse("Headline".equals(item.getTitle()));
        }
        assertEquals(2, adapter.getGroupCount());
        assertEquals("2 notifications hidden",
                ((TextView) organizer.findViewById(R.id.notifi_size_tv)).getText().toString());

        runUntil("the rows laid out again", root, () -> list.getChildCount() == 2);
        organizer.findViewById(R.id.delete_all_tv).performClick();
        final View notice = organizer.findViewById(R.id.notif_notice_rl);
        runUntil("the result after delete all", root,
                () -> stored().isEmpty() && notice.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, organizer.findViewById(R.id.notif_rl).getVisibility());
        assertEquals(0, adapter.getGroupCount());
    }

    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        float x = row.getWidth() * 0.9f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE,
                    x - row.getWidth() * 0.2f * step, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x - row.getWidth() * 0.8f, y, 0));
    }

    @Test
    public void whiteListAddsAndRemovesAppsAndHideAllSwitchDropsTheOngoingNotification() throws Exception {
        grantListenerAccess();
        ServiceController<HiddenListNotificationService> hidden =
                Robolectric.buildService(HiddenListNotificationService.class).create();
        NotificationStore.getInstance(app).addNotification(1, SHOP, "Sale", "Half price", System.currentTimeMillis());
        app.sendBroadcast(new Intent("com.cyleto.notificationorganizer.NLSCONTROL"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(manager).getNotification(1001));

        NotificationOrganizerActivity organizer = Robolectric.buildActivity(NotificationOrganizerActivity.class)
                .setup().get();
        organizer.findViewById(R.id.iv_hiddenlist).performClick();
        Intent next = shadowOf(organizer).getNextStartedActivity();
        assertEquals(NotificationWhiteListActivity.class.getName(), next.getComponent().getClassName());
        NotificationWhiteListActivity whiteList = Robolectric.buildActivity(NotificationWhiteListActivity.class, next)
                .setup().get();
        final View root = whiteList.getWindow().getDecorView();
        final ViewGroup apps = whiteList.findViewById(R.id.rv_app_lock);
        runUntil("the Shop row", root, () -> findText(apps, "Shop") != null);

        AppFilter filter = AppFilter.getInstance(app);
        assertFalse(filter.contains(SHOP));
        assertEquals("names A to Z", "News Security Shop", names(apps));
        toggleOf(apps, "Shop").performClick();
        filter.load();
        assertTrue("hidden after the first tap", filter.contains(SHOP));
        assertFalse(filter.contains(NEWS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hidden apps first", "Shop News Security", names(apps));
        toggleOf(apps, "Shop").performClick();
        filter.load();
        assertFalse("shown again after the second tap", filter.contains(SHOP));

        SwitchButton hideAll = whiteList.findViewById(R.id.hide_all_switch);
        assertTrue(hideAll.isChecked());
        hideAll.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(HiddenListPrefs.isHideAll(app));
        assertNull("the ongoing notification is dropped", shadowOf(manager).getNotification(1001));
        hidden.destroy();
    }

    private static boolean hasHand(List<View> views) {
        for (View view : views) {
            if (view.findViewById(R.id.lottie_hand) != null) {
                return true;
            }
        }
        return false;
    }

    /** The app names of the list's rows, top to bottom. */
    private static String names(ViewGroup list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_application_name);
            if (name != null) {
                names.append(' ').append(name.getText());
            }
        }
        return names.toString().trim();
    }

    private static View toggleOf(ViewGroup list, String label) {
        View row = findText(list, label);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.toggle_lock);
    }

    @Test
    public void withoutAccessOrganizerGuidesToListenerSettingsWithAFloatingHand() throws Exception {
        // the hand animation loops: frames run only as the test advances the clock
        ShadowChoreographer.setPaused(true);
        NotificationOrganizerActivity organizer = Robolectric.buildActivity(NotificationOrganizerActivity.class)
                .setup().get();
        assertEquals(View.GONE, organizer.findViewById(R.id.activity_main).getVisibility());
        assertEquals(View.GONE, organizer.findViewById(R.id.iv_hiddenlist).getVisibility());
        final View notice = organizer.findViewById(R.id.notice_view);
        runUntil("the guide after the notice animation", organizer.getWindow().getDecorView(),
                () -> notice.getVisibility() == View.VISIBLE);

        organizer.findViewById(R.id.btn_opennow).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(organizer).getNextStartedActivity().getAction());
        Intent guide = shadowOf(organizer).getNextStartedService();
        while (guide != null && !guide.getComponent().getClassName().equals(NotificationSettingsDetailsService.class.getName())) {
            guide = shadowOf(organizer).getNextStartedService();
        }
        assertNotNull("the floating guide service is started", guide);

        ServiceController<NotificationSettingsDetailsService> service =
                Robolectric.buildService(NotificationSettingsDetailsService.class, guide).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        assertTrue("the floating hand is shown", hasHand(windows.getViews()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse("and removed after 10 s", hasHand(windows.getViews()));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void guideShownTwiceLeavesNoFloatingHandBehind() {
        // the hand animation loops: frames run only as the test advances the clock
        ShadowChoreographer.setPaused(true);
        Intent show = new Intent(app, NotificationSettingsDetailsService.class).setAction("show_float_window");
        Robolectric.buildService(NotificationSettingsDetailsService.class, show).create().startCommand(0, 1).startCommand(0, 2);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        assertTrue(hasHand(windows.getViews()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse("no hand stays on screen", hasHand(windows.getViews()));
    }
}
