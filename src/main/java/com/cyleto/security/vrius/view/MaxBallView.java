/*
 * Draws a colored ball with a bold status word just above the middle of the view, and animates
 * both through several result stages. Each public play method starts ValueAnimators that write
 * shared fields such as radius, alphas, offsets, gradient size, clip height and color, and onDraw
 * reads those fields on every frame. playIntro reports onExpanded. playExpand, the playShiftUp
 * chain into expandToFill, and revealScreen report onFinished without a null check, so
 * setAnimalListenter must run before them. setDanger switches text and color ahead of
 * revealScreen, whose resetColor fades back to blue.
 */
package com.cyleto.security.vrius.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.com.chargeprotect.util.Utils;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.cyleto.security.R;
import com.cyleto.security.security.util.DensityUtil;

public class MaxBallView extends View {
    /**
     * Height of the top strip the circle is confined to once clipping is on; it starts at 200dp,
     * the same value revealScreen animates from.
     */
    private float clipHeight = Utils.dip2px(this.getContext(), 200f);
    /**
     * Both circleAlpha and textAlpha start at 0, so neither the ball nor the word shows until
     * playIntro raises them.
     */
    private int circleAlpha = 0;
    private float circleOffsetY = 0f;
    /**
     * Turned on only by expandToFill and never turned off in this class, so every later frame
     * clips the circle to clipHeight.
     */
    private boolean clipEnabled = false;
    private int color = this.getResources().getColor(R.color.blue_0084ff);
    /**
     * Starts at 1 rather than 0 because RadialGradient rejects a radius that is not positive, and
     * onDraw builds the gradient on every frame.
     */
    private float gradientRadius = 1f;
    private AnimationListener listener;
    private Paint paint = new Paint();
    private float radius = Utils.dip2px(this.getContext(), 0f);
    private int textAlpha = 0;
    private float shiftY = 0f;
    /**
     * Held in dp; onDraw converts it to pixels when it sets the paint's text size.
     */
    private float textSize = 0f;
    private Shader shader;
    private String text = "Safe";

    public MaxBallView(Context context) {
        super(context);
    }

    public MaxBallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxBallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimalListenter(AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        int centerX = width / 2;
        // The center sits 100dp above the middle; for example, a 1920px-tall view at density 3
        // gives 960 - 300 = 660.
        int centerY = height / 2 - Utils.dip2px(this.getContext(), 100f);
        if(this.clipEnabled) {
            // Save and restore wrap only the circle, so the clip never cuts off the text drawn
            // after it.
            canvas.save();
            canvas.clipRect(0f, 0f, ((float)this.getWidth()), this.clipHeight);
        }

        // Reset clears the shader left from the previous frame's text; without it the circle would
        // be filled with the gradient instead of its color.
        this.paint.reset();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.color);
        this.paint.setAlpha(this.circleAlpha);
        canvas.drawCircle(((float)centerX), ((float)centerY) - this.circleOffsetY, this.radius, this.paint);
        if(this.clipEnabled) {
            canvas.restore();
        }

