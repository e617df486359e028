package com.cyleto.security.security.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.cyleto.security.security.callback.Problem;
import com.cyleto.security.security.util.PackageUtil;
import com.cyleto.security.security.whitelist.AppEntry;
import com.cyleto.security.security.whitelist.AppProblem;
import com.cyleto.security.security.whitelist.MenaceCache;
import com.cyleto.security.security.whitelist.PackageInfo2;
import com.cyleto.security.security.whitelist.UnknownAppProblem;
import com.cyleto.security.security.whitelist.UsbMenace;
import com.cyleto.security.security.whitelist.UserWhitelist;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bound service behind the full scan and the threat list. startScan checks the apps the user
 * installed for risky permissions and the phone for risky settings, on a worker thread; the
 * problems found (less the trusted ones) replace the menace cache and reach the listener on the
 * main thread.
 */
public class MonitorShieldService extends Service {

    /**
     * Risky permissions and their risk level; WarningAdapter words each of them.
     */
    static final Map<String, Integer> RISKY_PERMISSIONS = new LinkedHashMap<>();

    static {
        RISKY_PERMISSIONS.put("android.permission.READ_PHONE_STATE", AppProblem.RISK_MEDIUM);
        RISKY_PERMISSIONS.put("android.permission.ACCESS_FINE_LOCATION", AppProblem.RISK_MEDIUM);
        RISKY_PERMISSIONS.put("android.permission.READ_SMS", AppProblem.RISK_HIGH);
        RISKY_PERMISSIONS.put("android.permission.WRITE_SMS", AppProblem.RISK_HIGH);
        RISKY_PERMISSIONS.put("android.permission.SEND_SMS", AppProblem.RISK_HIGH);
        RISKY_PERMISSIONS.put("com.android.browser.permission.READ_HISTORY_BOOKMARKS", AppProblem.RISK_MEDIUM);
        RISKY_PERMISSIONS.put("com.android.browser.permission.WRITE_HISTORY_BOOKMARKS", AppProblem.RISK_MEDIUM);
        RISKY_PERMISSIONS.put("android.permission.CALL_PHONE", AppProblem.RISK_HIGH);
        RISKY_PERMISSIONS.put("android.permission.PROCESS_OUTGOING_CALLS", AppProblem.RISK_HIGH);
        RISKY_PERMISSIONS.put("android.permission.RECORD_AUDIO", AppProblem.RISK_HIGH);
        RISKY_PERMISSIONS.put("android.permission.CAMERA", AppProblem.RISK_MEDIUM);
    }

    static final String GOOGLE_PLAY = "com.android.vending";

    public interface ShieldListener {
        void onItemFound(Problem problem);

        void onListsFound(List<PackageInfo> packageInfos, Set<Problem> problems, List<File> emptyFolders);
    }

    public class ShieldBinder extends Binder {
        public MonitorShieldService getService() {
            return MonitorShieldService.this;
        }
    }

    /**
     * The outcome of the scans so far: the problems still in the menace cache.
     */
    public class ScanResult {
        public int getProblemCount() {
            return menaceCache.size();
        }
    }

    private final IBinder binder = new ShieldBinder();
    private final ScanResult scanResult = new ScanResult();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MenaceCache menaceCache;
    private UserWhitelist whitelist;
    private List<AppEntry> ignoredList = new ArrayList<>();
    private ShieldListener shieldListener;

    @Override
    public void onCreate() {
        super.onCreate();
        menaceCache = new MenaceCache(this);
        whitelist = new UserWhitelist(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public MenaceCache getMenaceCache() {
        return menaceCache;
    }

    public UserWhitelist getWhitelist() {
        return whitelist;
    }

    /**
     * Apps the user set aside in this session; the scan skips them.
     */
    public List<AppEntry> getIgnoredList() {
        return ignoredList;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setShieldListener(ShieldListener shieldListener) {
        this.shieldListener = shieldListener;
    }

    public void startScan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PackageInfo> packages = PackageUtil.filterNonSystemPackages(MonitorShieldService.this,
                        PackageUtil.getInstalledPackages(MonitorShieldService.this, PackageManager.GET_PERMISSIONS));
                final Set<Problem> problems = new HashSet<>();
                for (PackageInfo packageInfo : packages) {
                    AppProblem appProblem = checkPackage(packageInfo);
                    if (appProblem != null) {
                        problems.add(appProblem);
                    }
                }
                Problem usbMenace = new UsbMenace();
                if (usbMenace.isApplicable(MonitorShieldService.this) && !whitelist.containsItem(usbMenace)) {
                    problems.add(usbMenace);
                }
                Problem unknownAppProblem = new UnknownAppProblem();
                if (unknownAppProblem.isApplicable(MonitorShieldService.this) && !whitelist.containsItem(unknownAppProblem)) {
                    problems.add(unknownAppProblem);
                }
                final List<File> emptyFolders = new ArrayList<>();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onScanFinished(packages, problems, emptyFolders);
                    }
                });
            }
        }).start();
    }

    /**
     * The problem of one installed app, or null when it asks for no risky permission, is this app,
     * is trusted or was set aside.
     */
    AppProblem checkPackage(PackageInfo packageInfo) {
        String packageName = packageInfo.packageName;
        if (packageName.equals(getPackageName()) || ignoredList.contains(new AppEntry(0, packageName))) {
            return null;
        }
        AppProblem appProblem = new AppProblem(packageName);
        for (Map.Entry<String, Integer> permission : RISKY_PERMISSIONS.entrySet()) {
            if (PackageUtil.requestsPermission(packageInfo, permission.getKey())) {
                appProblem.addPackageInfo(new PackageInfo2(permission.getKey(), permission.getValue()));
            }
        }
        if (appProblem.getPackageInfos().isEmpty() || whitelist.containsItem(appProblem)) {
            return null;
        }
        String installer = null;
        try {
            installer = getPackageManager().getInstallerPackageName(packageName);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        appProblem.setFromGooglePlay(GOOGLE_PLAY.equals(installer));
        return appProblem;
    }

    /**
     * On the main thread: the found problems replace the cached ones, then the listener hears
     * each of them and the lists.
     */
    private void onScanFinished(List<PackageInfo> packages, Set<Problem> problems, List<File> emptyFolders) {
        for (Problem cached : new ArrayList<>(menaceCache.getItems())) {
            menaceCache.removeItem(cached);
        }
        menaceCache.addAll(problems);
        menaceCache.save();
        if (shieldListener != null) {
            for (Problem problem : problems) {
                shieldListener.onItemFound(problem);
            }
            shieldListener.onListsFound(packages, problems, emptyFolders);
        }
    }
}
