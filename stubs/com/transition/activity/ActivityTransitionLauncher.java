// Stand-in for the activity-transition library (kaichunlin ActivityTransition, not served; also the
// obfuscated com.c.a.* and com.transition.launcher.TransitionLauncher): puts the screen bounds of the
// view the user touched into the intent and starts the activity without the system animation.
package com.transition.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class ActivityTransitionLauncher {

    static final String EXTRA_BOUNDS = "activity_transition_launcher_bounds";

    private final Activity activity;
    private View fromView;

    private ActivityTransitionLauncher(Activity activity) {
        this.activity = activity;
    }

    public static ActivityTransitionLauncher with(Activity activity) {
        return new ActivityTransitionLauncher(activity);
    }

    public ActivityTransitionLauncher from(View fromView) {
        this.fromView = fromView;
        return this;
    }

    public void launch(Intent intent) {
        if (fromView != null) {
            int[] location = new int[2];
            fromView.getLocationOnScreen(location);
            intent.putExtra(EXTRA_BOUNDS, new int[]{location[0], location[1], fromView.getWidth(), fromView.getHeight()});
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
