/*
 * Stores daily per-app traffic counters in one table and reads them back as per-app totals.
 * saveTrafficData makes sure the table exists and trims old rows once the table is full. It then
 * inserts or overwrites the row for one uid and one day inside a transaction. Queries build date
 * ranges from SQLite date expressions, sum the counters grouped by uid, and turn each row into a
 * TrafficData through fromCursor. Every public method is synchronized, so calls on one instance
 * run one at a time.
 */
package com.example.trafficlib.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.example.trafficlib.stats2.IoUtils;
import com.example.trafficlib.stats2.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流量统计-数据库
 */
public abstract class TrafficStore {

    protected final TrafficDbHelper dbHelper;
    protected final Context context;
    /**
     * Never empty after construction: a null or empty name falls back to the main traffic table.
     */
    protected String tableName;

    protected TrafficStore(Context context, String tableName) {
        this.context = context.getApplicationContext();
        this.dbHelper = TrafficDbHelper.getInstance(this.context);
        this.tableName = tableName;
        if (TextUtils.isEmpty(this.tableName)) {
            this.tableName = TrafficDbHelper.DB_TABLE;
        }
    }

    private boolean recordExists(SQLiteDatabase db, TrafficData data, String date) {
        Cursor c = null;
        try {
            // date is an SQLite expression from dayOffsetDate, so the row is matched against the
            // day SQLite computes at query time. Any error returns false, which sends
            // saveTrafficData down the insert path.
            c = db.rawQuery("SELECT COUNT(*) FROM " + tableName + " WHERE uid = " + data.getUid() + " AND date = " + date, null);
            if (c != null && c.moveToNext()) {
                int count = c.getInt(0);
                if (count > 0) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(c);
        }

        return false;
    }

    /**
     * 保存流量信息到数据库
     *
     * @param data 流量信息
     * @param type 表示储存今天还是昨天的数据，昨天值为 2，其他值为今天
     */
    public synchronized void saveTrafficData(TrafficData data, int type) {
        // Nothing is written for a null record or one without positive counters.
        if (!TrafficData.hasTraffic(data)) {
            return;
        }
        dbHelper.ensureTable(tableName);
        // Full means 3000 or more rows. The trim removes rows dated before the first day of the
        // month two months back, so in any month M, rows from month M-2 onward stay.
        if (dbHelper.isTableFull(tableName)) {
            // 记录过多时删除较早的数据
            deleteTraffic(4);
        }
        SQLiteDatabase db = dbHelper.getDatabase();
        String date;
        // Type 2 files the record under yesterday's date; any other value, including 0 or 1, files
        // it under today.
        switch (type) {
            case 2:
                date = dayOffsetDate(-1);
                break;
            default:
                date = dayOffsetDate(0);
                break;
        }

        try {
            dbHelper.beginTransaction();
            // Keeps one row per uid per day. A new day inserts a row; a repeat save overwrites the
            // four counters with the given values rather than adding to them.
            if (!recordExists(db, data, date)) {
                db.execSQL("insert into " + tableName + "(uid,wifiRx,wifiTx,mobileRx,mobileTx,date) values(" +
                        data.getUid() + "," + data.getWifiRx() + "," + data.getWifiTx() + "," + data.getMobileRx() +
                        "," + data.getMobileTx() + "," + date + ")");
            } else {
                String whereClause = "uid = " + data.getUid() + " and date = " + date;
                ContentValues cv = new ContentValues();
                cv.put("wifiRx", data.getWifiRx());
                cv.put("wifiTx", data.getWifiTx());
                cv.put("mobileRx", data.getMobileRx());
                cv.put("mobileTx", data.getMobileTx());
                db.update(tableName, cv, whereClause, null);
            }
            dbHelper.commitTransaction();
        } finally {
            // If commitTransaction did not run, this rolls back. The exception itself is not
            // caught here and reaches the caller.
            dbHelper.endTransaction();
        }
    }

    /**
     * 查询今天各个应用的流量数据
     */
    public synchronized List<TrafficData> getTodayTraffic() {
        return queryTraffic(1);
    }

    /**
     * 删除指定的流量信息
     *
     * @param state 可选值为 1（今天）、2（昨天）、3（本月）或
     *              4（两个月前月初之前的数据）
     */
    public synchronized void deleteTraffic(int state) {
        String whereClause;
        switch (state) {
            case 4:
                whereClause = "date<" + monthOffsetDate(-2, 0);
                break;
            case 1:
                whereClause = "date=" + dayOffsetDate(0);
                break;
            case 2:
                whereClause = "date=" + dayOffsetDate(-1);
                break;
            case 3:
                // The range runs from the first day of this month to the day before the first of
                // next month, which is this month's last day.
                whereClause = "date>=" + monthOffsetDate(0, 0) + " and date<=" + monthOffsetDate(1, -1);
                break;
            default:
                return;
        }

        SQLiteDatabase db = dbHelper.getDatabase();
        try {
            dbHelper.beginTransaction();
            db.execSQL("delete from " + tableName + " where " + whereClause);
            dbHelper.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.endTransaction();
        }
    }

    /**
     * 查询（今天/本月/昨天）流量数据统计信息
     *
     * @param state 可选值为 1（今天）、3（本月）或 2（昨天）
     * @return 查询到的流量统计信息，state 无效时返回 null
     */
    public synchronized List<TrafficData> queryTraffic(int state) {
        List<TrafficData> trafficInfos = null;
        String where;
        switch (state) {
            case 1:
                where = "date=" + dayOffsetDate(0);
                break;
            case 3:
                where = "date>=" + monthOffsetDate(0, 0) + " and date<=" + monthOffsetDate(1, -1);
                break;
            case 2:
                where = "date=" + dayOffsetDate(-1);
                break;
            default:
                // An unknown state returns null. A valid state always returns a list, which may be
                // empty.
                return trafficInfos;
        }
        trafficInfos = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getDatabase();
            String sql = "select id,uid,sum(wifiRx),sum(wifiTx),sum(mobileRx),sum(mobileTx),date from "
                    + tableName + " where " + where + " group by uid";
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return trafficInfos;
            }

            while (cursor.moveToNext()) {
                TrafficData data = TrafficData.fromCursor(cursor);
                if (data != null) {
                    trafficInfos.add(data);
                    Logger.log("trafficInfos", data.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(cursor);
        }

        return trafficInfos;
    }

    protected String monthOffsetDate(int m, int d) {
        // SQLite applies the modifiers in order: local time, start of month, then m months, then d
        // days. For example, (1, -1) gives the last day of the current month, and (-2, 0) gives
        // the first day of the month two months back.
        return "date('now','localtime','start of month','" + m + " months','" + d + " days')";
    }

    /**
     * 生成Sqlite的相对日期格式字符串
     *
     * @param offsetDay 相对日期偏移量（天）
     */
    protected String dayOffsetDate(int offsetDay) {
        // Returns an SQL expression rather than a date, so callers put it unquoted into a where
        // clause. An offset of -1 means yesterday.
        return "date('now','localtime','" + offsetDay + " days')";
    }

    /**
     * 查询指定月份区间内各个应用的流量统计信息
     *
     * @return 查询到的各个应用流量统计信息
     */
    public synchronized Map<Integer, TrafficData> queryTrafficByUid(int offsetStartMonth, int offsetEndMonth) {
        Cursor cursor = null;
        Map<Integer, TrafficData> maps = new HashMap<>();
        try {
            // Both offsets count months from the current one, and the range is inclusive. For
            // example, (-1, 0) covers the first day of last month through the last day of this
            // month.
            String where = "date>=" + monthOffsetDate(offsetStartMonth, 0) + " and date<=" + monthOffsetDate(offsetEndMonth + 1, -1);

            SQLiteDatabase db = dbHelper.getDatabase();
            String sql = "select id,uid,sum(wifiRx),sum(wifiTx),sum(mobileRx),sum(mobileTx),date from "
                    + tableName + " where " + where + " group by uid";
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return maps;
            }

            while (cursor.moveToNext()) {
                TrafficData info = TrafficData.fromCursor(cursor);
                if (info != null) {
                    // group by uid yields each uid once, so no entry is replaced. On an error, the
                    // map holds only the rows read so far.
                    maps.put(info.getUid(), info);
                    Logger.log("trafficInfos", info.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(cursor);
        }

        return maps;
    }
}
