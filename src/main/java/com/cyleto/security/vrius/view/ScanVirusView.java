/*
 * Draws an animated scan badge: a closed outline made of four quadratic curves, a second copy of
 * it that grows outward and thins, and, clipped to an inset copy, a pie sector with a bright
 * 3-degree leading wedge, a smaller translucent pie and a centred number with a percent sign.
 * onDraw only reads fields, and ValueAnimator callbacks write those fields and call invalidate to
 * repaint. The first draw starts startScanAnimation, whose arc animator hands over to
 * startSweepOutAnimation when it ends. Sweep-out then either restarts the scan while looping, or
 * runs startFinishAnimation, which reports to the FinishListener.
 */
package com.cyleto.security.vrius.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.com.chargeprotect.util.Utils;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.cyleto.security.R;

public class ScanVirusView extends View {
    private Paint paint = new Paint();

    // 最外层波浪
    private float waveWidth = Utils.dip2px(getContext(), 100);
    /**
     * Outline geometry in pixels, converted from dp once at construction and used as offsets from
     * the outline centre; the top apex sits waveHeight plus 70 px above that centre and the bottom
     * point waveHeight below it.
     */
    private float waveControlX = Utils.dip2px(getContext(), 50);
    private float waveBulge = Utils.dip2px(getContext(), 100);
    private float waveBaseY = Utils.dip2px(getContext(), 86);
    private float waveControlY = Utils.dip2px(getContext(), 83);
    private float waveHeight = Utils.dip2px(getContext(), 93);
    private float waveTail = Utils.dip2px(getContext(), 23);
    /**
     * Stroke width of the second outline, animated from 20dp down to 0 by startStrokeAnimation.
     */
    private float pathStrokeWidth = 30;

    // 第二层波浪
    private float waveOffset = -1;

    // 扫过的高光
    private float sweepStart = 0;

    // 基准偏移
    private float baseOffset = 5;

    private boolean firstDraw = true;
    /**
     * Read only when a sweep-out ends: true restarts the scan, false runs the finish animation.
     */
    private boolean looping = true; // 是否播放循环动画

    /**
     * Start and sweep in degrees passed to drawArc for both pies; -90 is straight up, since
     * Android measures angles clockwise from the 3 o'clock position.
     */
    private float arcStart = -90;
    private float arcSweep = -90;

    /**
     * Radius of the text's RadialGradient; with CLAMP, pixels farther than this from the gradient
     * centre take the end colour.
     */
    private float glowRadius = 1;
    private int maxAlpha = 255;

    private float spareOffset = 0;
    /**
     * Lifts the number, the percent sign and the gradient centre together.
     */
    private float textOffsetY = 0;
    private String text = "0";
    private Shader textShader;
    /**
     * Alpha of the second outline.
     */
    private int waveAlpha = 20;

    private FinishListener finishListener;
    private float innerStrokeWidth = 30;

    /**
     * Colour of the outlines, pies and text, changed by animateColor.
     */
    private int color = getResources().getColor(R.color.blue_0084ff);

    public ScanVirusView(Context context) {
        super(context);
    }

    public ScanVirusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanVirusView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2;
        // The pie centre sits 100dp above the view centre, and the outline centre a further 20dp
        // below the pie centre.
        int cy = getHeight() / 2 - Utils.dip2px(getContext(), 100);

        float centerX = cx;
        float centerY = cy + Utils.dip2px(getContext(), 20);
        paint.setAntiAlias(true);

        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(20);
        paint.setColor(color);
        paint.setStrokeJoin(Join.ROUND);
        paint.setAlpha(50);
        // Starts at the left top corner, curves up to the apex, down to the right top corner, down
        // to the bottom point and back.
        Path path = new Path();
        path.moveTo(centerX - waveWidth, centerY - waveBaseY);
        path.quadTo(centerX - waveControlX, centerY - waveControlY,
                centerX, centerY - waveHeight - 70);
        path.quadTo(centerX + waveControlX, centerY - waveControlY,
                centerX + waveWidth, centerY - waveBaseY);
        path.quadTo(centerX + waveBulge, centerY + waveTail, centerX, centerY + waveHeight);
        path.quadTo(centerX - waveBulge, centerY + waveTail,
                centerX - waveWidth, centerY - waveBaseY);
        path.close();
        canvas.drawPath(path, paint);

