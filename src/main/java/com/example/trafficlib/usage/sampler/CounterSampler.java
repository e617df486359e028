package com.example.trafficlib.usage.sampler;

import android.content.Context;

import com.example.trafficlib.stats2.NetworkStatsReader;

/**
 * <p>Abstract class that contains a network counter whose readings
 * will be retrieved by its child classes to produce samples.</p>
 *
 */
public abstract class CounterSampler extends Sampler {

    /**
     * Utility class for obtaining traffic stats.
     */
    protected final NetworkStatsReader counters;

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
    protected CounterSampler(final Context context, final long intervalMs) {
        super(context, intervalMs);
        // Uses this.context, which the superclass has already set to the application context.
        this.counters = NetworkStatsReader.getInstance(this.context);
    }
}
