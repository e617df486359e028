package com.cyleto.security.security.scan;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.applock.activities.AppLockCreatePasswordActivity;
import com.cyleto.security.security.activities.HistoryCleanActivity;
import com.cyleto.security.security.activities.MainActivity;
import com.cyleto.security.security.activities.PrograssActivity;
import com.cyleto.security.security.fragment.ApplicationFragment;
import com.cyleto.security.security.junk.JunkTestSupport;
import com.cyleto.security.security.util.AppLockPrefs;
import com.cyleto.security.security.whitelist.FileDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full scan from the home scan circle: on a phone with an app reading SMS, USB debugging on
 * a messenger not locked yet and text on the clipboard, it runs its animation through and ends in
 * its list: the privacy row with the messenger, the "application" row with the two problems, the
 * risk-settings row with the clipboard; the rows open the app-lock offer, the problems and the
 * fixer.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScanTest {

    @Test
    public void scanCircleRunsTheScanToItsListWithTheCounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScanTestSupport.installApp(app, ScanTestSupport.SMS_READER, 0, "android.permission.READ_SMS", "android.permission.CAMERA");
        ScanTestSupport.installApp(app, "com.example.notes", 0, "android.permission.INTERNET");
        // a messenger the app lock suggests, not locked yet: a privacy issue
        ScanTestSupport.installApp(app, "com.whatsapp", 0);
        ComponentName launcher = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        ScanTestSupport.allSettingsOn(app);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "secret"));
        ScanTestSupport.bindShieldService(app);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.three_circle).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PrograssActivity.class.getName(), started.getComponent().getClassName());
        final PrograssActivity scan = Robolectric.buildActivity(PrograssActivity.class, started).setup().get();
        final ListView list = scan.findViewById(R.id.clean_list);
        ScanTestSupport.run(scan, "the result list", () -> ((TextView) scan.findViewById(R.id.app_size)).getText().length() > 0);

        ListAdapter rows = list.getAdapter();
        assertEquals(3, rows.getCount());
        FileDetail privacy = (FileDetail) rows.getItem(0);
        assertEquals(scan.getString(R.string.more_than), privacy.getName());
        assertEquals(1, privacy.getSize());
        FileDetail problems = (FileDetail) rows.getItem(1);
        assertEquals(scan.getString(R.string.application), problems.getName());
        assertEquals(2, problems.getSize());
        FileDetail settings = (FileDetail) rows.getItem(2);
        assertEquals(scan.getString(R.string.threats), settings.getName());
        assertEquals(1, settings.getSize());
        assertEquals("4", ((TextView) scan.findViewById(R.id.app_size)).getText().toString());

        list.performItemClick(null, 2, 2);
        assertEquals(HistoryCleanActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());

        list.performItemClick(null, 0, 0);
        ScanTestSupport.run(scan, "the privacy offer", () -> scan.findViewById(R.id.tv_protect) != null);
        assertEquals(scan.getString(R.string.protect) + "(1)", ((TextView) scan.findViewById(R.id.tv_protect)).getText().toString());
        // with accessibility on and no pattern yet, protecting opens the pattern creation
        ReflectionHelpers.setStaticField(AppLockPrefs.class, "instance", null);
        AppLockPrefs.getInstance(app);
        JunkTestSupport.enableAccessibilityAndOverlay(app);
        scan.findViewById(R.id.framelayout_protect).performClick();
        assertEquals(AppLockCreatePasswordActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        scan.getSupportFragmentManager().popBackStack();

        list.performItemClick(null, 1, 1);
        ScanTestSupport.run(scan, "the problems", () -> scan.getSupportFragmentManager().findFragmentByTag("APPLICATION") != null);
        ApplicationFragment fragment = (ApplicationFragment) scan.getSupportFragmentManager().findFragmentByTag("APPLICATION");
        RecyclerView shown = fragment.getView().findViewById(R.id.rv_scan_result);
        assertNotNull(shown.getAdapter());
        assertEquals(2 + 2, shown.getAdapter().getItemCount()); // two section headers, two problems
    }

    @Test
    public void junkRowShowsTheLogAndTmpFilesOnEveryScan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JunkTestSupport.installMediaIndex();
        File root = Environment.getExternalStorageDirectory();
        JunkTestSupport.writeIndexed(app, new File(root, "Download/app.log"), 4000);
        JunkTestSupport.writeIndexed(app, new File(root, "Download/upload.tmp"), 6000);
        ScanTestSupport.bindShieldService(app);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int run = 0; run < 2; run++) { // the second scan counts afresh
            main.findViewById(R.id.three_circle).performClick();
            final PrograssActivity scan = Robolectric.buildActivity(PrograssActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            ScanTestSupport.run(scan, "the result list", () -> ((TextView) scan.findViewById(R.id.app_size)).getText().length() > 0);
            ListAdapter rows = ((ListView) scan.findViewById(R.id.clean_list)).getAdapter();
            FileDetail junk = (FileDetail) rows.getItem(rows.getCount() - 1);
            assertEquals(scan.getString(R.string.clean), junk.getName());
            assertEquals(10000, junk.getSize());
            scan.finish();
        }
    }
}
