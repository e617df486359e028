package com.example.trafficlib.monitor.indexed;

import android.annotation.TargetApi;
import android.content.Context;

import com.example.trafficlib.usage.permission.PermissionUtils;
import com.example.trafficlib.usage.sampler.CounterSampler;
import com.example.trafficlib.stats2.BackgroundTaskRunner;

/**
 * Wifi counterpart of HandlerMonitor, collecting per-uid stats for network type 1.
 */
@TargetApi(23)
public class SecondaryHandlerMonitor extends CounterSampler {

    public static final String TAG = SecondaryHandlerMonitor.class.getSimpleName();
    private BackgroundTaskRunner handler;
    private boolean started = false;

    public SecondaryHandlerMonitor(Context context, int interval) {
        super(context, interval);
        this.handler = new BackgroundTaskRunner();
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void start() {
        // Repeated start() calls post only one update until reset() clears the flag.
        if (!started) {
            started = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        update();
                    }
                }
            }, 0L);
        }
    }

    private void update() {
        // Both permissions are needed for per-uid collection; the device totals update regardless.
        if (PermissionUtils.hasUsageStatsPermission(context)
                && PermissionUtils.hasPhoneStatePermission(context)) {
            // network type 1: wifi
            counters.collectTraffic(samples, 1, false);
        }
        // key -1 holds the device-wide totals
        if (samples.get(-1) == null) {
            samples.put(-1, totals);
        }
        // Totals track wifi counters only, matching the network type passed above.
        totals.update(counters.getWifiRxBytes(), counters.getWifiTxBytes());
    }

    @Override
    public void prepare() {
        super.prepare();
        // Takes a last update before rebasing, on the caller's thread so the samples hold it when
        // the caller reads them next; the next interval starts at zero.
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
        // Clears state only after a start(); the lock keeps this from interleaving with a posted
        // update.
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
        // Stops the runner; any update still queued may or may not run, depending on
        // BackgroundTaskRunner.
        handler.shutdown();
    }
}
