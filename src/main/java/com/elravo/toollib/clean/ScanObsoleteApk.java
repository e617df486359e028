/*
 * Gathers APK files from external storage through MediaStore into a selected group of checked
 * items, each shown with the icon read from its archive. scan walks every file row, reports
 * progress for each, and keeps existing regular files whose path ends in ".apk" before sending the
 * finished group. clean deletes the checked ones and rescans their paths.
 */
package com.elravo.toollib.clean;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.elravo.toollib.clean.model.GroupModel;
import com.elravo.toollib.clean.model.JunkModel;

import java.io.File;

/**
 * 扫描废旧的APK
 */
public class ScanObsoleteApk extends ScanTask {

    public ScanObsoleteApk(CleanMaster.CleanHandler cleanHandler) {
        super(cleanHandler);
    }

    @Override
    protected GroupModel scan(Context context) {
        GroupModel groupModel = new GroupModel();
        groupModel.groupSelected = true;
        try {
            Uri fileUri = MediaStore.Files.getContentUri("external");
            String[] projection = new String[]{
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.MIME_TYPE
            };
            long time = System.currentTimeMillis();
            // No selection is given, so every external file row is read and the APK filter runs in
            // the loop. As a result, total is the count of all rows, not of APKs.
            Cursor cursor = context.getContentResolver().query(fileUri, projection, null, null, null);
            if (cursor != null) {
                int total = cursor.getCount();
                int currentIndex = -1;
                while (cursor.moveToNext()) {
                    currentIndex++;

                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));

                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));

                    cleanHandler.sendItemDiscoveryed(CleanMaster.CleanHandler.AN_OBSOLETE_APK, path, currentIndex, total, scannedSize);
                    // Matching is by suffix and is case-sensitive, so "app.APK" is not kept.
                    if (TextUtils.isEmpty(path) || !path.endsWith(".apk")) {
                        continue;
                    }

                    File file = new File(path);
                    if (file.exists() && !file.isDirectory()) {
                        JunkModel junk = new JunkModel();
                        junk.size = size;
                        junk.fileName = file.getName();
                        junk.path = path;
                        // May be null when the archive cannot be parsed.
                        junk.icon = Util.getUninstallApkIcon(context, path);
                        junk.showName = junk.fileName;
                        // Every APK item starts checked and counts toward selectedSize, so clean
                        // deletes it unless the user unchecks it.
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
        cleanHandler.sendDiscovery(CleanMaster.CleanHandler.OBSOLETE_APK_SCANNED, groupModel, -1, -1, scannedSize);

        return groupModel;
    }

    @Override
    public void clean(Context context) {
        if (result != null) {
            Util.clearFiles(context, result);
            LogUtils.d("clear obsolete apk");
        }
    }
}
