/*
 * Shows a bottom guide dialog with an open-now button. Tapping it sends the user to the system
 * accessibility settings, starts NotificationSettingsDetailsService with the action
 * "show_float_window", and then dismisses the dialog.
 */
package com.cyleto.security.security.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import com.cyleto.security.R;
import com.cyleto.security.security.dialogs.GuideDialog;
import com.cyleto.notification.service.NotificationSettingsDetailsService;

public class GuideUtil {

    public GuideUtil() {
    }

    public static void showGuideDialog(final Context context) {
        View guideView = LayoutInflater.from(context).inflate(R.layout.guide_dialog_bottom, null);
        final GuideDialog dialog = new GuideDialog(context);
        // The dialog gets enter duration 500, exit duration 200 and cancel-on-outside-touch before
        // it is shown.
        dialog.setContent(guideView).setEnterDuration(500).setExitDuration(200).setCancelableOutside(true).show();
        guideView.findViewById(R.id.btn_opennow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAccessibilitySettings(context);
                dialog.dismiss();
            }
        });
    }

    public static void openAccessibilitySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        context.startActivity(intent);
        // The service is started right after the settings activity is launched, so both run. The
        // service receives only the action string, with no extras.
        startFloatWindowService(context);
    }

    public static void startFloatWindowService(Context context) {
        Intent mServiceIntent = new Intent(context, NotificationSettingsDetailsService.class);
        mServiceIntent.setAction("show_float_window");
        context.startService(mServiceIntent);
    }
}
