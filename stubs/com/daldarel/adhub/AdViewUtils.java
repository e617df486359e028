// Stand-in for com.daldarel.adhub.AdViewUtils (daldarel ad SDK, not served): puts an ad view into its container.
package com.daldarel.adhub;

import android.view.View;
import android.view.ViewGroup;

public final class AdViewUtils {

    private AdViewUtils() {
    }

    public static void attachView(View adView, ViewGroup parent) {
        if (adView == null || parent == null) return;
        ViewGroup oldParent = (ViewGroup) adView.getParent();
        if (oldParent != null) {
            oldParent.removeView(adView);
        }
        parent.removeAllViews();
        parent.addView(adView);
    }
}
