/*
 * Draws a progress ring sweeping clockwise from 12 o'clock, with optional bold text centred
 * inside. Progress is held as a percentage and turned into degrees at draw time; the constructor
 * reads colors, stroke width and text from XML before building the paint, and onMeasure fits the
 * ring's bounds into the measured size. startAnimation fills the ring from 0 to 100, while
 * setProgressAnimated moves it from the current value to a target and then notifies
 * ProgressListener.
 */
package com.cyleto.security.cooler.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.cyleto.security.R;

public class CoolerCircleProgress extends View {

    /**
     * Holds dp only as the attribute default; readAttributes stores pixels, e.g. 8 dp at density 3
     * gives 24 px.
     */
    private int strokeWidth = 8;  //default = 8dp

    /**
     * Used only for an AT_MOST dimension, e.g. 270 px at density 3.
     */
    private int size; // default view size (90dp) in pixels


    private Paint paint;
    private RectF arcBounds;

    private int color;

    private String text;
    private int textColor;

    private float density;
    private float progress = 0f;

    /**
     * Milliseconds, shared by both animations.
     */
    private int startDuration = 600;

    private ProgressListener listener;


    public CoolerCircleProgress(Context context) {
        this(context, null);
    }

    public CoolerCircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoolerCircleProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // readAttributes must run first, since initPaint takes color and strokeWidth from it.
        readAttributes(attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void readAttributes(AttributeSet attrs) {
        // Values are read by index within the styleable: 0 ring color, 1 stroke width, 3 text, 4
        // text color.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.circle_progress);

        try {
            // Kept in a field because setStrokeWidth converts later widths with it.
            density = getContext().getResources().getDisplayMetrics().density;
            size = (int) (90f * density);
            strokeWidth = (int) a.getDimension(1, strokeWidth * density);
            text = a.getString(3);
            textColor = a.getColor(4, Color.WHITE);
            color = a.getColor(0, ContextCompat.getColor
                    (getContext(), R.color.main_bg_blue_color));
            arcBounds = new RectF();
        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            a.recycle();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = 0;

        switch (widthMode) {
            case MeasureSpec.EXACTLY: {
                widthSize = getMeasuredWidth();
                break;
            }
            case MeasureSpec.AT_MOST: {
                widthSize = size;
                break;
            }
        }
        switch (heightMode) {
            case MeasureSpec.EXACTLY: {
                heightSize = getMeasuredHeight();
                break;
            }
            case MeasureSpec.AT_MOST: {
                heightSize = size;
                break;
            }
        }

        // The ring fits a centred square: width 300, height 200 and strokeWidth 24 give diameter
        // 200, margins 50 and 0, padding 48, bounds (98, 48, 202, 152).
        int diameter = Math.min(widthSize, heightSize);
        int xMargin = (widthSize / 2 - diameter / 2);
        int yMargin = (heightSize / 2 - diameter / 2);
        // Twice the stroke width keeps the half-stroke and round caps inside the square.
        int padding = 2 * strokeWidth;
        arcBounds.set(xMargin + padding, yMargin + padding, xMargin + diameter - padding, yMargin +
                diameter - padding);

        setMeasuredDimension(widthSize, heightSize);
    }


    public void startAnimation() {
        progress = 100;
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 100f);
        anim.setDuration(startDuration);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float current = (float) animation.getAnimatedValue();
                // scaleValue(100, x) returns x, so progress follows the animated 0 to 100
                // directly.
                progress = scaleValue(100, current);
                invalidate();
            }
        });
        anim.start();
    }

    public void setStartAnimationDuration(int duration) {
        startDuration = duration;
    }

    /**
     * Animates the ring from its current progress to the given percentage over the start
     * animation duration, then tells the listener.
     */
    public void setProgressAnimated(float target) {
        // Starting from the current progress lets repeated calls continue from where the ring
        // stands.
        ValueAnimator anim = ValueAnimator.ofFloat(progress, target);
        anim.setDuration(startDuration);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onProgressEnd();
                }
            }
        });
        anim.start();
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public interface ProgressListener {
        void onProgressEnd();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A progress of 25 sweeps 90 degrees.
        drawProgressArc(canvas, scaleValue(360, progress));
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        if (text != null) {
            Paint mPaintDate = new Paint();
            mPaintDate.setColor(textColor);
            mPaintDate.setAntiAlias(true);
            // Text scales with the ring: bounds 104 px high give a font of about 34.7 px.
            float textSize = arcBounds.height() / 3f;
            mPaintDate.setTextSize(textSize);
            mPaintDate.setTypeface(Typeface.DEFAULT_BOLD);
            Rect bounds = new Rect();
            mPaintDate.getTextBounds(text, 0, text.length(), bounds);
            mPaintDate.measureText(text);
            // x subtracts half the text's right bound from the centre and the baseline drops by
            // half the glyph height, roughly centring the text.
            canvas.drawText(text, getWidth() / 2 - bounds.right / 2, getHeight() / 2 + bounds
                    .height() / 2, mPaintDate);
        }
    }

    /**
     * @param value value by percentage
     * @return value for draw value
     */
    private float scaleValue(float max, float value) {
        // For example, max 360 and value 50 give 180.
        return max * value / 100;
    }

    private void drawProgressArc(Canvas canvas, float sweepAngle) {
        // Angle 270 is 12 o'clock in Android's clockwise angles, and useCenter false draws the arc
        // without lines to the centre.
        canvas.drawArc(arcBounds, 270, sweepAngle, false, paint);
    }

    /**
     * The width is given in dp; the field and the paint get it in pixels.
     */
    public void setStrokeWidth(int width) {
        // 8 dp at density 3 becomes 24 px; arcBounds keeps its old padding until the next measure
        // pass.
        strokeWidth = (int) (width * density);
        paint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        // Only a redraw is needed, because the text size depends on the ring bounds and not on the
        // text.
        invalidate();
    }
}
