/*
 * Per-uid byte counter that turns cumulative readings into running totals. Samplers hand these
 * counters out in their sample maps, keyed by uid.
 */
package com.example.trafficlib.usage.service;

/**
 * When a new sample is added this counter determines the delta and adds it to the running aggregate.
 */
public class TrafficCounter implements Cloneable {

    public final int uid;

    protected long rxBytes;
    protected long txBytes;
    protected long lastRxBytes;
    protected long lastTxBytes;

    public TrafficCounter(int uid) {
        this.uid = uid;
    }

    /**
     * A zero last value for both rx and tx marks an unset baseline: such a reading only becomes
     * the new baseline. Example: with a last value of 1000, a reading of 1500 adds 500; a later
     * reading of 800 adds 0 and becomes the new baseline.
     */
    public void update(long rxBytes, long txBytes) {
        // Update tx and rx
        if (!(this.lastRxBytes == 0 && lastTxBytes == 0)) {
            long rxDelta = rxBytes - this.lastRxBytes;
            // Clamp negative deltas to zero
            if (rxDelta < 0) rxDelta = 0;
            this.rxBytes += rxDelta;
            long txDelta = txBytes - this.lastTxBytes;
            if (txDelta < 0) txDelta = 0;
            this.txBytes += txDelta;
        }
        this.lastRxBytes = rxBytes;
        this.lastTxBytes = txBytes;
    }

    public long getRxBytes() {
        return rxBytes;
    }

    public long getTxBytes() {
        return txBytes;
    }

    /**
     * Keeps the totals but makes the next update only set a new baseline.
     */
    public void resetBaseline() {
        this.lastTxBytes = 0;
        this.lastRxBytes = 0;
    }

    public void reset() {
        this.lastTxBytes = 0;
        this.lastRxBytes = 0;
        this.txBytes = 0;
        this.rxBytes = 0;
    }

    /**
     * Shallow copy via Object.clone; returns null if cloning throws.
     */
    @Override
    public Object clone() {
        TrafficCounter clone = null;
        try {
            clone = (TrafficCounter) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

}
