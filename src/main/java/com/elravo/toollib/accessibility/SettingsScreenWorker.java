package com.elravo.toollib.accessibility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.LinkedList;

/**
 * Base of the workers that go through a system settings screen for one package after another. For
 * each package it opens the app details screen and waits: while it is the active worker,
 * AllInOneAccessibilityService hands it each event of the settings app, and the worker clicks
 * through the screen (onScreen). When its last click is done, or the timeout passes, it moves on
 * to the next package of its queue.
 */
abstract class SettingsScreenWorker {
    static final String SETTINGS_PACKAGE = "com.android.settings";
    private static final int MSG_TIMEOUT = 1;

    private static SettingsScreenWorker activeWorker;

    protected final Context context;
    private final long timeoutMillis;
    private final LinkedList<String> queue = new LinkedList<>();
    /** Package being handled, null when idle. */
    protected String currentPackage;
    /** Step of the current package on the settings screen, 0 at the app details screen. */
    protected int step;

    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_TIMEOUT) {
                endCurrent();
            }
            return true;
        }
    });

    SettingsScreenWorker(Context context, long timeoutMillis) {
        this.context = context.getApplicationContext();
        this.timeoutMillis = timeoutMillis;
    }

    static void dispatch(AllInOneAccessibilityService from, AccessibilityEvent event) {
        SettingsScreenWorker worker = activeWorker;
        if (worker == null || worker.currentPackage == null || event.getPackageName() == null
                || !SETTINGS_PACKAGE.equals(event.getPackageName().toString())) {
            return;
        }
        AccessibilityNodeInfo root = from.getRootInActiveWindow();
        if (root == null) {
            root = event.getSource();
        }
        if (root != null && worker.onScreen(root)) {
            worker.endCurrent();
        }
    }

    /** Works on the settings screen shown; true once the package is done. */
    protected abstract boolean onScreen(AccessibilityNodeInfo root);

    protected void onPackageStart(String packageName) {
    }

    protected void onPackageDone(String packageName) {
    }

    protected void enqueue(String packageName) {
        queue.add(packageName);
        if (currentPackage == null) {
            next();
        }
    }

    private void next() {
        currentPackage = queue.poll();
        if (currentPackage == null) {
            return;
        }
        step = 0;
        activeWorker = this;
        onPackageStart(currentPackage);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", currentPackage, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutMillis);
    }

    private void endCurrent() {
        handler.removeMessages(MSG_TIMEOUT);
        String done = currentPackage;
        currentPackage = null;
        onPackageDone(done);
        next();
    }

    /** Drops the queued packages and the pending timeout; the package on screen is left as it is. */
    public void removePendingMsg() {
        handler.removeCallbacksAndMessages(null);
        queue.clear();
        currentPackage = null;
        if (activeWorker == this) {
            activeWorker = null;
        }
    }

    public void finish() {
        removePendingMsg();
    }

    /** The label shown on the app details screen of the package. */
    protected String appLabel(String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /** A string of the settings app by resource name, in the phone's language, else the English one. */
    protected String settingsText(String name, String english) {
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(SETTINGS_PACKAGE);
            int id = res.getIdentifier(name, "string", SETTINGS_PACKAGE);
            if (id != 0) {
                return res.getString(id);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return english;
    }

    /** First node, depth first, whose view id is viewId or whose text is one of texts (any case). */
    protected static AccessibilityNodeInfo findNode(AccessibilityNodeInfo node, String viewId, String... texts) {
        if (node == null) {
            return null;
        }
        if (viewId != null && viewId.equals(node.getViewIdResourceName())) {
            return node;
        }
        CharSequence text = node.getText();
        if (text != null) {
            for (String t : texts) {
                if (t.equalsIgnoreCase(text.toString().trim())) {
                    return node;
                }
            }
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findNode(node.getChild(i), viewId, texts);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the node, or its nearest clickable parent (a text inside a list row). */
    protected static void click(AccessibilityNodeInfo node) {
        AccessibilityNodeInfo target = node;
        while (target != null && !target.isClickable()) {
            target = target.getParent();
        }
        (target != null ? target : node).performAction(AccessibilityNodeInfo.ACTION_CLICK);
    }
}
