package com.elravo.toollib.accessibility;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Permission checks for the accessibility workers: the service must be switched on in the system
 * accessibility settings, and the overlay window needs the draw-over-apps permission.
 */
public class Util {

    public static boolean isAllInOneAccessibilityOn(Context context) {
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (services == null) {
            return false;
        }
        ComponentName own = new ComponentName(context, AllInOneAccessibilityService.class);
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(services);
        while (splitter.hasNext()) {
            if (own.equals(ComponentName.unflattenFromString(splitter.next()))) {
                return true;
            }
        }
        return false;
    }

    public static boolean needRequestDrawOverlay(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context);
    }

    public static boolean canUseAccessibilityAndWindow(Context context) {
        return isAllInOneAccessibilityOn(context) && !needRequestDrawOverlay(context);
    }

    /**
     * Internal caches are cleared through the app storage screens, so it needs what the overlay
     * workers need.
     */
    public static boolean canCleanInternalCache(Context context) {
        return canUseAccessibilityAndWindow(context);
    }
}
