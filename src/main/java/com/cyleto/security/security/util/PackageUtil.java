/*
 * Package-manager helpers: name and icon lookups with fallbacks, an installed check, a
 * requested-permission test, removal of system apps from a list, and listing installed packages.
 * getInstalledPackages calls the package manager directly. If that throws, it hands off to a
 * fallback, which tries once more, then runs the shell command pm list packages and looks up each
 * listed name.
 */
package com.cyleto.security.security.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PackageUtil {

    /**
     * get app name
     */
    public static String getAppName(Context mContext ,String packageName){
        // The lookup uses the application context, and a missing package yields the fixed fallback
        // name.
        Context context = mContext.getApplicationContext();
        String appName ="Unkown app" ;
        ApplicationInfo mAppInfo;
        PackageManager pm = context.getPackageManager();
        try {

            mAppInfo = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            appName = pm.getApplicationLabel(mAppInfo).toString();
        } catch (NameNotFoundException e) {
        }
        return appName;
    }

    public static Drawable getAppIconByPackage(String packageName, Context context){
        Drawable icon = null ; 
        try {
            icon = context.getPackageManager().getApplicationIcon(packageName);
        } catch (NameNotFoundException e) {
        }                
        return icon;
    }

    public static boolean isPackageInstalled(Context c, String pkgName) {
        boolean r = false;
        try {
            // Only whether the lookup throws matters; the returned info is discarded.
            c.getPackageManager().getPackageInfo(pkgName,
                    PackageManager.GET_META_DATA);
            r = true;
        } catch (NameNotFoundException e) {
        }
        return r;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) throws NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public static boolean requestsPermission(PackageInfo info, String permission) {
        boolean result = false;
        // The comparison is an exact, case-sensitive match. A package that requests no permissions
        // has a null array and gives false.
        if (info.requestedPermissions != null) {
            for (String p : info.requestedPermissions) {
                if (p.equals(permission)) {
                    result = true;
                    break;
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    public static List<PackageInfo> filterNonSystemPackages(Context context, List<PackageInfo> packages) {
        ArrayList<PackageInfo> list = new ArrayList<PackageInfo>();
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo target = packages.get(i);
            int flags = target.applicationInfo.flags;
            // Both system apps and system apps that have received an update count as system and
            // are left out. The result holds only the remaining packages, in their original order.
            boolean isSystemFlag = (flags & ApplicationInfo.FLAG_SYSTEM) > 0 || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0;
            if (!isSystemFlag) {
                list.add(target);
            }
        }
        return list;
    }

    public static List<PackageInfo> getInstalledPackages(Context context, int flags) {
        List<PackageInfo> packages;
        try {
            packages = context.getPackageManager().getInstalledPackages(flags);
        } catch (Exception e) {
            packages = getInstalledPackagesFallback(context, flags);
        }
        return packages;
    }

    /**
     * getInstalledPackages 失败时，通过 <code>pm list packages</code> 命令获得packageName，
     * 再通过 <code>getPackageInfo</code> 来获得PackageInfo结构。
     */
    public static List<PackageInfo> getInstalledPackagesFallback(Context context, int flags) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages;
        try {
            // Called on its own, this method also tries the normal lookup first and uses the shell
            // listing only if that throws.
            packages = pm.getInstalledPackages(flags);
        } catch (Exception e) {
            packages=new ArrayList<PackageInfo>();
            BufferedReader in=null;
            try {
                Process p = Runtime.getRuntime().exec("pm list packages");// 使用命令来获得list
                in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                while (true) {
                    try {
                        String line = in.readLine();
                        if (line == null) {
                            break;
                        }
                        // Each output line looks like "package:name", so the text after the first
                        // colon is taken. A line without a colon gives indexOf -1, and then the
                        // whole line is used.
                        PackageInfo packageInfo = pm.getPackageInfo(line.substring(line.indexOf(':') + 1), flags);
                        packages.add(packageInfo);
                    } catch (Throwable t) {
                        // 跳过出错的行，继续读取
                    }
                }
                // waitFor runs only after all output has been read. If the command cannot be
                // started, the list stays empty; a failure part way leaves it partial.
                p.waitFor();
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally{

                if(in!=null){
                    try {
                        in.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return packages;
    }
}
