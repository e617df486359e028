/*
 * Runs a one-tap memory clean driven by handler message codes. Message 4, queued from bindViews,
 * records the start time, shows the result layout, queues message 3 to run KillProcessTask in the
 * background and starts the looping progress animation. The task totals the PSS of the processes
 * it finds into freedBytes, kills them and posts message 0, which shows the size and sets
 * cleanDone, so the progress loop cancels at its next repeat and hands over to finishAnimator.
 * That animator's end leads to message 5, which updates the titles, reveals the ad container and
 * either finishes after two seconds or shows a close button.
 */
package com.cyleto.security.boost;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyleto.security.R;
import com.cyleto.security.security.util.RunningAppUtil;
import com.cyleto.security.security.util.AsyncTaskThread;
import com.cyleto.security.security.util.DensityUtil;
import com.cyleto.security.security.util.ScreenUtil;
import com.cyleto.security.security.util.WindowUtil;
import com.daldarel.adhub.AdListener;
import com.daldarel.adhub.AdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于一键加速桌面插件展示
 */

public class OneKeyWidgetCleanerActivity extends Activity {
    private RelativeLayout resultLayout = null;
    private TextView sizeText;
    /**
     * Rebuilt on the background thread by each KillProcessTask run; collectRunningProcesses fills
     * it and the kill loop then reads it.
     */
    private List<String> killedPackages;
    /**
     * Set when message 4 is handled; KillProcessTask measures against it to choose the delay for
     * message 0.
     */
    private long startTime;
    private LottieAnimationView lottieView;
    private ValueAnimator progressAnimator;
    private ValueAnimator finishAnimator;
    private RelativeLayout adContainer;
    private TextView titleText;
    private TextView subtitleText;
    private ImageButton closeButton;
    private RelativeLayout nativeAdContainer;

    /**
     * Set by message 0 on the main thread; the progress animator checks it at each repeat.
     */
    private boolean cleanDone = false;
    /**
     * Created during field initialisation on the main thread, so every message, including those
     * posted from KillProcessTask, is handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showFreedSize();
                    cleanDone = true;
                    break;
                case 1:
                    if (isFinishing()) {
                        return;
                    }
                    break;
                case 2:
                    overridePendingTransition(-1, -1);
                    finishActivity();
                    break;
                case 3:
                    runCleanInBackground();
                    break;
                // The layout is shown and the clean queued before the progress animator starts.
                case 4:
                    startTime = System.currentTimeMillis();
                    resultLayout.setVisibility(View.VISIBLE);

                    handler.sendEmptyMessage(3);
                    progressAnimator.start();
                    break;
                // With no ad loaded the activity finishes 2000 ms later through message 2;
                // otherwise it stays open and shows the close button.
                case 5:
                    updateTitle();
                    resultLayout.animate().alpha(0).setDuration(300).start();
                    adContainer.animate().scaleX(1).scaleY(1).setDuration(500).
                            setInterpolator(new OvershootInterpolator()).start();
                    if (!hasAd) {
                        this.sendEmptyMessageDelayed(2, 2000);
                    } else {
                        closeButton.setVisibility(View.VISIBLE);
                    }

                    break;
            }
        }
    };

    /**
     * Total freed size in bytes, summed on the background thread and read on the main thread after
     * message 0.
     */
    private long freedBytes = 0;
    /**
     * Read only when message 5 arrives, so an ad that loads after that point does not change the
     * auto-close choice.
     */
    private boolean hasAd = false;

