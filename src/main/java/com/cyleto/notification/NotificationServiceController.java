/*
 * Starts the notification services and keeps the cleaner service's component re-enabled when
 * packages change. start() first refreshes the filter list, then starts NotificationCleanerService
 * and HiddenListNotificationService. If the notification listener is enabled and hide-all is on,
 * it posts a delayed refresh broadcast. It then registers a receiver for package broadcasts and
 * toggles the cleaner component off and on once. The receiver repeats that toggle each time
 * another package reports a change. getInstance() lazily creates one shared controller, though the
 * public constructor can also make separate ones.
 */
package com.cyleto.notification;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;

import com.cyleto.notification.model.AppFilter;
import com.cyleto.notification.model.AppInfo;
import com.cyleto.notification.util.HiddenAppChecker;
import com.cyleto.notification.util.HiddenListPrefs;
import com.cyleto.notification.util.NotificationUtil;
import com.cyleto.notification.service.HiddenListNotificationService;
import com.cyleto.notification.service.NotificationCleanerService;
import com.cyleto.security.security.util.PackageUtil;

import java.util.List;

public class NotificationServiceController
{
    /**
     * Kept for the controller's whole life; it is used to start services, register the receiver,
     * send broadcasts and reach the PackageManager.
     */
    private Context context;
    private Intent cleanerIntent;
    private Intent hiddenListIntent;
    /**
     * Created and registered on each start() call; nothing in this class unregisters it.
     */
    private PackageChangedReceiver receiver;
    private AppFilter whiteListDatabase;

    public static NotificationServiceController getInstance(Context context)
    {
        // Only the context from the first call is kept; contexts passed on later calls are ignored
        // once the instance exists.
        if (instance == null)
        {
            instance = new NotificationServiceController(context);
        }
        return instance;
    }

    private static NotificationServiceController instance = null;

    /**
     * A controller built here is separate from the one getInstance() returns and shares no state
     * with it.
     */
    public NotificationServiceController(Context context)
    {
        this.context = context;
    }

    public void start()
    {
        // The filter is loaded, and seeded on a first run, before either service is started.
        refreshWhiteList();
        //起动通知栏清理服务
        cleanerIntent = new Intent(context, NotificationCleanerService.class);
        context.startService(cleanerIntent);
        //起动通知栏服务
        hiddenListIntent = new Intent(context, HiddenListNotificationService.class);
        context.startService(hiddenListIntent);
        // Both conditions must hold; otherwise no refresh broadcast is sent at startup.
        if (NotificationUtil.isListenerEnabled(context) && HiddenListPrefs.isHideAll(context))
        {
            // new Handler() binds to the calling thread's Looper, so start() must run on a thread
            // that has one, such as the main thread, or the constructor throws.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    sendRefreshBroadcast();
                }
            }, 500);
        }
        receiver = new PackageChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI as their data, and an IntentFilter with no data
        // scheme does not match intents that have data, so this line is needed for the receiver to
        // fire.
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);

        // The off/on toggle runs once here at startup, as well as later from the receiver.
        restartCleanerService();
    }

    /**
     * Always reloads AppFilter. Only on a first run does it add each launcher app that
     * HiddenAppChecker flags, marked hidden. For example, if three launcher apps come back and one
     * is flagged, only that one is added.
     */
    public void refreshWhiteList()
    {
        whiteListDatabase = AppFilter.getInstance(context);
        whiteListDatabase.load();
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        //如果firstRun，把所有被过滤掉的应用给加进去
        if (HiddenListPrefs.isFirstRun(context))
        {
            // A package with several launcher activities appears once per activity, so add() may
            // be called more than once for the same package.
            List<ResolveInfo> mApps = pm.queryIntentActivities(mainIntent, 0);
            for (ResolveInfo nImg : mApps)
            {
                String packageName = nImg.activityInfo.packageName;
                AppInfo info = new AppInfo(PackageUtil.getAppName(context, packageName), packageName, false);
                if (HiddenAppChecker.isHidden(info.getPackageName()))
                {
                    info.setHidden(true);
                    whiteListDatabase.add(info);
                }
            }

            // The flag is cleared only after the loop finishes; if the loop throws, seeding runs
            // again on the next call.
            HiddenListPrefs.setFirstRun(context, false);
        }
    }

    private void sendRefreshBroadcast()
    {
        Intent sendIntent = new Intent();
        // The size extra is always 0 here.
        sendIntent.putExtra("notificationsize", 0);
        sendIntent.setAction("com.cyleto.notificationorganizer.NLSCONTROL");
        context.sendBroadcast(sendIntent);
    }

    private void restartCleanerService()
    {
        // Disabling and then re-enabling leaves the component enabled. DONT_KILL_APP stops the
        // package manager from killing this app's process for either change.
        ComponentName cleanerName = new ComponentName(context, NotificationCleanerService.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(cleanerName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(cleanerName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * An inner class, so it can call the controller's restartCleanerService(). The filter also
     * admits ACTION_PACKAGE_RESTARTED, but the check below lets only the change action through.
     */
    class PackageChangedReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only ACTION_PACKAGE_CHANGED for another package triggers a restart. Any other action,
            // a change to this app's own package, or a null intent or action, is ignored.
            if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)
                    && (intent.getData() == null
                    || !context.getPackageName().equals(intent.getData().getSchemeSpecificPart())))
            {
                restartCleanerService();
            }
        }
    }
}
