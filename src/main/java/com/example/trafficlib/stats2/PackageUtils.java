/*
 * Static helpers over PackageManager that check for the INTERNET permission, resolve a UID's label
 * and icon, test for launchable system apps and list installed UIDs. The label and icon lookups
 * walk the packages of a UID and use the first package that yields a result.
 */
package com.example.trafficlib.stats2;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.List;

public class PackageUtils {

    public static boolean hasInternetPermission(PackageInfo packageInfo) {
        // A null package, or one with missing or empty requestedPermissions, gives false.
        if (packageInfo == null) {
            return false;
        }

        String[] permissions = packageInfo.requestedPermissions;
        if (permissions == null || permissions.length <= 0) {
            return false;
        }

        for (String permission : permissions) {
            if (android.Manifest.permission.INTERNET.equals(permission)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取App的名称
     *
     * @param uid UID
     */
    public static String getAppLabel(PackageManager pm, int uid) {
        String label = null;
        // For a UID shared by several packages, the first whose label loads wins; packages that
        // are not found are skipped.
        final String[] packages = pm.getPackagesForUid(uid);
        if (packages != null) {
            for (String pkg : packages) {
                try {
                    ApplicationInfo applicationInfo = pm.getPackageInfo(pkg, 0).applicationInfo;
                    CharSequence loaded = applicationInfo.loadLabel(pm);
                    if (loaded != null) {
                        label = loaded.toString();
                        break;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
            }
        }
        // The fallbacks run in order, first getNameForUid and then "app_" plus the UID, e.g. uid
        // 10123 gives "app_10123".
        if (label == null) {
            label = pm.getNameForUid(uid);
        }
        if (label == null) {
            label = "app_" + uid;
        }
        return label;

    }

    /**
     * 获取App的默认图标
     */
    public static Drawable getAppIcon(final int uid, final PackageManager pm) {
        final String[] packages = pm.getPackagesForUid(uid);
        if (packages != null) {
            for (String pkgName : packages) {
                try {
                    ApplicationInfo app = pm.getApplicationInfo(pkgName, 0);
                    // An icon of 0 means the app declares no icon, so the next package is tried;
                    // if none has one, the default activity icon is returned.
                    if (app.icon != 0) {
                        return app.loadIcon(pm);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
            }
        }
        return pm.getDefaultActivityIcon();
    }

    public static boolean isLaunchableSystemApp(PackageManager pm, String packageName) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // Apps without FLAG_SYSTEM return false at once; a system app returns true only if it
            // has a launch intent.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                Intent intent = pm.getLaunchIntentForPackage(info.packageName);
                return intent != null;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int[] getInstalledUids(PackageManager packageManager) {
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        int[] uids = new int[packages.size()];
        for (int i = 0; i < packages.size(); i++) {
            // There is one entry per installed package, so a UID shared by several packages
            // appears more than once.
            uids[i] = packages.get(i).applicationInfo.uid;
        }
        return uids;
    }
}
