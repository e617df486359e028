package com.cyleto.security.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyleto.security.R;
import com.cyleto.security.applock.activities.AppLockCreatePasswordActivity;
import com.cyleto.security.applock.activities.AppLockForgotPasswordActivity;
import com.cyleto.security.applock.activities.AppLockHomeActivity;
import com.cyleto.security.applock.db.LockableApp;
import com.cyleto.security.applock.db.LockedAppStore;
import com.cyleto.security.applock.service.LockService;
import com.cyleto.security.security.activities.MainActivity;
import com.cyleto.security.security.util.AppLockPrefs;
import com.elravo.toollib.accessibility.AllInOneAccessibilityService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * App lock: password, locked list, the accessibility service's foreground events, LockService's
 * pattern check, the relock timeout and the forgot-password screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private static final String NOTES = "com.example.notes";
    private static final String LAUNCHER = "com.example.launcher";

    private Application app;
    private AllInOneAccessibilityService accessibility;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // statics kept from an earlier test's application
        ReflectionHelpers.setStaticField(AppLockPrefs.class, "instance", null);
        AppLockPrefs.getInstance(app);
        ReflectionHelpers.setStaticField(AllInOneAccessibilityService.class, "topPackageName", null);
        install(NOTES, "Notes");
        install(LAUNCHER, "Launcher");
        accessibility = Robolectric.setupService(AllInOneAccessibilityService.class);
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = pkg + ".Main";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, resolve);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the list's change animation finish. */
    private static void settle() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        idle();
    }

    /** A foreground-window event for pkg, as the system hands it to the accessibility service. */
    private Intent foreground(String pkg) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        shadowOf(app).clearStartedServices();
        accessibility.onAccessibilityEvent(event);
        return shadowOf(app).getNextStartedService();
    }

    /** Drags a finger over the nodes (1..9, row by row) of the pattern view. */
    private static void draw(View lock, int... nodes) {
        if (lock.getWidth() == 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
            lock.measure(spec, spec);
            lock.layout(0, 0, 300, 300);
        }
        float cell = lock.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            float x = cell * ((nodes[i] - 1) % 3 + 0.5f);
            float y = cell * ((nodes[i] - 1) / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            lock.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The lock overlay LockService added to the window manager. */
    private static View overlay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (View v : views) {
            if (v.findViewById(R.id.tv_forgot_password) != null) {
                return v;
            }
        }
        return null;
    }

    private static View row(RecyclerView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_application_name);
            if (name != null && label.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private void setPassword(String pattern, boolean relock) {
        app.getSharedPreferences("App_Lock_Settings", Context.MODE_PRIVATE).edit()
                .putString("password", pattern).putString("question", app.getResources().getStringArray(R.array.question_arrays)[2])
                .putString("answer", "Paris").putBoolean("relock_policy", relock).putInt("timeout", 1).commit();
    }

    @Test
    public void createPatternLockAppAndUnlockItOverTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.to_look).performClick();
        Intent homeIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(AppLockHomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        AppLockHomeActivity home = Robolectric.buildActivity(AppLockHomeActivity.class, homeIntent).setup().get();

        // no password yet: the create screen comes first
        Intent createIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(AppLockCreatePasswordActivity.class.getName(), createIntent.getComponent().getClassName());
        Activity create = Robolectric.buildActivity(AppLockCreatePasswordActivity.class, createIntent).setup().get();
        draw(create.findViewById(R.id.lock_view), 1, 2, 3, 6, 9);
        draw(create.findViewById(R.id.lock_view_again), 1, 2, 3, 6, 9);
        assertEquals(View.VISIBLE, create.findViewById(R.id.la_question).getVisibility());
        ((Spinner) create.findViewById(R.id.spinner_question)).setSelection(2);
        ((EditText) create.findViewById(R.id.edt_answer)).setText("Paris");
        create.findViewById(R.id.done).performClick();
        assertTrue(create.isFinishing());
        assertEquals("12369", AppLockPrefs.getInstance(app).getPassword());
        assertEquals("Paris", app.getSharedPreferences("App_Lock_Settings", Context.MODE_PRIVATE).getString("answer", null));
        // relock after one minute
        app.getSharedPreferences("App_Lock_Settings", Context.MODE_PRIVATE).edit()
                .putBoolean("relock_policy", true).putInt("timeout", 1).commit();

        // lock Notes from the list
        RecyclerView list = home.findViewById(R.id.rv_app_lock);
        idle();
        ToggleButton toggle = row(list, "Notes").findViewById(R.id.toggle_lock);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        settle();
        assertTrue(new LockedAppStore(app).isLocked(NOTES));
        assertTrue(((ToggleButton) row(list, "Notes").findViewById(R.id.toggle_lock)).isChecked());

        // Notes comes to the front: LockService covers it
        Intent lockIntent = foreground(NOTES);
        assertEquals(LockService.class.getName(), lockIntent.getComponent().getClassName());
        assertEquals(NOTES, lockIntent.getStringExtra("packageName"));
        ServiceController<LockService> lock = Robolectric.buildService(LockService.class, lockIntent).create().startCommand(0, 1);
        View overlay = overlay(lock.get());
        assertEquals("Notes", text(overlay, R.id.tv_application_name));

        draw(overlay.findViewById(R.id.lock_view), 1, 4, 7);
        assertEquals(app.getString(R.string.applock_wrong_pattern), text(overlay, R.id.tv_lock_tip));
        assertFalse(shadowOf(lock.get()).isStoppedBySelf());

        draw(overlay.findViewById(R.id.lock_view), 1, 2, 3, 6, 9);
        assertTrue(shadowOf(lock.get()).isStoppedBySelf());
        lock.destroy();
        assertNull(overlay(lock.get()));
        idle();

        // within the relock timeout (one minute) Notes opens freely; after it, it is locked again
        ShadowSystemClock.advanceBy(Duration.ofSeconds(50));
        idle();
        assertNull(foreground(LAUNCHER));
        assertNull(foreground(NOTES));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        idle();
        assertNull(foreground(LAUNCHER));
        assertEquals(LockService.class.getName(), foreground(NOTES).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordFromTheLockSetsANewPattern() {
        setPassword("12369", false);
        new LockedAppStore(app).addApp(new LockableApp("Notes", NOTES, true));
        Intent lockIntent = foreground(NOTES);
        ServiceController<LockService> lock = Robolectric.buildService(LockService.class, lockIntent).create().startCommand(0, 1);
        shadowOf(app).clearNextStartedActivities();
        overlay(lock.get()).findViewById(R.id.tv_forgot_password).performClick();
        assertTrue(shadowOf(lock.get()).isStoppedBySelf());
        Intent forgotIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockForgotPasswordActivity.class.getName(), forgotIntent.getComponent().getClassName());

        Activity forgot = Robolectric.buildActivity(AppLockForgotPasswordActivity.class, forgotIntent).setup().get();
        Spinner question = forgot.findViewById(R.id.spinner_question);
        EditText answer = forgot.findViewById(R.id.edt_answer);
        // wrong question, then wrong answer: the pattern stays hidden
        question.setSelection(1);
        answer.setText("Paris");
        forgot.findViewById(R.id.done).performClick();
        assertEquals(View.GONE, forgot.findViewById(R.id.la_password).getVisibility());
        question.setSelection(2);
        answer.setText("Rome");
        forgot.findViewById(R.id.done).performClick();
        assertEquals(View.GONE, forgot.findViewById(R.id.la_password).getVisibility());

        answer.setText("Paris");
        forgot.findViewById(R.id.done).performClick();
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.la_password).getVisibility());
        draw(forgot.findViewById(R.id.lock_view), 7, 8, 9);
        draw(forgot.findViewById(R.id.lock_view_again), 7, 8, 6);
        assertEquals("12369", AppLockPrefs.getInstance(app).getPassword());
        draw(forgot.findViewById(R.id.lock_view_again), 7, 8, 9);
        assertEquals("789", AppLockPrefs.getInstance(app).getPassword());
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void withoutRelockPolicyLeavingTheAppLocksItAgain() {
        new LockedAppStore(app).addApp(new LockableApp("Notes", NOTES, true));
        // no password yet: nothing is locked
        assertNull(foreground(NOTES));
        assertNull(foreground(LAUNCHER));

        setPassword("12369", false);
        Intent lockIntent = foreground(NOTES);
        assertNotNull(lockIntent);
        ServiceController<LockService> lock = Robolectric.buildService(LockService.class, lockIntent).create().startCommand(0, 1);
        draw(overlay(lock.get()).findViewById(R.id.lock_view), 1, 2, 3, 6, 9);
        idle();
        // this app itself and unlocked apps are never covered
        assertNull(foreground(app.getPackageName()));
        assertNull(foreground(LAUNCHER));
        assertEquals(LockService.class.getName(), foreground(NOTES).getComponent().getClassName());
    }

    @Test
    public void homeKeyClosesTheLock() {
        setPassword("12369", false);
        new LockedAppStore(app).addApp(new LockableApp("Notes", NOTES, true));
        ServiceController<LockService> lock = Robolectric.buildService(LockService.class, foreground(NOTES)).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertTrue(shadowOf(lock.get()).isStoppedBySelf());
        lock.destroy();
        assertNull(overlay(lock.get()));
    }

    @Test
    public void unlockedAppComingToTheFrontClosesTheLock() {
        setPassword("12369", false);
        new LockedAppStore(app).addApp(new LockableApp("Notes", NOTES, true));
        Robolectric.buildService(LockService.class, foreground(NOTES)).create().startCommand(0, 1);
        assertNull(shadowOf(app).getNextStoppedService());
        foreground(LAUNCHER);
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void lockedAppStoreKeepsItsListInAFile() {
        LockedAppStore store = new LockedAppStore(app);
        // a fresh store locks the settings app
        assertTrue(store.isLocked("com.android.settings"));
        store.addApp(new LockableApp("Notes", NOTES, true));
        store.removeApp(new LockableApp("Settings", "com.android.settings", true));

        LockedAppStore reopened = new LockedAppStore(app);
        assertTrue(reopened.isLocked(NOTES));
        assertFalse(reopened.isLocked("com.android.settings"));
        assertFalse(reopened.isLocked(LAUNCHER));
    }
}