        this.paint.setColor(this.getResources().getColor(R.color.main_text_color));
        Rect bounds = new Rect();
        this.paint.setTextSize(Utils.dip2px(this.getContext(), this.textSize));
        this.paint.getTextBounds(this.text, 0, this.text.length(), bounds);
        int textWidth = bounds.width();
        int textHeight = bounds.height();
        // A new gradient is built each frame because its center follows shiftY and its radius
        // follows gradientRadius; past the radius the edge color is clamped.
        this.shader = new RadialGradient(((float)centerX), ((float)centerY) - this.shiftY, this.gradientRadius, -1, -16777216, Shader.TileMode.CLAMP);
        this.paint.setShader(this.shader);
        this.paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Alpha is set after the color and shader because setColor would replace it with the
        // color's own alpha.
        this.paint.setAlpha(this.textAlpha);
        // x places the text 5dp left of true center: with width 1080, text width 200 and density
        // 3, x = 540 - 100 - 15 = 425; y puts the text roughly centered on centerY, then moves it
        // up by shiftY.
        canvas.drawText(this.text, ((float)(centerX - textWidth / 2 - Utils.dip2px(this.getContext(), 5f))), ((float)(centerY + textHeight / 2)) - this.shiftY, this.paint);
    }

    public void playIntro() {
        // The radius goes from 80dp to 120dp and settles on 100dp, and the overshoot interpolator
        // carries it briefly past the final value.
        ValueAnimator radiusAnimator = ValueAnimator.ofFloat(new float[]{Utils.dip2px(this.getContext(), 80f), Utils.dip2px(this.getContext(), 120f), Utils.dip2px(this.getContext(), 100f)});
        radiusAnimator.setDuration(500L).setRepeatCount(0);
        radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Float value = ((Float)animator.getAnimatedValue());
                MaxBallView.this.radius = value.floatValue();
                MaxBallView.this.invalidate();
            }
        });
        radiusAnimator.setInterpolator(new OvershootInterpolator(2f));
        radiusAnimator.start();
        // Text size updates do not call invalidate; the 500ms radius animator is still redrawing
        // for the whole 300ms this one runs.
        ValueAnimator textSizeAnimator = ValueAnimator.ofFloat(new float[]{30f, 40f});
        textSizeAnimator.setDuration(300L).setRepeatCount(0);
        textSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Float value = ((Float)animator.getAnimatedValue());
                MaxBallView.this.textSize = value.floatValue();
            }
        });
        textSizeAnimator.setInterpolator(new LinearInterpolator());
        textSizeAnimator.start();
        // Of the four intro animators started together, only this one reports back, calling
        // onExpanded once the gradient reaches 1700dp.
        ValueAnimator gradientAnimator = ValueAnimator.ofFloat(new float[]{1f, DensityUtil.dpToPx(this.getContext(), 1700f)});
        gradientAnimator.setDuration(500L).setRepeatCount(0);
        gradientAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Float value = ((Float)animator.getAnimatedValue());
                MaxBallView.this.gradientRadius = value.floatValue();
                MaxBallView.this.invalidate();
            }
        });
        gradientAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if(MaxBallView.this.listener != null) {
                    MaxBallView.this.listener.onExpanded();
                }
            }
        });
        gradientAnimator.setInterpolator(new LinearInterpolator());
        gradientAnimator.start();
        // One value drives both alphas from 125 to 255; redraws come from the radius and gradient
        // animators of the same 500ms length.
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(new int[]{125, 255});
        alphaAnimator.setDuration(500L).setRepeatCount(0);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Integer value = ((Integer)animator.getAnimatedValue());
                MaxBallView.this.circleAlpha = value.intValue();
                MaxBallView.this.textAlpha = value.intValue();
            }
        });
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.start();
    }

    public void playExpand() {
        ValueAnimator radiusAnimator = ValueAnimator.ofFloat(new float[]{Utils.dip2px(this.getContext(), 100f), Utils.dip2px(this.getContext(), 1500f)});
        radiusAnimator.setDuration(500L).setRepeatCount(0);
        radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Float value = ((Float)animator.getAnimatedValue());
                MaxBallView.this.radius = value.floatValue();
                MaxBallView.this.invalidate();
            }
        });
        // The expand stage ends when the ball reaches 1500dp, not when the shorter 200ms text fade
        // ends.
        radiusAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                MaxBallView.this.listener.onFinished();
            }
        });
        radiusAnimator.setInterpolator(new LinearInterpolator());
        radiusAnimator.start();
        ValueAnimator textAlphaAnimator = ValueAnimator.ofInt(new int[]{255, 0});
        textAlphaAnimator.setDuration(200L).setRepeatCount(0);
        textAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Integer value = ((Integer)animator.getAnimatedValue());
                MaxBallView.this.textAlpha = value.intValue();
            }
        });
        textAlphaAnimator.setInterpolator(new LinearInterpolator());
        textAlphaAnimator.start();
    }

    public void playShiftUp() {
        this.animateCircleDrop();
        // Moves the text up by half the height minus 200dp, e.g. 960 - 600 = 360px for a 1920px
        // view at density 3; on a view shorter than 400dp the value is negative and the text moves
        // down.
        ValueAnimator shiftAnimator = ValueAnimator.ofFloat(new float[]{0f, ((float)(this.getHeight() / 2 - Utils.dip2px(this.getContext(), 200f)))});
        shiftAnimator.setDuration(200L).setRepeatCount(0);
        shiftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Float value = ((Float)animator.getAnimatedValue());
                MaxBallView.this.shiftY = value.floatValue();
                MaxBallView.this.invalidate();
            }
        });
        shiftAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
            }
        });
        shiftAnimator.setInterpolator(new LinearInterpolator());
        shiftAnimator.start();
    }

    private void animateCircleDrop() {
        // The circle rises by half the height minus 150dp (960 - 450 = 510px in the same example);
        // this animator does not invalidate and relies on the equally long shift animator started
        // alongside it.
        int distance = this.getHeight() / 2 - Utils.dip2px(this.getContext(), 150f);
        ValueAnimator offsetAnimator = ValueAnimator.ofFloat(new float[]{0f, ((float)distance)});
        offsetAnimator.setDuration(200L).setRepeatCount(0);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Float value = ((Float)animator.getAnimatedValue());
                MaxBallView.this.circleOffsetY = value.floatValue();
            }
        });
        offsetAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Clipped growth begins only after the circle has finished moving.
                MaxBallView.this.expandToFill();
            }
        });
        offsetAnimator.start();
    }

    private void expandToFill() {
        // From here the circle is drawn only inside the top clipHeight strip, so growing to 1500dp
        // fills that strip rather than the whole view.
        this.clipEnabled = true;
        ValueAnimator radiusAnimator = ValueAnimator.ofFloat(new float[]{Utils.dip2px(this.getContext(), 100f), Utils.dip2px(this.getContext(), 1500f)});
        radiusAnimator.setDuration(800L).setRepeatCount(0);
        radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Float value = ((Float)animator.getAnimatedValue());
                MaxBallView.this.radius = value.floatValue();
                MaxBallView.this.invalidate();
            }
        });
        radiusAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                MaxBallView.this.listener.onFinished();
            }
        });
        radiusAnimator.start();
    }

    public void setDanger() {
        // Only the text and color change here; the switch back to blue happens through resetColor.
        this.text = "Danger";
        this.color = this.getResources().getColor(R.color.clean_text_red);
        this.invalidate();
    }

    public void revealScreen() {
        this.resetColor();
        // Opens the clip from 200dp to the full view height, uncovering the enlarged circle over
        // the whole view; if clipping was never enabled, the clip height does not affect drawing.
        ValueAnimator clipAnimator = ValueAnimator.ofFloat(new float[]{Utils.dip2px(this.getContext(), 200f), ((float)this.getHeight())});
        clipAnimator.setDuration(500L).setRepeatCount(0);
        clipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Float value = ((Float)animator.getAnimatedValue());
                MaxBallView.this.clipHeight = value.floatValue();
                MaxBallView.this.invalidate();
            }
        });
        clipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                MaxBallView.this.listener.onFinished();
            }
        });
        clipAnimator.setInterpolator(new LinearInterpolator());
        clipAnimator.start();
    }

    public void resetColor() {
        // Always fades from red to blue whatever the current color is; color updates do not
        // invalidate, so the change shows up only when another animator redraws, such as the clip
        // animator in revealScreen.
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{Integer.valueOf(this.getResources().getColor(R.color.clean_text_red)), Integer.valueOf(this.getResources().getColor(R.color.blue_0084ff))});
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Integer value = ((Integer)animator.getAnimatedValue());
                MaxBallView.this.color = value.intValue();
            }
        });
        colorAnimator.setDuration(500L);
        colorAnimator.start();
    }

    public interface AnimationListener {
        // Called when the ball has filled the screen
        void onFinished();

        // Called when the intro gradient has fully expanded
        void onExpanded();
    }
}
