// Stand-in for com.liulishuo.magicprogresswidget.MagicProgressBar (lingochamp/MagicProgressWidget, not
// served): a flat horizontal bar filled to percent (0..1), with a smooth variant that animates there.
package com.liulishuo.magicprogresswidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MagicProgressBar extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;
    private ValueAnimator smoothAnimator;

    public MagicProgressBar(Context context) {
        this(context, null);
    }

    public MagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(0xFF2FB3F6);
        backgroundPaint.setColor(0x33FFFFFF);
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        percent = Math.min(1, Math.max(0, percent));
        if (this.percent != percent) {
            this.percent = percent;
            invalidate();
        }
    }

    public void setSmoothPercent(float percent) {
        if (smoothAnimator != null) {
            smoothAnimator.cancel();
        }
        smoothAnimator = ValueAnimator.ofFloat(getPercent(), Math.min(1, Math.max(0, percent)));
        smoothAnimator.setDuration((long) (Math.abs(percent - getPercent()) * 1000) + 1);
        smoothAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPercent((Float) animation.getAnimatedValue());
            }
        });
        smoothAnimator.start();
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = height / 2;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        rect.right = getPaddingLeft() + width * percent;
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }
}
