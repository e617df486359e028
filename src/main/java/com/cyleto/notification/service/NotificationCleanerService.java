/*
 * A notification listener that hides matching notifications from other apps while hiding is
 * enabled. When a posted notification passes shouldClean, cleanNotifications sweeps every active
 * notification. Each match is recorded in NotificationStore and then cancelled, and two broadcasts
 * announce the change, one of them the NLSCONTROL action that HiddenListNotificationService reacts
 * to. Sweeps also run once after onCreate through the handler and again whenever an
 * "update.hidden.notificationlist" broadcast arrives. On creation the service checks that it is
 * listed as running in its own process, and if not it toggles its component off and on.
 */
package com.cyleto.notification.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.cyleto.notification.model.AppFilter;
import com.cyleto.notification.util.HiddenListPrefs;
import com.cyleto.notification.util.NotificationStore;
import com.cyleto.notification.util.NotificationUtil;

import java.util.List;

/**
 * 核心服务类，负责隐藏并记录符合条件的应用通知。
 */

public class NotificationCleanerService extends NotificationListenerService {
    private AppFilter filter;
    /**
     * Never set to true anywhere in this class, so the app's own notifications are never hidden.
     */
    private boolean includeSelf = false;
    private CleanerUpdateReceiver updateReceiver;

    @Override
    public void onNotificationPosted(final StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        // The preference is read again for each posted notification, so switching it takes effect
        // without restarting the service.
        boolean openNotifi = HiddenListPrefs.isHideEnabled(this);
        // Only the trigger is tested here; the sweep then also collects earlier matching
        // notifications that are still active.
        if (openNotifi && shouldClean(sbn)) {
            cleanNotifications();
        }
    }


    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }


    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }

    private void cleanNotifications() {
        StatusBarNotification[] array = null;
        // Any exception during the sweep is caught below and only logged, so notifications after
        // the failing one stay uncancelled.
        try {
            array = getActiveNotifications();
            if (array != null && array.length != 0) {
                for (StatusBarNotification n : array) {
                    final boolean shouldClean = shouldClean(n);
                    if (shouldClean) {
                        Bundle extras = n.getNotification().extras;
                        // toString cannot hit null here, because shouldClean already rejected
                        // empty or missing titles and texts.
                        String notificationTitle = extras.getCharSequence(Notification.EXTRA_TITLE).toString();
                        String notificationText = extras.getCharSequence(Notification.EXTRA_TEXT).toString();
                        // Each notification is recorded before it is cancelled, so the store holds
                        // it even once it leaves the status bar.
                        NotificationStore.getInstance(NotificationCleanerService.this).addNotification(n.getId(), n.getPackageName(),
                                notificationTitle, notificationText, n.getPostTime());
                        cancelSingle(n);
                    }
                }
                // Both broadcasts are sent after any sweep over a non-empty array, even when
                // nothing matched.
                sendUpdateBroadcast();
                sendBroadcast(new Intent("cyleto.notificationorganizer.update.notificationlist"));
            }
        } catch (Exception e) {
            Log.d("-----------", "Should not be here!!");
            e.printStackTrace();
        }
    }


    private void cancelSingle(StatusBarNotification n) {
        // API 21 and later cancel by key, API 18 to 20 by package, tag and id, and older versions
        // cancel nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            cancelNotification(n.getKey());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            cancelNotification(n.getPackageName(), n.getTag(), n.getId());
        }
    }


    private boolean shouldClean(StatusBarNotification sbn) {
        Bundle extras = sbn.getNotification().extras;
        // The filter is fetched and reloaded on every check, so filter changes apply to the next
        // notification.
        filter = AppFilter.getInstance(this);
        filter.load();
        CharSequence notificationTitle = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence notificationText = extras.getCharSequence(Notification.EXTRA_TEXT);
        // All conditions must hold. For example, a non-ongoing notification from another app that
        // the filter hides, with title "A" and text "B", returns true. The same notification
        // flagged ongoing, or with empty text, returns false.
        return (this.includeSelf || !sbn.getPackageName().equals(getPackageName())) && (sbn.getNotification().flags & Notification.FLAG_ONGOING_EVENT) != Notification.FLAG_ONGOING_EVENT && filter != null && filter.shouldHide(sbn.getPackageName()) && !TextUtils.isEmpty(notificationText) && !TextUtils.isEmpty(notificationTitle);

    }

    /**
     * Created with no looper argument, so it runs on the thread that constructs the service;
     * message 0 triggers a sweep.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cleanNotifications();
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update.hidden.notificationlist");
        updateReceiver = new CleanerUpdateReceiver();
        registerReceiver(updateReceiver, intentFilter);
        // Posting the message rather than calling directly makes the first sweep run after
        // onCreate has returned.
        handler.sendEmptyMessage(0);
        ensureServiceRunning();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Delegating to super returns the listener binder that the system binds to.
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    private void ensureServiceRunning() {
        ComponentName thisComponent = new ComponentName(this, NotificationCleanerService.class);
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        boolean restarted = false;
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                // A match needs both this component and this process's pid.
                if (service.service.equals(thisComponent) && service.pid == android.os.Process.myPid()) {
                    restarted = true;
                }
            }
            // Restarts only when the list was returned and no entry matched.
            if (!restarted) {
                restartComponent();
            }
        }
    }

    private void restartComponent() {
        ComponentName thisComponent = new ComponentName(this, NotificationCleanerService.class);
        PackageManager packageManager = this.getPackageManager();
        // Disabling and then re-enabling toggles the component, and DONT_KILL_APP keeps the app's
        // process alive through both changes.
        packageManager.setComponentEnabledSetting(
                thisComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(
                thisComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
        // Pending sweep messages are removed before the handler is dropped, so no queued sweep
        // runs after destruction.
        handler.removeMessages(0);
        handler = null;
    }



    class CleanerUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;
            String action = intent.getAction();
            // Lets other components ask for a sweep on demand.
            if (action.equals("update.hidden.notificationlist")) {
                cleanNotifications();
            }
        }
    }
    private void sendUpdateBroadcast() {
        if (NotificationUtil.isHiddenListNotificationEnabled(this)) {
            final Intent intent = new Intent();
            // The extra is always 0; the receiver in HiddenListNotificationService reads only the
            // action.
            intent.putExtra("notificationsize", 0);
            intent.setAction("com.cyleto.notificationorganizer.NLSCONTROL");
            sendBroadcast(intent);
        }
    }
}
