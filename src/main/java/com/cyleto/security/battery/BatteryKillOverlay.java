/*
 * Shows an overlay window that plays animations while it asks a worker to kill a list of apps one
 * at a time, then closes itself. onStart receives the records, shows the count and the first icon,
 * and calls startAnimations. That starts a looping decorative set and the per-app chain: killAppAt
 * requests one kill and plays a slide of the icon, and the end of that slide advances currentIndex
 * and calls proceedToNext again, so apps are handled strictly in list order. When the index
 * reaches the list size, the worker is finished, a short exit animation plays and the window
 * closes after 2000 ms. The close button, home key and overview key break the chain by cancelling
 * the current kill set and the worker's pending messages.
 */
package com.cyleto.security.battery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.elravo.toollib.accessibility.BoostWorker;
import com.elravo.toollib.accessibility.SafeWorkerAccessor;
import com.elravo.toollib.accessibility.overlay.OverlayWindowController;
import com.cyleto.security.R;
import com.cyleto.security.databinding.DeepKillingBinding;
import com.cyleto.security.battery.model.BatteryRecord;
import com.cyleto.security.security.util.PackageInfoUtil;
import com.cyleto.security.security.util.ViewAnimUtil;

import java.util.List;

public class BatteryKillOverlay extends OverlayWindowController implements View.OnClickListener {
    /**
     * Fetched in onStart. Only cancelPendingWork null-checks it; every other use assumes onStart
     * has already run.
     */
    private BoostWorker boostWorker;
    /**
     * Comes from onStart's argument through an unchecked cast. It must be non-empty, because
     * onStart reads element 0 directly.
     */
    private List<BatteryRecord> apps;
    private DeepKillingBinding binding;
    /**
     * Holds the intro and looping decorative animations. It never ends by itself because four of
     * its children repeat forever, so cancelAnimations ends it.
     */
    private AnimatorSet animatorSet;
    /**
     * The set for the app currently being handled. Each killAppAt call replaces it, so
     * cancelPendingWork only stops the latest one, which is the only one still running.
     */
    private AnimatorSet killSet;
    /**
     * Created at construction, so it posts the delayed close() to the looper of the thread that
     * built this controller.
     */
    private Handler handler = new Handler();
    /**
     * Two gradient stops blended toward endColors as apps are handled. The constructor fills both
     * arrays from the same colour resource, so the blend currently yields that one colour.
     */
    private int[] startColors = new int[2];
    private int[] endColors = new int[2];
    private ArgbEvaluator colorEvaluator;
    /**
     * Index of the next app to kill. It is advanced only in the kill set's end listener.
     */
    private int currentIndex = 0;

    public BatteryKillOverlay(Context context) {
        super(context);
        Resources resources = context.getResources();
        startColors[0] = resources.getColor(R.color.main_bg_blue_color);
        startColors[1] = resources.getColor(R.color.main_bg_blue_color);
        endColors[0] = resources.getColor(R.color.main_bg_blue_color);
        endColors[1] = resources.getColor(R.color.main_bg_blue_color);
        colorEvaluator = new ArgbEvaluator();
    }

