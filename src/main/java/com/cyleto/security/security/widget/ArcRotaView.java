/*
 * Draws an animated scanning dial: a pulsing outer ring, a rotating filled wedge with a thin head,
 * four flickering dots, a central ring, and a number with "MB" and a label below it. Every visual
 * is driven by ValueAnimators that write fields and call invalidate(), and onDraw reads those
 * fields on each frame. The first draw starts the endless pulse and dot loops and the head turn;
 * each head turn starts its own chain of three wedge animators and, when looping, reports
 * onScanStart to the ScanActions listener. startIntroAnimation ends the looping and runs a one-way
 * sequence: the ring collapses to a disc, glows, rises and spreads across the view, firing
 * onScanStop and then onScanDone. A listener must be set through setLisenter before the first head
 * turn ends.
 */
package com.cyleto.security.security.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.cyleto.security.R;
import com.cyleto.security.security.callback.ScanActions;
import com.cyleto.security.security.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义view，制作一个旋转的转盘，显示可释放的大小
 */

public class ArcRotaView extends View {

    /**
     * One Paint is reused for every shape and text in onDraw; reset() runs before the text pass
     * and again at the end, so the text starts from defaults and the next frame's shapes do not
     * inherit the shader.
     */
    private Paint paint = new Paint(); //画笔
    /**
     * Rebuilt every frame from glowRadius and textOffsetY, and left on the paint for the number,
     * the unit and the label, so all three share one gradient.
     */
    private Shader shader;
    /**
     * Android angles start at three o'clock and grow clockwise, so -90 is twelve o'clock; the head
     * is drawn as the 2 degrees just behind this angle.
     */
    private float headAngle = 0;//头部弧形的起始角度
    private float ringWidth = 5;
    /**
     * True means the animations have not been started yet; onDraw starts them
     * once and then clears the flag, so later redraws do not stack duplicate infinite animators.
     */
    private boolean animationsPending = true;//为true时在首次绘制时开启动画，防止多次开启动画

    private boolean enabled = true;

    /**
     * Cleared by startIntroAnimation and checked each time a head turn ends, to decide whether to
     * report onScanStart and start another turn.
     */
    private boolean scanLooping = true;
    /**
     * Holds only the infinite pulse and dot animators so that detaching can cancel them; an empty
     * list after a detach is what lets onAttachedToWindow restart them.
     */
    private final List<ValueAnimator> loopAnimators = new ArrayList<>();

    /**
     * Start angle of the filled wedge; together with arcSweep it is rewritten by the grow, rotate
     * and close animators on every head turn.
     */
    private float arcStartAngle = -90;

    /**
     * Before the first grow animator runs, -90 makes the wedge span counterclockwise from twelve
     * to nine o'clock; during scanning it stays between 0 and 120.
     */
    private float arcSweep = -90;

    /**
     * Radius in px of the text's white-to-black radial gradient; at 1 the clamped black edge
     * colour covers nearly all the text, and startGlowAnimation grows it to 1300dp so the text
     * turns light.
     */
    private float glowRadius = 1;

    /**
     * Starts equal to the 125dp dial radius; startIntroAnimation collapses it to 1.
     */
    private float innerRadius = DensityUtil.dpToPx(getContext(), 125);

    /**
     * With the radius near 1, a stroke of this width reads as a filled disc about half this width
     * in radius, e.g. a 200dp stroke gives a disc about 100dp out.
     */
    private float innerStrokeWidth = DensityUtil.dpToPx(getContext(), 10);

    /**
     * Alpha of the head wedge only; startIntroAnimation sets it to 0.
     */
    private int arcAlpha = 255;
    /**
     * Shared by the outer ring and the filled wedge, so both vanish together when
     * startIntroAnimation zeroes it.
     */
    private int ringAlpha = 10;
    private int dotAlpha = 20;
    /**
     * How far the central ring is raised above the dial centre; only startExpandAnimation changes
     * it.
     */
    private float offsetY = 0;
    /**
     * How far the number, unit, label and their gradient centre are raised; also set only by
     * startExpandAnimation.
     */
    private float textOffsetY = 0;
    private String valueText = "0";

