package com.cyleto.security.battery;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.battery.activity.BatteryGuideActivity;
import com.cyleto.security.battery.activity.DeepCleanListActivity;
import com.cyleto.security.battery.activity.PowerIgnoredActivity;
import com.cyleto.security.security.activities.MainActivity;
import com.cyleto.security.security.junk.JunkTestSupport;
import com.cyleto.security.security.util.SettingsPrefs;
import com.cyleto.security.security.whitelist.AppRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import static com.cyleto.security.security.junk.JunkTestSupport.findText;
import static com.cyleto.security.security.junk.JunkTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Battery saver from the home drawer: the apps with running started services are listed (less the
 * power-ignore list), the kill overlay force-stops the chosen ones and the result tells the
 * minutes extended; the power-ignore list from Settings gives an app back to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class BatterySaverTest {
    private static final String ALPHA = "com.drain.alpha";
    private static final String BETA = "com.drain.beta";
    private static final String IGNORED = "com.drain.ignored";

    private Application app;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        long now = SystemClock.elapsedRealtime();
        services.add(runningService(ALPHA, "Alpha", now - 30000));
        services.add(runningService(BETA, "Beta", now - 20000));
        services.add(runningService(IGNORED, "Ignored", now - 10000));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
        List<AppRecord> ignored = new ArrayList<>();
        ignored.add(new AppRecord("Ignored", IGNORED));
        SettingsPrefs.savePowerList(app, ignored);
        JunkTestSupport.enableAccessibilityAndOverlay(app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ActivityManager.RunningServiceInfo runningService(String packageName, String label, long since) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(packageName, packageName + ".SyncService");
        service.started = true;
        service.activeSince = since;
        return service;
    }

    /** Drawer row, then the scan; returns the intent of the list it opens (null when none opens). */
    private Intent scanFromDrawer(final boolean expectList) throws Exception {
        main.findViewById(R.id.rl_battery).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(BatteryGuideActivity.class.getName(), started.getComponent().getClassName());
        final BatteryGuideActivity guide = Robolectric.buildActivity(BatteryGuideActivity.class, started).setup().get();
        final Intent[] next = new Intent[1];
        runUntil("battery scan end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(guide).getNextStartedActivity();
                return next[0] != null || guide.findViewById(R.id.result_container).getVisibility() == View.VISIBLE;
            }
        });
        if (expectList) {
            assertNotNull("the list opens", next[0]);
            assertEquals(DeepCleanListActivity.class.getName(), next[0].getComponent().getClassName());
        } else {
            assertNull("no list within a minute of the last boost", next[0]);
        }
        return next[0];
    }

    private static Set<String> listedPackages(DeepCleanListActivity deep) {
        RecyclerView list = (RecyclerView) deep.findViewById(R.id.list);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        assertEquals(list.getAdapter().getItemCount(), names.size());
        return names;
    }

    @Test
    public void drawerBatteryRowListsDrainingAppsKillsTheChosenOnesAndExtendsMinutes() throws Exception {
        final DeepCleanListActivity deep = Robolectric.buildActivity(DeepCleanListActivity.class, scanFromDrawer(true)).setup().get();
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Beta")), listedPackages(deep));

        deep.findViewById(R.id.optimize).performClick();
        final View result = deep.findViewById(R.id.result_container);
        final String extended = "2" + deep.getString(R.string.mins) + " " + deep.getString(R.string.extended);
        runUntil("battery result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.getVisibility() == View.VISIBLE && findText(result, extended) != null;
            }
        });
        // one force-stop per chosen app, through its app details screen
        Set<String> stopped = new HashSet<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(intent.getAction())) {
                stopped.add(intent.getData().getSchemeSpecificPart());
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(ALPHA, BETA)), stopped);

        // within a minute of the boost the saver shows its result instead of the list
        scanFromDrawer(false);
    }

    @Test
    public void removingAnAppFromThePowerIgnoreListBringsItBack() throws Exception {
        main.findViewById(R.id.rl_setting).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        android.app.Activity settingsScreen = Robolectric.buildActivity(activityClass(settings), settings).setup().get();
        settingsScreen.findViewById(R.id.power_list).performClick();
        Intent ignoredIntent = shadowOf(settingsScreen).getNextStartedActivity();
        assertEquals(PowerIgnoredActivity.class.getName(), ignoredIntent.getComponent().getClassName());
        PowerIgnoredActivity ignoredScreen = Robolectric.buildActivity(PowerIgnoredActivity.class, ignoredIntent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = (ListView) ignoredScreen.findViewById(R.id.lv_lock_list);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.iv_remove_lock_list).performClick();
        assertTrue(SettingsPrefs.getPowerList(app).isEmpty());

        DeepCleanListActivity deep = Robolectric.buildActivity(DeepCleanListActivity.class, scanFromDrawer(true)).setup().get();
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Beta", "Ignored")), listedPackages(deep));
    }

    @Test
    public void scanEndingWhileTheSaverIsAwayOpensTheListOnReturn() throws Exception {
        main.findViewById(R.id.rl_battery).performClick();
        ActivityController<BatteryGuideActivity> controller =
                Robolectric.buildActivity(BatteryGuideActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        final BatteryGuideActivity guide = controller.get();
        controller.pause().stop();
        // the scan (an animator) starts after 500 ms and sweeps up and back in 4 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(guide).getNextStartedActivity());
        controller.restart().resume();
        runUntil("the list after coming back", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(guide).getNextStartedActivity();
                return next != null && DeepCleanListActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
    }

    @Test
    public void backArrowOnTheKillOverlayStopsFurtherKills() throws Exception {
        // the particles loop: frames run only as the test advances the clock
        ShadowChoreographer.setPaused(true);
        DeepCleanListActivity deep = Robolectric.buildActivity(DeepCleanListActivity.class, scanFromDrawer(true)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        deep.findViewById(R.id.optimize).performClick();
        View overlay = null;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
            if (view.findViewById(R.id.lighting_optimize) != null) {
                overlay = view;
            }
        }
        // the back arrow shows after 900 ms, while the first of the two apps is being killed
        final View back = overlay.findViewById(R.id.close);
        runUntil("the back arrow", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return back.getVisibility() == View.VISIBLE;
            }
        });
        back.performClick();
        // one app takes 4 s; the next would have been killed by now
        long end = SystemClock.uptimeMillis() + 6000;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        int stopped = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(intent.getAction())) {
                stopped++;
            }
        }
        assertEquals("only the app being killed when the user stopped", 1, stopped);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends android.app.Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
