package com.cyleto.security.trafficstat;

import static com.cyleto.security.trafficstat.TrafficTestSupport.MAPS_UID;
import static com.cyleto.security.trafficstat.TrafficTestSupport.MB;
import static com.cyleto.security.trafficstat.TrafficTestSupport.MOBILE;
import static com.cyleto.security.trafficstat.TrafficTestSupport.VIDEO_UID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.security.activities.MainActivity;
import com.cyleto.security.trafficstat.activity.TrafficDialogActivity;
import com.cyleto.security.trafficstat.activity.TrafficsDetailActivity;
import com.cyleto.security.trafficstat.activity.TrafficsSetActivity;
import com.cyleto.security.trafficstat.activity.TrafficsStolerActivity;
import com.cyleto.security.trafficstat.fragment.TrafficPageFragment;
import com.example.trafficlib.usage.TrafficMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Job 13: the data monitor shows this month's per-app mobile use from the stored snapshots; a
 * limit set below that use, with the alert switched on, makes the library call the limit callback,
 * AppContext posts notification 200, and its tap opens TrafficDialogActivity.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DataMonitorTest {

    @Test
    public void monthPageShowsStoredUseAndALimitBelowItAlerts() throws Exception {
        Application app = TrafficTestSupport.boot();
        TrafficTestSupport.set(MOBILE, VIDEO_UID, 3 * MB, MB);
        TrafficTestSupport.set(MOBILE, MAPS_UID, MB, 0);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // First run: the plan panel asks for the limit; 1 MB is below what the apps use.
        main.findViewById(R.id.rl_traffic).performClick();
        ActivityController<TrafficsStolerActivity> first = Robolectric.buildActivity(TrafficsStolerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        TrafficTestSupport.advance(100);
        View panel = first.get().findViewById(R.id.noset_rel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((EditText) first.get().findViewById(R.id.set_text)).setText("1");
        first.get().findViewById(R.id.traff_next).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("1 MB", TrafficMonitor.getInstance(app).getMaxNum());

        // Its settings button: switching the alert on starts the library's sampling and checks.
        first.get().findViewById(R.id.lift_button).performClick();
        TrafficsSetActivity settings = Robolectric.buildActivity(TrafficsSetActivity.class,
                shadowOf(first.get()).getNextStartedActivity()).setup().get();
        assertEquals("1 MB", ((TextView) settings.findViewById(R.id.set_num)).getText().toString());
        settings.findViewById(R.id.set_switch).performClick();
        TrafficTestSupport.advance(100);
        assertNull("nothing stored yet", shadowOf(nm).getNotification(200));
        first.pause().stop().destroy();

        // Back on the data monitor: this month's page lists both apps from the stored snapshot,
        // the video app first, with the month's totals.
        main.findViewById(R.id.rl_traffic).performClick();
        Robolectric.buildActivity(TrafficsStolerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        TrafficTestSupport.advance(100);
        View page = TrafficPageFragment.getFragment(0).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.top_linear).getVisibility());
        assertEquals("4.00 MB", ((TextView) page.findViewById(R.id.item_rx)).getText().toString());
        assertEquals("1.00 MB", ((TextView) page.findViewById(R.id.item_tx)).getText().toString());
        RecyclerView apps = page.findViewById(R.id.list_recycler);
        assertEquals(2, apps.getAdapter().getItemCount());
        RecyclerView.ViewHolder top = apps.findViewHolderForAdapterPosition(0);
        assertEquals("Video", ((TextView) top.itemView.findViewById(R.id.item_name)).getText().toString());
        // A tap before the changed list is laid out again does nothing; after that the row opens.
        apps.getAdapter().notifyDataSetChanged();
        top.itemView.performClick();
        TrafficTestSupport.advance(100);
        apps.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(TrafficsDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The next check (every 20 s) finds the stored use over the limit: notification 200.
        TrafficTestSupport.advance(20_000);
        Notification alert = shadowOf(nm).getNotification(200);
        assertNotNull(alert);

        // Tapping it reaches NotificReceiver, which opens the dialog.
        alert.contentIntent.send();
        TrafficTestSupport.settle();
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(TrafficDialogActivity.class.getName(), dialog.getComponent().getClassName());
        TrafficDialogActivity shown = Robolectric.buildActivity(TrafficDialogActivity.class, dialog).setup().get();
        shown.findViewById(R.id.not_remind).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void todaysUseIsCountedOnceWhenTheAppStartsAgain() throws Exception {
        Application app = TrafficTestSupport.boot();
        TrafficTestSupport.set(MOBILE, VIDEO_UID, MB, 0);
        Robolectric.buildActivity(TrafficsSetActivity.class).setup().get().findViewById(R.id.set_switch).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("1.00 MB", monthRx(main));

        // The app starts again with the alert on and no new use: the month still shows 1 MB.
        TrafficTestSupport.restart(app);
        assertEquals("1.00 MB", monthRx(main));
    }

    private static String monthRx(MainActivity main) {
        main.findViewById(R.id.rl_traffic).performClick();
        Robolectric.buildActivity(TrafficsStolerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        TrafficTestSupport.advance(100);
        return ((TextView) TrafficPageFragment.getFragment(0).getView().findViewById(R.id.item_rx)).getText().toString();
    }

    @Test
    public void limitPopupStoresNumberAndUnit() throws Exception {
        Application app = TrafficTestSupport.boot();
        TrafficsSetActivity settings = Robolectric.buildActivity(TrafficsSetActivity.class).setup().get();

        settings.findViewById(R.id.taff_setmb).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View content = popup.getContentView();
        ((EditText) content.findViewById(R.id.set_text)).setText("2");
        ((android.widget.Spinner) content.findViewById(R.id.spinner)).setSelection(1);
        content.findViewById(R.id.pop_set).performClick();
        assertEquals("2 GB", TrafficMonitor.getInstance(app).getMaxNum());
        assertEquals("2 GB", ((TextView) settings.findViewById(R.id.set_num)).getText().toString());

        // Anything but digits, or nothing, falls back to 200 MB.
        for (String entry : new String[]{"1.5", ""}) {
            settings.findViewById(R.id.taff_setmb).performClick();
            content = shadowOf(app).getLatestPopupWindow().getContentView();
            ((EditText) content.findViewById(R.id.set_text)).setText(entry);
            content.findViewById(R.id.pop_set).performClick();
            assertEquals("200 MB", TrafficMonitor.getInstance(app).getMaxNum());
        }
    }
}
