/*
 * Draws a snowflake at the view's center: a ring, then six arms 60 degrees apart, each starting at
 * the ring's edge and carrying a V of two short ticks at its midpoint. Sizes are fixed at
 * construction from the screen density.
 */
package com.cyleto.security.cooler.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.cyleto.security.R;

public class SnowView extends View {

    /**
     * Field initializers run after super(), so getContext() is already set here.
     */
    private int color = ContextCompat.getColor(getContext(), R.color.main_bg_blue_color);
    private int ringRadius;
    private int armLength;
    private int tickLength;
    private int gap;

    private Paint snowPaint;

    public SnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();

        // At density 3: ring 30 px, arm 54 px, tick 18 px.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        ringRadius = (int) (10f * dm.density);
        armLength = (int) (18f * dm.density);
        tickLength = (int) (6f * dm.density);
        gap = (int) (10f * dm.density);
    }

    private void initPaint() {
        snowPaint = new Paint();
        snowPaint.setAntiAlias(true);
        snowPaint.setDither(true);
        snowPaint.setStyle(Paint.Style.STROKE);
        snowPaint.setColor(color);
        // 8 raw pixels, not scaled by density.
        snowPaint.setStrokeWidth(8f);
        snowPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path mPath = new Path();
        canvas.translate(getWidth() / 2,getHeight() / 2);
        canvas.rotate(30);
        mPath.addCircle(0,0,ringRadius, Path.Direction.CCW);
        canvas.drawPath(mPath,snowPaint);
        // Six turns of -60 add up to a full circle; after the initial 30, the first arm points at
        // -30 degrees.
        for (int i = 0;i < 6;i++){
            canvas.rotate(-60);
            canvas.drawPath(getSnowShapePath(),snowPaint);
        }
    }

    private Path getSnowShapePath() {
        Path path = new Path();
        // At density 3 the arm runs from x 30 to 84, steps back 27 to x 57, and draws ticks to
        // (75, 18) and (75, -18).
        path.moveTo(ringRadius,0);
        path.rLineTo(armLength,0);
        path.rMoveTo(-armLength/2,0);
        path.rLineTo(tickLength,tickLength);
        path.rMoveTo(-tickLength,-tickLength);
        path.rLineTo(tickLength,-tickLength);
        return path;
    }
}
