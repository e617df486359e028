/*
 * Decides whether the splash ad should show by reading the remote-config boolean
 * "is_splash_ad_show" from the shared holder.
 */
package com.cyleto.ad;

import android.content.Context;

public class SplashAdHelper {
    public static boolean isSplashAdShown(Context context) {
        return RemoteConfigHolder.getRemoteConfig().getBoolean("is_splash_ad_show");
    }
}
