/*
 * Shared helpers for the clean scans. They delete checked file items and tell the media scanner
 * about them, and they read the label and icon of an APK that is not installed.
 */
package com.elravo.toollib.clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;

import com.elravo.toollib.clean.model.GroupModel;
import com.elravo.toollib.clean.model.JunkModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Util {

    /**
     * Deletes each checked item's file, ignores the result of delete, and records the path either
     * way. The finally block passes the recorded paths to the media scanner even if the loop
     * throws partway.
     */
    public static void clearFiles(Context context, GroupModel groupBean) {
        List<String> paths = new ArrayList<>();
        try {
            for (JunkModel junk : groupBean.items) {
                if (junk.check) {
                    new File(junk.path).delete();
                    paths.add(junk.path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            refreshFilesInMediaStore(context, paths);
        }
    }

    private static void refreshFilesInMediaStore(Context context, List<String> paths) {
        // Copies the list into an array because scanFile takes String[]. Null MIME types let the
        // scanner infer them, and the null callback means no completion callback is registered.
        String[] pathArray = new String[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            pathArray[i] = paths.get(i);
        }
        MediaScannerConnection.scanFile(context, pathArray, null, null);
    }

    //获取未安装apk的名称
    public static String getUninstallApkName(Context context, String apkPath) {
        // Returned when the archive cannot be parsed or when anything throws.
        String name = "unknown";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                // Pointing sourceDir and publicSourceDir at the archive lets the label, and in the
                // icon helper below the icon, be loaded from the uninstalled file.
                info.applicationInfo.sourceDir = apkPath;
                info.applicationInfo.publicSourceDir = apkPath;
            }
            name = info != null ? ((String) pm.getApplicationLabel(info.applicationInfo)) : "unknown";
        } catch (Exception e) {
        }

        return name;
    }

    //获取未安装apk的图标
    public static Drawable getUninstallApkIcon(Context context, String apkPath) {
        Drawable drawable = null;
        PackageManager pm = context.getPackageManager();
        // Returns null when the archive cannot be parsed, and failures here are not caught.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // 设置apk路径以便加载图标
            appInfo.publicSourceDir = apkPath;
            appInfo.sourceDir = apkPath;

            drawable = appInfo.loadIcon(pm);
        }

        return drawable;
    }
}
