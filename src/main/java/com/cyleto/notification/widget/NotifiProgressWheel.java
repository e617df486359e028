package com.cyleto.notification.widget;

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
 * A spinning bar on a faint ring. The bar turns once per duration from the start angle while its
 * length swings between a tenth of the maximum length and the maximum.
 */
public class NotifiProgressWheel extends View {

    private Paint rimPaint;
    private Paint barPaint;
    private RectF bounds = new RectF();
    private float barMaxLength = 270;
    private float startAngle = 0;
    private int duration = 1000;
    private float fraction;
    private ValueAnimator spinner;

    public NotifiProgressWheel(Context context) {
        this(context, null);
    }

    public NotifiProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(3 * density);
        rimPaint.setColor(0x33FFFFFF);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setStrokeWidth(3 * density);
        barPaint.setColor(Color.WHITE);
    }

    public void setBarMaxLength(int barMaxLength) {
        this.barMaxLength = barMaxLength;
        invalidate();
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setDuration(int duration) {
        this.duration = duration;
        if (spinner != null) {
            spinner.setDuration(duration);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        spinner = ValueAnimator.ofFloat(0f, 1f);
        spinner.setDuration(duration);
        spinner.setInterpolator(new LinearInterpolator());
        spinner.setRepeatCount(ValueAnimator.INFINITE);
        spinner.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spinner.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (spinner != null) {
            spinner.cancel();
            spinner = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = barPaint.getStrokeWidth();
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        float swing = (float) (1 - Math.cos(fraction * 2 * Math.PI)) / 2;
        float length = barMaxLength / 10 + (barMaxLength - barMaxLength / 10) * swing;
        canvas.drawArc(bounds, startAngle + 360 * fraction, length, false, barPaint);
    }
}
