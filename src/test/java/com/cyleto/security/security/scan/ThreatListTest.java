package com.cyleto.security.security.scan;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.security.activities.AppProblemActivity;
import com.cyleto.security.security.activities.IgnoredListActivity;
import com.cyleto.security.security.activities.MainActivity;
import com.cyleto.security.security.adapter.StickyHeaderAdapter;
import com.cyleto.security.security.callback.Problem;
import com.cyleto.security.security.service.MonitorShieldService;
import com.cyleto.security.security.whitelist.AppProblem;
import com.cyleto.security.security.whitelist.UsbMenace;
import com.cyleto.security.security.whitelist.UserWhitelist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The threat list from the home threat tile: it shows what the shield service found; trusting the
 * app in its detail takes it off the list and onto the trusted list, which a new store reads back
 * from its file; removing it from the trusted list lets the next scan report it again.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreatListTest {

    /** Installs an SMS reader, turns USB debugging on and scans: two problems. */
    private static MonitorShieldService scanSmsReaderAndUsb(Application app) throws Exception {
        ScanTestSupport.installApp(app, ScanTestSupport.SMS_READER, 0, "android.permission.READ_SMS");
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        final MonitorShieldService service = ScanTestSupport.bindShieldService(app);
        service.startScan();
        ScanTestSupport.run(null, "the scan", () -> service.getMenaceCache().size() == 2);
        return service;
    }

    @Test
    public void threatTileListsProblemsAndTrustingMovesOneToTheTrustedList() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final MonitorShieldService service = scanSmsReaderAndUsb(app);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.to_threat).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AppProblemActivity.class.getName(), started.getComponent().getClassName());
        final AppProblemActivity threats = Robolectric.buildActivity(AppProblemActivity.class, started).setup().get();
        ScanTestSupport.run(threats, "the list", () -> ((RecyclerView) threats.findViewById(R.id.rv_scan_result)).getAdapter() != null);
        final TextView count = threats.findViewById(R.id.tv_num_of_issues);
        assertEquals("Found 2 issues", count.getText().toString());
        StickyHeaderAdapter rows = (StickyHeaderAdapter) ((RecyclerView) threats.findViewById(R.id.rv_scan_result)).getAdapter();
        assertEquals(1, rows.getNumberOfItemsInSection(0));
        assertEquals(1, rows.getNumberOfItemsInSection(1));

        // the app's row opens its detail, where it is trusted
        ((View) ScanTestSupport.findText(threats.getWindow().getDecorView(), "smsreader").getParent()).performClick();
        ScanTestSupport.run(threats, "the detail", () -> threats.findViewById(R.id.bt_trust_app) != null);
        assertEquals(View.VISIBLE, threats.findViewById(R.id.ll_layout_for_app).getVisibility());
        threats.findViewById(R.id.bt_trust_app).performClick();
        ScanTestSupport.run(threats, "the trust", () -> count.getText().toString().equals("Found 1 issues"));
        assertEquals(0, rows.getNumberOfItemsInSection(0));
        assertTrue(service.getWhitelist().containsItem(new AppProblem(ScanTestSupport.SMS_READER)));
        assertFalse(service.getMenaceCache().containsItem(new AppProblem(ScanTestSupport.SMS_READER)));

        // the trust survives a restart of the store, permissions and all
        UserWhitelist restarted = new UserWhitelist(app);
        assertEquals(1, restarted.size());
        Problem trusted = restarted.getProblems().iterator().next();
        assertEquals(ScanTestSupport.SMS_READER, trusted.getPackageName());
        assertTrue(((AppProblem) trusted).isHighRisk());

        // the trusted list shows it; removing it there makes the next scan find it again
        threats.findViewById(R.id.lift_button).performClick();
        Intent trustedList = shadowOf(threats).getNextStartedActivity();
        assertEquals(IgnoredListActivity.class.getName(), trustedList.getComponent().getClassName());
        final IgnoredListActivity ignored = Robolectric.buildActivity(IgnoredListActivity.class, trustedList).setup().get();
        ScanTestSupport.run(ignored, "the trusted list", () -> ScanTestSupport.findText(ignored.getWindow().getDecorView(), "smsreader") != null);
        assertEquals(View.INVISIBLE, ignored.findViewById(R.id.ll_null).getVisibility());
        ((View) ScanTestSupport.findText(ignored.getWindow().getDecorView(), "smsreader").getParent()).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScanTestSupport.run(ignored, "the removal", () -> ignored.findViewById(R.id.ll_null).getVisibility() == View.VISIBLE);
        assertEquals(0, new UserWhitelist(app).size());

        service.startScan();
        ScanTestSupport.run(null, "the rescan", () -> service.getMenaceCache().size() == 2);
        assertTrue(service.getMenaceCache().containsItem(new AppProblem(ScanTestSupport.SMS_READER)));
        assertTrue(service.getMenaceCache().containsItem(new UsbMenace()));
    }

    @Test
    public void uninstallingFromTheDetailTakesTheAppOffTheList() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final MonitorShieldService service = scanSmsReaderAndUsb(app);

        final AppProblemActivity threats = Robolectric.buildActivity(AppProblemActivity.class).setup().get();
        ScanTestSupport.run(threats, "the list", () -> ((RecyclerView) threats.findViewById(R.id.rv_scan_result)).getAdapter() != null);
        final TextView count = threats.findViewById(R.id.tv_num_of_issues);
        StickyHeaderAdapter rows = (StickyHeaderAdapter) ((RecyclerView) threats.findViewById(R.id.rv_scan_result)).getAdapter();
        ((View) ScanTestSupport.findText(threats.getWindow().getDecorView(), "smsreader").getParent()).performClick();
        ScanTestSupport.run(threats, "the detail", () -> threats.findViewById(R.id.bt_uninstall_app) != null);
        threats.findViewById(R.id.bt_uninstall_app).performClick();
        assertEquals(Intent.ACTION_DELETE, shadowOf(threats).getNextStartedActivity().getAction());
        ScanTestSupport.run(threats, "the removal", () -> count.getText().toString().equals("Found 1 issues"));
        assertEquals("the app's row is gone with it", 0, rows.getNumberOfItemsInSection(0));
        assertEquals(1, rows.getNumberOfItemsInSection(1));
    }
}
