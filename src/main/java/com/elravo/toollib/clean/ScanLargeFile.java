/*
 * Finds files of at least 100 MiB on external storage through MediaStore and reports them as an
 * unselected group whose items all start unchecked. scan queries only rows above the size limit,
 * sends progress for each row, and skips APKs and rows that are not existing regular files before
 * sending the finished group. clean deletes whichever items the user has checked.
 */
package com.elravo.toollib.clean;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.elravo.toollib.R;
import com.elravo.toollib.clean.model.GroupModel;
import com.elravo.toollib.clean.model.JunkModel;

import java.io.File;

/**
 * 大文件
 */
public class ScanLargeFile extends ScanTask {

    /**
     * Equals 100 * 1024 * 1024 = 104,857,600 bytes. It is used in the query's selection, so the
     * provider filters by size instead of this loop.
     */
    private static final int LARGE_FILE_THROTTLING = 100 * 1024 * 1024;

    public ScanLargeFile(CleanMaster.CleanHandler cleanHandler) {
        super(cleanHandler);
    }

    @Override
    protected GroupModel scan(Context context) {
        GroupModel groupModel = new GroupModel();
        // Unlike the other scans, the group and its items start unselected and selectedSize is
        // never added to, so large files are deleted only when checked by hand.
        groupModel.groupSelected = false;
        Drawable defaultIcon = context.getResources().getDrawable(R.drawable.default_file);
        try {
            Uri fileUri = MediaStore.Files.getContentUri("external");
            String[] projection = new String[]{
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.MIME_TYPE
            };
            long time = System.currentTimeMillis();
            Cursor cursor = context.getContentResolver().query(fileUri, projection, MediaStore.Files.FileColumns.SIZE + " >= " + LARGE_FILE_THROTTLING, null, null);
            if (cursor != null) {
                int total = cursor.getCount();
                int currentIndex = -1;
                while (cursor.moveToNext()) {
                    currentIndex++;

                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));

                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));

                    // Sent before filtering, so progress counts every row, including those skipped
                    // below.
                    cleanHandler.sendItemDiscoveryed(CleanMaster.CleanHandler.A_LARGE_FILE, path, currentIndex, total, scannedSize);
                    // APK files are left out here because the obsolete APK scan gathers them.
                    if (TextUtils.isEmpty(path) || path.endsWith(".apk")) {
                        continue;
                    }

                    //避免返回的文件列表里有文件夹
                    File file = new File(path);
                    // MediaStore rows can point at deleted files or at folders, so only existing
                    // regular files are kept.
                    if (file.exists() && !file.isDirectory()) {
                        JunkModel junk = new JunkModel();
                        junk.size = size;
                        junk.fileName = file.getName();
                        junk.showName = junk.fileName;
                        junk.icon = defaultIcon;
                        junk.path = path;
                        junk.check = false;
                        groupModel.items.add(junk);
                        scannedSize += size;
                    }
                }
                cursor.close();
            }
            LogUtils.d("consumption time: " + (System.currentTimeMillis() - time));
        } catch (Exception e) {
            e.printStackTrace();
        }

        cleanHandler.sendDiscovery(CleanMaster.CleanHandler.LARGE_FILES_SCANNED, groupModel, -1, -1, scannedSize);

        return groupModel;
    }

    @Override
    public void clean(Context context) {
        if (result != null) {
            // Deletes only the checked items and then rescans their paths.
            Util.clearFiles(context, result);
            LogUtils.d("clear large file");
        }
    }
}
