/*
 * Collects each installed app's cache size into one selected group, and later asks the system to
 * free cached data. The scan looks up two hidden PackageManager methods by reflection and then
 * requests stats for every app except this one. Each answer arrives on an observer callback, and a
 * latch sized to the app count blocks the scan thread until every app has counted down, whether
 * skipped or answered. Progress and the finished group go to the clean handler. clean reads the
 * group stored by ScanTask and the free method cached during scan, so it must run after a scan.
 */
package com.elravo.toollib.clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;

import com.blankj.utilcode.util.AppUtils;
import com.elravo.toollib.clean.model.GroupModel;
import com.elravo.toollib.clean.model.JunkModel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 扫描应用程序的缓存
 */

public class ScanInnerCache extends ScanTask {

    /**
     * Set by scan. It stays null when the lookup fails, and then every app is skipped and the
     * group ends up empty.
     */
    private Method mGetPackageSizeInfoMethod;
    /**
     * Also cached by scan and read only by clean, so clean needs a scan to have run on this same
     * task first.
     */
    private Method mFreeStorageAndNotifyMethod;

    public ScanInnerCache(CleanMaster.CleanHandler cleanHandler) {
        super(cleanHandler);
    }

    @Override
    protected GroupModel scan(final Context context) {
        try {
            mGetPackageSizeInfoMethod = context.getPackageManager().getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            mFreeStorageAndNotifyMethod = context.getPackageManager().getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        final GroupModel groupBean = new GroupModel();
        groupBean.groupSelected = true;

        List<ApplicationInfo> appInfos = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        final int sum = appInfos.size();
        // Holds one count per app, so await returns only after every app is either skipped below
        // or answered by its callback.
        final CountDownLatch countDownLatch = new CountDownLatch(appInfos.size());
        try {

            for (int i = 0; i < sum; i++) {
                ApplicationInfo info = appInfos.get(i);
                // Skipped apps, this app included, must still count down, or the await below would
                // never return.
                if (mGetPackageSizeInfoMethod == null || info.packageName.equals(context.getPackageName())) {
                    countDownLatch.countDown();
                    continue;
                }

                // Copied for the callback, so progress reports the app's position in the list
                // rather than the order in which answers arrive; callbacks may come back in any
                // order.
                final int finalI = i;
                //通过反射获取应用缓存大小
                mGetPackageSizeInfoMethod.invoke(context.getPackageManager(), info.packageName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) throws RemoteException {
                        // Callbacks may run on binder threads at the same time, so updates to
                        // items, scannedSize and selectedSize are serialized on the list's
                        // monitor.
                        synchronized (groupBean.items) {
                            cleanHandler.sendItemDiscoveryed(CleanMaster.CleanHandler.AN_INTERNAL_CACHE, stats.packageName, finalI, sum, scannedSize);
                            JunkModel junk = new JunkModel();
                            junk.size = stats.cacheSize;
                            junk.packageName = stats.packageName;
                            junk.showName = AppUtils.getAppName(stats.packageName);
                            junk.icon = AppUtils.getAppIcon(stats.packageName);
                            junk.check = true;
                            junk.type = 2;
                            // Only successful stats of at least 10 * 1024 = 10240 bytes are kept.
                            // An app with 8000 bytes of cache is reported as progress but is not
                            // added or counted.
                            if (succeeded && stats.cacheSize >= 10 * 1024) {
                                groupBean.items.add(junk);
                                scannedSize += stats.cacheSize;
                                groupBean.selectedSize += stats.cacheSize;
                            }
                        }
                        synchronized (countDownLatch) {
                            countDownLatch.countDown();
                        }
                    }
                });
            }

            // Blocks with no timeout until every count has been made.
            countDownLatch.await();
        } catch (InvocationTargetException | InterruptedException | IllegalAccessException e) {
            e.printStackTrace();
        }

        cleanHandler.sendDiscovery(CleanMaster.CleanHandler.APP_INNER_CACHE_SCANNED, groupBean, -1, -1, scannedSize);

        return groupBean;
    }

    @Override
    public void clean(Context context) {
        // With no app cache found there is nothing to free, and the system may never answer the
        // request below (API 26+), which would hold the other tasks' clean until the wait ends.
        if (result == null || result.items.isEmpty()) {
            return;
        }
        //通过反射清理应用缓存
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // StatFs of the data partition gives the size of the request below.
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        try {
            // The long casts come before the multiply, so the product of block count and block
            // size does not overflow int: 1,000,000 blocks of 4096 bytes give 4,096,000,000, which
            // is above the int maximum. The request asks for the whole partition's size and does
            // not look at which items are checked.
            mFreeStorageAndNotifyMethod.invoke(context.getPackageManager(), (long) stat.getBlockCount() * (long) stat.getBlockSize(), new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                    countDownLatch.countDown();
                }
            });
            // Waits at most five seconds for the observer and returns either way; any reflection
            // or invocation failure is only printed.
            countDownLatch.await(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
