/*
 * Reports whether the app may draw over other apps.
 */
package com.cyleto.security.security.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;

public class OverlayPermission {
    public OverlayPermission() {
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasOverlayPermission(@NonNull Context context) {
        // The setting is queried only from API 25 (N_MR1) on. On any older release the method
        // returns true without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

}
