/*
 * Draws a white arc that sweeps into a full circle, then fades in two concentric white disks, then
 * runs a repeating pulse loop that reports progress to a ScanProgressListener. The first draw
 * starts the arc; its end starts fadeInCircles, whose end calls onError. startIntro slides the
 * centre up 80dp and starts the loop. startBounce shrinks and regrows both disks; its end runs
 * nextCycle, which counts the cycle, may call onProgress, and spreads a faint ring whose end calls
 * startBounce again while running is true. stopAnimations, slideOut and cancelAnimations clear
 * running to end the loop, and slideOut then grows the disks before calling onSafe.
 */
package com.cyleto.security.security.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.cyleto.security.security.callback.ScanProgressListener;
import com.cyleto.security.security.util.DensityUtil;

public class ThreeCircleView extends View {

    public ThreeCircleView(Context context) {
        super(context);
    }

    /**
     * Every callback calls this without a null test, so it must be set before the first draw's
     * fade ends.
     */
    private ScanProgressListener listener;

    public void setListenter(ScanProgressListener listenter1) {
        listener = listenter1;
    }

    public ThreeCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Paint paint = new Paint();

    private float centerX;
    private float centerY;
    private int baseSize = DensityUtil.dpToPx(getContext(), 216);

    /**
     * Added to both disk radii. -1 means neither startBounce nor slideOut has written it yet, and
     * startIntro's end checks that.
     */
    private float bounceOffset = -1f;
    /**
     * Field initializers run after the View constructor, so getContext() is already available and
     * these dp sizes are converted once per instance.
     */
    private float innerRadius = DensityUtil.dpToPx(getContext(), 96);
    private float outerRadius = DensityUtil.dpToPx(getContext(), 105);
    private float arcTop;
    private float arcLeft;
    private float arcBottom;
    private float arcRight;
    /**
     * -1 marks that the arc animation hasn't started; drawArcRing starts it on the first draw.
     */
    private float arcSweep = -1f;

    private int circle1Alpha = 0;
    /**
     * circle2Alpha is the outer disk's alpha. overlayAlpha is the inner disk's alpha and also
     * fades the arc.
     */
    private int circle2Alpha = 0;
    private int overlayAlpha = 0;

    /**
     * Null until the first startBounce and nextCycle; stopAnimations and slideOut use all three
     * directly.
     */
    private ValueAnimator bounceAnimator;
    private ValueAnimator ringExpandAnimator;
    private ValueAnimator shrinkAnimator;
    /**
     * ringRadius and ringWidth are animated by nextCycle. ringThickness is in dp and is converted
     * there, giving a 40dp starting stroke.
     */
    private float ringRadius = DensityUtil.dpToPx(getContext(), 105);
    private float ringWidth = DensityUtil.dpToPx(getContext(), 40);
    private float ringThickness = 40;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Integer division happens before widening: a width of 1081 px gives centerX 540. centerY
        // rises by centerShift, from 0 to 80dp during startIntro.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2 - centerShift;

        // Drawing order is arc, then the disks over it, then the expanding ring on top.
        drawArcRing(canvas);

        drawCircles(canvas);

        // The ring is drawn only while its animator is started, so it disappears when a cycle's
        // 700 ms spread ends or is cancelled.
        if (ringExpandAnimator != null && ringExpandAnimator.isStarted()) {
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ringWidth);
            paint.setAntiAlias(true);
            // A fixed alpha of 32 of 255 keeps the spreading ring faint.
            paint.setAlpha(32);

