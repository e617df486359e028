/*
 * Draws a white filled circle centred below the view's bottom edge, so that a dome 140dp tall
 * shows along the bottom. startSlideAnimation grows the circle through radiusOffset until it
 * covers the whole view and then notifies a ScanProgressListener, and resetOffset brings back the
 * resting dome.
 */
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
import android.view.animation.LinearInterpolator;

import com.cyleto.security.security.callback.ScanProgressListener;
import com.cyleto.security.security.util.DensityUtil;

/**
 * 底部的背景自定义控件
 */

public class ButtomBgView extends View {

    private Paint paint = new Paint(); //画笔
    /**
     * Added to the base radius, which is the view height; 0 gives the resting dome, and
     * startSlideAnimation raises it to the height.
     */
    private float radiusOffset = 0; //半径偏移，用于控制圆的半径

    private ScanProgressListener listener; //监听

    public ButtomBgView(Context context) {
        super(context);
    }

    public ButtomBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtomBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListenter(ScanProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int mCenterX = getMeasuredWidth()/2;
        int mCenterY = getHeight();
        float mRadius = mCenterY + radiusOffset;

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The centre is at 2 × height - 140dp from the top and the radius is height + offset, so
        // the circle's top is at height - 140dp - offset. With height 400dp and offset 0, the top
        // is at 260dp; with offset 400dp, it is at -140dp, and the view is all white.
        canvas.drawCircle(mCenterX, mCenterY + mCenterY - DensityUtil.dpToPx(getContext(), 140), mRadius, paint);

    }


    /**
     * 开启向上滑动的动画，
     */
    public void startSlideAnimation() {
        // Reads getHeight() when called, so it needs a laid-out view; with a zero height the
        // circle does not grow.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, getHeight());
        valueAnimator.setDuration(500);
        valueAnimator.setRepeatCount(0); //不重复
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                radiusOffset = value;
                invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs once the circle covers the view; a listener must be set before this point.
                listener.onCancelled();
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
    }

    //重置半径偏移
    public void resetOffset(){
        // Redraws the resting dome at once; a slide animator still running overwrites the offset
        // on its next frame.
        radiusOffset = 0;
        invalidate();
    }
}
