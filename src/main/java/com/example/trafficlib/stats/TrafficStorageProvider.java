package com.example.trafficlib.stats;

import android.content.Context;

/**
 * 流量统计-每天各个应用的流量数据
 */
public class TrafficStorageProvider extends TrafficStore {

    private static TrafficStorageProvider instance = null;

    public static TrafficStorageProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (TrafficStorageProvider.class) {
                if (instance == null) {
                    instance = new TrafficStorageProvider(context);
                }
            }
        }
        return instance;
    }

    private TrafficStorageProvider(Context context) {
        super(context, TrafficDbHelper.DB_TABLE);
    }
}
