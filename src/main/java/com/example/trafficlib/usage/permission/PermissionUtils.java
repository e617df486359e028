/*
 * Static checks for two permissions that the traffic code depends on: the READ_PHONE_STATE runtime
 * permission and the usage-stats app op.
 */
package com.example.trafficlib.usage.permission;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {

    public static boolean hasPhoneStatePermission( Context context ){
        try {
            int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if( permission != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }catch(Exception e){
            // If the check itself throws, the trace is printed and the method falls through to
            // return true.
            e.printStackTrace();
        }
        return true;
    }

    public static boolean hasUsageStatsPermission(Context context) {
        // Below API 23 the method reports true without asking AppOpsManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
        // Only MODE_ALLOWED counts, so MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give false.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

}
