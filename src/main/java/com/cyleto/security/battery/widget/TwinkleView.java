/*
 * Draws six stacked white bars and, after startTwinkle, lights them one by one from the bottom bar
 * upward. A Handler message steps activeIndex down every 150 ms. The current bar's alpha fades
 * from 100 to 200, while bars below it stay at 200 and bars above it stay at 100.
 */
package com.cyleto.security.battery.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.cyleto.security.security.util.ScreenUtil;

public class TwinkleView extends View {
    Paint paint;
    private int barHeight;
    private int barWidth;
    private int gap;
    private int barY = 0;
    private int cornerRadius;
    /**
     * A value of 6 means no bar is active yet, so every bar is drawn at alpha 100. The steps count
     * down to 0, and -1 ends the run.
     */
    private int activeIndex = 6;
    private int highlightAlpha;
    private int baseCornerRadius;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    activeIndex--;
                    // Stops at -1 without queuing another step, so six steps run in all: the first
                    // 300 ms after startTwinkle, the rest 150 ms apart.
                    if (activeIndex <= -1) {
                        return;
                    }
                    invalidate();
                    animateHighlight();
                    handler.sendEmptyMessageDelayed(1001, 150);
                    break;
            }
        }
    };

    private Context context;

    public TwinkleView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public TwinkleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        gap = (int) ScreenUtil.dp2px(context, 5);
        barWidth = (int) ScreenUtil.dp2px(context, 100);
        barHeight = (int) ScreenUtil.dp2px(context, 30);
        baseCornerRadius = (int) ScreenUtil.dp2px(context, 3);
        cornerRadius = baseCornerRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < 6; i++) {
            // Bars are 30 dp tall with a 5 dp gap, so they sit 35 dp apart; e.g. bar 2 starts at
            // 70 dp.
            barY = (gap + barHeight) * i;
            if (i > activeIndex) {
                paint.setAlpha(200);
            } else if (i == activeIndex) {
                //逐个打开
                paint.setAlpha(highlightAlpha);
            } else {
                paint.setAlpha(100);
            }
            RectF rect = new RectF(0, barY, barWidth, barY + barHeight);
            // Only the top and bottom bars get rounded corners, so the stack's outer corners are
            // round and its inner edges square.
            cornerRadius = (i == 0 || i == 5) ? baseCornerRadius : 0;
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    private void animateHighlight() {
        // Runs over the same 150 ms as one step, so each bar finishes brightening as the next one
        // begins.
        ValueAnimator animator = ValueAnimator.ofInt(100, 200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                highlightAlpha = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setDuration(150);
        animator.start();
    }


    public void startTwinkle() {
        activeIndex = 6;
        handler.sendEmptyMessageDelayed(1001, 300);
    }

    public void resetTwinkle() {
        // Redraws all bars dim but leaves queued steps in place; cancelPending removes them.
        activeIndex = 6;
        invalidate();
    }

    public void cancelPending() {
        if (handler != null) {
            handler.removeMessages(1001);
        }
    }
}
