/*
 * Process-wide singleton that reports device, mobile, Wi-Fi and per-UID byte counters. Each getter
 * first asks android.net.TrafficStats. When that returns -1 (unsupported), the getter falls back
 * to reading a counter file through SystemPropertyReader.readLong, at a path supplied by
 * TrafficPaths. The two total getters instead fall back to the sum of the mobile and Wi-Fi
 * getters, which may themselves read files.
 */
package com.example.trafficlib.stats2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

/**
 * 流量监控的入口
 */
public class TrafficCounter {
    private static TrafficCounter instance;
    private final Context appContext;
    private final PackageManager packageManager;
    private final SystemPropertyReader systemProps;
    private final TrafficPaths trafficPaths;

    /**
     * Only the first caller's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static TrafficCounter getInstance(Context context) {
        if (instance == null) {
            synchronized (TrafficCounter.class) {
                if (instance == null) {
                    instance = new TrafficCounter(context);
                }
            }
        }
        return instance;
    }

    private TrafficCounter(Context context) {
        // The application context is kept so the long-lived singleton does not hold on to a
        // short-lived context such as an Activity.
        this.appContext = context.getApplicationContext();
        this.packageManager = this.appContext.getPackageManager();
        this.systemProps = SystemPropertyReader.getInstance();
        this.trafficPaths = TrafficPaths.getInstance();
    }

    public long getTotalRxBytes() {
        long v = TrafficStats.getTotalRxBytes();
        if (v == -1) {
            return getMobileRxBytes() + getWifiRxBytes();
        }
        return v;
    }

    public long getTotalTxBytes() {
        long v = TrafficStats.getTotalTxBytes();
        if (v == -1) {
            return getMobileTxBytes() + getWifiTxBytes();
        }
        return v;
    }

    public long getMobileRxBytes() {
        long v = TrafficStats.getMobileRxBytes();
        if (v == -1) {
            return systemProps.readLong(trafficPaths.getMobileRxBytesPath());
        }
        return v;
    }

    public long getMobileTxBytes() {
        long v = TrafficStats.getMobileTxBytes();
        if (v == -1) {
            return systemProps.readLong(trafficPaths.getMobileTxBytesPath());
        }
        return v;
    }

    public long getWifiRxBytes() {
        // Wi-Fi is derived as total minus mobile, so 5000 total and 3000 mobile gives 2000. The
        // file is read only when the total itself is unsupported.
        long v = TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes();
        if (TrafficStats.getTotalRxBytes() == -1) {
            return systemProps.readLong(trafficPaths.getWifiRxBytesPath());
        }
        return v;
    }

    public long getWifiTxBytes() {
        long v = TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes();
        if (TrafficStats.getTotalTxBytes() == -1) {
            return systemProps.readLong(trafficPaths.getWifiTxBytesPath());
        }
        return v;
    }

    public long getUidRxBytes(int uid) {
        long v = TrafficStats.getUidRxBytes(uid);
        if (v == -1) {
            // The per-UID fallback reads the TCP receive counter file for that UID.
            return systemProps.readLong(trafficPaths.getUidRcvPath(uid));
        }
        return v;
    }

    public long getUidTxBytes(int uid) {
        long v = TrafficStats.getUidTxBytes(uid);
        if (v == -1) {
            return systemProps.readLong(trafficPaths.getUidSndPath(uid));
        }
        return v;
    }

}
