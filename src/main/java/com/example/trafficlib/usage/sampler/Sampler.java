package com.example.trafficlib.usage.sampler;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.example.trafficlib.usage.service.TrafficCounter;
import com.example.trafficlib.stats2.BoundedBlockingQueue;
import com.example.trafficlib.stats2.SystemPropertyReader;
import com.example.trafficlib.stats2.TrafficPaths;

/**
 * <p>Abstract class for collecting samples.</p>
 */
public abstract class Sampler {

    /**
     * Context by which OS level services can be accessed.
     */
    protected final Context context;

    /**
     * Duration between each sample in milliseconds.
     */
    protected final long intervalMs;


    /**
     * Queue holding at most one pending sampling request.
     */
    protected final BoundedBlockingQueue<Object> queue;

    /**
     * Supplies the UIDs to sample.
     */
    protected final SystemPropertyReader uidReader;

    /**
     * Source of the traffic byte counts.
     */
    protected final com.example.trafficlib.stats2.TrafficCounter trafficCounter;

    /**
     * Shared {@link TrafficPaths} instance.
     */
    protected final TrafficPaths stateMonitor;

    /**
     * Thread safety mechanism.
     */
    protected final Object lock = new Object();

    /**
     * The collection of samples whose data
     * is shared among clients of this sampler.
     */
    protected final SparseArray<TrafficCounter> samples;

    /**
     * Telephony service of this device.
     */
    protected final TelephonyManager telephony;

    /**
     * Keeps track of the device-wide traffic, stored under key -1.
     */
    protected TrafficCounter totals;

    /**
     * Package manager of this app's context.
     */
    protected PackageManager packageManager;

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
    protected Sampler(final Context context, final long intervalMs) {
        // The application context is kept so this long-lived sampler does not hold an activity.
        this.context = context.getApplicationContext();
        this.intervalMs = intervalMs;
        this.samples = new SparseArray<TrafficCounter>();
        this.telephony = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        // Capacity one means repeated start() calls collapse into a single pending request.
        this.queue = new BoundedBlockingQueue<Object>(1);
        this.trafficCounter = com.example.trafficlib.stats2.TrafficCounter.getInstance(this.context);
        this.stateMonitor = TrafficPaths.getInstance();
        // Device-wide totals use key -1 so they never collide with app UIDs, which are
        // non-negative.
        this.totals = new TrafficCounter(-1);
        this.packageManager = this.context.getPackageManager();
        this.uidReader = SystemPropertyReader.getInstance();
    }

    /**
     * <p>Does nothing by default.</p>
     */
    public void prepare() {
    }

    /**
     * <p>Stops whatever background processes are in motion.</p>
     */
    public abstract void stop();

    /**
     * <p>Begins or initiates sampling.</p>
     */
    public abstract void start();

    /**
     * <p>Clears all session sample data currently in memory.</p>
     */
    public void clearSamples() {
        // Totals and samples are cleared together under the lock so a sampling pass never sees one
        // cleared without the other.
        synchronized (this.lock) {
            this.totals.reset();
            this.samples.clear();
        }
    }

    /**
     * <p>Resets the sampler; does nothing here.</p>
     */
    public void reset() {
        // implemented in children for specific behavior
    }

    /**
     * <p>Returns a copy of the current samples.</p>
     *
     * @return The collection of samples found.
     */
    public SparseArray<TrafficCounter> getSamples() {
        synchronized(this.lock) {
            // A shallow clone is returned so callers can iterate without holding the lock while
            // the worker adds entries.
            return(this.samples.clone());
        }
    }

    /**
     * Returns the name of this sampler.
     *
     * @return The name of this sampler derived from its class.
     */
    public abstract String getName();
}
