/*
 * Reads and writes the app-lock, launch, protection-count and rating flags kept in four private
 * preference files: "App_Lock_Settings", "Settings", "privacy_protect_count" and the file named by
 * privateAppRater. One shared instance holds the Context for the instance getters and setters. The
 * static rating helpers also read that same Context, so getInstance must run once before them. A
 * missing value falls back to each getter's own default. Writes use apply(), which updates memory
 * at once and saves to disk in the background.
 */
package com.cyleto.security.security.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every call opens its preference file by name, so nothing is cached here and each read sees the
 * latest stored value.
 */
public class AppLockPrefs {
    /**
     * Created lazily by the first getInstance call and kept for the life of the process.
     */
    private static AppLockPrefs instance = null;
    /**
     * Static, so static methods such as isAppRated and getTimesOpenAppRater can read it too. It
     * stays null until the first getInstance call.
     */
    private static Context appContext;

    /**
     * Private, so getInstance is the only way in. Each construction overwrites the static
     * appContext.
     */
    private AppLockPrefs(Context context) {
        appContext = context;
    }

    /**
     * Only the Context from the first call is stored. Contexts passed on later calls are ignored.
     */
    public static AppLockPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppLockPrefs(context);
        }
        return instance;
    }

    public boolean isRelockPolicyEnabled() {
        SharedPreferences settings = appContext.getSharedPreferences(
                "App_Lock_Settings", Context.MODE_PRIVATE);
        return settings.getBoolean("relock_policy", false);
    }

    /* Timeout */
    public int getTimeout() {
        SharedPreferences settings = appContext.getSharedPreferences(
                "App_Lock_Settings", Context.MODE_PRIVATE);
        // Falls back to 1 when no timeout has been stored.
        return settings.getInt("timeout", 1);
    }

    public String getPassword() {
        SharedPreferences settings = appContext.getSharedPreferences(
                "App_Lock_Settings", Context.MODE_PRIVATE);
        // Returns null when no password has been stored.
        return settings.getString("password", null);
    }

    public boolean isVibrateEnabled() {
        SharedPreferences settings = appContext.getSharedPreferences(
                "App_Lock_Settings", Context.MODE_PRIVATE);
        return settings.getBoolean("vibrate", false);
    }

    public boolean isThievesEnabled() {
        SharedPreferences settings = appContext.getSharedPreferences(
                "App_Lock_Settings", Context.MODE_PRIVATE);
        return settings.getBoolean("thieves", false);
    }

    public void setThievesEnabled(boolean enabled) {
        SharedPreferences settings = appContext.getSharedPreferences(
                "App_Lock_Settings", Context.MODE_PRIVATE);
        settings.edit().putBoolean("thieves", enabled).apply();
    }

    public long getAppThieves() {
        SharedPreferences settings = appContext.getSharedPreferences(
                "App_Lock_Settings", Context.MODE_PRIVATE);
        // Falls back to -1 when "app_thieves" has never been written.
        return settings.getLong("app_thieves", -1L);
    }

    public boolean isAppLockerServiceEnabled() {
        SharedPreferences settings = appContext.getSharedPreferences(
                "App_Lock_Settings", Context.MODE_PRIVATE);
        // Unlike the other flags, this one defaults to true, so the service counts as enabled
        // until it is switched off.
        return settings.getBoolean("applocker_service", true);
    }

    public int getLaunchCounter() {
        SharedPreferences settings = appContext.getSharedPreferences(
                "Settings", Context.MODE_PRIVATE);
        return settings.getInt("launch_counter", 0);
    }

    public void setLaunchCounter(int counter) {
        SharedPreferences settings = appContext.getSharedPreferences(
                "Settings", Context.MODE_PRIVATE);
        settings.edit().putInt("launch_counter", counter).apply();
    }

    public int getProtectCount() {
        SharedPreferences settings = appContext.getSharedPreferences(
                "privacy_protect_count", Context.MODE_PRIVATE);
        // Falls back to 1, not 0, when no count has been stored.
        return settings.getInt("protect_count", 1);
    }

    public void setProtectCount(int count) {
        SharedPreferences settings = appContext.getSharedPreferences(
                "privacy_protect_count", Context.MODE_PRIVATE);
        settings.edit().putInt("protect_count", count).apply();
    }

    public boolean isProtectFirst() {
        SharedPreferences settings = appContext.getSharedPreferences(
                "privacy_protect_count", Context.MODE_PRIVATE);
        // Falls back to true until setProtectFirst(false) is stored.
        return settings.getBoolean("protect_first", true);
    }

    public void setProtectFirst(boolean first) {
        SharedPreferences settings = appContext.getSharedPreferences(
                "privacy_protect_count", Context.MODE_PRIVATE);
        settings.edit().putBoolean("protect_first", first).apply();
    }

    /*AppRate*/
    public static String doneAppRater           = "done_app_rater";
    public static String timesOpenAppRater      = "times_open_app_rater";
    public static String doHomeAction           = "do_home_action";

    /**
     * Name of the preference file that holds the three rating keys above.
     */
    private static String privateAppRater  = "private_app_rater";

    /**
     * Uses the Context passed in rather than appContext, so it works before getInstance has run.
     */
    public static void markAppRated(Context context) {
        SharedPreferences pref = context.getSharedPreferences(privateAppRater, Context.MODE_PRIVATE);
        pref.edit().putBoolean(doneAppRater, true).apply();
    }

    /**
     * Reads through the static appContext, so it needs getInstance to have run first.
     */
    public static boolean isAppRated() {
        SharedPreferences pref = appContext.getSharedPreferences(privateAppRater, Context.MODE_PRIVATE);
        return pref.getBoolean(doneAppRater, false);
    }

    public static void setTimesOpenAppRater(Context context, int times) {
        SharedPreferences pref = context.getSharedPreferences(privateAppRater, Context.MODE_PRIVATE);
        pref.edit().putInt(timesOpenAppRater, times).apply();
    }

    public static int getTimesOpenAppRater() {
        SharedPreferences pref = appContext.getSharedPreferences(privateAppRater, Context.MODE_PRIVATE);
        return pref.getInt(timesOpenAppRater, 0);
    }

    public static void setDoHomeAction(boolean doHomeAction) {
        SharedPreferences pref = appContext.getSharedPreferences(privateAppRater, Context.MODE_PRIVATE);
        // Qualified with the class name because the parameter hides the static key field of the
        // same name.
        pref.edit().putBoolean(AppLockPrefs.doHomeAction, doHomeAction).apply();
    }

    public static boolean isDoHomeAction() {
        SharedPreferences pref = appContext.getSharedPreferences(privateAppRater, Context.MODE_PRIVATE);
        return pref.getBoolean(doHomeAction, false);
    }
}
