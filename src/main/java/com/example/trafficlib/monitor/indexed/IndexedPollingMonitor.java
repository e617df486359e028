/*
 * Samples Wi-Fi traffic for the device and for each uid from uidReader, using one daemon worker
 * thread. Each start() adds a token to the queue; the worker takes one token per pass, updates the
 * counters in samples while holding lock, and sleeps for intervalMs. prepare() rebases and reset()
 * clears, but each does so only when it can poll a token the worker has not consumed. stop()
 * interrupts the thread.
 */
package com.example.trafficlib.monitor.indexed;

import android.content.Context;

import com.example.trafficlib.usage.service.TrafficCounter;
import com.example.trafficlib.usage.sampler.Sampler;
import com.example.trafficlib.stats2.NetworkTypeHelper;

public class IndexedPollingMonitor extends Sampler {

    public static final String TAG = IndexedPollingMonitor.class.getSimpleName();
    /**
     * Set by the first start() before the thread begins, because run() reads it to test for
     * interruption.
     */
    private Thread worker;
    /**
     * Reused between passes as the argument to readUids. It is never null after the first pass.
     */
    private int[] indices;

    public IndexedPollingMonitor(Context context, int interval) {
        super(context, interval);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void start() {
        // Offered even when the worker is already running; the worker needs one token for each
        // pass it makes.
        queue.offer(new Object());
        if (worker == null) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!worker.isInterrupted()) {
                        try {
                            // The worker waits here between passes until a token arrives. Being
                            // interrupted while waiting exits the loop.
                            queue.take();
                        } catch (InterruptedException e) {
                            break;
                        }
                        synchronized (lock) {
                            indices = uidReader.readUids(indices);
                            // An empty read skips the per-uid counters for this pass only; the
                            // totals still update.
                            if (indices == null || indices.length == 0) {
                                indices = new int[0];
                            }
                            // The Wi-Fi state is fetched once, so the totals and every uid in this
                            // pass agree on whether to update or rebase.
                            boolean wifi = NetworkTypeHelper.getInstance(context).isWifiConnected();
                            // key -1 holds the device-wide totals
                            if (samples.get(-1) == null) {
                                samples.put(-1, totals);
                            }
                            if (wifi) {
                                totals.update(trafficCounter.getWifiRxBytes(), trafficCounter.getWifiTxBytes());
                            } else {
                                totals.resetBaseline();
                            }
                            for (int uid : indices) {
                                // Negative uids are skipped, which keeps the -1 totals entry from
                                // receiving per-uid byte counts.
                                if (uid < 0) {
                                    continue;
                                }
                                TrafficCounter counter = samples.get(uid);
                                // A counter is made on a uid's first appearance and kept until
                                // reset().
                                if (counter == null) {
                                    counter = new TrafficCounter(uid);
                                    samples.put(uid, counter);
                                }
                                if (wifi) {
                                    counter.update(trafficCounter.getUidRxBytes(uid), trafficCounter.getUidTxBytes(uid));
                                } else {
                                    counter.resetBaseline();
                                }
                            }
                        }
                        // Lets a stop() that came during the locked pass end the loop without
                        // starting another sleep.
                        if (worker.isInterrupted()) {
                            break;
                        }
                        try {
                            // Only an InterruptedException can leave here, and it ends the thread.
                            Thread.sleep(intervalMs);
                        } catch (InterruptedException e) {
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
    public void prepare() {
        super.prepare();
        // Rebases every counter while holding the start token, then puts it back, so the reset()
        // that follows still finds it and clears.
        Object token = queue.poll();
        synchronized (lock) {
            // When no token is waiting, the worker has already consumed it, and nothing is
            // rebased.
            if (token != null) {
                for (int i = 0; i < samples.size(); i++) {
                    samples.valueAt(i).resetBaseline();
                }
                queue.offer(token);
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        // This token is not offered back, so the worker stays blocked until start() is called
        // again.
        Object token = queue.poll();
        synchronized (lock) {
            if (token != null) {
                totals.reset();
                for (int i = 0; i < samples.size(); i++) {
                    // Removes the -1 totals entry along with every uid counter. The worker re-adds
                    // totals on its next pass.
                    samples.clear();
                }
            }
        }
    }

    @Override
    public void stop() {
        if (worker != null) {
            // The interrupt ends the loop at take(), at sleep(), or at one of the isInterrupted()
            // checks. Because worker is not cleared, a later start() reuses this field instead of
            // building a new thread.
            worker.interrupt();
        }
    }
}
