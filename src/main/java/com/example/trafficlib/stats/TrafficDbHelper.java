/*
 * Opens one shared SQLite file for traffic statistics and lets stores create their tables on
 * demand rather than in onCreate. Stores run writes through beginTransaction, then
 * commitTransaction, then endTransaction in a finally block. Ending without the commit call rolls
 * the work back. Write-ahead logging is turned on each time the database opens, which lets the
 * begin step use a non-exclusive transaction.
 */
package com.example.trafficlib.stats;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.example.trafficlib.stats2.IoUtils;

/**
 * 流量统计-数据库帮助类
 */
public class TrafficDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "traffic_stats.db";
    public static final String DB_TABLE = "DBTrafficInfo";
    public static final String DB_TABLE_LIMIT = "TrafficLimit";
    //用于更新数据库
    private static final int DB_VERSION = 1;

    /**
     * Created lazily in getInstance. Only the context from the first call reaches
     * SQLiteOpenHelper; contexts passed in later calls are ignored.
     */
    private static TrafficDbHelper instance = null;
    private SQLiteDatabase database;

    public static TrafficDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (TrafficDbHelper.class) {
                if (instance == null) {
                    instance = new TrafficDbHelper(context);
                }
            }
        }
        return instance;
    }

    private TrafficDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Caches the writable database after the first open, so later calls reuse the same connection.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null) {
            database = getWritableDatabase();
        }
        return database;
    }


    /**
     * Creates nothing here; a table appears only when ensureTable is called for it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.enableWriteAheadLogging();
    }

    void ensureTable(String tableName) {
        if (!tableExists(tableName)) {
            createTable(tableName);
        }
    }

    private void createTable(String tableName) {
        // Each row holds one uid's counters for one day. When an insert gives no date, the column
        // defaults to today's local date.
        String sql = "CREATE TABLE " + tableName +
                " (id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER,wifiRx BIGINT,wifiTx BIGINT,mobileRx BIGINT,mobileTx BIGINT," +
                "date DATE default (date('now','localtime')))";
        getDatabase().execSQL(sql);
    }

    boolean tableExists(String tableName) {
        Cursor cursor = null;
        boolean result = false;
        try {
            // Counts matching entries in sqlite_master. Any error leaves the result false, so
            // ensureTable would then try to create the table.
            String sql = "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name='" + tableName + "'";
            cursor = getDatabase().rawQuery(sql, null);
            if (cursor != null && cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return result;
    }

    void beginTransaction() {
        SQLiteDatabase db = getDatabase();
        // isWriteAheadLoggingEnabled exists only from Jelly Bean on, so older releases always take
        // the exclusive begin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && db.isWriteAheadLoggingEnabled()) {
            db.beginTransactionNonExclusive();
        } else {
            db.beginTransaction();
        }
    }

    void commitTransaction() {
        // Only marks success; the actual commit happens in endTransaction.
        getDatabase().setTransactionSuccessful();
    }

    /**
     * If commitTransaction was not called since the matching begin, this rolls the transaction
     * back instead of committing it.
     */
    void endTransaction() {
        getDatabase().endTransaction();
    }

    boolean isTableFull(String tableName) {
        Cursor cursor = null;
        boolean full = false;
        try {
            String sql = "SELECT COUNT(*) FROM " + tableName;
            cursor = getDatabase().rawQuery(sql, null);
            if (cursor != null && cursor.moveToNext()) {
                int count = cursor.getInt(0);
                // A table with 3000 or more rows counts as full. A failed count reports it as not
                // full.
                if (count >= 3000) {
                    full = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return full;
    }
}
