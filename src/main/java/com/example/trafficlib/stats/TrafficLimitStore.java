/*
 * Reads per-app traffic totals from the limit table, summed from a start date stored in
 * preferences up to yesterday. It reuses the database helper and the date helpers of TrafficStore,
 * and only one instance is kept.
 */
package com.example.trafficlib.stats;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.trafficlib.R;
import com.example.trafficlib.stats2.DateUtils;
import com.example.trafficlib.stats2.IoUtils;
import com.example.trafficlib.stats2.Logger;
import com.example.trafficlib.stats2.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量统计-统计移动流量限制
 */
public class TrafficLimitStore extends TrafficStore {

    private static TrafficLimitStore instance = null;

    public static TrafficLimitStore getInstance(Context context) {
        if (instance == null) {
            synchronized (TrafficLimitStore.class) {
                if (instance == null) {
                    instance = new TrafficLimitStore(context);
                }
            }
        }
        return instance;
    }

    private TrafficLimitStore(Context context) {
        super(context, TrafficDbHelper.DB_TABLE_LIMIT);
    }

    /**
     * 查询从流量限制起始日期到昨天的应用流量统计信息
     *
     * @return 查询到的各个应用流量统计信息
     */
    public synchronized List<TrafficData> getTrafficSinceLimitDate() {
        Cursor cursor = null;
        List<TrafficData> infos = new ArrayList<>();
        try {
            // The stored value is in epoch milliseconds. With no stored value the start is today,
            // and because the range ends yesterday, the query then returns no rows.
            long date = PreferenceStore.getInstance(context).getLong(R.string.pref_key_mobile_data_limit_date, System.currentTimeMillis());

            // The start is a quoted yyyy-MM-dd literal, while the end is an SQLite date()
            // expression that also yields the yyyy-MM-dd form.
            String where = "date>='" + DateUtils.formatTime("yyyy-MM-dd", date) + "' and date<=" + dayOffsetDate(-1);
            SQLiteDatabase db = dbHelper.getDatabase();
            // Counters are summed per uid, giving one record per app for the whole range.
            String sql = "select id,uid,sum(wifiRx),sum(wifiTx),sum(mobileRx),sum(mobileTx),date from "
                    + tableName + " where " + where + " group by uid";
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return infos;
            }

            while (cursor.moveToNext()) {
                TrafficData info = TrafficData.fromCursor(cursor);
                if (info != null) {
                    infos.add(info);
                    Logger.log("trafficInfos", info.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(cursor);
        }

        return infos;
    }
}
