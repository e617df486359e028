package com.cyleto.notification.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyleto.notification.model.NotificationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications the cleaner has hidden, kept in a small database so they outlive the process.
 */
public class NotificationStore extends SQLiteOpenHelper {

    private static final String DB_NAME = "hidden_notifications.db";
    private static final String TABLE = "notifications";

    private static NotificationStore instance;

    private final Context context;

    public static synchronized NotificationStore getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new NotificationStore(context.getApplicationContext());
        }
        return instance;
    }

    private NotificationStore(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, notification_id INTEGER,"
                + " package_name TEXT, title TEXT, content TEXT, post_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void addNotification(int id, String packageName, String title, String content, long postTime) {
        ContentValues values = new ContentValues();
        values.put("notification_id", id);
        values.put("package_name", packageName);
        values.put("title", title);
        values.put("content", content);
        values.put("post_time", postTime);
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * All stored items in the order they were hidden.
     */
    public synchronized List<NotificationItem> getItems() {
        return query("_id ASC");
    }

    /**
     * All stored items, newest first.
     */
    public synchronized List<NotificationItem> getItemsByTime(Context context) {
        return query("post_time DESC, _id DESC");
    }

    public synchronized List<NotificationItem> getHiddenNotifications() {
        return query("post_time DESC, _id DESC");
    }

    public synchronized void removeItem(int id) {
        getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    public synchronized void clearAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    private List<NotificationItem> query(String orderBy) {
        List<NotificationItem> items = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{"_id", "package_name", "title", "content", "post_time"}, null, null, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                items.add(new NotificationItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getLong(4)));
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}
