/*
 * Repeats a wake-up alarm through AlarmManager and a receiver registered at construction,
 * comparing each firing with the previous scheduling time to report day and month changes. start
 * stores the interval code and callback and sets the first alarm. Each broadcast posts the
 * callback to a background runner and sets the next one-shot alarm, so the chain runs until stop
 * cancels it or the interval yields no time. Each instance takes its own request code for its
 * PendingIntent.
 */
package com.example.trafficlib.stats2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class AlarmTimer {
    private static String ACTION = "mytimerutils.pollreceiver.action";

    private Context context;

    private AlarmManager alarmManager;

    private BroadcastReceiver receiver;

    private PollCallback callback;

    private int requestCode = 1;

    private int interval = 0;

    private boolean started = false;

    private long lastTriggerTime;

    private static int requestCounter = 0;

    private BackgroundTaskRunner backgroundRunner;

    public AlarmTimer(Context context) {
        // The static counter grows with each construction, so the first timer gets request code 2,
        // the second 3, and so on.
        requestCounter++;
        requestCode += requestCounter;

        this.context = context.getApplicationContext();
        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);

        receiver = new PollReceiver();
        // The receiver is registered once here and not tied to start or stop, so a stopped timer
        // can be started again.
        this.context.registerReceiver(receiver, new IntentFilter(ACTION));

        backgroundRunner = new BackgroundTaskRunner();
    }

    /**
     * 启动
     *
     * @param interval 间隔
     * @param callback 监听器
     */
    public void start(int interval, PollCallback callback) {
        // A start while already started is ignored; the new interval and callback are dropped
        // until stop.
        if (!started) {
            this.interval = interval;
            this.callback = callback;
            this.started = true;
            scheduleNext();
        }
    }


    /**
     * 关闭
     */
    public void stop() {
        started = false;
        this.callback = null;
        this.interval = 0;
        lastTriggerTime = 0;
        // cancel finds the alarm through an equal PendingIntent built with the same action and
        // request code.
        alarmManager.cancel(buildPendingIntent());

    }

    private void scheduleNext() {
        final long triggerAt = nextTriggerTime(interval);
        // Interval 0, or an unknown code under 60000, yields 0, so the timer stops itself instead
        // of scheduling.
        if (triggerAt <= 0) {
            this.stop();
        } else {
            // lastTriggerTime records when the alarm was set, and the receiver compares it with
            // the time the alarm fires.
            this.lastTriggerTime = System.currentTimeMillis();
            // set registers a single alarm; the receiver sets the next one after each firing, and
            // RTC_WAKEUP wakes the device.
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, buildPendingIntent());
        }
    }

    /**
     * 下次闹铃触发的时间
     *
     * @param interval 间隔
     * @return millisecond
     */
    public long nextTriggerTime(int interval) {
        // Codes 1, 2 and 3 mean one minute, one hour and the next day's start. Values of 60000 or
        // more are used as a delay in milliseconds.
        long time = 0;
        switch (interval) {
            case 1:
                time = System.currentTimeMillis() + 60000L;
                break;
            case 2:
                time = System.currentTimeMillis() + 3600000L;
                break;
            case 3:
                time = DateUtils.getTomorrowStartMillis();
                break;
            case 0:
                time = 0;
                break;
            default:
                // For example, 90000 fires about 90 seconds from now, while 4 or 59999 return 0.
                if (interval >= 60000) {
                    time = System.currentTimeMillis() + interval;
                }
                break;
        }
        return time;
    }

    private PendingIntent buildPendingIntent() {
        Intent intent = new Intent(ACTION);
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for this request code, so scheduleNext and
        // stop refer to the same alarm.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public class PollReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The posted task keeps the callback captured here even if stop clears the field
            // before the task runs.
            final PollCallback currentCallback = callback;
            if (currentCallback == null) {
                // A broadcast arriving after stop cancels the alarm again, which ends the chain.
                AlarmTimer.this.stop();
            } else {
                final boolean isMonthChanged = DateUtils.isMonthChanged(lastTriggerTime, System.currentTimeMillis());
                // A month change also counts as a day change, so onTick runs for either one, with
                // isMonthChanged telling which.
                final boolean isDayChanged = isMonthChanged
                        || DateUtils.isDayChanged(lastTriggerTime, System.currentTimeMillis());
                backgroundRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDayChanged) {
                            currentCallback.onTick(isMonthChanged);
                        } else {
                            currentCallback.onStop();
                        }
                    }
                }, 0);
                // The next alarm is set right away, before the posted callback runs on the
                // background thread.
                AlarmTimer.this.scheduleNext();
            }
        }
    }

    public interface PollCallback {
        /**
         * 闹铃触发时日期或月份发生变化时调用
         *
         * @param isMonthChanged 是否超出了一个月
         */
        void onTick(boolean isMonthChanged);

        /**
         * 闹铃触发时日期和月份均未变化时调用
         */
        void onStop();

    }
}
