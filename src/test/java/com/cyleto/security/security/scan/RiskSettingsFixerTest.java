package com.cyleto.security.security.scan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cyleto.security.R;
import com.cyleto.security.security.activities.HistoryCleanActivity;
import com.cyleto.security.security.util.SettingsPrefs;
import com.example.trafficlib.usage.TrafficPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The risk-settings fixer the full scan's risk row opens: the off settings come first with a fix
 * button; fixing turns the setting on. Data thieves and data monitor need the phone-state and
 * usage permissions first: the guide opens for a result, and its OK fixes the row.
 */
@RunWith(RobolectricTestRunner.class)
public class RiskSettingsFixerTest {

    private static HistoryCleanActivity open(Application app) throws Exception {
        final HistoryCleanActivity fixer = Robolectric.buildActivity(HistoryCleanActivity.class,
                new Intent(app, HistoryCleanActivity.class)).setup().get();
        ScanTestSupport.run(fixer, "the rows", () -> firstFixButton(fixer) != null);
        return fixer;
    }

    /** The fix button of the top row, shown only when its setting is off. */
    private static View firstFixButton(Activity activity) {
        ViewGroup rows = activity.findViewById(R.id.clean_recycle);
        View button = rows.getChildCount() == 0 ? null : rows.getChildAt(0).findViewById(R.id.item_btn);
        return button != null && button.getVisibility() == View.VISIBLE ? button : null;
    }

    @Test
    public void fixingAnOffSettingTurnsItOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScanTestSupport.allSettingsOn(app);
        SettingsPrefs.putBooleanPref(app, "KEY_MESSAGE", false);
        HistoryCleanActivity fixer = open(app);
        assertEquals("1", ((android.widget.TextView) fixer.findViewById(R.id.app_size)).getText().toString());

        firstFixButton(fixer).performClick();
        assertTrue(SettingsPrefs.getBooleanPref(app, "KEY_MESSAGE", false));
        assertEquals(View.VISIBLE, fixer.findViewById(R.id.result_container).getVisibility());
    }

    @Test
    public void dataSettingsWaitForTheGuideAndItsResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScanTestSupport.allSettingsOn(app);
        TrafficPrefs.disableTraffic(app);
        TrafficPrefs.allowNotification(app);
        HistoryCleanActivity fixer = open(app);

        // the top row (data thieves) has no permissions yet: the guide opens, nothing is fixed
        firstFixButton(fixer).performClick();
        ShadowActivity.IntentForResult guide = shadowOf(fixer).getNextStartedActivityForResult();
        assertEquals(0, guide.requestCode);
        assertFalse(TrafficPrefs.isTrafficOn(app));
        shadowOf(fixer).receiveResult(guide.intent, Activity.RESULT_OK, null);
        assertTrue(TrafficPrefs.isTrafficOn(app));

        // "fix all" goes through the guide too, and its result fixes what is left
        fixer.findViewById(R.id.clean_all).performClick();
        guide = shadowOf(fixer).getNextStartedActivityForResult();
        assertTrue(guide.requestCode >= 0);
        shadowOf(fixer).receiveResult(guide.intent, Activity.RESULT_OK, null);
        ScanTestSupport.run(fixer, "the clean", () -> fixer.findViewById(R.id.result_container).getVisibility() == View.VISIBLE);
        assertTrue(TrafficPrefs.isNotificationSuppressed(app));
    }
}