            canvas.drawCircle(centerX, centerY, ringRadius, paint);
        }
    }

    private void drawArcRing(Canvas canvas) {
        // Starts the one-time 1 s sweep on the first draw. Once an update has replaced the -1,
        // later draws skip this.
        if (arcSweep == -1) {
            ValueAnimator anim = ValueAnimator.ofFloat(0, 360);
            anim.setDuration(1000).setRepeatCount(0);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    arcSweep = value;
                    invalidate();
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    fadeInCircles();
                }
            });
            anim.setInterpolator(new LinearInterpolator());
            anim.start();
        }
        // The arc is centred on the view from getWidth/getHeight, so unlike the disks it ignores
        // centerShift and bounceOffset. Its radius matches the outer disk's 105dp.
        arcLeft = getWidth() / 2 - outerRadius;
        arcTop = getHeight() / 2 - outerRadius;
        arcRight = getWidth() / 2 + outerRadius;
        arcBottom = getHeight() / 2 + outerRadius;
        RectF oval2 = new RectF(arcLeft, arcTop, arcRight, arcBottom);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DensityUtil.dpToPx(getContext(), 2));
        // The arc fades as the inner disk fills; at overlayAlpha 255 it is invisible.
        paint.setAlpha(255 - overlayAlpha);
        canvas.drawArc(oval2, (float) -90, arcSweep, false, paint);
    }

    /**
     * The 96dp inner disk is drawn first at overlayAlpha, then the 105dp outer disk on top at
     * circle2Alpha. Both radii shift by bounceOffset, for example −5dp at the low point of a
     * bounce.
     */
    private void drawCircles(Canvas canvas) {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setAlpha(overlayAlpha);
        canvas.drawCircle(centerX, centerY, innerRadius + bounceOffset, paint);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setAlpha(circle2Alpha);
        canvas.drawCircle(centerX, centerY, outerRadius + bounceOffset, paint);
    }

    private void fadeInCircles() {
        // The animation starts at 1, not 0, so any update leaves overlayAlpha nonzero and this
        // guard blocks a second run.
        if (overlayAlpha == 0) {
            ValueAnimator anim = ValueAnimator.ofInt(1, 255);
            anim.setDuration(1000).setRepeatCount(0);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    overlayAlpha = value;
                    // The outer disk follows the same ramp but keeps the last value below 144 it
                    // received, at most 143, while the inner disk reaches 255.
                    if (value < 144) {
                        circle2Alpha = value;
                    }
                    invalidate();
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs when the 1 s fade ends, about 2 s after the first draw (1 s arc plus 1
                    // s fade).
                    listener.onError();
                }
            });
            anim.setInterpolator(new LinearInterpolator());
            anim.start();
        }
    }

    /**
     * Subtracted from centerY; startIntro raises it from 0 to 80dp.
     */
    private float centerShift = 0;
    /**
     * Makes startIntro run once.
     */
    private boolean firstStart = true;
    private boolean fadeEnabled = true;

    private float pendingValueA = 0;
    private float pendingValueB = 0;

    /**
     * Moves the disks' centre up by 80dp over 500 ms with linear timing, then starts the bounce
     * loop.
     */
    public void startIntro() {
        if (firstStart) {
            ValueAnimator animText2 = ValueAnimator.ofFloat(0, DensityUtil.dpToPx(getContext(), 80));
            animText2.setDuration(500).setRepeatCount(0);
            animText2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    centerShift = value;
                    invalidate();
                }
            });

            animText2.setInterpolator(new LinearInterpolator());
            animText2.start();
            // Adding the listener right after start() still catches the end, which arrives on a
            // later frame.
            animText2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // bounceOffset is still -1 only if no bounce or slideOut has run, so the loop
                    // isn't started twice. startBounce calls onFinished before this line calls
                    // onCancelled.
                    if (bounceOffset == -1) {
                        startBounce();
                        listener.onCancelled();
                    }
                }
            });

            firstStart = false;
        }
    }

    /**
     * cycleCount counts finished bounces and is never reset. running decides whether a cycle's end
     * starts another bounce.
     */
    private int cycleCount = 0;
    private boolean running = true;

    /**
     * Needs nextCycle to have run at least once, because all three animators are used without null
     * checks. running is cleared first because cancel() delivers onAnimationEnd: a running
     * bounce's end starts nextCycle, whose new ring animators are stopped by the next two cancels,
     * and the shrink's end then sees running false and doesn't bounce again.
     */
    public void stopAnimations() {
        circle1Alpha = 0;
        running = false;
        bounceAnimator.cancel();
        ringExpandAnimator.cancel();
        shrinkAnimator.cancel();
    }

    /**
     * Stops the loop with the same steps as stopAnimations, so the same precondition applies.
     */
    public void slideOut() {
        circle1Alpha = 0;
        running = false;
        bounceAnimator.cancel();
        ringExpandAnimator.cancel();
        shrinkAnimator.cancel();

        // Both disk radii grow by up to the view's height over 500 ms; onSafe is called when this
        // ends.
        ValueAnimator animText2 = ValueAnimator.ofFloat(0, getHeight());
        animText2.setDuration(500).setRepeatCount(0);
        animText2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                bounceOffset = value;
                invalidate();
            }
        });
        animText2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onSafe();
            }
        });

        animText2.setInterpolator(new AccelerateDecelerateInterpolator());
        animText2.start();
    }

    /**
     * Each call fires onFinished, so it fires once per cycle. Then it runs one 1 s bounce in which
     * bounceOffset goes 0 → −5dp → 0, shrinking both disks and regrowing them; the bounce's end
     * starts nextCycle.
     */
    public void startBounce() {
        if (!fadeEnabled) {
            circle1Alpha = 255;
        }
        // An unfinished bounce is cancelled before being replaced, so two bounces don't write
        // bounceOffset at once.
        if (bounceAnimator != null && bounceAnimator.isRunning()) {
            bounceAnimator.cancel();
            bounceAnimator = null;
        }
        listener.onFinished();
        // running is set again so this bounce can chain into the next cycle.
        running = true;
        bounceAnimator = ValueAnimator.ofFloat(0, -DensityUtil.dpToPx(getContext(), 5), 0);
        bounceAnimator.setDuration(1000).setRepeatCount(0);
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                bounceOffset = value;
                invalidate();
            }
        });
        bounceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                nextCycle();
            }
        });

        bounceAnimator.setInterpolator(new AccelerateInterpolator());
        bounceAnimator.start();
    }

    /**
     * Reports progress on multiples: 13 gives onProgress(2), otherwise 9 gives 1, otherwise 4
     * gives 0. Cycles 4, 8 and 12 give 0, 9 gives 1, 13 gives 2, and 36 gives 1 because the 9 test
     * comes before the 4 test.
     */
    private void nextCycle() {
        cycleCount += 1;
        if (cycleCount % 13 == 0) {
            listener.onProgress(2);
        } else if (cycleCount % 9 == 0) {
            listener.onProgress(1);
        } else if (cycleCount % 4 == 0) {
            listener.onProgress(0);
        }

        // A spread still running from an earlier call is cancelled before its field is replaced.
        if (ringExpandAnimator != null && ringExpandAnimator.isRunning()) {
            ringExpandAnimator.cancel();
        }
        // The ring grows from the outer disk's 105dp to 140dp over 700 ms while shrinkAnimator
        // thins its stroke from 40dp to 0, so it spreads and thins together.
        ringExpandAnimator = ValueAnimator.ofFloat(DensityUtil.dpToPx(getContext(), 105), DensityUtil.dpToPx(getContext(), 140));
        ringExpandAnimator.setDuration(700).setRepeatCount(0);
        ringExpandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ringRadius = value;
                invalidate();
            }
        });
        ringExpandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        ringExpandAnimator.setInterpolator(new LinearInterpolator());
        ringExpandAnimator.start();

        shrinkAnimator = ValueAnimator.ofFloat(DensityUtil.dpToPx(getContext(), ringThickness), 0);
        shrinkAnimator.setDuration(700).setRepeatCount(0);
        shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ringWidth = value;
                invalidate();
            }
        });
        shrinkAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The loop continues only while running is true, so one cycle is about 1.7 s: a 1
                // s bounce plus a 700 ms ring. The stop methods clear running before cancelling,
                // so the end that cancel delivers doesn't restart the loop.
                if (running) {
                    startBounce();
                }
            }
        });

        shrinkAnimator.setInterpolator(new LinearInterpolator());
        shrinkAnimator.start();
    }

    /**
     * Unlike stopAnimations, this tolerates null fields. Like stopAnimations, it clears running
     * and cancels the bounce first.
     */
    public void cancelAnimations() {
        // Clearing running before the cancels matters because each cancel delivers onAnimationEnd,
        // and the shrink's end would otherwise start a new bounce.
        running = false;
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
        if (ringExpandAnimator != null) {
            ringExpandAnimator.cancel();
        }
        if (shrinkAnimator != null) {
            shrinkAnimator.cancel();
        }
    }
}
