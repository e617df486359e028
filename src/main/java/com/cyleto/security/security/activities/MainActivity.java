package com.cyleto.security.security.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.cyleto.notification.NotificationOrganizerActivity;
import com.cyleto.rater.AppRater;
import com.cyleto.security.R;
import com.cyleto.security.applock.activities.AppLockHomeActivity;
import com.cyleto.security.applock.db.LockedAppStore;
import com.cyleto.security.battery.activity.BatteryGuideActivity;
import com.cyleto.security.cooler.activity.CpucoolingActivity;
import com.cyleto.security.cooler.system.TemperatureReader;
import com.cyleto.security.security.callback.ScanProgressListener;
import com.cyleto.security.security.junk.activity.SystemTrashActivity;
import com.cyleto.security.security.util.DensityUtil;
import com.cyleto.security.security.util.RunningAppUtil;
import com.cyleto.security.security.util.SettingsPrefs;
import com.cyleto.security.security.util.StorageUtil;
import com.cyleto.security.security.widget.ButtomBgView;
import com.cyleto.security.security.widget.ThreeCircleView;
import com.cyleto.security.trafficstat.activity.TrafficsStolerActivity;
import com.cyleto.security.trafficstat.activity.TrafficstatActivity;
import com.cyleto.security.vrius.VirusScanActivity;
import com.transition.activity.ActivityTransitionLauncher;

/**
 * Home screen: the scan circle starts the full scan, the three tiles open threats, app lock and
 * boost, and the drawer rows open the other tools. The drawer rows show the locked-app count and
 * the memory, storage, CPU temperature and battery figures the system reports.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ScanProgressListener {

    ThreeCircleView threeCircle;
    TextView tvScan;
    TextView tvAppSystem;
    LinearLayout scanGroup;
    View centerView;
    TextView desText;
    TextView resProblem;
    View clickView;
    ButtomBgView buttomView;
    LottieAnimationView imageThreat;
    TextView tvClean;
    LinearLayout toThreat;
    LottieAnimationView imageLook;
    TextView tvLook;
    LinearLayout toLook;
    LottieAnimationView imageBooster;
    TextView tvBooster;
    LinearLayout toBooster;
    LinearLayout bottomGroup;
    ImageButton rightButton;
    TextView toolbarTitle;
    LottieAnimationView lottieAd;
    RelativeLayout toolbar;
    LottieAnimationView sideAnim;
    ImageView imgAppLock;
    TextView lookSize;
    RelativeLayout rlLook;
    ImageView imgBooster;
    TextView boostSize;
    RelativeLayout rlBooster;
    ImageView imgClean;
    TextView cleanSize;
    RelativeLayout rlClean;
    ImageView imgCpu;
    TextView cpuSize;
    RelativeLayout rlCup;
    ImageView imgBattery;
    TextView powerSize;
    RelativeLayout rlBattery;
    ImageView imgUs;
    RelativeLayout rlUs;
    ImageView imgInfor;
    RelativeLayout rlInfor;
    ImageView imgSetting;
    RelativeLayout rlSetting;
    LinearLayout leftNavigation;
    DrawerLayout mainDrawlayout;
    ViewGroup rlTrafficstat;
    ImageView imgTrafficstat;
    ImageView imgTraffic;
    RelativeLayout rlTraffic;
    ImageView notific;
    RelativeLayout rlNotific;
    ImageView imgDeepclean;
    RelativeLayout rlDeepclean;
    ImageView vrius;
    RelativeLayout rlVrius;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        threeCircle.setListenter(this);
        buttomView.setListenter(this);
        View[] clickables = {threeCircle, tvScan, toThreat, toLook, toBooster, rightButton, lottieAd,
                rlLook, rlBooster, rlClean, rlCup, rlBattery, rlUs, rlInfor, rlSetting, rlTrafficstat,
                rlTraffic, rlNotific, rlDeepclean, rlVrius};
        for (View v : clickables) {
            v.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        long totalMemory = RunningAppUtil.getTotalMemory(this);
        if (totalMemory > 0) {
            boostSize.setText((totalMemory - RunningAppUtil.getAvailableMemory(this)) * 100 / totalMemory + "%");
        }
        long totalStorage = StorageUtil.getTotalStorageBytes();
        if (totalStorage > 0) {
            cleanSize.setText((totalStorage - StorageUtil.getAvailableStorageBytes()) * 100 / totalStorage + "%");
        }
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            powerSize.setText(battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) + "%");
        }
        lookSize.setText(String.valueOf(new LockedAppStore(this).getLockedCount()));
        TemperatureReader.read(new TemperatureReader.Callback() {
            @Override
            public void onRead(TemperatureReader.Reading reading) {
                int unit = SettingsPrefs.getIntPref(MainActivity.this, SettingsPrefs.temp, 0);
                int temp = (int) reading.getTemperature();
                cpuSize.setText((unit == 1 ? Math.round(DensityUtil.toFahrenheit(temp)) : temp) + getResources().getStringArray(R.array.options_battery)[unit]);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.three_circle:
            case R.id.tv_scan:
                ActivityTransitionLauncher.with(this).from(v).launch(new Intent(this, PrograssActivity.class));
                break;
            case R.id.right_button:
                mainDrawlayout.openDrawer(leftNavigation);
                sideAnim.playAnimation();
                break;
            case R.id.to_threat:
                startActivity(new Intent(this, AppProblemActivity.class));
                break;
            case R.id.to_look:
            case R.id.rl_look:
                startActivity(new Intent(this, AppLockHomeActivity.class));
                break;
            case R.id.to_booster:
            case R.id.rl_booster:
                startActivity(new Intent(this, BoosterFindActivity.class));
                break;
            case R.id.rl_clean:
                startActivity(new Intent(this, SystemTrashActivity.class));
                break;
            case R.id.rl_cup:
                startActivity(new Intent(this, CpucoolingActivity.class));
                break;
            case R.id.rl_battery:
            case R.id.rl_deepclean:
                startActivity(new Intent(this, BatteryGuideActivity.class));
                break;
            case R.id.rl_us:
                AppRater.showRater(this);
                break;
            case R.id.rl_infor:
                startActivity(new Intent(this, PhoneInfoActivity.class));
                break;
            case R.id.rl_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.rl_trafficstat:
                startActivity(new Intent(this, TrafficstatActivity.class));
                break;
            case R.id.rl_traffic:
                startActivity(new Intent(this, TrafficsStolerActivity.class));
                break;
            case R.id.rl_notific:
                startActivity(new Intent(this, NotificationOrganizerActivity.class));
                break;
            case R.id.rl_vrius:
                startActivity(new Intent(this, VirusScanActivity.class));
                break;
            case R.id.lottie_ad:
                startActivity(new Intent(this, HomeRecommandActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mainDrawlayout.isDrawerOpen(leftNavigation)) {
            mainDrawlayout.closeDrawer(leftNavigation);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The circles have faded in: the scan circle moves up and starts pulsing.
     */
    @Override
    public void onError() {
        threeCircle.startIntro();
    }

    /**
     * Every few pulses one of the three tiles (0 threats, 1 privacy, 2 boost) plays its animation.
     */
    @Override
    public void onProgress(int progress) {
        LottieAnimationView[] tiles = {imageThreat, imageLook, imageBooster};
        tiles[progress].playAnimation();
    }

    @Override
    public void onFound() {
    }

    @Override
    public void onSafe() {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onCancelled() {
    }
}
