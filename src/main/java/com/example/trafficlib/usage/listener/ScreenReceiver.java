/*
 * Broadcast receiver that forwards screen-off, screen-on and user-present broadcasts to one
 * ScreenStateListener. The listener is held in a static field, so every instance of this receiver
 * shares it, and any other action is ignored.
 */
package com.example.trafficlib.usage.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenReceiver extends BroadcastReceiver {

    static ScreenStateListener listener;

    public static void  setListener(ScreenStateListener l ){
        // Replaces any earlier listener; passing null stops forwarding, since each branch checks
        // for null first.
        listener = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if( intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
            if( listener != null ) listener.onScreenOff();
        }else if( intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
            if( listener != null ) listener.onScreenOn();
        }else if( intent.getAction().equals(Intent.ACTION_USER_PRESENT)){
            if( listener != null ) listener.onUserPresent();
        }
    }

}
