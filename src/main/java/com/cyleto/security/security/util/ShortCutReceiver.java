/*
 * Broadcast receiver whose onReceive does nothing, so any broadcast delivered to it is accepted
 * and ignored.
 */
package com.cyleto.security.security.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ShortCutReceiver extends BroadcastReceiver {
    public ShortCutReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