    /**
     * Per-dot alphas out of 255, written by the four endless dot animators (0..20 or 0..30) and
     * read in onDraw.
     */
    private int dot1Alpha = 20, dot2Alpha = 20, dot3Alpha = 20, dot4Alpha = 20, extraAlpha = 20;

    /**
     * In px, not dp: the pulse takes it from 30 to 0 every 500ms while outerRadius grows, so the
     * ripple thins as it spreads.
     */
    private float outerStrokeWidth = 30;
    private float outerRadius = DensityUtil.dpToPx(getContext(), 125);

    /**
     * Receives onScanStart after every looping head turn, then onScanStop and onScanDone during
     * the ending sequence.
     */
    private ScanActions listener;

    public ArcRotaView(Context context) {
        super(context);
    }

    public ArcRotaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcRotaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before the first head turn ends, about 1500ms after the first draw, since
     * that end calls the listener.
     */
    public void setLisenter(ScanActions listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animationsPending check leaves the very first start to onDraw; the isEmpty check
        // keeps an attach without a prior detach from stacking a second set of pulse and dot
        // animators. The head turn is not in loopAnimators and is not restarted here.
        if (!animationsPending && loopAnimators.isEmpty()) {
            startPulseAnimation();
            startDotAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the infinite animators from invalidating the view while it is detached;
        // clearing the list is what allows the next attach to restart them.
        for (ValueAnimator animator : loopAnimators) {
            animator.cancel();
        }
        loopAnimators.clear();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int mCenterX = getWidth() / 2;
        // The dial centre sits 100dp above the view centre, e.g. 200dp from the top in a view
        // 600dp tall; all shapes and text are placed relative to it.
        int mCenterY = getHeight() / 2 - DensityUtil.dpToPx(getContext(), 100);
        float mRadius = DensityUtil.dpToPx(getContext(), 125);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // 绘制圆弧
        RectF oval = new RectF(mCenterX - mRadius, mCenterY - mRadius,
                mCenterX + mRadius, mCenterY + mRadius);

        //画圆环
        paint.setColor(getResources().getColor(R.color.main_bg10_blue_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outerStrokeWidth);
        // setAlpha after setColor replaces the colour's own alpha; the stroke straddles
        // outerRadius, half inside and half outside.
        paint.setAlpha(ringAlpha);
        canvas.drawCircle(mCenterX, mCenterY, outerRadius, paint);


        //画有颜色的部分的弧
        paint.setStyle(Paint.Style.FILL);
        // Same colour and alpha as the ring, but filled, and with useCenter true it is a pie slice
        // from the centre, not just an arc.
        canvas.drawArc(oval, arcStartAngle, arcSweep, true, paint);

        //画头部的弧
        paint.setColor(getResources().getColor(R.color.main_bg_blue_color));
        paint.setAlpha(arcAlpha);
        // Sweep -2 paints a thin 2-degree wedge in the stronger colour, trailing the
        // clockwise-moving head angle.
        canvas.drawArc(oval, headAngle, -2, true, paint);

        if (animationsPending) {
            startPulseAnimation();
            // Only the head is started directly; it starts the wedge chain itself on every turn.
            startHeadAnimation();
            startDotAnimation();
            animationsPending = false;
        }

        //绘制四个点
        paint.setColor(getResources().getColor(R.color.main_bg20_blue_color));
        paint.setAlpha(dotAlpha);
        paint.setStyle(Paint.Style.FILL);

        // The dots sit at fixed dp offsets from the dial centre with radii 5, 7, 10 and 5dp, each
        // with its own alpha animator.
        paint.setAlpha(dot1Alpha);
        canvas.drawCircle(mCenterX - DensityUtil.dpToPx(getContext(), 25), mCenterY, DensityUtil.dpToPx(getContext(), 5), paint);

        paint.setAlpha(dot2Alpha);
        canvas.drawCircle(mCenterX + DensityUtil.dpToPx(getContext(), 55), mCenterY + DensityUtil.dpToPx(getContext(), 65), DensityUtil.dpToPx(getContext(), 7), paint);

        paint.setAlpha(dot3Alpha);
        canvas.drawCircle(mCenterX, mCenterY - DensityUtil.dpToPx(getContext(), 55), DensityUtil.dpToPx(getContext(), 10), paint);

        paint.setAlpha(dot4Alpha);
        canvas.drawCircle(mCenterX - DensityUtil.dpToPx(getContext(), 75), mCenterY - DensityUtil.dpToPx(getContext(), 45), DensityUtil.dpToPx(getContext(), 5), paint);
        //画中心的大圆环
        paint.setColor(getResources().getColor(R.color.main_bg_blue_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(innerStrokeWidth);
        // setColor above also restores the colour's own alpha, so the dot alphas do not carry over
        // to this ring; its centre rises by offsetY during the expand stage.
        canvas.drawCircle(mCenterX, mCenterY - offsetY, innerRadius, paint);
        // Clears style, stroke width and alpha before the text pass.
        paint.reset();

        // 绘制圆环中的文字
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.main_text_color));
        Rect rect = new Rect();
        paint.setTextSize(DensityUtil.dpToPx(getContext(), 50));
        paint.getTextBounds(valueText, 0, valueText.length(), rect);
        int textWidth = rect.width();
        int textHeight = rect.height();
        // The gradient is centred on the number and follows textOffsetY; CLAMP paints every point
        // beyond glowRadius black, so the text lightens only as the glow grows.
        shader = new RadialGradient(mCenterX, mCenterY - textOffsetY, glowRadius,
                Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Baseline at centre plus half the text height centres the number roughly vertically; it
        // is also shifted 5dp left of centre.
        canvas.drawText(valueText, mCenterX - textWidth / 2 - DensityUtil.dpToPx(getContext(), 5), mCenterY + textHeight / 2 - textOffsetY, paint);

        //单位
        Rect rect0 = new Rect();
        // The number's shader stays on the paint, so this colour is overridden by the same
        // gradient for the unit and the label.
        paint.setColor(getResources().getColor(R.color.main_text_color));
        paint.setTextSize(DensityUtil.dpToPx(getContext(), 16));
        paint.setTypeface(Typeface.SANS_SERIF);
        paint.setFakeBoldText(false);
        paint.getTextBounds("MB", 0, "MB".length(), rect0);
        int textWidth0 = rect0.width();
        int textHeight0 = rect0.height();
        // Uses the number's width: the number's right edge is at centre + w/2 - 5dp and the unit
        // starts at centre + w/2 + 4dp, a fixed 9dp gap that follows the number as it changes.
        canvas.drawText("MB", mCenterX + textWidth / 2 + DensityUtil.dpToPx(getContext(), 4), mCenterY + textHeight / 2 - textOffsetY, paint);

        paint.setAntiAlias(true);
        Rect rect1 = new Rect();
        paint.setTextSize(DensityUtil.dpToPx(getContext(), 16));
        paint.setTypeface(Typeface.SANS_SERIF);
        paint.setFakeBoldText(false);
        paint.getTextBounds(getResources().getString(R.string.freeable), 0, getResources().getString(R.string.freeable).length(), rect1);
        int textWidth1 = rect1.width();
        int textHeight1 = rect1.height();
        // The label is centred horizontally with its baseline 54dp below the dial centre, rising
        // with the number by textOffsetY.
        canvas.drawText(getResources().getString(R.string.freeable), mCenterX - textWidth1 / 2, mCenterY + DensityUtil.dpToPx(getContext(), 54) - textOffsetY, paint);
        // Resetting drops the shader so no text state carries into the next frame's shapes.
        paint.reset();
    }


    /**
     * 开启头部弧形的移动
     */
    public void startHeadAnimation() {
        // One full turn clockwise from twelve o'clock in 1500ms. When it starts, the sweep chain
        // starts too; each time it ends, listener.onScanStart() runs, and a null listener throws
        // here. It repeats until startIntroAnimation.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(-90f, -90f + 360f);
        valueAnimator.setDuration(1500);
        valueAnimator.setRepeatCount(0); //不重复
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                headAngle = value;
                invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Each turn starts a fresh wedge chain of 500ms grow, 500ms rotate and 400ms
                // close, 1400ms in all, so it finishes before the 1500ms turn ends and chains do
                // not overlap.
                startSweepAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (scanLooping) {
                    listener.onScanStart();
                    startHeadAnimation();
                }
            }
        });
        // Linear timing keeps the head at a constant 360/1500 = 0.24 degrees per ms, the same rate
        // the wedge's leading edge uses in the first two stages.
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
    }

