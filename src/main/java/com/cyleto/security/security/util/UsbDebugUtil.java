package com.cyleto.security.security.util;

import android.content.Context;
import android.provider.Settings;

public class UsbDebugUtil {

    /**
     * True while "USB debugging" (adb) is switched on in the developer settings.
     */
    public static boolean isUsbDebuggingEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }
}