    /**
     * Expects formatSize to give a number, a space and a unit; the span covers everything after
     * the first space at 18 dp. For "12.5 MB", sizeParts[0] is "12.5", so the span runs from 5 to
     * 7 and covers "MB".
     */
    private void showFreedSize() {
        String result = DensityUtil.formatSize(freedBytes);
        String[] sizeParts = result.split(" ");
        SpannableString spannableString = new SpannableString(result);
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtil.dp2px(this, 18.0F)),
                sizeParts[0].length() + 1, result.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sizeText.setText(spannableString);
    }

    /**
     * A total of zero or less uses shortcut_have_cleanmemory with no size; otherwise
     * shortcut_free_memory is filled with the formatted size. The subtitle is the same in both
     * cases.
     */
    private void updateTitle() {
        if (freedBytes <= 0) {
            titleText.setText(getResources().getString(R.string.shortcut_have_cleanmemory));
            subtitleText.setText(getResources().getString(R.string.shortcut_free_fastlike));
        } else {
            titleText.setText(getResources().getString(R.string.shortcut_free_memory,
                    DensityUtil.formatSize(freedBytes)));
            subtitleText.setText(getResources().getString(R.string.shortcut_free_fastlike));
        }
    }


    /**
     * Picks one of three sources by SDK level and always returns an empty string, which the caller
     * ignores. Each accepted entry is appended to killedPackages and its PSS, multiplied by 1024,
     * is added to freedBytes.
     */
    @SuppressLint("NewApi")
    private String collectRunningProcesses() {
        PackageManager packageManager = getPackageManager();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String mainPackage = getPackageName();
        // Above M, running services are listed and system apps are skipped by their FLAG_SYSTEM
        // bit; a package with several services is counted once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager
                    .getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {
                String packageName = serviceInfo.service.getPackageName();
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
                        // Skips services running in this app's own main process and packages
                        // already counted.
                        if (serviceInfo.process.equals(mainPackage) || killedPackages.contains(packageName)) {
                            continue;
                        }
                        killedPackages.add(packageName);
                        freedBytes += RunningAppUtil.getProcessPss(this, serviceInfo.pid) * 1024L;

                    }
                } catch (PackageManager.NameNotFoundException e) {
                }

            }

        } else {
            // From LOLLIPOP_MR1 through M the AndroidProcesses library lists processes; only this
            // app's own process is skipped, with no duplicate check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                for (com.jaredrummler.android.processes.models.AndroidAppProcess infoEntry : com.jaredrummler.android.processes.AndroidProcesses.getRunningAppProcesses()) {

                    if (infoEntry.name.equals(mainPackage)) {
                        continue;
                    }
                    killedPackages.add(infoEntry.name);
                    freedBytes += RunningAppUtil.getProcessPss(this, infoEntry.pid) * 1024L;

                }
            } else {
                // On older releases this app's process and any process whose name contains
                // "system" are excluded.
                List<ActivityManager.RunningAppProcessInfo> infoList = activityManager.getRunningAppProcesses();

                    for (ActivityManager.RunningAppProcessInfo appProcessInfo : infoList) {
                        String processName = appProcessInfo.processName;
                        boolean isSystemProcess = processName.indexOf("system") >= 0;
                        if (!processName.equals(mainPackage) && !isSystemProcess) {
                            killedPackages.add(processName);
                            freedBytes += RunningAppUtil.getProcessPss(this, appProcessInfo.pid) * 1024L;
                        }

                    }

            }
        }
        return "";
    }

    /**
     * For each collected name, sends SIGKILL when a pid is found and also calls
     * killBackgroundProcesses. An exception anywhere ends the remaining kills, but message 0 is
     * still posted: 500 ms later when more than 5000 ms have passed since message 4, otherwise
     * 5000 ms later, so a task finishing 1200 ms in posts it at about 6200 ms.
     */
    private class KillProcessTask implements Runnable {
        @Override
        public void run() {
            try {
                killedPackages = new ArrayList<>();
                collectRunningProcesses();
                for (String killedPackage : killedPackages) {
                    int pid = DensityUtil.getPid(OneKeyWidgetCleanerActivity.this, killedPackage);
                    if (pid != -1)
                        Process.sendSignal(pid, Process.SIGNAL_KILL);
                    ((ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE))
                            .killBackgroundProcesses(killedPackage);
                }
            } catch (Exception e) {
            }
            if (System.currentTimeMillis() - startTime > 5000) {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(0, 500);
                }
            } else if (handler != null) {
                handler.sendEmptyMessageDelayed(0, 5000);
            }
        }
    }

    private void runCleanInBackground() {
        AsyncTaskThread.post(new KillProcessTask());
    }

    @Override
    public void onBackPressed() {
        resultLayout.setVisibility(View.GONE);
        finishActivity();
    }

    /**
     * requestWindowFeature precedes setContentView, as Android requires. Message 4, queued in
     * bindViews, is handled only after onCreate returns, so the animators and ad container it uses
     * already exist by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        WindowUtil.enableHardwareAcceleration(this);
        setContentView(R.layout.process_clean_activity);
        bindViews();
        setupAnimators();
        bindButtons();
        loadNativeAd();
    }

    private void bindViews() {
        sizeText = findViewById(R.id.tv_trop_size);
        resultLayout = findViewById(R.id.llayoutshow);
        lottieView = findViewById(R.id.clean_lottie_view);

        handler.sendEmptyMessage(4);
    }

    /**
     * The progress animator loops 0 to 0.85 every 5000 ms, so the finish starts only at a loop
     * boundary: a clean done at 6200 ms is noticed at the 10000 ms repeat. Cancelling there fires
     * onAnimationCancel, which plays finishAnimator from 0.85 to 1 over 1000 ms.
     */
    private void setupAnimators() {
        progressAnimator = ValueAnimator.ofFloat(0, 0.85f);
        progressAnimator.setDuration(5000);
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                lottieView.setProgress(value);
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finishAnimator.start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (cleanDone) {
                    progressAnimator.cancel();
                }
            }
        });
        finishAnimator = ValueAnimator.ofFloat(0.85f, 1.0f);
        finishAnimator.setDuration(1000);
        finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                lottieView.setProgress(value);
            }
        });
        finishAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The size text pops in 400 ms after the finish animation starts.
                sizeText.animate().scaleX(1.0f).scaleY(1.0f).setStartDelay(400)
                        .setInterpolator(new OvershootInterpolator()).setDuration(500).start();
            }

            // The shrink waits 800 ms and lasts 500 ms; message 5 is posted only when it ends.
            @Override
            public void onAnimationEnd(Animator animation) {
                //先消失，然后显示下一个界面
                resultLayout.animate().scaleX(0).scaleY(0).setStartDelay(800).setDuration(500).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.sendEmptyMessage(5);
                        }
                    }
                }).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    public void finishActivity() {
        finish();

    }

    /**
     * A tap on the ad container and a tap on the close button both finish the activity.
     */
    private void bindButtons() {
        adContainer = findViewById(R.id.native_ad_container);
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        titleText = findViewById(R.id.title);
        subtitleText = findViewById(R.id.subtitle);

        nativeAdContainer = findViewById(R.id.onekey_native_container);

        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    /**
     * The listener only records that an ad loaded; the ad is placed into nativeAdContainer.
     */
    private void loadNativeAd() {
        AdManager.getInstance().loadAd(this, R.layout.ad_large_native, nativeAdContainer, null, new AdListener() {
            @Override
            public void onAdLoaded(View adView) {
                hasAd = true;
            }

            @Override
            public void onAdDismissed() {
            }
        });
    }
}
