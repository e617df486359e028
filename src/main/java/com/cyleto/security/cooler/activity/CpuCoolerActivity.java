/*
 * Runs a CPU-cooling screen in stages: a background task lists running non-system apps as icons
 * while a sweeping shadow animation plays, then the icons and a temperature reading are shown. A
 * tap on the bottom button removes the icons one by one over a colour fade and falling snow. After
 * that a panel slides in, bubbles spawn, the listed apps' processes are killed and the temperature
 * is read again. The main-thread handler sequences these steps through its message codes, and the
 * result screen appears only after both the progress circle and the second reading have finished.
 * That screen shows either a result fragment or, when a native ad loaded, the animated ad.
 */
package com.cyleto.security.cooler.activity;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.cyleto.security.AppLog;
import com.cyleto.security.R;
import com.cyleto.security.cooler.grid.DrawableGridAdapter;
import com.cyleto.security.cooler.system.CoolingRecorder;
import com.cyleto.security.cooler.system.TemperatureReader;
import com.cyleto.security.cooler.widget.AnimateSnowView;
import com.cyleto.security.cooler.widget.CoolerCircleProgress;
import com.cyleto.security.cooler.widget.ShadowCoolingView;
import com.cyleto.security.security.fragment.ResultFragment;
import com.cyleto.security.security.util.DensityUtil;
import com.cyleto.security.security.util.ScreenUtil;
import com.cyleto.security.security.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class CpuCoolerActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Set by the scan task on the main thread once the app lists are complete; the shadow
     * animation keeps repeating while it is false and shows the app list on the first repeat after
     * it turns true.
     */
    private boolean scanFinished;
    private GridView appGrid;

    /**
     * Created in showAppList over appIcons, so removals from that list show up in the grid only
     * after notifyDataSetChanged.
     */
    private DrawableGridAdapter appAdapter;

    private ImageView iceRectBg;
    /**
     * Clip level runs from 0 (nothing drawn) to 10000 (all drawn); it starts full and shrinks as
     * the shadow sweep grows.
     */
    private ClipDrawable iceClip;
    private ImageView coolingBg;
    private ShadowCoolingView shadowView;
    /**
     * Natural size of the cooling background, measured before layout and handed to the shadow view
     * so it matches that image.
     */
    private int bgWidth;
    private int bgHeight;

    /**
     * Guards the bottom button so a second tap cannot restart the removal and snow sequence.
     */
    private boolean coolingStarted;
    /**
     * Milliseconds used both for the colour fade and to cap the snow rounds at coolingDuration /
     * 500.
     */
    private int coolingDuration;
    private int lastAppIndex;

    private CoolerCircleProgress progressView;
    /**
     * Together with tempMeasured forms a two-way join: the progress end and the temperature
     * callback each set their own flag and then check both, so whichever finishes second sends
     * msgShowFinish.
     */
    private boolean progressDone = false;


    /**
     * Raw reading stored by showCoolingTemperature and compared with cooledTemp in
     * measureTemperature to derive the shown drop.
     */
    private double initialTemp;
    private double cooledTemp;



    /**
     * Bubble images picked by random.nextInt(5) in spawnBubbles, so that bound must stay equal to
     * this array's length.
     */
    int[] circleDrawables = {
            R.drawable.ic_cricle_6, R.drawable.ic_cricle_12, R.drawable.ic_cricle_18
            , R.drawable.ic_cricle_32, R.drawable.ic_cricle_36
    };

    private FrameLayout snowContainer;
    private int[] snowDrawables;
    private Random random;
    /**
     * Counts the snow rounds already posted; msgSnow stops reposting once it reaches
     * coolingDuration / 500.
     */
    int snowRound = 0;

    private AnimateSnowView snowView;

    private TextView tempUnitView;

    /**
     * Message codes handled by the handler below; each step either reposts itself or sends the
     * next code.
     */
    private final int msgAddBubble = 1001;
    private final int msgShowFinish = 1002;
    private final int msgReserved = 1003;
    private final int msgSnow = 1004;
    private final int msgSlideOut = 1005;
    private final int msgStartCool = 1006;
    private final int msgHideAll = 1007;

    // Drives the steps of the cooling sequence
    Handler handler = new Handler() {
        // The handler is built during construction on the main thread, so every step and every
        // view change below runs on the UI thread in the order the messages are queued.
        @Override
        public void handleMessage(Message msg) {
            // Once the screen is left, the self-reposting steps end and no result is added.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Spawns a batch of bubbles and reschedules itself every second; msgShowFinish
                // ends this loop by removing pending msgAddBubble messages.
                case msgAddBubble:
                    spawnBubbles();
                    handler.sendEmptyMessageDelayed(msgAddBubble, 1000);
                    break;
                case msgShowFinish:
                    // Alpha is zeroed before the view becomes visible, so the fade-in starts from
                    // transparent instead of showing the panel at full opacity first.
                    findViewById(R.id.ll_cool_finnish).setAlpha(0);
                    findViewById(R.id.ll_cool_finnish).setVisibility(View.VISIBLE);

                    findViewById(R.id.ll_cool_finnish).animate().alpha(1).start();

                    handler.removeMessages(msgAddBubble);
                    handler.sendEmptyMessage(msgHideAll);

                    // Stores the finishing time under lastCoolerTimeStamp before the result
                    // fragment is added into result_container.
                    SettingsPrefs.putLongPref(CpuCoolerActivity.this, SettingsPrefs.lastCoolerTimeStamp, System.currentTimeMillis());
                    showResultFragment();

                    break;
                case msgSnow:
                    // Six flakes per round sit at fixed fractions of the screen width, with
                    // different negative top margins so they enter the screen at different times.
                    // With coolingDuration 500, as for 6 scanned apps, 500 / 500 gives one round
                    // of six flakes.
                    if (snowRound < coolingDuration / 500) {
                        snowRound++;
                        addSnowflake(ScreenUtil.getScreenWidth(CpuCoolerActivity.this) * 1 / 6, -20);
                        addSnowflake(ScreenUtil.getScreenWidth(CpuCoolerActivity.this) * 2 / 6, -200);
                        addSnowflake(ScreenUtil.getScreenWidth(CpuCoolerActivity.this) * 4 / 6, -500);
                        addSnowflake(ScreenUtil.getScreenWidth(CpuCoolerActivity.this) * 5 / 6, -10);
                        addSnowflake(ScreenUtil.getScreenWidth(CpuCoolerActivity.this) * 1 / 4, -400);
                        addSnowflake(ScreenUtil.getScreenWidth(CpuCoolerActivity.this) * 2 / 3, -30);

                        handler.sendEmptyMessageDelayed(msgSnow, 500);
                    }
                    break;

                // Reached once the app icons are gone, or at once when the grid has no child to
                // remove.
                case msgSlideOut:
                    showFinishAnimation();
                    break;
                case msgStartCool:
                    // Starts the four parts of the cooling phase together; the bubble loop keeps
                    // running until msgShowFinish removes it.
                    handler.sendEmptyMessage(msgAddBubble);
                    startSnowAndProgress();

                    killBackgroundApps();

                    measureTemperature();
                    break;
                case msgHideAll:
                    // Hides the scan, temperature and sliding panels before the ad is brought in.
                    findViewById(R.id.ll_cpu_cool_finnish).setVisibility(View.GONE);
                    findViewById(R.id.rl_cpu_cool).setVisibility(View.GONE);
                    findViewById(R.id.ll_scan).setVisibility(View.GONE);

                    showContentBody();
                    break;
            }
        }
    };

    private void showContentBody() {
        animateAdIn();
    }

    /**
     * Runs only when an ad has loaded; otherwise the result fragment added by msgShowFinish stays
     * visible. The first block moves each ad part down and makes it transparent with zero
     * duration, so the staggered second block can slide each part back up by the same amount and
     * fade it in, from 600 ms for the media to 900 ms for the body and action row.
     */
    private void animateAdIn() {
        if(adLoaded) {
            // The result container is hidden so the ad takes its place.
            findViewById(R.id.result_container).setVisibility(View.GONE);

            findViewById(R.id.media_container).animate().translationYBy(100).alpha(0).setDuration(0).start();
            findViewById(R.id.native_ad_icon).animate().translationYBy(50).alpha(0).setDuration(0).start();
            findViewById(R.id.native_ad_title).animate().translationYBy(50).alpha(0).setDuration(0).start();
            findViewById(R.id.native_ad_social_context).animate().translationYBy(50).alpha(0).setDuration(0).start();
            findViewById(R.id.native_ad_body).animate().translationYBy(50).alpha(0).setDuration(0).start();
            findViewById(R.id.ll_ad_act).animate().translationYBy(50).alpha(0).setDuration(0).start();

            adContainer.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.bottom_up);

            ViewGroup layContent = findViewById(R.id.ll_content_body);
            layContent.setVisibility(View.VISIBLE);
            layContent.startAnimation(animation);

            findViewById(R.id.media_container).animate().translationYBy(-100).alpha(1).setStartDelay(600).setDuration(500).start();
            findViewById(R.id.native_ad_icon).animate().translationYBy(-50).alpha(1).setStartDelay(700).setDuration(500).start();
            findViewById(R.id.native_ad_title).animate().translationYBy(-50).alpha(1).setStartDelay(800).setDuration(500).start();
            findViewById(R.id.native_ad_social_context).animate().translationYBy(-50).alpha(1).setStartDelay(850).setDuration(500).start();
            findViewById(R.id.native_ad_body).animate().translationYBy(-50).alpha(1).setStartDelay(900).setDuration(500).start();
            findViewById(R.id.ll_ad_act).animate().translationYBy(-50).alpha(1).setStartDelay(900).setDuration(500).start();
        }
    }

    /**
     * Called in onClick before coolingDuration is assigned; this works because the msgSnow it
     * sends is only queued, so the first round reads coolingDuration after onClick has returned.
     */
    private void prepareSnow() {
        snowContainer = findViewById(R.id.cpuscan_background);
        snowDrawables = new int[]{R.drawable.ic_smallsnow1, R.drawable.ic_smallsnow2, R.drawable.ic_smallsnow3
                , R.drawable.ic_middlesnow, R.drawable.ic_middlesnow2, R.drawable.ic_big_snow};

        random = new Random();
        handler.sendEmptyMessage(msgSnow);
    }

    /**
     * Adds one flake at (sx, sy) in the snow container; the random index range of 6 matches the
     * six drawables set in prepareSnow.
     */
    private void addSnowflake(int sx, int sy) {
        ImageView snowflake = new ImageView(CpuCoolerActivity.this);
        int idx = random.nextInt(6);
        snowflake.setImageDrawable(getResources().getDrawable(snowDrawables[idx]));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = sx;
        params.topMargin = sy;

        snowContainer.addView(snowflake, params);

        // The fall distance is measured from the flake's top margin, so every flake ends at two
        // thirds of the screen height: on an 1800 px screen with top margin -200 it moves 1200 +
        // 200 = 1400 px. The three calls configure one property animator, so the fall, the full
        // turn and the fade run together over 3600 ms.
        snowflake.animate().translationY(ScreenUtil.getScreenHeight(this) * 2 / 3 - params.topMargin).setDuration(3600);
        snowflake.animate().rotation(360).setDuration(3600);
        snowflake.animate().alpha(0).setDuration(3600);
    }

    /**
     * The progress circle is animated to 100 over 8000 ms; its end callback is one half of the
     * join that leads to msgShowFinish.
     */
    private void startSnowAndProgress() {
        snowView = findViewById(R.id.animate_snow_view);
        snowView.start();

        progressView = findViewById(R.id.waveLoadingView);
        progressView.setStartAnimationDuration(8000);
        progressView.setProgressAnimated(100F);

        progressView.setListener(new CoolerCircleProgress.ProgressListener() {
            @Override
            public void onProgressEnd() {
                progressDone = true;

                if (tempMeasured && progressDone) {
                    handler.sendEmptyMessage(msgShowFinish);
                }
            }
        });
    }

    private void initIceBackground() {
        iceRectBg = findViewById(R.id.ice_rect_bg);
        iceClip = (ClipDrawable) iceRectBg.getDrawable();
        // Level 10000 shows the whole ice image before any shadow sweep.
        iceClip.setLevel(10000);

        coolingBg = findViewById(R.id.iv_cooling_bg);

        // Measuring with unspecified specs gives the image's own size, since in onCreate the view
        // has not been laid out yet and its laid-out width and height would still be zero.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        coolingBg.measure(width, height);

        bgWidth = coolingBg.getMeasuredWidth();
        bgHeight = coolingBg.getMeasuredHeight();
    }

    /**
     * Uses bgWidth and bgHeight, so it has to be called after initIceBackground, as onCreate does.
     */
    private void initShadowView() {
        shadowView = findViewById(R.id.scv_cooling);
        shadowView.setSize(bgWidth, bgHeight);
        shadowView.setVisibility(View.VISIBLE);
        shadowView.setRepeatCondition(new ShadowCoolingView.AnimationGate() {
            @Override
            public boolean canRepeat() {
                // Keeps repeating the shadow animation as long as the scan is still running.
                return !scanFinished;
            }
        });
        shadowView.setAnimationCallback(new ShadowCoolingView.CoolingListener() {
            @Override
            public void onCancel() {
                // Fades out the scan label and the shadow view together over 800 ms.
                findViewById(R.id.tv_ice_scan).animate().alpha(0).setDuration(800);
                shadowView.animate().alpha(0).setDuration(800);
                shadowView.animate().setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }

            @Override
            public void onRepeat() {
                // The list is shown only after the scan has completed, so the grid and temperature
                // panel never appear with a partial list.
                if (scanFinished) {
                    showAppList();
                }
            }
        });

        // Sweep 0 keeps level 10000, the full ice image; sweep 90 gives (1 - 0.5) * 10000 = 5000,
        // half of it; sweep 180 gives 0, nothing.
        shadowView.setUpdateListener(new ShadowCoolingView.AngleListener() {
            @Override
            public void onValueChanged() {
                // Clip the ice overlay as the shadow sweeps through 180 degrees
                iceClip.setLevel((int) ((1.0 - shadowView.arcSweep / 180F) * 10000.0));
            }
        });
    }

    /**
     * Raw AsyncTask whose real work is the side effect of filling appIcons and appPackages.
     * onPreExecute and onPostExecute bracket that work on the main thread with the scanFinished
     * flag, so the lists are complete before code that waits for the flag reads them.
     */
    private class ProcessScanTask extends AsyncTask {
        private String result;

        @Override
        protected Object doInBackground(Object[] params) {
            // The parameters arrive as the String array passed in onCreate, so the cast holds;
            // doScan does not use them.
            return doScan((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onScanFinished((String) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            onScanProgress((String[]) values);
        }

        /**
         * The return value comes from the result field, not from the scan; the scan's output is
         * what scanRunningApps adds to the two lists.
         */
        protected String doScan(String... params) {
            scanRunningApps();
            return result;
        }

        protected void onScanFinished(String result) {
            scanFinished = true;
        }

        @Override
        protected void onPreExecute() {
            scanFinished = false;
        }

        protected void onScanProgress(String... progress) {

        }
    }

    /**
     * Package names added in step with appIcons; while icons are removed during the animation,
     * this list stays whole for killBackgroundApps.
     */
    private final List<String> appPackages = new ArrayList<>();

    private FrameLayout bubbleContainer;

    private NativeAdsManager adLoader;
    private boolean adLoaded = false;
    /**
     * Found in initNativeAd and made visible in animateAdIn.
     */
    private View adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cpu_cooling_activity);

        // Starts in the scanning state with the other three panels hidden; later steps switch
        // between them.
        findViewById(R.id.ll_scan).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_cpu_cool).setVisibility(View.GONE);
        findViewById(R.id.ll_cool_finnish).setVisibility(View.GONE);
        findViewById(R.id.ll_cpu_cool_finnish).setVisibility(View.GONE);

        findViewById(R.id.ll_bottom).setOnClickListener(this);
        findViewById(R.id.fr_back).setOnClickListener(this);

        appGrid = findViewById(R.id.gridview);

        // Runs on the thread pool so the scan does not block onCreate; it sets scanFinished when
        // done.
        ProcessScanTask task = new ProcessScanTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

        tempUnitView = findViewById(R.id.temp_tv);

        // Order matters: initShadowView reads the size measured here.
        initIceBackground();
        initShadowView();

        bubbleContainer = findViewById(R.id.circle_fl);
        random = new Random();

        // The ad loads while scanning and cooling run; adLoaded later decides whether the ad or
        // the result fragment is shown.
        initNativeAd();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bottom:
                if (!coolingStarted) {
                    findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                    coolingStarted = true;
                    prepareSnow();

                    // The cooling time grows by 100 ms per scanned app and drives the colour fade
                    // and the snow rounds. For 11 apps it is 1000 ms, so msgSnow fires 2 rounds;
                    // with one app or none the value is 0, no snow rounds run and the fade has no
                    // duration.
                    coolingDuration = Math.max(0, (appIcons.size() - 1) * 100);
                    animateBackgroundColor(Color.parseColor("#ff8237"), Color.parseColor("#00c6ff"), coolingDuration);

                    // Starts from the grid's last child; getChildAt returns null for index -1 when
                    // the grid has no children, and animateAppIconOut then moves straight to
                    // msgSlideOut.
                    lastAppIndex = appGrid.getChildCount() - 1;
                    animateAppIconOut(appGrid.getChildAt(lastAppIndex));
                }
                break;
            case R.id.fr_back:
                finish();
                break;
        }
    }

    /**
     * Fades from start to end over the given duration, applying each value to the snow container
     * background and, from Lollipop on, to the status bar.
     */
    private void animateBackgroundColor(int start, int end, int coolingDuration) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), start, end);
        colorAnimation.setDuration(coolingDuration);
        colorAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                snowContainer.setBackgroundColor((Integer) animator.getAnimatedValue());

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor((Integer) animator.getAnimatedValue());
                }
            }

        });
        colorAnimation.start();
    }

    /**
     * Sets the status bar to the end colour of the fade, slides in the cooling panel and, when
     * that slide ends, starts the cooling phase with msgStartCool.
     */
    public void showFinishAnimation() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#00c6ff"));
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.sendEmptyMessage(msgStartCool);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        findViewById(R.id.ll_cpu_cool_finnish).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_cpu_cool_finnish).startAnimation(animation);
    }

    /**
     * Removes icons one at a time from the end: each 100 ms animation moves a view down by its own
     * height while fading it, then hides it, drops an icon and starts on the new last child, until
     * the list is empty and msgSlideOut follows.
     */
    private void animateAppIconOut(final View view) {

        AnimationSet set = new AnimationSet(true);

        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);

        translateAnimation.setDuration(100);
        set.addAnimation(translateAnimation);

        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(100);
        set.addAnimation(alphaAnimation);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                view.setVisibility(View.INVISIBLE);

                // With the list empty, the removal ends and the slide-in step follows; otherwise
                // the icon at the last child's index is removed and the adapter refreshed.
                if (appIcons.size() == 0) {
                    handler.sendEmptyMessage(msgSlideOut);
                } else {
                    appIcons.remove(appGrid.getChildCount() - 1);
                    appAdapter.notifyDataSetChanged();

                    // The next step is posted rather than called directly, so the lookup of the
                    // new last child happens in a later message, after this callback and the
                    // adapter refresh have returned.
                    Handler nextHandler = new Handler();
                    nextHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateAppIconOut(appGrid.getChildAt(appGrid.getChildCount() - 1));
                        }
                    }, 0);
                }
            }
        });

        // A null view, as when the grid has no children, skips the animation and moves straight to
        // the slide-in step.
        if (view != null) {
            view.startAnimation(set);
        } else {
            handler.sendEmptyMessage(msgSlideOut);
        }
    }

    private void showResultFragment() {
        // Adds the result fragment with argument 2 into result_container; when an ad has loaded,
        // animateAdIn hides that container again.
        ResultFragment resultFragment = ResultFragment.newInstance(2);
        getSupportFragmentManager().beginTransaction().add(R.id.result_container, resultFragment).commit();
    }

    private boolean tempMeasured = false;

    /**
     * Each call spawns 10 bubbles at the horizontal centre, 245 dp from the top, and sends each in
     * a random direction while fading it over 1500 ms. The offsets stay within half the screen
     * size: on a 1080 px wide screen sx is 540, so nextInt(1080) - 540 ranges from -540 to 539.
     */
    private void spawnBubbles() {
        for (int i = 0; i < 10; i++) {

            ImageView circle1 = new ImageView(CpuCoolerActivity.this);
            circle1.setImageResource(circleDrawables[random.nextInt(5)]);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            int sx = ScreenUtil.getScreenWidth(this) / 2;
            int sy = ScreenUtil.getScreenHeight(this) / 2;

            params.leftMargin = sx;
            params.topMargin =  ScreenUtil.dpToPx(CpuCoolerActivity.this, 245.0F);

            bubbleContainer.addView(circle1, params);

            int tx = random.nextInt(sx * 2) - sx;
            int ty = random.nextInt(sy * 2) - sy;

            circle1.animate().translationX(tx).translationY(ty).alpha(0).setDuration(1500).start();
        }
    }

    /**
     * Waits 1200 ms, then takes a second reading and shows the drop. The drop starts as a random 1
     * to 3 and is replaced by the measured difference, truncated, when that is at least one
     * degree: 42.7 before and 40.1 after gives 2.6, shown as 2.
     */
    private void measureTemperature() {
        Handler delay = new Handler();
        delay.postDelayed(new Runnable() {
            @Override
            public void run() {
                TemperatureReader.read(new TemperatureReader.Callback() {
                    @Override
                    public void onRead(TemperatureReader.Reading reading) {
                        cooledTemp = reading.getTemperature();

                        Random r = new Random();
                        int bounsDegree = r.nextInt(3) + 1;

                        if (initialTemp - cooledTemp >= 1) {
                            bounsDegree = (int) (initialTemp - cooledTemp);
                        }

                        // Records the cooling before the text is updated and before the join flag
                        // is set.
                        CoolingRecorder.recordCooling(CpuCoolerActivity.this);

                        TextView tvTempDrop = findViewById(R.id.tv_temp_drop);
                        // Unit setting 0 shows Celsius and 1 shows Fahrenheit; any other value
                        // leaves both texts unchanged.
                        int type = SettingsPrefs.getIntPref(CpuCoolerActivity.this, SettingsPrefs.temp, 0);
                        if (type == 0) {
                            tvTempDrop.setText(String.valueOf(bounsDegree));
                            tempUnitView.setText("°C");
                        } else if (type == 1) {
                            // Converting the drop and subtracting the converted zero cancels any
                            // fixed offset in the conversion, so a difference rather than a
                            // temperature is shown in Fahrenheit.
                            tvTempDrop.setText(String.valueOf((int) (DensityUtil.toFahrenheit((float) bounsDegree) - DensityUtil.toFahrenheit(0))));

                            tempUnitView.setText("°F");
                        }

                        // Second half of the join with progressDone.
                        tempMeasured = true;
                        if (tempMeasured && progressDone) {
                            handler.sendEmptyMessage(msgShowFinish);
                        }
                    }
                });
            }
        }, 1200);
    }

    /**
     * Reads the current temperature, switches from the scanning panel to the temperature panel,
     * stops the shadow animation and shows the reading truncated to whole degrees in the chosen
     * unit. The raw value is kept in initialTemp for the drop that measureTemperature computes
     * later.
     */
    public void showCoolingTemperature() {
        TemperatureReader.read(new TemperatureReader.Callback() {
            @Override
            public void onRead(TemperatureReader.Reading reading) {
                findViewById(R.id.ll_scan).setVisibility(View.GONE);
                findViewById(R.id.ll_cool_finnish).setVisibility(View.GONE);

                findViewById(R.id.rl_cpu_cool).setVisibility(View.VISIBLE);
                shadowView.stopAnimation();

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(Color.parseColor("#ff8237"));
                }
                findViewById(R.id.ll_cpu_cool_finnish).setVisibility(View.GONE);

                TextView tempView = findViewById(R.id.tv_temp);
                TextView degreeView = findViewById(R.id.tv_type_degree);

                int type = SettingsPrefs.getIntPref(CpuCoolerActivity.this, SettingsPrefs.temp, 0);
                if (type == 0) {
                    tempView.setText("" + (int) reading.getTemperature());
                    degreeView.setText("°C");
                } else if (type == 1) {
                    tempView.setText(String.valueOf((int) DensityUtil.toFahrenheit((float) reading.getTemperature())));
                    degreeView.setText("°F");
                }

                initialTemp = reading.getTemperature();
            }
        });
    }

    /**
     * Linear search of the running processes for one whose process name equals the package name
     * exactly; returns its pid, or -1 when none matches.
     */
    public static int findProcessPid(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : appProcesses) {
            if (info.processName.equals(packageName)) {
                return info.pid;
            }
        }
        return -1;
    }

    /**
     * Runs on the thread pool so process lookups and kills stay off the main thread. For each
     * stored package it sends a kill signal to a matching pid when one is found, and in either
     * case asks the activity manager to kill that package's background processes.
     */
    private void killBackgroundApps() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                for (String packageName : appPackages) {
                    int pid = findProcessPid(CpuCoolerActivity.this, packageName);
                    if (pid != -1) {
                        android.os.Process.sendSignal(pid, android.os.Process.SIGNAL_KILL);
                    }
                    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    am.killBackgroundProcesses(packageName);
                }
                return null;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Icons of the scanned apps shown in the grid; filled on the scan thread and emptied one by
     * one by animateAppIconOut.
     */
    private final List<Drawable> appIcons = new ArrayList<>();

    @SuppressLint("NewApi")
    private String scanRunningApps() {
        PackageManager pm = getPackageManager();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
            for (Iterator<ActivityManager.RunningServiceInfo> localIterator = runningServiceInfos.iterator(); localIterator.hasNext(); ) {
                ActivityManager.RunningServiceInfo services = localIterator.next();
                String packageName = services.service.getPackageName();
                try {
                    // From Android N on, the list comes from running services: a package is taken
                    // only if it lacks the system flag, its service process is not this app's, and
                    // it was not added yet, so each package appears once. Packages that cannot be
                    // resolved are skipped.
                    if ((getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM && !services.process.equals(getPackageName()) && !appPackages.contains(packageName)) {
                        Drawable appIcon = pm.getApplicationIcon(packageName);
                        appIcons.add(appIcon);
                        appPackages.add(packageName);
                    }
                } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
                }
            }
            AppLog.log("UsageStatsManagerUsageStatsManager ");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // From 5.1 up to but not including N, the AndroidProcesses library supplies the
            // process list; every process whose name resolves to an icon is added, without the
            // system or duplicate checks of the other branches.
            List<com.jaredrummler.android.processes.models.AndroidAppProcess> processes = (List<com.jaredrummler.android.processes.models.AndroidAppProcess>) com.jaredrummler.android.processes.AndroidProcesses.getRunningAppProcesses();

            for (com.jaredrummler.android.processes.models.AndroidAppProcess process : processes) {
                Drawable appIcon = null;
                try {
                    appIcon = pm.getApplicationIcon(process.name);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (appIcon != null) {
                    appIcons.add(appIcon);
                    appPackages.add(process.name);
                }
            }

            AppLog.log("processes size = " + processes.size());
        } else {

            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo process : processes) {
                String processName = process.processName;
                boolean isSystemProcess = false;

                // Below 5.1, any process whose name contains "system" is treated as a system
                // process and skipped, as is this app's own process.
                if (processName.indexOf("system") >= 0)
                    isSystemProcess = true;

                try {
                    if (!processName.equals(getPackageName()) && !isSystemProcess) {
                        Drawable appIcon = pm.getApplicationIcon(processName);
                        appIcons.add(appIcon);
                        appPackages.add(processName);
                    }
                } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
                }
            }

            AppLog.log("tasks size= " + processes.size());
        }

        return "";
    }

    /**
     * Called from the shadow view's repeat callback once scanning is done; shows the first
     * temperature reading and binds the icons to the grid.
     */
    private void showAppList() {
        showCoolingTemperature();

        appAdapter = new DrawableGridAdapter(this, appIcons);
        appGrid.setAdapter(appAdapter);
    }

    /**
     * Requests one native ad. When it loads, its texts, icon, media and choices view fill the
     * prepared views, both the action button and the whole container are registered for clicks,
     * and adLoaded is set so animateAdIn shows it. On error only a log line is written and
     * adLoaded stays false.
     */
    private void initNativeAd() {
        adContainer = findViewById(R.id.fullscreen_native_ad_container);

        final ImageView adIcon = findViewById(R.id.native_ad_icon);
        final TextView adTitle = findViewById(R.id.native_ad_title);
        final MediaView adMedia = findViewById(R.id.native_ad_media);
        final TextView adSocialContext = findViewById(R.id.native_ad_social_context);
        final TextView adBody = findViewById(R.id.native_ad_body);
        final Button adCallToAction = findViewById(R.id.native_ad_call_to_action);
        final LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);

        adLoader = new NativeAdsManager(this, getString(R.string.facebook_app_id), 1);
        adLoader.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                if (adLoader.isLoaded()) {
                    NativeAd nativeAd = adLoader.nextNativeAd();
                    if (nativeAd != null) {
                        // Clears any earlier view registration before the ad is bound to the views
                        // again.
                        nativeAd.unregisterView();
                        adLoaded = true;
                        adTitle.setText(nativeAd.getAdTitle());
                        adSocialContext.setText(nativeAd.getAdSocialContext());
                        adBody.setText(nativeAd.getAdBody());
                        adCallToAction.setText(nativeAd.getAdCallToAction());

                        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adIcon);
                        adMedia.setNativeAd(nativeAd);

                        adChoicesContainer.removeAllViews();
                        AdChoicesView adChoicesView = new AdChoicesView(CpuCoolerActivity.this, nativeAd, true);
                        adChoicesContainer.addView(adChoicesView);

                        nativeAd.registerViewForInteraction(adCallToAction);
                        nativeAd.registerViewForInteraction(adContainer);
                    }
                    Log.e("mmmm", "load success");
                }
            }

            @Override
            public void onAdError(AdError adError) {
                Log.e("mmmm", "adError==" + adError.getErrorMessage());
            }
        });

        adLoader.loadAds(NativeAd.MediaCacheFlag.ALL);
    }
}
