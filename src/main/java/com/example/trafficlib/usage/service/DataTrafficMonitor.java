/*
 * Singleton that tracks per-uid Wi-Fi and mobile byte counts for the day, using two samplers
 * chosen by API level, one for each network type. start loads today's stored rows into uidCache,
 * starts the samplers and an AlarmTimer, and schedules a periodic limit check. Reads merge the
 * samplers into one TrafficData per uid and, below API 23, add the cached stored values. The
 * synchronized methods share the instance lock, so the periodic check, the timer callbacks and the
 * reads run one at a time.
 */
package com.example.trafficlib.usage.service;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.SparseArray;

import com.example.trafficlib.usage.listener.LimitCallback;
import com.example.trafficlib.usage.sampler.PollingSampler;
import com.example.trafficlib.usage.sampler.Sampler;
import com.example.trafficlib.usage.sampler.SlotOneSampler;
import com.example.trafficlib.usage.sampler.SlotZeroSampler;
import com.example.trafficlib.usage.sampler.ThreadedSampler;
import com.example.trafficlib.stats.TrafficData;
import com.example.trafficlib.stats.TrafficStorageProvider;
import com.example.trafficlib.stats.TrafficStore;
import com.example.trafficlib.stats2.AlarmTimer;
import com.example.trafficlib.stats2.BackgroundTaskRunner;
import com.example.trafficlib.stats2.TrafficFormatter;
import com.example.trafficlib.stats2.TrafficPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton that tracks per-uid Wi-Fi and mobile traffic for the day, adding live samples to the
 * stored values below API 23.
 */
public class DataTrafficMonitor {

    public final static String TAG = DataTrafficMonitor.class.getSimpleName();

    /**
     * Polling period of the samplers and period of the limit check: 20 seconds. The samplers
     * receive it in the constructor, so a later change only affects the check period that start
     * schedules.
     */
    public long interval = DateUtils.SECOND_IN_MILLIS * 20;

    private static DataTrafficMonitor instance;

    /**
     * Created lazily under the class lock. Only the context from the first call is used, and only
     * its application context is kept.
     */
    public static synchronized DataTrafficMonitor getInstance(Context context){
        if( instance == null ){
            instance = new DataTrafficMonitor(context);
        }
        return instance;
    }

    /**
     * Stored rows for today, keyed by uid. start loads them, and stop and every timer tick clear
     * them; collectTraffic reads them only below API 23.
     */
    private final HashMap<Integer, TrafficData> uidCache;

    /**
     * Volatile, so a start or stop made on another thread sees the current value; it turns
     * repeated start and stop calls into no-ops.
     */
    private volatile boolean running = false;
    private Context context;
    private TrafficStore storage;
    private List<Sampler> trafficReaders;
    private AlarmTimer changeNotifier;
    private BackgroundTaskRunner scheduler;
    private Handler handler;
    private LimitCallback limitListener;


    private DataTrafficMonitor(Context context){
        this.context = context.getApplicationContext();

        changeNotifier = new AlarmTimer(this.context);
        scheduler = new BackgroundTaskRunner();
        storage = TrafficStorageProvider.getInstance(this.context);
        handler = new Handler(Looper.getMainLooper());
        uidCache = new HashMap<>();

        initReaders();
    }

