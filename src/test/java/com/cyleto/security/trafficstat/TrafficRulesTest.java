package com.cyleto.security.trafficstat;

import static com.cyleto.security.trafficstat.TrafficTestSupport.MAPS_UID;
import static com.cyleto.security.trafficstat.TrafficTestSupport.MB;
import static com.cyleto.security.trafficstat.TrafficTestSupport.MOBILE;
import static com.cyleto.security.trafficstat.TrafficTestSupport.VIDEO_UID;
import static com.cyleto.security.trafficstat.TrafficTestSupport.WIFI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.example.trafficlib.stats.TrafficData;
import com.example.trafficlib.stats.TrafficStorageProvider;
import com.example.trafficlib.usage.TrafficMonitor;
import com.example.trafficlib.usage.TrafficPrefs;
import com.example.trafficlib.usage.UidTraffic;
import com.example.trafficlib.usage.listener.LimitCallback;
import com.example.trafficlib.usage.service.DataTrafficMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The rules the traffic jobs rest on: per-uid day counters, the month's mobile total checked
 * against MAX_NUM, and the screen-off recordings behind the thieves report.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TrafficRulesTest {

    private static TrafficData row(int uid, long mobileRx, long mobileTx) {
        TrafficData d = new TrafficData();
        d.setUid(uid);
        d.setMobileTraffic(mobileRx, mobileTx);
        return d;
    }

    @Test
    public void samplersSumEachUidsBucketsPerNetwork() throws Exception {
        Application app = TrafficTestSupport.boot();
        MOBILE.add(new long[]{VIDEO_UID, 0, MB, 0});
        MOBILE.add(new long[]{VIDEO_UID, 1, 2 * MB, MB});
        WIFI.add(new long[]{VIDEO_UID, 1, 512 * 1024, 1024});
        TrafficPrefs.suppressNotification(app);

        Map<Integer, TrafficData> day = DataTrafficMonitor.getInstance(app).getUidTraffic();
        TrafficData video = day.get(VIDEO_UID);
        assertEquals(3 * MB, video.getMobileRx());
        assertEquals(MB, video.getMobileTx());
        assertEquals(512 * 1024, video.getWifiRx());
        assertEquals(1024, video.getWifiTx());
        assertEquals("device total", 3 * MB, day.get(-1).getMobileRx());
    }

    @Test
    public void limitCheckFiresOnTheAppsMonthTotalWithTheAlertOn() throws Exception {
        Application app = TrafficTestSupport.boot();
        TrafficMonitor monitor = TrafficMonitor.getInstance(app);
        monitor.setMaxNum("3 MB");
        assertEquals("3 MB", monitor.getMaxNum());
        final AtomicInteger calls = new AtomicInteger();
        monitor.addListener(new LimitCallback() {
            @Override
            public void onLimitReached() {
                calls.incrementAndGet();
            }
        });
        // Stored today: the apps used 2 MB; uid -1 holds the same 2 MB as the device total.
        TrafficStorageProvider store = TrafficStorageProvider.getInstance(app);
        store.saveTrafficData(row(-1, 2 * MB, 0), 1);
        store.saveTrafficData(row(VIDEO_UID, MB + MB / 2, 0), 1);
        store.saveTrafficData(row(MAPS_UID, MB / 2, 0), 1);
        assertEquals(2 * MB, (long) DataTrafficMonitor.getInstance(app).getTotalTraffic());

        TrafficPrefs.suppressNotification(app);
        TrafficTestSupport.settle();
        assertEquals("2 MB is under 3 MB", 0, calls.get());

        store.saveTrafficData(row(VIDEO_UID, MB + MB / 2, MB), 1);
        TrafficTestSupport.advance(20_000);
        assertEquals("3 MB reaches the limit", 1, calls.get());

        TrafficPrefs.allowNotification(app);
        TrafficTestSupport.advance(20_000);
        assertEquals("alert off", 1, calls.get());
    }

    @Test
    public void eachScreenOffCountsOnlyItsOwnBytesAndSkipsThisApp() throws Exception {
        Application app = TrafficTestSupport.boot();
        TrafficPrefs.enableTraffic(app);
        int own = app.getApplicationInfo().uid;
        shadowOf(app.getPackageManager()).setNameForUid(own, app.getPackageName());
        TrafficTestSupport.set(WIFI, VIDEO_UID, MB, 0);
        TrafficTestSupport.set(WIFI, MAPS_UID, MB, 0);
        TrafficTestSupport.set(WIFI, own, MB, 0);

        screen(app, Intent.ACTION_SCREEN_OFF);
        TrafficTestSupport.set(WIFI, VIDEO_UID, 3 * MB, 0);
        screen(app, Intent.ACTION_SCREEN_ON);
        assertNotNull(shadowOf(app).getNextStartedActivity());

        // Second period: only maps and this app move data; the video app's 2 MB from the first
        // period are not ranked again, and this app is never ranked.
        screen(app, Intent.ACTION_SCREEN_OFF);
        TrafficTestSupport.set(WIFI, MAPS_UID, 5 * MB, 0);
        TrafficTestSupport.set(WIFI, own, 20 * MB, 0);
        screen(app, Intent.ACTION_SCREEN_ON);

        List<UidTraffic> ranked = TrafficMonitor.getInstance(app).getStats();
        assertEquals(1, ranked.size());
        assertEquals(MAPS_UID, ranked.get(0).uid);
        assertEquals(4 * MB, ranked.get(0).backgroundRxBytes);
    }

    @Test
    public void noRecordingWithoutTheWatchOn() throws Exception {
        Application app = TrafficTestSupport.boot();
        screen(app, Intent.ACTION_SCREEN_OFF);
        TrafficTestSupport.set(WIFI, VIDEO_UID, 50 * MB, 0);
        screen(app, Intent.ACTION_SCREEN_ON);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, TrafficMonitor.getInstance(app).getStats().size());
    }

    private static void screen(Application app, String action) {
        app.sendBroadcast(new Intent(action));
        TrafficTestSupport.settle();
    }
}
