/*
 * Draws three labelled rings in a row near the bottom of the view and drives them through a chain
 * of ValueAnimators. The first draw slides the labels up into place. When that ends, the three
 * arcs sweep open together and the listener's showProgressView is called. startPulse makes all
 * rings blink, and showRing1–3 each stop one pulse and fade that ring out while it grows. Once all
 * three have fully faded, onDraw calls onScanStopped a single time. Each animator only writes a
 * field and calls invalidate, so onDraw is the one place that turns this state into pixels.
 */
package com.cyleto.security.security.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.cyleto.security.R;
import com.cyleto.security.security.callback.FinishListener;
import com.cyleto.security.security.util.DensityUtil;

/**
 * 控制三个圆饱满动画
 */

public class StokenCircleView extends View {
    public StokenCircleView(Context context) {
        super(context);
    }

    /**
     * Both the sweep's end and the all-rings-faded check in onDraw call this without a null test,
     * so it must be set before the intro sweep ends.
     */
    private FinishListener finishListener;
    /**
     * Null until startPulse runs; stopPulseN and showRingN use them directly, so startPulse must
     * come first.
     */
    private ValueAnimator pulseAnimator1;
    private ValueAnimator pulseAnimator2;
    private ValueAnimator pulseAnimator3;
    /**
     * True only between a detach and the next attach, and only for pulses that were running at the
     * detach.
     */
    private boolean pulse1Suspended;
    private boolean pulse2Suspended;
    private boolean pulse3Suspended;

    public void setFinishListenter(FinishListener listenter1) {
        finishListener = listenter1;
    }

    public StokenCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StokenCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Paint arcPaint = new Paint();
    private Paint textPaint = new Paint();
    /**
     * Ring fade values, 0 to 255, set by showRingN; each is subtracted from its ring's paint
     * alpha, and one twentieth of it is added to the ring's radius.
     */
    private int ring1Alpha = 0;
    private int ring2Alpha = 0;
    private int ring3Alpha = 0;
    /**
     * Pulse values, 0 to 235, written by startPulse's animators and also subtracted from the
     * ring's paint alpha.
     */
    private int pulse1Alpha = 0;
    private int pulse2Alpha = 0;
    private int pulse3Alpha = 0;
    /**
     * Pixels added to every label's baseline, so a positive value moves the labels down.
     */
    private int textOffset = 0;
    /**
     * One-shot flags: each is cleared the first time its step runs, so redraws and repeated
     * animation ends don't repeat it.
     */
    private boolean finishPending = true;
    private boolean introPending = true;
    /**
     * Stays 0 until startSweep runs, so the arcs have zero length while the labels slide in.
     */
    private float sweepAngle = 0;
    private boolean sweepPending = true;

    @Override
    protected void onDraw(final Canvas canvas) {
        // Ring centres sit at 1/6, 3/6 and 5/6 of the width: a 1080 px wide view gives x = 180,
        // 540 and 900, all at 125dp above the bottom edge.
        int ringXStart1 = getMeasuredWidth() / 6;
        int ringYStart = getMeasuredHeight() - DensityUtil.dpToPx(getContext(), 125);
        int ringXStart2 = ringXStart1 * 3;
        int ringXStart3 = ringXStart1 * 5;

        // Each label is measured with getTextBounds and centred under its ring; its baseline is
        // 70dp above the bottom, raised by half the text height and lowered by textOffset.
        Rect bounds1 = new Rect();
        textPaint.setColor(Color.rgb(102, 102, 102));
        textPaint.setTextSize(DensityUtil.dpToPx(getContext(), 14));
        textPaint.getTextBounds(getResources().getString(R.string.clean), 0, getResources().getString(R.string.clean).length(),
                bounds1);
        int width = bounds1.width(); // 得到文字的宽
        int height = bounds1.height(); // 得到文字的高
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT);
        canvas.drawText(getResources().getString(R.string.clean), ringXStart1 - width / 2,
                getHeight() - DensityUtil.dpToPx(getContext(), 70) - height / 2 + textOffset, textPaint);

