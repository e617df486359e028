package com.cyleto.security.cooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.cooler.activity.CpucoolingActivity;
import com.cyleto.security.cooler.system.TemperatureReader;
import com.cyleto.security.security.activities.MainActivity;
import com.cyleto.security.security.util.SettingsPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * CPU cooler from the drawer row: reads the CPU thermal zone, kills the running apps, reads the zone
 * again and ends in the result with the drop it measured; within 5 minutes the result comes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CpuCoolerTest.KillRecorder.class)
public class CpuCoolerTest {

    /** Keeps every package the cooler asks the system to kill. */
    @Implements(ActivityManager.class)
    public static class KillRecorder extends ShadowActivityManager {
        static final List<String> KILLED = new ArrayList<>();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            KILLED.add(packageName);
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private File cpuTemp;
    private final List<String> shownTemperatures = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // frames run only as the test advances the clock, so it can step through the cooling
        ShadowChoreographer.setPaused(true);
        KillRecorder.KILLED.clear();
        File thermal = tmp.newFolder("thermal");
        zone(thermal, "thermal_zone0", "battery", "30000");
        cpuTemp = zone(thermal, "thermal_zone1", "cpu-thermal", "45000");
        TemperatureReader.thermalDir = thermal;

        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        services.add(running("com.example.game", false));
        services.add(running("com.example.chat", false));
        services.add(running("com.android.phone", true));
        services.add(running(app.getPackageName(), false));
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(services);
    }

    @After
    public void tearDown() {
        TemperatureReader.thermalDir = new File("/sys/class/thermal");
    }

    private static File zone(File thermal, String name, String type, String temp) throws IOException {
        File dir = new File(thermal, name);
        dir.mkdirs();
        write(new File(dir, "type"), type);
        File tempFile = new File(dir, "temp");
        write(tempFile, temp);
        return tempFile;
    }

    private static void write(File file, String text) throws IOException {
        FileWriter writer = new FileWriter(file);
        writer.write(text + "\n");
        writer.close();
    }

    private ActivityManager.RunningServiceInfo running(String packageName, boolean system) {
        if (!packageName.equals(app.getPackageName())) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(packageName, packageName + ".Worker");
        service.process = packageName;
        return service;
    }

    private static void runUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(2);
        }
        if (!condition.call()) {
            fail("timed out waiting for " + what);
        }
    }

    private static TextView findText(View root, String piece) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(piece)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), piece);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private CpucoolingActivity openFromDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_cup).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CpucoolingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CpucoolingActivity.class, next).setup().get();
    }

    /**
     * Runs a cooling from the drawer while the CPU zone falls from 45 to 41 degrees, keeping each
     * temperature the screen shows in shownTemperatures.
     */
    private View coolFrom45To41() throws Exception {
        final CpucoolingActivity cooler = openFromDrawer();
        ((TextView) cooler.findViewById(R.id.tv_temperature)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shownTemperatures.add(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        runUntil("the first reading", () -> !shownTemperatures.isEmpty());
        write(cpuTemp, "41000");
        final View result = cooler.findViewById(R.id.result_container);
        runUntil("the result", () -> result.getVisibility() == View.VISIBLE && findText(result, "Droped") != null);
        return result;
    }

    @Test
    public void coolerKillsRunningAppsAndEndsWithTheMeasuredDropThenShowsResultAtOnce() throws Exception {
        View result = coolFrom45To41();
        assertEquals("45", shownTemperatures.get(0));
        assertNotNull(findText(result, "4 °C Droped"));
        assertTrue(KillRecorder.KILLED.contains("com.example.game"));
        assertTrue(KillRecorder.KILLED.contains("com.example.chat"));
        assertFalse("system apps are left alone", KillRecorder.KILLED.contains("com.android.phone"));
        assertFalse("and so is the app itself", KillRecorder.KILLED.contains(app.getPackageName()));
        assertTrue(SettingsPrefs.getLongPref(app, SettingsPrefs.lastCoolerTimeStamp, 0) > 0);

        int kills = KillRecorder.KILLED.size();
        CpucoolingActivity again = openFromDrawer();
        final View againResult = again.findViewById(R.id.result_container);
        runUntil("the result without a scan",
                () -> againResult.getVisibility() == View.VISIBLE);
        assertEquals("no scan within 5 minutes", View.INVISIBLE, again.findViewById(R.id.main_container).getVisibility());
        assertEquals(kills, KillRecorder.KILLED.size());
    }

    @Test
    public void fahrenheitShowsEveryTemperatureConvertedAndTheDropAsADifference() throws Exception {
        SettingsPrefs.putIntPref(app, SettingsPrefs.temp, 1);
        View result = coolFrom45To41();
        assertEquals("45 °C", "113", shownTemperatures.get(0));
        assertTrue("the countdown's 44.2 °C", shownTemperatures.contains("111.6"));
        // 4 degrees Celsius of drop are 7.2 degrees Fahrenheit, not 39.2
        assertEquals("7", ((TextView) result.getRootView().findViewById(R.id.tv_drop_size)).getText().toString());
        assertNotNull(findText(result, "7 °F Droped"));
    }

    @Test
    public void readerPrefersTheCpuZoneAndScalesEachUnit() throws Exception {
        assertEquals(45.0, read(), 0.001);

        File thermal = tmp.newFolder("other");
        zone(thermal, "thermal_zone0", "battery", "-40");
        zone(thermal, "thermal_zone1", "gpu", "385");
        zone(thermal, "thermal_zone2", "pa-therm", "not a number");
        TemperatureReader.thermalDir = thermal;
        assertEquals("no CPU zone: the first usable one, in tenths", 38.5, read(), 0.001);

        zone(thermal, "thermal_zone10", "tsens_tz_sensor0", "52");
        assertEquals("whole degrees", 52.0, read(), 0.001);

        TemperatureReader.thermalDir = new File(thermal, "missing");
        assertEquals("nothing readable", 0.0, read(), 0.001);
    }

    private static double read() throws Exception {
        final double[] value = {Double.NaN};
        TemperatureReader.read(new TemperatureReader.Callback() {
            @Override
            public void onRead(TemperatureReader.Reading reading) {
                value[0] = reading.getTemperature();
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (Double.isNaN(value[0]) && System.currentTimeMillis() < end) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value[0];
    }
}
