/*
 * Draws a scrolling real-time line chart. addSample maps each sample to a height, increments
 * pointCount and starts two 1800 ms linear animators that move the shared lineX/lineY head and
 * call invalidate. onDraw recomputes the layout from the view size, then draws the vertical grid
 * lines, a marker box at the head showing valueText, and the series, whose line and fill paths
 * grow by one segment each frame. Past 24 points the series is shifted left so the newest 24 steps
 * stay in the chart area left of rightMargin. All drawing shares one Paint, so each step sets the
 * properties it needs.
 */
package com.example.trafficlib.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.example.trafficlib.R;
import com.example.trafficlib.stats2.DisplayUtils;

public class TrafficChartView extends View {

    private float minY;
    private float maxY;
    /**
     * Current animated head of the line; the animator listeners write it, and drawMarker and
     * drawSeries read it.
     */
    private float lineX, lineY;
    private float stepWidth;

    private float chartWidth;

    private float markerSize;
    private float markerWidth;

    private Paint paint;
    private float rightMargin;
    private float gridStrokeWidth;
    private Path linePath;
    private Path fillPath;
    /**
     * Set once more than 24 points exist, so drawSeries knows to pop the canvas state it saved.
     */
    private boolean clipped;

    private int pointCount;
    private String valueText;

    public TrafficChartView(Context context) {
        super(context);
        init();
    }

    public TrafficChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Sets up the paint, the two paths and the marker sizes, with the values of the app's
     * RealTimeTrafficsView.
     */
    private void init() {
        paint = new Paint();
        linePath = new Path();
        fillPath = new Path();
        markerSize = DisplayUtils.dpToPx(getContext(), 36);
        markerWidth = DisplayUtils.dpToPx(getContext(), 70);
        rightMargin = DisplayUtils.dpToPx(getContext(), 90);
        gridStrokeWidth = 2;
        valueText = "0Kb/s";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The right margin is kept free for the marker box, and 24 steps span the remaining width;
        // minY and maxY keep half a marker height clear of the vertical edges.
        chartWidth = getWidth() - rightMargin;
        stepWidth = (float) chartWidth / 24;
        maxY = getHeight() - markerSize / 2;
        minY = markerSize / 2 + DisplayUtils.dpToPx(getContext(), 10);
        // Before any sample, the head sits at the left edge, one marker height above the bottom.
        if (pointCount == 0) {
            lineX = 0;
            lineY = getHeight() - markerSize;
        }
        drawGrid(canvas);
        drawMarker(canvas);
        drawSeries(canvas);
    }

    private void drawSeries(Canvas canvas) {
        if (pointCount > 24) {
            canvas.save();
            // Shifts left by the steps beyond 24. The clip is given in shifted coordinates, so it
            // matches the visible view: with pointCount 30 and stepWidth 10, the shift is -60 and
            // the clip runs from 60 to width + 60.
            canvas.translate(-stepWidth * (pointCount - 24), 0);
            canvas.clipRect(stepWidth * (pointCount - 24), 0, getWidth() + stepWidth * (pointCount - 24), getHeight());
            clipped = true;
        }
        paint.setColor(getResources().getColor(R.color.line_00f6ff));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        int[] colors = {getResources().getColor(R.color.line_dda000f6ff), 0};
        // Each frame appends a segment to the current head. addSample moved the path to the
        // previous head and the path is never reset, so earlier segments remain drawn.
        linePath.lineTo(lineX, lineY);
        canvas.drawPath(linePath, paint);

        Shader fillShader = new LinearGradient(0, 0, 0, getHeight(), colors, null, Shader.TileMode.CLAMP);
        paint.setShader(fillShader);
        paint.setStyle(Paint.Style.FILL);
        // Closes a shape from the head down to the bottom, then back along the bottom to the
        // previous sample's x; the gradient fades it from the color at the top to transparent at
        // the bottom.
        fillPath.lineTo(lineX, lineY);
        fillPath.lineTo(lineX, getHeight());
        fillPath.lineTo(stepWidth * (pointCount - 1), getHeight());
        fillPath.close();
        canvas.drawPath(fillPath, paint);

        if (clipped) {
            canvas.restore();
        }
    }

