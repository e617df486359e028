package com.cyleto.security.security.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.cyleto.security.R;
import com.cyleto.security.security.util.DensityUtil;

/**
 * Three concentric arcs chasing each other round the centre while a scan runs; the rings turn
 * while the view is attached, and accelerate() makes them turn faster.
 */
public class ArcFishView extends View {

    private Paint paint = new Paint();
    private float rotation = 0;
    private ValueAnimator rotateAnimator;
    /**
     * Time of one full turn of the outer ring; accelerate() shortens it.
     */
    private long turnDuration = 2000;

    public ArcFishView(Context context) {
        super(context);
    }

    public ArcFishView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcFishView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRotation();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Doubles the speed of the rings, keeping their current angle.
     */
    public void accelerate() {
        turnDuration = turnDuration / 2;
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        startRotation();
    }

    private void startRotation() {
        final float from = rotation;
        rotateAnimator = ValueAnimator.ofFloat(from, from + 720);
        rotateAnimator.setDuration(turnDuration * 2);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue() % 720;
                invalidate();
            }
        });
        rotateAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float stroke = DensityUtil.dpToPx(getContext(), 3);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(getResources().getColor(R.color.white));
        // each inner ring is smaller, turns the other way and faster, so the arcs seem to chase
        for (int i = 0; i < 3; i++) {
            float radius = Math.min(centerX, centerY) - stroke - i * DensityUtil.dpToPx(getContext(), 18);
            if (radius <= 0) {
                break;
            }
            RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            float angle = (i % 2 == 0 ? rotation : -rotation) * (1 + i * 0.5f);
            paint.setAlpha(255 - i * 70);
            canvas.drawArc(oval, angle, 90, false, paint);
            canvas.drawArc(oval, angle + 180, 45, false, paint);
        }
    }
}
