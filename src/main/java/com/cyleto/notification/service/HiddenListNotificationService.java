/*
 * Keeps an ongoing status-bar notification (id 1001) up to date with how many notifications are
 * hidden and the icons of up to eight of their apps. A receiver is registered for as long as the
 * service exists. An NLSCONTROL broadcast rebuilds the notification from scratch and fills it from
 * NotificationStore, and a HIDEALL broadcast cancels it. The manager is assigned only when a
 * broadcast arrives, so nothing is posted until the first NLSCONTROL.
 */
package com.cyleto.notification.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import com.cyleto.notification.NotificationOrganizerActivity;
import com.cyleto.notification.model.NotificationItem;
import com.cyleto.notification.util.NotificationStore;
import com.cyleto.notificationdemo.R;

import java.util.List;

/**
 * 常驻通知，显示被隐藏通知的数量和对应应用的图标。
 */

public class HiddenListNotificationService extends Service {


    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts are handled only while
     * the service exists.
     */
    private HiddenListReceiver receiver;
    private NotificationManager notificationManager;
    /**
     * notification and remoteViews are replaced on every refresh; shownCount records how many
     * icons the last refresh added, capped at eight.
     */
    private Notification notification;    private RemoteViews remoteViews;    private int shownCount=0;




    @Override
    public void onCreate() {
        super.onCreate();
        receiver=new HiddenListReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.cyleto.notificationorganizer.NLSCONTROL");
        intentFilter.addAction("com.cyleto.notificationdemo.HIDEALL");
       registerReceiver(receiver,intentFilter);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY lets the system recreate the service after it is killed, and onCreate then
        // registers the receiver again.
        return START_STICKY;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
    class HiddenListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent==null||intent.getAction()==null||context==null)return;
            String action=intent.getAction();
            // Fetched on every broadcast before either branch runs; refreshNotification returns
            // early while it is still null.
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (action.equals("com.cyleto.notificationorganizer.NLSCONTROL")) {
                refreshNotification();
            }else if(action.equals("com.cyleto.notificationdemo.HIDEALL")){
                // notification stays null until the first refresh has built it, so a HIDEALL that
                // arrives before any NLSCONTROL does nothing.
                if(notification!=null){
                    notificationManager.cancel(1001);
                }
            }

        }
    }

    private void refreshNotification() {
        // Rebuilding first gives fresh RemoteViews each time, so icons from an earlier refresh
        // never pile up in the new views.
        buildNotification();
        if (remoteViews == null || notificationManager == null || notification == null) return;
        List<NotificationItem> records = NotificationStore.getInstance(this).getHiddenNotifications();
        if (records.size() != 0) {
            // The resource is a format string that takes the record count, and its result is
            // rendered as HTML.
            String htmlContent = String.format(getString(R.string.notifi_hide_number), records.size());
            remoteViews.setTextViewText(R.id.count_notify, Html.fromHtml(htmlContent));
            remoteViews.setViewVisibility(R.id.container_noti, View.VISIBLE);
            remoteViews.removeAllViews(R.id.container_noti);
            PackageManager packageManager = getPackageManager();
            // Records are taken in list order; for example, 12 hidden records show 8 icons and 3
            // records show 3.
            shownCount = records.size() > 8 ? 8 : records.size();
            Bitmap bitmap;
            for (int i = 0; i < shownCount; i++) {
                RemoteViews icon = new RemoteViews(getPackageName(), R.layout.notification_item_icon);
                try {
                    Drawable drawable = packageManager.getApplicationIcon(records.get(i).getPackageName());
                    if (drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                    } else {
                        // A drawable that is not already a bitmap is drawn onto a new ARGB bitmap
                        // at its intrinsic size.
                        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                    }
                    if (bitmap != null) {
                        icon.setImageViewBitmap(R.id.img_notify_icon, bitmap);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package can no longer be found, the icon view is still added below,
                    // only without an image.
                    e.printStackTrace();
                }
                remoteViews.addView(R.id.container_noti, icon);
            }
        } else {
            // With no hidden records, the icon row is hidden and the default text is shown.
            remoteViews.setViewVisibility(R.id.container_noti, View.GONE);
            remoteViews.setTextViewText(R.id.count_notify, getString(R.string.notice_hidden));
        }
        // Posting under the same id 1001 replaces the notification shown before.
        notificationManager.notify(1001, notification);
    }


    private void buildNotification() {
        remoteViews = new RemoteViews(this.getPackageName(), R.layout.hidden_notification_view);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notifi_ring)
                .setContent(remoteViews)
                .setPriority(Integer.MAX_VALUE);
        builder.setAutoCancel(false);
        Intent intent = new Intent(this, NotificationOrganizerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1001 with FLAG_UPDATE_CURRENT reuses a single PendingIntent slot and
        // updates it on each rebuild.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        notification = builder.build();
        // The expanded layout reuses the same views, so the expanded form shows the same count and
        // icons.
        notification.bigContentView = remoteViews;
        notification.when = System.currentTimeMillis();
        // Assigning rather than OR-ing leaves FLAG_ONGOING_EVENT as the only flag, which keeps the
        // notification from being swiped away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // Default text; refreshNotification overwrites it when there are hidden records.
        remoteViews.setTextViewText(R.id.count_notify, getString(R.string.notice_hidden));
    }


}
