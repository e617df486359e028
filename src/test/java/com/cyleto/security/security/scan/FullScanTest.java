package com.cyleto.security.security.scan;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.security.activities.HistoryCleanActivity;
import com.cyleto.security.security.activities.MainActivity;
import com.cyleto.security.security.activities.PrograssActivity;
import com.cyleto.security.security.fragment.ApplicationFragment;
import com.cyleto.security.security.whitelist.FileDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full scan from the home scan circle: on a phone with an app reading SMS, USB debugging on
 * and text on the clipboard, it runs its animation through and ends in its list: the
 * "application" row with the two problems, the risk-settings row with the clipboard; the rows open
 * the problems and the fixer.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScanTest {

    @Test
    public void scanCircleRunsTheScanToItsListWithTheCounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("STEP " + System.currentTimeMillis() + " Application app = RuntimeEnvironment.get");
        ScanTestSupport.installApp(app, ScanTestSupport.SMS_READER, 0, "android.permission.READ_SMS", "android.permission.CAMERA");
        System.out.println("STEP " + System.currentTimeMillis() + " ScanTestSupport.installApp(app, ScanTest");
        ScanTestSupport.installApp(app, "com.example.notes", 0, "android.permission.INTERNET");
        System.out.println("STEP " + System.currentTimeMillis() + " ScanTestSupport.installApp(app, com.exa");
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        System.out.println("STEP " + System.currentTimeMillis() + " Settings.Global.putInt(app.getContentRes");
        ScanTestSupport.allSettingsOn(app);
        System.out.println("STEP " + System.currentTimeMillis() + " ScanTestSupport.allSettingsOn(app);");
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "secret"));
        System.out.println("STEP " + System.currentTimeMillis() + " ((ClipboardManager) app.getSystemService");
        ScanTestSupport.bindShieldService(app);
        System.out.println("STEP " + System.currentTimeMillis() + " ScanTestSupport.bindShieldService(app);");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("STEP " + System.currentTimeMillis() + " MainActivity main = Robolectric.buildAct");
        main.findViewById(R.id.three_circle).performClick();
        System.out.println("STEP " + System.currentTimeMillis() + " main.findViewById(R.id.three_circle).per");
        Intent started = shadowOf(main).getNextStartedActivity();
        System.out.println("STEP " + System.currentTimeMillis() + " Intent started = shadowOf(main).getNextS");
        assertEquals(PrograssActivity.class.getName(), started.getComponent().getClassName());
        System.out.println("STEP " + System.currentTimeMillis() + " assertEquals(PrograssActivity.class.getN");
        final PrograssActivity scan = Robolectric.buildActivity(PrograssActivity.class, started).setup().get();
        System.out.println("STEP " + System.currentTimeMillis() + " final PrograssActivity scan = Robolectri");
        final ListView list = scan.findViewById(R.id.clean_list);
        System.out.println("STEP " + System.currentTimeMillis() + " final ListView list = scan.findViewById(");
        ScanTestSupport.run(scan, "the result list", () -> ((TextView) scan.findViewById(R.id.app_size)).getText().length() > 0);
        System.out.println("STEP " + System.currentTimeMillis() + " ScanTestSupport.run(scan, the result li");

        ListAdapter rows = list.getAdapter();
        System.out.println("STEP " + System.currentTimeMillis() + " ListAdapter rows = list.getAdapter();");
        assertEquals(2, rows.getCount());
        System.out.println("STEP " + System.currentTimeMillis() + " assertEquals(2, rows.getCount());");
        FileDetail problems = (FileDetail) rows.getItem(0);
        System.out.println("STEP " + System.currentTimeMillis() + " FileDetail problems = (FileDetail) rows.");
        assertEquals(scan.getString(R.string.application), problems.getName());
        System.out.println("STEP " + System.currentTimeMillis() + " assertEquals(scan.getString(R.string.app");
        assertEquals(2, problems.getSize());
        System.out.println("STEP " + System.currentTimeMillis() + " assertEquals(2, problems.getSize());");
        FileDetail settings = (FileDetail) rows.getItem(1);
        System.out.println("STEP " + System.currentTimeMillis() + " FileDetail settings = (FileDetail) rows.");
        assertEquals(scan.getString(R.string.threats), settings.getName());
        System.out.println("STEP " + System.currentTimeMillis() + " assertEquals(scan.getString(R.string.thr");
        assertEquals(1, settings.getSize());
        System.out.println("STEP " + System.currentTimeMillis() + " assertEquals(1, settings.getSize());");
        assertEquals("3", ((TextView) scan.findViewById(R.id.app_size)).getText().toString());
        System.out.println("STEP " + System.currentTimeMillis() + " assertEquals(3, ((TextView) scan.findV");

        list.performItemClick(null, 1, 1);
        System.out.println("STEP " + System.currentTimeMillis() + " list.performItemClick(null, 1, 1);");
        assertEquals(HistoryCleanActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        System.out.println("STEP " + System.currentTimeMillis() + " assertEquals(HistoryCleanActivity.class.");

        list.performItemClick(null, 0, 0);
        System.out.println("STEP " + System.currentTimeMillis() + " list.performItemClick(null, 0, 0);");
        ScanTestSupport.run(scan, "the problems", () -> scan.getSupportFragmentManager().findFragmentByTag("APPLICATION") != null);
        System.out.println("STEP " + System.currentTimeMillis() + " ScanTestSupport.run(scan, the problems");
        ApplicationFragment fragment = (ApplicationFragment) scan.getSupportFragmentManager().findFragmentByTag("APPLICATION");
        System.out.println("STEP " + System.currentTimeMillis() + " ApplicationFragment fragment = (Applicat");
        RecyclerView shown = fragment.getView().findViewById(R.id.rv_scan_result);
        System.out.println("STEP " + System.currentTimeMillis() + " RecyclerView shown = fragment.getView().");
        assertNotNull(shown.getAdapter());
        System.out.println("STEP " + System.currentTimeMillis() + " assertNotNull(shown.getAdapter());");
        assertEquals(2 + 2, shown.getAdapter().getItemCount()); // two section headers, two problems
    }
}