    /**
     * collectTraffic tells the samplers apart only by comparing getName with each class's TAG. A
     * sampler whose name matches none of them produces rows with no traffic set.
     */
    private void initReaders(){

        trafficReaders = new ArrayList<>(2);
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
            trafficReaders.add( new PollingSampler(context, interval) );
            trafficReaders.add( new ThreadedSampler(context, interval) );
        }else{
            trafficReaders.add( new SlotOneSampler(context, interval) );
            trafficReaders.add( new SlotZeroSampler(context, interval) );
        }
    }

    public void start(){
        if( !running ) {
            running = true;

            // load saved data
            List<TrafficData> todayData = storage.getTodayTraffic();
            // A null result leaves the cache empty, so below API 23 the counts start from the live
            // samples alone.
            if (todayData != null) {
                for (TrafficData d : todayData) {
                    // If the stored list holds the same uid twice, the later row wins.
                    uidCache.put(d.getUid(), d);
                }
            }

            for (Sampler reader : trafficReaders) {
                reader.start();
            }


            // The timer's stop callback saves a type 1 snapshot. Each tick calls resetTraffic,
            // which saves a type 2 snapshot and then clears the cache and the samples.
            changeNotifier.start(2, new AlarmTimer.PollCallback() {

                @Override
                public void onStop() {
                    saveSnapshot(1);
                }

                @Override
                public void onTick(boolean lastTick) {
                    resetTraffic();
                }
            });

            // Runs checkLimit right away and then every interval milliseconds on the
            // BackgroundTaskRunner.
            scheduler.schedulePeriodic(new Runnable() {
                @Override
                public void run() {
                    checkLimit();
                }
            }, 0, interval);
        }
    }

    public void stop(){
        if(running ){
            running = false;
            for (Sampler reader : trafficReaders) {
                reader.reset();
            }
            uidCache.clear();
            changeNotifier.stop();
        }
    }

    /**
     * Reads MAX_NUM as a count and a unit separated by a space, for example "500 MB" gives
     * toBytes(500, "MB"). A value with fewer than two tokens, such as "500", falls back to 200 MB,
     * and a null preference skips the check. The listener fires only when the NOTIFICATION_OFF
     * preference is true and today's stored mobile total is at or above the limit.
     */
    private synchronized void checkLimit() {
        String s = TrafficPrefs.getStringPref(context, "MAX_NUM");
        boolean check = TrafficPrefs.getBooleanPref(context, "NOTIFICATION_OFF", false);
        long time = System.currentTimeMillis();
        if( s != null ) {
            String array[] = s.split(" ");
            if( array.length < 2 ){
                array = new String[] { "200", "MB"};
            }

            // The catch also covers failures from the storage query in getTotalTraffic, not only
            // malformed limit text.
            try {
                long limit = TrafficFormatter.toBytes(Long.valueOf(array[0].trim()), array[1]);
                long total = getTotalTraffic();
                if (total >= limit) {
                    if (check)
                        if( limitListener != null) limitListener.onLimitReached();
                }
            } catch (Exception e ) {
                // malformed limit values are ignored
            }
        }
    }

    /**
     * Only one listener is kept: a later call replaces it, and null disables the callback.
     */
    public void setLimitListener( LimitCallback listener ){
        this.limitListener = listener;
    }

    /**
     * Writes one row per uid, each combining live samples with the cached stored values below API
     * 23.
     */
    private synchronized void saveSnapshot( int type) {
        // type is passed to storage unchanged: 1 from the timer's stop callback and from the read
        // methods, 2 from each tick.
        for (TrafficData d : collectTraffic().values()) {
            storage.saveTrafficData(d, type);
        }
    }


    /**
     * Returns a map of traffic data since the last baseline value
     * @return key - uid. value: TrafficData
     */
    private synchronized HashMap<Integer, TrafficData> collectTraffic() {
        // A new map and new TrafficData rows on every call; the uidCache rows are only read, never
        // returned.
        HashMap<Integer, TrafficData> trafficMap = new HashMap<>();
        for (Sampler reader : trafficReaders) {
            // An exception from one sampler is printed and skips only that sampler's remaining
            // entries; rows already built are kept.
            try{
                String name = reader.getName();
                SparseArray<TrafficCounter> usage = reader.getSamples();
                if (usage == null || usage.size() == 0) continue;
                for (int i = 0; i < usage.size(); i++) {
                    TrafficCounter c = usage.valueAt(i);
                    // Both samplers share one row per uid, so a uid seen by both gets its Wi-Fi
                    // and mobile values in the same TrafficData.
                    TrafficData data = trafficMap.get(c.uid);
                    if (data == null) {
                        data = new TrafficData();
                        data.setUid(c.uid);
                        trafficMap.put(c.uid, data);
                    }

                    TrafficData da = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? uidCache.get(c.uid) : null;
                    // PollingSampler and SlotOneSampler feed Wi-Fi; ThreadedSampler and
                    // SlotZeroSampler feed mobile. Below API 23 the cached rows are added (2 MB
                    // live plus 10 MB cached gives 12 MB); from 23 the samplers give today's totals.
                    if( PollingSampler.TAG.equals(name) || SlotOneSampler.TAG.equals(name) ){
                        long rx = c.getRxBytes();
                        long tx = c.getTxBytes();
                        if (da != null) {
                            rx = rx + da.getWifiRx();
                            tx = tx + da.getWifiTx();
                        }
                        data.setWifiTraffic(rx, tx);
                    }else if( ThreadedSampler.TAG.equals(name) || SlotZeroSampler.TAG.equals(name) ){
                        long rx = c.getRxBytes();
                        long tx = c.getTxBytes();
                        if (da != null) {
                            rx = rx + da.getMobileRx();
                            tx = tx + da.getMobileTx();
                        }
                        data.setMobileTraffic(rx, tx);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return trafficMap;
    }

    private synchronized void resetTraffic( ) {
        // The snapshot must come before the clearing; in the other order the traffic counted since
        // the last snapshot would be lost.
        saveSnapshot(2);
        uidCache.clear();
        for (Sampler reader : trafficReaders) {
            reader.clearSamples();
        }
    }

    /**
     * Returns live values only and writes nothing to storage.
     */
    public synchronized Map<Integer, TrafficData> getUidTraffic() {
        return collectTraffic();
    }

    public synchronized Map<Integer, TrafficData> getTodayTraffic() {
        // Saves a type 1 snapshot first, so the stored rows include the current samples; then
        // returns the query for arguments 0, 0.
        saveSnapshot(1);
        return storage.queryTrafficByUid(0, 0);
    }

    public synchronized List<Map<Integer, TrafficData>> getTrafficHistory() {
        // After the same type 1 save, returns three maps in a fixed order: the query results for
        // argument pairs 0, -1 and -2.
        saveSnapshot(1);
        List<Map<Integer, TrafficData>> result = new ArrayList<>();
        result.add( storage.queryTrafficByUid(0, 0) );
        result.add( storage.queryTrafficByUid(-1, -1) );
        result.add( storage.queryTrafficByUid(-2, -2) );
        return result;
    }

    /**
     * Reads storage only and does not save first, so traffic since the last snapshot is not
     * counted. Example: stored rows for uid 10 with 3 MB mobile received and 1 MB sent, plus uid
     * -1 with 9 MB, give 4 MB.
     */
    public synchronized Long getTotalTraffic() {
        Map<Integer, TrafficData> trafficData = storage.queryTrafficByUid(0, 0);
        long total = 0;
        // Sums the mobile bytes, received and sent, across all app uids; uid -1 holds the device
        // total the samplers store, which already counts those apps.
        for (int key : trafficData.keySet()) {
            if (key == -1) continue;
            total += trafficData.get(key).getMobileRx();
            total += trafficData.get(key).getMobileTx();
        }
        return total;
    }

    /**
     * Unlike stop, this calls stop on each sampler instead of reset, and leaves the running flag
     * and the cache as they are.
     */
    public void release(){
        changeNotifier.stop();
        for (Sampler reader : trafficReaders) {
            reader.stop();
        }
    }

}
