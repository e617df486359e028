/*
 * Tracks device-wide mobile traffic in a single totals entry, reading byte counts from the
 * inherited counters object on a daemon worker thread. start() offers a token and, the first time
 * only, starts the worker. The worker takes one token per pass, updates the totals under lock if
 * mobile is connected or rebases them if not, and then sleeps for the interval. reset() clears the
 * totals and samples only when it can poll a token the worker has not yet taken.
 */
package com.example.trafficlib.monitor.polling;

import android.annotation.TargetApi;
import android.content.Context;

import com.example.trafficlib.usage.sampler.CounterSampler;
import com.example.trafficlib.stats2.NetworkTypeHelper;

@TargetApi(23)
public class TimedPollingMonitor extends CounterSampler {

    public static final String TAG = TimedPollingMonitor.class.getSimpleName();
    private boolean running = false;
    /**
     * Assigned before the thread starts, because run() uses it to test for interruption.
     */
    private Thread worker;

    public TimedPollingMonitor(Context context, long interval) {
        super(context, interval);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void start() {
        // The queue holds one token, so repeated start() calls leave one for reset() to remove.
        queue.offer(new Object());
        if (worker == null) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!worker.isInterrupted()) {
                        try {
                            // The thread waits here until a token arrives. An interrupt while
                            // waiting ends it.
                            queue.take();
                        } catch (InterruptedException e) {
                            break;
                        }
                        synchronized (lock) {
                            // The connection state is read under lock, so whether the totals are
                            // updated or rebased matches this moment.
                            boolean mobile = NetworkTypeHelper.getInstance(context).isMobileConnected();
                            // key -1 holds the device-wide totals
                            if (samples.get(-1) == null) {
                                samples.put(-1, totals);
                            }
                            if (mobile) {
                                // The bytes come from counters, not trafficCounter.
                                totals.update(counters.getMobileRxBytes(), counters.getMobileTxBytes());
                            } else {
                                totals.resetBaseline();
                            }
                        }
                        // Ends the loop if the thread was interrupted during the locked update.
                        if (worker.isInterrupted()) {
                            break;
                        }
                        try {
                            // Any exception while sleeping ends the thread, not just an interrupt.
                            Thread.sleep(intervalMs);
                        } catch (Exception e) {
                            break;
                        }
                    }
                }
            });
            worker.setDaemon(true);
            worker.start();
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void reset() {
        super.reset();
        // The token is removed and not returned, so the worker blocks until the next start().
        Object token = queue.poll();
        synchronized (lock) {
            if (token != null) {
                totals.reset();
                for (int i = 0; i < samples.size(); i++) {
                    // This also drops the -1 totals entry, which the worker adds back on its next
                    // pass.
                    samples.clear();
                }
            }
        }
    }
}
