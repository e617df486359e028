/*
 * Shows mobile traffic for one app, both as totals and for today. The uid comes from the "uid"
 * extra and the figures come from two maps supplied by the DataTrafficMonitor singleton. The
 * "packagename" extra drives the app-details and uninstall buttons. onCreate must fetch the
 * PackageManager and the monitor first, then run readIntentExtras to fill the uid, package name
 * and both maps, and only then run showTrafficStats, which uses all of them.
 */
package com.cyleto.security.trafficstat.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.trafficlib.usage.service.DataTrafficMonitor;
import com.example.trafficlib.stats.TrafficData;
import com.example.trafficlib.stats2.PackageUtils;
import com.example.trafficlib.stats2.TrafficFormatter;
import com.cyleto.security.R;
import com.cyleto.security.security.base.BaseToolbarActivity;
import com.daldarel.adhub.AdManager;

import java.util.Map;

/**
 * 独立app详情界面
 */

public class TrafficsDetailActivity extends BaseToolbarActivity {

    @BindView(R.id.detail_img)
    ImageView detailImg;
    @BindView(R.id.detail_name)
    TextView detailName;
    @BindView(R.id.detail_des1)
    TextView detailDes1;
    @BindView(R.id.detail_des2)
    TextView detailDes2;
    @BindView(R.id.detail_linear)
    LinearLayout detailLinear;
    @BindView(R.id.detail_shutdown)
    Button detailShutdown;
    @BindView(R.id.detail_uninstall)
    Button detailUninstall;
    @BindView(R.id.detail_des3)
    TextView detailDes3;
    @BindView(R.id.detail_des4)
    TextView detailDes4;
    @BindView(R.id.screen_time)
    TextView screenTime;
    @BindView(R.id.cpu_time)
    TextView cpuTime;
    @BindView(R.id.upload_data)
    TextView uploadData;
    @BindView(R.id.down_data)
    TextView downData;
    @BindView(R.id.ten_line)
    View tenLine;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.right_button)
    ImageButton rightButton;
    @BindView(R.id.lift_button)
    ImageButton liftButton;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.linear_ad)
    LinearLayout linearAd;

    /**
     * Obtained once in onCreate; used only to fetch the two traffic maps.
     */
    private DataTrafficMonitor statsManager;

    /**
     * Falls back to 0 when the intent carries no "uid" extra.
     */
    private int uid;
    private String packageName;
    private PackageManager packageManager;

    /**
     * primaryStats holds getUidTraffic results and secondaryStats holds getTodayTraffic results,
     * both keyed by uid.
     */
    private Map<Integer, TrafficData> primaryStats, secondaryStats;

    @Override
    public int getLayoutId() {
        return R.layout.activity_traffics_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取 PackageManager用来获取情报信息
        packageManager = getApplicationContext().getPackageManager();
        statsManager = DataTrafficMonitor.getInstance(this);

        initToolbar();
        readIntentExtras();
        showTrafficStats();

        loadAd();
    }

    private void initToolbar() {
        // Colours the toolbar with traff_bg, then sets the title and makes the right button finish
        // the activity.
        toolbar.setBackgroundColor(getResources().getColor(R.color.traff_bg));
        toolbarTitle.setText(R.string.traffic_detail);
        rightButton.setImageResource(R.drawable.return_btn_write);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        uid = intent.getIntExtra("uid", 0);
        packageName = intent.getStringExtra("packagename");
        // Both maps are fetched once here and not refreshed while the screen is open.
        primaryStats = statsManager.getUidTraffic();
        secondaryStats = statsManager.getTodayTraffic();
    }

    private void showTrafficStats() {
        // Icon and label are looked up by uid; the buttons below use the package-name extra
        // instead.
        detailImg.setImageDrawable(PackageUtils.getAppIcon(uid, packageManager));
        detailName.setText(PackageUtils.getAppLabel(packageManager, uid));

        // A uid with no traffic in a map yet shows zero bytes for it.
        if (!primaryStats.containsKey(uid)) primaryStats.put(uid, new TrafficData());
        if (!secondaryStats.containsKey(uid)) secondaryStats.put(uid, new TrafficData());
        // Only the mobile receive and transmit counters are read; nothing else from TrafficData is
        // shown.
        long transmittedDataIn = primaryStats.get(uid).getMobileRx();
        long transmittedDataOut = primaryStats.get(uid).getMobileTx();
        long todayTransmittedDataIn = secondaryStats.get(uid).getMobileRx();
        long todayTransmittedDataOut = secondaryStats.get(uid).getMobileTx();

        // screenTime shows total transmitted bytes and cpuTime shows total received bytes.
        // uploadData and downData show today's transmitted and received bytes. For example,
        // getMobileTx returning 2,048 puts formatBytes(2048) in screenTime.
        screenTime.setText(TrafficFormatter.formatBytes(transmittedDataOut));
        cpuTime.setText(TrafficFormatter.formatBytes(transmittedDataIn));
        uploadData.setText(TrafficFormatter.formatBytes(todayTransmittedDataOut));
        downData.setText(TrafficFormatter.formatBytes(todayTransmittedDataIn));

        detailShutdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system app-details page for packageName in a new task that keeps no
                // history, is left out of recents and has no animation.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            }
        });
        detailUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the system to show its uninstall confirmation for packageName.
                Intent intent1 = new Intent(Intent.ACTION_DELETE,
                        Uri.fromParts("package", packageName, null));
                startActivity(intent1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only calls the superclass.
        super.onDestroy();
    }

    public void loadAd(){
        // Loads a small native ad into linearAd through the AdManager singleton.
        AdManager.getInstance().showNativeAd(this, R.layout.ad_small_native, linearAd, null, null);
    }
}