    public void startSweepAnimation() {
        // Grows the wedge from 0 to 120 degrees in 500ms while its start stays at twelve o'clock
        // (-90, or the 270 left by the previous turn, which is the same direction). At 250ms its
        // edge is at -90 + 60 = -30, and the head is at -90 + 360 × 250 / 1500 = -30.
        ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(0, 120);
        valueAnimator1.setDuration(500);
        valueAnimator1.setRepeatCount(0); //不重复
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                arcSweep = value;
                invalidate();
            }
        });
        valueAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startArcShrink();
            }
        });
        valueAnimator1.setInterpolator(new LinearInterpolator());
        valueAnimator1.start();
    }

    private void startArcShrink() {
        // Moves the start from -90 to 30 with the sweep fixed at 120, so the whole wedge rotates;
        // its leading edge goes from 30 to 150 over 500ms, and the head is also at 150 at the
        // 1000ms mark.
        ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(-90f, -90f + 120);
        valueAnimator1.setDuration(500);
        valueAnimator1.setRepeatCount(0); //不重复
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                arcStartAngle = value;
                invalidate();
            }
        });
        valueAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startArcLoop();
            }
        });
        valueAnimator1.setInterpolator(new LinearInterpolator());
        valueAnimator1.start();
    }

    /**
     * Runs two 400ms animators in parallel: the start moves from 30 to 270 degrees while the sweep
     * falls from 120 to 0. The head animation, not this one, restarts the cycle until
     * startIntroAnimation.
     */
    private void startArcLoop() {
        ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(-90f + 120, -90f + 360f);
        valueAnimator1.setDuration(400);
        valueAnimator1.setRepeatCount(0); //不重复
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                arcStartAngle = value;
                invalidate();
            }
        });
        valueAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        valueAnimator1.setInterpolator(new LinearInterpolator());
        valueAnimator1.start();

        // Start and sweep reach their ends together at 400ms, so the leading edge (start + sweep)
        // runs from 150 to 270 at 0.3 degrees per ms. The wedge closes to nothing at 270, the same
        // direction as -90, where the next turn's grow begins.
        ValueAnimator sweepfinish = ValueAnimator.ofFloat(120, 0);
        sweepfinish.setDuration(400);
        sweepfinish.setRepeatCount(0); //不重复
        sweepfinish.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                arcSweep = value;
                invalidate();
            }
        });
        sweepfinish.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        sweepfinish.setInterpolator(new LinearInterpolator());
        sweepfinish.start();
    }

    /**
     * 开启弧形扫过后的停止动画
     */
    public void startIntroAnimation() {
        // Set to 0 at once, with no fade; the scan loop ends after its current cycle, and the other
        // looping animators keep running but only change alphas of parts now hidden.
        arcAlpha = 0;
        ringAlpha = 0;
        dotAlpha = 0;
        scanLooping = false;
        invalidate();

        // Radius 125dp to 1 and stroke 10dp to 200dp run together over 300ms, so as the ring
        // shrinks and thickens it becomes a solid disc of about 1 + 200dp / 2 in radius.
        ValueAnimator internalExpand = ValueAnimator.ofFloat(DensityUtil.dpToPx(getContext(), 125), 1);
        internalExpand.setDuration(300).setRepeatCount(0);
        internalExpand.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                innerRadius = value;
                invalidate();
            }
        });
        internalExpand.setInterpolator(new LinearInterpolator());
        internalExpand.start();

        ValueAnimator internalExpand1 = ValueAnimator.ofFloat(DensityUtil.dpToPx(getContext(), 10), DensityUtil.dpToPx(getContext(), 100) * 2);
        internalExpand1.setDuration(300).setRepeatCount(0);
        internalExpand1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                innerStrokeWidth = value;
                invalidate();
            }
        });
        // Only the stroke animator chains on; both animators last 300ms, so the radius has also
        // reached 1 by then.
        internalExpand1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startGlowAnimation();
            }
        });
        internalExpand1.setInterpolator(new LinearInterpolator());
        internalExpand1.start();
    }

    private void startGlowAnimation() {
        // Keyframes of 200, 230 and 200dp make the disc swell by 15dp of radius and settle back
        // within 300ms.
        ValueAnimator internalExpand1 = ValueAnimator.ofFloat(DensityUtil.dpToPx(getContext(), 100) * 2, DensityUtil.dpToPx(getContext(), 100) * 2 + DensityUtil.dpToPx(getContext(), 30), DensityUtil.dpToPx(getContext(), 100) * 2);
        internalExpand1.setDuration(300).setRepeatCount(0);
        internalExpand1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                innerStrokeWidth = value;
                invalidate();
            }
        });

        internalExpand1.setInterpolator(new LinearInterpolator());
        internalExpand1.start();


        // Grows the gradient radius to 1300dp in 500ms; this animator outlasts the 300ms swell, so
        // its end starts the expand stage.
        ValueAnimator glowExpand2 = ValueAnimator.ofFloat(1, DensityUtil.dpToPx(getContext(), 1300));
        glowExpand2.setDuration(500).setRepeatCount(0);
        glowExpand2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                glowRadius = value;
                invalidate();
            }
        });
        glowExpand2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startExpandAnimation();
            }
        });
        glowExpand2.setInterpolator(new LinearInterpolator());
        glowExpand2.start();
    }

    public void animateValueText(int from, int value) {
        // Counts integers from from to value in 300ms, linear, replacing valueText on each frame;
        // it works in either direction, and each call starts its own animator, so overlapping
        // calls both write valueText.
        ValueAnimator animator = ValueAnimator.ofInt(from, value);
        animator.setDuration(300).setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value1 = (Integer) animation.getAnimatedValue();
                valueText = String.valueOf(value1);
                invalidate();
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public void startExpandAnimation() {
        // Uses the height at call time: the ring centre ends at (height/2 - 100dp) - (height/2 -
        // 110dp) = 10dp from the top.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, getHeight() / 2 - DensityUtil.dpToPx(getContext(), 110));
        valueAnimator.setDuration(150).setRepeatCount(0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                offsetY = value;
                invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the 150ms mark, onScanStop is reported after the final growth has already
                // started.
                startFinalAnimation();
                listener.onScanStop();
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();

        // Stroke from 200dp to the view width; with the radius still 1, the disc becomes about as
        // wide as the view.
        ValueAnimator expandAnimation = ValueAnimator.ofFloat(DensityUtil.dpToPx(getContext(), 100) * 2, getWidth());
        expandAnimation.setDuration(150).setRepeatCount(0);
        expandAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                innerStrokeWidth = value;
                invalidate();
            }
        });

        expandAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        expandAnimation.setInterpolator(new LinearInterpolator());
        expandAnimation.start();

        // The text centre ends at (height/2 - 100dp) - (height/2 - 210dp) = 110dp from the top,
        // 100dp below the disc centre.
        ValueAnimator textMoveAnimation = ValueAnimator.ofFloat(0, getHeight() / 2 - DensityUtil.dpToPx(getContext(), 210));
        textMoveAnimation.setDuration(150).setRepeatCount(0);
        textMoveAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                textOffsetY = value;
                invalidate();
            }
        });
        textMoveAnimation.setInterpolator(new LinearInterpolator());
        textMoveAnimation.start();
    }

    private void startFinalAnimation() {
        // Grows the stroke to three times the view height, a disc radius of about 1.5 heights
        // centred 10dp from the top, so it reaches well past the bottom edge.
        final ValueAnimator expandAnimation = ValueAnimator.ofFloat(getWidth(), getHeight() * 3);
        expandAnimation.setDuration(500).setRepeatCount(0);
        expandAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                innerStrokeWidth = value;
                invalidate();
            }
        });

        expandAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This is the last callback of the ending sequence.
                listener.onScanDone();

            }
        });
        expandAnimation.setInterpolator(new LinearInterpolator());
        expandAnimation.start();
    }

    /**
     * Repeats forever: the outer ring grows from 125 to 150dp while its stroke thins from 30 to 0,
     * a ripple. It is cancelled when the view is detached and restarted when it is attached again.
     */
    private void startPulseAnimation() {
        final ValueAnimator shrink1 = ValueAnimator.ofFloat(30, 0);
        // Repeat count -1 is ValueAnimator.INFINITE; the default restart mode snaps back to a 30px
        // stroke at the start of each cycle.
        shrink1.setDuration(500).setRepeatCount(-1);
        shrink1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                outerStrokeWidth = value;
                invalidate();
            }
        });
        shrink1.setInterpolator(new LinearInterpolator());
        shrink1.start();
        // Added after starting so that onDetachedFromWindow can cancel it.
        loopAnimators.add(shrink1);

        // Same 500ms linear timing as shrink1, so radius and width stay in step: at 250ms the ring
        // is 137.5dp out with a 15px stroke.
        ValueAnimator expand1 = ValueAnimator.ofFloat(DensityUtil.dpToPx(getContext(), 125), DensityUtil.dpToPx(getContext(), 150));
        expand1.setDuration(500).setRepeatCount(-1);
        expand1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                outerRadius = value;
                invalidate();
            }
        });
        expand1.setInterpolator(new LinearInterpolator());
        expand1.start();
        loopAnimators.add(expand1);
    }


    private void startDotAnimation() {
        // No interpolator is set, so these use the ValueAnimator default (accelerate-decelerate)
        // instead of linear. The durations of 700, 500, 900 and 800ms differ, so the dots peak at
        // different moments, and each jumps back to alpha 0 when it restarts.
        final ValueAnimator internal = ValueAnimator.ofInt(0, 20);
        internal.setDuration(700).setRepeatCount(-1);
        internal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                dot1Alpha = value;
                invalidate();
            }
        });
        internal.start();
        loopAnimators.add(internal);

        // Tops out at 30 of 255, about 12% opacity.
        final ValueAnimator external = ValueAnimator.ofInt(0, 30);
        external.setDuration(500).setRepeatCount(-1);
        external.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                dot2Alpha = value;
                invalidate();
            }
        });
        external.start();
        loopAnimators.add(external);
        final ValueAnimator fourdotShrink = ValueAnimator.ofInt(0, 30);
        fourdotShrink.setDuration(900).setRepeatCount(-1);
        fourdotShrink.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                dot3Alpha = value;
                invalidate();
            }
        });
        fourdotShrink.start();
        loopAnimators.add(fourdotShrink);
        final ValueAnimator fourdotShrink1 = ValueAnimator.ofInt(0, 30);
        fourdotShrink1.setDuration(800).setRepeatCount(-1);
        fourdotShrink1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                dot4Alpha = value;
                invalidate();
            }
        });
        fourdotShrink1.start();
        loopAnimators.add(fourdotShrink1);

    }
}
