/*
 * Draws a plus sign: one horizontal and one vertical 5 dp line through the centre of a square
 * view, in white at about 90% opacity.
 */
package com.cyleto.security.battery.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.cyleto.security.security.util.ScreenUtil;
import com.cyleto.security.security.util.ViewAnimUtil;

public class CrossView extends View {

    private float strokeWidth;
    private Paint paint;
    private int crossColor = 0xE6FFFFFF;

    public CrossView(Context context) {
        this(context, null);
    }

    public CrossView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = ScreenUtil.dp2px(context, 5);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(crossColor);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] sizes = ViewAnimUtil.getExactMeasureSpecs(this, widthMeasureSpec, heightMeasureSpec);
        // Both dimensions take the width spec, so the view is always square and its height follows
        // its width.
        super.onMeasure(sizes[0], sizes[0]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width serves for both axes because onMeasure makes the view square. Half of it
        // places both lines through the centre.
        float w = getWidth();
        float w2 = w / 2;
        canvas.drawLine(0, w2, w, w2, paint);
        canvas.drawLine(w2, 0, w2, w, paint);
    }
}
