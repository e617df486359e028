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
import android.view.View;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.trafficstat.activity.ScreenDetailActivity;
import com.cyleto.security.trafficstat.activity.TrafficsScreenActivity;
import com.example.trafficlib.usage.TrafficPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Job 13, data thieves: with the watch on, the screen going off starts a recording; when it comes
 * back on, the apps that used data meanwhile appear in the report, and a row opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DataThievesTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void appsUsingDataWhileScreenOffAreReported() throws Exception {
        Application app = TrafficTestSupport.boot();
        TrafficPrefs.enableTraffic(app);
        TrafficTestSupport.set(WIFI, VIDEO_UID, MB, MB);
        TrafficTestSupport.set(WIFI, MAPS_UID, MB, 0);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TrafficTestSupport.settle();
        // Screen off: the video app receives 2 MB and sends 1 MB, maps receives 200 KB.
        TrafficTestSupport.set(WIFI, VIDEO_UID, 3 * MB, 2 * MB);
        TrafficTestSupport.set(WIFI, MAPS_UID, MB + 200 * 1024, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        TrafficTestSupport.settle();

        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(TrafficsScreenActivity.class.getName(), report.getComponent().getClassName());
        TrafficsScreenActivity screen = Robolectric.buildActivity(TrafficsScreenActivity.class, report).setup().get();
        assertEquals("Video", text(screen, R.id.item_name_1));
        assertEquals("1.00 MB", text(screen, R.id.item_tx_1));
        assertEquals("2.00 MB", text(screen, R.id.item_rx_1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.item_two).getVisibility());
        assertEquals("Maps", text(screen, R.id.item_name_2));
        assertEquals("200.00 KB", text(screen, R.id.item_rx_2));
        assertEquals(View.GONE, screen.findViewById(R.id.item_three).getVisibility());

        screen.findViewById(R.id.btn_detail_1).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        ScreenDetailActivity page = Robolectric.buildActivity(ScreenDetailActivity.class, detail).setup().get();
        assertEquals("Video", text(page, R.id.detail_name));
        assertEquals("1.00 MB", text(page, R.id.upload_data));
        assertEquals("2.00 MB", text(page, R.id.down_data));
    }

    @Test
    public void mobileUseIsReportedAndAQuietPeriodIsNot() throws Exception {
        Application app = TrafficTestSupport.boot();
        TrafficPrefs.enableTraffic(app);
        TrafficTestSupport.set(MOBILE, VIDEO_UID, MB, MB);

        // Screen off on mobile data: the video app receives 3 MB and sends 1 MB.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TrafficTestSupport.settle();
        TrafficTestSupport.set(MOBILE, VIDEO_UID, 4 * MB, 2 * MB);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        TrafficTestSupport.settle();
        Intent report = shadowOf(app).getNextStartedActivity();
        assertNotNull("report", report);

        // The next screen-off period uses nothing: no report.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TrafficTestSupport.settle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        TrafficTestSupport.settle();
        assertNull(shadowOf(app).getNextStartedActivity());

        TrafficsScreenActivity screen = Robolectric.buildActivity(TrafficsScreenActivity.class, report).setup().get();
        assertEquals("Video", text(screen, R.id.item_name_1));
        assertEquals("3.00 MB", text(screen, R.id.item_rx_1));
    }
}
