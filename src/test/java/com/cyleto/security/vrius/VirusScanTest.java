package com.cyleto.security.vrius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.security.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import daldarel.com.scanviruslib.model.VirusInfo;

/**
 * Virus scan from the drawer row: the engine scans the installed packages and the APK files on
 * storage against its shipped signatures (here the EICAR test file), lists what matches, and
 * delete removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class VirusScanTest {

    /** The EICAR anti-virus test file, which the shipped signature list names by digest. */
    private static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<VirusScanActivity> controller;

    /** Closing the screen releases the process-wide scanner, as leaving it does in the app. */
    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static File write(File file, String content) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.US_ASCII));
        }
        return file;
    }

    private void install(String packageName, String label, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private VirusScanActivity startFromDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_vrius).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VirusScanActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(VirusScanActivity.class, intent).setup();
        return controller.get();
    }

    /** Runs the scan thread and the screen's animations until the outcome is on screen. */
    private static void runUntil(VirusScanActivity activity, java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // the screen is drawn as a display would, so the views' draw-started animations run
            View decor = activity.getWindow().getDecorView();
            decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
        }
        assertTrue("scan screen reached no outcome: " + ((TextView) activity.findViewById(R.id.files_path)).getText()
                + " / " + activity.findViewById(R.id.scan_view).getVisibility(), done.getAsBoolean());
    }

    @Test
    public void scanListsMatchingPackageAndApkAndDeleteRemovesThem() throws Exception {
        File dir = app.getDir("apks", 0);
        install("com.example.infected", "Infected", write(new File(dir, "infected.apk"), EICAR));
        install("com.example.clean", "Clean", write(new File(dir, "clean.apk"), "just an ordinary app"));
        install("com.eicar.antivirus.testapp", "Test app", write(new File(dir, "testapp.apk"), "a marked package"));
        File storage = Environment.getExternalStorageDirectory();
        File badApk = write(new File(storage, "Download/game.apk"), EICAR);
        File goodApk = write(new File(storage, "Download/tool.apk"), "another ordinary app");

        VirusScanActivity activity = startFromDrawer();
        ListView list = activity.findViewById(R.id.clean_list);
        runUntil(activity, () -> list.getAdapter() != null);

        ListAdapter adapter = list.getAdapter();
        List<String> found = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            VirusInfo info = (VirusInfo) adapter.getItem(i);
            found.add(info.getApp() + "=" + info.getVirus());
        }
        assertEquals(found.toString(), 3, found.size());
        assertTrue(found.toString(), found.contains("Test app=EICAR-Test-App"));
        assertTrue(found.toString(), found.contains("Infected=EICAR-Test-File"));
        assertTrue(found.toString(), found.contains("game.apk=EICAR-Test-File"));

        activity.findViewById(R.id.delete).performClick();
        assertFalse("the infected APK file is deleted", badApk.exists());
        assertTrue("a clean APK file stays", goodApk.exists());
        List<String> uninstalls = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_DELETE, next.getAction());
            uninstalls.add(next.getDataString());
        }
        assertEquals(2, uninstalls.size());
        assertTrue(uninstalls.toString(), uninstalls.contains("package:com.example.infected"));
        assertTrue(uninstalls.toString(), uninstalls.contains("package:com.eicar.antivirus.testapp"));
    }

    @Test
    public void phoneWithoutMatchesEndsSafe() throws Exception {
        File dir = app.getDir("apks", 0);
        install("com.example.clean", "Clean", write(new File(dir, "clean.apk"), "just an ordinary app"));
        write(new File(Environment.getExternalStorageDirectory(), "tool.apk"), "another ordinary app");

        VirusScanActivity activity = startFromDrawer();
        View result = activity.findViewById(R.id.result_container);
        runUntil(activity, () -> result.getVisibility() == View.VISIBLE);
        assertEquals(null, ((ListView) activity.findViewById(R.id.clean_list)).getAdapter());
    }
}
