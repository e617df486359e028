package com.cyleto.security.security.dialogs;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.security.util.GuideUtil;
import com.cyleto.security.security.util.PermissionHelper;
import com.elravo.toollib.accessibility.Util;

import butterknife.ButterKnife;

/**
 * Two-step permission guide for Android 7.1 and later. By default step 1 turns on the
 * accessibility service and step 2 allows drawing over other apps; with the extra
 * READ_PHONE_STATE the steps are the phone-state permission and usage access. Once both steps are
 * granted it finishes with RESULT_OK; the up arrow leaves without a result.
 */
public class NMR1GuideAccessibilityActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView guideTopBackground;
    ImageView upArrow;
    TextView guide1;
    TextView guide1Desc;
    Button openAccessibility;
    View divider;
    TextView guide2;
    TextView guide2Desc;
    Button openAlertWindow;

    private boolean phoneStateMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_accessibility);
        ButterKnife.bind(this);
        phoneStateMode = getIntent().getStringExtra("READ_PHONE_STATE") != null;
        if (phoneStateMode) {
            guide1.setText(R.string.start_guide_phone_state);
            guide1Desc.setText(R.string.start_guide_phone_state_desc);
            guide2.setText(R.string.start_guide_usage_access);
            guide2Desc.setText(R.string.start_guide_usage_access_desc);
        }
        upArrow.setOnClickListener(this);
        openAccessibility.setOnClickListener(this);
        openAlertWindow.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean step1 = phoneStateMode ? PermissionHelper.hasPhoneStatePermission(this) : Util.isAllInOneAccessibilityOn(this);
        boolean step2 = phoneStateMode ? PermissionHelper.hasUsageStatsPermission(this) : !Util.needRequestDrawOverlay(this);
        openAccessibility.setEnabled(!step1);
        openAlertWindow.setEnabled(!step2);
        if (step1 && step2) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.up_arrow:
                finish();
                break;
            case R.id.open_accessibility:
                if (phoneStateMode) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                } else {
                    GuideUtil.openAccessibilitySettings(this);
                }
                break;
            case R.id.open_alert_window:
                if (phoneStateMode) {
                    PermissionHelper.openUsageAccessSettings(this);
                } else {
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName())));
                }
                break;
            default:
                break;
        }
    }
}