    @Override
    public View onCreateView() {
        // Inflated with no parent and not attached; the root is returned for the base controller
        // to place in its window.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.deep_killing_layout, null, false);
        // This is the only view given this listener, so onClick can treat any click as the close
        // button.
        binding.close.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onHomePressed() {
        // Cancelling before super stops any further kill or animation step from running once the
        // window reacts to the key.
        cancelPendingWork();
        super.onHomePressed();
    }

    private void cancelPendingWork() {
        if (boostWorker != null) {
            boostWorker.removePendingMsg();
        }
        if (killSet != null) {
            // Listeners are removed before cancel() because cancel() still delivers
            // onAnimationEnd. That end listener would otherwise increment currentIndex and start
            // the next kill.
            killSet.removeAllListeners();
            killSet.cancel();
        }
    }

    @Override
    public void onOverViewPressed() {
        cancelPendingWork();
        super.onOverViewPressed();
    }

    @Override
    protected void onStart(Object object) {
        // Order matters here: boostWorker must be set before startAnimations, because
        // startAnimations immediately calls proceedToNext, which uses it. An empty list fails on
        // get(0) before any kill is attempted.
        apps = (List<BatteryRecord>) object;
        boostWorker = SafeWorkerAccessor.getBoostWorker();
        binding.appCount.setText(String.valueOf(apps.size()));
        binding.appIcon.setImageDrawable(PackageInfoUtil.getAppIcon(apps.get(0).getLabel(), getContext()));
        startAnimations();
    }

    private void updateBackgroundColor(int index) {
        // The multiplication by 1.0f forces float division; integer division would stay 0 until
        // the end. For example, index 2 of 4 apps gives 0.5, halfway between start and end
        // colours. killAppAt passes index + 1, so finishing the last app gives 1.0.
        float position = index * 1.0f / apps.size();
        int startColor1 = (int) colorEvaluator.evaluate(position, startColors[0], endColors[0]);
        int startColor2 = (int) colorEvaluator.evaluate(position, startColors[1], endColors[1]);
        binding.gradient.setColors(new int[] {startColor1, startColor2});
    }

    public void startAnimations() {
        // One third of the screen width; a 1080 px screen gives 360 px. The icon slides in from
        // that offset while fading in over 900 ms.
        int translateXValue = (int) (ScreenUtils.getScreenWidth() * 2.0f / 6);
        PropertyValuesHolder moveIn = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, translateXValue, 0);
        ObjectAnimator moveInAndFadeIn1 = ObjectAnimator.ofPropertyValuesHolder(binding.appIcon, moveIn,
                ViewAnimUtil.alphaIn);
        moveInAndFadeIn1.setDuration(900);
        ObjectAnimator alphaIn = ObjectAnimator.ofPropertyValuesHolder(binding.gradient,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1));
        alphaIn.setDuration(900);
        alphaIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The close button only becomes visible once the gradient has fully faded in, so
                // it cannot be pressed during the first 900 ms.
                binding.close.setVisibility(View.VISIBLE);
            }
        });

        // second animation
        PropertyValuesHolder moveOut = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, -SizeUtils.dp2px(50));
        // The description slides 50 dp to the left while fading out, and the next animator slides
        // it in from 50 dp on the right. Both are passed to playTogether below, so they start
        // together on the same view.
        ObjectAnimator moveOutAndFadeOut1 = ObjectAnimator.ofPropertyValuesHolder(binding.optimizingDesc, moveOut,
                ViewAnimUtil.alphaOut);
        moveOutAndFadeOut1.setDuration(300);

        PropertyValuesHolder moveIn1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, SizeUtils.dp2px(50), 0);
        ObjectAnimator moveInAndFadeIn2 = ObjectAnimator.ofPropertyValuesHolder(binding.optimizingDesc, moveIn1,
                ViewAnimUtil.alphaIn);
        moveInAndFadeIn2.setDuration(300);
        moveInAndFadeIn2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The new text is set when the slide-in starts, rather than when the animator is
                // built.
                binding.optimizingDesc.setText(getContext().getResources().getString(R.string.closing_battery_draining_apps));
            }
        });

        int translateYValue = SizeUtils.dp2px(60);
        final int duration = 2000;

        int translateYValue1 = -SizeUtils.dp2px(60);
        // Each cross rises from 60 dp below to 60 dp above its place, while alpha goes 0 to 1 to
        // 0, peaking halfway. The same two holders are shared by all four cross animators.
        PropertyValuesHolder pvhZUp = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, Keyframe.ofFloat(0f,
                translateYValue), Keyframe.ofFloat(1f, translateYValue1));
        PropertyValuesHolder pvhZAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f, 0f);
        // 2000 / 3.0 is 666.67, truncated to 666. This staggers the crosses at 0, 666, 1332 and
        // 1998 ms. Repeats keep that offset, so one cross appears roughly every two thirds of a
        // second.
        int startDelay = (int) (duration / 3.0f);
        ValueAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(binding.crossLeftTop, pvhZUp, pvhZAlpha);
        animator1.setDuration(duration);
        // INFINITE repeat is what keeps animatorSet from ever ending by itself.
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Each cross is made visible only when its own animator starts.
                binding.crossLeftTop.setVisibility(View.VISIBLE);
            }
        });
        ValueAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(binding.crossRightTop, pvhZUp, pvhZAlpha);
        animator2.setStartDelay(startDelay);
        animator2.setDuration(duration);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setInterpolator(new LinearInterpolator());
        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                binding.crossRightTop.setVisibility(View.VISIBLE);
            }
        });
        ValueAnimator animator3 = ObjectAnimator.ofPropertyValuesHolder(binding.crossRightBottom, pvhZUp, pvhZAlpha);
        animator3.setStartDelay(startDelay * 2);
        animator3.setDuration(duration);
        animator3.setInterpolator(new LinearInterpolator());
        animator3.setRepeatCount(ValueAnimator.INFINITE);
        animator3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                binding.crossRightBottom.setVisibility(View.VISIBLE);
            }
        });
        ValueAnimator animator4 = ObjectAnimator.ofPropertyValuesHolder(binding.crossLeftBottom, pvhZUp, pvhZAlpha);
        animator4.setStartDelay(startDelay * 3);
        animator4.setDuration(duration);
        animator4.setInterpolator(new LinearInterpolator());
        animator4.setRepeatCount(ValueAnimator.INFINITE);
        animator4.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                binding.crossLeftBottom.setVisibility(View.VISIBLE);
            }
        });
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveInAndFadeIn1, alphaIn, animator2, animator1, animator3, animator4,
                moveOutAndFadeOut1, moveInAndFadeIn2);
        // Setting an interpolator on an AnimatorSet applies it to every child, so the icon and
        // description moves also run linearly.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The description and app container are shown when the whole set starts.
                binding.optimizingDesc.setVisibility(View.VISIBLE);
                binding.appContainer.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
        // The first kill is requested right away, in parallel with the 900 ms intro rather than
        // after it.
        proceedToNext(currentIndex);
    }

    // Kills the app at the given index, or finishes once every app has been handled.
    private void proceedToNext(int currentIndex) {
        // The end test reads the field while killAppAt gets the parameter. Every caller passes the
        // field, so both always agree.
        if (this.currentIndex == apps.size()) {
            finishAndClose();
        } else {
            killAppAt(currentIndex);
        }
    }

    private void finishAndClose() {
        // The worker is finished before the exit animation. The delayed close() comes 2000 ms
        // later, well after the 600 ms exit set has run.
        boostWorker.finish();
        playCloseAnimation();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, 2000);
    }

    private void killAppAt(final int index) {
        // The kill is requested at once. The 4000 ms of animation below only paces the display and
        // the move to the next app.
        boostWorker.killApp(apps.get(index).getLabel());
        int translateXValue = (int) (ScreenUtils.getScreenWidth() * 2.0f / 6);
        PropertyValuesHolder moveOut = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, -translateXValue);
        PropertyValuesHolder moveIn = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, translateXValue, 0);
        ObjectAnimator moveOutAndFadeOut = ObjectAnimator.ofPropertyValuesHolder(binding.appIcon, moveOut,
                ViewAnimUtil.alphaOut);
        moveOutAndFadeOut.setDuration(2000);
        moveOutAndFadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha is forced to 0 so the drawable swap below happens while the icon is
                // hidden.
                binding.appIcon.setAlpha(0.0f);
                super.onAnimationEnd(animation);
                // For the last app there is no next icon, so the icon is hidden and the following
                // slide-in plays on an invisible view.
                if (index != apps.size() - 1) {
                    BatteryRecord record = apps.get(index + 1);
                    if (record != null) {
                        binding.appIcon.setImageDrawable(PackageInfoUtil.getAppIcon(record.getLabel(), getContext()));
                    }
                } else {
                    binding.appIcon.setVisibility(View.INVISIBLE);
                }
                // Shows the apps still left after this one. For example, with 5 apps, finishing
                // index 0 shows 4, and the last shows 0.
                binding.appCount.setText(String.valueOf(apps.size() - index - 1));
            }
        });
        ObjectAnimator moveInAndFadeIn = ObjectAnimator.ofPropertyValuesHolder(binding.appIcon, moveIn, ViewAnimUtil
                .alphaIn);
        moveInAndFadeIn.setDuration(2000);
        AnimatorSet set = new AnimatorSet();
        // Kept in the field so cancelPendingWork can stop this set and strip its listeners.
        killSet = set;
        set.playSequentially(moveOutAndFadeOut, moveInAndFadeIn);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The lighting view's animation is replayed at the start of every app's slide.
                binding.lightingOptimize.playAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The chain continues from here. If this listener is removed first, as
                // cancelPendingWork does, cancelling the set ends the chain.
                currentIndex++;
                proceedToNext(currentIndex);
            }
        });
        set.start();
        // The background starts blending toward the next colour as soon as this app's slide
        // begins.
        updateBackgroundColor(index + 1);
    }

    private void playKillAllAnimation() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofPropertyValuesHolder(binding.crossLeftTop, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.crossRightTop, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.crossRightBottom, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.crossLeftBottom, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.close, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.optimizingDesc, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.appIcon, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.appContainer, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.lightingOptimize, ViewAnimUtil.alphaOut));
        // The gradient moves to the end colours over the same 2000 ms as the fades, which matches
        // the delay before close() in killAllAndClose.
        binding.gradient.setDuration(2000).animateColors(endColors);
        set.setDuration(2000);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.crossLeftTop.setVisibility(View.INVISIBLE);
                binding.crossRightTop.setVisibility(View.INVISIBLE);
                binding.crossLeftBottom.setVisibility(View.INVISIBLE);
                binding.crossRightBottom.setVisibility(View.INVISIBLE);
            }
        });
        // The looping set is ended before the fade starts, so its repeating cross animators stop
        // driving the same alpha properties.
        cancelAnimations();

        set.start();

    }

    private void playCloseAnimation() {
        // With a single value, the translation runs from the view's current position to 50 dp. One
        // holder is shared by both the container and description animators.
        PropertyValuesHolder moveOut = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, SizeUtils.dp2px(50));
        PropertyValuesHolder rotateY = PropertyValuesHolder.ofFloat(View.ROTATION_Y, 0, -180);

        // The lighting view turns half a turn around its vertical axis while fading.
        ObjectAnimator rotateOut = ObjectAnimator.ofPropertyValuesHolder(binding.lightingOptimize, rotateY, ViewAnimUtil.alphaOut);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofPropertyValuesHolder(binding.appContainer, ViewAnimUtil.alphaOut, moveOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.optimizingDesc, ViewAnimUtil.alphaOut, moveOut),
                rotateOut,
                ObjectAnimator.ofPropertyValuesHolder(binding.crossLeftTop, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.crossRightTop, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.crossRightBottom, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.crossLeftBottom, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.close, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.appIcon, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.appContainer, ViewAnimUtil.alphaOut)
        );
        // At 600 ms, this exit finishes long before the 2000 ms delayed close in finishAndClose.
        set.setDuration(600);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.crossLeftTop.setVisibility(View.INVISIBLE);
                binding.crossRightTop.setVisibility(View.INVISIBLE);
                binding.crossLeftBottom.setVisibility(View.INVISIBLE);
                binding.crossRightBottom.setVisibility(View.INVISIBLE);
            }
        });

        // The looping set is ended first, as in playKillAllAnimation, so it no longer animates the
        // crosses during the fade.
        cancelAnimations();
        set.start();
    }

    private void cancelAnimations() {
        if (animatorSet != null) {
            // Listeners are cleared through ViewAnimUtil before end(), so ending the set triggers
            // none of the listeners that clearing removes.
            ViewAnimUtil.clearAnimatorListeners(animatorSet);
            animatorSet.end();
        }
    }

    @Override
    public void onClick(View v) {
        killAllAndClose();
    }

    private void killAllAndClose() {
        // Cancelling first stops the kill chain, so no later end listener can call finishAndClose
        // and finish the worker a second time.
        cancelPendingWork();
        boostWorker.finish();
        playKillAllAnimation();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, 2000);
    }
}
