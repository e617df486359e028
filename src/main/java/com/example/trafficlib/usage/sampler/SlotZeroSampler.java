package com.example.trafficlib.usage.sampler;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.SparseArray;

import com.example.trafficlib.usage.service.BaselineTrafficCounter;
import com.example.trafficlib.usage.service.TrafficCounter;

/**
 * <p>Sampler that reads its samples from the network counters on demand,
 * using slot 0.</p>
 *
 */
@TargetApi(23)
public class SlotZeroSampler extends CounterSampler {
    /**
     * <p>Name of this sampler.</p>
     */
    public static final String TAG = SlotZeroSampler.class.getSimpleName();

    /**
     * Whether sampling is enabled.
     */
    private boolean enabled;

    /**
     * Standard constructor that sets up common instance fields for use
     * by children of this class.
     *
     * @param context
     *         Context by which system resources can be accessed.
     *
     * @param intervalMs
     *         Duration between each sample in milliseconds.
     */
    public SlotZeroSampler(final Context context, final long intervalMs) {
        super(context, intervalMs);
        // Replaces the superclass counter for totals with a baseline counter, keeping key -1.
        this.totals = new BaselineTrafficCounter(-1);
        this.enabled = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return(SlotZeroSampler.TAG);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start() {
        // Sampling happens lazily in getSamples; start only enables it.
        this.enabled = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop() {
        // nothing to stop
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SparseArray<TrafficCounter> getSamples() {
        SparseArray<TrafficCounter> clone = null;

        // Returns null while disabled, so callers must handle a null result.
        if (!this.enabled) {
            // not enabled; no samples
        }
        else {
            synchronized(this.lock) {
                TrafficCounter total = samples.get(-1);
                if(total == null) {
                    samples.put(-1, totals);
                }

                // device-wide totals first
                totals.update(
                        counters.getMobileRxBytes(),
                        counters.getMobileTxBytes()
                );

                // Per-app counts for slot 0 are gathered into the same array after the totals,
                // then cloned under the lock.
                counters.collectTraffic(this.samples, 0, true);

                clone = this.samples.clone();
            }
        }

        return(clone);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset() {
        super.reset();

        synchronized(this.lock) {
            // Disables and clears only if enabled, so a second reset does nothing.
            if (this.enabled) {
                this.enabled = false;
                this.totals.reset();
                this.samples.clear();
            }
        }
    }
}
