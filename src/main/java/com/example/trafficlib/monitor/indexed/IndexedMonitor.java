/*
 * Samples mobile traffic for the whole device and for each uid that uidReader returns, on a
 * background daemon thread. start() puts a token in the shared queue and, on the first call only,
 * starts the worker. For each token it takes, the worker updates the counters in samples under
 * lock, then sleeps for the interval. prepare() and reset() each poll for a token first, so they
 * act only when a start() token is still waiting that the worker has not yet consumed. stop()
 * interrupts the worker.
 */
package com.example.trafficlib.monitor.indexed;

import android.content.Context;

import com.example.trafficlib.usage.service.TrafficCounter;
import com.example.trafficlib.usage.sampler.Sampler;
import com.example.trafficlib.stats2.NetworkTypeHelper;

public class IndexedMonitor extends Sampler {

    public static final String TAG = IndexedMonitor.class.getSimpleName();
    /**
     * Created by the first start() and never replaced. The thread reads this field to check for
     * interrupts, which works because the field is assigned before worker.start() runs.
     */
    private Thread worker;
    /**
     * The uid list from the last pass, handed back to readUids on the next pass.
     */
    private int[] indices;

    public IndexedMonitor(Context context, int interval) {
        super(context, interval);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void start() {
        // A token is offered on every call, even when the worker already exists, and each token
        // lets the worker run one pass.
        queue.offer(new Object());
        if (worker == null) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!worker.isInterrupted()) {
                        try {
                            // Blocks until start() offers a token. An interrupt while waiting ends
                            // the thread.
                            queue.take();
                        } catch (InterruptedException e) {
                            break;
                        }
                        synchronized (lock) {
                            indices = uidReader.readUids(indices);
                            // An empty or missing uid list skips the per-uid counters for this
                            // pass only; the totals still update.
                            if (indices == null || indices.length == 0) {
                                indices = new int[0];
                            }
                            // Read once per pass, so the totals and every uid counter in this pass
                            // take the same branch.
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
                            for (int uid : indices) {
                                // Skipping negative uids also stops the -1 totals entry from being
                                // looked up and updated with per-uid bytes.
                                if (uid < 0) {
                                    continue;
                                }
                                TrafficCounter counter = samples.get(uid);
                                // The first time a uid is seen, a counter is created for it. The
                                // counter stays in samples until reset() clears them all.
                                if (counter == null) {
                                    counter = new TrafficCounter(uid);
                                    samples.put(uid, counter);
                                }
                                if (mobile) {
                                    counter.update(trafficCounter.getUidRxBytes(uid), trafficCounter.getUidTxBytes(uid));
                                } else {
                                    counter.resetBaseline();
                                }
                            }
                        }
                        // Checked again after the locked work, so a stop() that arrived during the
                        // pass ends the loop before it sleeps.
                        if (worker.isInterrupted()) {
                            break;
                        }
                        try {
                            // After the sleep, the loop goes back to waiting for a token. An
                            // interrupt or any other exception here ends the thread.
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
    public void prepare() {
        super.prepare();
        // Rebasing every counter means the next pass counts from this point; the token goes back,
        // so the reset() that follows still finds it and clears.
        Object token = queue.poll();
        synchronized (lock) {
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
        // The token is taken and not put back, so the worker blocks at take() until the next
        // start().
        Object token = queue.poll();
        synchronized (lock) {
            if (token != null) {
                totals.reset();
                for (int i = 0; i < samples.size(); i++) {
                    // Removes every entry, including the -1 totals entry, which the next pass adds
                    // back.
                    samples.clear();
                }
            }
        }
    }

    @Override
    public void stop() {
        if (worker != null) {
            // Only sets the interrupt. The thread ends at its next check, or at once if it is
            // waiting in take() or sleep(). The worker field stays set, so a later start() does
            // not create a new thread.
            worker.interrupt();
        }
    }
}
