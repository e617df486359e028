/*
 * Posts auto-cancelling notifications with the app's small icon, a large icon decoded from a
 * resource id, a title, text and a ticker. Both methods build the same notification. The first
 * accepts a null target Intent and then posts a notification with no tap action, while the second
 * always attaches a tap action.
 */
package com.cyleto.security.security.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.cyleto.security.R;

public class NotificationUtil {

    public static void showNotification(Context context, int notifyId, int largeIcon, String tickerText,
                                        String title, String information, Intent toIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_small_notificiation)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon))
                .setContentTitle(title) //设置的内容
                .setContentText(information).setTicker(tickerText);
        PendingIntent pendingIntent = null;
        if(toIntent != null) {
            // Using notifyId as the request code keeps one PendingIntent per notification id.
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with
            // those of toIntent.
            pendingIntent = PendingIntent.getActivity(context, notifyId, toIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }
        builder.setAutoCancel(true);// 点击后自动删除这条通知
        builder.setOnlyAlertOnce(true);// 仅仅第一次发送时通知用户

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same notifyId replaces the notification already shown.
        // setOnlyAlertOnce keeps such updates from alerting the user again.
        manager.notify(notifyId, builder.build());
    }

    public static void showNotificationWithIntent(Context context, int notifyId, int largeIcon, String tickerText, String title,
                                                  String information, Intent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_small_notificiation)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon))
                .setContentTitle(title) //设置的内容
                .setContentText(information).setTicker(tickerText);
        // The intent is required here; only showNotification handles the null case.
        PendingIntent pI = PendingIntent.getActivity(context, notifyId, pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pI);
        builder.setAutoCancel(true);// 点击后自动删除这条通知
        builder.setOnlyAlertOnce(true);// 仅仅第一次发送时通知用户

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notifyId, builder.build());
    }

}
