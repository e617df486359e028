/*
 * Reads today's traffic from NetworkStatsManager. The device-wide getters read one summary bucket
 * for mobile or Wi-Fi over the range DateUtils fills. The two collect methods query per-UID
 * summaries for one network type, add up every bucket of each UID, and pass the totals to per-UID
 * TrafficCounter or UidSpeed objects kept in the caller's map. Mobile queries use the subscriber
 * ID from TelephonyManager and other types an empty string; one shared instance holds both system
 * services.
 */
package com.example.trafficlib.stats2;

import android.annotation.TargetApi;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.example.trafficlib.speed.SpeedMonitor.UidSpeed;
import com.example.trafficlib.usage.service.BaselineTrafficCounter;
import com.example.trafficlib.usage.service.TrafficCounter;

@TargetApi(23)
public class NetworkStatsReader {
    private static NetworkStatsReader instance;

    private NetworkStatsManager statsManager;
    private TelephonyManager telephonyManager;
    private Context context;

    public static NetworkStatsReader getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkStatsReader.class) {
                if (instance == null) {
                    instance = new NetworkStatsReader(context);
                }
            }
        }
        return instance;
    }

    private NetworkStatsReader(Context context) {
        this.context = context.getApplicationContext();
        statsManager = (NetworkStatsManager) this.context.getSystemService(Context.NETWORK_STATS_SERVICE);
        telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public long getTotalRxBytes() {
        // Both parts count since the start of today's range, so SpeedMonitor gets a speed from the
        // change between two calls.
        return getMobileRxBytes() + getWifiRxBytes();
    }

    public long getTotalTxBytes() {
        return getMobileTxBytes() + getWifiTxBytes();
    }

    /**
     * @return -1 not supported
     */
    public long getMobileRxBytes() {
        try {
            long[] range = new long[2];
            // DateUtils writes the range start into index 0 and the end into index 1.
            DateUtils.fillTodayRange(range);
            long startTime = range[0];
            long endTime = range[1];


            // querySummaryForDevice returns one bucket that totals every UID for this type and
            // subscriber over the range.
            NetworkStats.Bucket wifiBucket = statsManager.querySummaryForDevice(
                    ConnectivityManager.TYPE_MOBILE, subscriberIdFor(ConnectivityManager.TYPE_MOBILE), startTime, endTime);
            return wifiBucket.getRxBytes();
        } catch (RemoteException e) {
            return -1;
        }
    }

    /**
     * @return -1 not supported
     */
    public long getMobileTxBytes() {
        try {
            long[] range = new long[2];
            DateUtils.fillTodayRange(range);
            long startTime = range[0];
            long endTime = range[1];


            NetworkStats.Bucket wifiBucket = statsManager.querySummaryForDevice(
                    ConnectivityManager.TYPE_MOBILE, subscriberIdFor(ConnectivityManager.TYPE_MOBILE), startTime, endTime);
            return wifiBucket.getTxBytes();
        } catch (RemoteException e) {
            return -1;
        }
    }

    public long getWifiRxBytes() {
        try {
            long[] range = new long[2];
            DateUtils.fillTodayRange(range);
            long startTime = range[0];
            long endTime = range[1];

            // Wi-Fi queries pass an empty subscriber ID, as subscriberIdFor does for any type
            // other than mobile.
            NetworkStats.Bucket wifiBucket = statsManager.querySummaryForDevice(
                    ConnectivityManager.TYPE_WIFI, "", startTime, endTime);
            return wifiBucket.getRxBytes();


        } catch (RemoteException e) {
            return -1;
        }
    }

    public long getWifiTxBytes() {
        try {
            long[] range = new long[2];
            DateUtils.fillTodayRange(range);
            long startTime = range[0];
            long endTime = range[1];

            NetworkStats.Bucket wifiBucket = statsManager.querySummaryForDevice(
                    ConnectivityManager.TYPE_WIFI, "", startTime, endTime);
            return wifiBucket.getTxBytes();


        } catch (RemoteException e) {
            return -1;
        }
    }


    /**
     * @param networkType        当前网络类型
     * @param persistentBaseline 为 true 时新建 BaselineTrafficCounter
     */
    public void collectTraffic(SparseArray<TrafficCounter> map, int networkType, boolean persistentBaseline) {

        // Per-UID totals are rebuilt on each call and passed to the counter kept in map for that
        // UID; persistentBaseline picks the class only for counters created here, and existing
        // entries keep theirs.
        try {
            long[] range = new long[2];
            DateUtils.fillTodayRange(range);
            long startTime = range[0];
            long endTime = range[1];

            SparseArray<Long> rxSparseArray = new SparseArray<>();
            SparseArray<Long> txSparseArray = new SparseArray<>();

            NetworkStats networkStats = statsManager.querySummary(
                    networkType, subscriberIdFor(networkType), startTime, endTime);
            // One Bucket is reused, and getNextBucket overwrites its fields on each step.
            NetworkStats.Bucket maybeInitialBucket = new NetworkStats.Bucket();

            // A UID can appear in several buckets, so bytes are summed per UID, e.g. receive
            // buckets of 100 and 40 for one UID give 140.
            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(maybeInitialBucket);
                int uid = maybeInitialBucket.getUid();

                Long prevRx = rxSparseArray.get(uid);
                if (prevRx == null) {
                    prevRx = 0L;
                }
                rxSparseArray.put(uid, prevRx + maybeInitialBucket.getRxBytes());

                Long prevTx = txSparseArray.get(uid);
                if (prevTx == null) {
                    prevTx = 0L;
                }
                txSparseArray.put(uid, prevTx + maybeInitialBucket.getTxBytes());
            }
            networkStats.close();

            for (int i = 0; i < rxSparseArray.size(); i++) {
                int uid = rxSparseArray.keyAt(i);

                TrafficCounter monitor = map.get(uid);
                if (monitor == null) {
                    monitor = persistentBaseline ? new BaselineTrafficCounter(uid) : new TrafficCounter(uid);
                    map.put(uid, monitor);
                }
                Long rxBytes = rxSparseArray.valueAt(i);
                // Both arrays get a put for every bucket's UID, so they hold the same keys in the
                // same sorted order and index i names the same UID in each.
                Long txBytes = txSparseArray.valueAt(i);

                monitor.update(rxBytes, txBytes);
            }
        } catch (RemoteException e) {
            // The exception can only come from the query, before any entry is touched, so map is
            // left unchanged for this call.
            e.printStackTrace();
        }


    }

    /**
     * Same per-UID summing as collectTraffic, but each total feeds a UidSpeed with the polling
     * period. A UID seen for the first time only sets its baseline, and UIDs missing from today's
     * summary keep their last speed.
     */
    public void collectUidSpeeds(SparseArray<UidSpeed> map, int networkType, long period) {
        try {
            long[] range = new long[2];
            DateUtils.fillTodayRange(range);

            long startTime = range[0];
            long endTime = range[1];

            SparseArray<Long> rxSparseArray = new SparseArray<>();
            SparseArray<Long> txSparseArray = new SparseArray<>();

            NetworkStats networkStats = statsManager.querySummary(
                    networkType, subscriberIdFor(networkType), startTime, endTime);

            NetworkStats.Bucket maybeInitialBucket = new NetworkStats.Bucket();

            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(maybeInitialBucket);
                int uid = maybeInitialBucket.getUid();

                Long prevRx = rxSparseArray.get(uid);
                if (prevRx == null) {
                    prevRx = 0L;
                }
                rxSparseArray.put(uid, prevRx + maybeInitialBucket.getRxBytes());


                Long prevTx = txSparseArray.get(uid);
                if (prevTx == null) {
                    prevTx = 0L;
                }
                txSparseArray.put(uid, prevTx + maybeInitialBucket.getTxBytes());
            }
            networkStats.close();

            for (int i = 0; i < rxSparseArray.size(); i++) {
                int uid = rxSparseArray.keyAt(i);

                UidSpeed speed = map.get(uid);
                if (speed == null) {
                    speed = new UidSpeed(uid);

                    map.put(uid, speed);
                }
                Long rxBytes = rxSparseArray.valueAt(i);
                Long txBytes = txSparseArray.valueAt(i);

                // For example, totals of 10000 and then 12000 received bytes with period 2000 give
                // 2000 * 1000 / 2000 = 1000 bytes per second.
                speed.update(rxBytes, txBytes, period);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private String subscriberIdFor(int networkType) {
        // Only the mobile type needs a subscriber ID; every other type passes an empty string.
        return networkType == ConnectivityManager.TYPE_MOBILE
                ? telephonyManager.getSubscriberId()
                : "";
    }
}
