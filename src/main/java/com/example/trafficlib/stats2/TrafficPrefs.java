/*
 * Preference key names plus helpers that read and write the app's default SharedPreferences. The
 * key fields are plain strings that callers pass to the getters and setters, and the helpers do
 * not restrict which keys are used. Every write goes through commit(), so it runs synchronously on
 * the calling thread and reports whether the disk write succeeded.
 */
package com.example.trafficlib.stats2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * 流量统计相关的SharedPreferences工具类。
 */
public class TrafficPrefs {

    /**
     * The key fields are public static but not final, so any code can reassign them at runtime; a
     * reader and a writer only meet when both see the same string.
     */
    public static String  keySaveMode = "KEY_SAVE_MODE";//当前选中的模式
    public static String  keySmartWifi = "KEY_SMART_WIFI";//Wifi
   public static String  keySmartMobileData = "KEY_SMART_MOBILE_DATA";//网络
   /**
    * Preference keys are case-sensitive, so this entry is stored only under this exact spelling,
    * lowercase first letter included.
    */
   public static String  keySmartSync = "kEY_SMART_SYNC";//同步
   public static String  keySmartBluetooth = "KEY_SMART_BLUETOOTH";//蓝牙
   public static String  keySmartOptimization = "KEY_SMART_OPTIMIZATION";//优化
   public static String  keySmartByPower = "KEY_SMART_BY_POWER";//按电量
   /**
    * This key, keyByTime and keyListSmartByTime share the same comment but are distinct strings,
    * so they address three separate entries.
    */
   public static String  keySmartByTime = "KEY_SMART_BY_TIME";//按时间
   public static String  keySmartWhenCharge = "KEY_SMART_WHEN_CHARGE";//充电时
   public static String  keyListSaveMode = "KEY_LIST_SAVE_MODE";//模式列表
   public static String  keyCurrentMode = "KEY_CURRENT_MODE";//当前模式
   public static String  keyListLock = "KEY_LIST_LOCK";
   public static String  keyPowerList = "KEY_POWER_LIST";//电量设置
   public static String  keyBleInterval = "KEY_BLE_INTERVAL";//蓝牙间隔
   public static String  keySyncInterval = "KEY_SYNC_INTERVAL";//同步间隔
   public static String  keySyncDuration = "KEY_SYNC_DURATION";//同步时长
   /**
    * This is distinct from keySmartByPower; the two strings name separate entries.
    */
   public static String  keySmartByPowerLevel = "KEY_SMART_BY_POWER_LEVEL";//按电量
   public static String  keySaveModeWhenCharge = "KEY_SAVE_MODE_WHEN_CHARGE";//充电模式
   public static String  keyIsAfterWhenCharge = "KEY_IS_AFTER_WHEN_CHARGE";
   public static String  keyByTime = "KEY_BY_TIME";//按时间
   public static String  keyAfterWhenCharge = "KEY_AFTER_WHEN_CHARGE";
   public static String  keyListBattery = "KEY_LIST_BATTERY";//电池界面
   public static String  keyBatteryTrack = "KEY_BATTERY_TRACK";//电池追踪
   public static String  keyListSmartByTime = "KEY_LIST_SMART_BY_TIME";//按时间
   public static String  keyTemp  = "KEY_TEMP";//温度
   public static String  keyRestoreAdjust  = "KEY_RESTORE_ADJUST";
   public static String  keyDisplaySuspension  = "KEY_DISPLAY_SUSPENSION";//悬浮窗
   public static String  keyShowDesktop  = "KEY_SHOW_DESKTOP";//桌面显示
   public static String  keyShowStatusBar  = "KEY_SHOW_STATUS_BAR";//状态栏
   public static String  keyHigherTemp  = "KEY_HIGHER_TEMP";//电池温度
   public static String  keyLowPower  = "KEY_LOW_POWER";//电量过低
   public static String  keyLauncherApp  = "KEY_LAUNCHER_APP";
   public static String  keyReminderApp  = "KEY_REMINDER_APP";//提醒的App
   public static String  keyTimeReminderApp  = "KEY_TIME_REMINDER_APP";//提醒的App
   public static String  keyListNotificationSetting  = "KEY_LIST_NOTIFICATION_SETTING";//通知栏设置
   public static String  keyIsBatteryInfoNotification  = "KEY_IS_BATTERY_INFO_NOTIFICATION";//电池信息显示
   public static String  keyIsSystemToogleNotification  = "KEY_IS_SYSTEM_TOOGLE_NOTIFICATION";//快捷开关显示
    /**
     * The plain, Mm and Mm25 variants of each charge or discharge speed are separate keys, so each
     * figure is stored independently.
     */
    public static String keyDischargingSpeed = "KEY_DISCHARGING_SPEED";//放电速度
    public static String keyChargingAcSpeed = "KEY_CHARGING_AC_SPEED";//ac充电速度
    public static String keyChargingUsbSpeed= "KEY_CHARGING_USB_SPEED";//usb充电速度
    public static String keyChargingWlSpeed = "KEY_CHARGING_WL_SPEED";//无线充电速度
    public static String keyDischargingSpeedMm = "KEY_DISCHARGING_SPEED_MM";//mm时间内的放电速度
    public static String keyChargingAcSpeedMm = "KEY_CHARGING_AC_SPEED_MM";//mm时间内的ac充电速度
    public static String keyChargingUsbSpeedMm = "KEY_CHARGING_USB_SPEED_MM";//mm时间内的usb充电速度
    public static String keyChargingWlSpeedMm = "KEY_CHARGING_WL_SPEED_MM";//mm时间内的无线充电速度
    public static String keyDischargingSpeedMm25 = "KEY_DISCHARGING_SPEED_MM25";//mm25时间内的放电速度
    public static String keyChargingAcSpeedMm25 = "KEY_CHARGING_AC_SPEED_MM25";//mm25时间内的ac充电速度
    public static String keyChargingUsbSpeedMm25 = "KEY_CHARGING_USB_SPEED_MM25";//mm25时间内的usb充电速度
    public static String keyChargingWlSpeedMm25 = "KEY_CHARGING_WL_SPEED_MM25";//mm25时间内的无线充电速度
   public static String  keyHistorySlopUptime  = "KEY_HISTORY_SLOP_UPTIME";//历史斜率
    /**
     * Unlike the upper-case keys above, these stored names are lowercase with underscores, so
     * callers must use the field rather than a retyped name.
     */
    public static String lastBoostExtendSaveTime = "last_boost_extend_save_time";//最近一次加速延长的保存时间
    public static String lastBoostExtendDuration = "last_boost_extend_duration";//最近一次加速延长的时长
    public static String lastBoostTimeStamp = "last_boost_time_stamp";
    public static String lastBoostExtendTime = "last_boost_extend_time";
    public static String lastClearJunkStamp = "last_clear_junk_stamp";
    public static String lastCoolerTimeStamp = "last_cooler_time_stamp";
    public static String lastHomeOptimizeTimestamp = "LAST_HOME_OPTIMIZE_TIEMSTAMP";
    /**
     * These counters live only in memory and are not persisted here, so they restart from 0 in
     * each new process.
     */
    public static int modeCounter = 0;
    public static int stateCounter = 0;
    /**
     * 5 × 60 × 1000 = 300000 milliseconds.
     */
    public static int fiveMinutesMillis = 5*60*1000;
    public static String keyTimeScreenOut = "key_time_screen_out";


    public static String getStringPref(Context context, String key) {
        SharedPreferences    sp     = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null both when the key is absent and when no preferences object is available. A
        // value of another type stored under the key makes getString throw ClassCastException.
        return sp != null ? sp.getString(key, null) : null;
    }

    public static boolean putStringPref(Context context, String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean           commit            = false;
        // A null or empty key is skipped and false is returned without writing. A null value
        // passed to putString removes the entry.
        if ((sharedPreferences != null) && (!TextUtils.isEmpty(key))) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            commit = editor.commit();
        }

        return commit;
    }

    public static boolean putLongPref(Context context, String key, long value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean           commit            = false;
        // Unlike putStringPref, the key is not checked for emptiness here.
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(key, value);
            commit = editor.commit();
        }

        return commit;
    }


    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // The caller's default is returned when the key is missing or no preferences object is
        // available.
        return sharedPreferences != null ? sharedPreferences.getBoolean(key, defaultValue) : defaultValue;
    }


    public static boolean putBooleanPref(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean           commit            = false;
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Same commit-and-report pattern as putLongPref.
            editor.putBoolean(key, value);
            commit = editor.commit();
        }

        return commit;
    }

}
