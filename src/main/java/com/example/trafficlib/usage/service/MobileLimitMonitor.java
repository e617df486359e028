/*
 * Singleton that tracks device-wide mobile bytes against a limit held in preferences. It reads the
 * uid -1 entry of one sampler, chosen by API level. The live count is added to a baseline row
 * loaded from storage in start, and getTotalTraffic also adds the stored row for the period since
 * the limit date. A check every 10 seconds compares that total with the limit. An AlarmTimer saves
 * a type 1 snapshot when it stops; on each tick it saves a type 2 snapshot and restarts the count.
 */
package com.example.trafficlib.usage.service;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.example.trafficlib.R;
import com.example.trafficlib.usage.sampler.Sampler;
import com.example.trafficlib.monitor.polling.PollingMonitor;
import com.example.trafficlib.monitor.polling.TimedPollingMonitor;
import com.example.trafficlib.stats.TrafficData;
import com.example.trafficlib.stats.TrafficLimitStore;
import com.example.trafficlib.stats2.AlarmTimer;
import com.example.trafficlib.stats2.BackgroundTaskRunner;
import com.example.trafficlib.stats2.PreferenceStore;
import com.example.trafficlib.stats2.TrafficFormatter;
import com.example.trafficlib.stats2.TrafficPrefs;

import java.util.List;

public class MobileLimitMonitor {

    public final static String TAG = MobileLimitMonitor.class.getSimpleName();
    private static MobileLimitMonitor instance;

    private final Context context;

    private final TrafficLimitStore storage;
    private final PreferenceStore preferences;
    private final AlarmTimer changeNotifier;
    /**
     * Polls every 5000 ms; only the entry at key -1 of its sample map is read.
     */
    private final Sampler trafficReader;
    private BackgroundTaskRunner scheduler;
    private final NotificationManager notificationManager;

    private boolean started = false;
    /**
     * Added to every live reading; stays null until start finds a stored row.
     */
    private TrafficData baseline;

    public static synchronized MobileLimitMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new MobileLimitMonitor(context);
        }
        return instance;
    }

    private MobileLimitMonitor(Context context) {
        this.context = context.getApplicationContext();
        storage = TrafficLimitStore.getInstance(this.context);
        preferences = PreferenceStore.getInstance(this.context);
        changeNotifier = new AlarmTimer(this.context);
        scheduler = new BackgroundTaskRunner();
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            trafficReader = new PollingMonitor(this.context, 5000L);
        } else {
            trafficReader = new TimedPollingMonitor(this.context, 5000L);
        }
    }

    public void start() {
        if (!started) {
            started = true;
            // Load baseline data
            List<TrafficData> baselineList = storage.queryTraffic(1);
            // Only the first stored row is used; a null or empty list leaves any earlier baseline
            // in place.
            if (baselineList != null && baselineList.size() > 0) {
                this.baseline = baselineList.get(0);
            }
            trafficReader.start();

            scheduler.schedulePeriodic(new Runnable() {
                @Override
                public void run() {
                    checkLimit();
                }
            }, 0L, 1000 * 10);  // check every 10 seconds
            changeNotifier.start(2, new AlarmTimer.PollCallback() {
                @Override
                public void onStop() {
                    saveSnapshot(1);
                }

                @Override
                public void onTick(boolean lastTick) {
                    resetAfterLimit(lastTick);
                }
            });
        }
    }

    /**
     * Unlike DataTrafficMonitor.stop, this also cancels the scheduled limit check.
     */
    public void stop() {
        if (started) {
            started = false;
            if (baseline != null) baseline.reset();
            trafficReader.reset();
            changeNotifier.stop();
            scheduler.cancel();
        }
    }

    // Check if the limit has been exceeded
    private synchronized void checkLimit() {
        // Uses the same "count unit" format and 200 MB fallback as DataTrafficMonitor, but the
        // count is not trimmed. A non-numeric count makes Long.valueOf throw
        // NumberFormatException, which nothing here catches.
        String s = TrafficPrefs.getStringPref(context, "MAX_NUM");
        if (s != null) {
            String array[] = s.split(" ");
            if (array.length < 2) {
                array = new String[]{"200", "MB"};
            }
            long limit = TrafficFormatter.toBytes(Long.valueOf(array[0]), array[1]);
            TrafficData data = getTotalTraffic();
            // The total covers both the stored rows since the limit date and the live count. For
            // example, 150 MB stored plus 60 MB live reaches a 200 MB limit.
            if ((data.getMobileTx() + data.getMobileRx()) >= limit) notifyLimitExceeded();
        }
    }

    private void notifyLimitExceeded() {
    }

    /**
     * Saves before resetting, so the count up to the tick is stored. Only the last tick writes the
     * current time under the limit-date preference key.
     */
    private synchronized void resetAfterLimit(boolean updateTimestamp) {
        saveSnapshot(2);
        if (baseline != null) baseline.reset();
        trafficReader.clearSamples();
        if (updateTimestamp) {
            preferences.setLong(R.string.pref_key_mobile_data_limit_date, System.currentTimeMillis());
        }
    }

    // Saves a snapshot of the current traffic data
    private synchronized void saveSnapshot(int type) {
        // type is passed to storage unchanged: 1 when the timer stops, 2 on each tick.
        TrafficData data = getCurrentTraffic();
        storage.saveTrafficData(data, type);
    }

    /**
     * Only the first stored row counts; with none, the live reading is returned unchanged.
     * Example: a stored row with 40 MB mobile and a live reading of 8 MB give 48 MB. Wi-Fi fields
     * are never set here.
     */
    public synchronized TrafficData getTotalTraffic() {
        List<TrafficData> data = storage.getTrafficSinceLimitDate();
        TrafficData total = null;
        if (data != null && data.size() > 0) {
            total = data.get(0);
        }
        TrafficData current = getCurrentTraffic();
        if (total != null) {
            // Combine the values
            current.setMobileTraffic(current.getMobileRx() + total.getMobileRx(), current.getMobileTx() + total.getMobileTx());
        }
        return current;
    }

    /**
     * Returns a new uid -1 row on each call, equal to the live counter plus the baseline; for
     * example, 3 MB sampled and a 5 MB baseline give 8 MB. With no samples, the row comes back
     * with no traffic set. If the map has no key -1, counter is null, and the resulting exception
     * is printed before the bare row is returned.
     */
    public synchronized TrafficData getCurrentTraffic() {
        TrafficData data = new TrafficData();
        data.setUid(-1);
        try {
            SparseArray<TrafficCounter> snapshot = trafficReader.getSamples();
            if (snapshot == null || snapshot.size() == 0) {
                return data;
            }
            TrafficCounter counter = snapshot.get(-1);  // Use "uid" -1
            long rx = counter.getRxBytes();
            long tx = counter.getTxBytes();
            if (baseline != null) {
                rx += baseline.getMobileRx();
                tx += baseline.getMobileTx();
            }
            data.setMobileTraffic(rx, tx);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Stops the sampler before calling stop(), so the sampler is stopped even when start was never
     * called and stop() does nothing.
     */
    public void release() {
        trafficReader.stop();
        stop();
    }

}
