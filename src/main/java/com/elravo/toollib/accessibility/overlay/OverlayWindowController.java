package com.elravo.toollib.accessibility.overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Owns a full-screen overlay window that stays above the system settings screens while the
 * accessibility workers run. The view is made once by onCreateView when the controller is
 * attached to its activity, start() shows it and hands the data to onStart, close() removes it and
 * tells the activity through onWindowClose. Home and recent-apps keys close the window.
 */
public abstract class OverlayWindowController {

    public interface OnWindowCloseListener {
        void onWindowClose();
    }

    protected View rootView;
    private Context context;
    private WindowManager windowManager;
    private boolean showing;
    private OnWindowCloseListener closeListener;

    private BroadcastReceiver systemKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_CLOSE_SYSTEM_DIALOGS carries "homekey" or "recentapps" as its reason
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason)) {
                onHomePressed();
            } else if ("recentapps".equals(reason)) {
                onOverViewPressed();
            }
        }
    };

    public OverlayWindowController(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public Context getContext() {
        return context;
    }

    public abstract View onCreateView();

    protected abstract void onStart(Object data);

    void attach(OnWindowCloseListener listener) {
        this.closeListener = listener;
        if (rootView == null) {
            rootView = onCreateView();
        }
    }

    void detach() {
        this.closeListener = null;
    }

    public boolean isShowing() {
        return showing;
    }

    public void start(Object data) {
        if (rootView == null) {
            rootView = onCreateView();
        }
        if (!showing) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);
            windowManager.addView(rootView, params);
            context.registerReceiver(systemKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            showing = true;
        }
        onStart(data);
    }

    public void onHomePressed() {
        close();
    }

    public void onOverViewPressed() {
        close();
    }

    public void close() {
        if (!showing) {
            return;
        }
        showing = false;
        context.unregisterReceiver(systemKeyReceiver);
        windowManager.removeViewImmediate(rootView);
        if (closeListener != null) {
            closeListener.onWindowClose();
        }
    }
}
