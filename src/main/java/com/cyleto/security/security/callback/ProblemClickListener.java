/*
 * Callback for a tap on a problem row, passing the problem, an ImageView and a context.
 */
package com.cyleto.security.security.callback;

import android.content.Context;
import android.widget.ImageView;

public interface ProblemClickListener {

    void onClick(Problem problem, ImageView view, Context context);
}
