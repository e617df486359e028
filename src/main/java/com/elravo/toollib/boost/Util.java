/*
 * Reads ApplicationInfo.FLAG_STOPPED by reflection when the class loads, falling back to 0 when it
 * can't be read. Also looks up a pid by exact process name.
 */
package com.elravo.toollib.boost;

import android.app.ActivityManager;
import android.content.Context;

import java.lang.reflect.Field;

public class Util {
    public static int FLAG_STOPPED = 0;

    static {
        Class<?> appInfo;
        try {
            appInfo = Class.forName("android.content.pm.ApplicationInfo");
            Field flagField = appInfo.getField("FLAG_STOPPED");
            // The field is static, so the object passed to getInt is ignored.
            FLAG_STOPPED = flagField.getInt(appInfo);
        } catch (Exception e) {
            FLAG_STOPPED = 0;
        }
    }

    public static int getPidByAppName(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Returns -1 when no process runs under that exact name; the process list is fetched
        // twice, once for the null check and once for the loop.
        if (am.getRunningAppProcesses() != null) {

            for (ActivityManager.RunningAppProcessInfo mActivityManager : am.getRunningAppProcesses()) {
                // 找到匹配的进程
                if (mActivityManager.processName.equals(packageName)) {

                    return mActivityManager.pid;

                }
            }
        }
        return -1;

    }
}
