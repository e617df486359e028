/*
 * Drives a CPU cooling screen. If IntervalChecker says the interval has not elapsed, only the
 * result fragment is shown, after 500 ms. Otherwise a scan animation runs and clips a water
 * drawable as ScanView reports progress, while the temperature is read and a background AsyncTask
 * collects running apps. When ScanView calls onFinished, the cool-down layout fades in, collected
 * packages are killed in the background and a drop is computed from a second reading; icon,
 * snowflake, ring, countdown and blinking-text animations then play until AnimateSnowView reports
 * it has finished. The drop summary follows, the colored circle scales over the screen and
 * ResultFragment shows the summary, with scanFinished and resultPending joining the app collection
 * to the animations and stopped gating the final fragment update.
 */
package com.cyleto.security.cooler.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.cyleto.security.R;
import com.cyleto.security.cooler.system.IntervalChecker;
import com.cyleto.security.cooler.system.ProcessKiller;
import com.cyleto.security.cooler.system.TemperatureReader;
import com.cyleto.security.cooler.widget.AnimateSnowView;
import com.cyleto.security.cooler.widget.CoolerCircleProgress;
import com.cyleto.security.cooler.widget.ScanView;
import com.cyleto.security.cooler.widget.TwinkleView;
import com.cyleto.security.cooler.widget.WaterDrawable;
import com.cyleto.security.security.fragment.ResultFragment;
import com.cyleto.security.security.util.DensityUtil;
import com.cyleto.security.security.util.PackageInfoUtil;
import com.cyleto.security.security.util.ScreenUtil;
import com.cyleto.security.security.util.SettingsPrefs;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * As a ScanView.ClipListener it receives onProgress while the scan line moves and onFinished when
 * the scan ends, and onFinished is what starts the whole result phase.
 */
public class CpucoolingActivity extends AppCompatActivity implements ScanView.ClipListener {

    private View colorBackground;
    private ImageView[] dropIcons;
    private View[] snowViews;
    /**
     * Degrees of drop set by computeDrop, in Celsius. finishCoolingAnimation replaces it with the
     * Fahrenheit difference when unitIndex is 1, so it is Celsius only before that point.
     */
    private int dropAmount;
    private TextView dropSizeText;
    private TextView dropUnitText;
    private View animateContainer;
    private TextView scanText;
    /**
     * Unit labels from R.array.options_battery. unitIndex selects one, so the stored preference
     * must be a valid index into this array.
     */
    String[] units ;
    private int unitIndex;
    private AnimateSnowView snowView;
    private View shareBackground;
    private CoolerCircleProgress circleProgress;
    private TextView temperatureUnit;
    /**
     * First reading, truncated to an int. The countdown starts from it and computeDrop measures
     * the drop against it. It is treated as Celsius, since display converts it with toFahrenheit.
     */
    private int temperature;
    private TextView temperatureText;
    private TextView infoText;
    /**
     * Keeps blinkInfoText rescheduling. It is set once the info text has faded in and cleared when
     * the snow animation reports it has finished.
     */
    private boolean blinking;
    /**
     * Names gathered by RunningAppsTask on a background thread. The main thread reads them only
     * once onPostExecute has set scanFinished, and the kill pass only when scanFinished is already
     * true.
     */
    private List<String> appList;
    private boolean scanning=true;
    private RunningAppsTask infoTask;
    /**
     * scanFinished and resultPending form a handshake: whichever ends second, the app scan or the
     * result animation, calls animateDropIcons. The icons therefore animate once, and only with
     * the complete list.
     */
    private boolean scanFinished;
    private boolean resultPending=true;
    private TextView dropText;
    private View resultContainer;

    private final int updateMsg=1001;
    /**
     * Step counter for tickHandler, running from 1 to 5. It is never reset, so the countdown runs
     * only once per activity.
     */
    private int tickCount=1;
    /**
     * Counts the shown temperature down over five one-second ticks; for 45 degrees and a drop of 3
     * it shows 44.4, 43.8, 43.2, 42.6, 42.0 and then stops (in Fahrenheit when unitIndex is 1).
     */
    private Handler tickHandler = new Handler(){

        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case updateMsg:
                    // After the fifth tick the handler returns without posting again, which ends
                    // the loop.
                    if(tickCount>5) {
                        return;
                    }
                    float perTickDecrease = dropAmount/5f;
                    // The float division keeps fractional steps: a drop of 2 gives 0.4 per tick,
                    // so tick 3 shows the temperature minus 1.2.
                    float reduced = temperature-perTickDecrease*tickCount;
                    DecimalFormat df = new DecimalFormat("###.0");
                    // The Fahrenheit conversion is applied to the whole reduced value here, not to
                    // the drop alone.
                    temperatureText.setText(df.format(unitIndex == 1 ? DensityUtil.toFahrenheit(reduced) : reduced));
                    tickCount++;
                    tickHandler.sendEmptyMessageDelayed(updateMsg,1000);
                    break;
            }

