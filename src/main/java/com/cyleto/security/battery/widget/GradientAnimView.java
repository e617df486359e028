/*
 * Fills its padded area with a top-to-bottom linear gradient between startColor and endColor, and
 * can animate both colours to new values. animateBetween runs two ARGB colour animators together
 * and writes their values into the shared colour fields. onDraw rebuilds the gradient from those
 * fields while the set is running; otherwise it reuses the cached gradient until setColors clears
 * it.
 */
package com.cyleto.security.battery.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.cyleto.security.R;
import com.cyleto.security.security.util.ViewAnimUtil;

public class GradientAnimView extends View {

    private Rect bounds = new Rect();
    private LinearGradient gradient;
    private int startColor = 0xffffffff;
    private int endColor = 0xffffffff;
    private Paint paint;
    private AnimatorSet animatorSet;
    private long duration = 2000;

    /**
     * Used when the view is created from code; it keeps the default colours.
     */
    public GradientAnimView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    public GradientAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientAnimViews);
        // Attribute indexes 0 and 1 give the start and end colours. A missing attribute yields 0,
        // which is fully transparent.
        startColor = typedArray.getColor(0, 0);
        endColor = typedArray.getColor(1, 0);
        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] sizes = ViewAnimUtil.getExactMeasureSpecs(this, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(sizes[0], sizes[1]);
        // Bounds are the measured size minus padding, recomputed on every measure pass.
        bounds.left = getPaddingLeft();
        bounds.top = getPaddingTop();
        bounds.right = getMeasuredWidth() - getPaddingRight();
        bounds.bottom = getMeasuredHeight() - getPaddingBottom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gradient is rebuilt when absent or while the colours are animating; otherwise the
        // cached one is drawn as is.
        if (gradient == null || (animatorSet != null && animatorSet.isRunning())) {
            gradient = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, startColor, endColor, Shader.TileMode.CLAMP);
        }
        paint.setShader(gradient);
        canvas.drawRect(bounds, paint);
    }

    /**
     * Only affects animations started after this call. Returns this for chaining.
     */
    public GradientAnimView setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public void setColors(int[] colors) {
        gradient = null;
        startColor = colors[0];
        endColor = colors[1];
        invalidate();
    }

    public Animator animateColors(int[] colors) {
        return animateBetween(colors[0], colors[1]);
    }

    public Animator animateBetween(int start, int end) {
        if (animatorSet != null && animatorSet.isRunning()) {
            // Ending a running set jumps its colours to their targets, so the new animation starts
            // from those values.
            animatorSet.end();
        }
        // ArgbEvaluator blends the int values channel by channel as colours, rather than counting
        // them as plain numbers.
        ValueAnimator startAnim = ValueAnimator.ofInt(startColor, start).setDuration(duration);
        startAnim.setInterpolator(new LinearInterpolator());
        startAnim.setEvaluator(new ArgbEvaluator());
        startAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startColor = (int) animation.getAnimatedValue();
                invalidate();
            }
        });

        ValueAnimator endAnim = ValueAnimator.ofInt(endColor, end).setDuration(duration);
        endAnim.setInterpolator(new LinearInterpolator());
        endAnim.setEvaluator(new ArgbEvaluator());
        // No invalidate here. Both animators share one duration and start together, so the start
        // colour's redraws also pick up endColor.
        endAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                endColor = (int) animation.getAnimatedValue();
            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(startAnim, endAnim);
        animatorSet.start();

        // The set is already started; callers can add listeners to it or wait for it.
        return animatorSet;
    }

}
