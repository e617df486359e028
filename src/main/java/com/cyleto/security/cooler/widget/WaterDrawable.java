/*
 * Paints a white backdrop and a decoded bitmap, then a filled circle below the bitmap's middle
 * with a thick round-capped line rising from it. startAnimation grows the line from 30dp to 60dp
 * over 6 s, decelerating, and calls invalidateSelf on each frame so the host redraws. The
 * intrinsic height stretches past the bitmap when needed to include the circle.
 */
package com.cyleto.security.cooler.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;

import com.blankj.utilcode.util.SizeUtils;
import com.cyleto.security.R;
import com.cyleto.security.security.util.ScreenUtil;

public class WaterDrawable extends Drawable {

    private static final int minLength = SizeUtils.dp2px(30);
    private static final int maxLength = SizeUtils.dp2px(60);

    private final Bitmap icon;
    private final int iconWidth;
    private final int iconHeight;
    private float centerX;
    private final float centerY;
    private Paint iconPaint;
    private Paint dotPaint;
    /**
     * Starts at minLength so the line shows before any animation.
     */
    private float currentLength = minLength;

    private Context context;

    public WaterDrawable(Context context) {
        // backgroundPaint is declared further down, but field initializers run before the
        // constructor body, so it already exists.
        backgroundPaint.setColor(Color.WHITE);

        this.context = context;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        final Resources res = this.context.getResources();
        // The next line dereferences the result, so a resource that cannot be decoded makes the
        // constructor throw.
        icon = BitmapFactory.decodeResource(res, R.drawable.ic_one, options);
        iconWidth = icon.getWidth();
        iconHeight = icon.getHeight();
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setFilterBitmap(true);
        iconPaint.setDither(true);

        dotPaint = new Paint();
        dotPaint.setColor(Color.parseColor("#00a8fa"));
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setAntiAlias(true);
        dotPaint.setDither(true);

        // Integer division: a 301 px wide bitmap gives 150.
        centerX = iconWidth / 2;
        centerY = iconHeight / 2 + SizeUtils.dp2px(40);
    }

    @Override
    public int getIntrinsicWidth() {
        return iconWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        // Covers the circle's bottom edge: a 200 px tall bitmap at density 3 gives centerY 100 +
        // 120 = 220, plus 30 = 250, so 250 wins.
        return Math.max(iconHeight, (int) Math.ceil(centerY + SizeUtils.dp2px(10)));
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Left empty, so alpha and color-filter requests have no effect on drawing.
     */
    @Override
    public void setAlpha(final int alpha) {
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
    }

    private final Paint backgroundPaint = new Paint();

    @Override
    public void draw(final Canvas canvas) {
        // The backdrop covers only the bitmap's area, not the extra height below it.
        canvas.drawRect(0, 0, iconWidth, iconHeight, backgroundPaint);
        canvas.drawBitmap(icon, 0, 0, iconPaint);

        dotPaint.setStyle(Paint.Style.FILL);

        canvas.drawCircle(centerX, centerY, SizeUtils.dp2px(10), dotPaint);

        // Set after the circle is drawn. drawLine uses the stroke width whatever the style, and
        // the round cap extends each end by half of it.
        dotPaint.setStrokeWidth(ScreenUtil.dp2px(context,10));
        dotPaint.setStyle(Paint.Style.FILL);
        canvas.drawLine(centerX, centerY, centerX, centerY - currentLength, dotPaint);

    }

    /**
     * Each call makes an independent animator and keeps no reference to it; overlapping calls both
     * write currentLength.
     */
    public void startAnimation() {
        ValueAnimator animator = ValueAnimator.ofInt(minLength, maxLength);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(6000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int value = (int) animation.getAnimatedValue();
                currentLength = (int) value;
                invalidateSelf();
            }
        });
        animator.start();
    }
}
