/*
 * Tracks device-wide mobile traffic in a single totals entry, updated on a daemon worker thread.
 * Each start() offers a token. The worker takes one token per pass, updates or rebases the totals
 * under lock, and sleeps for the interval. reset() polls a token and clears everything only if one
 * was still waiting. stop() interrupts the worker.
 */
package com.example.trafficlib.monitor.polling;

import android.content.Context;

import com.example.trafficlib.usage.sampler.Sampler;
import com.example.trafficlib.stats2.NetworkTypeHelper;

public class PollingMonitor extends Sampler {

    public static final String TAG = PollingMonitor.class.getSimpleName();

    /**
     * Created once by the first start(). The run loop reads this field, which is set before the
     * thread starts.
     */
    private Thread worker;

    public PollingMonitor(Context context, long interval) {
        super(context, interval);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void start() {
        // Each start() offers a token; the queue holds one, so a second start() before reset() adds
        // none.
        queue.offer(new Object());
        if (worker == null) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!worker.isInterrupted()) {
                        try {
                            // Blocks between passes until start() supplies a token. An interrupt
                            // here ends the thread.
                            queue.take();
                        } catch (InterruptedException e) {
                            break;
                        }
                        synchronized (lock) {
                            // When not on mobile, the totals are rebased instead of updated.
                            boolean mobile = NetworkTypeHelper.getInstance(context).isMobileConnected();
                            // key -1 holds the device-wide totals
                            if (samples.get(-1) == null) {
                                samples.put(-1, totals);
                            }
                            if (mobile) {
                                totals.update(trafficCounter.getMobileRxBytes(), trafficCounter.getMobileTxBytes());
                            } else {
                                totals.resetBaseline();
                            }
                        }
                        // Catches a stop() that came during the locked update before the thread
                        // sleeps.
                        if (worker.isInterrupted()) {
                            break;
                        }
                        try {
                            // Any exception from the sleep, an interrupt included, ends the
                            // thread.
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
    public void reset() {
        super.reset();
        // Kept rather than offered back, so the worker waits for the next start().
        Object token = queue.poll();
        synchronized (lock) {
            if (token != null) {
                totals.reset();
                for (int i = 0; i < samples.size(); i++) {
                    // Also removes the -1 totals entry, which the next pass puts back.
                    samples.clear();
                }
            }
        }
    }

    @Override
    public void stop() {
        // Only sets the interrupt. The worker field stays non-null, so a later start() does not
        // make a new thread.
        if (worker != null) {
            worker.interrupt();
        }
    }
}
