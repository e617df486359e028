package com.cyleto.security.security.junk;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elravo.toollib.accessibility.AllInOneAccessibilityService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the junk and battery tests: the system's media index (which Robolectric lacks) over
 * the files a test writes, the accessibility and overlay switches, a wait that runs the main
 * looper while background work goes on.
 */
public class JunkTestSupport {

    /** The "external" files table of MediaStore, kept in SQLite so selections work as on a phone. */
    public static class MediaIndex extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _size INTEGER, _data TEXT, mime_type TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return db.delete("files", selection, selectionArgs);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return db.update("files", values, selection, selectionArgs);
        }
    }

    public static MediaIndex installMediaIndex() {
        return Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
    }

    /** Writes a file of the given length and lists it in the media index. */
    public static File writeIndexed(Context context, File file, long length) throws IOException {
        file.getParentFile().mkdirs();
        if (length < 1024 * 1024) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[(int) length]);
            }
        } else {
            // large files are sparse: the length counts, the disk is spared
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.setLength(length);
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.SIZE, file.length());
        values.put(MediaStore.Files.FileColumns.DATA, file.getAbsolutePath());
        context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        return file;
    }

    /** Makes a folder and lists it in the media index, as MediaStore lists folders too. */
    public static void indexFolder(Context context, File dir) {
        dir.mkdirs();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.SIZE, 4096);
        values.put(MediaStore.Files.FileColumns.DATA, dir.getAbsolutePath());
        context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    public static void enableAccessibilityAndOverlay(Context context) {
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(context, AllInOneAccessibilityService.class).flattenToString());
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Runs the main looper in 50 ms steps until the condition holds (at most 60 s of real time). */
    public static void runUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(2);
        }
    }

    /** The first TextView under root whose text contains the given piece, or null. */
    public static TextView findText(View root, String piece) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(piece)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), piece);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
