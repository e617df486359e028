/*
 * Samples network byte counters on a fixed period and turns the change between samples into
 * speeds. One runner polls device totals into a single sample and reports it to a SpeedCallback. A
 * second runner polls per-UID counters into the shared speeds map and hands a clone to a
 * SpeedListener. On API 23 and up the counters come from NetworkStatsReader for the active network
 * type; below that they come from TrafficCounter, over installed packages that request INTERNET.
 * One instance is kept until stop shuts both runners and clears it.
 */
package com.example.trafficlib.speed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.example.trafficlib.stats2.BackgroundTaskRunner;
import com.example.trafficlib.stats2.TrafficCounter;
import com.example.trafficlib.stats2.NetworkStatsReader;
import com.example.trafficlib.stats2.NetworkTypeHelper;
import com.example.trafficlib.stats2.PackageUtils;

import java.util.List;

/**
 * 网速监控
 */

public class SpeedMonitor {

    private static final String TAG = SpeedMonitor.class.getSimpleName();

    private static SpeedMonitor instance;

    private final Context appContext;
    private BackgroundTaskRunner sampler = new BackgroundTaskRunner()
            , appSampler = new BackgroundTaskRunner();

    //SDK 23 及以上使用
    private NetworkStatsReader statsReader;

    //SDK小于23 使用兼容模式
    private TrafficCounter legacyReader;
    private PackageManager packageManager;
    /**
     * Per-UID samples are kept between passes so each keeps its previous byte counts;
     * collectSpeeds, run on the app runner's thread, is the only code here that updates it.
     */
    private final SparseArray<UidSpeed> speeds = new SparseArray<>();
    /**
     * The network type seen on the last API 23+ pass; -1 both at start and while no network is
     * connected.
     */
    private int lastNetworkType = -1;

    /**
     * Device-wide totals are kept under uid -1; the same object is reused on every tick, so each
     * update yields the change since the previous tick.
     */
    private final UidSpeed unknownSample;


    private SpeedMonitor(Context context) {
        appContext = context.getApplicationContext();
        // The reader picked here decides which collect path runs; the other reader field stays
        // null, so every use of a reader sits behind the same SDK check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statsReader = NetworkStatsReader.getInstance(appContext);
        } else {
            legacyReader = TrafficCounter.getInstance(appContext);
        }

