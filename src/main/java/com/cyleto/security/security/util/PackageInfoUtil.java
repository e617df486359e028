/*
 * Looks up an app's icon and label, either for an installed package name or for an APK file that
 * may not be installed. Failed lookups fall back to null or "unknown".
 */
package com.cyleto.security.security.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class PackageInfoUtil {

    public static Drawable getAppIcon(String packageName, Context context) {
        Drawable d = null;
        try {
            // Null is returned when the package is not installed.
            d = context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException nnfe) {
        }
        return d;
    }

    public static String getAppLabel(String packageName, Context context) {
        String name = "unknown";
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // The label is cast to String. If it is another CharSequence type the cast fails and,
            // as with a missing package, "unknown" is kept.
            name = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
        }
        return name;
    }

    public static String getApkLabel(Context context, String apkPath){
        String name = "unknown";
        PackageInfo info;
        try {
            PackageManager pm = context.getPackageManager();
            info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                // Pointing both source paths at the archive lets the package manager load the
                // label's resources from the APK itself.
                appInfo.sourceDir = apkPath;
                appInfo.publicSourceDir = apkPath;
                name = (String) pm.getApplicationLabel(appInfo);
            }
        }catch (Exception e){
        }
        return name;
    }

    public static Drawable getApkIcon(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        // Unlike getApkLabel, this method catches no exceptions. A file that cannot be parsed
        // gives null info and so a null icon.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        Drawable icon = null;

        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // 指向 APK 文件以便加载其中的图标
            appInfo.publicSourceDir = apkPath;
            appInfo.sourceDir = apkPath;
            icon = appInfo.loadIcon(pm);
        }
        return  icon;
    }
}
