package com.cyleto.security.applock.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.applock.activities.AppLockForgotPasswordActivity;
import com.cyleto.security.boost.SystemDialogWatcher;
import com.cyleto.security.security.util.AppLockPrefs;
import com.cyleto.security.security.util.PackageUtil;
import com.takwolf.android.lock9.Lock9View;

/**
 * Shows the pattern lock over the locked app named by the "packageName" extra. The right pattern
 * broadcasts "com.star.applock.applicationpassedtest" with that package (AppLockMonitor listens for
 * it) and closes the lock; the forgot link opens the forgot-password screen instead. Home key and
 * recent apps close the lock too.
 */
public class LockService extends Service {

    public static final String ACTION_PASSED = "com.star.applock.applicationpassedtest";

    private WindowManager windowManager;
    private View lockView;
    private TextView tipView;
    private String packageName;
    private SystemDialogWatcher dialogWatcher;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("packageName") != null) {
            packageName = intent.getStringExtra("packageName");
        }
        if (lockView == null) {
            showLockView();
        }
        ((ImageView) lockView.findViewById(R.id.img_icon_app)).setImageDrawable(PackageUtil.getAppIconByPackage(packageName, this));
        ((TextView) lockView.findViewById(R.id.tv_application_name)).setText(PackageUtil.getAppName(this, packageName));
        tipView.setText(R.string.applock_draw_pattern_to_unlock);
        return START_NOT_STICKY;
    }

    private void showLockView() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        lockView = LayoutInflater.from(this).inflate(R.layout.view_lock_overlay, null);
        tipView = lockView.findViewById(R.id.tv_lock_tip);

        ((Lock9View) lockView.findViewById(R.id.lock_view)).setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                if (password.equals(AppLockPrefs.getInstance(LockService.this).getPassword())) {
                    Intent passed = new Intent(ACTION_PASSED);
                    passed.putExtra("packageName", packageName);
                    sendBroadcast(passed);
                    stopSelf();
                } else {
                    tipView.setText(R.string.applock_wrong_pattern);
                }
            }
        });
        lockView.findViewById(R.id.tv_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent forgot = new Intent(LockService.this, AppLockForgotPasswordActivity.class);
                forgot.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(forgot);
                stopSelf();
            }
        });
        // back leaves the locked app for the home screen
        lockView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.addCategory(Intent.CATEGORY_HOME);
                    home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(home);
                    stopSelf();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, type, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(lockView, params);
        lockView.requestFocus();

        dialogWatcher = new SystemDialogWatcher(this);
        dialogWatcher.setCallback(new SystemDialogWatcher.Callback() {
            @Override
            public void onRecentApps() {
                stopSelf();
            }

            @Override
            public void onHomeKey() {
                stopSelf();
            }
        });
        dialogWatcher.register();
    }

    @Override
    public void onDestroy() {
        if (lockView != null) {
            windowManager.removeView(lockView);
            lockView = null;
            dialogWatcher.unregister();
        }
        super.onDestroy();
    }
}
