package com.cyleto.security.security.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water filled up to a percentage of the view's height, with a sine wave on its surface that moves
 * until stopWave is called.
 */
public class WaterWaveView extends View {

    private static final long FRAME_DELAY_MS = 30;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();

    private float percentage = 0f;
    private float phase = 0f;
    private boolean waving = true;

    public WaterWaveView(Context context) {
        this(context, null);
    }

    public WaterWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(Color.parseColor("#9900F6FF"));
        backWavePaint.setStyle(Paint.Style.FILL);
        backWavePaint.setColor(Color.parseColor("#4400F6FF"));
    }

    /**
     * Sets the water level, 0 (empty) to 1 (full); values outside are clamped.
     */
    public void setPercentage(float percentage) {
        this.percentage = Math.max(0f, Math.min(1f, percentage));
        invalidate();
    }

    /**
     * Freezes the surface; the water stays drawn at its level.
     */
    public void stopWave() {
        waving = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float level = height * (1f - percentage);
        float amplitude = height / 20f;
        drawWave(canvas, backWavePaint, width, height, level, amplitude, phase + (float) Math.PI);
        drawWave(canvas, wavePaint, width, height, level, amplitude, phase);
        if (waving) {
            phase += 0.15f;
            postInvalidateDelayed(FRAME_DELAY_MS);
        }
    }

    private void drawWave(Canvas canvas, Paint paint, int width, int height, float level, float amplitude, float shift) {
        wavePath.reset();
        wavePath.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            float y = level + amplitude * (float) Math.sin(2 * Math.PI * x / width + shift);
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(width, height);
        wavePath.close();
        canvas.drawPath(wavePath, paint);
    }
}
