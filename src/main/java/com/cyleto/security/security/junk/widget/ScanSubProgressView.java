package com.cyleto.security.security.junk.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Status mark of one scan row: empty while waiting, a turning arc while its part of the scan
 * runs, a tick once it has finished.
 */
public class ScanSubProgressView extends View {
    private static final int STATE_IDLE = 0;
    private static final int STATE_SEARCHING = 1;
    private static final int STATE_FINISHED = 2;

    private Paint paint;
    private RectF bounds = new RectF();
    private ValueAnimator rotation;
    private float angle;
    private int state = STATE_IDLE;

    public ScanSubProgressView(Context context) {
        this(context, null);
    }

    public ScanSubProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void startSearch() {
        state = STATE_SEARCHING;
        stopRotation();
        rotation = ValueAnimator.ofFloat(0f, 360f).setDuration(800);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        rotation.start();
    }

    public void finishSearch() {
        state = STATE_FINISHED;
        stopRotation();
        invalidate();
    }

    private void stopRotation() {
        if (rotation != null) {
            rotation.cancel();
            rotation = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRotation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (state == STATE_SEARCHING) {
            canvas.drawArc(bounds, angle, 270, false, paint);
        } else if (state == STATE_FINISHED) {
            float w = bounds.width();
            float h = bounds.height();
            canvas.drawLine(bounds.left + w * 0.15f, bounds.top + h * 0.5f, bounds.left + w * 0.4f, bounds.top + h * 0.75f, paint);
            canvas.drawLine(bounds.left + w * 0.4f, bounds.top + h * 0.75f, bounds.left + w * 0.85f, bounds.top + h * 0.25f, paint);
        }
    }
}
