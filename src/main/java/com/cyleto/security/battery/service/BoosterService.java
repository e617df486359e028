/*
 * Runs the deep-boost screen as a bound service. onCreate inflates the killing layout and creates
 * a BoostController, which reports progress back through the BoostListener callbacks. For each
 * onKillApp index, the remaining count is updated, the current app icon slides out to the left and
 * the next slides in from the right, and then controller.kill() is called. The run ends either
 * through onFinish, which plays a 600 ms slide-out first, or through the close button and
 * onStopByCloseButton. The shared stopRequested flag lets the close button's delayed fallback skip
 * finishing once a callback has ended the run.
 */
package com.cyleto.security.battery.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Service;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.cyleto.security.R;
import com.cyleto.security.databinding.DeepKillingBinding;
import com.cyleto.security.battery.model.BatteryRecord;
import com.cyleto.security.boost.BoostController;
import com.cyleto.security.security.util.PackageInfoUtil;
import com.cyleto.security.security.util.ScreenUtil;
import com.cyleto.security.security.util.ViewAnimUtil;

import java.util.List;

public class BoosterService extends Service implements BoostController.BoostListener {

    private IBinder binder = new BoosterBinder();
    private List<BatteryRecord> records;
    private WindowManager windowManager;
    private DeepKillingBinding binding;
    private int[] location = new int[2];
    private int[] tempLocation = new int[2];
    private ArgbEvaluator colorEvaluator;
    private Handler handler = new Handler();
    private BoostController controller;
    private OnFinishListener listener;
    /**
     * Set by onFinish and onStopByCloseButton. The close button's delayed runnable checks it
     * before calling finishService.
     */
    private boolean stopRequested;

