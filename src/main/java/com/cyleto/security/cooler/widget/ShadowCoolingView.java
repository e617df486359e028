/*
 * Animates two glowing dots that start together just below the center and slide in opposite
 * directions along a circle until they meet at the top, joined by a layered line, then slide back.
 * setSize must come before layout: onSizeChanged takes the circle radius from it, sets the center
 * and builds a 1200 ms ValueAnimator that reverses forever, evaluating CoolingState objects so the
 * sweep runs between 1 and 180 degrees. Each frame stores the sweep in arcSweep, notifies the
 * AngleListener and redraws; the animator starts 500 ms after the size change. At each repeat the
 * AnimationGate may cancel it, and the CoolingListener hears cancels and repeats.
 */
package com.cyleto.security.cooler.widget;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.cyleto.security.AppLog;
import com.cyleto.security.security.util.ScreenUtil;

public class ShadowCoolingView extends View {

    /**
     * Set only through setSize; sizeX / 2 becomes the circle radius, so it stays 0 until setSize
     * is called.
     */
    private int sizeX;
    private int sizeY;

    /**
     * 圆圈围绕的半径
     */
    private int arcRadius;

    private Paint basePaint;

    /**
     * 视图宽高
     */
    private int viewWidth;
    private int viewHeight;


    /**
     * 各尺寸（dp）
     */
    private float strokeDp = 1.5f;
    private float lightDp = 3.0f;
    private float haloDp = 4.5f;
    private float dotDp = 1f;
    private float dot2Dp = 2f;
    private float dot3Dp = 3f;
    private float halo1Dp = 4f;
    private float halo2Dp = 5f;
    private float halo3Dp = 6f;

    /*  尺寸转 px */
    private int dotStrokeWidth;
    private int lightStrokeWidth;
    private int haloStrokeWidth;
    private int dot1Radius;
    private int dot2Radius;
    private int dot3Radius;
    private int halo1Radius;
    private int halo2Radius;
    private int halo3Radius;

    /*
     * 开始角度
     * */
    private int startAngle;

    /**
     * 画外圈进度的画面
     */
    private Paint highlightPaint;

    /**
     * 连接和点
     */
    private Paint linkPaint;
    private Paint leftDotPaint;
    private Paint rightDotPaint;

    private PointF center;
    public float arcSweep;
    private ValueAnimator animator;

    private int totalAngle;
    private float gap ;

    /**
     * 图点数
     */
    private int segmentCount;
    private int spreadRadius;
    private int fadeWidth;

    private float endValue;

    private RectF arcBounds;
    private RectF innerBounds;


    public ShadowCoolingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        segmentCount = 31;
        fadeWidth = 0;
        // In Android's clockwise-from-3-o'clock angles, 90 degrees points straight below the
        // center.
        startAngle = 90;
        totalAngle = 270;

        // 初始数据
        center = new PointF();
        // Sweep in degrees before the first frame, so both dots start 1 degree either side of the
        // bottom.
        arcSweep = 1;
        // 270 / 31 is integer division, giving 8, so gap is 8.34f.
        gap = totalAngle / segmentCount + 0.34f;

