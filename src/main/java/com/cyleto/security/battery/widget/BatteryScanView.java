/*
 * Draws a white horizontal scan line across the screen, with a translucent fill from the line down
 * to a bottom edge, and animates both on startScan. The line rises from three quarters of the
 * screen height to one tenth and back, while the bottom edge lifts 20 dp and returns. Each redraw
 * reports the line position to the ScanListener, which also hears the single repeat and the end.
 */
package com.cyleto.security.battery.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.cyleto.security.security.util.ScreenUtil;

public class BatteryScanView extends View {

    private Paint linePaint;
    private Paint fillPaint;
    /**
     * Starts at 15/20 of the screen height, e.g. 1440 px on a 1920 px screen. shrinkAnimator moves
     * it during a scan.
     */
    private int bottomY;
    private int lineY;
    private Context context;

    private int strokeWidth;
    private int scanWidth;
    private int cycleCount;
    private ScanListener clipListener;
    private boolean cancelled;
    private ValueAnimator expandAnimator;
    private ValueAnimator shrinkAnimator;

    public void setClipListener(ScanListener listener) {
        this.clipListener = listener;
    }

    /**
     * This constructor is used when the view is created from code.
     */
    public BatteryScanView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public BatteryScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        strokeWidth = ScreenUtil.dp2px(context, 2);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        bottomY = ScreenUtil.getScreenHeight(context) * 15 / 20;
        lineY = bottomY;
        scanWidth = ScreenUtil.getScreenWidth(context);
        fillPaint = new Paint(); // 创建画笔
        fillPaint.setColor(Color.parseColor("#26004a28"));
        fillPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // The line and the fill share lineY, so the fill always reaches from the line down to
        // bottomY.
        canvas.drawLine(0, lineY, scanWidth, lineY, linePaint);


        canvas.drawRect(0, lineY, scanWidth, bottomY, fillPaint);

        if (clipListener != null) {
            // Reported on every draw, so the listener gets one call per animation frame plus any
            // other redraw.
            clipListener.onLineMoved(lineY);
        }


    }

    public void startScan() {
        // Runs from bottomY to 2/20 of the screen height, e.g. 1440 to 192 px on a 1920 px screen,
        // over 2 s, then back the same way. With repeat count 1 and REVERSE it runs twice, 4 s in
        // all.
        expandAnimator = ValueAnimator.ofInt(bottomY, ScreenUtil.getScreenHeight(context) * 2 / 20);

        expandAnimator.setInterpolator(new DecelerateInterpolator());
        expandAnimator.setRepeatMode(ValueAnimator.REVERSE);
        expandAnimator.setDuration(2000);
        expandAnimator.setRepeatCount(1);
        expandAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (clipListener != null) {
                    clipListener.onScanEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Fires once per scan. cycleCount is not reset, so a second startScan reports 2.
                cycleCount++;
                if (clipListener != null) {
                    clipListener.onCycleRepeated(cycleCount);
                }
            }
        });
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                lineY = value;
                invalidate();
            }
        });
        expandAnimator.start();

        // Changes bottomY without invalidating. Its values show up on the redraws the expand
        // animator triggers, which run on the same 2 s timing.
        shrinkAnimator = ValueAnimator.ofInt(bottomY, bottomY - ScreenUtil.dp2px(context, 20));
        shrinkAnimator.setInterpolator(new DecelerateInterpolator());
        shrinkAnimator.setRepeatMode(ValueAnimator.REVERSE);
        shrinkAnimator.setDuration(2000);
        shrinkAnimator.setRepeatCount(1);
        shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                bottomY = value;
            }
        });
        shrinkAnimator.start();
    }

    public void stopScan() {
        cancelled = true;
        if (expandAnimator != null) {
            expandAnimator.cancel();
        }
        if (shrinkAnimator != null) {
            shrinkAnimator.cancel();
        }
    }

    public interface ScanListener {

        void onLineMoved(int y);

        void onCycleRepeated(int cycleCount);

        void onScanEnd();
    }
}
