package com.cyleto.notification.model;

import android.support.annotation.NonNull;

/**
 * An app of the notification filter: its label, package and whether its notifications are hidden.
 * Hidden apps sort last, then by label from Z to A, so the list's reversed order shows hidden apps
 * first and labels A to Z; two entries are equal when their packages are.
 */
public class AppInfo implements Comparable {

    private String appName;
    private String packageName;
    private boolean hidden;

    public AppInfo(String appName, String packageName, boolean hidden) {
        this.appName = appName;
        this.packageName = packageName;
        this.hidden = hidden;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        AppInfo other = (AppInfo) another;
        if (this.hidden && !other.isHidden()) {
            return 1;
        } else if (!this.hidden && other.isHidden()) {
            return -1;
        }
        return other.getAppName().compareTo(this.appName);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof AppInfo) {
            return packageName.equals(((AppInfo) other).getPackageName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}