        initPaints(context);
    }

    public ShadowCoolingView(Context context) {
        this(context, null);
    }

    public ShadowCoolingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化画笔与尺寸
     */
    private void initPaints(Context context) {

        basePaint = new Paint();
        basePaint.setAntiAlias(true);
        basePaint.setFilterBitmap(true);

        dotStrokeWidth = ScreenUtil.dp2px(context, strokeDp);
        lightStrokeWidth = ScreenUtil.dp2px(context, lightDp);
        haloStrokeWidth = ScreenUtil.dp2px(context, haloDp);
        dot1Radius = ScreenUtil.dp2px(context, dotDp);
        dot2Radius = ScreenUtil.dp2px(context, dot2Dp);
        dot3Radius = ScreenUtil.dp2px(context, dot3Dp);

        halo1Radius = ScreenUtil.dp2px(context, halo1Dp);
        halo2Radius = ScreenUtil.dp2px(context, halo2Dp);
        halo3Radius = ScreenUtil.dp2px(context, halo3Dp);

        // 外圈画面初始
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        highlightPaint.setColor(Color.argb(125, 255, 255, 255));
        highlightPaint.setStyle(Paint.Style.STROKE);

        linkPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        linkPaint.setStyle(Paint.Style.STROKE);
        linkPaint.setStrokeCap(Paint.Cap.ROUND);
        linkPaint.setStrokeWidth(dotStrokeWidth);

        leftDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        leftDotPaint.setStyle(Paint.Style.STROKE);
        leftDotPaint.setStrokeWidth(dotStrokeWidth);
        rightDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        rightDotPaint.setStyle(Paint.Style.STROKE);
        rightDotPaint.setStrokeWidth(dotStrokeWidth);
    }

    public void setSize(int x, int y) {
        this.sizeX = x;
        this.sizeY = y;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.viewWidth = w;
        this.viewHeight = h;

        // The radius comes from setSize, not from w or h; the center set below is the view's
        // midpoint shifted right by 1.2 px, e.g. (541.2, 540) for a 1080 x 1080 view.
        this.arcRadius = this.sizeX / 2;
        // For a 1080 px wide view: 540 * 3 / 10 = 162.
        this.spreadRadius = (w / 2) * 3 / 10;

        //center设置

        this.center.set(this.viewWidth / 2 + 1.2f, this.viewHeight / 2);

        // computeEndValue returns 180f, the sweep at which both dots reach the top.
        endValue = computeEndValue();

        CoolingState startValues = new CoolingState();
        // Each state sets only the field StateEvaluator reads from it: startArc from the start
        // value, endArc from the end value.
        startValues.setStartArc(1);

        CoolingState endValues = new CoolingState();
        endValues.setEndArc(endValue);

        // On a later size change the old animator's listeners are detached before cancel, so that
        // cancel does not reach animationCallback; the animator is then replaced.
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }

        animator = ValueAnimator.ofObject(new StateEvaluator(), startValues, endValues);
        animator.setDuration(1200);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // Forward from 1 to 180 in 1.2 s, back to 1 in 1.2 s, forever unless cancelled by
        // stopAnimation or the gate.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppLog.log("onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppLog.log("onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (animationCallback != null) {
                    animationCallback.onCancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                AppLog.log("onAnimationRepeat");
                // Checked at every repeat boundary; with no gate set the animation never stops on
                // its own. After a cancel here the method still goes on to call onRepeat.
                if (repeatCondition != null && !repeatCondition.canRepeat()) {
                    animator.cancel();

                }
                if (animationCallback != null) {
                    animationCallback.onRepeat();
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A new CoolingState from StateEvaluator on each frame; only arc is read.
                CoolingState state = (CoolingState) animation.getAnimatedValue();
                arcSweep = state.getArc();
                if (updateListener != null) {
                    updateListener.onValueChanged();
                }
                invalidateSafely();
            }
        });

        // The runnable reads the animator field when it runs, so if onSizeChanged runs twice
        // within 500 ms, both runnables start the newest animator.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        }, 500);

    }

    /**
     * 外部触发，停止动画
     */
    public void stopAnimation(){
        // Cancelling reaches animationCallback.onCancel; a start still pending from the 500 ms
        // delay in onSizeChanged is not removed and will still run.
        if(animator != null){
            animator.cancel();
        }
    }

    /**
     * The outer test compares 1f with itself, so it is false and 180f is returned.
     */
    private float computeEndValue() {

        return 1f != 1f ? (1f == 180f ? 1f : 1f) : 180f;

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画半径缓慢移动的两个圈灯点（带光晕的）
        drawCoolingArcs(canvas);
    }

    private void drawCoolingArcs(Canvas canvas) {
        /* 外圈画面初始设定 */
        highlightPaint.setStrokeWidth(dotStrokeWidth);
        // Square of side 2 * arcRadius around center, rebuilt on every draw.
        arcBounds = new RectF(center.x - arcRadius, center.y - arcRadius, center.x + arcRadius, center.y + arcRadius);

        Path leftArcPath = new Path();
        // Positive sweep runs clockwise from the bottom through the left side, and getPosTan at
        // the full length gives the arc's end. With arcRadius 200, center (541.2, 540) and
        // arcSweep 90, the end is at 180 degrees, (341.2, 540), truncated to (341, 540).
        leftArcPath.addArc(arcBounds, startAngle, arcSweep);
        PathMeasure leftMeasure = new PathMeasure(leftArcPath, false);
        float[] leftOut = new float[]{0, 0};
        leftMeasure.getPosTan(leftMeasure.getLength(), leftOut, null);
        int leftDotX = (int) leftOut[0];
        int leftDotY = (int) leftOut[1];

        // 绘制左侧点
        leftDotPaint.setStrokeWidth(dotStrokeWidth);
        leftDotPaint.setColor(0xffffffff);
        // Three concentric stroked rings in opaque white, then three of larger radius in faint
        // white as a halo.
        canvas.drawCircle(leftDotX, leftDotY, dot1Radius, leftDotPaint);
        canvas.drawCircle(leftDotX, leftDotY, dot2Radius, leftDotPaint);
        canvas.drawCircle(leftDotX, leftDotY, dot3Radius, leftDotPaint);
        leftDotPaint.setColor(0x22ffffff);
        canvas.drawCircle(leftDotX, leftDotY, halo1Radius, leftDotPaint);
        canvas.drawCircle(leftDotX, leftDotY, halo2Radius, leftDotPaint);
        canvas.drawCircle(leftDotX, leftDotY, halo3Radius, leftDotPaint);

        // 计算右侧点位置
        Path rightArcPath = new Path();
        // Negative sweep mirrors the left dot: with the same numbers, sweep 90 ends at 0 degrees,
        // (741, 540), and at sweep 180 both dots meet at the top.
        rightArcPath.addArc(arcBounds, startAngle, -arcSweep);
        PathMeasure rightMeasure = new PathMeasure(rightArcPath, false);
        float[] rightOut = new float[]{0, 0};
        rightMeasure.getPosTan(rightMeasure.getLength(), rightOut, null);
        int rightDotX = (int) rightOut[0];
        int rightDotY = (int) rightOut[1];

        // 绘制右侧点
        rightDotPaint.setStrokeWidth(dotStrokeWidth);
        rightDotPaint.setColor(0xffffffff);
        canvas.drawCircle(rightDotX, rightDotY, dot1Radius, rightDotPaint);
        canvas.drawCircle(rightDotX, rightDotY, dot2Radius, rightDotPaint);
        canvas.drawCircle(rightDotX, rightDotY, dot3Radius, rightDotPaint);
        rightDotPaint.setColor(0x22ffffff);
        canvas.drawCircle(rightDotX, rightDotY, halo1Radius, rightDotPaint);
        canvas.drawCircle(rightDotX, rightDotY, halo2Radius, rightDotPaint);
        canvas.drawCircle(rightDotX, rightDotY, halo3Radius, rightDotPaint);

        // 绘制连接线
        linkPaint.setStrokeWidth(haloStrokeWidth);
        // Later strokes paint over earlier ones, so the wide faint stroke must come first to stay
        // a halo around the narrower white core.
        linkPaint.setColor(0x22ffffff);
        canvas.drawLine(leftDotX, leftDotY, rightDotX, rightDotY, linkPaint);
        linkPaint.setStrokeWidth(lightStrokeWidth);
        linkPaint.setColor(0xffffffff);
        canvas.drawLine(leftDotX, leftDotY, rightDotX, rightDotY, linkPaint);
        linkPaint.setStrokeWidth(dotStrokeWidth);
        canvas.drawLine(leftDotX, leftDotY, rightDotX, rightDotY, linkPaint);


        // 内圈范围
        highlightPaint.setStrokeWidth(fadeWidth);
        int innerRadius = arcRadius * 8 / 10;
        innerBounds = new RectF(center.x - innerRadius, center.y - innerRadius, center.x + innerRadius, innerRadius + center.y);


        canvas.save();
        canvas.rotate(-110, center.x, center.y);
        canvas.restore();


    }


    /**
     * invalidate must be called on the UI thread; postInvalidate queues the redraw onto it from
     * any other thread.
     */
    private void invalidateSafely() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * ================= 监听区域 =====================
     */
    public CoolingListener animationCallback;
    /**
     * These fields are public and may be null; each use checks for null, and each setter returns
     * the value it just stored.
     */
    public AngleListener updateListener;
    public AnimationGate repeatCondition;

    public CoolingListener setAnimationCallback(CoolingListener coolingListener) {
        this.animationCallback = coolingListener;
        return animationCallback;
    }

    public AngleListener setUpdateListener(AngleListener angleListener) {
        this.updateListener = angleListener;
        return updateListener;
    }

    public AnimationGate setRepeatCondition(AnimationGate animationGate) {
        this.repeatCondition = animationGate;
        return repeatCondition;
    }

    //动画监听
    public interface CoolingListener {
        /**
         * onCancel fires on each cancel of the current animator, onRepeat every 1.2 s when a pass
         * reverses.
         */
        void onCancel();

        void onRepeat();
    }

    //changing 监听
    public interface AngleListener {
        /**
         * Called on every animation frame, before the redraw is requested.
         */
        void onValueChanged();
    }

    //是否继续重复动画
    public interface AnimationGate {
        /**
         * Returning false at a repeat boundary cancels the animation.
         */
        boolean canRepeat();
    }

    /**
     * Linear interpolation: arc = startArc + (endArc - startArc) * fraction, e.g. 1 + 179 * 0.5 =
     * 90.5 halfway; on reverse passes the fraction runs back toward 0. level comes from the radii,
     * which are 0 here, so it is 0.
     */
    private class StateEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            CoolingState coolingState = new CoolingState();

            CoolingState start = (CoolingState) startValue;
            CoolingState end = (CoolingState) endValue;

            float newStartArc = start.getStartArc() + ((end.getEndArc() - start.getStartArc()) * fraction);

            coolingState.setArc(newStartArc);

            float startRadius = start.getStartRadius();
            float endRadius = end.getEndRadius();
            float newRadius = startRadius + ((endRadius - startRadius) * fraction);
            coolingState.setLevel((int) newRadius);
            return coolingState;
        }
    }
}
