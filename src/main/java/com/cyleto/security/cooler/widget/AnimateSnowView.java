/*
 * Draws a circle with up to six growing arms while the view spins, then reports through
 * SnowCallback. start() posts two handler loops that share frameCount: loop 1 redraws every 5 ms
 * and adds an arm every 60 frames, and loop 0 turns the view every 50 ms until frameCount passes
 * 420, then calls onFinished. Each onDraw advances every arm by one step, so arms grow only as the
 * view redraws; stop() clears both loops and leaves onDraw drawing nothing.
 */
package com.cyleto.security.cooler.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AnimateSnowView extends View {

    private SnowCallback callback;

    private Paint paint;
    private int strokeColor = Color.parseColor("#008de6");
    /**
     * The sizes below are pixels derived from dp in the constructor; armLength and step are
     * segment counts, each segment moving 2 px along an axis.
     */
    private int radius;
    private int armLength;
    private int step;
    private int strokeWidth;
    private ArrayList<Snowflake> snowflakes = new ArrayList<Snowflake>();
    private AnimateHandler handler;

    private boolean running = false;
    private int frameCount;


    public void setCallback(SnowCallback callback) {
        this.callback = callback;
    }

    public AnimateSnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getContext().getResources().getDisplayMetrics().density;

        // At density 2 these give radius 30, armLength 36, step 12 and strokeWidth 20.
        radius = (int) (15 * density);
        armLength = (int) (18 * density);
        step = (int) (6 * density);
        strokeWidth = (int) (10 * density);

        handler = new AnimateHandler(this);
        initPaint();
    }

    /**
     * rotationBy accumulates, and its 50 ms duration matches loop 0's repost delay, so the
     * 5-degree turns join into a steady spin.
     */
    private void rotateView() {
        animate().rotationBy(5).setDuration(50).start();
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
                // With AT_MOST the view asks for the full circle with its arms and stroke.
                widthSize = wrapSize();
                break;
            }
        }
        switch (heightMode) {
            case MeasureSpec.EXACTLY: {
                heightSize = getMeasuredHeight();
                break;
            }
            case MeasureSpec.AT_MOST: {
                heightSize = wrapSize();
                break;
            }
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * At density 2 this is 2 * (30 + 74) + 20 = 228 px.
     */
    private int wrapSize() {
        // Stem reaches radius plus (armLength + 1) segments of 2 px; round caps add half a stroke.
        return 2 * (radius + 2 * (armLength + 1)) + strokeWidth;
    }

    private boolean armsComplete() {
        // True only when all six arms exist and each has passed state 6, meaning both side
        // branches are drawn.
        if (snowflakes.size() < 6) return false;
        for (Snowflake f : snowflakes) {
            if (f.state < 7) return false;
        }
        return true;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Message 0 drives rotation every 50 ms and the finish check; message 1 counts frames and
     * redraws every 5 ms until the finish count is passed and all arms are drawn. stop() cancels
     * both loops and hides drawing.
     */
    public void start() {
        running = true;
        // Clearing pending messages first keeps a repeated start() from running two copies of each
        // loop.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessage(1);
    }

    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) return;

        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.drawCircle(0, 0, radius, paint);

        // Each arm turns the canvas a further -60 degrees, so the six arms sit 60 degrees apart at
        // -30, -90, up to -330.
        canvas.rotate(30);
        for (Snowflake f : snowflakes) {
            f.advance();
            canvas.rotate(-60);
            canvas.drawPath(f.path, paint);
        }
    }

    private void addSnowflake() {
        if (snowflakes.size() < 6) {
            snowflakes.add(new Snowflake(radius));
        }
    }

    private static class AnimateHandler extends Handler {
        /**
         * Held weakly so delayed messages do not keep a discarded view alive; once it is
         * collected, messages are dropped and both loops end.
         */
        private WeakReference<AnimateSnowView> viewRef;

        public AnimateHandler(AnimateSnowView view) {
            viewRef = new WeakReference<AnimateSnowView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            AnimateSnowView view = viewRef.get();
            if (view == null) return;

            switch (msg.what) {
                case 0: {
                    view.rotateView();
                    // Rotation continues while frameCount is at most 420; the first tick after
                    // that fires onFinished and stops reposting.
                    if (view.frameCount <= 420) {
                        sendEmptyMessageDelayed(0, 50);
                    } else {
                        if (view.callback != null) {
                            view.callback.onFinished();
                        }
                    }
                    break;
                }
                case 1: {
                    // Arms are added at frames 0, 60, up to 300; later multiples of 60 hit the cap
                    // of six in addSnowflake.
                    if (view.frameCount % 60 == 0) {
                        view.addSnowflake();
                    }
                    view.frameCount++;
                    view.invalidate();
                    // Redrawing continues past frame 420 until every arm is complete, even after
                    // rotation has stopped.
                    if (view.frameCount <= 420 || !view.armsComplete()) {
                        sendEmptyMessageDelayed(1, 5);
                    }
                    break;
                }
            }
        }

    }

    /**
     * Each arm is a Path grown one step per advance(): state 1 moves to the circle edge, 2 draws
     * the stem, 3 jumps back, 4 and 6 draw the two branches, 7 is done. The checks are plain ifs,
     * so a state change lets the next state act in the same call.
     */
    private class Snowflake {
        private Path path;
        private int counter;
        private int startX;
        private int stepSize = 2;
        private int state = 1;

        public Snowflake(int startX) {
            this.startX = startX;
            this.path = new Path();
        }

        public void advance() {
            if (state == 1) {
                path.moveTo(startX, 0);
                state++;
            }
            if (state == 2) {
                // counter runs 0 through armLength inclusive: at armLength 36 that is 37 segments,
                // a 74 px stem.
                if (counter <= armLength) {
                    path.rLineTo(stepSize, 0);
                    counter++;
                } else {
                    state++;
                }
            }
            if (state == 3) {
                // Backs up armLength px (36 at density 2), so the branches start about halfway
                // along the stem.
                path.rMoveTo((-armLength * stepSize) / 2, 0);
                counter = 0;
                state++;
            }
            if (state == 4) {
                if (counter <= step) {
                    path.rLineTo(stepSize, stepSize);
                    counter++;
                } else {
                    state++;
                }
            }
            if (state == 5) {
                // Undoes step of the step + 1 diagonal segments, so the second branch starts 2 px
                // right of and below where the first began.
                path.rMoveTo(-step * stepSize, -step * stepSize);
                counter = 0;
                state++;
            }
            if (state == 6) {
                if (counter <= step) {
                    path.rLineTo(stepSize, -stepSize);
                    counter++;
                } else {
                    state++;
                }
            }
        }
    }

    public interface SnowCallback {
        void onFinished();
    }
}
