/*
 * Draws a fixed blue ring and a filled disc of the same color over it, both centred 100dp above
 * the middle of the view, and grows that disc outward as a one-shot transition. The disc starts
 * fully transparent. startAnimation makes it opaque and updates its radius on each frame, and
 * onDraw reads the shared fields circleRadius and fillAlpha to repaint. When the growth ends, the
 * listener passed to setLisenter receives onScanStop, so it has to be set before the animation
 * finishes.
 */
package com.cyleto.security.security.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.cyleto.security.R;
import com.cyleto.security.security.callback.ScanActions;
import com.cyleto.security.security.util.DensityUtil;

public class FengShanView extends SurfaceView {
    private Paint paint = new Paint();

    private boolean ring1Done = false;
    private boolean ring2Done = false;
    private boolean ring3Done = false;
    private boolean ring4Done = false;
    private boolean ring5Done = false;
    private boolean ring6Done = false;
    private boolean ring7Done = false;

    private float innerRadiusA = 0;
    private float innerRadiusB = 0;
    private float innerRadiusC = 0;

    private float ringRadiusA = 0;
    private float ringRadiusB = 0;
    private float ringRadiusC = 0;
    private float ringRadiusD = 0;
    private float ringRadiusE = 0;
    private float ringRadiusF = 0;
    private float ringRadiusG = 0;
    private float ringRadiusH = 0;
    private float ringRadiusI = 0;
    private float ringRadiusJ = 0;
    private float ringRadiusK = 0;

    private long durationOne = 400;
    private long durationTwo = 400;
    private long durationThree = 600;
    private long durationFour = 600;
    private long durationFive = 800;
    private long durationSix = 800;
    private long durationSeven = 1000;

    private int counterA = 0;
    private int counterB = 0;
    private int counterC = 0;
    private int counterD = 0;
    private int counterE = 0;
    private int counterF = 0;
    private int counterG = 0;

    private ScanActions listener;
    /**
     * Field initializers run after the SurfaceView constructor returns, so getContext() is already
     * available for these dp conversions.
     */
    private float maxRadius = DensityUtil.dpToPx(getContext(), 180);
    /**
     * The disc starts at 124dp, just past the outer edge of the ring: a 7dp stroke on a 120dp
     * radius spans 116.5dp to 123.5dp.
     */
    private float circleRadius = DensityUtil.dpToPx(getContext(), 114 + 10);
    private float centerOffset = DensityUtil.dpToPx(getContext(), (float) 100);
    /**
     * Zero alpha keeps the disc invisible until startAnimation sets it to 255.
     */
    private int fillAlpha = 0;

    public FengShanView(Context context) {
        super(context);
        // A SurfaceView skips onDraw unless this is cleared.
        setWillNotDraw(false);
    }

    public FengShanView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public FengShanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /**
     * The stored listener is called without a null check when the disc animation ends.
     */
    public void setLisenter(ScanActions listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        getWidth();
        float centerX = getWidth() / 2;
        // Example: for a 1920px tall view at density 3, centerY is 960 - 300 = 660px.
        float centerY = getHeight() / 2 - DensityUtil.dpToPx(getContext(), 100);
        centerOffset = getHeight() / 2 - DensityUtil.dpToPx(getContext(), 100) - getWidth() / 2;

        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.main_bg_blue_color));
        paint.setAlpha(255);
        // The paint is shared with the fill pass below, so style and alpha are set again for each
        // circle on every draw.
        paint.setStrokeWidth(DensityUtil.dpToPx(getContext(), 7));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(width / 2, centerY, DensityUtil.dpToPx(getContext(), 120), this.paint);
        // The fill reuses the ring's blue color, and only its alpha changes, driven by fillAlpha.
        paint.setAlpha(fillAlpha);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(width / 2, centerY, circleRadius, this.paint);
    }

    public void startAnimation() {
        fillAlpha = 255;
        invalidate();
        // The radius runs from 124dp to twice the view height as read at this call; if the view
        // has not been laid out yet, getHeight() is 0 and the disc shrinks from 124dp to 0
        // instead.
        ValueAnimator ringOneAnimator = ValueAnimator.ofFloat(DensityUtil.dpToPx(getContext(), (float) 124), getHeight() * 2);
        ringOneAnimator.setDuration(400).setRepeatCount(0);
        ringOneAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                circleRadius = value;
                // Each frame requests a redraw so onDraw picks up the new circleRadius.
                invalidate();
            }
        });
        ringOneAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // With a repeat count of 0 this runs once, after the single 400ms pass.
                listener.onScanStop();
            }
        });
        ringOneAnimator.start();

    }

    /**
     * Marks every ring flag done and requests a redraw.
     */
    public void finishAll() {
        ring1Done = true;
        ring2Done = true;
        ring3Done = true;
        ring4Done = true;
        ring5Done = true;
        ring6Done = true;
        ring7Done = true;
        invalidate();
    }
}
