/*
 * Runs the battery scan screen. Half a second after creation it turns running non-system services
 * into BatteryRecord percentages, then starts the scan line and twinkle effects. As the scan line
 * moves, onLineMoved shrinks the battery image's ClipDrawable to match the line's position inside
 * the container, and each repeated scan cycle replays the shine animations. When the scan ends,
 * the views fade and slide out. The activity then either hands the list to DeepCleanListActivity
 * and finishes, or fills and shows the ResultFragment card. The paused flag is set in onStop and
 * onSaveInstanceState; while it is set, the scan-end step waits until onResume replays it.
 */
package com.cyleto.security.battery.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.cyleto.security.AppLog;
import com.cyleto.security.R;
import com.cyleto.security.battery.model.AppInfo;
import com.cyleto.security.battery.model.BatteryRecord;
import com.cyleto.security.battery.widget.BatteryScanView;
import com.cyleto.security.battery.widget.TwinkleView;
import com.cyleto.security.security.base.BaseToolbarActivity;
import com.cyleto.security.security.fragment.ResultFragment;
import com.cyleto.security.security.util.PackageInfoUtil;
import com.cyleto.security.security.util.ScreenUtil;
import com.cyleto.security.security.util.SettingsPrefs;
import com.cyleto.security.security.util.ViewAnimUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Registered as the scan view's listener in initViews, so the scan view drives onLineMoved,
 * onCycleRepeated and onScanEnd.
 */
public class BatteryGuideActivity extends BaseToolbarActivity implements BatteryScanView.ScanListener {

    @BindView(R.id.flRootview)
    FrameLayout flRootview;
    @BindView(R.id.container_fl)
    FrameLayout containerFl;
    @BindView(R.id.result_container)
    FrameLayout resultContainer;
    @BindView(R.id.battery_scan_container)
    FrameLayout batteryScanContainer;
    @BindView(R.id.shine_img_l)
    ImageView shineImgL;
    @BindView(R.id.shine_img_m)
    ImageView shineImgM;
    @BindView(R.id.shine_imgs)
    ImageView shineImgs;
    @BindView(R.id.shine_imgs_r)
    ImageView shineImgsR;
    @BindView(R.id.battery_scanview)
    BatteryScanView batteryScanview;
    @BindView(R.id.battery_scan_des)
    FrameLayout batteryScanDes;

    private TwinkleView twinkleView;
    private FrameLayout mContainer;
    /**
     * Bounds of the container, refreshed by the global layout listener on each layout pass;
     * onLineMoved uses them to map the scan line to a clip level.
     */
    private int topY, bottomY, height;
    private ClipDrawable mDrawable;
    private BatteryScanView scanView;
    private ImageView mPic, shineLeft, shineMiddle, shineSmall, shineRight;
    private PropertyValuesHolder alphaValues, translateUpValues, translateDownValues, slideOutValues;
    private AnimatorSet animatorSet;
    /**
     * 10000 is the highest ClipDrawable level, at which the whole battery image is drawn.
     */
    private int fullLevel = 10000;

    /**
     * True from onStop or onSaveInstanceState until the next onStart or onResume; while set,
     * onScanEnd only records scanEndPending for onResume to replay.
     */
    private boolean paused;
    private boolean scanEndPending;

    /**
     * Filled by loadAppUsage before scanning starts; onScanEnd reads it to choose between the deep
     * clean list and the result card.
     */
    private List<BatteryRecord> appList;

