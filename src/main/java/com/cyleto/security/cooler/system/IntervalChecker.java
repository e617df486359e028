/*
 * Reports true once more than SettingsPrefs.shortDelayMillis has passed since the stored last
 * cooler timestamp; a missing timestamp reads as 0, so the check passes.
 */
package com.cyleto.security.cooler.system;

import android.content.Context;

import com.cyleto.security.security.util.SettingsPrefs;

public class IntervalChecker {

    public static boolean isIntervalElapsed(Context context) {
        long latestCleanTime = SettingsPrefs.getLongPref(context, SettingsPrefs.lastCoolerTimeStamp, 0L);
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - latestCleanTime;
        return intervalTime > SettingsPrefs.shortDelayMillis;
    }
}
