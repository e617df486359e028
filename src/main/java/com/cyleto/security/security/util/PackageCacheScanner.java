/*
 * Collects installed packages whose cache is at least 100 KB into the shared static cacheInfos
 * list. It asks for each package's size through the hidden getPackageSizeInfo method, called by
 * reflection. Results arrive asynchronously through an IPackageStatsObserver callback, so the list
 * keeps filling after scanPackageCaches returns. Readers see a partial list until all callbacks
 * have run.
 */
package com.cyleto.security.security.util;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import com.cyleto.security.security.whitelist.TimestampedName;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PackageCacheScanner {

    /**
     * Copy-on-write lets readers iterate while callbacks add entries from other threads.
     */
    public static List<TimestampedName> cacheInfos = new CopyOnWriteArrayList<>();

    public static void scanPackageCaches(final Context context) {
        // Clearing here starts each scan afresh. Callbacks still pending from an earlier scan can
        // add to the new list.
        cacheInfos.clear();
        Method getPackageSizeInfoMethod;
        for (final PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)) {
            try {
                getPackageSizeInfoMethod = context.getPackageManager().getClass()
                        .getMethod("getPackageSizeInfo", String.class,
                                IPackageStatsObserver.class);
                try {
                    getPackageSizeInfoMethod.invoke(context.getPackageManager(),
                            packageInfo.packageName, new IPackageStatsObserver.Stub() {
                                @Override
                                public void onGetStatsCompleted(PackageStats pStats,
                                                                boolean succeed) throws RemoteException {
                                    // The app's own package is skipped, and only caches of 102400
                                    // bytes (100 KB) or more are kept, which already excludes size
                                    // zero.
                                    if (pStats.cacheSize != 0 && !context.getPackageName().equals(packageInfo.packageName) //判断是否有缓存和是否本应用
                                            && pStats.cacheSize >= 102400L) {  //判断缓存是否超过100KB
                                        TimestampedName completeInfo = new TimestampedName(packageInfo.packageName, pStats.cacheSize);
                                        // contains and add run under one lock, so two callbacks
                                        // for an equal entry cannot both add it. Equality is
                                        // whatever TimestampedName defines.
                                        synchronized (cacheInfos) {
                                            if (!cacheInfos.contains(completeInfo)) {
                                                cacheInfos.add(completeInfo);
                                            }
                                        }
                                    }
                                }
                            });
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }
}
