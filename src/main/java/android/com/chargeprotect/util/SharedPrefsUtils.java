/*
 * Static helpers that read and write the app's default SharedPreferences, plus the key names the
 * rest of the app uses. When a key is absent, getters return the caller's default, or null for
 * strings. The set...Preference setters write with commit and return whether it succeeded, while
 * setLongPreferenceAsync, clearKey and savePhoneRamTotalSize use apply and return nothing. A few
 * helpers wrap single keys such as the cooler timestamp, the first-launch flag and the one-key
 * shortcut flag. All values share one preference file, so two fields holding the same string would
 * read and write the same value.
 */
package android.com.chargeprotect.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefsUtils {

    /**
     * Each field holds a key string; reader and writer must use the same field, since the stored
     * data is found only by that string.
     */
    public static String KEY_SAVE_MODE = "KEY_SAVE_MODE";

    public static String KEY_SMART_WIFI = "KEY_SMART_WIFI";
    public static  String KEY_SMART_MOBILE_DATA = "KEY_SMART_MOBILE_DATA";
    public static  String kEY_SMART_SYNC = "kEY_SMART_SYNC";
    public static  String KEY_SMART_BLUETOOTH = "KEY_SMART_BLUETOOTH";

    public static  String KEY_SMART_OPTIMIZATION = "KEY_SMART_OPTIMIZATION";
    public static  String KEY_SMART_BY_POWER = "KEY_SMART_BY_POWER";
    public static  String KEY_SMART_BY_TIME = "KEY_SMART_BY_TIME";
    public static  String KEY_SMART_WHEN_CHARGE = "KEY_SMART_WHEN_CHARGE";
    public static  String KEY_LIST_SAVE_MODE =  "KEY_LIST_SAVE_MODE";

    public static  String KEY_CURRENT_MODE =  "KEY_CURRENT_MODE";
    public static  String KEY_LIST_LOCK =  "KEY_LIST_LOCK";
    public static  String KEY_POWER_LIST =  "KEY_POWER_LIST";

    public static  String KEY_BLE_INTERVAL =  "KEY_BLE_INTERVAL";
    public static  String KEY_SYNC_INTERVAL =  "KEY_SYNC_INTERVAL";
    public static  String KEY_SYNC_DURATION =  "KEY_SYNC_DURATION";

    public static  String KEY_SMART_BY_POWER_LEVEL =  "KEY_SMART_BY_POWER_LEVEL";

    /**
     * The stored key string differs from the field name; saved data lives under the string value,
     * so changing it would lose existing settings.
     */
    public static  String KEY_DURING_WHEN_CHARGE =  "KEY_SAVE_MODE_WHEN_CHARGE";

    public static  String KEY_IS_AFTER_WHEN_CHARGE =  "KEY_IS_AFTER_WHEN_CHARGE";

    public static  String KEY_BY_TIME =  "KEY_BY_TIME";

    public static  String KEY_AFTER_WHEN_CHARGE =  "KEY_AFTER_WHEN_CHARGE";

    public static  String KEY_LIST_BATTERY =  "KEY_LIST_BATTERY";

    public static  String KEY_BATTERY_TRACK =  "KEY_BATTERY_TRACK";

    /**
     * This lowercase key is the one saveLastCoolerTime writes and getLastCoolerTime reads.
     */
    public static  String LAST_COOLER_TIEMSTAMP = "last_cooler_time_stamp";

    public static  final String START_TIME = "START_TIME";
    public static  final String END_TIME = "END_TIME";
    public static  String LAST_HOME_OPTIMIZE_TIEMSTAMP = "LAST_HOME_OPTIMIZE_TIEMSTAMP";

    public static  String KEY_LIST_SMART_BY_TIME =  "KEY_LIST_SMART_BY_TIME";

    /**
     * The field name and the stored key string differ; saved values sit under the string shown
     * here.
     */
    public static  String KEY_TYPE_TEMP_UNIT =  "KEY_TEMP";

    public static  String KEY_RESTORE_ADJUST =  "KEY_RESTORE_ADJUST";
    public static  String KEY_DISPLAY_SUSPENSION =  "KEY_DISPLAY_SUSPENSION";

    public static  String KEY_SHOW_DESKTOP =  "KEY_SHOW_DESKTOP";
    public static  String KEY_SHOW_STATUS_BAR =  "KEY_SHOW_STATUS_BAR";

    public static  String KEY_HIGHER_TEMP =  "KEY_HIGHER_TEMP";

    public static  String KEY_LOW_POWER =  "KEY_LOW_POWER";

    public static  String KEY_LAUNCHER_APP =  "KEY_LAUNCHER_APP";

    public static  String KEY_REMINDER_APP =  "KEY_REMINDER_APP";
    public static  String KEY_TIME_REMINDER_APP =  "KEY_TIME_REMINDER_APP";
    public static  String KEY_LIST_NOTIFICATION_SETTING =  "KEY_LIST_NOTIFICATION_SETTING";

    public static  String KEY_IS_BATTERY_INFO_NOTIFICATION =  "KEY_IS_BATTERY_INFO_NOTIFICATION";

    public static  String KEY_IS_SYSTEM_TOOGLE_NOTIFICATION =  "KEY_IS_SYSTEM_TOOGLE_NOTIFICATION";

    public static  String KEY_DISCHARGING_SPEED =  "KEY_DISCHARGING_SPEED";
    public static  String KEY_CHARGING_AC_SPEED =  "KEY_CHARGING_AC_SPEED";
    public static  String KEY_CHARGING_USB_SPEED =  "KEY_CHARGING_USB_SPEED";
    public static  String KEY_CHARGING_WL_SPEED =  "KEY_CHARGING_WL_SPEED";

    public static  String KEY_DISCHARGING_SPEED_MM =  "KEY_DISCHARGING_SPEED_MM";
    public static  String KEY_CHARGING_AC_SPEED_MM =  "KEY_CHARGING_AC_SPEED_MM";
    public static  String KEY_CHARGING_USB_SPEED_MM =  "KEY_CHARGING_USB_SPEED_MM";
    public static  String KEY_CHARGING_WL_SPEED_MM =  "KEY_CHARGING_WL_SPEED_MM";

    public static  String KEY_DISCHARGING_SPEED_MM25 =  "KEY_DISCHARGING_SPEED_MM25";
    public static  String KEY_CHARGING_AC_SPEED_MM25 =  "KEY_CHARGING_AC_SPEED_MM25";
    public static  String KEY_CHARGING_USB_SPEED_MM25 =  "KEY_CHARGING_USB_SPEED_MM25";
    public static  String KEY_CHARGING_WL_SPEED_MM25 =  "KEY_CHARGING_WL_SPEED_MM25";

    public static  String LAST_CLEAR_JUNK_TIEMSTAMP = "last_clear_junk_stamp";
    public static  String KEY_HISTORY_SLOP_UPTIME ="KEY_HISTORY_SLOP_UPTIME";

    public static  String LAST_BOOST_EXTEND_SAVE_TIME = "last_boost_extend_save_time";

    public static  String LAST_BOOST_EXTEND_DURATION = "last_boost_extend_duration";

    /**
     * In milliseconds: 1000*60*5 = 300000 and 1000*60*60 = 3600000, both well within int range.
     */
    public static  int    LAST_BOOST_TIME_INTERVAL = 1000 * 60 *5;//5分钟
    public static  int    LAST_ClEAN_TIME_INTERVAL = 1000 * 60 *60;//60分钟
    public static  int    LAST_COOLER_TIME_INTERVAL = 1000 * 60 *5;//5分钟
    public static  String LAST_BOOST_TIMESTAMP = "last_boost_time_stamp";
    public static  String LAST_BOOST_EXTEND_TIME = "last_boost_extend_time";

    /**
     * 充电通知
     */
    /** 通知允许和取消 */
    public static final String CHARGE_OFF = "CHARGE_OFF";
    /** 充电开始时间 */
    public static final String CHARGE_START_TIME = "CHARGE_START_TIME";
    /** 充电开始电量 */
    public static final String CHARGE_START = "CHARGE_START";
    /** 充电结束电量 */
    public static final String CHARGE_END = "CHARGE_END";
    /** 充电结束时间 */
    public static final String CHARGE_END_TIME = "CHARGE_END_TIME";
    /** 充满需要的时间 */
    public static final String CHARGE_FULL_TIME = "CHARGE_FULL_TIME";
    /** 屏幕亮屏时间 */
    public static final String SCREEN_TIME = "SCREEN_TIME";
    /** 关屏通知 */
    public static final String POWER_ON = "POWER_ON";
    /** 流量监控通知 */
    public static final String TRAFFIC_ON = "TRAFFIC_ON";

    /** 总内存大小的键 */
    public static final String PHONE_RAM_TOTAL_SIZE = "ram_size";


    /**
     * createOneKeyShortcut sets this key to true, and isCreateOneKeyShortcut reads it with a false
     * default.
     */
    public static final String ONE_KEY_WIDGET = "one_key_widget";

    public static final String FIRST_SCAN = "FIRST_SCAN";

    /** 崩溃信息 */
    public static final String KEY_MESSAGE = "KEY_MESSAGE";

    /** 强力加速开始前的内存 */
    public static final String SCREEN_START = "SCREEN_START";

    /** 强力加速最大的数字 */
    public static final String MAX_NUM = "MAX_NUM";

    /** 上次美化. 时间戳*/
    public static final String LAST_COOLER_TIME = "last_cooler_time";



    /** 清理第一次安装后再次启动的状态 */
    public static final String CLEAN_DATA = "CLEAN_DATA";

    /** 关屏通知栏 */
    public static final String NOTIFICATION_OFF = "NOTIFICATION_OFF";

    /** 流量通知栏 */
    public static final String NOTIFICATION_TRAFFIC = "NOTIFICATION_TRAFFIC";
    /** 第一次启动的状态 */
    public static final String FIRST_LAUNCH = "first_launch";

    // 每天提醒通知栏的状态
    public static final String NOTIFICATION_ONEDAY = "NOTIFICATION_ONEDAY";

    public static String KEY_TIME_SCREEN_OUT= "key_time_screen_out";

    /**
     * The private constructor stops instantiation from outside; every member is static.
     */
    private SharedPrefsUtils() {
    }

    /**
     * Returns null both for a missing key and when prefs is null, so callers must check for null.
     */
    public static String getStringPreference(Context context, String key) {
        SharedPreferences prefs = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if(prefs != null){
            return prefs.getString(key, null);
        }else{
            return null;
        }
    }

    /**
     * Returns the result of commit, true only once the value is written; a null or empty key skips
     * the write and returns false.
     */
    public static boolean setStringPreference(Context context, String key,
                                              String val) {
        SharedPreferences prefs = null;
        boolean result = false;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Of the setters, only this one rejects an empty key.
        if (prefs != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, val);
            // commit writes synchronously on the calling thread and reports success; the float,
            // long, int and boolean setters work the same way.
            result = editor.commit();
        }
        return result;
    }

    /**
     * Returns defValue when the key is absent; a key stored as another type makes getFloat throw
     * ClassCastException.
     */
    public static float getFloatPreference(Context context, String key,
                                           float defValue) {
        SharedPreferences prefs = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != null) {
            return prefs.getFloat(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * PowerReceiver stores -1f through this method as its 'no value' marker for CHARGE_START and
     * CHARGE_END.
     */
    public static boolean setFloatPreference(Context context, String key,
                                             float val) {
        SharedPreferences prefs = null;
        boolean result = false;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putFloat(key, val);
            result = editor.commit();
        }
        return result;
    }

    /**
     * PowerReceiver reads CHARGE_START_TIME with defValue -1, so a missing key and the reset
     * marker behave alike.
     */
    public static long getLongPreference(Context context, String key,
                                         long defValue) {
        SharedPreferences prefs = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != null) {
            return prefs.getLong(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * Synchronous write; PowerReceiver calls this several times in a row, and each call is a
     * separate commit.
     */
    public static boolean setLongPreference(Context context, String key,
                                            long val) {
        SharedPreferences prefs = null;
        boolean result = false;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, val);
            result = editor.commit();
        }
        return result;
    }

    /**异步保存*/
    public static void setLongPreferenceAsync(Context context, String key,long val) {
        SharedPreferences prefs = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, val);
            editor.apply();
        }
    }

    /**
     * Returns defValue for a missing key; a value stored as another type makes getInt throw.
     */
    public static int getIntegerPreference(Context context, String key,
                                           int defValue) {
        SharedPreferences prefs = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != null) {
            return prefs.getInt(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * Same synchronous commit pattern as the other typed setters.
     */
    public static boolean setIntegerPreference(Context context, String key,
                                               int val) {
        SharedPreferences prefs = null;
        boolean result = false;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, val);
            result = editor.commit();
        }
        return result;
    }

    /**
     * The default decides behavior for unset flags: PowerReceiver reads POWER_ON with false and
     * CHARGE_OFF with true.
     */
    public static boolean getBooleanPreference(Context context, String key,
                                               boolean defValue) {
        SharedPreferences prefs = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (prefs != null) {
            return prefs.getBoolean(key, defValue);
        } else {
            return defValue;
        }
    }

    /**返回锁屏列表  */
    public static List<String> getListPreferenceLockLists(Context context) {
        SharedPreferences prefs = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // KEY_LIST_LOCK holds the whole list as one string joined by '#'; a missing key gives an
        // empty list.
        List<String> mList = new ArrayList<String>();
        String strValue =null;
        if (prefs != null) {
            strValue = getStringPreference(context, KEY_LIST_LOCK);
            if(strValue != null){
                // '#' has no special meaning in a regex, so the split is literal; "a#b#" gives [a,
                // b] because trailing empty strings are dropped, and "" gives one empty entry.
                String[] results = strValue.split("#");
                if(results != null){
                    for(String str:results){
                        mList.add(str);
                    }
                }
            }
        }

            return mList;
    }

    /**
     * Writes with commit and returns its result; this is how CHARGE_OFF and POWER_ON get values
     * other than their defaults.
     */
    public static boolean setBooleanPreference(Context context, String key,
                                               boolean val) {
        SharedPreferences prefs = null;
        boolean result = false;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, val);
            result = editor.commit();
        }
        return result;
    }

    /**
     * The parameter order is key then context, the reverse of the other methods; the removal uses
     * apply, so it reaches disk in the background.
     */
    public static void clearKey(String key,Context mContext){
        SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    /** 设置上次美化时间戳 */
    public static void saveLastCoolerTime(Context context, long time) {
        // Writes under LAST_COOLER_TIEMSTAMP with commit, the same key getLastCoolerTime reads.
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(LAST_COOLER_TIEMSTAMP, time);
        editor.commit();
    }

    /** 获取上次美化时间戳 */
    public static long getLastCoolerTime(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Returns 0 when no time has been saved.
        return sp.getLong(LAST_COOLER_TIEMSTAMP, 0);
    }

    /** 存储总运存大小 */
    public static void savePhoneRamTotalSize(Context context, long ramTotalSize) {
        // Saved with apply under the key "ram_size", so the write reaches disk in the background.
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(PHONE_RAM_TOTAL_SIZE, ramTotalSize);
        editor.apply();
    }

    /** 设置第一次启动の状态 */
    public static void setFirstLaunchState(Context context, boolean state) {
        // Synchronous commit; getFirstLaunchState reads the same key.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(FIRST_LAUNCH, state);
        editor.commit();
    }

    /** 获取第一次启动の状态 */
    public static boolean getFirstLaunchState(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so a fresh install reports a first launch until false is stored.
        return sp.getBoolean(FIRST_LAUNCH, true);
    }


    /** 创建一键加速桌面快捷方式 */
    public static void createOneKeyShortcut(Context context) {
        // Only ever writes true; removing the key with clearKey brings isCreateOneKeyShortcut back
        // to its false default.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(ONE_KEY_WIDGET, true);
        editor.commit();
    }

    /** 是否创建一键加速桌面快捷方式 */
    public static boolean isCreateOneKeyShortcut(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns false until createOneKeyShortcut has run.
        return sp.getBoolean(ONE_KEY_WIDGET, false);
    }


}
