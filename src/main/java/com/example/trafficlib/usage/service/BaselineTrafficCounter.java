package com.example.trafficlib.usage.service;

/**
 * A traffic counter that stores the latest values directly instead of accumulating deltas.
 */
public class BaselineTrafficCounter extends TrafficCounter {

    public BaselineTrafficCounter(int uid) {
        super(uid);
    }

    /**
     * Each update overwrites the totals, so values are absolute rather than summed.
     */
    @Override
    public void update(long rxBytes, long txBytes) {
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
    }

}