        this.unknownSample = new UidSpeed(-1);
        packageManager = appContext.getPackageManager();
    }

    public static SpeedMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (SpeedMonitor.class) {
                if (instance == null) {
                    instance = new SpeedMonitor(context);
                }
            }
        }

        return instance;
    }

    public interface SpeedCallback {
        void onSpeed(double txSpeed, double rxSpeed);
    }

    public interface SpeedListener {
        void onSpeeds(SparseArray<UidSpeed> speeds);
    }


    /**
     * 统计所有进程下载和上传流量
     *
     * @param pollInterval 轮询间隔
     */
    public void startSampling(long pollInterval, final SpeedCallback callback) {
        if (callback == null) {
            return;
        }
        // Periods under one second are raised to 1000 ms, e.g. 500 becomes 1000. The same value is
        // the divisor in update, so reported speeds are per second of the scheduled interval.
        final long capturedPeriod = pollInterval < 1000 ? 1000 : pollInterval;

        // schedulePeriodic ignores a call while its repeating task is active, so a second
        // startSampling with another period or callback has no effect until stop.
        sampler.schedulePeriodic(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    unknownSample.update(statsReader.getTotalRxBytes(), statsReader.getTotalTxBytes(),
                            capturedPeriod);
                } else {
                    unknownSample.update(legacyReader.getTotalRxBytes(), legacyReader.getTotalTxBytes(),
                            capturedPeriod);
                }
                // Send speed comes first and receive speed second, matching the SpeedCallback
                // signature.
                callback.onSpeed(unknownSample.getTxSpeed(), unknownSample.getRxSpeed());


            }
        }, 0, capturedPeriod);
    }

    /**
     * 统计每个进程的下载和上传流量
     *
     * @param pollInterval 轮询间隔
     */
    public void startAppPolling(long pollInterval, final SpeedListener listener) {
        if (listener == null) {
            return;
        }

        // Per-app polling runs at least every 2000 ms, e.g. 1500 becomes 2000.
        final long capturedPeriod = pollInterval < 2000 ? 2000 : pollInterval;
        appSampler.schedulePeriodic(new Runnable() {
            @Override
            public void run() {
                final SparseArray<UidSpeed> speeds = collectSpeeds(capturedPeriod);
                listener.onSpeeds(speeds);
            }
        }, 0, capturedPeriod);
    }

    private SparseArray<UidSpeed> collectSpeeds(long period) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            collectNetworkStats(period);
        } else {
            collectLegacy(period);
        }

        @SuppressWarnings("unchecked")
        SparseArray<UidSpeed> result = speeds.clone();

        return result;
    }

    // Legacy polling < API 23
    private void collectLegacy(long period) {
        // Only packages that request INTERNET are sampled; UIDs shared by several packages are
        // updated only once in the same pass.
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        SparseBooleanArray updatedUids = new SparseBooleanArray();
        for (PackageInfo packageInfo : packages) {

            if (!PackageUtils.hasInternetPermission(packageInfo)) {
                // this package uses no network at all, just skip it
                continue;
            }

            // A package without applicationInfo has no UID to sample, so it is skipped.
            if (packageInfo.applicationInfo == null) {

                continue;
            }
            final int uid = packageInfo.applicationInfo.uid;
            // SparseBooleanArray.get returns false for an absent key, so the first package of each
            // UID passes and later packages sharing that UID are skipped.
            if (updatedUids.get(uid)) {
                continue;
            }
            updatedUids.put(uid, true);


            UidSpeed sample = speeds.get(uid);
            if (sample == null) {
                sample = new UidSpeed(uid);
                speeds.put(uid, sample);
            }
            // The cumulative per-UID counts go into the UID's kept sample, which turns them into a
            // speed over period.
            sample.update(legacyReader.getUidRxBytes(uid), legacyReader.getUidTxBytes(uid), period);
        }
    }

    // NetworkStatsManager >= API 23
    private void collectNetworkStats(long period) {
        final int activeNetworkType = NetworkTypeHelper.getInstance(appContext).getActiveNetworkType();

        // Kept samples hold counts taken on the previous network type, so clearing them makes each
        // UID start from a fresh baseline with a zero first speed.
        if (this.lastNetworkType != activeNetworkType) {
            // clear stats from prev networkType
            this.speeds.clear();
            this.lastNetworkType = activeNetworkType;
        }
        // When the type is -1 the map stays empty, so the listener receives an empty array.
        if (activeNetworkType != -1) {//网络连接状态
            statsReader.collectUidSpeeds(speeds, activeNetworkType, period);
        }
    }

    public void stop() {
        sampler.shutdown();
        appSampler.shutdown();
        // The runners' loopers are quit for good, so clearing the instance lets the next
        // getInstance build a new monitor with new runners.
        instance = null;//属于静态变量，要显示置空
    }

    /**
     * Speed of one UID, taken from two successive cumulative byte readings.
     */
    public static class UidSpeed implements Cloneable {
        public final int uid;
        private long prevRxBytes = 0L, prevTxBytes = 0L;

        //以倍数1000为单位
        private double rxSpeed = 0L, txSpeed = 0L;

        public UidSpeed(int uid) {
            this.uid = uid;
        }

        public double getRxSpeed() {
            return rxSpeed;
        }

        public double getTxSpeed() {
            return txSpeed;
        }

        public void update(long rxByts, long txByts, long period) {

            long rx = 0, tx = 0;
            // While both previous counts are zero the call only records a baseline, so the first
            // speed is 0. A reading below the previous one is clamped to a change of 0 rather than
            // a negative speed.
            if (prevRxBytes != 0 || prevTxBytes != 0) {
                rx = rxByts - prevRxBytes;
                if (rx < 0) {
                    rx = 0;
                }
                tx = txByts - prevTxBytes;
                if (tx < 0) {
                    tx = 0;
                }
            }
            prevRxBytes = rxByts;
            prevTxBytes = txByts;

            // With period 2000 ms and 500 new received bytes, rxSpeed = 500 * 1000 / 2000 = 250
            // bytes per second.
            txSpeed = (tx * 1000.0) / period;
            rxSpeed = (rx * 1000.0) / period;
        }

        @Override
        protected Object clone() {
            UidSpeed cloned = null;
            try {
                cloned = (UidSpeed) super.clone();
            } catch (CloneNotSupportedException e) {
                // nop
            }

            return cloned;
        }
    }
}