    private ResultFragment resultFragment;
    private View scanDescView;


    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_batteryguide;
    }


    @SuppressWarnings({"WeakerAccess", "SimplifiableIfStatement", "deprecation"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        paused = false;

        initViews();
        // The result card is attached here but is only filled and its container made visible in
        // showResult.
        resultFragment = ResultFragment.newInstance(1);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.result_container, resultFragment)
                .commit();

        SettingsPrefs.getLongPref(this, SettingsPrefs.lastBoostTimeStamp, 0L);

        Handler handler = new Handler();
        // After a 500 ms delay on the main thread, the usage list is built first and only then are
        // the scan and twinkle started, so appList has been assigned by the time the scan can end.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                appList = loadAppUsage();

                scanView.startScan();
                twinkleView.startTwinkle();
            }
        }, 500);
    }

    private void initViews() {
        twinkleView = findViewById(R.id.changedrawable);
        scanView = findViewById(R.id.battery_scanview);
        mPic = findViewById(R.id.batteryImg);

        scanView.setClipListener(this);
        mContainer = findViewById(R.id.container_fl);
        // Layout positions exist only after layout, so they are captured in this callback rather
        // than read directly in initViews.
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomY = mContainer.getBottom();
                topY = mContainer.getTop();
                height = mContainer.getHeight();
            }
        });
        // The battery image must hold a ClipDrawable or this cast throws; starting at the full
        // level shows the whole battery.
        mDrawable = (ClipDrawable) mPic.getDrawable();
        mDrawable.setLevel(fullLevel);

        shineLeft = findViewById(R.id.shine_img_l);
        shineMiddle = findViewById(R.id.shine_img_m);
        shineSmall = findViewById(R.id.shine_imgs);
        shineRight = findViewById(R.id.shine_imgs_r);

        scanDescView = findViewById(R.id.battery_scan_des);

        initPropertyValues();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void close() {

        finish();
        // Passing 0, 0 removes the window transition, so the screen closes without animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each stop is guarded because animatorSet stays null until onScanEnd runs.
        if (null != scanView) {
            scanView.stopScan();
        }
        if (null != twinkleView) {
            twinkleView.cancelPending();
        }

        if (null != animatorSet) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onLineMoved(int tranY) {
        // lineY is the line's distance above the container bottom, and the level drops in
        // proportion to it. Example: bottomY 900, height 600, tranY 600 give lineY 300 and level
        // 10000 - 300*10000/600 = 5000, half the image. This needs height from the layout listener
        // to be nonzero.
        if (tranY <= bottomY || tranY >= topY) {
            int lineY = bottomY - tranY;
            mDrawable.setLevel(fullLevel - (lineY * fullLevel / height));
        }
    }

    @Override
    public void onScanEnd() {

        // While stopped, the exit step is postponed; onResume calls onScanEnd again because
        // scanEndPending is set.
        if (paused) {
            scanEndPending = true;
            return;
        }

        // The description slides 50 dp down and the container 50 dp up while all three views fade,
        // over 350 ms at a linear rate.
        slideOutValues = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, ScreenUtil.dp2px(this, 50));
        PropertyValuesHolder slide1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, ScreenUtil.dp2px(this, -50));
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(350);
        animatorSet.playTogether(
                ObjectAnimator.ofPropertyValuesHolder(scanDescView, ViewAnimUtil.alphaOut, slideOutValues),
                ObjectAnimator.ofPropertyValuesHolder(scanView, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(mContainer, slide1, ViewAnimUtil.alphaOut));
        animatorSet.start();


        // The listener is added after start, yet onAnimationEnd still fires when the run
        // completes.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppInfo info = new AppInfo();
                if (appList != null) {
                    // Deep clean is offered only when at least one app was found and at least 60
                    // 000 ms have passed since the stored boost time stamp; otherwise the result
                    // card is shown. With a null appList nothing follows the animation.
                    long lastSetAppTimeStamp = SettingsPrefs.getLongPref(BatteryGuideActivity.this, SettingsPrefs.lastBoostTimeStamp, 0);
                    if (appList.size() > 0 && System.currentTimeMillis() - lastSetAppTimeStamp >= 60 * 1000) {
                        // The app count travels as a string in appName; for example, three records
                        // give "3".
                        info.appName = appList.size() + "";
                        Intent deepCleanList = new Intent(BatteryGuideActivity.this, DeepCleanListActivity.class);
                        deepCleanList.putExtra("SHARE_INFO", info);
                        // The cast holds because loadAppUsage builds an ArrayList.
                        deepCleanList.putParcelableArrayListExtra("app_wrapper", (ArrayList<BatteryRecord>) appList);
                        com.transition.activity.ActivityTransitionLauncher.with(BatteryGuideActivity.this)
                                .from(flRootview)
                                .launch(deepCleanList);
                        // The guide finishes right after the shared-element launch from
                        // flRootview, so going back from the list does not return here.
                        BatteryGuideActivity.this.finish();

                        return;
                    }

                    showResult("");
                }
            }
        });
    }

    @Override
    public void onCycleRepeated(int cycle) {
        resetShineAnimation();
        startShineAnimation();

        // Shines are snapped back and replayed on every cycle, but the twinkle only on even
        // cycles, e.g. 2 and 4 but not 3.
        if (cycle % 2 == 0) {
            twinkleView.resetTwinkle();
            twinkleView.startTwinkle();
        }
    }

    private void initPropertyValues() {
        // Alpha goes 0 to 1 and back to 0; the two translations move 80 dp up or down from 0.
        // These holders are shared by every animator built from them.
        alphaValues = PropertyValuesHolder.ofFloat("alpha", 0, 1, 0);
        translateUpValues = PropertyValuesHolder.ofFloat("translationY", 0, ScreenUtil.dp2px(this, -80));
        translateDownValues = PropertyValuesHolder.ofFloat("translationY", 0, ScreenUtil.dp2px(this, 80));
    }

    private void startShineAnimation() {
        // The left and middle shines rise at once but fade in and out 300 ms later, while the
        // small and right shines fade and rise together; all run for 1500 ms.
        ObjectAnimator shine1Animator = ObjectAnimator.ofPropertyValuesHolder(shineLeft, alphaValues);
        shine1Animator.setDuration(1500);
        shine1Animator.setStartDelay(300);
        shine1Animator.setupStartValues();
        shine1Animator.start();

        ObjectAnimator shine2Animator = ObjectAnimator.ofPropertyValuesHolder(shineMiddle, alphaValues);
        shine2Animator.setDuration(1500);
        shine2Animator.setStartDelay(300);
        shine2Animator.setupStartValues();
        shine2Animator.start();

        ObjectAnimator shine3Animator = ObjectAnimator.ofPropertyValuesHolder(shineLeft, translateUpValues);
        shine3Animator.setDuration(1500);
        shine3Animator.setupStartValues();
        shine3Animator.start();

        ObjectAnimator shine4Animator = ObjectAnimator.ofPropertyValuesHolder(shineMiddle, translateUpValues);
        shine4Animator.setDuration(1500);
        shine4Animator.setupStartValues();
        shine4Animator.start();

        ObjectAnimator shine5Animator = ObjectAnimator.ofPropertyValuesHolder(shineSmall, alphaValues, translateUpValues);
        shine5Animator.setDuration(1500);
        shine5Animator.setupStartValues();
        shine5Animator.start();

        ObjectAnimator shine6Animator = ObjectAnimator.ofPropertyValuesHolder(shineRight, alphaValues, translateUpValues);
        shine6Animator.setDuration(1500);
        shine6Animator.setupStartValues();
        shine6Animator.start();
    }

    private void resetShineAnimation() {
        // Zero-duration animators make each shine jump straight to translationY +80 dp, the end
        // value of translateDownValues.
        ObjectAnimator shine1Animator = ObjectAnimator.ofPropertyValuesHolder(shineLeft, translateDownValues);
        shine1Animator.setDuration(0);
        shine1Animator.start();
        ObjectAnimator shine2Animator = ObjectAnimator.ofPropertyValuesHolder(shineMiddle, translateDownValues);
        shine2Animator.setDuration(0);
        shine2Animator.start();
        ObjectAnimator shine5Animator = ObjectAnimator.ofPropertyValuesHolder(shineSmall, translateDownValues);
        shine5Animator.setDuration(0);
        shine5Animator.start();
        ObjectAnimator shine6Animator = ObjectAnimator.ofPropertyValuesHolder(shineRight, translateDownValues);
        shine6Animator.setDuration(0);
        shine6Animator.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set here as well as in onStop, so the scan-end step is deferred from the moment state is
        // saved.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // A scan end that arrived while paused is replayed here; the flag is cleared first so the
        // replay happens once.
        if (scanEndPending) {
            scanEndPending = false;
            onScanEnd();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        paused = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
    }

    /**
     * Builds one BatteryRecord for each non-system, started, unlocked package with a running
     * service, other than this app, giving its share of total service time. It runs on the main
     * thread and asks for every running service (Integer.MAX_VALUE limit).
     */
    private List<BatteryRecord> loadAppUsage() {
        List<String> lockedPackages = SettingsPrefs.getLockPackageNames(getApplicationContext());
        PackageManager pm = getPackageManager();
        ActivityManager am =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);

        long elapsedRealTime = SystemClock.elapsedRealtime();
        long uptimeMillis = SystemClock.uptimeMillis();
        long lifetimeDuration = 0;
        long totalDuration = 0;
        List<BatteryRecord> wrappers = new ArrayList<>();

        HashMap<String, Long> durationMap = new HashMap<>();
        for (ActivityManager.RunningServiceInfo procInfo : runningServices) {
            String packageName = procInfo.service.getPackageName();

            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    continue;
                }

                long sinceLong = procInfo.activeSince;
                // activeSince is on the elapsedRealtime clock. If the span is longer than the time
                // spent awake, the deep-sleep time (elapsed minus uptime) is removed: elapsed 10
                // 000 000, uptime 4 000 000 and activeSince 1 000 000 give 9 000 000, above
                // uptime, so 6 000 000 is removed, leaving 3 000 000. A negative result falls back
                // to the raw span.
                long processDuration = elapsedRealTime - sinceLong;
                if (processDuration > uptimeMillis) {
                    processDuration = processDuration - (elapsedRealTime - uptimeMillis);
                }
                if (processDuration < 0) {
                    processDuration = elapsedRealTime - sinceLong;
                }
                // cap at one day
                if (processDuration > 24 * 3600 * 1000) {
                    processDuration = 24 * 3600 * 1000;
                }
                // lifetimeDuration sums every non-system service before the started, duplicate and
                // locked filters, so lifePercent is measured against a wider total than percent.
                lifetimeDuration += processDuration;

                if (!procInfo.started) {
                    continue;
                }
                // Only the first started service of a package counts; later ones for the same
                // package are skipped, as are locked packages.
                if (durationMap.containsKey(packageName)) {
                    continue;
                }
                if (lockedPackages.contains(packageName)) {
                    continue;
                }
                // The entry ends up holding just this service's duration, since it is set to zero
                // and then added to once.
                durationMap.put(packageName, 0l);
                durationMap.put(packageName, durationMap.get(packageName) + processDuration);
                totalDuration += processDuration;

                String appname = PackageInfoUtil.getAppLabel(packageName, this);
                AppLog.log("appname=" + appname + " appDuration=" + processDuration);
                AppLog.log("packageName = " + packageName + " name=" + PackageInfoUtil.getAppLabel(packageName, this) + " sincelong=" + sinceLong + " lastActivityTime=" + procInfo.lastActivityTime + " elapsedRealtime=" + elapsedRealTime + " uptimeMillis=" + uptimeMillis);

            } catch (PackageManager.NameNotFoundException e) {
                // package no longer installed; skip it
            }
        }


        if (durationMap.keySet() == null) {
            showResult("");
            return null;
        } else {
            Set<String> packagenames = durationMap.keySet();
            for (String packagename : packagenames) {
                Long packageDuration = durationMap.get(packagename);
                // Both shares use long arithmetic before widening to double, so fractions are
                // dropped: 1 500 of 4 000 ms gives 37, not 37.5.
                double percent = packageDuration * 100 / totalDuration;
                double lifePercent = packageDuration * 100 / lifetimeDuration;
                // This app's own package and any package whose share truncates to 0 are left out
                // of the list.
                if (TextUtils.equals(packagename, this.getPackageName())) {
                    continue;
                }

                if (percent <= 0) {
                    continue;
                }

                BatteryRecord wrapper = new BatteryRecord();
                // The label holds the package name; DeepCleanAdapter looks up the icon and display
                // name from it.
                wrapper.setLabel(packagename);
                wrapper.setPower(percent);
                wrapper.setEnergy(lifePercent);
                wrappers.add(wrapper);


                AppLog.log("package=" + packagename + " value=" + packageDuration + " percent=" + percent + "% lifepercent=" + lifePercent);


            }

        }
        return wrappers;

    }

    /**
     * Any message sent to this handler shows the result card; returning false lets the handler's
     * own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            showResult("");
            return false;
        }
    });

    private void showResult(String appName) {
        // Makes the result container visible and fills the card; the up arrow reports RESULT_OK to
        // the caller and finishes.
        resultContainer.setVisibility(View.VISIBLE);

        resultFragment
                .setTitleText(getResources().getString(R.string.text_power_saver))
                .setDescriptionText(getResources().getString(R.string.Perfect))
                .showCardFour()
                .setUpArrowListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .playEntryAnimations();
    }


}
