/*
 * Draws a three-ring progress dial in three phases driven by ValueAnimator callbacks that write
 * fields and call invalidate, while onDraw reads those fields and starts the next stage. Red,
 * yellow and blue discs appear on a line near the bottom, rise to the dial centre and burst into
 * rings that fade. Once red's alpha reaches 0, every frame draws grey tracks, a tinted sweep,
 * start caps, progress arcs, tips and text labels. Callers feed per-colour progress and max
 * through synchronized setters. When a colour's progress equals its max, its tip swings along the
 * ring, flies back to its bottom spot, grows and reports through FinishListener. The value -1 and
 * the Pending/AtEnd flags mark stages not yet started, so that each animator is launched once;
 * slideOut and hide end the display.
 */
package com.cyleto.security.security.widget;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;

import com.cyleto.security.R;
import com.cyleto.security.security.callback.FinishListener;
import com.cyleto.security.security.util.DensityUtil;

/**
 * The three constructors only pass through to View, and every size comes from the dp-based fields
 * below rather than from XML attributes.
 */
public class PragrossView extends View {

	/**
	 * Recomputed at the start of every onDraw from the current size. centerY sits dp2px(80) above
	 * the vertical middle: with height 1600 and dp2px(80) giving 160, centerY is 640.
	 */
	private int centerX;
	private int centerY;
	/**
	 * Always equals centerX. The sweep, progress arcs and labels use halfWidth, while the tips and
	 * caps use getWidth() / 2, which is the same value.
	 */
	private int halfWidth;

	/**
	 * Called with no null check when the scan becomes ready and when each tip finishes growing, so
	 * it must be set before the dial phase begins.
	 */
	private FinishListener finishListener;
	private boolean dirty = false;
	/**
	 * A default max of 1 keeps progress * 360 / max defined and leaves progress 0 short of
	 * completion until callers set real values.
	 */
	private int progressRed = 0;
	private int progressYellow = 0;
	private int progressBlue = 0;

	private int maxRed = 1;
	private int maxYellow = 1;
	private int maxBlue = 1;

	/**
	 * Recomputed on every frame by the draw*Tip methods; retract*Tip reads them as the start point
	 * of its flight back.
	 */
	private float redTipX;
	private float redTipY;

	/**
	 * Starts at dp2px(8) and is later animated by shrinkRedTip; the yellow and blue radii behave
	 * the same way.
	 */
	private float redTipRadius = DensityUtil.dp2px(getContext(), 8);

	private float yellowTipX;
	private float yellowTipY;

	private float yellowTipRadius = DensityUtil.dp2px(getContext(), 8);

	private float blueTipX;
	private float blueTipY;

	private float blueTipRadius = DensityUtil.dp2px(getContext(), 8);

	/**
	 * The value -1 means the swing along the ring has not started, and drawFrame tests for it.
	 * Once the swing is animated, each field holds radians starting at -π/2, the top of the ring.
	 */
	protected double redAngle = -1;
	protected double yellowAngle = -1;
	protected double blueAngle = -1;

	/**
	 * Written by the retract animators. During the exit they also serve as the tip X, so a colour
	 * whose tip never retracted would be drawn at x 0.
	 */
	private float redRetractX = 0;
	private float redRetractY = 0;
	private float yellowRetractX = 0;
	private float yellowRetractY = 0;
	private float blueRetractX = 0;
	private float blueRetractY = 0;

	/**
	 * While true, a completed tip follows the swing angle. The swing clears it just before its end
	 * and hands the tip to the retract coordinates.
	 */
	private boolean redTipAtEnd = true;
	private boolean yellowTipAtEnd = true;
	private boolean blueTipAtEnd = true;

	/**
	 * Set when a tip's flight back starts, so the draw*Tip methods switch from arc geometry to the
	 * retract coordinates.
	 */
	private boolean redRetracting = false;
	private boolean yellowRetracting = false;
	private boolean blueRetracting = false;
	/**
	 * Each flag lets the rise animator's update listener launch the matching expand*Out only once,
	 * although that listener fires on every frame.
	 */
	private boolean blueExpandPending = true;
	private boolean yellowExpandPending = true;
	private boolean redExpandPending = true;

	/**
	 * The value -1 is the sentinel onDraw tests to announce scan ready. sweepPending makes
	 * drawSweep start its animator only once. sweepAlpha stays faint at 32 until onDraw raises it
	 * to 255.
	 */
	private float sweepAngle = -1;
	private boolean sweepPending = true;
	private int sweepAlpha = 32;

	/**
	 * The ring radii are centre-line radii. With 20dp between adjacent rings and a 16dp stroke,
	 * neighbouring tracks leave a 4dp gap.
	 */
	private int redRadius = DensityUtil.dp2px(getContext(), 140);
	private int yellowRadius = DensityUtil.dp2px(getContext(), 120);
	private int blueRadius = DensityUtil.dp2px(getContext(), 100);
	private int strokeWidth = DensityUtil.dp2px(getContext(), 16);
	/**
	 * The rest line for intro discs and retracted tips is getHeight() - bottomOffset.
	 */
	private int bottomOffset = DensityUtil.dp2px(getContext(), 125);

	/**
	 * Used as the start-cap radius and as the final half stroke of a fading ring. Its doubled
	 * width, 16dp, equals strokeWidth, so the faded ring lands on its track's width.
	 */
	private int dotSize = DensityUtil.dp2px(getContext(), 8);
	private int dotStartRadius = DensityUtil.dp2px(getContext(), 8);
	/**
	 * Serves as the intro disc's resting half stroke, the grown tip radius and the exit distance
	 * past the bottom edge.
	 */
	private int sweepTarget = DensityUtil.dp2px(getContext(), 25);
	private int headerHeight = DensityUtil.dp2px(getContext(), 48);

