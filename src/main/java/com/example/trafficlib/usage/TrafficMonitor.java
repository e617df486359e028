/*
 * Tracks which app used the most network traffic while the screen was off and reports whether it
 * went over a limit. start() launches TrafficService, registers a screen-state receiver and
 * fetches the recorder and sampler singletons, but starts sampling only when notifications are
 * suppressed and both permissions are granted. markStart() stores START_TIME and starts the
 * recorder. isOverLimit() stores END_TIME, reads the recorder's snapshot, merges it into stats,
 * ranks it and stops the recorder. Settings go through PreferenceHelper under fixed keys.
 */
package com.example.trafficlib.usage;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.example.trafficlib.usage.service.DataTrafficMonitor;
import com.example.trafficlib.usage.service.ScreenTrafficMonitor;
import com.example.trafficlib.usage.service.TrafficService;
import com.example.trafficlib.usage.permission.PermissionUtils;
import com.example.trafficlib.usage.listener.LimitCallback;
import com.example.trafficlib.usage.listener.ScreenReceiver;
import com.example.trafficlib.usage.listener.ScreenStateListener;
import com.example.trafficlib.stats.TrafficData;
import com.example.trafficlib.usage.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficMonitor {

    /**
     * Shared instance whose context is fixed by whichever getInstance call runs first; later calls
     * ignore their argument. If the no-argument form runs first, context stays null and start()
     * fails on context.startService.
     */
    private static TrafficMonitor instance = null;

    private Context context;

    private List<UidTraffic> stats = new ArrayList();

    /**
     * Set only by resolvePackageManager(); isOverLimit passes it to UidTraffic.fromSnapshot, which
     * calls getNameForUid on it, so resolvePackageManager() must run first.
     */
    private PackageManager packageManager;

    private HashMap<Integer, TrafficData> snapshot;

    private DataTrafficMonitor sampler;

    private ScreenTrafficMonitor recorder;

    private ScreenReceiver screenReceiver;

    public TrafficMonitor(Context context) {
        this.context = context;
    }

    public TrafficMonitor() {
    }

    public static TrafficMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new TrafficMonitor(context);
        }
        return instance;
    }

    public static TrafficMonitor getInstance() {
        if (instance == null) {
            instance = new TrafficMonitor();
        }
        return instance;
    }

    public void start() {
        Intent intent = new Intent(context, TrafficService.class);
        context.startService(intent);
        registerScreenReceiver();
        initRecorder();
        initSampler();
        // TrafficPrefs.suppressNotification also calls startSampling, so sampling can begin later
        // without another start() call.
        if (TrafficPrefs.isNotificationSuppressed(context) && PermissionUtils.hasUsageStatsPermission(context) && PermissionUtils.hasPhoneStatePermission(context)) {
            startSampling();
        }
    }

    public void initSampler() {
        sampler = DataTrafficMonitor.getInstance(context);
    }

    /**
     * Requires initSampler() or start() to have run first; otherwise sampler is null.
     */
    public void startSampling() {
        sampler.start();
    }

    /**
     * Uses the sampler, so it is only valid after initSampler() or start().
     */
    public void addListener(LimitCallback callback) {
        sampler.setLimitListener(callback);
    }

    public void setMaxNum(String maxNum) {

        PreferenceHelper.putStringPref(this.context, "MAX_NUM", maxNum);

    }

    public String getMaxNum() {
        return PreferenceHelper.getStringPref(context, "MAX_NUM");
    }

    public List<Map<Integer, TrafficData>> getSnapshots() {
        return sampler.getTrafficHistory();
    }

    public void initRecorder() {
        recorder = ScreenTrafficMonitor.getInstance(context);
    }

    /**
     * START_TIME is always written, but the recorder starts only when TRAFFIC_ON is set and both
     * permissions are granted; initRecorder() must have run first.
     */
    public void markStart() {
        PreferenceHelper.putLongPref(this.context, "START_TIME", System.currentTimeMillis());
        if (PreferenceHelper.getBooleanPref(this.context, "TRAFFIC_ON", false) && PermissionUtils.hasPhoneStatePermission(this.context) && PermissionUtils.hasUsageStatsPermission(this.context)) {
            recorder.start();
        }
    }


    /**
     * Returns true only when the top-ranked remaining app's bytes exceed trafficLimit; stats is
     * cleared at each check, so it holds only this screen-off period.
     */
    public Boolean isOverLimit(long trafficLimit) {
        PreferenceHelper.putLongPref(this.context, "END_TIME", System.currentTimeMillis());
        Boolean isOver = false;
        if (PreferenceHelper.getBooleanPref(this.context, "TRAFFIC_ON", false) && PermissionUtils.hasPhoneStatePermission(this.context) && PermissionUtils.hasUsageStatsPermission(this.context)) {
            // The readers are reset before getScreenTraffic is read, and stats is cleared, so no
            // earlier check leaks into this result.
            recorder.resetReaders();
            this.snapshot = recorder.getScreenTraffic();
            stats.clear();

            // Entries with the same uid are summed field by field, for example foregroundRxBytes
            // 100 and 50 become one record with 150. fromSnapshot returns null for entries with no
            // traffic, and those are skipped.
            for (TrafficData s : snapshot.values()) {
                UidTraffic appRecord = UidTraffic.fromSnapshot(packageManager, s);
                if (appRecord != null) {
                    boolean isNew = true;
                    for (int i = 0; i < stats.size(); i++) {
                        if (stats.get(i) != null && stats.get(i).uid == appRecord.uid) {
                            isNew = false;
                            stats.get(i).backgroundTxBytes += appRecord.backgroundTxBytes;
                            stats.get(i).backgroundRxBytes += appRecord.backgroundRxBytes;
                            stats.get(i).foregroundTxBytes += appRecord.foregroundTxBytes;
                            stats.get(i).foregroundRxBytes += appRecord.foregroundRxBytes;
                        }
                    }
                    if (isNew) {
                        stats.add(appRecord);
                    }
                }
            }
            // Sorts in descending order of total bytes. If lhs has 500 bytes and rhs has 300,
            // result stays -1 and lhs comes first. A null entry or uid -1 also yields -1.
            Collections.sort(stats, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareTraffic((UidTraffic) lhs, (UidTraffic) rhs);
                }

                public int compareTraffic(final UidTraffic lhs, final UidTraffic rhs) {
                    int result = -1;
                    if (lhs == null || rhs == null) {
                        // result stays -1
                    } else if (lhs.uid == -1) {
                        // uid -1 sorts first
                    } else if (rhs.uid == -1) {
                        result = 1;
                    } else if ((lhs.backgroundRxBytes + lhs.backgroundTxBytes + lhs.foregroundRxBytes + lhs.foregroundTxBytes)
                            < (rhs.backgroundRxBytes + rhs.backgroundTxBytes + rhs.foregroundRxBytes + rhs.foregroundTxBytes)) {
                        // more traffic sorts first
                        result = 1;
                    } else if ((lhs.backgroundRxBytes + lhs.backgroundTxBytes + lhs.foregroundRxBytes + lhs.foregroundTxBytes)
                            > (rhs.backgroundRxBytes + rhs.backgroundTxBytes + rhs.foregroundRxBytes + rhs.foregroundTxBytes)) {
                        // lhs has more traffic and stays first
                    } else { //they're equal. compare uid.
                        // Equal totals fall back to uid order, so uid 10100 against 10200 gives
                        // -100 and the lower uid comes first.
                        result = (lhs.uid - rhs.uid);
                    }
                    return result;
                }
            });

            // Drops system apps, uid -1, uid 0 and this app's own package after sorting. The i--
            // after each remove keeps the shifted next element from being skipped.
            for (int i = 0; i < this.stats.size(); i++) {
                if (stats.get(i) != null && stats.size() > 0) {
                    if (stats.get(i).system) {
                        stats.remove(i);
                        i--;
                    } else if (stats.get(i).uid == -1) {
                        stats.remove(i);
                        i--;
                    } else if (stats.get(i).uid == 0) {
                        stats.remove(i);
                        i--;
                    } else if(context.getPackageName().equals(stats.get(i).packageName)) {
                        stats.remove(i);
                        i--;
                    }
                }
            }
            // The recorder is stopped and its receiver unregistered on each enabled check, so
            // markStart() is what starts the recorder again.
            recorder.stop();
            recorder.unregisterScreenReceiver();
            if (stats.size() > 0) {
                // Mobile (foreground fields) and wifi (background fields) bytes both count.
                isOver = (stats.get(0).backgroundTxBytes + stats.get(0).backgroundRxBytes
                        + stats.get(0).foregroundTxBytes + stats.get(0).foregroundRxBytes) > trafficLimit;
            }

        }
        // Stays false when TRAFFIC_ON is off or a permission is missing; in that case stats keeps
        // its contents from the last enabled check.
        return isOver;
    }

    /**
     * Returns the live list, which the next isOverLimit call clears and rebuilds.
     */
    public List<UidTraffic> getStats() {
        return stats;
    }

    public PackageManager resolvePackageManager() {
        this.packageManager = this.context.getPackageManager();
        return this.packageManager;
    }

    /**
     * Registers the receiver only if none exists. The listener itself is handed to ScreenReceiver
     * statically, not to this receiver instance.
     */
    public void addScreenListener(ScreenStateListener listener) {
        if (screenReceiver == null) {
            registerScreenReceiver();
        }
        ScreenReceiver.setListener(listener);
    }

    /**
     * Each call builds and registers a new receiver for screen off, screen on and user-present
     * broadcasts, and overwrites the field. start() calls this unconditionally.
     */
    private void registerScreenReceiver() {
        screenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(screenReceiver, filter);
    }
}
