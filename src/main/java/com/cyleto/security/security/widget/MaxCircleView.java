/*
 * Draws a red rounded shape with a white bold warning label, centred 80dp above the middle of the
 * view, then plays a one-shot exit animation that slides the shape and label upward while the
 * shape widens. onDraw reads four shared fields, halfWidth, halfHeight, slideOffset and
 * textOffset, which the animators started by startAnimation and expand update frame by frame. The
 * slide animator triggers expand part way through. When it ends it calls the Resettable listener's
 * reset, so setListenter must be called before that point.
 */
package com.cyleto.security.security.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.cyleto.security.R;
import com.cyleto.security.security.callback.Resettable;
import com.cyleto.security.security.util.DensityUtil;

public class MaxCircleView extends View {
    private Paint paint = new Paint();
    /**
     * At 100dp each half, with the 200dp corner radius used in onDraw, the shape first draws as a
     * 200dp-wide circle.
     */
    private float halfHeight = DensityUtil.dpToPx(getContext(), 100);
    private float halfWidth = DensityUtil.dpToPx(getContext(), 100);

    private float baseOffset = 0;
    private float slideOffset = 0;
    private float textOffset = 0;

    private Resettable listener;
    /**
     * Guards expand so it starts once; nothing here sets it back to true, so a second
     * startAnimation on the same instance slides without widening.
     */
    private boolean firstPhase = true;
    private int textAlpha = 255;
    /**
     * Passed to spToPx in onDraw to size the label.
     */
    private int textSizeDp = 40;
    private int fillColor = getResources().getColor(R.color.clean_text_red);

    public MaxCircleView(Context context) {
        super(context);
    }

    public MaxCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListenter(Resettable listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2 - DensityUtil.dpToPx(getContext(), 80);
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The box is centred on (centerX, centerY) and slideOffset moves the whole box up by that
        // many pixels.
        RectF rect = new RectF(centerX - halfWidth, centerY - halfHeight - slideOffset, centerX + halfWidth, centerY + halfHeight - slideOffset);
        canvas.drawRoundRect(rect, DensityUtil.dpToPx(getContext(), 200), DensityUtil.dpToPx(getContext(), 200), paint);
        // Clearing the paint drops the fill style and red color before the label pass, so the text
        // paint is rebuilt from here on every draw.
        paint.reset();
        paint.setTypeface(Typeface.DEFAULT);
        Rect r = new Rect();
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(DensityUtil.spToPx(getContext(), textSizeDp));
        // The label's pixel bounds give its width and height, used below to centre it horizontally
        // and to put the baseline half a height below centerY.
        paint.getTextBounds(getResources().getString(R.string.danger_big), 0, getResources().getString(R.string.danger_big).length(), r);
        int textWidth = r.width();
        int textHeight = r.height();
        paint.setAlpha(textAlpha);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);
        // Example: at centerY 500px with a 60px tall label, the baseline sits at 530px plus 1dp,
        // minus textOffset once the label starts rising.
        canvas.drawText(getResources().getString(R.string.danger_big), centerX - textWidth / 2 + DensityUtil.spToPx(getContext(), 0), centerY + textHeight / 2 + DensityUtil.dpToPx(getContext(), 1) - textOffset, paint);
    }

    public void startAnimation() {
        // The slide runs from 0 to height/2 - 80dp, which brings the shape's centre to the top
        // edge; it uses the measured height, so the view must have been measured first.
        ValueAnimator ringOneAnimator = ValueAnimator.ofFloat(0, getMeasuredHeight() / 2 - DensityUtil.dpToPx(getContext(), 80));
        ringOneAnimator.setDuration(300).setRepeatCount(0);
        ringOneAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                slideOffset = value;
                // Example: at a height of 1920px and density 3 the slide runs 0 to 720px, and
                // expand starts once it passes 960 - 540 = 420px, about 58% of the way, roughly
                // 175ms into the 300ms linear run.
                if (value > getMeasuredHeight() / 2 - DensityUtil.dpToPx(getContext(), 180) && firstPhase) {
                    expand();
                    firstPhase = false;
                }
                invalidate();
            }
        });
        ringOneAnimator.setInterpolator(new LinearInterpolator());
        ringOneAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Called without a null check, after the slide completes.
                listener.reset();
            }
        });
        ringOneAnimator.start();

        // The label rises over the same 300ms but only to height/2 - 180dp, so it trails the
        // shape; in the example above it stops at 420px while the shape reaches 720px.
        ValueAnimator ringAnimator = ValueAnimator.ofFloat(0, getMeasuredHeight() / 2 - DensityUtil.dpToPx(getContext(), 180));
        ringAnimator.setDuration(300).setRepeatCount(0);
        ringAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                textOffset = value;
                invalidate();
            }
        });
        ringAnimator.setInterpolator(new LinearInterpolator());
        ringAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        ringAnimator.start();
    }

    /**
     * Widens the shape to a half-width equal to the view height and doubles its half-height to
     * 200dp, both over 300ms while the slide is still running.
     */
    public void expand() {
        // halfWidth goes from 100dp to getHeight(), so the box ends twice as wide as the view is
        // tall.
        ValueAnimator ringOneAnimator = ValueAnimator.ofFloat(DensityUtil.dpToPx(getContext(), (float) 100), getHeight());
        ringOneAnimator.setDuration(300).setRepeatCount(0);
        ringOneAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                halfWidth = value;
                invalidate();
            }
        });
        ringOneAnimator.setInterpolator(new LinearInterpolator());
        ringOneAnimator.start();
        ValueAnimator ringAnimator = ValueAnimator.ofFloat(DensityUtil.dpToPx(getContext(), (float) 100), DensityUtil.dpToPx(getContext(), (float) 200));
        ringAnimator.setDuration(300).setRepeatCount(0);
        ringAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                halfHeight = value;
                invalidate();
            }
        });
        ringAnimator.setInterpolator(new LinearInterpolator());
        ringAnimator.start();
    }
}
