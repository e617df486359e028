/*
 * Draws a real-time traffic chart: six vertical grid lines that fade upward, a line trace to the
 * current point with a gradient fill beneath it, and a translucent label box in the right margin
 * showing speedText level with that point. onDraw recomputes the geometry from the view size on
 * every pass, then draws grid, label and trace in that order with one shared Paint. currentY holds
 * the point's horizontal coordinate and currentX its vertical one. Once pointCount passes 24, the
 * trace shifts left so the newest 24 steps stay in view.
 */
package com.cyleto.security.trafficstat.view;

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
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.cyleto.security.R;
import com.cyleto.security.security.util.DensityUtil;

public class RealTimeTrafficsView extends View {
    private Paint paint = new Paint();//画笔
    private float lineHeight = DensityUtil.dp2px(getContext(), 36.0f);//rectLabel的高度
    private float boxWidth = DensityUtil.dp2px(getContext(), 70.0f);//rectLabel中box的宽度
    private float offsetX = 0f;
    private float baselineY = 0.0f;//底线Y坐标
    private float stepWidth;//分24等份单位阶段长
    private float topY = 0f;//顶部Y坐标
    private float gridStrokeWidth = 2f;//网格线的线宽
    private float chartWidth;//数据图的长度

    /**
     * Width kept free on the right for the pointer triangle and the label box.
     */
    private float rightMargin = DensityUtil.dp2px(getContext(), 90.0f);//右边与数据图之间的长度

    private float currentX = 0.0f;//现Y坐标
    private float currentY = 0.0f;//现X坐标

    /**
     * Both paths keep every segment appended by earlier draws, so the trace builds up over
     * successive redraws.
     */
    private Path linePath = new Path();//存放所有标注点
    private Path fillPath = new Path();//填充区域
    private String speedText = "0Kb/s";
    private int pointCount = 0;
    private boolean clipped = false;

    public RealTimeTrafficsView(Context context) {
        super(context);
    }

    public RealTimeTrafficsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RealTimeTrafficsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartWidth = getWidth() - rightMargin;
        // The chart spans 24 steps: with chartWidth 720px, stepWidth is 30px.
        stepWidth = chartWidth / 24.0f;
        baselineY = (getHeight() - lineHeight / 2f);
        topY = (lineHeight / 2f + DensityUtil.dp2px(getContext(), 10.0f));

        // Before any points, the current point sits at the left edge, one label height above the
        // bottom.
        if (pointCount == 0) {
            currentY = 0.0f;
            currentX = getHeight() - lineHeight;
        }

        drawGrid(canvas);
        drawLabel(canvas);
        drawTrace(canvas);
    }

    private void drawTrace(Canvas canvas) {
        // With 30 points and 30px steps, the canvas shifts 180px left and the clip follows the
        // shift, so the newest 24 steps fill the chart.
        if (pointCount > 24) {
            canvas.save();
            canvas.translate(-stepWidth * (pointCount - 24), 0);
            canvas.clipRect(stepWidth * (pointCount - 24), 0.0f, getWidth() + stepWidth * (pointCount - 24), getHeight());
            clipped = true;
        }

        paint.setColor(getResources().getColor(R.color.line_00f6ff));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);

        // The fill gradient runs from the tint colour at the top of the view to transparent at the
        // bottom.
        int[] shaderColore = new int[]{getResources().getColor(R.color.line_dda000f6ff),  Color.TRANSPARENT};
        linePath.lineTo(currentY, currentX);
        canvas.drawPath(linePath, paint);

        Shader shader = new LinearGradient(0f, 0f, 0f, getHeight(),
                shaderColore, null, Shader.TileMode.CLAMP);

        paint.setShader(shader);
        paint.setStyle(Paint.Style.FILL);

        // Drops from the current point to the bottom edge and runs along it to x = stepWidth *
        // (pointCount - 1) before closing, so the fill lies under the trace.
        fillPath.lineTo(currentY, currentX);
        fillPath.lineTo(currentY, getHeight());
        fillPath.lineTo(stepWidth * (pointCount - 1), getHeight());
        fillPath.close();

        canvas.drawPath(fillPath, paint);

        // Restoring undoes the translate and the clip.
        if (clipped) {
            canvas.restore();
        }
    }

    private void drawLabel(Canvas canvas) {
        //画当前坐标点的说明
        paint.reset();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setAlpha(122);

        Path trianglePath = new Path();
        float rectTop = currentX - lineHeight / 2f;
        float rectBottom = currentX + lineHeight / 2f;
        // The triangle tip points left at chartWidth + 10dp, and its 10dp base lies on the box's
        // left edge at chartWidth + 15dp.
        trianglePath.moveTo(chartWidth + DensityUtil.dp2px(getContext(), 10.0f), currentX);
        trianglePath.lineTo(chartWidth + DensityUtil.dp2px(getContext(), 15.0f), currentX + DensityUtil.dp2px(getContext(), 5.0f));
        trianglePath.lineTo(chartWidth + DensityUtil.dp2px(getContext(), 15.0f), currentX - DensityUtil.dp2px(getContext(), 5.0f));
        trianglePath.close();
        canvas.drawPath(trianglePath, paint);

        canvas.drawRoundRect(new RectF(chartWidth + DensityUtil.dp2px(getContext(), 15.0f), rectTop, chartWidth + DensityUtil.dp2px(getContext(), 15.0f) + boxWidth, rectBottom), DensityUtil.dp2px(getContext(), 2.0f), DensityUtil.dp2px(getContext(), 2.0f), paint);

        paint.setAlpha(255);
        Rect boundsRect = new Rect();
        paint.setTextSize(DensityUtil.sp2px(getContext(), 12f));
        paint.getTextBounds(speedText, 0, speedText.length(), boundsRect);
        int numberWidth = boundsRect.width();
        int numberHeight = boundsRect.height();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // The speed baseline sits half the text height plus 4dp below the point, and the 8sp
        // caption sits as far above it, both 24dp right of the chart and both bold.
        canvas.drawText(speedText, chartWidth + DensityUtil.dp2px(getContext(), 24f), currentX + numberHeight / 2 + DensityUtil.dp2px(getContext(), 4f), paint);

        paint.setTextSize(DensityUtil.sp2px(getContext(), 8f));
        String nowText = "Real time:";
        paint.getTextBounds(nowText, 0, nowText.length(), boundsRect);
        int nowHeight =  boundsRect.height();
        canvas.drawText(nowText, chartWidth + DensityUtil.dp2px(getContext(), 24f), currentX - nowHeight / 2 - DensityUtil.dp2px(getContext(), 4f), paint);
    }


    private void drawGrid(Canvas canvas) {
        //纵向六等分网格

        final float verticalStepWidth = chartWidth / 6.0f;
        //表格线
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(gridStrokeWidth);
        paint.setAlpha(32);
        //网格渐变
        int[] shaderColore = {Color.WHITE,  Color.TRANSPARENT};
        //渐变Shader
        Shader shader = new LinearGradient(verticalStepWidth, getHeight(), verticalStepWidth, 0f,
                shaderColore, null, Shader.TileMode.CLAMP);

        //画竖线
        paint.setShader(shader);
        // The sixth line falls at chartWidth itself; alpha 32 is applied on top of a white
        // gradient that fades from bottom to top.
        for (int i = 1; i <= 6; i++) {
            canvas.drawLine(verticalStepWidth * i, 0f, verticalStepWidth * i, getHeight(), paint);
        }
    }
}