    public BoosterService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY, the system won't recreate the service after its process is killed
        // unless a new start request arrives.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Clients get a BoosterBinder, which carries no methods of its own.
        return binder;
    }

    @Override
    public void onCreate() {

       // Inflated with no parent. onDestroy later removes this root view from the window manager.
       binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.deep_killing_layout, null, false);

        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping order: the controller is told first, then the overlay fades over 2 s. A
                // 2 s fallback finishes the service unless onFinish or onStopByCloseButton has set
                // stopRequested by then.
                controller.stopByCloseButton();
                fadeOutItems();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!stopRequested) {
                            finishService();
                        }
                    }
                }, 2000);
            }
        });

        colorEvaluator = new ArgbEvaluator();

        // The controller gets this service as its listener, so its callbacks arrive at onKillApp,
        // onFinish, onKill and onStopByCloseButton.
        controller = new BoostController(this);
        controller.setListener(this);
    }

    @Override
    public void onKillApp(final int index) {
        // Nothing happens until records is set, and an index at or past records.size() is ignored.
        if (records != null) {

            if (index < records.size()) {
                // Shows how many apps remain after this one. For example, with 5 records, index 0
                // shows 4 and index 4 shows 0.
                binding.appCount.setText(String.valueOf(records.size() - 1 - index));
            }

            if (index < records.size()) {
                // The slide distance is a third of the screen width, e.g. 360 px on a 1080 px
                // screen. The old icon moves from 0 to -360 while fading out, and the new one
                // moves from +360 to 0 while fading in.
                int dimension = (int) (ScreenUtil.getScreenWidth(this) * 2.0f / 6.0f);

                PropertyValuesHolder translationX1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, -dimension);
                PropertyValuesHolder translationX2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, dimension, 0);

                final ObjectAnimator fadeOutOld = ObjectAnimator.ofPropertyValuesHolder(binding.appIcon, translationX1, ViewAnimUtil.alphaOut);

                fadeOutOld.setDuration(500);
                fadeOutOld.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // Swaps the icon while it is invisible. It loads the next record's icon
                        // from its label, or hides the view when this was the last record.
                        binding.appIcon.setAlpha(0);
                        if (index < records.size() -1) {
                            BatteryRecord boostRecord = records.get(index + 1);
                            if (boostRecord != null) {
                                binding.appIcon.setImageDrawable(PackageInfoUtil.getAppIcon(boostRecord.getLabel(), BoosterService.this));
                            }
                        } else {
                            binding.appIcon.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                ObjectAnimator fadeInOld = ObjectAnimator.ofPropertyValuesHolder(binding.appIcon, translationX2, ViewAnimUtil.alphaIn);
                fadeInOld.setDuration(500);

                AnimatorSet animatorSet = new AnimatorSet();
                // The set plays out then in, 500 ms each. The lighting animation starts with the
                // set, and controller.kill() is called only after both halves end, so each kill
                // step waits for its 1 s animation.
                animatorSet.playSequentially(fadeOutOld, fadeInOld);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        binding.lightingOptimize.playAnimation();
                    }
                });
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        controller.kill();
                    }
                });
                animatorSet.start();
                scheduleNext(index + 1);
            }
        }
    }

    @Override
    public void onFinish() {
        // Marked before the slide-out, so the close button's pending fallback won't finish the
        // service again.
        stopRequested = true;
        slideOutAndFinish();
    }

    @Override
    public void onStopByCloseButton() {
        stopRequested = true;
        // Finishes at once instead of waiting for the close button's 2 s fallback, which this flag
        // then skips.
        finishService();
    }

    @Override
    public void onKill() {
        // Only fades the overlay; the service keeps running.
        fadeOutItems();
    }

    private void scheduleNext(int next) {
    }

    /**
     * The listener, if set, is told first. stopSelf then leads to onDestroy.
     */
    private void finishService() {
        if (listener != null) {
            listener.onFinish();
        }
        stopSelf();
    }

    private void fadeOutItems() {
        // Fades the crosses, close button, app container, icon, description and lighting view
        // together over 2 s. It then makes the four crosses INVISIBLE so they stay hidden.
        AnimatorSet rightFadeOut = new AnimatorSet();
        rightFadeOut.playTogether(
                ObjectAnimator.ofPropertyValuesHolder(binding.crossLeftTop, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.crossRightTop, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.crossRightBottom, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.crossLeftBottom, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.close, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.appContainer, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.appIcon, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.optimizingDesc, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.lightingOptimize, ViewAnimUtil.alphaOut)
        );
        rightFadeOut.setDuration(2000);
        rightFadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.crossLeftTop.setVisibility(View.INVISIBLE);
                binding.crossRightTop.setVisibility(View.INVISIBLE);
                binding.crossLeftBottom.setVisibility(View.INVISIBLE);
                binding.crossRightBottom.setVisibility(View.INVISIBLE);
            }
        });
        rightFadeOut.start();
    }

    private void slideOutAndFinish() {
        // The description and app container drift down 50 dp while fading. The lighting view flips
        // 180 degrees about its Y axis as it fades.
        PropertyValuesHolder dy = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, ScreenUtil.dp2px(this, 50));
        PropertyValuesHolder rotate = PropertyValuesHolder.ofFloat(View.ROTATION_Y, 0, -180);

        ObjectAnimator tickFadeOut = ObjectAnimator.ofPropertyValuesHolder(binding.lightingOptimize, rotate, ViewAnimUtil.alphaOut);

        AnimatorSet rightFadeOut = new AnimatorSet();
        rightFadeOut.playTogether(
                ObjectAnimator.ofPropertyValuesHolder(binding.optimizingDesc, ViewAnimUtil.alphaOut, dy),
                ObjectAnimator.ofPropertyValuesHolder(binding.appContainer, ViewAnimUtil.alphaOut, dy),
                tickFadeOut,
                ObjectAnimator.ofPropertyValuesHolder(binding.crossLeftTop, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.crossRightTop, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.crossRightBottom, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.crossLeftBottom, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.close, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.appIcon, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.optimizingDesc, ViewAnimUtil.alphaOut)
        );

        // The whole slide-out takes 600 ms, and finishService runs only when it ends.
        rightFadeOut.setDuration(600);
        rightFadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.crossLeftTop.setVisibility(View.INVISIBLE);
                binding.crossRightTop.setVisibility(View.INVISIBLE);
                binding.crossLeftBottom.setVisibility(View.INVISIBLE);
                binding.crossRightBottom.setVisibility(View.INVISIBLE);
                finishService();
            }
        });
        rightFadeOut.start();

    }

    @Override
    public void onDestroy() {
        // The controller is destroyed first. Removing the overlay root is wrapped, so a failed
        // removal doesn't keep super.onDestroy from running.
        controller.destroy();
        try {
            if (binding.getRoot() != null) {
                windowManager.removeView(binding.getRoot());
            }
        } catch (Exception ignored) {

        }

        super.onDestroy();
    }

    /**
     * Notified by finishService on either ending path.
     */
    public interface OnFinishListener {
        void onFinish();
    }

    public class BoosterBinder extends Binder {

    }

}
