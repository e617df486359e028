package com.cyleto.security.boost;

import static com.cyleto.security.security.junk.JunkTestSupport.enableAccessibilityAndOverlay;
import static com.cyleto.security.security.junk.JunkTestSupport.findText;
import static com.cyleto.security.security.junk.JunkTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.security.activities.BoosterFindActivity;
import com.cyleto.security.security.activities.MainActivity;
import com.cyleto.security.security.activities.SmartAddLockListActivity;
import com.cyleto.security.security.activities.SmartOptimizeLockListActivity;
import com.cyleto.security.security.dialogs.NMR1GuideAccessibilityActivity;
import com.cyleto.security.security.util.DensityUtil;
import com.cyleto.security.security.util.SettingsPrefs;
import com.cyleto.security.security.whitelist.AppRecord;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Phone boost from the home tile: the running apps with their sizes, keeping one (out of the next
 * scan), boosting the rest through the overlay kill window into the "freed" result; the keep list
 * screens; the one-key cleaner shortcut.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTestSupport.PssShadow.class)
public class BoostJobTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BoostTestSupport.install(app, "com.example.game", "Game", false);
        BoostTestSupport.install(app, "com.example.chat", "Chat", false);
        BoostTestSupport.install(app, "com.android.phone", "Phone", true);
        new BoostTestSupport(app)
                .service("com.example.game", 101, 30 * 1024)
                .service("com.example.game", 103, 20 * 1024)
                .service("com.example.chat", 102, 40 * 1024)
                .service("com.android.phone", 104, 60 * 1024)
                .service(app.getPackageName(), 105, 10 * 1024);
    }

    private BoosterFindActivity scan(Intent intent) throws Exception {
        return scanning(intent).get();
    }

    private ActivityController<BoosterFindActivity> scanning(Intent intent) throws Exception {
        // the scan dial turns without end: frames come with the clock instead of pushing it on
        ShadowChoreographer.setPaused(true);
        ActivityController<BoosterFindActivity> controller = Robolectric.buildActivity(BoosterFindActivity.class, intent).setup();
        final BoosterFindActivity boost = controller.get();
        final View arc = boost.findViewById(R.id.arc_view);
        final View list = boost.findViewById(R.id.expan_list);
        // the dial starts its animations on its first frame
        arc.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        runUntil("the running apps list", () -> list.getVisibility() == View.VISIBLE
                && findText(list, "MB") != null);
        return controller;
    }

    private static View rowOf(ExpandableListView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), label) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void boostShowsAppsKeepsOneAndKillsTheRestIntoFreedResult() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.to_booster).performClick();
        Intent toBoost = shadowOf(main).getNextStartedActivity();
        assertEquals(BoosterFindActivity.class.getName(), toBoost.getComponent().getClassName());

        BoosterFindActivity first = scan(toBoost);
        ExpandableListView list = first.findViewById(R.id.expan_list);
        View gameRow = rowOf(list, "Game");
        assertNotNull("PSS of both game services summed", findText(gameRow, "50MB"));
        assertNotNull(findText(rowOf(list, "Chat"), "40MB"));
        assertNull("system apps are not offered", rowOf(list, "Phone"));
        assertNull("the app itself is not offered", rowOf(list, app.getString(R.string.app_name)));

        // tap Game, tick "keep", OK
        int position = list.getPositionForView(gameRow);
        list.performItemClick(gameRow, position, list.getItemIdAtPosition(position));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((CheckBox) popup.getContentView().findViewById(R.id.app_select)).setChecked(true);
        popup.getContentView().findViewById(R.id.pop_ok).performClick();
        List<AppRecord> kept = SettingsPrefs.getLockList(app);
        assertEquals(1, kept.size());
        assertEquals("com.example.game", kept.get(0).getPackageName());
        assertEquals("Game", kept.get(0).getLabel());
        first.finish();

        // the next scan leaves the kept app out
        BoosterFindActivity boost = scan(toBoost);
        list = boost.findViewById(R.id.expan_list);
        assertNull(rowOf(list, "Game"));
        assertNotNull(rowOf(list, "Chat"));

        enableAccessibilityAndOverlay(app);
        while (shadowOf(app).getNextStartedActivity() != null) { }
        boost.findViewById(R.id.framelayout_boost).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("com.example.chat", details.getData().getSchemeSpecificPart());
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        final List<View> overlay = new ArrayList<>(windows.getViews());
        runUntil("the overlay shows Chat", () -> {
            for (View v : overlay) {
                if (findText(v, "1/1") != null && findText(v, "Chat") != null) return true;
            }
            return false;
        });
        assertEquals("com.example.chat", shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());

        final View result = boost.findViewById(R.id.result_container);
        runUntil("the boost result", () -> result.getVisibility() == View.VISIBLE && findText(result, "40MB") != null);
        assertNotNull(findText(result, app.getString(R.string.text_freed)));
        assertTrue(SettingsPrefs.getLongPref(app, SettingsPrefs.lastBoostExtendTime, 0L) > 0);
    }

    @Test
    public void servicesSharingAProcessCountItsMemoryOnce() throws Exception {
        new BoostTestSupport(app)
                .service("com.example.chat", 102, 40 * 1024)
                .service("com.example.chat", 102, 40 * 1024);
        BoosterFindActivity boost = scan(new Intent(app, BoosterFindActivity.class));
        ExpandableListView list = boost.findViewById(R.id.expan_list);
        assertNotNull(findText(rowOf(list, "Chat"), "40MB"));
        assertNotNull(findText(boost.findViewById(R.id.framelayout_boost), "40MB"));
    }

    @Test
    public void boostAfterTheAccessibilityGuideRunsOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.to_booster).performClick();
        ActivityController<BoosterFindActivity> controller = scanning(shadowOf(main).getNextStartedActivity());
        BoosterFindActivity boost = controller.get();
        boost.findViewById(R.id.framelayout_boost).performClick();
        Intent guide = shadowOf(boost).getNextStartedActivity();
        assertEquals(NMR1GuideAccessibilityActivity.class.getName(), guide.getComponent().getClassName());

        // the user turns accessibility on in the guide and comes back
        controller.pause().stop();
        enableAccessibilityAndOverlay(app);
        shadowOf(boost).receiveResult(guide, Activity.RESULT_OK, null);
        controller.restart().start().resume();
        final List<String> opened = new ArrayList<>();
        final View result = boost.findViewById(R.id.result_container);
        runUntil("the boost result", () -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                opened.add(next.getData().getSchemeSpecificPart());
            }
            return result.getVisibility() == View.VISIBLE && findText(result, "90MB") != null;
        });
        assertEquals(2, opened.size()); // each app's settings screen once
        assertTrue(opened.contains("com.example.game") && opened.contains("com.example.chat"));
    }

    @Test
    public void homeKeyDuringTheBoostStopsFurtherKills() throws Exception {
        BoosterFindActivity boost = scan(new Intent(app, BoosterFindActivity.class));
        enableAccessibilityAndOverlay(app);
        while (shadowOf(app).getNextStartedActivity() != null) { }
        boost.findViewById(R.id.framelayout_boost).performClick();
        final List<String> opened = new ArrayList<>();
        opened.add(shadowOf(app).getNextStartedActivity().getData().getSchemeSpecificPart());
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        final List<View> overlay = new ArrayList<>(windows.getViews());
        runUntil("the overlay shows the first app", () -> {
            for (View v : overlay) {
                if (findText(v, "1/2") != null) return true;
            }
            return false;
        });

        // the user leaves with Home while the first app's icon is still animating
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // the icon animation takes 2.4 s, then the next kill would follow 500 ms later
        long end = SystemClock.uptimeMillis() + 5000;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getData() != null) {
                opened.add(next.getData().getSchemeSpecificPart());
            }
        }
        assertEquals("no app is killed after leaving: " + opened, 1, opened.size());
    }

    @Test
    public void keepListScreensShowAddAndRemoveApps() throws Exception {
        List<AppRecord> kept = new ArrayList<>();
        kept.add(new AppRecord("Game", "com.example.game"));
        SettingsPrefs.saveLockList(app, kept);
        SettingsPrefs.putLongPref(app, SettingsPrefs.lastBoostExtendTime, System.currentTimeMillis());
        BoosterFindActivity boost = Robolectric.buildActivity(BoosterFindActivity.class).setup().get();
        boost.findViewById(R.id.lift_button).performClick();
        Intent toKeepList = shadowOf(boost).getNextStartedActivity();
        assertEquals(SmartOptimizeLockListActivity.class.getName(), toKeepList.getComponent().getClassName());

        SmartOptimizeLockListActivity keepList = Robolectric.buildActivity(SmartOptimizeLockListActivity.class, toKeepList).setup().get();
        ListView rows = keepList.findViewById(R.id.lv_lock_list);
        assertNotNull(findText(rows, "Game"));
        ((SwitchButton) keepList.findViewById(R.id.tb_smart_optimize)).setChecked(true);
        keepList.findViewById(R.id.tv_smart_optimize).performClick();
        Intent toAdd = shadowOf(keepList).getNextStartedActivity();
        assertEquals(SmartAddLockListActivity.class.getName(), toAdd.getComponent().getClassName());
        assertEquals(0, toAdd.getIntExtra("List", -1));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (String pkg : new String[]{"com.example.game", "com.example.chat"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Main";
            info.activityInfo.applicationInfo = app.getPackageManager().getApplicationInfo(pkg, 0);
            info.nonLocalizedLabel = "com.example.game".equals(pkg) ? "Game" : "Chat";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        }
        SmartAddLockListActivity add = Robolectric.buildActivity(SmartAddLockListActivity.class, toAdd).setup().get();
        ListView apps = add.findViewById(R.id.lv_app_list);
        View gameRow = (View) findText(apps, "Game").getParent().getParent();
        assertTrue("kept app comes checked", ((CheckBox) gameRow.findViewById(R.id.cbBox)).isChecked());
        View chatRow = (View) findText(apps, "Chat").getParent().getParent();
        ((CheckBox) chatRow.findViewById(R.id.cbBox)).setChecked(true);
        assertEquals(2, SettingsPrefs.getLockList(app).size());
        assertEquals("com.example.chat", SettingsPrefs.getLockList(app).get(1).getPackageName());

        // back on the keep list, Game is removed
        keepList = Robolectric.buildActivity(SmartOptimizeLockListActivity.class, toKeepList).setup().get();
        rows = keepList.findViewById(R.id.lv_lock_list);
        View gameKept = (View) findText(rows, "Game").getParent();
        gameKept.findViewById(R.id.iv_remove_lock_list).performClick();
        assertEquals(1, SettingsPrefs.getLockList(app).size());
        assertEquals("com.example.chat", SettingsPrefs.getLockPackageNames(app).get(0));
    }

    @Test
    public void oneKeyShortcutKillsRunningAppsAndReportsFreedSize() throws Exception {
        Intent install = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                install = sent;
            }
        }
        assertNotNull("AppContext adds the one-key shortcut", install);
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(OneKeyWidgetCleanerActivity.class.getName(), shortcut.getComponent().getClassName());

        // Robolectric ends an endless animator after one repeat; at half speed that repeat comes
        // after the clean is done, and the progress loop hands over to its finish as on a phone
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ClassParameter.from(float.class, 2f));
        OneKeyWidgetCleanerActivity cleaner = Robolectric.buildActivity(OneKeyWidgetCleanerActivity.class, shortcut).setup().get();
        final TextView title = cleaner.findViewById(R.id.title);
        final String freed = DensityUtil.formatSize(70L * 1024 * 1024);
        runUntil("the freed size", () -> title.getText().toString().contains(freed));
        assertEquals(app.getString(R.string.shortcut_free_memory, freed), title.getText().toString());
        TextView size = cleaner.findViewById(R.id.tv_trop_size);
        assertEquals(freed, size.getText().toString());
        String killed = shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage();
        assertTrue(killed, killed.equals("com.example.game") || killed.equals("com.example.chat"));
    }
}