    public synchronized void addSample(float sample, String valueText) {
        this.valueText = valueText;
        // A third of the vertical span between minY and maxY.
        float line3 = (maxY - minY) / 3;
        float y;


        // Each byte range maps to a band of heights: below 1M up to line3, 1M to 1024M between
        // line3 and two thirds, and above that up to maxY. With minY 40 and maxY 280, line3 is 80,
        // so a sample of 51200 gives y 50 and is not clamped. A sample of exactly 1024*1024 or
        // 1024*1024*1024 matches no test and uses the raw value.
        if (sample < 1024 * 1024) { // < 1M
            y = sample / 1024;
            if (y > line3) {
                y = line3;
            } else if (y < minY) {
                y = minY;
            }
        } else if ((sample > 1024 * 1024) && (sample < 1024 * 1024 * 1024)) { // 1M - 1024M
            y = sample / 1024 / 1024;
            if (y > line3 * 2) {
                y = line3 * 2 + markerSize / 2;
            } else if (y < line3) {
                y = line3;
            }
        } else if (sample > 1024 * 1024 * 1024) {
            y = sample / 1024 / 1024 / 1024;
            if (y > maxY) {
                y = maxY;
            } else if (y < line3 * 2) {
                y = line3 * 2;
            }
        } else {
            y = sample;
        }
        // y is a height above the bottom, so it is flipped into canvas coordinates.
        final float sampleY = getHeight() - y;
        pointCount++;

        final float sampleX = stepWidth * pointCount;
        // Starts a new segment at the current head, so the animated frames draw from there toward
        // the new point.
        linePath.moveTo(lineX, lineY);
        fillPath.moveTo(lineX, lineY);
        // Both animators run 1800 ms linearly from the current head, so the head moves in a
        // straight line to the new sample, and each update triggers a redraw.
        ValueAnimator yAnimator = ValueAnimator.ofFloat(lineY, sampleY);
        yAnimator.setDuration(1800).setRepeatCount(0);
        yAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                lineY = value;
                invalidate();
            }
        });
        yAnimator.setInterpolator(new LinearInterpolator());
        yAnimator.start();
        ValueAnimator xAnimator = ValueAnimator.ofFloat(lineX, sampleX);
        xAnimator.setDuration(1800).setRepeatCount(0);
        xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                lineX = value;
                invalidate();
            }
        });
        xAnimator.setInterpolator(new LinearInterpolator());
        xAnimator.start();

    }

    private void drawMarker(Canvas canvas) {
        // draw triangle
        paint.reset();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setAlpha(0x7a);
        Path path = new Path();
        float top = lineY - (markerSize / 2);
        float bottom = lineY + (markerSize / 2);
        // A small pointer triangle just right of the chart edge points at the head, followed by a
        // box markerSize tall and centered on lineY.
        path.moveTo(chartWidth + DisplayUtils.dpToPx(getContext(), 10), lineY);
        path.lineTo(chartWidth + DisplayUtils.dpToPx(getContext(), 15), lineY + DisplayUtils.dpToPx(getContext(), 5));
        path.lineTo(chartWidth + DisplayUtils.dpToPx(getContext(), 15), lineY - DisplayUtils.dpToPx(getContext(), 5));
        path.close();
        canvas.drawPath(path, paint);
        // draw round rect
        RectF rectF = new RectF(chartWidth + DisplayUtils.dpToPx(getContext(), 15),
                top,
                chartWidth + DisplayUtils.dpToPx(getContext(), 15) + markerWidth,
                bottom);
        canvas.drawRoundRect(
                rectF,
                DisplayUtils.dpToPx(getContext(), 2),
                DisplayUtils.dpToPx(getContext(), 2),
                paint);
        // draw text
        paint.setAlpha(0xff);
        Rect tr = new Rect();
        paint.setTextSize(DisplayUtils.spToPx(getContext(), 12));
        // valueText starts as "0Kb/s" and each addSample replaces it; its length is read here.
        paint.getTextBounds(valueText, 0, valueText.length(), tr);
        tr.width();
        int h = tr.height();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // The value text sits just below lineY and the hint just above it, both 24dp right of the
        // chart edge.
        canvas.drawText(valueText, chartWidth + DisplayUtils.dpToPx(getContext(), 24), h / 2 + lineY + DisplayUtils.dpToPx(getContext(), 4), paint);

        paint.setTextSize(DisplayUtils.spToPx(getContext(), 8));
        String hint = "Real time:";
        paint.getTextBounds(hint, 0, hint.length(), tr);
        h = tr.height();
        canvas.drawText(hint, chartWidth + DisplayUtils.dpToPx(getContext(), 24), lineY - h / 2 - DisplayUtils.dpToPx(getContext(), 4), paint);
    }

    /**
     * Draws the vertical grid lines.
     */
    private void drawGrid(Canvas canvas) {
        // Six lines at equal intervals, the last on the chart's right edge, fade from white at the
        // bottom to transparent at the top.
        float cellWidth = (float) chartWidth / 6;
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(gridStrokeWidth);
        paint.setAlpha(32);
        int[] colors = {Color.WHITE, 0};
        Shader shader = new LinearGradient(cellWidth, getHeight(), cellWidth, 0, colors, null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        for (int i = 1; i <= 6; i++) {
            canvas.drawLine(cellWidth * i, 0, cellWidth * i, getHeight(), paint);
        }
    }
}
