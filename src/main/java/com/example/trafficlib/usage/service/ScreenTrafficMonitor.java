/*
 * Singleton that counts per-uid Wi-Fi and mobile bytes with two samplers, chosen by API level,
 * while it is running. start resets and starts both samplers, and stop resets them.
 * getScreenTraffic merges their current counts into one TrafficData per uid without storing
 * anything.
 */
package com.example.trafficlib.usage.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.util.SparseArray;

import com.example.trafficlib.usage.sampler.Sampler;
import com.example.trafficlib.monitor.indexed.HandlerMonitor;
import com.example.trafficlib.monitor.indexed.IndexedMonitor;
import com.example.trafficlib.monitor.indexed.IndexedPollingMonitor;
import com.example.trafficlib.monitor.indexed.SecondaryHandlerMonitor;
import com.example.trafficlib.stats.TrafficData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScreenTrafficMonitor {

    public final static String TAG = ScreenTrafficMonitor.class.getSimpleName();

    private static ScreenTrafficMonitor instance;

    public static synchronized ScreenTrafficMonitor getInstance(Context context){
        if( instance == null ){
            instance = new ScreenTrafficMonitor(context);
        }
        return instance;
    }

    /**
     * Volatile flag that turns repeated start or stop calls into no-ops.
     */
    private volatile boolean running = false;
    private Context context;
    private BroadcastReceiver screenReceiver;
    private IntentFilter intentFilter;
    private PowerManager powerManager;
    private List<Sampler> trafficReaders;



    private ScreenTrafficMonitor(Context context){
        this.context = context.getApplicationContext();
        powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        initReaders();
    }

    /**
     * Below API 23, IndexedPollingMonitor feeds Wi-Fi and IndexedMonitor feeds mobile. From API
     * 23, SecondaryHandlerMonitor feeds Wi-Fi and HandlerMonitor feeds mobile. Each polls every
     * 5000 ms, and getScreenTraffic matches them by name against these TAGs.
     */
    private void initReaders(){

        trafficReaders = new ArrayList<>(2);
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
            trafficReaders.add( new IndexedMonitor(context, 5000) );
            trafficReaders.add( new IndexedPollingMonitor(context, 5000) );
        }else{
            trafficReaders.add( new HandlerMonitor(context, 5000) );
            trafficReaders.add( new SecondaryHandlerMonitor(context, 5000) );
        }

        intentFilter = new IntentFilter();
        intentFilter.setPriority(999);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
    }

    public void start(){
        if( !running ) {
            running = true;
            registerScreenReceiver();
        }
    }

    public void stop(){
        if( running ){
            running = false;
            try{
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // so the call is wrapped and any error is printed.
                if(screenReceiver!= null) context.unregisterReceiver(screenReceiver);
            }catch(Exception e){
                e.printStackTrace();
            }
            for (Sampler reader : trafficReaders) {
                reader.reset();
            }

        }
    }

    /**
     * Calls reset before start on each sampler, so each start begins on a reset sampler whether or
     * not stop ran before.
     */
    private void registerScreenReceiver( ) {
        for (Sampler reader : trafficReaders) {
            reader.reset();
            reader.start();
        }
    }

    /**
     * Unlike DataTrafficMonitor.collectTraffic, no stored values are added: each row holds what
     * the samplers hold now. A uid seen by both samplers gets both values in one row. An exception
     * from one sampler is printed and skips only that sampler's remaining entries.
     */
    public synchronized HashMap<Integer, TrafficData> getScreenTraffic() {
        HashMap<Integer, TrafficData> trafficMap = new HashMap<>();
        for (Sampler reader : trafficReaders) {
            try{
                String name = reader.getName();
                SparseArray<TrafficCounter> usage = reader.getSamples();
                if (usage == null || usage.size() == 0) continue;
                for (int i = 0; i < usage.size(); i++) {
                    TrafficCounter c = usage.valueAt(i);
                    TrafficData data = trafficMap.get(c.uid);
                    if (data == null) {
                        data = new TrafficData();
                        data.setUid(c.uid);
                        trafficMap.put(c.uid, data);
                    }
                    if( IndexedPollingMonitor.TAG.equals(name) || SecondaryHandlerMonitor.TAG.equals(name) ){
                        data.setWifiTraffic(c.getRxBytes(), c.getTxBytes() );
                    }else if( IndexedMonitor.TAG.equals(name) || HandlerMonitor.TAG.equals(name) ){
                        data.setMobileTraffic(c.getRxBytes(), c.getTxBytes() );
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return trafficMap;
    }

    /**
     * Calls only prepare on each sampler; the running flag is left unchanged.
     */
    public void resetReaders() {
        for (Sampler reader : trafficReaders) {
            reader.prepare();
        }
    }

    /**
     * The same guarded unregister as in stop, but the samplers and the running flag are left as
     * they are; TrafficService calls this from onDestroy.
     */
    public void unregisterScreenReceiver(  ){
        try{
            if(screenReceiver!= null) context.unregisterReceiver(screenReceiver);
        }catch( Exception e ){
            e.printStackTrace();
        }
    }
}