	/**
	 * The value -1 means the intro disc has not started growing. The paint width is stroke * 2
	 * around a circle of radius scale, which is 1 at first, so the result looks like a filled disc
	 * of radius about stroke.
	 */
	private float blueStroke = -1;
	private float yellowStroke = -1;
	private float redStroke = -1;
	/**
	 * Used as the drawCircle radius of each intro ring. The value 1 doubles as the fade*'s guard
	 * that the fade has not started yet.
	 */
	private float blueScale = 1;
	private float yellowScale = 1;
	private float redScale = 1;

	private float blueX = 0;
	private float yellowX = 0;
	private float redX = 0;
	/**
	 * getHeight() is 0 while fields initialise, so these start at -bottomOffset; onDraw overwrites
	 * them before any ring is drawn.
	 */
	private float blueY = getHeight() - bottomOffset;
	private float yellowY = getHeight() - bottomOffset;
	private float redY = getHeight() - bottomOffset;

	/**
	 * fade* animates each of these from 255 to 0. Red reaching 0 switches onDraw into the dial
	 * phase.
	 */
	private int blueAlpha = 255;
	private int yellowAlpha = 255;
	private int redAlpha = 255;

	/**
	 * Set by slideOut. After that, tips keep their retract X and take exitY as their Y.
	 */
	private boolean exiting = false;
	private float exitY = 0;

	/**
	 * hide sets this to 0, which makes tracks, start caps and progress arcs invisible.
	 */
	private int trackAlpha = 255;

	/**
	 * Shared by the rings, tracks, sweep, arcs, caps and labels. Settings carry over between
	 * helpers, so each helper sets what it needs, and drawLabels resets the paint completely.
	 */
	private Paint paint = new Paint();
	private Paint tipPaint = new Paint();

	public PragrossView(Context context) {
		super(context);
	}

	public PragrossView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PragrossView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only stores the listener; nothing is called until the animations reach their callbacks.
	 */
	public void setFinishListenter(FinishListener finishListener) {
		this.finishListener = finishListener;
	}

	/**
	 * Adds nothing to View's measuring, so the size comes entirely from the layout.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	/**
	 * Runs the intro every frame, and once red has faded, the dial. Several helpers start
	 * animators on the frame where their sentinel or guard condition first holds.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		centerX = getWidth() / 2;
		centerY = getHeight() / 2 - DensityUtil.dp2px(getContext(), 80);
		halfWidth = getWidth() / 2;

		// Until blue's first stroke update replaces -1, the discs are re-placed at 1/6, 1/2 and
		// 5/6 of the width on the rest line, because the size is unknown before layout. With width
		// 1080 they sit at x 180, 540 and 900.
		if (blueStroke == -1) {
			blueX = getWidth() / 6;
			blueY = getHeight() - bottomOffset;
			yellowX = getWidth() / 2;
			yellowY = getHeight() - bottomOffset;
			redX = getWidth() / 6 * 5;
			redY = getHeight() - bottomOffset;
		}

		// The intro rings are drawn on every frame, including the dial phase, so a ring that is
		// still fading shows under the dial.
		drawRedRing(canvas);
		drawYellowRing(canvas);
		drawBlueRing(canvas);

		// Only red's alpha gates the dial phase; the yellow and blue alphas are not checked.
		if (redAlpha == 0) {
			drawTrackRings(canvas);
			drawSweep(canvas);

			// This runs after drawSweep, which has only just started its animator, so the first
			// dial frame still sees -1. It notifies the listener, pins the angle at 1 and makes
			// the sweep opaque. Any later frame that finds -1 repeats this.
			if (sweepAngle == -1) {
				finishListener.onScanReady();
				sweepAngle = 1;
				sweepAlpha = 255;
				invalidate();
			}

			// Caps are drawn after the sweep and before the frame, so the progress arcs and tips
			// paint over them.
			drawStartCap(canvas, redRadius, Color.rgb(255, 76, 76)); // red
			drawStartCap(canvas, yellowRadius, Color.rgb(255, 228, 0)); // yellow
			drawStartCap(canvas, blueRadius, Color.rgb(0, 174, 255)); // blue

			drawFrame(canvas);
			drawLabels(canvas);
		}
	}

	/**
	 * Draws three full grey circles, one per radius and all at trackAlpha, as the background
	 * tracks of the progress arcs.
	 */
	private void drawTrackRings(Canvas canvas) {

		paint.setColor(Color.rgb(246, 246, 246));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		paint.setAlpha(trackAlpha);
		canvas.drawCircle(centerX, centerY, redRadius, paint);

		paint.setColor(Color.rgb(246, 246, 246));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		paint.setAlpha(trackAlpha);
		canvas.drawCircle(centerX, centerY, yellowRadius, paint);

		paint.setColor(Color.rgb(246, 246, 246));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		paint.setAlpha(trackAlpha);
		canvas.drawCircle(centerX, centerY, blueRadius, paint);
	}

