package com.cyleto.security;

import static com.cyleto.security.security.junk.JunkTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.cyleto.notification.NotificationOrganizerActivity;
import com.cyleto.rater.AppRater;
import com.cyleto.security.applock.activities.AppLockHomeActivity;
import com.cyleto.security.applock.db.LockableApp;
import com.cyleto.security.applock.db.LockedAppStore;
import com.cyleto.security.battery.activity.BatteryGuideActivity;
import com.cyleto.security.cooler.activity.CpucoolingActivity;
import com.cyleto.security.cooler.system.TemperatureReader;
import com.cyleto.security.security.activities.AppProblemActivity;
import com.cyleto.security.security.activities.BoosterFindActivity;
import com.cyleto.security.security.activities.HomeRecommandActivity;
import com.cyleto.security.security.activities.MainActivity;
import com.cyleto.security.security.activities.PhoneInfoActivity;
import com.cyleto.security.security.activities.PrograssActivity;
import com.cyleto.security.security.activities.SettingActivity;
import com.cyleto.security.security.junk.activity.SystemTrashActivity;
import com.cyleto.security.security.util.SettingsPrefs;
import com.cyleto.security.trafficstat.activity.TrafficsStolerActivity;
import com.cyleto.security.trafficstat.activity.TrafficstatActivity;
import com.cyleto.security.vrius.VirusScanActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The home screen: each tile and drawer row starts its screen, the menu button opens the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void restoreThermalDir() {
        TemperatureReader.thermalDir = new File("/sys/class/thermal");
    }

    private static void assertStarts(MainActivity activity, int viewId, Class<?> screen) {
        activity.findViewById(viewId).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(activity.getResources().getResourceEntryName(viewId) + " started nothing", next);
        assertEquals(activity.getResources().getResourceEntryName(viewId),
                screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tilesAndDrawerRowsStartTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertStarts(activity, R.id.three_circle, PrograssActivity.class);
        assertStarts(activity, R.id.tv_scan, PrograssActivity.class);
        assertStarts(activity, R.id.to_threat, AppProblemActivity.class);
        assertStarts(activity, R.id.to_look, AppLockHomeActivity.class);
        assertStarts(activity, R.id.to_booster, BoosterFindActivity.class);
        assertStarts(activity, R.id.lottie_ad, HomeRecommandActivity.class);
        assertStarts(activity, R.id.rl_look, AppLockHomeActivity.class);
        assertStarts(activity, R.id.rl_booster, BoosterFindActivity.class);
        assertStarts(activity, R.id.rl_clean, SystemTrashActivity.class);
        assertStarts(activity, R.id.rl_cup, CpucoolingActivity.class);
        assertStarts(activity, R.id.rl_battery, BatteryGuideActivity.class);
        assertStarts(activity, R.id.rl_deepclean, BatteryGuideActivity.class);
        assertStarts(activity, R.id.rl_infor, PhoneInfoActivity.class);
        assertStarts(activity, R.id.rl_setting, SettingActivity.class);
        assertStarts(activity, R.id.rl_trafficstat, TrafficstatActivity.class);
        assertStarts(activity, R.id.rl_traffic, TrafficsStolerActivity.class);
        assertStarts(activity, R.id.rl_notific, NotificationOrganizerActivity.class);
        assertStarts(activity, R.id.rl_vrius, VirusScanActivity.class);
    }

    /** The drawer slides one step each time its parent draws it; let time pass and step it until it rests. */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
        }
    }

    @Test
    public void menuOpensDrawerAndRateRowShowsRater() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.main_drawlayout);
        activity.findViewById(R.id.right_button).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        activity.findViewById(R.id.rl_us).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppRater.RaterDialog);

        activity.onBackPressed();
        settle(drawer);
        assertTrue(!drawer.isDrawerOpen(GravityCompat.START) && !activity.isFinishing());
    }

    @Test
    public void drawerShowsBatteryLevel() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("42%", ((TextView) activity.findViewById(R.id.power_size)).getText().toString());
    }

    @Test
    public void drawerShowsLockedAppCountAndCpuTemperatureInTheChosenUnit() throws Exception {
        // the settings app is locked from the start
        LockedAppStore store = new LockedAppStore(RuntimeEnvironment.getApplication());
        store.addApp(new LockableApp("Notes", "com.example.notes", true));
        store.addApp(new LockableApp("Chat", "com.example.chat", true));
        File zone = new File(tmp.newFolder("thermal"), "thermal_zone0");
        zone.mkdirs();
        Files.write(new File(zone, "type").toPath(), "cpu-thermal\n".getBytes());
        Files.write(new File(zone, "temp").toPath(), "41500\n".getBytes());
        TemperatureReader.thermalDir = zone.getParentFile();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView cpu = controller.get().findViewById(R.id.cpu_size);
        assertEquals("3", ((TextView) controller.get().findViewById(R.id.look_size)).getText().toString());
        runUntil("41°C", () -> "41°C".equals(cpu.getText().toString()));

        SettingsPrefs.putIntPref(RuntimeEnvironment.getApplication(), SettingsPrefs.temp, 1);
        controller.pause().resume();
        runUntil("106°F", () -> "106°F".equals(cpu.getText().toString()));
    }

    /** On a 1080x1920 phone, draws the scan circle frame by frame through its intro, rise and first ripple. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void raisedScanCircleAndRippleFitInTheirView() throws Exception {
        ShadowChoreographer.setPaused(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View circle = activity.findViewById(R.id.three_circle);
        boolean rippled = false;
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(1);
            Canvas canvas = new Canvas(Bitmap.createBitmap(circle.getWidth(), circle.getHeight(), Bitmap.Config.ARGB_8888));
            circle.draw(canvas);
            ShadowLegacyCanvas drawn = Shadow.extract(canvas);
            for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
                ShadowCanvas.CirclePaintHistoryEvent c = drawn.getDrawnCircle(i);
                assertTrue("circle of radius " + c.radius + " at y " + c.centerY + " is cut off at the top",
                        c.centerY - c.radius >= 0);
            }
            if (drawn.getCirclePaintHistoryCount() == 3) {
                rippled = true;
            } else if (rippled) {
                return;
            }
        }
        fail("the first ripple never ended");
    }
}
