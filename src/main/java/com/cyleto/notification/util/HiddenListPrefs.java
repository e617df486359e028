package com.cyleto.notification.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the notification cleaner. Hiding, the hide-all switch (the ongoing hidden-list
 * notification) and the first-run and refresh flags all start out true.
 */
public class HiddenListPrefs {

    private static final String PREFS_NAME = "hidden_list_prefs";
    private static final String KEY_HIDE_ALL = "hide_all";
    private static final String KEY_FIRST_RUN = "first_run";
    private static final String KEY_REFRESH_NEEDED = "refresh_needed";
    private static final String KEY_HIDE_ENABLED = "hide_enabled";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isHideAll(Context context) {
        return prefs(context).getBoolean(KEY_HIDE_ALL, true);
    }

    public static void setHideAll(Context context, boolean hideAll) {
        prefs(context).edit().putBoolean(KEY_HIDE_ALL, hideAll).apply();
    }

    public static boolean isFirstRun(Context context) {
        return prefs(context).getBoolean(KEY_FIRST_RUN, true);
    }

    public static void setFirstRun(Context context, boolean firstRun) {
        prefs(context).edit().putBoolean(KEY_FIRST_RUN, firstRun).apply();
    }

    public static boolean isRefreshNeeded(Context context) {
        return prefs(context).getBoolean(KEY_REFRESH_NEEDED, true);
    }

    public static void setRefreshNeeded(Context context, boolean refreshNeeded) {
        prefs(context).edit().putBoolean(KEY_REFRESH_NEEDED, refreshNeeded).apply();
    }

    public static boolean isHideEnabled(Context context) {
        return prefs(context).getBoolean(KEY_HIDE_ENABLED, true);
    }

    public static void setHideEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_HIDE_ENABLED, enabled).apply();
    }
}
