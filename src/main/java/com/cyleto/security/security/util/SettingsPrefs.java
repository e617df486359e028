/*
 * Declares the key names and interval constants used with the default SharedPreferences, and
 * provides typed get/put helpers around them. Each typed setter writes with commit(), which saves
 * synchronously and returns whether the write succeeded. The lock and power lists are stored as
 * JSON strings through Gson and read back as lists of AppRecord. The one-key widget flag kept here
 * is what ShortcutHelper checks before it creates its shortcut.
 */
package com.cyleto.security.security.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyleto.security.security.whitelist.AppRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Use this class to access shared preferences
 */
public class SettingsPrefs {

	public static String saveMode = "KEY_SAVE_MODE";

	public static String smartWifi = "KEY_SMART_WIFI";

	public static String smartMobileData = "KEY_SMART_MOBILE_DATA";

	/**
	 * The key string is used exactly as written, so changing its case would orphan values already
	 * stored under it.
	 */
	public static String smartSync = "kEY_SMART_SYNC";

	public static String smartBluetooth = "KEY_SMART_BLUETOOTH";

	public static String smartOptimization = "KEY_SMART_OPTIMIZATION";

	public static String smartByPower = "KEY_SMART_BY_POWER";

	public static String smartByTime = "KEY_SMART_BY_TIME";

	public static String smartWhenCharge = "KEY_SMART_WHEN_CHARGE";

	public static String listSaveMode = "KEY_LIST_SAVE_MODE";

	public static String currentMode = "KEY_CURRENT_MODE";

	public static String lockList = "KEY_LIST_LOCK";

	public static String powerList = "KEY_POWER_LIST";

	public static String bleInterval = "KEY_BLE_INTERVAL";

	public static String syncInterval = "KEY_SYNC_INTERVAL";

	public static String syncDuration = "KEY_SYNC_DURATION";

	public static String smartByPowerLevel = "KEY_SMART_BY_POWER_LEVEL";

	public static String saveModeWhenCharge = "KEY_SAVE_MODE_WHEN_CHARGE";

	public static String isAfterWhenCharge = "KEY_IS_AFTER_WHEN_CHARGE";

	public static String byTime = "KEY_BY_TIME";

	public static String afterWhenCharge = "KEY_AFTER_WHEN_CHARGE";

	public static String listBattery = "KEY_LIST_BATTERY";

	public static String batteryTrack = "KEY_BATTERY_TRACK";

	public static String listSmartByTime = "KEY_LIST_SMART_BY_TIME";

	public static String temp = "KEY_TEMP";

	public static String restoreAdjust = "KEY_RESTORE_ADJUST";

	public static String displaySuspension = "KEY_DISPLAY_SUSPENSION";

	public static String showDesktop = "KEY_SHOW_DESKTOP";

	public static String showStatusBar = "KEY_SHOW_STATUS_BAR";

	public static String higherTemp = "KEY_HIGHER_TEMP";

	public static String lowPower = "KEY_LOW_POWER";

	public static String launcherApp = "KEY_LAUNCHER_APP";

	public static String reminderApp = "KEY_REMINDER_APP";

	public static String timeReminderApp = "KEY_TIME_REMINDER_APP";

	public static String listNotificationSetting = "KEY_LIST_NOTIFICATION_SETTING";

	public static String isBatteryInfoNotification = "KEY_IS_BATTERY_INFO_NOTIFICATION";

	public static String isSystemToggleNotification = "KEY_IS_SYSTEM_TOOGLE_NOTIFICATION";

    public static String dischargingSpeed = "KEY_DISCHARGING_SPEED";
    public static String chargingAcSpeed = "KEY_CHARGING_AC_SPEED";
    public static String chargingUsbSpeed = "KEY_CHARGING_USB_SPEED";
    public static String chargingWlSpeed = "KEY_CHARGING_WL_SPEED";

    public static String dischargingSpeedMm = "KEY_DISCHARGING_SPEED_MM";
    public static String chargingAcSpeedMm = "KEY_CHARGING_AC_SPEED_MM";
    public static String chargingUsbSpeedMm = "KEY_CHARGING_USB_SPEED_MM";
    public static String chargingWlSpeedMm = "KEY_CHARGING_WL_SPEED_MM";

    public static String dischargingSpeedMm25 = "KEY_DISCHARGING_SPEED_MM25";
    public static String chargingAcSpeedMm25 = "KEY_CHARGING_AC_SPEED_MM25";
    public static String chargingUsbSpeedMm25 = "KEY_CHARGING_USB_SPEED_MM25";
    public static String chargingWlSpeedMm25 = "KEY_CHARGING_WL_SPEED_MM25";

    public static String historySlopUptime = "KEY_HISTORY_SLOP_UPTIME";

	public static String lastBoostExtendSaveTime = "last_boost_extend_save_time";
	public static String lastBoostExtendDuration = "last_boost_extend_duration";

	public static String lastBoostTimeStamp = "last_boost_time_stamp";
	public static String lastBoostExtendTime = "last_boost_extend_time";
	public static String lastClearJunkStamp = "last_clear_junk_stamp";
	public static String lastCoolerTimeStamp = "last_cooler_time_stamp";
	public static String lastHomeOptimizeTimestamp = "LAST_HOME_OPTIMIZE_TIEMSTAMP";

