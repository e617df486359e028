package com.cyleto.notification.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A main-thread handler that passes its messages, delayed or not, to the given callback.
 */
public class DelayedHandler extends Handler {

    public DelayedHandler(Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
