package com.cyleto.security.security.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.cyleto.security.security.util.DensityUtil;

/**
 * The three round plates under the full-scan icons (clean, security, boost), at 1/6, 3/6 and 5/6
 * of the width and 125dp above the bottom, the places of StokenCircleView's rings.
 */
public class ThreeImageView extends View {

    private Paint paint = new Paint();

    public ThreeImageView(Context context) {
        super(context);
    }

    public ThreeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() - DensityUtil.dpToPx(getContext(), 125);
        float radius = DensityUtil.dpToPx(getContext(), 25);
        paint.setColor(Color.rgb(246, 246, 246));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        for (int i = 1; i <= 5; i += 2) {
            canvas.drawCircle(getWidth() / 6 * i, centerY, radius, paint);
        }
    }
}