	/**
	 * 5 * 60 * 1000 = 300000 ms, which is five minutes.
	 */
	public static int shortDelayMillis = 5 * 60 * 1000;
	/**
	 * 60 * 60 * 1000 = 3600000 ms, which is one hour.
	 */
	public static int hourMillis = 60 * 60 * 1000;

	/**
	 * Same value as shortDelayMillis, 300000 ms.
	 */
	public static int delayMillis = 5 * 60 * 1000;

	public static String timeScreenOut = "key_time_screen_out";

	/**
	 * Returns null when the key is absent, because the default passed in is null.
	 */
	public static String getStringPref(Context context, String key) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (prefs != null) {
			return prefs.getString(key, null);
		}
		return null;
	}

	/**
	 * A null or empty key returns false without writing anything. Otherwise it returns the result
	 * of commit().
	 */
	public static boolean putStringPref(Context context, String key,
			String value) {
		boolean suc = false;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (prefs != null && !TextUtils.isEmpty(key)) {
			Editor prefsEditor = prefs.edit();
			prefsEditor.putString(key, value);
			return prefsEditor.commit();
		}
		return suc;
	}

	/**
	 * Returns def when the key is absent. A value stored under the same key with a different type
	 * makes the SharedPreferences getter throw ClassCastException.
	 */
	public static long getLongPref(Context context, String key, long def) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (prefs != null) {
			return prefs.getLong(key, def);
		}
		return def;
	}

	/**
	 * Returns commit()'s result, which is true only once the value has been written to disk.
	 */
	public static boolean putLongPref(Context context, String key, long value) {
		boolean suc = false;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (prefs != null) {
			Editor prefsEditor = prefs.edit();
			prefsEditor.putLong(key, value);
			return prefsEditor.commit();
		}
		return suc;
	}

	public static int getIntPref(Context context, String key, int def) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (prefs != null) {
			return prefs.getInt(key, def);
		}
		return def;
	}

	public static boolean putIntPref(Context context, String key, int value) {
		boolean suc = false;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (prefs != null) {
			Editor prefsEditor = prefs.edit();
			prefsEditor.putInt(key, value);
			return prefsEditor.commit();
		}
		return suc;
	}

	public static boolean getBooleanPref(Context context, String key, boolean def) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (prefs != null) {
			return prefs.getBoolean(key, def);
		}
		return def;
	}

	public static boolean putBooleanPref(Context context, String key,
			boolean value) {
		boolean suc = false;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (prefs != null) {
			Editor prefsEditor = prefs.edit();
			prefsEditor.putBoolean(key, value);
			return prefsEditor.commit();
		}
		return suc;
	}

	/**
	 * Replaces the whole stored list with the JSON of records. The result of commit() is ignored.
	 */
	public static void saveLockList(Context context, List<AppRecord> records) {
		Gson gson = new Gson();
		String jsonList = gson.toJson(records);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (prefs != null) {
			Editor prefsEditor = prefs.edit();
			prefsEditor.putString(lockList, jsonList);
			prefsEditor.commit();
		}
	}

	/**
	 * Returns null when nothing is stored, because Gson turns a null JSON string into null.
	 * Callers must check for that.
	 */
	public static List<AppRecord> getLockList(Context context) {
		List<AppRecord> appRecords = null;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (prefs != null) {
			String json = prefs.getString(lockList, null);
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic type List<AppRecord>, so Gson
			// builds AppRecord elements instead of untyped maps.
			appRecords = gson.fromJson(json,
					new TypeToken<List<AppRecord>>() {
					}.getType());
		}
		return appRecords;
	}

	public static void savePowerList(Context context, List<AppRecord> records) {
		Gson gson = new Gson();
		String jsonList = gson.toJson(records);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (prefs != null) {
			Editor prefsEditor = prefs.edit();
			prefsEditor.putString(powerList, jsonList);
			prefsEditor.commit();
		}
	}

	/**
	 * Same as getLockList, but for the power list. It also returns null when nothing is stored.
	 */
	public static List<AppRecord> getPowerList(Context context) {
		List<AppRecord> appRecords = null;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (prefs != null) {
			String json = prefs.getString(powerList, null);
			Gson gson = new Gson();
			appRecords = gson.fromJson(json,
					new TypeToken<List<AppRecord>>() {
					}.getType());
		}
		return appRecords;
	}

	/**
	 * The package names of the lock list that saveLockList stores as JSON.
	 */
	public static List<String> getLockPackageNames(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		List<String> mPackageNames = new ArrayList<String>();
		if (prefs != null) {
			String json = prefs.getString(lockList, null);
			// The null check comes first because getLockList would return null here, and looping
			// over it would throw. With nothing stored, the result is an empty list.
			if (json != null) {
				for (AppRecord lock : getLockList(context)) {
					mPackageNames.add(lock.getPackageName());
				}
			}
		}
		return mPackageNames;
	}

	/**
	 * Writes straight to the default preferences under lastCoolerTimeStamp, blocking until
	 * commit() finishes.
	 */
	public static void saveLastCoolerTime(Context context, long time) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong(lastCoolerTimeStamp, time).commit();
	}

	/**
	 * Sets the one-way "one_key_widget" flag that ShortcutHelper uses to request the shortcut only
	 * once.
	 */
	public static void setOneKeyWidgetAdded(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("one_key_widget", true).commit();
	}

	public static boolean isOneKeyWidgetAdded(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("one_key_widget", false);
	}
}
