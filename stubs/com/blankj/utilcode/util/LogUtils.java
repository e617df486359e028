// Stand-in for com.blankj.utilcode.util.LogUtils (AndroidUtilCode 1.9.0, not served): debug log only.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(Object contents) {
        Log.d(TAG, String.valueOf(contents));
    }
}
