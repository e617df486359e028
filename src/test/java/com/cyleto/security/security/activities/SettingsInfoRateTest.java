package com.cyleto.security.security.activities;

import static com.cyleto.security.security.scan.ScanTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.com.chargeprotect.ChargeOff;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.text.SpannedString;
import android.view.View;

import com.cyleto.rater.AppRater;
import com.cyleto.security.R;
import com.cyleto.security.battery.activity.PowerIgnoredActivity;
import com.cyleto.security.security.scan.ScanTestSupport;
import com.cyleto.security.security.whitelist.AppProblem;
import com.cyleto.security.security.util.DensityUtil;
import com.example.trafficlib.usage.TrafficPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

/**
 * The drawer's settings, phone info and rate rows, and the home ad page behind the lottie tile.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsInfoRateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Clicks a MainActivity view and returns the intent it started, checked against the screen. */
    private static Intent clickOnMain(int viewId, Class<?> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(viewId).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void assertStarts(SettingActivity activity, View row, Class<?> screen) {
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void settingsShowStoredStateAndSwitchesChangeIt() {
        ChargeOff.openSmartCharge(app);
        ChargeOff.closeChargeReport(app);
        TrafficPrefs.disableTraffic(app);

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                clickOnMain(R.id.rl_setting, SettingActivity.class)).setup().get();
        assertTrue(activity.smartOff.isChecked());
        assertFalse(activity.protectOff.isChecked());
        assertFalse(activity.trafficsOff.isChecked());
        assertTrue("real-time protection is on until switched off", activity.setSwitch.isChecked());

        activity.smartOff.performClick();
        activity.trafficsOff.performClick();
        activity.protectOff.performClick();
        assertFalse(ChargeOff.isOpenSmartCharge(app));
        assertTrue(TrafficPrefs.isTrafficOn(app));
        assertTrue(ChargeOff.isOpenChargeReport(app));
        activity.trafficsOff.performClick();
        assertFalse(TrafficPrefs.isTrafficOn(app));

        assertStarts(activity, activity.secList, IgnoredListActivity.class);
        assertStarts(activity, activity.boostList, SmartOptimizeLockListActivity.class);
        assertStarts(activity, activity.powerList, PowerIgnoredActivity.class);
    }

    @Test
    public void trustedListNamesAnAppWhoseLabelIsStyledText() {
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        chat.applicationInfo.nonLocalizedLabel = new SpannedString("Chat");
        shadowOf(app.getPackageManager()).installPackage(chat);
        ScanTestSupport.bindShieldService(app).getWhitelist().addItem(new AppProblem("com.example.chat"));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                clickOnMain(R.id.rl_setting, SettingActivity.class)).setup().get();
        settings.secList.performClick();
        IgnoredListActivity trusted = Robolectric.buildActivity(IgnoredListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(trusted.getWindow().getDecorView(), "Chat"));
    }

    @Test
    public void phoneInfoShowsMemoryAndStorageTheSystemReports() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 1000 blocks of 4 KB, 250 of them free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
        // and on the SD card 2000 blocks, 500 of them free
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 500, 500);

        PhoneInfoActivity activity = Robolectric.buildActivity(PhoneInfoActivity.class,
                clickOnMain(R.id.rl_infor, PhoneInfoActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(DensityUtil.formatSize(3L << 30) + "/" + DensityUtil.formatSize(4L << 30), activity.tvInfoRam.getText().toString());
        assertEquals(0.75f, activity.pbRam.getPercent(), 0.001f);
        assertEquals(DensityUtil.formatSize(750L * 4096) + "/" + DensityUtil.formatSize(1000L * 4096), activity.tvInfoStorage.getText().toString());
        assertEquals(0.75f, activity.pbStorage.getPercent(), 0.001f);
        assertNotNull(findText(activity.getWindow().getDecorView(), activity.getString(R.string.phone_info_sdcard)));
        assertEquals(DensityUtil.formatSize(1500L * 4096) + "/" + DensityUtil.formatSize(2000L * 4096), activity.tvInfoSdcard.getText().toString());
        assertTrue(activity.tvSystemOsVersion.getText().toString().startsWith("Android "));
    }

    @Test
    public void rateRowDialogTapOpensMarket() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_us).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppRater.RaterDialog);

        dialog.findViewById(R.id.rater_rl).performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void homeAdPageCountsDownAndClosesWithoutAd() throws InterruptedException {
        HomeRecommandActivity activity = Robolectric.buildActivity(HomeRecommandActivity.class,
                clickOnMain(R.id.lottie_ad, HomeRecommandActivity.class)).setup().get();
        com.airbnb.lottie.LottieAnimationView countdown = activity.findViewById(R.id.lottie_countdown);
        // the countdown composition loads off the main thread, then plays on the main looper
        long end = System.currentTimeMillis() + 30000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("no ad arrived, so the page closed", activity.isFinishing());
        assertTrue("the countdown animation was loaded", countdown.getDuration() > 0);
        assertEquals("the countdown ran to its end", View.GONE, countdown.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_adcontainer).getVisibility());
    }
}
