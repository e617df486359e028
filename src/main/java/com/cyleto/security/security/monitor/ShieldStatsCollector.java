package com.cyleto.security.security.monitor;

import android.content.pm.PackageInfo;
import android.os.Environment;

import com.cyleto.security.applock.db.LockableApp;
import com.cyleto.security.applock.manager.AppHelper;
import com.cyleto.security.security.callback.Problem;
import com.cyleto.security.security.service.MonitorShieldService;
import com.cyleto.security.security.whitelist.MenaceCache;
import com.cyleto.security.security.whitelist.UserWhitelist;

import java.io.File;
import java.util.ArrayList;

/**
 * Counts, on the calling thread, what the scan screens show. First it drops from the service's
 * menace cache the problems that no longer apply (app removed, setting switched off) or that the
 * user trusts; then it reports the privacy risks (apps chosen for locking but not locked), the
 * problems left, and the size of the apps' cache folders on the external storage.
 */
public class ShieldStatsCollector {

    public interface StatsListener {
        void onStarted();

        void onRiskCounted(int risks);

        void onProblemCounted(int problems);

        void onCacheKbCounted(int cacheKb);

        void onCacheMbCounted(int cacheMb);
    }

    private MonitorShieldService service;
    private StatsListener listener;

    public ShieldStatsCollector(MonitorShieldService service, StatsListener listener) {
        this.service = service;
        this.listener = listener;
    }

    public void start() {
        listener.onStarted();

        MenaceCache menaceCache = service.getMenaceCache();
        UserWhitelist whitelist = service.getWhitelist();
        boolean changed = false;
        for (Problem problem : new ArrayList<>(menaceCache.getItems())) {
            if (!problem.isApplicable(service) || whitelist.containsItem(problem)) {
                changed |= menaceCache.removeItem(problem);
            }
        }
        if (changed) {
            menaceCache.save();
        }

        int risks = 0;
        for (LockableApp app : AppHelper.getLaunchableApps(service)) {
            if (app.isSelected() && !app.isLocked()) {
                risks++;
            }
        }
        listener.onRiskCounted(risks);
        listener.onProblemCounted(service.getScanResult().getProblemCount());

        long cacheBytes = 0;
        File dataDir = new File(Environment.getExternalStorageDirectory(), "Android/data");
        for (PackageInfo packageInfo : service.getPackageManager().getInstalledPackages(0)) {
            cacheBytes += sizeOf(new File(new File(dataDir, packageInfo.packageName), "cache"));
        }
        listener.onCacheKbCounted((int) (cacheBytes / 1024));
        listener.onCacheMbCounted((int) (cacheBytes / 1024 / 1024));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
