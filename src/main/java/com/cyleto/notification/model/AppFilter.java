package com.cyleto.notification.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The packages whose notifications are hidden, stored as a string set in the app's preferences.
 * load() reads the stored set again, so changes made through another instance show after it.
 */
public class AppFilter {

    private static final String PREFS_NAME = "notification_filter";
    private static final String KEY_PACKAGES = "hidden_packages";

    private static AppFilter instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Set<String> packages = new HashSet<>();

    public static synchronized AppFilter getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppFilter(context.getApplicationContext());
        }
        return instance;
    }

    private AppFilter(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public synchronized void load() {
        packages.clear();
        packages.addAll(prefs.getStringSet(KEY_PACKAGES, new HashSet<String>()));
    }

    public synchronized void add(AppInfo info) {
        packages.add(info.getPackageName());
        save();
    }

    public synchronized void remove(AppInfo info) {
        packages.remove(info.getPackageName());
        save();
    }

    public synchronized boolean contains(String packageName) {
        return packages.contains(packageName);
    }

    /**
     * Notifications of a package are hidden when the package is in the filter.
     */
    public boolean shouldHide(String packageName) {
        return packageName != null && contains(packageName);
    }

    private void save() {
        prefs.edit().putStringSet(KEY_PACKAGES, new HashSet<>(packages)).apply();
    }
}
