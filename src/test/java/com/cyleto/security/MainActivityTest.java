package com.cyleto.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.cyleto.notification.NotificationOrganizerActivity;
import com.cyleto.rater.AppRater;
import com.cyleto.security.applock.activities.AppLockHomeActivity;
import com.cyleto.security.battery.activity.BatteryGuideActivity;
import com.cyleto.security.cooler.activity.CpucoolingActivity;
import com.cyleto.security.security.activities.AppProblemActivity;
import com.cyleto.security.security.activities.BoosterFindActivity;
import com.cyleto.security.security.activities.HomeRecommandActivity;
import com.cyleto.security.security.activities.MainActivity;
import com.cyleto.security.security.activities.PhoneInfoActivity;
import com.cyleto.security.security.activities.PrograssActivity;
import com.cyleto.security.security.activities.SettingActivity;
import com.cyleto.security.security.junk.activity.SystemTrashActivity;
import com.cyleto.security.trafficstat.activity.TrafficsStolerActivity;
import com.cyleto.security.trafficstat.activity.TrafficstatActivity;
import com.cyleto.security.vrius.VirusScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The home screen: each tile and drawer row starts its screen, the menu button opens the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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
}
