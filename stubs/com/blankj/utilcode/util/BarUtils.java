// Stand-in for com.blankj.utilcode.util.BarUtils (AndroidUtilCode 1.9.0, not served): status bar height.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.res.Resources;

public final class BarUtils {

    private BarUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