        Rect bounds2 = new Rect();
        textPaint.setColor(Color.rgb(102, 102, 102));
        textPaint.setTextSize(DensityUtil.dpToPx(getContext(), 14));
        textPaint.getTextBounds(getResources().getString(R.string.security), 0, getResources().getString(R.string.security).length(),
                bounds2);
        int width2 = bounds2.width(); // 得到文字的宽
        int height2 = bounds2.height(); // 得到文字的高
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT);
        canvas.drawText(getResources().getString(R.string.security), 3 * ringXStart1 - width2 / 2,
                getHeight() - DensityUtil.dpToPx(getContext(), 70) - height2 / 2 + textOffset, textPaint);

        Rect bounds3 = new Rect();
        textPaint.setColor(Color.rgb(102, 102, 102));
        textPaint.setTextSize(DensityUtil.dpToPx(getContext(), 14));
        textPaint.getTextBounds(getResources().getString(R.string.boost), 0, getResources().getString(R.string.boost).length(),
                bounds3);
        int width3 = bounds3.width(); // 得到文字的宽
        int height3 = bounds3.height(); // 得到文字的高
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT);
        canvas.drawText(getResources().getString(R.string.boost), 5 * ringXStart1 - width3 / 2,
                getHeight() - DensityUtil.dpToPx(getContext(), 70) - height3 / 2 + textOffset, textPaint);

        // The first draw starts the slide-in; the flag is cleared at once because the animation's
        // own invalidate calls bring more draws.
        if (introPending){
            slideTextIn();
            introPending = false;
        }

        // Ring 1 is a 3 px stroked arc starting at 12 o'clock (-90°). Its radius is 25dp plus
        // ring1Alpha/20 in integer maths, so it grows by at most 12 px (255/20).
        arcPaint.setColor(Color.rgb(0, 174, 255));
        arcPaint.setStrokeWidth(3);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        // While pulsing this alpha swings between 255 and 20 (255 − 235). After showRing1 it falls
        // from 255 to 0 as ring1Alpha rises.
        arcPaint.setAlpha(255 - ring1Alpha - pulse1Alpha);
        //绘制圆弧，onDraw会在初始化时自动执行一次
        canvas.drawArc(
                new RectF(ringXStart1 - (DensityUtil.dpToPx(getContext(), 25) + ring1Alpha/20),
                        ringYStart - (DensityUtil.dpToPx(getContext(), 25) + ring1Alpha/20),
                        ringXStart1 + (DensityUtil.dpToPx(getContext(), 25) + ring1Alpha/20),
                        ringYStart + (DensityUtil.dpToPx(getContext(), 25) + ring1Alpha/20)), -90,
                sweepAngle, false, arcPaint);

        // Ring 2 follows the same size and alpha rules, using its own fade and pulse values.
        arcPaint.setColor(Color.rgb(255, 228, 0));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3);
        arcPaint.setAntiAlias(true);
        arcPaint.setAlpha(255 - ring2Alpha - pulse2Alpha);
        //绘制圆弧，onDraw会在初始化时自动执行一次
        canvas.drawArc(new RectF(ringXStart2 - (DensityUtil.dpToPx(getContext(),25) + ring2Alpha/20), ringYStart - (DensityUtil.dpToPx(getContext(), 25) + ring2Alpha/20),
                ringXStart2 + (DensityUtil.dpToPx(getContext(), 25) + ring2Alpha/20), ringYStart + (DensityUtil.dpToPx(getContext(), 25) + ring2Alpha/20)), -90,
                sweepAngle, false, arcPaint);

        // Ring 3 follows the same rules again.
        arcPaint.setColor(Color.rgb(255, 76, 76));
        arcPaint.setStrokeWidth(3);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setAlpha(255 - ring3Alpha - pulse3Alpha);
        //绘制圆弧，onDraw会在初始化时自动执行一次
        canvas.drawArc(
                new RectF(ringXStart3 - (DensityUtil.dpToPx(getContext(), 25) + ring3Alpha/20),
                        ringYStart - (DensityUtil.dpToPx(getContext(), 25) + ring3Alpha/20),
                        ringXStart3 + (DensityUtil.dpToPx(getContext(), 25) + ring3Alpha/20),
                        ringYStart + (DensityUtil.dpToPx(getContext(), 25) + ring3Alpha/20)), -90,
                sweepAngle, false, arcPaint);

        // ofInt ends exactly on 255, and the last update calls invalidate, so a draw after all
        // three fades finish meets this test; finishPending keeps onScanStopped to one call even
        // though drawing goes on.
        if (ring1Alpha == 255 && ring2Alpha == 255 && ring3Alpha == 255 && finishPending){
            finishListener.onScanStopped();
            finishPending = false;
        }
    }

    /**
     * Each pulse runs 0→235→0 over 2 s and repeats until its stopPulseN is called. Calling this
     * again cancels and replaces the earlier animators.
     */
    public void startPulse() {
        // Earlier animators are cancelled before the fields are replaced, so no older pulse keeps
        // writing the alpha values.
        if (pulseAnimator1 != null) pulseAnimator1.cancel();
        if (pulseAnimator2 != null) pulseAnimator2.cancel();
        if (pulseAnimator3 != null) pulseAnimator3.cancel();
        pulseAnimator1 = ValueAnimator.ofInt(0, 235, 0);
        // With INFINITE repeat, each 2 s cycle restarts at 0, so the ring dims and brightens again
        // until its stopPulseN is called.
        pulseAnimator1.setDuration(2000).setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                pulse1Alpha = value;
                invalidate();
            }
        });

        // Linear timing gives a steady ramp. At 500 ms the value is (int) 117.5 = 117, so the
        // ring's alpha is 255 − 117 = 138.
        pulseAnimator1.setInterpolator(new LinearInterpolator());
        pulseAnimator1.start();

        // The three pulses start in the same call, so the rings blink together.
        pulseAnimator2 = ValueAnimator.ofInt(0, 235, 0);
        pulseAnimator2.setDuration(2000).setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                pulse2Alpha = value;
                invalidate();
            }
        });

        pulseAnimator2.setInterpolator(new LinearInterpolator());
        pulseAnimator2.start();

        pulseAnimator3 = ValueAnimator.ofInt(0, 235, 0);
        pulseAnimator3.setDuration(2000).setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                pulse3Alpha = value;
                invalidate();
            }
        });

        pulseAnimator3.setInterpolator(new LinearInterpolator());
        pulseAnimator3.start();
    }

    /**
     * pulse1Suspended is cleared so a later onAttachedToWindow doesn't restart this pulse.
     * pulse1Alpha is reset without invalidate, so the change appears on the next draw.
     */
    public void stopPulse1() {
        pulseAnimator1.cancel();
        pulse1Suspended = false;
        pulse1Alpha = 0;
    }

    /**
     * Same steps as stopPulse1, for the middle ring.
     */
    public void stopPulse2() {
        pulseAnimator2.cancel();
        pulse2Suspended = false;
        pulse2Alpha = 0;
    }

    /**
     * Same steps as stopPulse1, for the right ring.
     */
    public void stopPulse3() {
        pulseAnimator3.cancel();
        pulse3Suspended = false;
        pulse3Alpha = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Running pulses are cancelled while detached, and the results are remembered so
        // onAttachedToWindow can restart them; pulses never created or already stopped report
        // false.
        pulse1Suspended = suspendPulse(pulseAnimator1);
        pulse2Suspended = suspendPulse(pulseAnimator2);
        pulse3Suspended = suspendPulse(pulseAnimator3);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // start() runs each remembered pulse again from value 0, not from where it was cancelled.
        // The flags are then cleared so a later attach doesn't start them again.
        if (pulse1Suspended) pulseAnimator1.start();
        if (pulse2Suspended) pulseAnimator2.start();
        if (pulse3Suspended) pulseAnimator3.start();
        pulse1Suspended = false;
        pulse2Suspended = false;
        pulse3Suspended = false;
    }

    private boolean suspendPulse(ValueAnimator animator) {
        // Returns true only when it actually cancelled a started animator.
        if (animator == null || !animator.isStarted()) return false;
        animator.cancel();
        return true;
    }

    /**
     * Stopping the pulse first sets pulse1Alpha to 0, so only the fade drives the alpha. Over 300
     * ms ring1Alpha goes from 0 to 255: the ring fades out and widens by up to 12 px. Calling this
     * again restarts the fade from 0.
     */
    public void showRing1(){
        stopPulse1();
        ValueAnimator anim1 = ValueAnimator.ofInt(0, 255);
        anim1.setDuration(300).setRepeatCount(0);
        anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ring1Alpha = value;
                invalidate();
            }
        });

        // AccelerateInterpolator makes the fade start slowly and finish fast.
        anim1.setInterpolator(new AccelerateInterpolator());
        anim1.start();
    }

    /**
     * Same sequence as showRing1, for the middle ring.
     */
    public void showRing2(){
        stopPulse2();
        ValueAnimator anim2 = ValueAnimator.ofInt(0, 255);
        anim2.setDuration(300).setRepeatCount(0);
        anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ring2Alpha = value;
                invalidate();
            }
        });

        anim2.setInterpolator(new AccelerateInterpolator());
        anim2.start();
    }

    /**
     * Same sequence as showRing1, for the right ring.
     */
    public void showRing3(){
        stopPulse3();
        ValueAnimator anim3 = ValueAnimator.ofInt(0, 255);
        anim3.setDuration(300).setRepeatCount(0);
        anim3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ring3Alpha = value;
                invalidate();
            }
        });

        anim3.setInterpolator(new AccelerateInterpolator());
        anim3.start();
    }

    /**
     * Pushes the labels 100dp down over 200 ms, the reverse of the slide-in. slideTextIn only runs
     * on the first draw, so after this the labels stay shifted.
     */
    public void hideText(){
        ValueAnimator animText = ValueAnimator.ofInt(0, DensityUtil.dpToPx(getContext(), 100));
        animText.setDuration(200).setRepeatCount(0);
        animText.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                textOffset = value;
                invalidate();
            }
        });

        animText.setInterpolator(new AccelerateInterpolator());
        animText.start();
    }

    /**
     * Moves the labels from 100dp below their place up to offset 0 over 400 ms.
     */
    private void slideTextIn(){
        ValueAnimator animText2 = ValueAnimator.ofInt(DensityUtil.dpToPx(getContext(), 100), 0);
        animText2.setDuration(400).setRepeatCount(0);
        animText2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                textOffset = value;
                invalidate();
            }
        });

        animText2.setInterpolator(new AccelerateInterpolator());
        animText2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The sweep starts only from this end listener, and sweepPending makes it run
                // once.
                if (sweepPending){
                    startSweep();
                    sweepPending = false;
                }
            }
        });
        animText2.start();
    }

    /**
     * sweepAngle runs from -90 to 360 over 400 ms, and at 360 the circle is closed. The end calls
     * showProgressView with no null check.
     */
    private void startSweep() {
        ValueAnimator animText2 = ValueAnimator.ofFloat(-90, 360);
        animText2.setDuration(400).setRepeatCount(0);
        animText2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                sweepAngle = value;
                invalidate();
            }
        });

        // AccelerateInterpolator makes the arcs open slowly and close fast.
        animText2.setInterpolator(new AccelerateInterpolator());
        animText2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reached about 800 ms after the first draw: 400 ms of slide-in plus 400 ms of
                // sweep.
                finishListener.showProgressView();
            }
        });
        animText2.start();
    }
}
