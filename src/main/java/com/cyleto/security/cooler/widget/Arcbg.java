/*
 * Fills a gradient shape sized from the screen rather than the view bounds: straight top, sides
 * reaching 305 dp above the screen bottom, and a curved lower edge. The paint's default FILL style
 * closes the path back to the top-right corner.
 */
package com.cyleto.security.cooler.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.cyleto.security.security.util.ScreenUtil;

public class Arcbg extends View {
    Path path;
    Paint paint;
    LinearGradient gradient;

    private Context context;

    public Arcbg(Context context) {
        this(context, null);
    }

    public Arcbg(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void init() {
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        // The gradient runs from the top to two-thirds of screen height plus 150 px; CLAMP repeats
        // the end color below that.
        paint.setDither(true);        gradient = new LinearGradient(0, 0, 0, ScreenUtil.getScreenHeight(context) * 2 / 3 + 150, Color.parseColor("#00c6ff"), Color.parseColor("#0078cc"), Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.moveTo(ScreenUtil.getScreenWidth(context), 0);
        path.lineTo(0, 0);
        path.lineTo(0, ScreenUtil.getScreenHeight(context) - ScreenUtil.dpToPx(context, 250f) - ScreenUtil.dpToPx(context, 55f));
        // The control point sits 55 dp below the curve's ends at mid-width, so the curve dips 27.5
        // dp at its middle.
        path.quadTo(ScreenUtil.getScreenWidth(context) / 2, ScreenUtil.getScreenHeight(context) - ScreenUtil.dpToPx(context, 250f), ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context) - ScreenUtil.dpToPx(context, 250f) - ScreenUtil.dpToPx(context, 55f));
        canvas.drawPath(path, paint);
    }
}
