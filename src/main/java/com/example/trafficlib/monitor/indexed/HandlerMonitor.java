package com.example.trafficlib.monitor.indexed;

import android.annotation.TargetApi;
import android.content.Context;

import com.example.trafficlib.usage.permission.PermissionUtils;
import com.example.trafficlib.usage.sampler.CounterSampler;
import com.example.trafficlib.stats2.BackgroundTaskRunner;

/**
 * Posts one-shot updates to a background runner using usage-stats queries rather than a polling
 * loop.
 */
@TargetApi(23)
public class HandlerMonitor extends CounterSampler {

    public static final String TAG = HandlerMonitor.class.getSimpleName();
    private BackgroundTaskRunner handler;
    private boolean started = false;

    public HandlerMonitor(Context context, int interval) {
        super(context, interval);
        this.handler = new BackgroundTaskRunner();
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void start() {
        // started guards against posting duplicate updates; reset() clears it.
        if (!started) {
            started = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        // Runs on the runner's thread, so the lock orders it against reset() on
                        // the caller's thread.
                        update();
                    }
                }
            }, 0L);
        }
    }

    private void update() {
        // Without both permissions the per-uid stats are skipped, but the totals are still
        // updated.
        if (PermissionUtils.hasUsageStatsPermission(context)
            && PermissionUtils.hasPhoneStatePermission(context)) {
            // network type 0: mobile
            counters.collectTraffic(samples, 0, false);
        }
        // key -1 holds the device-wide totals
        if (samples.get(-1) == null) {
            samples.put(-1, totals);
        }
        totals.update(counters.getMobileRxBytes(), counters.getMobileTxBytes());
    }

    @Override
    public void prepare() {
        super.prepare();
        // A final update is taken before rebasing, on the caller's thread, so traffic up to this
        // point is in the samples the caller reads next rather than lost.
        if (started) {
            synchronized (lock) {
                update();
                for (int i = 0; i < samples.size(); i++) {
                    samples.valueAt(i).resetBaseline();
                }
            }
            // started stays set, so the reset() that follows clears these samples and the next
            // start() counts from zero.
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Does nothing unless start() ran since the last reset().
        if (started) {
            synchronized (lock) {
                totals.reset();
                for (int i = 0; i < samples.size(); i++) {
                    samples.clear();
                }
                started = false;
            }
        }
    }

    @Override
    public void stop() {
        // Shuts the runner down; whether a later start() can still post is decided by
        // BackgroundTaskRunner.
        handler.shutdown();
    }
}
