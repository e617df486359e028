package com.cyleto.security.security.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.security.base.BaseToolbarActivity;
import com.cyleto.security.security.util.CpuUsage;
import com.cyleto.security.security.util.DensityUtil;
import com.cyleto.security.security.util.RunningAppUtil;
import com.cyleto.security.security.util.StorageUtil;
import com.daldarel.adhub.AdManager;
import com.liulishuo.magicprogresswidget.MagicProgressBar;

import java.io.File;

/**
 * Phone information: CPU load, memory and storage use as bars with their figures, then the
 * Android version, IMEI and root state.
 */
public class PhoneInfoActivity extends BaseToolbarActivity {

    ImageView topBg;
    TextView tvTitleCpu;
    TextView tvInfoCpu;
    MagicProgressBar pbCpu;
    ImageView imageView2;
    TextView tvTitleRam;
    TextView tvInfoRam;
    MagicProgressBar pbRam;
    TextView tvInfoSdcard;
    TextView tvTitleStorage;
    TextView tvInfoStorage;
    MagicProgressBar pbStorage;
    LinearLayout llInfoTop;
    TextView tvBasicInformation;
    TextView tvTitleSystemOsVersion;
    TextView tvSystemOsVersion;
    TextView tvTitleImei;
    TextView tvImei;
    TextView tvTitleRootState;
    TextView tvRootState;
    LinearLayout adView;
    LinearLayout layoutRecomendAd;
    ImageButton rightButton;
    TextView toolbarTitle;
    ImageButton liftButton;
    RelativeLayout toolbar;
    ViewGroup adContainer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarTitle.setText(getResources().getString(R.string.phone_info));
        rightButton.setImageResource(R.drawable.return_btn_write);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showMemory();
        showStorage();
        tvSystemOsVersion.setText("Android " + Build.VERSION.RELEASE);
        tvImei.setText(getImei());
        tvRootState.setText(isRooted() ? R.string.phone_info_rooted : R.string.phone_info_not_rooted);
        showCpu();
        AdManager.getInstance().showNativeAd(this, R.layout.ad_small_native, adContainer, null, null);
    }

    private void showMemory() {
        long total = RunningAppUtil.getTotalMemory(this);
        long used = total - RunningAppUtil.getAvailableMemory(this);
        tvInfoRam.setText(DensityUtil.formatSize(used) + "/" + DensityUtil.formatSize(total));
        pbRam.setSmoothPercent(total > 0 ? (float) used / total : 0);
    }

    private void showStorage() {
        long total = StorageUtil.getTotalStorageBytes();
        long used = total - StorageUtil.getAvailableStorageBytes();
        tvInfoStorage.setText(DensityUtil.formatSize(used) + "/" + DensityUtil.formatSize(total));
        pbStorage.setSmoothPercent(total > 0 ? (float) used / total : 0);
        File sdcard = Environment.getExternalStorageDirectory();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && sdcard != null) {
            StatFs stat = new StatFs(sdcard.getPath());
            tvInfoSdcard.setText(DensityUtil.formatSize(stat.getTotalBytes() - stat.getAvailableBytes()) + "/" + DensityUtil.formatSize(stat.getTotalBytes()));
        } else {
            tvInfoSdcard.setText(R.string.phone_info_unknown);
        }
    }

    /** CpuUsage samples /proc/stat over 360 ms, so it runs off the main thread. */
    private void showCpu() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final float usage = CpuUsage.getCpuUsage();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || tvInfoCpu == null) {
                            return;
                        }
                        float percent = Float.isNaN(usage) ? 0 : usage;
                        tvInfoCpu.setText(Math.round(percent * 100) + "%");
                        pbCpu.setSmoothPercent(percent);
                    }
                });
            }
        }).start();
    }

    private String getImei() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {
            imei = tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            // without READ_PHONE_STATE (or on Android 10 and later) the IMEI is not readable
        }
        return imei == null || imei.length() == 0 ? getString(R.string.phone_info_unknown) : imei;
    }

    private static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
