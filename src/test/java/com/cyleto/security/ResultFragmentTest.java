package com.cyleto.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.com.chargeprotect.ChargeOff;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyleto.notification.NotificationOrganizerActivity;
import com.cyleto.security.battery.activity.BatteryGuideActivity;
import com.cyleto.security.cooler.activity.CpucoolingActivity;
import com.cyleto.security.security.activities.BoosterFindActivity;
import com.cyleto.security.security.dialogs.NMR1GuideAccessibilityActivity;
import com.cyleto.security.security.fragment.ResultFragment;
import com.cyleto.security.security.junk.activity.SystemTrashActivity;
import com.example.trafficlib.usage.TrafficPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ResultFragment's cards start the jobs they name, or turn the feature on.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultFragmentTest {

    /** A screen that shows the result the way the feature screens do. */
    public static class Host extends AppCompatActivity {
        ResultFragment fragment;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.result_container);
            setContentView(container);
            fragment = ResultFragment.newInstance(1);
            getSupportFragmentManager().beginTransaction().add(R.id.result_container, fragment).commitNow();
        }
    }

    private static Host showResult() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.fragment.setTitleText("Boost").setDescriptionText("12 MB freed").playEntryAnimations();
        layout(host);
        return host;
    }

    private static void layout(Activity host) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = host.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
    }

    /** The item_charge row whose title reads the given text, or null. */
    private static View card(Host host, String title) {
        RecyclerView list = host.findViewById(R.id.ad_recycle);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.item_title);
            if (t != null && title.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The titles of the item_charge rows, top to bottom. */
    private static List<String> titles(Host host) {
        RecyclerView list = host.findViewById(R.id.ad_recycle);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.item_title);
            if (t != null) {
                titles.add(t.getText().toString());
            }
        }
        return titles;
    }

    private static String clickAndGetStarted(Host host, int id) {
        host.findViewById(id).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(host.getResources().getResourceEntryName(id) + " started nothing", next);
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void toolCardsStartTheirJobs() {
        assertEquals(BoosterFindActivity.class.getName(), clickAndGetStarted(showResult(), R.id.phone_boost));
        assertEquals(SystemTrashActivity.class.getName(), clickAndGetStarted(showResult(), R.id.phone_clean));
        assertEquals(CpucoolingActivity.class.getName(), clickAndGetStarted(showResult(), R.id.phone_cpu));
        assertEquals(BatteryGuideActivity.class.getName(), clickAndGetStarted(showResult(), R.id.phone_power));
        Host host = showResult();
        assertEquals("market://details?id=" + host.getPackageName(), clickAndGetStarted(host, R.id.rate_container));
    }

    @Test
    public void featureCardsTurnOnTheirFeature() {
        Host host = showResult();
        String charge = host.getString(R.string.start_card_charge);
        String thieves = host.getString(R.string.data_thieves);
        String protect = host.getString(R.string.message_protect);

        assertFalse(ChargeOff.isOpenSmartCharge(host));
        card(host, charge).performClick();
        layout(host);
        assertTrue(ChargeOff.isOpenSmartCharge(host));
        assertEquals("the rows below move up with their own cards", Arrays.asList(thieves, protect), titles(host));

        // Without phone-state and usage access the guide asks for them; its OK turns traffic on.
        card(host, thieves).performClick();
        Intent guide = shadowOf(host).getNextStartedActivity();
        assertEquals(NMR1GuideAccessibilityActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("READ_PHONE_STATE", guide.getStringExtra("READ_PHONE_STATE"));
        assertFalse(TrafficPrefs.isTrafficOn(host));
        shadowOf(host).receiveResult(guide, Activity.RESULT_OK, null);
        layout(host);
        assertTrue(TrafficPrefs.isTrafficOn(host));
        assertNull(card(host, thieves));

        // Without notification access the protect card opens the notification cleaner.
        card(host, protect).performClick();
        assertEquals(NotificationOrganizerActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upArrowFinishesWithOk() {
        Host host = showResult();
        host.findViewById(R.id.up_arrow).performClick();
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
    }
}
