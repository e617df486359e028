package com.cyleto.security.security.scan;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.Settings;

import com.cyleto.security.security.callback.Problem;
import com.cyleto.security.security.monitor.ShieldStatsCollector;
import com.cyleto.security.security.service.MonitorShieldService;
import com.cyleto.security.security.whitelist.AppProblem;
import com.cyleto.security.security.whitelist.MenaceCache;
import com.cyleto.security.security.whitelist.PackageInfo2;
import com.cyleto.security.security.whitelist.UnknownAppProblem;
import com.cyleto.security.security.whitelist.UsbMenace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules under the scan: the problem store reads back what it wrote; the scan reports user apps
 * with risky permissions (not system apps, not harmless ones, not trusted ones) and the risky
 * settings; the stats collector drops problems that no longer apply before counting.
 */
@RunWith(RobolectricTestRunner.class)
public class ShieldRulesTest {

    @Test
    public void storeReadsBackEveryKindOfProblem() {
        Application app = RuntimeEnvironment.getApplication();
        MenaceCache cache = new MenaceCache(app);
        AppProblem spy = new AppProblem("com.example.spy");
        spy.addPackageInfo(new PackageInfo2("android.permission.CAMERA", AppProblem.RISK_MEDIUM));
        spy.setFromGooglePlay(true);
        cache.addItem(spy);
        cache.addItem(new UsbMenace());
        cache.addItem(new UnknownAppProblem());
        cache.save();

        MenaceCache restarted = new MenaceCache(app);
        assertEquals(3, restarted.size());
        assertTrue(restarted.containsItem(new UsbMenace()));
        assertTrue(restarted.containsItem(new UnknownAppProblem()));
        for (Problem problem : restarted.getItems()) {
            if (problem instanceof AppProblem) {
                AppProblem read = (AppProblem) problem;
                assertEquals("com.example.spy", read.getPackageName());
                assertTrue(read.isFromGooglePlay());
                assertFalse(read.isHighRisk());
                assertEquals("android.permission.CAMERA", read.getPackageInfos().iterator().next().getPackageName());
            }
        }
    }

    @Test
    public void scanReportsRiskyUserAppsAndSettingsAndCollectorDropsStaleOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScanTestSupport.installApp(app, "com.example.caller", 0, "android.permission.CALL_PHONE");
        ScanTestSupport.installApp(app, "com.example.store", 0, "android.permission.ACCESS_FINE_LOCATION");
        app.getPackageManager().setInstallerPackageName("com.example.store", "com.android.vending");
        ScanTestSupport.installApp(app, "com.example.trusted", 0, "android.permission.RECORD_AUDIO");
        ScanTestSupport.installApp(app, "com.example.system", ApplicationInfo.FLAG_SYSTEM, "android.permission.SEND_SMS");
        ScanTestSupport.installApp(app, "com.example.plain", 0, "android.permission.INTERNET");
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
        final MonitorShieldService service = ScanTestSupport.bindShieldService(app);
        service.getWhitelist().addItem(new AppProblem("com.example.trusted"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Download/empty").mkdirs());
        final List<File> folders = new ArrayList<>();
        service.setShieldListener(new MonitorShieldService.ShieldListener() {
            public void onItemFound(Problem problem) { }
            public void onListsFound(List<PackageInfo> packages, Set<Problem> problems, List<File> emptyFolders) { folders.addAll(emptyFolders); }
        });

        service.startScan();
        ScanTestSupport.run(null, "the scan", () -> service.getMenaceCache().size() > 0);
        assertTrue("storage is not walked for empty folders", folders.isEmpty());
        MenaceCache cache = service.getMenaceCache();
        assertEquals(3, cache.size()); // caller, store, unknown sources; USB debugging is off
        assertTrue(cache.containsItem(new UnknownAppProblem()));
        for (Problem problem : cache.getItems()) {
            if (problem instanceof AppProblem) {
                AppProblem found = (AppProblem) problem;
                assertEquals(found.getPackageName().equals("com.example.caller"), found.isHighRisk());
                assertEquals(found.getPackageName().equals("com.example.store"), found.isFromGooglePlay());
            }
        }

        shadowOf(app.getPackageManager()).removePackage("com.example.caller");
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
        final List<Integer> counts = new ArrayList<>();
        new ShieldStatsCollector(service, new ShieldStatsCollector.StatsListener() {
            public void onStarted() { }
            public void onRiskCounted(int risks) { }
            public void onProblemCounted(int problems) { counts.add(problems); }
            public void onCacheKbCounted(int cacheKb) { }
            public void onCacheMbCounted(int cacheMb) { }
        }).start();
        assertEquals(1, (int) counts.get(0));
        assertEquals(1, new MenaceCache(app).size());
    }
}
