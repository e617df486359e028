package com.cyleto.notification.model;

import android.content.Context;

import com.cyleto.security.security.util.PackageUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Orders items by app label, so each app's items stand together, and within one app newest first.
 */
public class NotificationComparator implements Comparator<NotificationItem> {

    private Context context;
    private Map<String, String> labels = new HashMap<>();

    public NotificationComparator(Context context) {
        this.context = context;
    }

    @Override
    public int compare(NotificationItem a, NotificationItem b) {
        int byApp = label(a.getPackageName()).compareToIgnoreCase(label(b.getPackageName()));
        if (byApp == 0) {
            byApp = a.getPackageName().compareTo(b.getPackageName());
        }
        if (byApp != 0) {
            return byApp;
        }
        return Long.compare(b.getTime(), a.getTime());
    }

    private String label(String packageName) {
        String label = labels.get(packageName);
        if (label == null) {
            label = PackageUtil.getAppName(context, packageName);
            labels.put(packageName, label);
        }
        return label;
    }
}
