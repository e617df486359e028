package com.cyleto.notification.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches for the user leaving the result screen with the system keys: the home key reports
 * onFinished, the recent-apps key onFailed. start() begins watching, release() ends it.
 */
public class ResultCleaner {

    private static final String REASON_KEY = "reason";
    private static final String REASON_HOME = "homekey";
    private static final String REASON_RECENT = "recentapps";

    private Context context;
    private OnFinishListener listener;
    private BroadcastReceiver receiver;

    public interface OnFinishListener {
        void onFinished();

        void onFailed();
    }

    public ResultCleaner(Context context) {
        this.context = context;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (receiver != null || context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra(REASON_KEY);
                if (listener == null || reason == null) {
                    return;
                }
                if (reason.equals(REASON_HOME)) {
                    listener.onFinished();
                } else if (reason.equals(REASON_RECENT)) {
                    listener.onFailed();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void release() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