        // Same shape with every coordinate pushed away from the centre by waveOffset on both axes,
        // so the copy grows uniformly as waveOffset rises.
        Path path2 = new Path();
        path2.moveTo(centerX - waveWidth - waveOffset, centerY - waveBaseY - waveOffset);
        path2.quadTo(centerX - waveControlX - waveOffset,
                centerY - waveControlY - waveOffset, centerX,
                centerY - waveHeight - 70 - waveOffset);
        path2.quadTo(centerX + waveControlX + waveOffset,
                centerY - waveControlY - waveOffset, centerX
                        + waveWidth + waveOffset, centerY - waveBaseY
                - waveOffset);
        path2.quadTo(centerX + waveBulge + waveOffset,
                centerY + waveTail + waveOffset, centerX,
                centerY + waveHeight + waveOffset);
        path2.quadTo(centerX - waveBulge - waveOffset,
                centerY + waveTail + waveOffset, centerX
                        - waveWidth - waveOffset, centerY - waveBaseY
                - waveOffset);
        path2.close();
        paint.setStrokeWidth(pathStrokeWidth);
        paint.setAlpha(waveAlpha);
        canvas.drawPath(path2, paint);
        if (waveOffset == -1) {
        }
        // Copy inset by 10dp, used only as a clip; clipping fills the path, which closes it
        // implicitly.
        Path path3 = new Path();
        path3.moveTo(centerX - waveWidth + Utils.dip2px(getContext(), 10),
                centerY - waveBaseY + Utils.dip2px(getContext(), 10));
        path3.quadTo(
                centerX - waveControlX + Utils.dip2px(getContext(), 10),
                centerY - waveControlY + Utils.dip2px(getContext(), 10),
                centerX,
                centerY - waveHeight - 70 + Utils.dip2px(getContext(), 10));
        path3.quadTo(
                centerX + waveControlX - Utils.dip2px(getContext(), 10),
                centerY - waveControlY + Utils.dip2px(getContext(), 10),
                centerX + waveWidth - Utils.dip2px(getContext(), 10),
                centerY - waveBaseY + Utils.dip2px(getContext(), 10));
        path3.quadTo(
                centerX + waveBulge - Utils.dip2px(getContext(), 10),
                centerY + waveTail - Utils.dip2px(getContext(), 10),
                centerX,
                centerY + waveHeight - Utils.dip2px(getContext(), 10));
        path3.quadTo(
                centerX - waveBulge + Utils.dip2px(getContext(), 10),
                centerY + waveTail,
                centerX - waveWidth + Utils.dip2px(getContext(), 10),
                centerY - waveBaseY + Utils.dip2px(getContext(), 10));

        // Saved so the clip is dropped by the restore at the end of this method.
        canvas.save();
        canvas.clipPath(path3);

        float r = Utils.dip2px(getContext(), 125);
        paint.setStyle(Style.FILL);
        paint.setAntiAlias(true);
        // The 125dp oval is larger than the outline, so only the part inside the clip shows.
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        paint.setColor(color);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(innerStrokeWidth);
        paint.setAlpha(128);

        // FILL replaces the STROKE set above, so the pie is drawn filled at alpha 128 and the
        // stroke width has no effect on it.
        paint.setStyle(Style.FILL);
        canvas.drawArc(oval, arcStart, arcSweep, true, paint);

        paint.setColor(color);
        paint.setAlpha(255);

        // A sweep of -3 runs counter-clockwise, so the wedge trails just behind sweepStart. During
        // a scan, arcStart + arcSweep equals sweepStart: at the end of the scan 30 + 120 = 150,
        // and halfway through sweep-out (30 + 120) + (120 - 60) = 210, the midpoint of 150 to 270.
        // The wedge therefore always marks the leading edge of the sector.
        canvas.drawArc(oval, sweepStart, -3, true, paint);

