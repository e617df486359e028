/*
 * Shows a guide overlay pinned to the bottom of the screen, with a looping Lottie hand animation
 * and a close button. A start with the "show_float_window" action adds the window and schedules
 * message 1 for ten seconds later. The close button sends message 1 at once. Message 1, handled by
 * callback, removes the window and stops the service. Other start intents leave everything
 * unchanged.
 */
package com.cyleto.notification.service;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.cyleto.notification.util.DelayedHandler;
import com.cyleto.notificationdemo.R;

/**
 * 显示带手势动画的悬浮引导窗口，10秒后或点击关闭按钮后自动关闭。
 */
public class NotificationSettingsDetailsService extends Service {

    public NotificationSettingsDetailsService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null && intent.getAction().equals("show_float_window")) {
            showFloatWindow();
            // 10 * 1000 = 10000 ms, so the overlay closes ten seconds after each qualifying start.
            handler.sendEmptyMessageDelayed(1, 10 * 1000);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Message 1 removes the overlay before stopping the service; the callback returns true for
     * every message.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hideFloatWindow();
                    stopSelf();
                    break;
            }
            return true;

        }
    };

    private Handler handler = new DelayedHandler(callback);

    WindowManager windowManager;
    LinearLayout floatView;
    WindowManager.LayoutParams layoutParams;

    private void showFloatWindow() {
        layoutParams = new WindowManager.LayoutParams();
        Application application = getApplication();
        // Cached after the first start and taken from the application context.
        if (windowManager == null)
            windowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
        // Removes a window left by an earlier start before floatView is replaced, so that window
        // does not stay on screen with no reference to it.
        hideFloatWindow();
        //在小于4.4的版本,不允许全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_NOT_FOCUSABLE keeps key focus with whatever is underneath; the extra flags
            // apply only on 4.4 and later.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // TYPE_TOAST lets the window appear over other apps from a service; Android 8+ refuses it
        // and takes TYPE_APPLICATION_OVERLAY instead.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.BOTTOM;
        // Full width and only as tall as its content, anchored to the bottom edge by the gravity
        // above.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Inflated with no parent, so the window's layoutParams alone decide its size and
        // position.
        floatView = (LinearLayout) LayoutInflater.from(application).inflate(R.layout.notifi_guide_dialog_open_accessibility, null);
        setupAnimation(floatView);
        floatView.findViewById(R.id.guide_float_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero delay sends the close click through the same path as the ten-second
                // timeout.
                handler.sendEmptyMessageDelayed(1, 0);
            }
        });
        // Adding the window can fail depending on the platform and permissions; the failure is
        // only logged; the timer still runs, and hideFloatWindow removes only an added window.
        try {
            //把解析好的布局视图添加到window上
            windowManager.addView(floatView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }
    private LottieAnimationView lottieView;
    final String animationFile = "hiddenopenhand.json";
    final String imageFolder = "hiddenimages/notifiHand";
    private void setupAnimation(View view) {
        lottieView = view.findViewById(R.id.lottie_hand);
        lottieView.setSpeed((float) 1);
        lottieView.loop(true);
        // The composition loads asynchronously, and the callback may run after the view has
        // already started animating.
        LottieComposition.Factory.fromAssetFileName(this, animationFile, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                // Any running animation is cancelled before the composition is swapped, then play
                // restarts from the new one.
                if (lottieView.isAnimating()) {
                    lottieView.cancelAnimation();
                }
                // Images referenced by the composition are looked up in this assets folder.
                lottieView.setImageAssetsFolder(imageFolder);
                lottieView.setComposition(composition);
                lottieView.playAnimation();
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    private void hideFloatWindow() {
        // getParent is non-null only after addView succeeded; clearing floatView turns later calls
        // into no-ops.
        if (floatView != null && windowManager != null && floatView.getParent() != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
    }
}
