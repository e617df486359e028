package com.cyleto.security.trafficstat;

import static com.cyleto.security.trafficstat.TrafficTestSupport.MB;
import static com.cyleto.security.trafficstat.TrafficTestSupport.VIDEO_UID;
import static com.cyleto.security.trafficstat.TrafficTestSupport.WIFI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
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
        TrafficTestSupport.boot();
        TrafficTestSupport.set(WIFI, VIDEO_UID, MB, MB);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_trafficstat).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<TrafficstatActivity> controller =
                Robolectric.buildActivity(TrafficstatActivity.class, open).setup();
        TrafficstatActivity screen = controller.get();

        // The wave hides and sampling starts once the 2 s entrance is over: first readings.
        TrafficTestSupport.advance(2000);
        assertEquals(View.GONE, screen.findViewById(R.id.water_view).getVisibility());

        // In the next 2 s the video app downloads 20 KB and uploads 4 KB: the device speed
        // sampler (1 s period) and the per-app poll (2 s period) turn that into speeds.
        TrafficTestSupport.set(WIFI, VIDEO_UID, MB + 20 * 1024, MB + 4 * 1024);
        TrafficTestSupport.advance(2000);

        assertEquals("20.00 KB/S", ((TextView) screen.findViewById(R.id.text_down)).getText().toString());
        assertEquals("4.00 KB/S", ((TextView) screen.findViewById(R.id.text_up)).getText().toString());
        View chart = screen.findViewById(R.id.line_view);
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));

        RecyclerView list = screen.findViewById(R.id.traff_recycler);
        TrafficTestSupport.advance(100);
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        assertEquals("Video", ((TextView) row.itemView.findViewById(R.id.item_name)).getText().toString());
        assertEquals("10.00 KB/S", ((TextView) row.itemView.findViewById(R.id.item_rx)).getText().toString());

        row.itemView.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrafficsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(VIDEO_UID, detail.getIntExtra("uid", 0));

        // The next second: 48 KB down and nothing up. The download label follows; the upload
        // label, with no upload, keeps its last speed.
        TrafficTestSupport.set(WIFI, VIDEO_UID, MB + 68 * 1024, MB + 4 * 1024);
        TrafficTestSupport.advance(1000);
        assertEquals("48.00 KB/S", ((TextView) screen.findViewById(R.id.text_down)).getText().toString());
        assertEquals("4.00 KB/S", ((TextView) screen.findViewById(R.id.text_up)).getText().toString());
        controller.pause();

        // The detail screen opens for an app the day's counters have not stored yet.
        TrafficsDetailActivity page = Robolectric.buildActivity(TrafficsDetailActivity.class, detail).setup().get();
        assertEquals("Video", ((TextView) page.findViewById(R.id.detail_name)).getText().toString());
        assertEquals("0 B", ((TextView) page.findViewById(R.id.upload_data)).getText().toString());
    }

    @Test
    public void leavingOrStoppingDuringTheEntranceStartsNoSampling() throws Exception {
        TrafficTestSupport.boot();
        TrafficTestSupport.set(WIFI, VIDEO_UID, MB, MB);
        ActivityController<TrafficstatActivity> controller =
                Robolectric.buildActivity(TrafficstatActivity.class).setup();
        TrafficstatActivity screen = controller.get();
        TextView down = screen.findViewById(R.id.text_down);
        String before = down.getText().toString();

        // The screen is left 1 s into the 2 s entrance; meanwhile the video app downloads.
        TrafficTestSupport.advance(1000);
        controller.pause();
        TrafficTestSupport.advance(2000);
        TrafficTestSupport.set(WIFI, VIDEO_UID, MB + 20 * 1024, MB);
        TrafficTestSupport.advance(2000);
        assertEquals("no sampling while away", before, down.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.water_view).getVisibility());

        // Back on the screen, the stop box is checked before the entrance is over.
        controller.resume();
        CheckBox stop = screen.findViewById(R.id.btn_stop);
        stop.performClick();
        assertEquals("Start", stop.getText().toString());
        controller.pause();
    }
}
