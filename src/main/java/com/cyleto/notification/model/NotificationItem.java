package com.cyleto.notification.model;

/**
 * One hidden notification as NotificationStore keeps it. The id is the store's own row id, so two
 * apps posting under the same notification id stay apart; the key groups items by app.
 */
public class NotificationItem {

    private int id;
    private String packageName;
    private String title;
    private String content;
    private long time;

    public NotificationItem(int id, String packageName, String title, String content, long time) {
        this.id = id;
        this.packageName = packageName;
        this.title = title;
        this.content = content;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
