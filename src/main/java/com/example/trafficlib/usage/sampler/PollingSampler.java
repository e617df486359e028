package com.example.trafficlib.usage.sampler;

import android.content.Context;

import com.example.trafficlib.usage.service.TrafficCounter;
import com.example.trafficlib.stats2.NetworkTypeHelper;

/**
 * <p>Sampler that takes samples on a background thread looping at a
 * pre-defined interval while wifi is connected.</p>
 *
 */
public class PollingSampler extends Sampler {
    /**
     * Tag to use for debugging and identification purposes.
     */
    public static final String TAG = PollingSampler.class.getSimpleName();

    /**
     * Thread by which processing data retrieval and sample construction
     * will occur.
     */
    private Thread worker;

    /**
     * UIDs read during the last pass.
     */
    private int[] uids;

    /**
     * Standard constructor that sets up common instance fields for use
     * by children of this class.
     *
     * @param context
     *            Context by which system resources can be accessed.
     *
     * @param intervalMs
     *            Duration between each sample in milliseconds.
     */
    public PollingSampler(final Context context, final long intervalMs) {
        super(context, intervalMs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return(PollingSampler.TAG);
    }

    /**
     * <p>Creates a background thread that produces samples whenever a
     * request is queued.</p>
     */
    @Override
    public void start() {
        // Each call queues a request; a full queue drops the extra offer and the worker still runs
        // one pass.
        this.queue.offer(new Object());

        // Only the first call after construction or stop() creates the worker; later calls just queue a request.
        if(worker == null) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    while(true) {
                        if(Thread.currentThread().isInterrupted()) {
                            break;
                        }

                        try {
                            // wait until sampling is requested
                            queue.take();
                        } catch(InterruptedException e) {
                            return;
                        }

                        synchronized(lock) {
                            // skip the per-uid counters when no uids are available
                            uids = uidReader.readUids(uids);

                            // An empty or null UID list skips the per-uid counters for this pass
                            // only; the totals still update.
                            if(uids == null || uids.length == 0) {
                                uids = new int[0];
                            }

                            boolean connected = NetworkTypeHelper.getInstance(context).isWifiConnected();
                            TrafficCounter total = samples.get(-1);

                            if(total == null) {
                                samples.put(-1, totals);
                            }

                            // device-wide totals
                            if(connected) {
                                totals.update(trafficCounter.getWifiRxBytes(), trafficCounter.getWifiTxBytes());
                            }
                            else {
                                totals.resetBaseline();
                            }

                            for(int uid : uids) {
                                // Negative UIDs are skipped so they cannot overwrite the totals
                                // entry at -1.
                                if(uid < 0) {
                                    continue;
                                }

                                TrafficCounter counter = samples.get(uid);

                                if(counter == null) {
                                    counter = new TrafficCounter(uid);
                                    samples.put(uid, counter);
                                }

                                if(!connected) {
                                    counter.resetBaseline();
                                }
                                else {
                                    counter.update(trafficCounter.getUidRxBytes(uid), trafficCounter.getUidTxBytes(uid));
                                }
                            }
                        }

                        if(Thread.currentThread().isInterrupted()) {
                            break;
                        }

                        try {
                            Thread.sleep(intervalMs);
                        } catch(InterruptedException e) {
                            break;
                        }
                    }
                }
            });

            worker.setDaemon(true);
            worker.start();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset() {
        super.reset();

        // Only a still-pending request triggers the clear; once the worker has taken it, reset
        // leaves the data as is.
        Object o = this.queue.poll();

        synchronized (this.lock) {
            if (o != null) {
                this.totals.reset();
                for (int i = 0; i < this.samples.size(); i++) {
                    this.samples.clear();
                }
            }
        }
    }

    /**
     * <p>Interrupt the background thread.</p>
     */
    @Override
    public void stop() {
        if(this.worker != null) {
            this.worker.interrupt();
            this.worker = null;
        }
    }
}
