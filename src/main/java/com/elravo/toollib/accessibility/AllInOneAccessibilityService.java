package com.elravo.toollib.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * The one accessibility service of the app. It keeps the package of the window on top (from
 * window-state events) for the app lock, tells the registered TopPackageListener of each new top
 * package, and hands every event to the worker that is driving a settings screen (force stop,
 * clear cache).
 */
public class AllInOneAccessibilityService extends AccessibilityService {

    public interface TopPackageListener {
        void onTopPackageChanged(String packageName);
    }

    private static String topPackageName;
    private static TopPackageListener topPackageListener;

    public static String getTopPackageName() {
        return topPackageName;
    }

    public static void setTopPackageListener(TopPackageListener listener) {
        topPackageListener = listener;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getPackageName() != null) {
            String packageName = event.getPackageName().toString();
            if (!packageName.equals(topPackageName)) {
                topPackageName = packageName;
                if (topPackageListener != null) {
                    topPackageListener.onTopPackageChanged(packageName);
                }
            }
        }
        SettingsScreenWorker.dispatch(this, event);
    }

    @Override
    public void onInterrupt() {
    }
}
