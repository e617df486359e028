package com.cyleto.security.trafficstat;

import static com.cyleto.security.trafficstat.TrafficTestSupport.MB;
import static com.cyleto.security.trafficstat.TrafficTestSupport.VIDEO_UID;
import static com.cyleto.security.trafficstat.TrafficTestSupport.WIFI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.security.activities.MainActivity;
import com.cyleto.security.trafficstat.activity.TrafficsDetailActivity;
import com.cyleto.security.trafficstat.activity.TrafficstatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Job 12: the drawer row opens the real-time screen, which shows the upload and download speeds
 * it computes from the byte counters and lists the apps moving data; a row opens the app detail.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RealTimeTrafficTest {

    @Test
    public void showsComputedSpeedsAndOpensAppDetail() throws Exception {
        long T0 = System.nanoTime();
        TrafficTestSupport.boot();
        System.out.println("DBGT 1 " + (System.nanoTime()-T0)/1000000);
        TrafficTestSupport.set(WIFI, VIDEO_UID, MB, MB);
        System.out.println("DBGT 2 " + (System.nanoTime()-T0)/1000000);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("DBGT 3 " + (System.nanoTime()-T0)/1000000);
        main.findViewById(R.id.rl_trafficstat).performClick();
        System.out.println("DBGT 4 " + (System.nanoTime()-T0)/1000000);
        Intent open = shadowOf(main).getNextStartedActivity();
        System.out.println("DBGT 5 " + (System.nanoTime()-T0)/1000000);
        ActivityController<TrafficstatActivity> controller =
                Robolectric.buildActivity(TrafficstatActivity.class, open).setup();
        TrafficstatActivity screen = controller.get();
        System.out.println("DBGT 6 " + (System.nanoTime()-T0)/1000000);

        // The wave hides and sampling starts once the 2 s entrance is over: first readings.
        TrafficTestSupport.advance(2000);
        System.out.println("DBGT 7 " + (System.nanoTime()-T0)/1000000);
        assertEquals(View.GONE, screen.findViewById(R.id.water_view).getVisibility());
        System.out.println("DBGT 8 " + (System.nanoTime()-T0)/1000000);

        // In the next 2 s the video app downloads 20 KB and uploads 4 KB: the device speed
        // sampler (1 s period) and the per-app poll (2 s period) turn that into speeds.
        TrafficTestSupport.set(WIFI, VIDEO_UID, MB + 20 * 1024, MB + 4 * 1024);
        System.out.println("DBGT 9 " + (System.nanoTime()-T0)/1000000);
        TrafficTestSupport.advance(2000);
        System.out.println("DBGT 10 " + (System.nanoTime()-T0)/1000000);

        assertEquals("20.00 KB/S", ((TextView) screen.findViewById(R.id.text_down)).getText().toString());
        System.out.println("DBGT 11 " + (System.nanoTime()-T0)/1000000);
        assertEquals("4.00 KB/S", ((TextView) screen.findViewById(R.id.text_up)).getText().toString());
        System.out.println("DBGT 12 " + (System.nanoTime()-T0)/1000000);

        RecyclerView list = screen.findViewById(R.id.traff_recycler);
        System.out.println("DBGT 13 " + (System.nanoTime()-T0)/1000000);
        TrafficTestSupport.advance(100);
        System.out.println("DBGT 14 " + (System.nanoTime()-T0)/1000000);
        assertEquals(1, list.getAdapter().getItemCount());
        System.out.println("DBGT 15 " + (System.nanoTime()-T0)/1000000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        System.out.println("DBGT 16 " + (System.nanoTime()-T0)/1000000);
        assertNotNull(row);
        System.out.println("DBGT 17 " + (System.nanoTime()-T0)/1000000);
        assertEquals("Video", ((TextView) row.itemView.findViewById(R.id.item_name)).getText().toString());
        System.out.println("DBGT 18 " + (System.nanoTime()-T0)/1000000);
        assertEquals("10.00 KB/S", ((TextView) row.itemView.findViewById(R.id.item_rx)).getText().toString());
        System.out.println("DBGT 19 " + (System.nanoTime()-T0)/1000000);

        row.itemView.performClick();
        System.out.println("DBGT 20 " + (System.nanoTime()-T0)/1000000);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        System.out.println("DBGT 21 " + (System.nanoTime()-T0)/1000000);
        assertEquals(TrafficsDetailActivity.class.getName(), detail.getComponent().getClassName());
        System.out.println("DBGT 22 " + (System.nanoTime()-T0)/1000000);
        assertEquals(VIDEO_UID, detail.getIntExtra("uid", 0));
        System.out.println("DBGT 23 " + (System.nanoTime()-T0)/1000000);
        controller.pause();
        System.out.println("DBGT 24 " + (System.nanoTime()-T0)/1000000);

        // The detail screen opens for an app the day's counters have not stored yet.
        TrafficsDetailActivity page = Robolectric.buildActivity(TrafficsDetailActivity.class, detail).setup().get();
        System.out.println("DBGT 25 " + (System.nanoTime()-T0)/1000000);
        assertEquals("Video", ((TextView) page.findViewById(R.id.detail_name)).getText().toString());
        System.out.println("DBGT 26 " + (System.nanoTime()-T0)/1000000);
        assertEquals("0 B", ((TextView) page.findViewById(R.id.upload_data)).getText().toString());
        System.out.println("DBGT 27 " + (System.nanoTime()-T0)/1000000);
    }
}
