/*
 * Draws a horizontal line at y = top across the screen width and a translucent rectangle from top
 * down to bottom, then animates both edges. startScan runs two 2-second decelerating animators
 * that each go out and come back once: one lifts top from bottom to a tenth of the screen height,
 * the other lifts bottom by 20dp. Only the top animator invalidates, so changes to bottom show up
 * on its redraws. Each draw reports top to the ClipListener, and onFinished follows the end of the
 * bottom animator.
 */
package com.cyleto.security.cooler.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.cyleto.security.R;
import com.cyleto.security.security.util.ScreenUtil;

public class ScanView extends View {
    /**
     * 画线的画笔
     */
    private Paint linePaint;
    /**
     * 线条粗细
     */
    private int lineWidth;

    /**
     * 上下限
     */
    private int top;
    /**
     * Pixel y values; initPaints starts both at three quarters of the screen height, so the
     * rectangle is empty until a scan moves top.
     */
    private int bottom;

    /**
     * 中间矩形的填充色
     */
    private Paint fillPaint;

    /**
     * Screen width, not the measured view width; it is the right edge of both the line and the
     * rectangle.
     */
    private int width;

    private Context context;

    private ClipListener listener;

    public void setClipListener(ClipListener listener) {
        this.listener = listener;
    }


    /**
     * Sets context and paints the same way as the two-argument constructor, so onDraw and
     * startScan can use them.
     */
    public ScanView(Context context) {
        super(context);
        // context must be set before initPaints, which reads it for the dp and screen-size
        // conversions.
        this.context = context;

        initPaints();
    }

    public ScanView(Context context, AttributeSet attrs) {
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

        /** 线条 画笔*/
        linePaint.setColor(getResources().getColor(R.color.main_bg_blue_color));
        lineWidth = ScreenUtil.dp2px(context, 2);
        linePaint.setStrokeWidth(lineWidth);

        // 连接处圆角
        linePaint.setStrokeCap(Paint.Cap.ROUND);


        // Integer math multiplies first: a 1920 px tall screen gives 1920 * 15 / 20 = 1440.
        bottom = ScreenUtil.getScreenHeight(context) * 15 / 20;
        top = bottom;
        width = ScreenUtil.getScreenWidth(context);

        //中间矩形的填充色的画笔
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#33008de6"));
        fillPaint.setStyle(Paint.Style.FILL);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画线
        canvas.drawLine(0, top, width, top, linePaint);

        // 画中间矩形
        canvas.drawRect(0, top, width, bottom, fillPaint);

        // Runs on every draw, including draws before startScan, and passes top in pixels rather
        // than a percentage.
        if(listener != null){
            listener.onProgress(top);
        }

    }

    /**
     * 开始扫描
     */
    public void startScan() {
        // Starts from the current bottom, e.g. 1440 up to 1920 * 2 / 20 = 192 on a 1920 px screen;
        // REVERSE with one repeat brings it back, about 4 s in all.
        ValueAnimator animator = ValueAnimator.ofInt( bottom, ScreenUtil.getScreenHeight(context) * 2 / 20);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setDuration(2000);
        animator.setRepeatCount(1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                top = value;

                invalidate();
            }
        });
        animator.start();

        // At density 3 this goes from 1440 to 1380 and back, with the same duration, interpolator
        // and repeat as the first animator, so both edges move in step.
        ValueAnimator animator2 = ValueAnimator.ofInt( bottom, bottom - ScreenUtil.dp2px(context,20));
        animator2.setInterpolator(new DecelerateInterpolator());
        animator2.setRepeatMode(ValueAnimator.REVERSE);
        animator2.setDuration(2000);
        animator2.setRepeatCount(1);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                bottom = value;

            }
        });
        animator2.start();
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fires once, after this animator's reverse pass ends.
                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public interface ClipListener{
        void onProgress(int percent);

        void onFinished();
    }
}
