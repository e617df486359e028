package android.com.chargeprotect;

import android.com.chargeprotect.util.SharedPrefsUtils;
import android.content.Context;

/**
 * Switches of charge protect, on the keys PowerReceiver reads: smart charge (POWER_ON, off by
 * default) opens PowerActivity on power connected; the charge report (CHARGE_OFF, on by default)
 * records each charge and posts its notification.
 */
public class ChargeOff {

    public static boolean isOpenSmartCharge(Context context) {
        return SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.POWER_ON, false);
    }

    public static void openSmartCharge(Context context) {
        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.POWER_ON, true);
    }

    public static void closeSmartCharge(Context context) {
        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.POWER_ON, false);
    }

    public static boolean isOpenChargeReport(Context context) {
        return SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.CHARGE_OFF, true);
    }

    public static void openChargeReport(Context context) {
        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.CHARGE_OFF, true);
    }

    public static void closeChargeReport(Context context) {
        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.CHARGE_OFF, false);
    }
}
