package com.cyleto.security;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.com.chargeprotect.ChargeProtect;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.Utils;
import com.example.trafficlib.usage.TrafficMonitor;
import com.example.trafficlib.usage.listener.LimitCallback;
import com.google.android.gms.ads.MobileAds;
import com.elravo.toollib.accessibility.AllInOneAccessibilityService;
import com.cyleto.notification.NotificationServiceController;
import com.cyleto.security.applock.manager.AppLockMonitor;
import com.cyleto.security.security.util.AppLockPrefs;
import com.cyleto.security.security.util.SettingsPrefs;
import com.cyleto.security.security.util.ShortcutHelper;
import com.cyleto.security.trafficstat.recevier.NotificReceiver;
import com.cyleto.security.trafficstat.recevier.ScreenThievesListener;
import com.daldarel.adhub.AdManager;
import com.daldarel.marketstats.EmailCollector;

/**
 * Application subclass for the app. The static instance is assigned in onCreate, so getInstance
 * returns null until onCreate has run.
 */
public class AppContext extends MultiDexApplication {
    private static AppContext instance;

    /**
     * Returns null before onCreate has set the instance.
     */
    public static AppContext getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        Utils.init(this);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        instance = this;
        new ShortcutHelper(this).addShortcutIfMissing();
        AppLockPrefs.getInstance(this);
        // Reads the stored app-rater open count and writes it back plus one, so each process start
        // adds exactly one.
        int timesOpened = AppLockPrefs.getTimesOpenAppRater() + 1;
        AppLockPrefs.getInstance(this);
        AppLockPrefs.setTimesOpenAppRater(this, timesOpened);
        AppLockPrefs.getInstance(this);
        // Reset to false on every process start.
        AppLockPrefs.setDoHomeAction(false);
        // the app lock hears each new foreground package from the accessibility service
        final AppLockMonitor appLockMonitor = new AppLockMonitor(this);
        AllInOneAccessibilityService.setTopPackageListener(appLockMonitor::onMessage);

        // The notification service controller is started only on API levels above 19.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT) {
            NotificationServiceController.getInstance(this).start();
        }
        ChargeProtect.getApplication(this).iniData();
        TrafficMonitor.getInstance(this).start();
        TrafficMonitor.getInstance(this).addScreenListener(new ScreenThievesListener(this));

        TrafficMonitor.getInstance(this).addListener(new LimitCallback() {
            @Override
            public void onLimitReached() {
                // when NOTIFICATION_TRAFFIC is set, show the notification at most once an hour
                if(SettingsPrefs.getBooleanPref(getApplicationContext(), "NOTIFICATION_TRAFFIC",false)){
                    // Shown only when more than an hour (3,600,000 ms) has passed since the stored
                    // time. With no stored time, the default is the current time, so the
                    // difference is about 0 and nothing is shown.
                    if (System.currentTimeMillis() - SettingsPrefs.getLongPref(getApplicationContext(), "NOTIFICATION_ONEDAY",System.currentTimeMillis()) > DateUtils.HOUR_IN_MILLIS)
                    {
                        showNotification();
                        // The timestamp is written after showing, so the next one-hour window
                        // counts from this notification.
                        SettingsPrefs.putLongPref(getApplicationContext(), "NOTIFICATION_ONEDAY",System.currentTimeMillis());
                    }
                }else{
                    // With the setting off, every limit callback shows the notification.
                    showNotification();
                }
            }
        });
        AdManager.builder(this).setConfigUrl("http://adx.adhub.example/apidomain/apiStaticUrl/Maxsecurity").init();
        EmailCollector.init(this);

    }
    /**
     * Builds the traffic-limit notification from the custom notific_layout view. A tap broadcasts
     * "notification_clicked" to NotificReceiver.
     */
    private void showNotification() {
        RemoteViews mRemoteViews = new RemoteViews(getPackageName(),R.layout.notific_layout);
        Intent notificationIntent = new Intent(this,NotificReceiver.class);
        notificationIntent.setAction("notification_clicked");
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once. Request code 0 is the same on
        // every call.
        PendingIntent intent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder;
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setContentIntent(intent)
                .setContent(mRemoteViews);

        // The fixed id 200 means a repeat call replaces the shown notification rather than adding
        // another.
        notificationManager.notify(200, notificationBuilder.build());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
