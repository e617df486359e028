/*
 * Picks log files, temp files and files inside apps' external cache folders out of MediaStore's
 * external file list, and reports them as a selected group of checked items. scan checks the
 * write-storage permission first, builds a path pattern for the cache folders, and walks every row
 * with progress, keeping existing regular files that pass the name test. clean deletes the checked
 * items and rescans their paths.
 */
package com.elravo.toollib.clean;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.elravo.toollib.R;
import com.elravo.toollib.clean.model.GroupModel;
import com.elravo.toollib.clean.model.JunkModel;

import java.io.File;

/**
 * 存储卡扫描
 */
public class ScanTempFile extends ScanTask {

    public ScanTempFile(CleanMaster.CleanHandler cleanHandler) {
        super(cleanHandler);
    }

    @Override
    protected GroupModel scan(Context context) {
        // Shared by every item as its icon.
        Drawable defaultIcon = context.getResources().getDrawable(R.drawable.default_file);

        GroupModel groupModel = new GroupModel();
        groupModel.groupSelected = true;

        // Without write permission nothing is scanned, and an empty group is reported.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                Uri fileUri = MediaStore.Files.getContentUri("external");
                String[] projection = new String[]{
                        MediaStore.Files.FileColumns.SIZE,
                        MediaStore.Files.FileColumns.DATA
                };
                // Each "/" of the external storage root is escaped, and ".+" can span further
                // folders. With the root /storage/emulated/0, the path
                // /storage/emulated/0/Android/data/com.example.app/cache/img/a.jpg matches, while
                // a path ending in /files/a.jpg does not.
                String pathRegex = Environment.getExternalStorageDirectory().getPath().replace("/", "\\/") + "\\/Android\\/data\\/.+\\/cache\\/.+";
                long time = System.currentTimeMillis();
                // No selection is given, so every external row is read and filtered in the loop,
                // and total counts all rows.
                Cursor cursor = context.getContentResolver().query(fileUri, projection, null, null, null);
                if (cursor != null) {
                    int total = cursor.getCount();
                    int currentIndex = -1;
                    while (cursor.moveToNext()) {
                        currentIndex++;

                        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));

                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));

                        // Sent before filtering, so progress advances on every row.
                        cleanHandler.sendItemDiscoveryed(CleanMaster.CleanHandler.A_TEMP_FILE, path, currentIndex, total, scannedSize);
                        // Keeps paths ending in ".log" or ".tmp" or lying under an app cache folder;
                        // any path containing "system" is always skipped.
                        if (TextUtils.isEmpty(path) || path.contains("system") || (!path.endsWith(".log") && !path.endsWith(".tmp") && !path.matches(pathRegex))) {
                            continue;
                        }

                        //避免返回的文件列表里有文件夹
                        File file = new File(path);
                        // Rows can name folders or files that no longer exist, so only existing
                        // regular files are kept.
                        if (file.exists() && !file.isDirectory()) {
                            JunkModel junk = new JunkModel();
                            junk.size = size;
                            junk.fileName = file.getName();
                            junk.path = path;
                            junk.showName = junk.fileName;
                            junk.icon = defaultIcon;
                            // Each kept item starts checked and adds to both scannedSize and
                            // selectedSize.
                            junk.check = true;
                            groupModel.items.add(junk);
                            scannedSize += size;
                            groupModel.selectedSize += size;
                        }
                    }
                    cursor.close();
                }
                LogUtils.d("consumption time: " + (System.currentTimeMillis() - time));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Sent with or without the permission, so the scan moves on to the next step.
        cleanHandler.sendDiscovery(CleanMaster.CleanHandler.TEMP_FILE_SCANNED, groupModel, -1, -1, scannedSize);

        return groupModel;
    }

    @Override
    public void clean(Context context) {
        if (result != null) {
            Util.clearFiles(context, result);
            LogUtils.d("clear temp,log file");
        }
    }
}
