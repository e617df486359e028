/*
 * Runs tasks on a private HandlerThread: single delayed posts, plus one repeating task per runner
 * that reposts itself after each run. The volatile flags stopped and running are read across the
 * calling threads and the handler thread. cancel drops queued work and ends the repeat, while
 * shutdown also quits the looper, after which posts no longer run.
 */
package com.example.trafficlib.stats2;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundTaskRunner {

    private static int instanceCount = 0;

    private Handler handler;

    private volatile boolean stopped = false;

    private volatile boolean running = false;

    public BackgroundTaskRunner() {
        // The static counter numbers the thread names, e.g. AsyncHandler1 and then AsyncHandler2.
        instanceCount++;

        HandlerThread threadReceiverThread = new HandlerThread("AsyncHandler" + instanceCount);
        threadReceiverThread.start();
        handler = new Handler(threadReceiverThread.getLooper());
    }


    /**
     * @param runnable 可运行的任务
     */
    public void post(Runnable runnable, long delay) {

        if (runnable != null) {
            // Once stopped, reposts of a repeating task are dropped, which ends its loop; plain
            // tasks are still posted.
            if (runnable instanceof RepeatingTask && stopped) {
                return;
            } else {
                if (delay < 0) {
                    delay = 0;
                }
                handler.postDelayed(runnable, delay);
            }
        }
    }

    /**
     * 执行间隔任务
     */
    public void schedulePeriodic(Runnable task, long delay, long interval) {

        if (task != null) {
            // While a repeating task is active, further calls are ignored; cancel clears running
            // so a new one can start.
            if (running) {
                return;
            }

            stopped = false;
            running = true;

            long time = delay < 0 ? 0 : delay;
            RepeatingTask repeatingTask = new RepeatingTask(task, interval);

            post(repeatingTask, time);
        }
    }

    /**
     * 从执行队列中移除所有的任务
     * 注意：当前正在执行的任务并没有从队列中移除
     */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        stopped = true;
        running = false;
    }

    public void shutdown() {
        cancel();
        handler.getLooper().quit();
    }

    private class RepeatingTask implements Runnable {
        private final Runnable task;
        private final long interval;

        RepeatingTask(Runnable task, long interval) {
            this.task = task;
            this.interval = interval;
        }

        @Override
        public void run() {
            // The stopped check catches a run that was already dequeued when cancel ran.
            if (!stopped && task != null) {
                task.run();
                // The next run is posted after this one ends, so starts are spaced interval plus
                // run time apart, e.g. a 2000 ms interval and a 300 ms task give about 2300 ms.
                post(this, interval);
            }
        }
    }
}
