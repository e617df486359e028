package com.example.trafficlib.usage;

import android.content.Context;

import com.example.trafficlib.usage.util.PreferenceHelper;

/**
 * <p>Persistent preferences class for data usage monitoring.</p>
 *
 * <p>Houses preferences for the usage monitoring feature in
 * this application.</p>
 */
public class TrafficPrefs {

    /**
     * <p>Preference key of the traffic monitoring flag.</p>
     *
     */
    private static final String PREF_TRAFFIC_ON = "TRAFFIC_ON";
    /**
     * Key of the flag that records whether notifications are switched off.
     */
    private static final String PREF_NOTIFICATION_OFF = "NOTIFICATION_OFF";


    /**
     * <p>Returns the traffic monitoring flag.</p>
     *
     * @param context
     *         Context by which preferences are accessed.
     *
     * @return true if the flag is set, otherwise false.
     */
    public static boolean isTrafficOn(Context context) {
        // Defaults to false when the key has never been written.
        return PreferenceHelper.getBooleanPref(context, PREF_TRAFFIC_ON, false);
    }

    /**
     * <p>Sets the traffic monitoring flag to <strong>true</strong>.
     * </p>
     *
     * @param context
     *         Context by which preferences are accessed.
     */
    public static void enableTraffic(Context context) {
        PreferenceHelper.putBooleanPref(context, PREF_TRAFFIC_ON, true);
    }

    /**
     * <p>Sets the traffic monitoring flag to <strong>false</strong>.
     *
     * @param context
     *         Context by which preferences are accessed.
     */
    public static void disableTraffic(Context context) {
        PreferenceHelper.putBooleanPref(context, PREF_TRAFFIC_ON, false);
    }

    /**
     * <p>Returns the flag indicating whether or not notifications
     * are switched off.
     * </p>
     *
     * @param context
     *         serves as context reference for managing preferences
     * @return the flag indicating whether or not notifications are switched off
     */
    public static boolean isNotificationSuppressed(Context context) {
        // Defaults to false, so notifications count as allowed until suppressNotification is
        // called.
        return PreferenceHelper.getBooleanPref(context, PREF_NOTIFICATION_OFF, false);
    }

    /**
     * <p>Switches notifications off and starts sampling.
     * </p>
     *
     * @param context
     *         used for putting preferences
     */
    public static void suppressNotification(Context context) {
        // The flag is written before sampling starts, so start() later sees the same state and
        // also begins sampling.
        PreferenceHelper.putBooleanPref(context, PREF_NOTIFICATION_OFF, true);
        // Requires that this monitor was started first, because startSampling uses the sampler set
        // in start().
        TrafficMonitor.getInstance(context).startSampling();

    }

    /**
     * <p>Switches notifications back on.
     *
     * @param context
     *         used for putting preferences
     */
    public static void allowNotification(Context context) {
        // Only clears the flag; sampling that is already running keeps going.
        PreferenceHelper.putBooleanPref(context, PREF_NOTIFICATION_OFF, false);
    }
}