	/**
	 * Stage one grows blue's disc in place. Stage two lifts it to the centre and starts the burst.
	 */
	private void drawBlueRing(Canvas canvas) {

		// blue circle
		paint.setColor(Color.rgb(0, 174, 255));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(blueStroke * 2);
		paint.setAntiAlias(true);
		paint.setAlpha(blueAlpha);
		canvas.drawCircle(blueX, blueY, blueScale, paint);


		// Starts the 300 ms growth from 0 to sweepTarget once; the first update replaces -1 and
		// closes this branch.
		if (blueStroke == -1) {
			ValueAnimator heightAnim = ValueAnimator.ofFloat(0, sweepTarget);
			heightAnim.setDuration(300).setRepeatCount(0);
			heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Float value = (Float) animation.getAnimatedValue();
					blueStroke = value;
					invalidate();
				}
			});

			heightAnim.setInterpolator(new LinearInterpolator());
			heightAnim.start();

		} else if (blueStroke == sweepTarget && blueY == getHeight() - bottomOffset) {

			// The rise starts 1 px above the rest line so that after its first update blueY no
			// longer matches the guard above and the rise is not restarted.
			ValueAnimator heightAnim = ValueAnimator.ofFloat(getHeight() - bottomOffset - 1, centerY);
			heightAnim.setDuration(500).setRepeatCount(0);
			heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Float value = (Float) animation.getAnimatedValue();
					blueY = value;
					invalidate();
					// The rise moves upward from 1 px above the rest line. The first update that
					// finds the disc within 200 px of rest, normally the very first one, launches
					// the expansion alongside the rise.
					if (blueY > getHeight() - bottomOffset - 200 && blueExpandPending) {
						expandBlueOut();
						blueExpandPending = false;
					}
				}
			});

			heightAnim.setInterpolator(new AccelerateInterpolator());
			heightAnim.start();

			// Moves blue from the left sixth to the centre in 500 ms, matching the rise.
			ValueAnimator widthAnim = ValueAnimator.ofFloat(getWidth() / 6, halfWidth);
			widthAnim.setDuration(500).setRepeatCount(0);
			widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Float value = (Float) animation.getAnimatedValue();
					blueX = value;
					invalidate();

				}
			});

			widthAnim.setInterpolator(new AccelerateInterpolator());
			widthAnim.start();

		}
	}

	/**
	 * Widens the stroke from sweepTarget to blueRadius + dotSize over 700 ms, so the disc grows
	 * past the blue ring. When it ends, the disc opens into a fading ring.
	 */
	private void expandBlueOut() {
		ValueAnimator sizeAnim = ValueAnimator.ofFloat(sweepTarget, blueRadius + dotSize);
		sizeAnim.setDuration(700).setRepeatCount(0);
		sizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				blueStroke = value;
				invalidate();
			}
		});
		sizeAnim.setInterpolator(new AccelerateInterpolator());

		sizeAnim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				// do nothing
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				fadeBlue();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// do nothing
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				// do nothing
			}

		});

		sizeAnim.start();

	}

	/**
	 * Guarded by blueScale == 1, so only the first call animates and later calls do nothing once
	 * the radius has moved.
	 */
	public void fadeBlue() {
		if (blueScale == 1) {
			// Three parallel 500 ms animators run together. The radius grows from 2 to blueRadius,
			// the alpha drops from 255 to 0, and the half stroke narrows from blueRadius to
			// dotSize, turning the disc into a thin ring on the blue track as it fades.
			ValueAnimator scaleAnim = ValueAnimator.ofFloat(2, blueRadius);
			scaleAnim.setDuration(500).setRepeatCount(0);
			scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Float value = (Float) animation.getAnimatedValue();
					blueScale = value;
					invalidate();
				}
			});

			scaleAnim.setInterpolator(new LinearInterpolator());
			scaleAnim.start();

			ValueAnimator fadeAnim = ValueAnimator.ofInt(255, 0);
			fadeAnim.setDuration(500).setRepeatCount(0);
			fadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Integer value = (Integer) animation.getAnimatedValue();
					blueAlpha = value;
					invalidate();

				}
			});

			fadeAnim.setInterpolator(new LinearInterpolator());
			fadeAnim.start();

			ValueAnimator sizeAnim = ValueAnimator.ofFloat(blueRadius, dotSize);
			sizeAnim.setDuration(500).setRepeatCount(0);
			sizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Float value = (Float) animation.getAnimatedValue();
					blueStroke = value;
					invalidate();
				}
			});

			sizeAnim.setInterpolator(new LinearInterpolator());
			sizeAnim.start();
		}
	}

	/**
	 * Yellow follows the same two stages as blue, using 400 ms steps.
	 */
	private void drawYellowRing(Canvas canvas) {

		// yellow circle
		paint.setColor(Color.rgb(255, 228, 0));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(yellowStroke * 2);
		paint.setAntiAlias(true);
		paint.setAlpha(yellowAlpha);
		canvas.drawCircle(yellowX, yellowY, yellowScale, paint);
		// The first stroke update replaces -1, so this growth starts only once.
		if (yellowStroke == -1) {
			ValueAnimator heightAnim = ValueAnimator.ofFloat(0, sweepTarget);
			heightAnim.setDuration(400).setRepeatCount(0);
			heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Float value = (Float) animation.getAnimatedValue();
					yellowStroke = value;
					invalidate();
				}
			});

			heightAnim.setInterpolator(new LinearInterpolator());
			heightAnim.start();

		} else if (yellowStroke == sweepTarget && yellowY == getHeight() - bottomOffset) {

			// The rise starts 1 px above rest for the same reason as blue's, so that the guard
			// above fails after the first update.
			ValueAnimator heightAnim = ValueAnimator.ofFloat(getHeight() - bottomOffset - 1, centerY);
			heightAnim.setDuration(400).setRepeatCount(0);
			heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Float value = (Float) animation.getAnimatedValue();
					yellowY = value;
					invalidate();
					if (yellowY > getHeight() - bottomOffset - 200 && yellowExpandPending) {
						expandYellowOut();
						yellowExpandPending = false;
					}
				}
			});

			heightAnim.setInterpolator(new AccelerateInterpolator());
			heightAnim.start();

			// Both ends are getWidth() / 2, so yellow has no sideways travel; this animator only
			// triggers extra redraws.
			ValueAnimator widthAnim = ValueAnimator.ofFloat(getWidth() / 2, halfWidth);
			widthAnim.setDuration(400).setRepeatCount(0);
			widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Float value = (Float) animation.getAnimatedValue();
					yellowX = value;
					invalidate();
				}
			});

			widthAnim.setInterpolator(new LinearInterpolator());
			widthAnim.start();

		}
	}

	/**
	 * Widens yellow's stroke to yellowRadius + dotSize over 600 ms, then fades it.
	 */
	private void expandYellowOut() {
		ValueAnimator sizeAnim = ValueAnimator.ofFloat(sweepTarget, yellowRadius + dotSize);
		sizeAnim.setDuration(600).setRepeatCount(0);
		sizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				yellowStroke = value;
				invalidate();
			}
		});
		sizeAnim.setInterpolator(new AccelerateInterpolator());

		sizeAnim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				// do nothing
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				fadeYellow();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// do nothing
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				// do nothing
			}

		});

		sizeAnim.start();

	}

	/**
	 * Same as fadeBlue, using 600 ms and yellow's radius; the yellowScale == 1 guard limits it to
	 * a single run.
	 */
	public void fadeYellow() {
		if (yellowScale == 1) {
			ValueAnimator scaleAnim = ValueAnimator.ofFloat(2, yellowRadius);
			scaleAnim.setDuration(600).setRepeatCount(0);
			scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Float value = (Float) animation.getAnimatedValue();
					yellowScale = value;
					invalidate();
				}
			});

			scaleAnim.setInterpolator(new LinearInterpolator());
			scaleAnim.start();

			ValueAnimator fadeAnim = ValueAnimator.ofInt(255, 0);
			fadeAnim.setDuration(600).setRepeatCount(0);
			fadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Integer value = (Integer) animation.getAnimatedValue();
					yellowAlpha = value;
					invalidate();

				}
			});

			fadeAnim.setInterpolator(new LinearInterpolator());
			fadeAnim.start();

			ValueAnimator sizeAnim = ValueAnimator.ofFloat(yellowRadius, dotSize);
			sizeAnim.setDuration(600).setRepeatCount(0);
			sizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Float value = (Float) animation.getAnimatedValue();
					yellowStroke = value;
					invalidate();
				}
			});

			sizeAnim.setInterpolator(new LinearInterpolator());
			sizeAnim.start();
		}
	}

	/**
	 * Red follows the same two stages. Growth takes 500 ms and the rise and slide take 300 ms, the
	 * fastest of the three.
	 */
	private void drawRedRing(Canvas canvas) {

		// red circle
		paint.setColor(Color.rgb(255, 76, 76));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(redStroke * 2);
		paint.setAntiAlias(true);
		paint.setAlpha(redAlpha);
		canvas.drawCircle(redX, redY, redScale, paint);

		if (redStroke == -1) {
			ValueAnimator heightAnim = ValueAnimator.ofFloat(0, sweepTarget);
			heightAnim.setDuration(500).setRepeatCount(0);
			heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Float value = (Float) animation.getAnimatedValue();
					redStroke = value;
					invalidate();
				}
			});

			heightAnim.setInterpolator(new LinearInterpolator());
			heightAnim.start();

		} else if (redStroke == sweepTarget && redY == getHeight() - bottomOffset) {

			// The 1 px offset keeps the guard above from restarting the rise.
			ValueAnimator heightAnim = ValueAnimator.ofFloat(getHeight() - bottomOffset - 1, centerY);
			heightAnim.setDuration(300).setRepeatCount(0);
			heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Float value = (Float) animation.getAnimatedValue();
					redY = value;
					invalidate();
					if (redY > getHeight() - bottomOffset - 200 && redExpandPending) {
						expandRedOut();
						redExpandPending = false;
					}
				}
			});

			heightAnim.setInterpolator(new AccelerateInterpolator());
			heightAnim.start();

			// With width 1080, red slides from 180 * 5 = 900 to 540.
			ValueAnimator widthAnim = ValueAnimator.ofFloat(getWidth() / 6 * 5, halfWidth);
			widthAnim.setDuration(300).setRepeatCount(0);
			widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Float value = (Float) animation.getAnimatedValue();
					redX = value;
					invalidate();
				}
			});

			widthAnim.setInterpolator(new AccelerateInterpolator());
			widthAnim.start();

		}
	}

	/**
	 * Widens red's stroke to redRadius + dotSize over 500 ms, then fades it.
	 */
	private void expandRedOut() {
		ValueAnimator sizeAnim = ValueAnimator.ofFloat(sweepTarget, redRadius + dotSize);
		sizeAnim.setDuration(500).setRepeatCount(0);
		sizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				redStroke = value;
				invalidate();
			}
		});
		sizeAnim.setInterpolator(new AccelerateInterpolator());

		sizeAnim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				// do nothing
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				fadeRed();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// do nothing
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				// do nothing
			}

		});

		sizeAnim.start();

	}

	/**
	 * Uses 700 ms, the longest fade. Its alpha animator ending at 0 is what opens the dial phase
	 * in onDraw.
	 */
	public void fadeRed() {
		if (redScale == 1) {
			ValueAnimator scaleAnim = ValueAnimator.ofFloat(2, redRadius);
			scaleAnim.setDuration(700).setRepeatCount(0);
			scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Float value = (Float) animation.getAnimatedValue();
					redScale = value;
					invalidate();
				}
			});

			scaleAnim.setInterpolator(new LinearInterpolator());
			scaleAnim.start();

			ValueAnimator fadeAnim = ValueAnimator.ofInt(255, 0);
			fadeAnim.setDuration(700).setRepeatCount(0);
			fadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Integer value = (Integer) animation.getAnimatedValue();
					redAlpha = value;
					invalidate();

				}
			});

			fadeAnim.setInterpolator(new LinearInterpolator());
			fadeAnim.start();

			ValueAnimator sizeAnim = ValueAnimator.ofFloat(redRadius, dotSize);
			sizeAnim.setDuration(700).setRepeatCount(0);
			sizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Float value = (Float) animation.getAnimatedValue();
					redStroke = value;
					invalidate();
				}
			});

			sizeAnim.setInterpolator(new LinearInterpolator());
			sizeAnim.start();
		}
	}

	/**
	 * Draws the three labels along their rings. It resets the shared paint, which also restores
	 * full alpha, so labels stay visible after hide.
	 */
	private void drawLabels(Canvas canvas) {
		paint.reset();
		// The oval keeps its size but is shifted 2dp right and 2dp down from the ring.
		RectF oval = new RectF(halfWidth - redRadius + DensityUtil.dp2px(getContext(), 2),
				centerY - redRadius + DensityUtil.dp2px(getContext(), 2), halfWidth + redRadius
						+ DensityUtil.dp2px(getContext(), 2), centerY + redRadius
						+ DensityUtil.dp2px(getContext(), 2));

		Path path = new Path();
		// Angles run clockwise from 3 o'clock. The arc starts at 285°, 15° past 12 o'clock, and
		// spans 315° to 240°, leaving a 45° gap at the top where the start cap sits.
		path.addArc(oval, 285, 315);

		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextSize(DensityUtil.sp2px(getContext(), 10));
		paint.setStyle(Paint.Style.FILL);
		// The vertical offset of 8 is in raw pixels, not dp, so the text's distance from the arc
		// changes with screen density.
		canvas.drawTextOnPath(getResources().getString(R.string.boost), path, 0, 8, paint);

		RectF oval2 = new RectF(halfWidth - yellowRadius + DensityUtil.dp2px(getContext(), 2),
				centerY - yellowRadius + DensityUtil.dp2px(getContext(), 2), halfWidth + yellowRadius
						+ DensityUtil.dp2px(getContext(), 2), centerY + yellowRadius
						+ DensityUtil.dp2px(getContext(), 2));
		Path path2 = new Path();
		path2.addArc(oval2, 285, 315);

		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextSize(DensityUtil.sp2px(getContext(), 10));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawTextOnPath(getResources().getString(R.string.security), path2, 0, 8, paint);

		RectF oval3 = new RectF(halfWidth - blueRadius + DensityUtil.dp2px(getContext(), 2), centerY
				- blueRadius + DensityUtil.dp2px(getContext(), 2), halfWidth + blueRadius
				+ DensityUtil.dp2px(getContext(), 2), centerY + blueRadius
				+ DensityUtil.dp2px(getContext(), 2));
		Path path3 = new Path();
		path3.addArc(oval3, 285, 315);

		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextSize(DensityUtil.sp2px(getContext(), 10));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawTextOnPath(getResources().getString(R.string.clean), path3, 0, 8, paint);
	}

	/**
	 * Draws faint colour arcs over each track, starting at 12 o'clock and spanning sweepAngle
	 * degrees clockwise.
	 */
	private void drawSweep(Canvas canvas) {

		if (sweepAngle == -1 && sweepPending) {
			// Unwinds from 359 to -1 over 700 ms with ease in and out. The sweepPending flag set
			// just below prevents a second start.
			ValueAnimator animator = ValueAnimator.ofFloat(359, -1);
			animator.setDuration(700).setRepeatCount(0);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Float value = (Float) animation.getAnimatedValue();
					sweepAngle = value;
					invalidate();
				}
			});

			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.start();
			sweepPending = false;
		}

		paint.setStrokeWidth(strokeWidth);

		// The colour's built-in 0x20 alpha is replaced by the setAlpha that follows, so the
		// sweep's opacity follows sweepAlpha.
		paint.setColor(0x20ff4c4c);
		RectF redDial = new RectF(halfWidth - redRadius, centerY - redRadius,
				halfWidth + redRadius, centerY + redRadius);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAlpha(sweepAlpha);
		canvas.drawArc(redDial, -90, sweepAngle, false, paint);

		paint.setColor(0x20ffe400);
		RectF yellowDial = new RectF(halfWidth - yellowRadius, centerY - yellowRadius,
				halfWidth + yellowRadius, centerY + yellowRadius);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAlpha(sweepAlpha);
		canvas.drawArc(yellowDial, -90, sweepAngle, false, paint);

		paint.setColor(0x2000aeff);
		RectF blueDial = new RectF(halfWidth - blueRadius, centerY - blueRadius,
				halfWidth + blueRadius, centerY + blueRadius);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAlpha(sweepAlpha);
		canvas.drawArc(blueDial, -90, sweepAngle, false, paint);

	}


	// ///////////////////////////////////////////////////
	// Progress arcs
	// ///////////////////////////////////////////////////

	private void drawProgressArcs(Canvas canvas) {

		// Each arc starts at 12 o'clock and is drawn at trackAlpha with a round cap, so hide
		// clears the arcs and a nonzero arc extends slightly past its exact angle.
		paint.setStrokeWidth(strokeWidth);

		paint.setColor(Color.rgb(0, 174, 255));
		paint.setAlpha(trackAlpha);
		RectF blueOval = new RectF(halfWidth - blueRadius, centerY - blueRadius, halfWidth
				+ blueRadius, centerY + blueRadius);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// Integer arithmetic: with progress 3 of max 4 this gives 3 * 360 / 4 = 270 degrees. A
		// product above Integer.MAX_VALUE overflows, and a max of 0 draws no arc.
		canvas.drawArc(blueOval, -90, maxBlue == 0 ? 0 : progressBlue * 360 / maxBlue, false, paint);

		paint.setColor(Color.rgb(255, 228, 0));
		paint.setAlpha(trackAlpha);
		paint.setStrokeCap(Paint.Cap.ROUND);
		RectF yellowOval = new RectF(halfWidth - yellowRadius, centerY - yellowRadius, halfWidth
				+ yellowRadius, centerY + yellowRadius);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawArc(yellowOval, -90, maxYellow == 0 ? 0 : progressYellow * 360 / maxYellow, false, paint);

		paint.setColor(Color.rgb(255, 76, 76));
		paint.setAlpha(trackAlpha);
		paint.setStrokeCap(Paint.Cap.ROUND);
		RectF redOval = new RectF(halfWidth - redRadius, centerY - redRadius, halfWidth + redRadius,
				centerY + redRadius);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawArc(redOval, -90, maxRed == 0 ? 0 : progressRed * 360 / maxRed, false, paint);
	}

	// ///////////////////////////////////////////////////
	// Frame
	// ///////////////////////////////////////////////////

	private void drawFrame(Canvas canvas) {

		// Arcs are drawn first; then each colour's swing starts on the first frame where progress
		// equals max and the angle is still -1. A max of 0 with progress 0 counts as complete
		// immediately.
		drawProgressArcs(canvas);

		if (progressRed == maxRed && redAngle == -1) {
			animateRedAngle();
		}
		if (progressYellow == maxYellow && yellowAngle == -1) {
			animateYellowAngle();
		}
		if (progressBlue == maxBlue && blueAngle == -1) {
			animateBlueAngle();
		}


		// Tips are drawn last, in lighter tints, so they sit above the arcs and caps.
		drawRedTip(canvas, redRadius, Color.rgb(255, 124, 124)); // red
		drawYellowTip(canvas, yellowRadius, Color.rgb(255, 241, 124)); // yellow
		drawBlueTip(canvas, blueRadius, Color.rgb(124, 213, 255)); // blue
	}

	/**
	 * Draws a filled dot of radius dotSize at 12 o'clock on the given ring, marking where every
	 * progress arc begins.
	 */
	private void drawStartCap(Canvas canvas, int radius, int color) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setAlpha(trackAlpha);
		// The x is 1 px left of the integer centre.
		canvas.drawCircle(getWidth() / 2 - 1, centerY - radius, dotSize, paint);
	}

	/**
	 * Places the red tip by priority: first the swing angle while it is at the end, then the
	 * retract point, then the exit point. When none of these applies, it sits at the end of the
	 * progress arc.
	 */
	private void drawRedTip(Canvas canvas, int radius, int color) {

		tipPaint.setStrokeWidth(dotSize);
		tipPaint.setStyle(Paint.Style.FILL);
		tipPaint.setAntiAlias(true);
		paint.setAlpha(sweepAlpha);
		tipPaint.setColor(color);

		// tip position at the end of the progress arc
		double deg = -90 + (double) (maxRed == 0 ? 0 : progressRed * 360 / maxRed);
		// Multiplying by π/180 converts degrees to radians. With progress 1 of max 4, deg = -90 +
		// 90 = 0, so the tip lands at 3 o'clock at (centre + radius, centerY).
		double rad = 0.017453292519943295 * deg;
		double x = getWidth() / 2 + Math.cos(rad) * radius;
		double y = centerY + Math.sin(rad) * radius;

		redTipX = (float) x;
		redTipY = (float) y;

		// On the first complete frame, redAngle may still be -1, because drawFrame has only just
		// started the swing and its first update has not run.
		if (progressRed == maxRed && redTipAtEnd) {
			redTipX = (float) (getWidth() / 2) + (float) (radius * Math.cos(redAngle));
			redTipY = (float) (centerY + radius * Math.sin(redAngle));
		} else if (redRetracting && !exiting) {
			redTipX = redRetractX;
			redTipY = redRetractY;
		} else if (exiting) {
			redTipX = redRetractX;
			redTipY = exitY;
		}

		canvas.drawCircle(redTipX, redTipY, redTipRadius, tipPaint);
	}

	/**
	 * Same placement rules as the red tip, applied to yellow's progress and angle fields.
	 */
	private void drawYellowTip(Canvas canvas, int radius, int color) {
		tipPaint.setStrokeWidth(strokeWidth);
		tipPaint.setStyle(Paint.Style.FILL);
		tipPaint.setAntiAlias(true);
		tipPaint.setColor(color);


		// tip position at the end of the progress arc
		double deg = -90 + (double) (maxYellow == 0 ? 0 : progressYellow * 360 / maxYellow);
		double rad = 0.017453292519943295 * deg;
		double x = getWidth() / 2 + Math.cos(rad) * radius;
		double y = centerY + Math.sin(rad) * radius;

		yellowTipX = (float) x;
		yellowTipY = (float) y;

		if (progressYellow == maxYellow && yellowTipAtEnd) {
			yellowTipX = (float) (getWidth() / 2) + (float) (radius * Math.cos(yellowAngle));
			yellowTipY = (float) (centerY + radius * Math.sin(yellowAngle));
		} else if (yellowRetracting && !exiting) {
			yellowTipX = yellowRetractX;
			yellowTipY = yellowRetractY;
		} else if (exiting) {
			yellowTipX = yellowRetractX;
			yellowTipY = exitY;
		}

		canvas.drawCircle(yellowTipX, yellowTipY, yellowTipRadius, tipPaint);
	}

	/**
	 * Same placement rules as the red tip, applied to blue's progress and angle fields.
	 */
	private void drawBlueTip(Canvas canvas, int radius, int color) {

		tipPaint.setStrokeWidth(strokeWidth);
		tipPaint.setStyle(Paint.Style.FILL);
		tipPaint.setAntiAlias(true);
		tipPaint.setColor(color);

		// tip position at the end of the progress arc
		double deg = -90 + (double) (maxBlue == 0 ? 0 : progressBlue * 360 / maxBlue);
		double rad = 0.017453292519943295 * deg;
		double x = getWidth() / 2 + Math.cos(rad) * radius;
		double y = centerY + Math.sin(rad) * radius;

		blueTipX = (float) x;
		blueTipY = (float) y;

		if (progressBlue == maxBlue && blueTipAtEnd) {
			blueTipX = (float) (getWidth() / 2) + (float) (radius * Math.cos(blueAngle));
			blueTipY = (float) (centerY + radius * Math.sin(blueAngle));
		} else if (blueRetracting && !exiting) {
			blueTipX = blueRetractX;
			blueTipY = blueRetractY;
		} else if (exiting) {
			blueTipX = blueRetractX;
			blueTipY = exitY;
		}

		canvas.drawCircle(blueTipX, blueTipY, blueTipRadius, tipPaint);
	}

	/**
	 * Swings red's tip from 12 o'clock to 3 o'clock over 300 ms. The threshold of -0.5 lets a
	 * frame near the end, and at the latest the final value 0, trigger the retract exactly once,
	 * because the flag is cleared first.
	 */
	private void animateRedAngle() {
		ValueAnimator animator = ValueAnimator.ofFloat(-90, 0);
		animator.setDuration(300).setRepeatCount(0);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float deg = (Float) animation.getAnimatedValue();
				redAngle = deg * Math.PI / 180;
				invalidate();
				if (deg > -0.5 && redTipAtEnd) {
					redTipAtEnd = false;
					retractRedTip();
				}
			}
		});

		// Returning t unchanged makes the animation linear.
		animator.setInterpolator(new TimeInterpolator() {

			@Override
			public float getInterpolation(float t) {
				return t;
			}
		});

		animator.start();
	}

	/**
	 * Swings yellow's tip from 12 o'clock to 60° past 3 o'clock, at the lower right. Above 59 the
	 * tip retracts once.
	 */
	private void animateYellowAngle() {
		ValueAnimator animator = ValueAnimator.ofFloat(-90, 60);
		animator.setDuration(300).setRepeatCount(0);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float deg = (Float) animation.getAnimatedValue();
				yellowAngle = deg * Math.PI / 180;
				invalidate();
				if (deg > 59 && yellowTipAtEnd) {
					yellowTipAtEnd = false;
					retractYellowTip();
				}
			}
		});

		animator.setInterpolator(new TimeInterpolator() {

			@Override
			public float getInterpolation(float t) {
				return t;
			}
		});

		animator.start();
	}

	/**
	 * Swings blue's tip from 12 o'clock to 120° past 3 o'clock, at the lower left. Above 119 the
	 * tip retracts once.
	 */
	private void animateBlueAngle() {
		ValueAnimator animator = ValueAnimator.ofFloat(-90, 120);
		animator.setDuration(300).setRepeatCount(0);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float deg = (Float) animation.getAnimatedValue();
				blueAngle = deg * Math.PI / 180;
				invalidate();
				if (deg > 119 && blueTipAtEnd) {
					blueTipAtEnd = false;
					retractBlueTip();
				}
			}
		});

		animator.setInterpolator(new TimeInterpolator() {

			@Override
			public float getInterpolation(float t) {
				return t;
			}
		});

		animator.start();
	}

	/**
	 * Flies the tip from its last drawn position back to red's intro spot. Y takes 500 ms and X
	 * takes 300 ms, so the tip reaches its column before it lands.
	 */
	private void retractRedTip() {
		redRetracting = true;

		ValueAnimator heightAnim = ValueAnimator.ofFloat(redTipY, getHeight() - bottomOffset);
		heightAnim.setDuration(500).setRepeatCount(0);
		heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				redRetractY = value;
				// Only the final frame yields the exact end value, so the tip grows once, on
				// landing.
				if (redRetractY == getHeight() - bottomOffset) {
					shrinkRedTip();
				}
				invalidate();
			}
		});

		heightAnim.setInterpolator(new TimeInterpolator() {

			@Override
			public float getInterpolation(float t) {
				return t;
			}
		});
		heightAnim.start();

		// With width 1000, the target is 166 * 5 = 830, because the integer division happens
		// first.
		ValueAnimator widthAnim = ValueAnimator.ofFloat(redTipX, getWidth() / 6 * 5);
		widthAnim.setDuration(300).setRepeatCount(0);
		widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				redRetractX = value;
				invalidate();
			}
		});

		widthAnim.setInterpolator(new TimeInterpolator() {

			@Override
			public float getInterpolation(float t) {
				return t;
			}
		});
		widthAnim.start();

	}

	/**
	 * Same flight as red's, using 300 ms for both axes.
	 */
	private void retractYellowTip() {
		yellowRetracting = true;

		ValueAnimator heightAnim = ValueAnimator.ofFloat(yellowTipY, getHeight() - bottomOffset);
		heightAnim.setDuration(300).setRepeatCount(0);
		heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				yellowRetractY = value;
				if (yellowRetractY == getHeight() - bottomOffset) {
					shrinkYellowTip();
				}
				invalidate();
			}
		});

		heightAnim.setInterpolator(new TimeInterpolator() {

			@Override
			public float getInterpolation(float t) {
				return t;
			}
		});
		heightAnim.start();

		// getWidth() / 6 * 3 can differ from getWidth() / 2. With width 1000 it gives 498, not
		// 500.
		ValueAnimator widthAnim = ValueAnimator.ofFloat(yellowTipX, getWidth() / 6 * 3);
		widthAnim.setDuration(300).setRepeatCount(0);
		widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				yellowRetractX = value;
				invalidate();
			}
		});

		widthAnim.setInterpolator(new TimeInterpolator() {

			@Override
			public float getInterpolation(float t) {
				return t;
			}
		});
		widthAnim.start();

	}

	/**
	 * Same flight as yellow's, ending over the left sixth where blue's disc started.
	 */
	private void retractBlueTip() {
		blueRetracting = true;

		ValueAnimator heightAnim = ValueAnimator.ofFloat(blueTipY, getHeight() - bottomOffset);
		heightAnim.setDuration(300).setRepeatCount(0);
		heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				blueRetractY = value;
				if (blueRetractY == getHeight() - bottomOffset) {
					shrinkBlueTip();
				}
				invalidate();
			}
		});

		heightAnim.setInterpolator(new TimeInterpolator() {

			@Override
			public float getInterpolation(float t) {
				return t;
			}
		});
		heightAnim.start();

		ValueAnimator widthAnim = ValueAnimator.ofFloat(blueTipX, getWidth() / 6 * 1);
		widthAnim.setDuration(300).setRepeatCount(0);
		widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				blueRetractX = value;
				invalidate();
			}
		});

		widthAnim.setInterpolator(new TimeInterpolator() {

			@Override
			public float getInterpolation(float t) {
				return t;
			}
		});
		widthAnim.start();

	}

	/**
	 * Reports only red's max; there are no getters for yellow or blue.
	 */
	public synchronized int getMax() {
		return maxRed;
	}

	/**
	 * Zero is accepted; a max of 0 draws no arc and keeps the tip at the start.
	 */
	public synchronized void setRedMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.maxRed = max;
	}

	/**
	 * Like setRedMax, it neither redraws nor re-clamps yellow's current progress.
	 */
	public synchronized void setYellowMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.maxYellow = max;
	}

	/**
	 * invalidate only schedules a redraw, so the draw still sees the max assigned after it.
	 */
	public synchronized void setBlueMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		dirty = true;
		invalidate();
		this.maxBlue = max;
	}

	/**
	 * Reports only red's progress.
	 */
	public synchronized int getProgress() {
		return progressRed;
	}

	/**
	 * Negative values throw, and values above max are clamped: with max 10, a call with 15 stores
	 * 10 and draws a full circle. postInvalidate lets this be called off the UI thread.
	 */
	public synchronized void setRedProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > maxRed) {
			progress = maxRed;
		}
		if (progress <= maxRed) {
			this.progressRed = progress;
			postInvalidate();
		}
	}

	/**
	 * Same rules as setRedProgress, applied to yellow's progress and max.
	 */
	public synchronized void setYellowProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > maxYellow) {
			progress = maxYellow;
		}
		if (progress <= maxYellow) {
			this.progressYellow = progress;
			postInvalidate();
		}
	}

	/**
	 * Same rules as setRedProgress, applied to blue's progress and max.
	 */
	public synchronized void setBlueProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > maxBlue) {
			progress = maxBlue;
		}
		if (progress <= maxBlue) {
			this.progressBlue = progress;
			postInvalidate();
		}
	}

	/**
	 * Grows the landed tip's radius from dotStartRadius to sweepTarget over 300 ms. The
	 * anticipate-overshoot curve first dips below the start and then passes the target before
	 * settling; when it ends, the listener's onThreatFixed is called.
	 */
	private void shrinkBlueTip() {
		ValueAnimator sizeAnim = ValueAnimator.ofFloat(dotStartRadius, sweepTarget);
		sizeAnim.setDuration(300).setRepeatCount(0);
		sizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				blueTipRadius = value;
				invalidate();
			}
		});

		sizeAnim.setInterpolator(new AnticipateOvershootInterpolator());
		sizeAnim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				// do nothing
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				finishListener.onThreatFixed();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// do nothing
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				// do nothing
			}

		});

		sizeAnim.start();

	}

	/**
	 * Same growth for yellow's tip, ending with onPrivacyChecked.
	 */
	private void shrinkYellowTip() {
		ValueAnimator sizeAnim = ValueAnimator.ofFloat(dotStartRadius, sweepTarget);
		sizeAnim.setDuration(300).setRepeatCount(0);
		sizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				yellowTipRadius = value;
				invalidate();
			}
		});

		sizeAnim.setInterpolator(new AnticipateOvershootInterpolator());
		sizeAnim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				// do nothing
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				finishListener.onPrivacyChecked();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// do nothing
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				// do nothing
			}

		});

		sizeAnim.start();

	}

	/**
	 * Same growth for red's tip, ending with onBoostDone.
	 */
	private void shrinkRedTip() {
		ValueAnimator sizeAnim = ValueAnimator.ofFloat(dotStartRadius, sweepTarget);
		sizeAnim.setDuration(300).setRepeatCount(0);
		sizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				redTipRadius = value;
				invalidate();
			}
		});

		sizeAnim.setInterpolator(new AnticipateOvershootInterpolator());
		sizeAnim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				// do nothing
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				finishListener.onBoostDone();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// do nothing
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				// do nothing
			}
		});
		sizeAnim.start();
	}

	/**
	 * Moves the exit Y from the rest line to getHeight() + sweepTarget over 300 ms. A tip grown to
	 * radius sweepTarget then ends with its top edge at the view's bottom edge, just out of sight.
	 */
	public void slideOut() {
		ValueAnimator slideAnim = ValueAnimator.ofFloat(getHeight() - bottomOffset,
				getHeight() + sweepTarget);
		slideAnim.setDuration(300).setRepeatCount(0);
		slideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				exitY = value;
				invalidate();
			}
		});

		slideAnim.setInterpolator(new LinearInterpolator());
		slideAnim.start();

		// Set right after start(), before any frame draws, so the tips switch to exitY together.
		exiting = true;
	}

	/**
	 * Hides tracks, caps, progress arcs and the sweep. Labels still draw, because drawLabels
	 * resets the paint, and tips still draw, because they use tipPaint.
	 */
	public void hide() {
		trackAlpha = 0;
		sweepAlpha = 0;
		invalidate();
	}
}
