package com.cyleto.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import com.cyleto.notification.service.NotificationSettingsDetailsService;
import com.cyleto.security.security.dialogs.NMR1GuideAccessibilityActivity;
import com.elravo.toollib.accessibility.AllInOneAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/**
 * The permission guide the boost, clean, battery and traffic jobs open: it returns RESULT_OK only
 * once both of its steps are granted.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideAccessibilityTest {

    @Test
    public void accessibilityAndOverlayStepsThenOk() {
        ActivityController<NMR1GuideAccessibilityActivity> controller =
                Robolectric.buildActivity(NMR1GuideAccessibilityActivity.class).setup();
        NMR1GuideAccessibilityActivity guide = controller.get();
        assertFalse(guide.isFinishing());

        guide.findViewById(R.id.open_accessibility).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
        Intent floatWindow = shadowOf(guide).getNextStartedService();
        while (!NotificationSettingsDetailsService.class.getName().equals(floatWindow.getComponent().getClassName())) {
            floatWindow = shadowOf(guide).getNextStartedService();
        }
        assertEquals("show_float_window", floatWindow.getAction());

        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, AllInOneAccessibilityService.class).flattenToString());
        controller.pause().resume();
        assertFalse("overlay still missing", guide.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
    }

    @Test
    public void phoneStateAndUsageStepsThenOk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NMR1GuideAccessibilityActivity.class)
                .putExtra("READ_PHONE_STATE", "READ_PHONE_STATE");
        Context app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        ActivityController<NMR1GuideAccessibilityActivity> controller =
                Robolectric.buildActivity(NMR1GuideAccessibilityActivity.class, intent).setup();
        NMR1GuideAccessibilityActivity guide = controller.get();

        guide.findViewById(R.id.open_accessibility).performClick();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(guide).getLastRequestedPermission().requestedPermissions[0]);
        guide.findViewById(R.id.open_alert_window).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());

        shadowOf(guide.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        controller.pause().resume();
        assertFalse("usage access still missing", guide.isFinishing());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), guide.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        controller.pause().resume();
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
    }
}