            super.handleMessage(msg);
        }


    };
    /**
     * True after onStop or onSaveInstanceState, and cleared again in onStart and onResume.
     */
    private boolean stopped;
    private FrameLayout container;
    /**
     * Container bounds, refreshed on each global layout. onProgress maps a scan position into this
     * range.
     */
    private int containerBottom;
    private WaterDrawable water;
    private ClipDrawable clipDrawable;
    private int containerTop;
    private int containerHeight;
    /**
     * Set when IntervalChecker reports the interval has not elapsed. The whole scan is then
     * skipped and only the result fragment appears.
     */
    private boolean pending;
    private ResultFragment resultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_cooling);
        stopped=false;
        if(!IntervalChecker.isIntervalElapsed(getApplicationContext())){
            pending=true;
        }else{
            pending=false;
        }
        // The fragment is attached on both paths, so showResultFragment can fill it whether it
        // runs after 500 ms or at the end of the animations.
        resultFragment = ResultFragment.newInstance(2);
        getSupportFragmentManager().beginTransaction().replace(R.id.result_container,resultFragment).commit();
        if(pending){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showResultFragment("");
                }
            },500);
        }else {
            // Scan setup runs before scanText and the views below are looked up. This works
            // because the scan animation starts from a pre-draw listener, which fires only after
            // onCreate returns.
            initScanViews();
            loadTemperature();

            startRunningAppsTask();

            colorBackground = findViewById(R.id.view_colorfulbg);
            resultContainer = findViewById(R.id.rl_result_container);
            animateContainer = findViewById(R.id.ll_animate_container);
            animateContainer.setAlpha(0);
            dropIcons = new ImageView[]{findViewById(R.id.iv_drop_icon1), findViewById(R.id.iv_drop_icon2), findViewById(R.id.iv_drop_icon3), findViewById(R.id.iv_drop_icon4), findViewById(R.id.iv_drop_icon5), findViewById(R.id.iv_drop_icon6),};
            snowViews = new View[]{findViewById(R.id.iv_drop_snow1), findViewById(R.id.iv_drop_snow2), findViewById(R.id.iv_drop_snow3)};

            dropSizeText = findViewById(R.id.tv_drop_size);
            // A zero-duration animation moves the view 50 px down and hides it at once.
            // finishCoolingAnimation later moves it up 50 and fades it in, back at its layout
            // position.
            dropSizeText.animate().translationYBy(50).alpha(0).setDuration(0).start();

            dropText = findViewById(R.id.tv_drop);
            dropText.animate().translationYBy(50).alpha(0).setDuration(0).start();

            dropUnitText = findViewById(R.id.tv_dropsize_symbal);
            dropUnitText.animate().translationYBy(50).alpha(0).setDuration(0).start();

            temperatureText = findViewById(R.id.tv_temperature);

            temperatureUnit = findViewById(R.id.tv_temperature_symbal);
            units = getResources().getStringArray(R.array.options_battery);
            // Index into the unit array; 1 is Fahrenheit.
            unitIndex = SettingsPrefs.getIntPref(CpucoolingActivity.this, SettingsPrefs.temp,0);

            temperatureUnit.setText(units[unitIndex]);

            infoText = findViewById(R.id.tv_cooler_info);
            // Hidden until animateCoolingResult fades it in and starts its blink.
            infoText.setAlpha(0);

            circleProgress = findViewById(R.id.slimCircle);
            circleProgress.setStrokeWidth(15);
            circleProgress.setStartAnimationDuration(8000);

            snowView = findViewById(R.id.animate_snowView);
            // The end of the snow animation is what stops the info blink and starts the closing
            // sequence, so the ring, info text and countdown stay on screen until then.
            snowView.setCallback(new AnimateSnowView.SnowCallback() {
                @Override
                public void onFinished() {
                    blinking = false;
                    finishCoolingAnimation();
                }
            });
            shareBackground = findViewById(R.id.share_view_background);

            scanText = findViewById(R.id.scan_tv);

        }
    }

    /**
     * Wires the scan screen: ScanView reports clip progress to this activity, the container bounds
     * are tracked for onProgress, and the thermometer image becomes a ClipDrawable over an
     * animated WaterDrawable.
     */
    private void initScanViews() {


        twinkleView = findViewById(R.id.changedrawable);
        scanView = findViewById(R.id.scanview);
        tempImage = findViewById(R.id.temprature_img);

        scanView.setClipListener(this);
        container = findViewById(R.id.container_fl);
        // Stores the container bounds after each layout; onProgress needs a nonzero height, so
        // a clip event before the first layout divides by zero.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                containerBottom = container.getBottom();
                containerTop = container.getTop();
                containerHeight = container.getHeight();
            }
        });


        water = new WaterDrawable(this);
        // The ClipDrawable shows a share of the water drawable set by its level, from 0 to 10000,
        // clipping vertically with the kept part anchored at the top.
        clipDrawable = new ClipDrawable(water, Gravity.TOP, ClipDrawable.VERTICAL);
        tempImage.setImageDrawable(clipDrawable);
        //show it complete at start
        clipDrawable.setLevel(10000);

        twinkleView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so the scan starts only once; returning false skips
                // this one draw pass.
                twinkleView.getViewTreeObserver().removeOnPreDrawListener(this);
                startScanAnimation();
                return false;
            }
        });

    }

    /**
     * Reveals the main container and starts the scan, the scan-text blink, the twinkle and the
     * water animation together.
     */
    private void startScanAnimation() {
        findViewById(R.id.main_container).setVisibility(View.VISIBLE);

        scanView.startScan();
        blinkScanText();
        twinkleView.startTwinkle();
        water.startAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped =false;

    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped=true;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // snowView and infoTask stay null on the pending path, which skips all scan setup.
        if(snowView!=null){
            snowView.stop();
        }
        if(infoTask!=null){
            // cancel(true) may interrupt the background collection. onPostExecute is then not
            // called, so the icon handshake does not complete.
            infoTask.cancel(true);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void startRunningAppsTask() {
        // The list is created on the main thread before the task starts, so the background fill
        // always has a list to add to.
        appList = new ArrayList<>();
        infoTask = new RunningAppsTask();
        infoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    public void loadTemperature() {
        TemperatureReader.read(new TemperatureReader.Callback() {

            @Override
            public void onRead(TemperatureReader.Reading reading) {
                // The reading is truncated before it is stored and shown, so 45.8 becomes 45.
                temperature = (int) reading.getTemperature();
                showTemperature(temperature);
            }
        });
    }


    private void computeDrop() {
        // A zero delay still posts the read to a later pass of the main looper instead of running
        // it inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TemperatureReader.read(new TemperatureReader.Callback() {

                    @Override
                    public void onRead(TemperatureReader.Reading reading) {
                        int newTemp = (int) reading.getTemperature();
                        Random random = new Random();
                        // Fallback drop of 1 to 3 degrees, used when the second reading is not at
                        // least 1 degree lower.
                        dropAmount = random.nextInt(3)+1;
                        // Example: a first reading of 45 and a second of 42 give a drop of 3; a
                        // second reading of 45 or higher keeps the random value.
                        if(temperature-newTemp>=1) {
                            dropAmount=temperature-newTemp;
                        }else{
                            newTemp=temperature-dropAmount;
                        }
                        // Records the time of this cooling through SettingsPrefs.
                        SettingsPrefs.saveLastCoolerTime(CpucoolingActivity.this, System.currentTimeMillis());

                        // Fahrenheit display scales the Celsius drop by 9/5 and truncates it, so 3
                        // shows as 5; dropAmount itself stays in Celsius here.
                        dropSizeText.setText(String.valueOf(unitIndex == 1 ? (int) (dropAmount * 9f / 5f) : dropAmount));
                        dropUnitText.setText(units[unitIndex]);
                        animateCoolingResult();

                    }
                });
            }
        },0);

    }

    private void showTemperature(int temp) {
        // Fahrenheit values are rounded to the nearest whole degree; Celsius values are shown as
        // stored.
        temperatureText.setText(String.valueOf(unitIndex == 1 ? Math.round(DensityUtil.toFahrenheit(temp)) : temp));
    }

    private void animateCoolingResult() {

        // Everything else in the result phase is chained off this 300 ms fade-in of the animation
        // container.
        animateContainer.animate().translationYBy(-50).alpha(1).setDuration(300).withEndAction(new Runnable() {

            @Override
            public void run() {
                animateSnowDrops();
                // If the app scan is still running, clearing resultPending hands the icon
                // animation over to onAppsCollected.
                if (scanFinished) {
                    animateDropIcons();
                } else {
                    resultPending = false;
                }

                circleProgress.startAnimation();
                snowView.start();
                infoText.animate().translationYBy(-50).alpha(1).setDuration(300).withEndAction(new Runnable() {

                    @Override
                    public void run() {
                        blinking = true;
                        blinkInfoText();
                    }
                }).start();

                temperatureText.animate().translationYBy(-50).alpha(1).setDuration(300).withEndAction(new Runnable() {

                    @Override
                    public void run() {
                        // The countdown starts only once the temperature text is fully visible
                        // again, after onFinished had hidden it.
                        tickHandler.sendEmptyMessage(updateMsg);
                    }
                }).start();
                temperatureUnit.animate().translationYBy(-50).alpha(1).setDuration(300).start();

            }
        }).start();

    }

    private void animateSnowDrops() {
        for (int i = 0; i < snowViews.length; i++) {
            // Staggered starts: the three flakes begin at 500, 1300 and 2100 ms.
            AnimatorSet set = createSnowAnimator(snowViews[i], i * 800 + 500);
            set.start();
        }
    }

    private AnimatorSet createSnowAnimator(View v, int delay) {
        AnimatorSet set = new AnimatorSet();
        // fadeIn and fadeout both drive alpha. fadeout starts as fadeIn ends, so alpha rises from
        // 0 to 1 in the first second and falls back to 0 by 3 s, while the 200 dp fall and half
        // turn last 2.5 s.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1);
        fadeIn.setDuration(1000);
        ObjectAnimator drop = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, 0, ScreenUtil.dpToPx(CpucoolingActivity.this,200));
        drop.setDuration(2500);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(v, View.ROTATION, 0, 180);
        rotation.setDuration(2500);

        ObjectAnimator fadeout = ObjectAnimator.ofFloat(v, View.ALPHA, 1, 0);
        fadeout.setStartDelay(1000);
        fadeout.setDuration(2000);

        set.playTogether(fadeIn,drop,rotation,fadeout);
        set.setStartDelay(delay);
        return set;
    }


    private void animateDropIcons() {
        for (int i = 0; i < dropIcons.length; i++) {
            // Only the first six names get icons. Slots beyond the end of the list keep their
            // layout image but still animate.
            if (i < appList.size()) {
                Drawable icon = PackageInfoUtil.getAppIcon(appList.get(i), this);
                if (icon != null) {
                    dropIcons[i].setImageDrawable(icon);
                }

            }
            // Rotation lands between -134 and 135 degrees and the fall between 150 and 179 dp.
            // Icon i starts at 500 + 300i ms, so the sixth begins at 2000 ms.
            int rotationBound = 135 - new Random().nextInt(270);
            int transition = new Random().nextInt(30) + 150;
            dropIcons[i].animate().setStartDelay(i * 300 + 500).setDuration(1000).rotation(rotationBound).translationYBy(ScreenUtil.dpToPx(CpucoolingActivity.this,transition)).alpha(0f).start();
        }
    }

    /**
     * Set in initScanViews and used only on the scan path.
     */
    TwinkleView twinkleView;
    ScanView scanView;
    ImageView tempImage;

    private void blinkScanText() {
        scanText.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Each 600 ms tick flips alpha between 1 and 0.5, and the 500 ms fade completes
                // before the next check. Any other alpha is left unchanged by that tick.
                if (scanText.getAlpha() == 1.0f) {
                    scanText.animate().alpha(0.5f).setDuration(500).start();
                } else if (scanText.getAlpha() == 0.5) {
                    scanText.animate().alpha(1f).setDuration(500).start();
                }
                // The loop stops once onFinished clears scanning.
                if (scanning) {
                    scanText.postDelayed(this, 600);
                }
            }
        }, 0);
    }

    private void blinkInfoText() {
        infoText.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Same flip as blinkScanText, applied to the info text and stopped by blinking
                // instead of scanning.
                if (infoText.getAlpha() == 1.0f) {
                    infoText.animate().alpha(0.5f).setDuration(500).start();
                } else if (infoText.getAlpha() == 0.5) {
                    infoText.animate().alpha(1f).setDuration(500).start();
                }
                if (blinking) {
                    infoText.postDelayed(this, 600);
                }
            }
        }, 0);
    }

    /**
     * Fades out the temperature, progress ring, snow and info text. It then brings the drop texts
     * up from their hidden offset and pops the colored background to full scale with an overshoot,
     * before the summary.
     */
    private void finishCoolingAnimation() {
        temperatureText.animate().translationYBy(-30).alpha(0).setDuration(200).setStartDelay(150).start();
        temperatureUnit.animate().translationYBy(-30).alpha(0).setDuration(200).setStartDelay(150).start();
        circleProgress.animate().translationYBy(-25).alpha(0).setDuration(200).start();
        snowView.animate().translationYBy(-25).alpha(0).setDuration(200).start();
        infoText.animate().translationYBy(-50).alpha(0).setDuration(200).setStartDelay(250).withEndAction(new Runnable() {
            @Override
            public void run() {

                infoText.setVisibility(View.GONE);

                dropText.animate().translationYBy(-50).alpha(1).setDuration(300).start();
                dropSizeText.animate().translationYBy(-50).alpha(1).setDuration(300).start();
                dropUnitText.animate().translationYBy(-50).alpha(1).setDuration(300).start();

                colorBackground.animate().scaleY(1).scaleX(1).setStartDelay(200).setDuration(300).setInterpolator(new OvershootInterpolator(3f)).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // dropAmount is in Celsius until here; for the Fahrenheit unit it is
                        // converted as a difference (no 32 offset) and truncated to an int.
                        if (unitIndex == 1) {
                            float temp = Float.parseFloat("" + dropAmount);
                            float fTemp = DensityUtil.toFahrenheit(temp) - DensityUtil.toFahrenheit(0);
                            dropAmount = (int) fTemp;

                        }
                        // The summary string, for example 3, the unit label and Droped, is passed
                        // on to the result fragment.
                        showDropSummary(String.valueOf(dropAmount) + " " + units[unitIndex] + " Droped");
                    }
                }).start();
            }
        }).start();
    }

    private void showDropSummary(final String summary) {

        // The drop texts hold for 900 ms, then drift up and fade while the circle grows.
        dropText.animate().translationYBy(-25).alpha(0).setDuration(500).setStartDelay(900).start();
        dropSizeText.animate().translationYBy(-25).alpha(0).setDuration(500).setStartDelay(900).start();
        dropUnitText.animate().translationYBy(-25).alpha(0).setDuration(500).setStartDelay(900).start();

        // scale the colored circle until it covers the whole screen
        float centerY = colorBackground.getY() + colorBackground.getHeight() / 2;
        // The scale reaches the farthest screen corner. Example: a 1080 x 1920 screen, a circle
        // centre at y 600 and a width of 200 give maxDiff = max(1320, 600) = 1320, hypot(1320,
        // 540) ≈ 1426, and a factor of 1426 / 100 ≈ 14.3.
        float maxDiff = Math.max(ScreenUtils.getScreenHeight() - centerY, centerY);
        float centerX = ScreenUtils.getScreenWidth() / 2;
        float maxDiffX = (float) Math.hypot(maxDiff, centerX);
        float actualRadius = colorBackground.getWidth() / 2;
        float factor = maxDiffX / actualRadius;


        // The result fragment appears only when this scale-up ends.
        colorBackground.animate().scaleY(factor).scaleX(factor).setDuration(300).setStartDelay(500).withEndAction(new Runnable() {
            @Override
            public void run() {
                showResultFragment(summary);

            }
        }).setInterpolator(new DecelerateInterpolator()).start();
    }

    /**
     * Reached from two places: after 500 ms on the pending path with an empty summary, and at the
     * end of the cooling animations with the drop text.
     */
    private void showResultFragment(String summary) {

        View v = findViewById(R.id.result_container);
        v.setVisibility(View.VISIBLE);
        v.setBackgroundColor(getResources().getColor(R.color.main_bg_blue_color));
        // While stopped, the container is still shown, but the fragment's texts and entry
        // animations are skipped.
        if(!stopped){

            resultFragment.setTitleText(getString(R.string.text_cooler)).setDescriptionText(summary).showCardThree().playEntryAnimations();
        }

    }

    /**
     * Starts the drop measurement and, in parallel, a background pass that kills each collected
     * package.
     */
    private void startCleanup() {
        computeDrop();
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Nothing is killed unless the app scan had already finished by this point.
                if (appList != null && scanFinished) {
                    for (String packageName : appList) {
                        ProcessKiller.killProcess(CpucoolingActivity.this, packageName);
                    }
                }
                return null;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onProgress(int heigth) {
        // clip the temperature image to the current scan line position
        if(heigth>containerBottom && heigth<containerTop){

        }else{

            // Example: top 100, bottom 900, height 800 and a scan at 500 give diff 400 and level
            // 10000 - 5000 = 5000, so half the water shows; a scan at 900 gives 10000 and a scan
            // at 100 gives 0.
            int diff = containerBottom-heigth;
            int level = 10000-(diff*10000/containerHeight);
            clipDrawable.setLevel(level);
        }
    }

    @Override
    public void onFinished() {
        // Clearing scanning lets the scan-text blink run its last tick and stop.
        scanning = false;
        findViewById(R.id.scanview_fl).animate().alpha(0f).setInterpolator(new DecelerateInterpolator()).setStartDelay(300).setDuration(500).start();
        // These three views are hidden at once so animateCoolingResult can fade them in.
        infoText.animate().alpha(0).setDuration(0).start();
        temperatureText.animate().alpha(0).setDuration(0).start();
        temperatureUnit.animate().alpha(0).setDuration(0).start();

        // Cleanup begins about 800 ms after the scan ends: a 500 ms delay plus the 300 ms fade-in.
        findViewById(R.id.cool_down_rl).animate().alpha(1).setDuration(300).setStartDelay(500).withEndAction(new Runnable() {
            @Override
            public void run() {
                startCleanup();
            }
        }).start();
    }

    /**
     * Collects running apps off the main thread. onPreExecute and onPostExecute run on the main
     * thread and bracket the work with scanFinished.
     */
    private class RunningAppsTask extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            scanFinished=false;
        }

        @Override
        protected String doInBackground(String... params) {

            return collectApps(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onAppsCollected(result);
        }

        protected String collectApps(String... params){

            collectRunningApps();
            return "";
        }

        protected void onAppsCollected(String result) {
            // Second half of the handshake: if the result animation has already cleared
            // resultPending, the icons animate now.
            scanFinished=true;
            if(!resultPending){
                animateDropIcons();
            }

        }

    }

    /**
     * Fills appList by API level: above M from running services, from LOLLIPOP_MR1 to M through
     * the AndroidProcesses library, and below that from running app processes. Each branch skips
     * this app's own process and names already in the list.
     */
    @SuppressLint("NewApi")
    private String collectRunningApps() {
        PackageManager pm = getPackageManager();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String packageName = getPackageName();
        if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.M) {
            // Integer.MAX_VALUE asks for every running service.
            int maxServices = Integer.MAX_VALUE;
            List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(maxServices);
            for (ActivityManager.RunningServiceInfo serviceInfo : services) {
                String servicePackageName = serviceInfo.service.getPackageName();
                try {
                    // FLAG_SYSTEM has the bit value 1, so the masked value is 1 exactly for system
                    // apps, which are left out. A package that cannot be resolved is skipped by
                    // the empty catch.
                    if ((pm.getApplicationInfo(servicePackageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 1 && !serviceInfo.process.equals(packageName) && !appList.contains(servicePackageName)) {
                        appList.add(servicePackageName);
                    }
                } catch (PackageManager.NameNotFoundException e) {


                }

            }
        }else if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP_MR1){
            List<com.jaredrummler.android.processes.models.AndroidAppProcess> services = com.jaredrummler.android.processes.AndroidProcesses.getRunningAppProcesses();

            for (com.jaredrummler.android.processes.models.AndroidAppProcess serviceInfo : services) {

                if (!serviceInfo.name.equals(packageName) && !appList.contains(serviceInfo.getPackageName())) {
                    appList.add(serviceInfo.name);
                }

            }
        }else{
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo serviceInfo : appProcesses) {
                boolean systemProcess = false;
                String processName = serviceInfo.processName;
                // Any process whose name contains system anywhere is treated as a system process
                // and left out.
                int indexOfSystemProcess = processName.indexOf("system");
                if(indexOfSystemProcess>=0){//is this system or a sub process of system
                    systemProcess=true;
                }
                if (!processName.equals(packageName) && !systemProcess && !appList.contains(processName)) {
                    appList.add(processName);

                }

            }
        }

        return "";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stopped=true;
    }

    /**
     * Back closes the activity at once, whatever state the animations are in.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
