package com.elravo.toollib.accessibility;

import android.app.ActivityManager;
import android.content.Context;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Force-stops apps one after another: killApp kills the package's background processes at once and
 * queues it; for each package in turn the worker opens its app details screen, where the
 * accessibility service clicks "Force stop" and then the OK of the confirm dialog. A package whose
 * button is disabled is already stopped.
 */
public class BoostWorker extends SettingsScreenWorker {
    private static final long KILL_TIMEOUT = 5000;
    private static final int STEP_CONFIRM = 1;

    BoostWorker(Context context) {
        super(context, KILL_TIMEOUT);
    }

    public void killApp(String packageName) {
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(packageName);
        enqueue(packageName);
    }

    @Override
    protected boolean onScreen(AccessibilityNodeInfo root) {
        if (step == 0) {
            // only the details screen of this package: a late event of the one before is skipped
            if (findNode(root, null, appLabel(currentPackage)) == null) {
                return false;
            }
            AccessibilityNodeInfo forceStop = findNode(root, SETTINGS_PACKAGE + ":id/force_stop_button",
                    settingsText("force_stop", "Force stop"));
            if (forceStop == null) {
                return false;
            }
            if (!forceStop.isEnabled()) {
                return true;
            }
            click(forceStop);
            step = STEP_CONFIRM;
            return false;
        }
        AccessibilityNodeInfo ok = findNode(root, "android:id/button1");
        if (ok == null) {
            return false;
        }
        click(ok);
        return true;
    }
}