        // 内层白色小圆
        paint.setColor(getResources().getColor(R.color.white));
        // Smaller 55dp pie with the same angles, drawn at low alpha.
        r = Utils.dip2px(getContext(), 55);
        oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Style.FILL);
        paint.setAlpha(65);
        canvas.drawArc(oval, arcStart, arcSweep, true, paint);

        // 启动动画
        if (firstDraw) {
            startScanAnimation();
            firstDraw = false;
        }

        // 绘制百分比
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);

        // 渐变
        Rect bounds = new Rect();
        // The number is centred on its measured bounds. For example, a width of 60 px gives x = cx
        // - 30 - 5dp, and the baseline is half the text height below cy.
        paint.setTextSize(Utils.dip2px(getContext(), 50));
        paint.getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.width();
        int height = bounds.height();
        // Rebuilt on every draw because its centre depends on textOffsetY and its radius on
        // glowRadius.
        textShader = new RadialGradient(cx, cy - textOffsetY, glowRadius,
                Color.WHITE, Color.BLACK, TileMode.CLAMP);

        paint.setShader(textShader);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        canvas.drawText(text, cx - (width / 2) - Utils.dip2px(getContext(), 5), cy + (height / 2) - textOffsetY,
                paint);

        bounds = new Rect();

        // The gradient set above is still on the paint, so it also paints the percent sign; the
        // shader takes the place of the colour's RGB.
        paint.setColor(color);
        paint.setTextSize(Utils.dip2px(getContext(), 16));
        paint.setTypeface(Typeface.SANS_SERIF);
        paint.setFakeBoldText(false);

        paint.getTextBounds("%", 0, "%".length(), bounds);

        // the percent sign is placed using the number's bounds
        canvas.drawText("%", cx + (width / 2) + Utils.dip2px(getContext(), 4), cy + (height / 2) - textOffsetY, paint);

        paint.setAntiAlias(true);
        // Leaves the paint blank between frames; every draw sets each property it needs.
        paint.reset();
        canvas.restore();
    }

    private void startWaveAnimation() {
        // Runs waveOffset once from 5dp to 50dp over 1200 ms, pushing the second outline outward.
        ValueAnimator anim1 = ValueAnimator.ofFloat(Utils.dip2px(getContext(), 5),
                Utils.dip2px(getContext(), 50));
        anim1.setDuration(1200).setRepeatCount(0);
        anim1.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                waveOffset = value;
                invalidate();
            }
        });
        anim1.start();

        ValueAnimator anim2 = ValueAnimator.ofInt(125, 0);
        anim2.setDuration(1200).setRepeatCount(ValueAnimator.INFINITE);
        anim2.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                waveAlpha = value;
            }
        });
    }

    private void startStrokeAnimation() {
        // Runs once over 1200 ms alongside the wave animation, so the outline thins to nothing
        // while it expands.
        ValueAnimator anim1 = ValueAnimator.ofFloat(Utils.dip2px(getContext(), 20), 0);
        anim1.setDuration(1200).setRepeatCount(0);
        anim1.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                pathStrokeWidth = value;
                invalidate();
            }
        });
        anim1.start();
    }

    /**
     * Starts every animator of one scan pass together; the whole pass takes 800 ms plus a 400 ms
     * sweep-out.
     */
    public void startScanAnimation() {
        // animate sweep
        startSweepAnimation();

        // animate stroke
        startStrokeAnimation();

        // animate wave
        startWaveAnimation();

        // animate arc
        ValueAnimator sa = ValueAnimator.ofFloat(-90, 150);
        // Moves the wedge from -90 to 150 over 800 ms, linearly, matching the sector's leading
        // edge, which runs from -90 + 0 to 30 + 120.
        sa.setDuration(800).setRepeatCount(0);
        sa.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                sweepStart = value;
                invalidate();
            }
        });
        sa.setInterpolator(new LinearInterpolator());
        sa.start();
    }

    /**
     * arcSweep grows from 0 to 120 without calling invalidate; the arc animator, with the same
     * duration and interpolator, triggers the repaints.
     */
    public void startSweepAnimation() {
        ValueAnimator anim2 = ValueAnimator.ofFloat(0, 120);
        anim2.setDuration(800).setRepeatCount(0);
        anim2.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                arcSweep = value;
            }
        });
        anim2.setInterpolator(new LinearInterpolator());
        anim2.start();
        startArcAnimation();
    }

    /**
     * Moves the sector start from straight up to 30 degrees; its end listener is the only thing
     * that leads into sweep-out.
     */
    private void startArcAnimation() {
        ValueAnimator anim = ValueAnimator.ofFloat(-90, 30);
        anim.setDuration(800).setRepeatCount(0);
        anim.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                arcStart = value;
                invalidate();
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startSweepOutAnimation();
            }
        });
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
    }

    /**
     * Over 400 ms the start catches up with the end at 270 as the sweep shrinks to 0, so the
     * sector closes onto its leading edge.
     */
    private void startSweepOutAnimation() {
        ValueAnimator anim1 = ValueAnimator.ofFloat(30, 270);
        anim1.setDuration(400).setRepeatCount(0);
        anim1.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                arcStart = value;
                invalidate();
            }
        });
        anim1.setInterpolator(new LinearInterpolator());
        anim1.start();

        ValueAnimator anim2 = ValueAnimator.ofFloat(150, 270);
        anim2.setDuration(400).setRepeatCount(0);
        anim2.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                sweepStart = value;
            }
        });
        anim2.setInterpolator(new LinearInterpolator());
        anim2.start();

        ValueAnimator anim3 = ValueAnimator.ofFloat(120, 0);
        anim3.setDuration(400).setRepeatCount(0);
        anim3.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                arcSweep = value;
            }
        });
        // Decides what follows a pass; only this listener continues the cycle.
        anim3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (looping) {
                    // A null window token means the view is detached, so the next scan starts from
                    // the next draw instead of animating an unseen view.
                    if (getWindowToken() != null) {
                        startScanAnimation();
                    } else {
                        // Detached: let the next draw after reattaching start the scan again.
                        firstDraw = true;
                    }
                } else {
                    startFinishAnimation();
                }
            }
        });
        anim3.setInterpolator(new LinearInterpolator());
        anim3.start();
    }

    /**
     * Sweeps a full circle from wherever arcStart was left, 270 after a sweep-out, over 800 ms.
     * finishListener is called without a null check, so it must be set before this ends.
     */
    public void startFinishAnimation() {
        ValueAnimator anim2 = ValueAnimator.ofFloat(0, 360);
        anim2.setDuration(800).setRepeatCount(0);
        anim2.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                arcSweep = value;
                invalidate();
            }
        });
        anim2.setInterpolator(new LinearInterpolator());
        anim2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishListener.onFinish();
            }
        });
        anim2.start();
    }

    /**
     * Takes effect at the end of the current sweep-out, which then runs the finish animation
     * instead of another scan.
     */
    public void stopLooping() {
        looping = false;
    }

    /**
     * Any int is accepted, and the percent sign moves to follow the number's measured width.
     */
    public void setText(int i) {
        text = String.valueOf(i);
        invalidate();
    }

    /**
     * Fades from the blue to the red resource colour over 500 ms; the new colour shows on the next
     * draw, which another animator's invalidate triggers.
     */
    public void animateColor() {
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.blue_0084ff),
                getResources().getColor(R.color.clean_text_red));
        valueAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer color = (Integer) animation.getAnimatedValue();
                ScanVirusView.this.color = color;
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();
    }

    /**
     * Called once when the finish animation ends.
     */
    public interface FinishListener {
        public void onFinish();

    }

    /**
     * Replaces any earlier listener; only the last one set is notified.
     */
    public void setFinishListenter(FinishListener fl) {
        finishListener = fl;
    }

}
