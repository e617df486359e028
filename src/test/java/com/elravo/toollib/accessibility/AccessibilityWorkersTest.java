package com.elravo.toollib.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The workers drive the system settings screens through the accessibility service: force stop
 * (details screen, then the confirm dialog), clear cache (details, storage, clear cache), a late
 * screen of another app is left alone, a timeout moves on, removePendingMsg drops the queue; the
 * service reports each new top package; the permission checks.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityWorkersTest {
    private Application app;
    private AllInOneAccessibilityService service;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        install("com.example.game", "Game");
        install("com.example.chat", "Chat");
        service = Robolectric.setupService(AllInOneAccessibilityService.class);
        shadowOf(app).clearNextStartedActivities();
    }

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static AccessibilityNodeInfo node(String text, String viewId, boolean enabled) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setText(text);
        node.setViewIdResourceName(viewId);
        node.setEnabled(enabled);
        node.setClickable(true);
        return node;
    }

    private static AccessibilityNodeInfo screen(AccessibilityNodeInfo... children) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        for (AccessibilityNodeInfo child : children) {
            shadowOf(root).addChild(child);
        }
        return root;
    }

    private void show(AccessibilityNodeInfo root, String packageName, int type) {
        shadowOf(service).setRootInActiveWindow(root);
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(packageName);
        service.onAccessibilityEvent(event);
    }

    private void showSettings(AccessibilityNodeInfo root) {
        show(root, "com.android.settings", AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    private String nextDetailsPackage() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent.getData().getSchemeSpecificPart();
    }

    private SecurityWork listenedWorker() {
        SecurityWork worker = SafeWorkerAccessor.getSecurityworker();
        worker.setBoostListenter(new SecurityWork.BoosterListenter() {
            public void killOneStart() { calls.add("start"); }
            public void killOneFinish() { calls.add("finish"); }
            public void killFinish() { calls.add("done"); }
        });
        return worker;
    }

    @Test
    public void forceStopClicksButtonThenConfirmAndMovesOn() {
        SecurityWork worker = listenedWorker();
        worker.killApp("com.example.game");
        assertEquals("com.example.game", shadowOf(app.getSystemService(android.app.ActivityManager.class)).getBackgroundPackage());
        worker.killApp("com.example.chat");
        assertEquals("com.example.game", nextDetailsPackage());
        assertNull("the second app waits for the first", nextDetailsPackage());

        // a late details screen of another app is not touched
        AccessibilityNodeInfo otherStop = node("Force stop", null, true);
        showSettings(screen(node("Chat", null, true), otherStop));
        assertTrue(shadowOf(otherStop).getPerformedActions().isEmpty());

        AccessibilityNodeInfo forceStop = node("FORCE STOP", null, true);
        showSettings(screen(node("Game", null, true), forceStop));
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(forceStop).getPerformedActions());
        assertEquals(Collections.singletonList("start"), calls);

        AccessibilityNodeInfo ok = node("OK", "android:id/button1", true);
        showSettings(screen(node("Force stop?", null, true), ok));
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(ok).getPerformedActions());
        assertEquals("com.example.chat", nextDetailsPackage());

        // an app already stopped (button disabled) is done without a click
        AccessibilityNodeInfo disabled = node("Force stop", SettingsScreenWorker.SETTINGS_PACKAGE + ":id/force_stop_button", false);
        showSettings(screen(node("Chat", null, true), disabled));
        assertTrue(shadowOf(disabled).getPerformedActions().isEmpty());
        assertEquals(List.of("start", "finish", "start", "finish"), calls);

        worker.finish();
        assertEquals("done", calls.get(calls.size() - 1));
    }

    @Test
    public void timeoutMovesOnAndRemovePendingDropsTheQueue() {
        SecurityWork worker = listenedWorker();
        worker.killApp("com.example.game");
        worker.killApp("com.example.chat");
        nextDetailsPackage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("start", "finish", "start"), calls);
        assertEquals("com.example.chat", nextDetailsPackage());

        worker.killApp("com.example.game");
        worker.removePendingMsg();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(List.of("start", "finish", "start"), calls);
        assertNull(nextDetailsPackage());
        // a new run starts afresh
        worker.killApp("com.example.game");
        assertEquals("com.example.game", nextDetailsPackage());
    }

    @Test
    public void cleanCacheOpensStorageThenClearsCacheOfEachApp() {
        CleanCacheWorker worker = SafeWorkerAccessor.getCleanCleanCacheWorker();
        worker.clean();
        String first = nextDetailsPackage();
        assertEquals("Chat".equals(label(first)) ? "com.example.chat" : "com.example.game", first);

        AccessibilityNodeInfo storage = node("Storage & cache", null, false);
        storage.setClickable(false);
        AccessibilityNodeInfo row = screen(storage);
        row.setClickable(true);
        showSettings(screen(node(label(first), null, true), row));
        assertTrue(shadowOf(storage).getPerformedActions().isEmpty());
        assertEquals("the clickable row of the text is clicked",
                Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(row).getPerformedActions());

        AccessibilityNodeInfo clear = node("Clear cache", null, true);
        showSettings(screen(node("Clear storage", null, true), clear));
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(clear).getPerformedActions());
        String second = nextDetailsPackage();
        assertFalse(first.equals(second));
        assertTrue(second.startsWith("com.example."));
        worker.removePendingMsg();
    }

    private String label(String packageName) {
        return "com.example.chat".equals(packageName) ? "Chat" : "Game";
    }

    @Test
    public void serviceReportsEachNewTopPackage() {
        final List<String> tops = new ArrayList<>();
        AllInOneAccessibilityService.setTopPackageListener(new AllInOneAccessibilityService.TopPackageListener() {
            public void onTopPackageChanged(String packageName) { tops.add(packageName); }
        });
        show(screen(), "com.whatsapp", AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        show(screen(), "com.whatsapp", AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        show(screen(), "com.example.game", AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        show(screen(), "com.example.game", AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        AllInOneAccessibilityService.setTopPackageListener(null);
        assertEquals(List.of("com.whatsapp", "com.example.game"), tops);
        assertEquals("com.example.game", AllInOneAccessibilityService.getTopPackageName());
    }

    @Test
    public void permissionChecksNeedServiceSwitchAndOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        assertFalse(Util.canUseAccessibilityAndWindow(app));
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.other/.Service:" + new ComponentName(app, AllInOneAccessibilityService.class).flattenToShortString());
        assertTrue(Util.isAllInOneAccessibilityOn(app));
        assertTrue(Util.canCleanInternalCache(app));
        ShadowSettings.setCanDrawOverlays(false);
        assertTrue(Util.needRequestDrawOverlay(app));
        assertFalse(Util.canUseAccessibilityAndWindow(app));
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        ShadowSettings.setCanDrawOverlays(true);
        assertFalse(Util.isAllInOneAccessibilityOn(app));
    }
}
