package com.example.trafficlib.usage;

import android.content.pm.PackageManager;

import com.example.trafficlib.stats.TrafficData;
import com.example.trafficlib.stats2.PackageUtils;

import java.io.Serializable;

/**
 * <p>Data class describing network traffic for a specific app.</p>
 *
 * <p>Contains the app's UID, package name and label, whether or not
 * the app is a system app, and the amount of network traffic used
 * in bytes.</p>
 */
public class UidTraffic implements Serializable {
    /**
     * <p>The UID of the app.</p>
     *
     */
    public int uid;

    /**
     * <p>The package name of the app.</p>
     *
     */
    public String packageName;

    /**
     * <p>The label of the app.</p>
     *
     */
    public String label;

    /**
     * <p>Whether or not the app is a system app.</p>
     *
     */
    public boolean system;

    /**
     * <p>Received foreground traffic in bytes.</p>
     *
     */
    public long foregroundRxBytes;

    /**
     * <p>Transmitted foreground traffic in bytes.</p>
     *
     */
    public long foregroundTxBytes;

    /**
     * <p>Received background traffic in bytes.</p>
     *
     */
    public long backgroundRxBytes;

    /**
     * <p>Transmitted background traffic in bytes.</p>
     *
     */
    public long backgroundTxBytes;

    /**
     * <p>Creates a new instance of {@link UidTraffic}.</p>
     *
     */
    public UidTraffic() {
    }

    /**
     * <p>Creates a new instance of {@link UidTraffic} from a snapshot,
     * or returns null if the snapshot is null or has no traffic.</p>
     */
    public static UidTraffic fromSnapshot(PackageManager pm, TrafficData snapshot) {
        UidTraffic result = null;
        if (snapshot != null) {
            // All four counters are summed, so a snapshot with only one non-zero direction still
            // produces a record; the sum is taken before any field is copied.
            long totalTraffic = snapshot.getMobileRx()
                    + snapshot.getMobileTx()
                    + snapshot.getWifiRx()
                    + snapshot.getWifiTx();

            // Zero or negative totals yield null, so callers must skip null results rather than
            // store them.
            if (totalTraffic > 0) {
                int uid = snapshot.getUid();

                result = new UidTraffic();
                result.uid = uid;
                result.label = PackageUtils.getAppLabel(pm, uid);
                // The package name comes from the UID, not from the label lookup, so both are
                // resolved independently and may disagree for shared UIDs.
                result.packageName = pm.getNameForUid(uid);
                result.system = PackageUtils.isLaunchableSystemApp(pm, result.packageName);

                // Mobile counts are stored in the foreground fields and wifi counts in the
                // background fields; readers of these fields must follow this mapping.
                result.foregroundRxBytes = snapshot.getMobileRx();
                result.foregroundTxBytes = snapshot.getMobileTx();
                result.backgroundRxBytes = snapshot.getWifiRx();
                result.backgroundTxBytes = snapshot.getWifiTx();
            }
        }

        return result;
    }
}
