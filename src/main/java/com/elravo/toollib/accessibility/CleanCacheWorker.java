package com.elravo.toollib.accessibility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Clears the internal cache of every installed third-party app: for each one it opens the app
 * details screen, where the accessibility service opens "Storage" and clicks "Clear cache". A
 * disabled button means there is no cache.
 */
public class CleanCacheWorker extends SettingsScreenWorker {
    private static final long CLEAN_TIMEOUT = 6000;
    private static final int STEP_CLEAR = 1;

    CleanCacheWorker(Context context) {
        super(context, CLEAN_TIMEOUT);
    }

    public void clean() {
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(context.getPackageName())) {
                enqueue(info.packageName);
            }
        }
    }

    @Override
    protected boolean onScreen(AccessibilityNodeInfo root) {
        if (step == 0) {
            if (findNode(root, null, appLabel(currentPackage)) == null) {
                return false;
            }
            AccessibilityNodeInfo storage = findNode(root, null,
                    settingsText("storage_settings_for_app", "Storage & cache"),
                    settingsText("storage_label", "Storage"));
            if (storage == null) {
                return false;
            }
            click(storage);
            step = STEP_CLEAR;
            return false;
        }
        AccessibilityNodeInfo clear = findNode(root, SETTINGS_PACKAGE + ":id/clear_cache_button",
                settingsText("clear_cache_btn_text", "Clear cache"));
        if (clear == null) {
            return false;
        }
        if (clear.isEnabled()) {
            click(clear);
        }
        return true;
    }
}
