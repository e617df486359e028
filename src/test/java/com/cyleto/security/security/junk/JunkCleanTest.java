package com.cyleto.security.security.junk;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.security.activities.MainActivity;
import com.cyleto.security.security.junk.activity.SystemTrashActivity;
import com.cyleto.security.security.junk.adapter.JunkGroupAdapter;
import com.cyleto.security.security.util.DensityUtil;
import com.elravo.toollib.clean.CleanMaster;
import com.elravo.toollib.clean.CleanMasterSingle;
import com.elravo.toollib.clean.model.GroupModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.cyleto.security.security.junk.JunkTestSupport.findText;
import static com.cyleto.security.security.junk.JunkTestSupport.runUntil;
import static com.cyleto.security.security.junk.JunkTestSupport.writeIndexed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Junk cleaner from the home drawer: scan of the files the test writes, the list by group, the
 * clean through the overlay, the freed size on the result card, then "Perfect" on a second open.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    private static ActivityController<SystemTrashActivity> openFromDrawer(MainActivity main) {
        main.findViewById(R.id.rl_clean).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SystemTrashActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SystemTrashActivity.class, started).setup();
    }

    @Test
    public void drawerCleanRowScansListsCleansAndThenSaysPerfect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JunkTestSupport.installMediaIndex();
        File root = Environment.getExternalStorageDirectory();
        final File log = writeIndexed(app, new File(root, "Download/app.log"), 3000);
        final File tmp = writeIndexed(app, new File(root, "Download/upload.tmp"), 2000);
        final File apk = writeIndexed(app, new File(root, "Download/old.apk"), 5000);
        final File big = writeIndexed(app, new File(root, "Movies/film.mkv"), 100L * 1024 * 1024);
        JunkTestSupport.enableAccessibilityAndOverlay(app);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<SystemTrashActivity> controller = openFromDrawer(main);
        final SystemTrashActivity trash = controller.get();
        final View cleanButton = trash.findViewById(R.id.clean_button_container);
        runUntil("junk list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cleanButton.getVisibility() == View.VISIBLE;
            }
        });

        ExpandableListView list = (ExpandableListView) trash.findViewById(R.id.phelv_scan_list);
        JunkGroupAdapter adapter = (JunkGroupAdapter) list.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        GroupModel system = adapter.getGroup(0);
        assertEquals(trash.getString(R.string.junk_system), system.title);
        View header = adapter.getGroupView(0, true, null, list);
        assertNotNull(findText(header, DensityUtil.formatSize(5000)));
        // the system junk rows: the log and the tmp file with their sizes (APKs and large files
        // are counted, not listed)
        assertEquals(2, adapter.getChildrenCount(0));
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            View row = adapter.getChildView(0, i, false, null, list);
            rows.put(((TextView) row.findViewById(R.id.junk_child_name)).getText().toString(),
                    ((TextView) row.findViewById(R.id.junk_child_size)).getText().toString());
        }
        assertEquals(DensityUtil.formatSize(3000), rows.get("app.log"));
        assertEquals(DensityUtil.formatSize(2000), rows.get("upload.tmp"));

        cleanButton.performClick();
        final View result = trash.findViewById(R.id.result_container);
        runUntil("clean result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.getVisibility() == View.VISIBLE && !log.exists() && !tmp.exists() && !apk.exists()
                        && findText(result, trash.getString(R.string.text_freed)) != null;
            }
        });
        assertTrue("the large file is not ticked, so it stays", big.exists());
        // freed: the ticked system junk (log, tmp) and the obsolete APK
        assertNotNull(findText(result, DensityUtil.formatSize(10000) + " " + trash.getString(R.string.text_freed)));

        controller.pause().stop().destroy();
        final SystemTrashActivity again = openFromDrawer(main).get();
        final View perfect = again.findViewById(R.id.result_container);
        runUntil("perfect", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return perfect.getVisibility() == View.VISIBLE && findText(perfect, again.getString(R.string.Perfect)) != null;
            }
        });
        assertFalse(again.findViewById(R.id.clean_button_container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void appCacheStaysOutOfTheSystemRowAndTheCleanGoesOnPastIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JunkTestSupport.installMediaIndex();
        File root = Environment.getExternalStorageDirectory();
        final File log = writeIndexed(app, new File(root, "Download/app.log"), 4000);
        writeIndexed(app, new File(root, "Movies/film.mkv"), 120L * 1024 * 1024);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.cache.big";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(info.packageName);
        stats.cacheSize = 2400 * 1024;
        shadowOf(app.getPackageManager()).addPackage(info, stats);
        JunkTestSupport.enableAccessibilityAndOverlay(app);
        // every progress message reaches the screen, so the system row ends on the final figure
        CleanMaster master = CleanMasterSingle.getInstance(app);
        master.setFilterMsg(false);
        try {
            SystemTrashActivity trash = openFromDrawer(Robolectric.buildActivity(MainActivity.class).setup().get()).get();
            final View cleanButton = trash.findViewById(R.id.clean_button_container);
            runUntil("junk list", () -> cleanButton.getVisibility() == View.VISIBLE);
            // the system row: log and large file, the 2.4 MB of app cache not taken off
            assertEquals(DensityUtil.formatSize(120L * 1024 * 1024 + 4000), ((TextView) trash.findViewById(R.id.system_amount)).getText().toString());

            // the app cache step (never answered under Robolectric) gives way to the file deletions
            cleanButton.performClick();
            runUntil("the clean past the app cache", () -> !log.exists());
        } finally {
            master.setFilterMsg(true);
        }
    }

    /** The scan's three rings turn frame by frame without a jump, also where a turn ends. */
    @Test
    public void scanRingsTurnWithoutJumping() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JunkTestSupport.installMediaIndex();
        ShadowChoreographer.setPaused(true);
        SystemTrashActivity trash = openFromDrawer(Robolectric.buildActivity(MainActivity.class).setup().get()).get();
        View rings = trash.findViewById(R.id.multi_ring);
        float[] last = null;
        long turnEnd = SystemClock.uptimeMillis() + 2500;
        long end = System.currentTimeMillis() + 20000;
        while (SystemClock.uptimeMillis() < turnEnd) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for a full turn");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Canvas canvas = new Canvas(Bitmap.createBitmap(rings.getWidth(), rings.getHeight(), Bitmap.Config.ARGB_8888));
            rings.draw(canvas);
            ShadowLegacyCanvas drawn = Shadow.extract(canvas);
            assertEquals(6, drawn.getArcPaintHistoryCount());
            float[] angles = new float[3];
            for (int ring = 0; ring < 3; ring++) {
                angles[ring] = drawn.getDrawnArc(ring * 2).startAngle;
                if (last != null) {
                    float step = ((angles[ring] - last[ring]) % 360 + 540) % 360 - 180;
                    assertTrue("ring " + ring + " jumps from " + last[ring] + " to " + angles[ring], Math.abs(step) < 45);
                }
            }
            last = angles;
        }
    }
}
