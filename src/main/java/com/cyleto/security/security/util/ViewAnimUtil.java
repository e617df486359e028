package com.cyleto.security.security.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Util for creating animations
 */
public class ViewAnimUtil {

	/**
	 * Modifies a given int color by adding alpha
	 * 
	 * @param alpha
	 *            value of alpha 0..1
	 * @param color
	 *            to add alpha
	 * @return int color with added alpha
	 */
	public static int withAlpha(int color, float alpha) {
		// Alpha is scaled from 0..1 to 0..255. For example, 0.5 gives 127, and with red 0xFF0000
		// the result is 0x7FFF0000. Values outside 0..1 spill into other bits.
		int alpha100 = (int) (255 * alpha);
		// The original alpha byte of the color is dropped and replaced.
		return alpha100 << 24 | (color & 0xFFFFFF);
	}

	/**
	 * Animator for scale in pop ups or windows
	 */
	public static PropertyValuesHolder scaleXIn = PropertyValuesHolder.ofFloat(
			"scaleX", 0f, 1f);

	/**
	 * Animator for scale in pop ups or windows
	 */
	public static PropertyValuesHolder scaleYIn = PropertyValuesHolder.ofFloat(
			"scaleY", 0f, 1f);

	/**
	 * Animator for scale out pop ups or windows
	 */
	public static PropertyValuesHolder scaleXOut = PropertyValuesHolder
			.ofFloat("scaleX", 1f, 0.5f);

	/**
	 * Animator for scale out pop ups or windows
	 */
	public static PropertyValuesHolder scaleYOut = PropertyValuesHolder
			.ofFloat("scaleY", 1f, 0.5f);

	/**
	 * Animator for fade in pop ups or views
	 */
	public static PropertyValuesHolder alphaIn = PropertyValuesHolder.ofFloat(
			"alpha", 0f, 1f);

	/**
	 * Animator for fade out pop ups or views
	 */
	public static PropertyValuesHolder alphaOut = PropertyValuesHolder
			.ofFloat("alpha", 1f, 0f);

	public final static String TAG = ViewAnimUtil.class.getSimpleName();

	public static int[] getExactMeasureSpecs(View view, int widthMeasureSpec,
			int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// A width that is not exact and not MATCH_PARENT becomes 0; both specs are always returned
		// as EXACTLY.
		if (widthMode != MeasureSpec.EXACTLY
				&& view.getLayoutParams().width != FrameLayout.LayoutParams.MATCH_PARENT) {
			widthSize = 0;
		}
		if (heightMode != MeasureSpec.EXACTLY
				&& view.getLayoutParams().height != FrameLayout.LayoutParams.MATCH_PARENT) {
			heightSize = 0;
		}
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,
				MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize,
				MeasureSpec.EXACTLY);
		return new int[] { widthMeasureSpec, heightMeasureSpec };
	}

	/**
	 * Exact width spec: the given spec's size when it is exact or the view
	 * matches its parent, otherwise defaultSize
	 */
	public static int getExactWidthSpec(View view, int widthMeasureSpec,
			int defaultSize) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// For example, an AT_MOST 500 spec on a WRAP_CONTENT view with defaultSize 200 gives
		// EXACTLY 200.
		if (widthMode != MeasureSpec.EXACTLY
				&& view.getLayoutParams().width != FrameLayout.LayoutParams.MATCH_PARENT) {
			widthSize = defaultSize;
		}
		widthMeasureSpec = MeasureSpec
				.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
		return widthMeasureSpec;
	}

	/**
	 * Removes all listeners from the animator and, for a set, from its children
	 */
	public static void clearAnimatorListeners(Animator anim) {
		if (anim == null) {
			return;
		}
		// A set's own listeners are not removed; only those of its leaf children are cleared,
		// recursively.
		if (anim instanceof AnimatorSet) {
			ArrayList<Animator> animators = ((AnimatorSet) anim)
					.getChildAnimations();
			for (Animator a : animators) {
				clearAnimatorListeners(a);
			}
		} else {
			anim.removeAllListeners();
			if (anim instanceof ValueAnimator) {
				((ValueAnimator) anim).removeAllUpdateListeners();
			}
		}
	}

	public static int[] getLocationOnScreen(View view) {
		// The array holds {x, y} in screen pixels.
		int[] position = new int[2];
		view.getLocationOnScreen(position);
		return position;
	}
}
