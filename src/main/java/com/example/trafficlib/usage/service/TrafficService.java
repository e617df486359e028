/*
 * Bound Android service that exposes the three monitor singletons through a TrafficStatService
 * binder. onCreate fetches the monitors, each binder method forwards to one of them, and onDestroy
 * releases them. Because getInstance keeps static instances, a recreated service gets the same
 * monitors back.
 */
package com.example.trafficlib.usage.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.example.trafficlib.stats.TrafficData;

import java.util.List;
import java.util.Map;

public class TrafficService extends Service {
    private final static String TAG = TrafficService.class.getSimpleName();
    private PackageManager packageManager;
    private DataTrafficMonitor dataMonitor;
    private ScreenTrafficMonitor screenMonitor;
    private MobileLimitMonitor limitMonitor;

    public TrafficService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        packageManager = getApplicationContext().getPackageManager();
        dataMonitor = DataTrafficMonitor.getInstance(this);
        screenMonitor = ScreenTrafficMonitor.getInstance(this);
        limitMonitor = MobileLimitMonitor.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // No intent extras are handled here; the monitors are started only through binder calls.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Releases the data monitor, unregisters the screen receiver, then releases the limit
        // monitor, which also runs its stop().
        dataMonitor.release();
        screenMonitor.unregisterScreenReceiver();
        limitMonitor.release();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Calls from other processes run on binder threads. getCurrentTraffic returns the limit
     * monitor's live uid -1 row, while getMonthTraffic adds the stored traffic since the limit
     * date to it.
     */
    private final TrafficStatService.Stub binder = new TrafficStatService.Stub() {


        @Override
        public void start() throws RemoteException {
            dataMonitor.start();
        }

        @Override
        public void stop() throws RemoteException {
            dataMonitor.stop();
        }

        @Override
        public Map getUidTraffic() {
            return dataMonitor.getUidTraffic();
        }

        @Override
        public Map getTodayTraffic() {
            return dataMonitor.getTodayTraffic();
        }

        @Override
        public List getTrafficHistory() throws RemoteException {
            return dataMonitor.getTrafficHistory();
        }

        @Override
        public void startLimitMonitor() throws RemoteException {
            limitMonitor.start();
        }

        @Override
        public void stopLimitMonitor() throws RemoteException {
            limitMonitor.stop();
        }

        @Override
        public TrafficData getCurrentTraffic() {
            return limitMonitor.getCurrentTraffic();
        }

        @Override
        public TrafficData getMonthTraffic() {
            return limitMonitor.getTotalTraffic();
        }

        @Override
        public void startScreenMonitor() throws RemoteException {
            screenMonitor.start();
        }

        @Override
        public void stopScreenMonitor() throws RemoteException {
            screenMonitor.stop();
        }

        @Override
        public Map getScreenTraffic() throws RemoteException {
            return screenMonitor.getScreenTraffic();
        }

    };
}
