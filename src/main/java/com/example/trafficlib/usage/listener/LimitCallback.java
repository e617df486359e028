/*
 * Single-method callback that DataTrafficMonitor calls once stored mobile traffic reaches the
 * configured limit.
 */
package com.example.trafficlib.usage.listener;

public interface LimitCallback {

    void onLimitReached();

}
