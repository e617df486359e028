package com.cyleto.security.trafficstat;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkInfo;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.os.Looper;
import android.os.Process;

import com.cyleto.security.trafficstat.fragment.TrafficPageFragment;
import com.example.trafficlib.usage.TrafficMonitor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Test fixture of the traffic tests (not a test): the per-uid byte counts the system's network
 * stats service reports (Robolectric publishes no "netstats" service, so the test serves one), the
 * apps those uids belong to, the granted permissions, and a fresh start of the app with the traffic
 * library's singletons cleared. Test classes using it are @LazyApplication, so the service is in
 * place before AppContext.onCreate starts the library.
 */
final class TrafficTestSupport {

    static final int VIDEO_UID = 10231;
    static final String VIDEO_PKG = "com.example.video";
    static final int MAPS_UID = 10232;
    static final String MAPS_PKG = "com.example.maps";
    static final long MB = 1024 * 1024;

    /** Buckets {uid, set, rxBytes, txBytes} the fake service reports for mobile and for wifi. */
    static final List<long[]> MOBILE = new ArrayList<>();
    static final List<long[]> WIFI = new ArrayList<>();

    private static final String[] SINGLETONS = {
            "com.example.trafficlib.usage.TrafficMonitor",
            "com.example.trafficlib.usage.service.DataTrafficMonitor",
            "com.example.trafficlib.usage.service.ScreenTrafficMonitor",
            "com.example.trafficlib.usage.service.MobileLimitMonitor",
            "com.example.trafficlib.stats2.NetworkStatsReader",
            "com.example.trafficlib.stats2.NetworkTypeHelper",
            "com.example.trafficlib.stats2.TrafficCounter",
            "com.example.trafficlib.stats2.PreferenceStore",
            "com.example.trafficlib.stats.TrafficDbHelper",
            "com.example.trafficlib.stats.TrafficStorageProvider",
            "com.example.trafficlib.stats.TrafficLimitStore",
            "com.example.trafficlib.speed.SpeedMonitor",
    };

    private TrafficTestSupport() {
    }

    /** Starts the program on a phone with wifi up, the two apps installed and both permissions. */
    static Application boot() throws Exception {
        clearSingletons();
        MOBILE.clear();
        WIFI.clear();
        // Animation frames run only when the test lets time pass, so the clock moves only then.
        ShadowChoreographer.setPaused(true);
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class, new FakeStatsService());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        install(app, VIDEO_UID, VIDEO_PKG, "Video");
        install(app, MAPS_UID, MAPS_PKG, "Maps");
        return app;
    }

    /**
     * A new process of the app: the library's singletons start empty (the stored rows and
     * preferences stay) and AppContext.onCreate starts the library again.
     */
    static void restart(Application app) throws Exception {
        clearSingletons();
        TrafficMonitor.getInstance(app).start();
        settle();
    }

    private static void clearSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field cache = TrafficPageFragment.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void install(Application app, int uid, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, pkg);
        shadowOf(app.getPackageManager()).setNameForUid(uid, pkg);
    }

    /** Sets a uid's counter on a network (today's bytes so far), as one bucket. */
    static void set(List<long[]> network, int uid, long rx, long tx) {
        for (Iterator<long[]> it = network.iterator(); it.hasNext(); ) {
            if (it.next()[0] == uid) it.remove();
        }
        network.add(new long[]{uid, 0, rx, tx});
    }

    /**
     * Lets time pass and runs what is due on the main looper and on the library's background
     * runners, until both are idle.
     */
    static void advance(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        settle();
        // one more frame, to lay out what the work above posted
        ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        settle();
    }

    static void settle() {
        for (int round = 0; round < 3; round++) {
            for (Looper looper : new ArrayList<>(ShadowLooper.getAllLoopers())) {
                if (looper == Looper.getMainLooper()) continue;
                try {
                    shadowOf(looper).idle();
                } catch (RuntimeException quit) {
                    // a runner that was shut down
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The network stats service: reports the buckets above, summed per device or listed per uid. */
    static class FakeStatsService extends INetworkStatsService.Default {
        @Override
        public INetworkStatsSession openSessionForUsageStats(int flags, String callingPackage) {
            return new INetworkStatsSession.Default() {
                @Override
                public NetworkStats getDeviceSummaryForNetwork(NetworkTemplate t, long start, long end) {
                    long rx = 0, tx = 0;
                    for (long[] b : of(t)) {
                        rx += b[2];
                        tx += b[3];
                    }
                    return new NetworkStats(0, 1).insertEntry(null, -1, 0, 0, rx, 0, tx, 0, 0);
                }

                @Override
                public NetworkStats getSummaryForAllUid(NetworkTemplate t, long start, long end, boolean tags) {
                    NetworkStats stats = new NetworkStats(0, 4);
                    for (long[] b : of(t)) {
                        stats = stats.insertEntry("if0", (int) b[0], (int) b[1], 0, b[2], 0, b[3], 0, 0);
                    }
                    return stats;
                }
            };
        }

        private static List<long[]> of(NetworkTemplate t) {
            return new ArrayList<>(t.getMatchRule() == NetworkTemplate.MATCH_WIFI ? WIFI : MOBILE);
        }
    }
}
