package com.cyleto.security.security.whitelist;

import java.io.Serializable;

public class ScanRecord implements Serializable {

    private long timestamp;
    private int count;
    private String packageName;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String s) {
        this.title = s;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long time) {
        this.timestamp = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int items) {
        count = items;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Compares against AppEntry, not ScanRecord, so two ScanRecords are never equal to each other;
     * only an AppEntry with the same package name matches.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AppEntry) {
            return packageName.equals(((AppEntry) obj).getPackageName());
        } else {
            return false;
        }
    }
}
