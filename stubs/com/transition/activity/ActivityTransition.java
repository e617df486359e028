// Stand-in for the activity-transition library (kaichunlin ActivityTransition, not served; also the
// obfuscated com.c.a.* and com.transition.shared/activity.SharedViewTransition): grows the target view
// out of the bounds ActivityTransitionLauncher put in the intent.
package com.transition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

public class ActivityTransition {

    private static final long DURATION = 1000;

    private final Intent intent;
    private View toView;

    private ActivityTransition(Intent intent) {
        this.intent = intent;
    }

    public static ActivityTransition with(Intent intent) {
        return new ActivityTransition(intent);
    }

    public ActivityTransition to(View toView) {
        this.toView = toView;
        return this;
    }

    /** Runs the enter animation once; not again when the activity is restored from savedInstanceState. */
    public void start(Bundle savedInstanceState) {
        final int[] from = intent == null ? null : intent.getIntArrayExtra(ActivityTransitionLauncher.EXTRA_BOUNDS);
        if (savedInstanceState != null || from == null || toView == null) {
            return;
        }
        final View target = toView;
        target.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                target.getViewTreeObserver().removeOnPreDrawListener(this);
                if (target.getWidth() == 0 || target.getHeight() == 0) {
                    return true;
                }
                int[] location = new int[2];
                target.getLocationOnScreen(location);
                float scaleX = (float) from[2] / target.getWidth();
                float scaleY = (float) from[3] / target.getHeight();
                target.setScaleX(scaleX);
                target.setScaleY(scaleY);
                // scaling keeps the view's centre, so the centres are moved onto each other
                target.setTranslationX(from[0] + from[2] / 2f - (location[0] + target.getWidth() / 2f));
                target.setTranslationY(from[1] + from[3] / 2f - (location[1] + target.getHeight() / 2f));
                target.animate().scaleX(1).scaleY(1).translationX(0).translationY(0)
                        .setDuration(DURATION).setInterpolator(new DecelerateInterpolator()).start();
                return true;
            }
        });
    }
}
