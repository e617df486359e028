package com.cyleto.security.security.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.cyleto.security.security.callback.FinishListener;
import com.cyleto.security.security.util.DensityUtil;

/**
 * Closing animation of the full scan: the three coloured dots under the rings (blue, yellow, red at
 * 1/6, 3/6 and 5/6 of the width, 125dp above the bottom) run together to the point 80dp above the
 * middle and grow into one red circle of 100dp, where MaxCircleView takes over. The first draw
 * starts it and tells the listener the dial is done; its end tells the listener the results can
 * show.
 */
public class ThreeColorView extends View {

    private FinishListener finishListener;
    private Paint paint = new Paint();
    private boolean introPending = true;
    private float progress = 0;

    public ThreeColorView(Context context) {
        super(context);
    }

    public ThreeColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFinishListenter(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float startY = getHeight() - DensityUtil.dpToPx(getContext(), 125);
        float endX = getWidth() / 2;
        float endY = getHeight() / 2 - DensityUtil.dpToPx(getContext(), 80);
        float startRadius = DensityUtil.dpToPx(getContext(), 25);
        float radius = startRadius + (DensityUtil.dpToPx(getContext(), 100) - startRadius) * progress;
        int[] colors = {Color.rgb(0, 174, 255), Color.rgb(255, 228, 0), Color.rgb(255, 76, 76)};
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        for (int i = 0; i < 3; i++) {
            float startX = getWidth() / 6 * (2 * i + 1);
            paint.setColor(colors[i]);
            canvas.drawCircle(startX + (endX - startX) * progress, startY + (endY - startY) * progress, radius, paint);
        }
        if (introPending) {
            introPending = false;
            merge();
        }
    }

    private void merge() {
        finishListener.onProgressDone();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(500).setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishListener.onResultsReady();
            }
        });
        animator.start();
    }
}
