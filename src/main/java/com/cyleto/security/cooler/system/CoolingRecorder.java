package com.cyleto.security.cooler.system;

import android.content.Context;

import com.cyleto.security.security.util.SettingsPrefs;

/**
 * Stores the time of a finished cooling run, which IntervalChecker reads to skip a repeat scan.
 */
public class CoolingRecorder {

    public static void recordCooling(Context context) {
        SettingsPrefs.saveLastCoolerTime(context, System.currentTimeMillis());
    }
}
