package com.cyleto.security.security.junk;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Environment;

import com.elravo.toollib.clean.CleanMaster;
import com.elravo.toollib.clean.OnActionListenerAdapter;
import com.elravo.toollib.clean.model.GroupModel;
import com.elravo.toollib.clean.model.JunkModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.cyleto.security.security.junk.JunkTestSupport.runUntil;
import static com.cyleto.security.security.junk.JunkTestSupport.writeIndexed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The junk rules of CleanMaster's scan tasks, on files the test writes and indexes: what counts as
 * system junk, obsolete APK, large file and app cache, and that a clean deletes only ticked items.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanMasterRulesTest {
    private static final long MB = 1024 * 1024;

    private Application app;
    private File root;
    private final Map<String, GroupModel> groups = new HashMap<>();
    private boolean finished;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        root = Environment.getExternalStorageDirectory();
        JunkTestSupport.installMediaIndex();
    }

    private CleanMaster scan() throws Exception {
        CleanMaster master = new CleanMaster(app);
        master.setOnActionListener(new OnActionListenerAdapter() {
            @Override
            public void onAppJunkScanCompleted(GroupModel group) {
                groups.put("app", group);
            }

            @Override
            public void onTempFileScanCompleted(GroupModel group) {
                groups.put("temp", group);
            }

            @Override
            public void onLargeFileScanCompleted(GroupModel group) {
                groups.put("large", group);
            }

            @Override
            public void onObsoleteApkScanCompleted(GroupModel group) {
                groups.put("apk", group);
            }

            @Override
            public void onAppMemoryScanCompleted(GroupModel group) {
                groups.put("memory", group);
            }

            @Override
            public void onScannedFinish() {
                finished = true;
            }
        });
        master.scanAsync();
        runUntil("scan end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finished;
            }
        });
        return master;
    }

    private static JunkModel item(GroupModel group, String name) {
        for (JunkModel junk : group.items) {
            if (name.equals(junk.fileName)) {
                return junk;
            }
        }
        return null;
    }

    @Test
    public void sortsFilesIntoJunkGroupsAndCleansOnlyTickedOnes() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File log = writeIndexed(app, new File(root, "Download/app.log"), 3000);
        File tmp = writeIndexed(app, new File(root, "Download/upload.tmp"), 2000);
        File cached = writeIndexed(app, new File(root, "Android/data/com.some.app/cache/img.dat"), 1500);
        File systemLog = writeIndexed(app, new File(root, "system/boot.log"), 700);
        File text = writeIndexed(app, new File(root, "Documents/notes.txt"), 900);
        File backlog = writeIndexed(app, new File(root, "Documents/backlog"), 600);
        File apk = writeIndexed(app, new File(root, "Download/old.apk"), 5000);
        File upperApk = writeIndexed(app, new File(root, "Download/OTHER.APK"), 800);
        File big = writeIndexed(app, new File(root, "Movies/film.mkv"), 100 * MB);
        File bigApk = writeIndexed(app, new File(root, "Download/game.apk"), 120 * MB);
        File gone = writeIndexed(app, new File(root, "Download/gone.log"), 400);
        assertTrue(gone.delete());
        JunkTestSupport.indexFolder(app, new File(root, "Download/folder.tmp"));

        CleanMaster master = scan();

        // .log/.tmp files and app cache folders are system junk; "system" paths, other files (a
        // "backlog" too), folders and rows of deleted files are not
        GroupModel temp = groups.get("temp");
        assertEquals(3, temp.items.size());
        assertEquals(3000, item(temp, "app.log").size);
        assertEquals(2000, item(temp, "upload.tmp").size);
        assertEquals(1500, item(temp, "img.dat").size);
        assertEquals(6500, master.getScannedSize(CleanMaster.TASK_TEMP_FILE));

        // ".apk" by name, case-sensitive, at any size; checked from the start
        GroupModel apks = groups.get("apk");
        assertEquals(2, apks.items.size());
        assertTrue(item(apks, "old.apk").check);
        assertNotNull(item(apks, "game.apk"));

        // 100 MB and more, APKs left to their own group; unchecked from the start
        GroupModel large = groups.get("large");
        assertEquals(1, large.items.size());
        assertFalse(item(large, "film.mkv").check);
        assertEquals(100 * MB, master.getScannedSize(CleanMaster.TASK_LARGE_FILE));

        item(temp, "upload.tmp").check = false;
        master.setCleanable();
        master.clean();
        runUntil("clean", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !log.exists() && !apk.exists() && !bigApk.exists();
            }
        });
        assertFalse(cached.exists());
        assertTrue("unticked temp file is kept", tmp.exists());
        assertTrue("unticked large file is kept", big.exists());
        assertTrue(systemLog.exists());
        assertTrue(text.exists());
        assertTrue(backlog.exists());
        assertTrue(upperApk.exists());
    }

    @Test
    public void withoutStoragePermissionTheSystemStepStillReportsAndTheScanEnds() throws Exception {
        writeIndexed(app, new File(root, "Download/app.log"), 3000);

        scan();

        assertNotNull("system junk step reported", groups.get("temp"));
        assertTrue(groups.get("temp").items.isEmpty());
        assertNotNull(groups.get("memory"));
    }

    @Test
    public void appCacheCountsFrom10KiB() throws Exception {
        addApp("com.cache.big", 10240);
        addApp("com.cache.small", 10239);

        CleanMaster master = scan();

        GroupModel appJunk = groups.get("app");
        assertEquals(1, appJunk.items.size());
        assertEquals("com.cache.big", appJunk.items.get(0).packageName);
        assertEquals(10240, master.getScannedSize(CleanMaster.TASK_INNER_CACHE));
    }

    private void addApp(String packageName, long cacheSize) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = cacheSize;
        shadowOf(app.getPackageManager()).addPackage(info, stats);
    }
}
