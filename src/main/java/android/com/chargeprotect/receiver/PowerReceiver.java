/*
 * Tracks charging sessions from power broadcasts and keeps them in shared preferences. On power
 * connected it may first launch PowerActivity if POWER_ON is stored as true. It then resets the
 * five charge keys to -1 and records the start time and battery fraction. On disconnect it stores
 * the end time and fraction and posts a notification whose tap broadcasts to ChargeReceiver; a
 * battery-full status records the elapsed time once per session. A value of -1 in
 * CHARGE_START_TIME means no session is open, and CHARGE_OFF, true by default, gates all session
 * tracking.
 */
package android.com.chargeprotect.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.com.chargeprotect.R;
import android.com.chargeprotect.activity.PowerActivity;
import android.com.chargeprotect.util.SharedPrefsUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

/**
 * 电源连接/断开的监听
 */
public class PowerReceiver extends BroadcastReceiver {
    /**
     * Minimum charge duration in milliseconds before a disconnect produces a report; at 0, only a
     * zero or negative elapsed time is discarded.
     */
    private static final int CHARGE_REPORT_INTERVAL = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The default is false, so PowerActivity is launched only after POWER_ON has been stored
        // as true.
        boolean isPowerOn = SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.POWER_ON, false);

        if (isPowerOn){
            if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)){
                Intent intent1 = new Intent();
                // setFlags replaces any flags; NEW_TASK is needed to start an activity from a
                // receiver context.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra(SharedPrefsUtils.POWER_ON,false);
                intent1.setClass(context, PowerActivity.class);
                context.startActivity(intent1);
            }

        }

            // This part runs whatever POWER_ON holds; CHARGE_OFF defaults to true, so tracking
            // stays on until the key is stored as false.
            boolean isChargeOff = SharedPrefsUtils.getBooleanPreference(context,
                    SharedPrefsUtils.CHARGE_OFF, true);
            if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED) && isChargeOff) {
                // Clears every session key before chargeReport writes fresh start values, so end
                // and full-time values from an earlier session do not carry over into this one.
                SharedPrefsUtils.setLongPreference(context, SharedPrefsUtils.CHARGE_START_TIME,
                        -1L);
                SharedPrefsUtils.setFloatPreference(context, SharedPrefsUtils.CHARGE_START,
                        -1f);
                SharedPrefsUtils.setFloatPreference(context, SharedPrefsUtils.CHARGE_END,
                        -1f);
                SharedPrefsUtils.setLongPreference(context, SharedPrefsUtils.CHARGE_END_TIME,
                        -1L);
                SharedPrefsUtils.setLongPreference(context, SharedPrefsUtils.CHARGE_FULL_TIME,
                        -1L);
                chargeReport(context);
            } else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)
                    && isChargeOff) {
                long start_time = SharedPrefsUtils.getLongPreference(context,
                        SharedPrefsUtils.CHARGE_START_TIME, -1L);
                if (start_time == -1L) {
                    // 未出现过充电，放电不显示通知栏
                    return;
                }
                // 计算时间差
                long time_interval = System.currentTimeMillis() - start_time;
                // Example: a start at 1000 ms and a disconnect at 61000 ms give 60000 > 0, so the
                // end values are recorded and the notification is posted.
                if (time_interval > CHARGE_REPORT_INTERVAL) {
                    setEndTime(context);
                    chargeNotification(context);
                } else {
                    // The session is too short to report: every key goes back to -1, so a later
                    // disconnect returns early and no stale values remain.
                    SharedPrefsUtils.setLongPreference(context, SharedPrefsUtils.CHARGE_START_TIME,
                            -1L);
                    SharedPrefsUtils.setFloatPreference(context, SharedPrefsUtils.CHARGE_START,
                            -1f);
                    SharedPrefsUtils.setFloatPreference(context, SharedPrefsUtils.CHARGE_END,
                            -1f);
                    SharedPrefsUtils.setLongPreference(context, SharedPrefsUtils.CHARGE_END_TIME,
                            -1L);
                    SharedPrefsUtils.setLongPreference(context, SharedPrefsUtils.CHARGE_FULL_TIME,
                            -1L);
                }
            } else if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED) && isChargeOff
                    && intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_FULL) {
                // The first full report of a recorded charge stores the time it took since the start.
                long start_time = SharedPrefsUtils.getLongPreference(context,
                        SharedPrefsUtils.CHARGE_START_TIME, -1L);
                // Example: a start at 1000 ms and a full status at 3601000 ms store 3600000; later
                // full broadcasts find a value other than -1 and leave it unchanged.
                if (start_time != -1L && SharedPrefsUtils.getLongPreference(context,
                        SharedPrefsUtils.CHARGE_FULL_TIME, -1L) == -1L) {
                    SharedPrefsUtils.setLongPreference(context, SharedPrefsUtils.CHARGE_FULL_TIME,
                            System.currentTimeMillis() - start_time);
                }
            }
    }

/**
 * 设置电池结束电量和时间，充电结束时调用
 */
    private void setEndTime(Context context){
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED returns its last
        // broadcast without subscribing, which gives the current level and scale.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.
                ACTION_BATTERY_CHANGED));
        // 获取当前电池的电量（十进制），范围0 /（最大）到scale数字
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        // 获取系统的电池电量（十进制），(level/scale)*100，就是电池的电量百分比
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // 计算电量百分比
        float batteryPct2 = level / (float) scale;
        Log.d("PowerReceiver","batteryPct2:"+batteryPct2);
        // Stores a fraction, not a percentage: level 80 with scale 100 gives 0.8.
        SharedPrefsUtils.setLongPreference(context, SharedPrefsUtils.CHARGE_END_TIME,
                System.currentTimeMillis());
        SharedPrefsUtils.setFloatPreference(context, SharedPrefsUtils.CHARGE_END,
                batteryPct2);
    }
    /**
     * Opens a session by storing the current time and battery fraction. The disconnect and
     * full-status branches later read these start values back.
     */
    private void chargeReport(Context context) {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.
                ACTION_BATTERY_CHANGED));
        // 获取当前电池的电量（十进制），范围0 /（最大）到scale数字
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        // 获取系统的电池电量（十进制），(level/scale)*100，就是电池的电量百分比
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // 计算电量百分比
        float batteryPct1 = level / (float) scale;
        Log.d("PowerReceiver","batteryPct1:"+batteryPct1);
        // CHARGE_START_TIME is now a real timestamp, which is what lets the disconnect and
        // full-status branches act.
        SharedPrefsUtils.setLongPreference(context, SharedPrefsUtils.CHARGE_START_TIME,
                System.currentTimeMillis());
        SharedPrefsUtils.setFloatPreference(context, SharedPrefsUtils.CHARGE_START,
                batteryPct1);
    }


    /**
     * Builds a notification with a custom layout whose tap sends a broadcast with action
     * charge_report to ChargeReceiver.
     */
    private void chargeNotification(Context context) {
        RemoteViews view = new RemoteViews(context.getPackageName(),
                R.layout.notific_power_layout);
        Intent intent = new Intent(context, ChargeReceiver.class);
        intent.setAction("charge_report");
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Auto-cancel removes the notification when it is tapped.
        builder.setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true)
                .setContentIntent(pendingIntent).setContent(view);
        // The fixed id 100 makes each new report replace the previous notification instead of
        // adding another.
        mNotificationManager.notify(100, builder.build());
    }
}
