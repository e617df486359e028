/*
 * Lazily creates one FirebaseRemoteConfig instance on first request and keeps it in a static
 * field, so every later caller gets that same object.
 */
package com.cyleto.ad;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigHolder {
    private static FirebaseRemoteConfig remoteConfig;

    public static FirebaseRemoteConfig getRemoteConfig () {
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
        }

        return remoteConfig;
    }
}
