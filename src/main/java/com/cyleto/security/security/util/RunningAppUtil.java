/*
 * Builds the memory view of running third-party apps and reads device memory totals.
 * getRunningAppInfos walks the running services, keeps non-system apps other than this one, and
 * asks getProcessPss for each service's process. It merges results per app entry with summed PSS,
 * adding label and icon from PackageUtil the first time an app appears. The remaining methods
 * report available and total RAM, a fixed list of display names, and a package-name membership
 * test.
 */
package com.cyleto.security.security.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cyleto.security.security.whitelist.AppEntry;
import com.cyleto.security.security.whitelist.AppRecord;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class RunningAppUtil {

    public static List<AppEntry> getRunningAppInfos(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> mServiceList = mActivityManager
                .getRunningServices(Integer.MAX_VALUE);
        List<AppEntry> list = new ArrayList<>();
        for (ActivityManager.RunningServiceInfo appProcess : mServiceList) {
            String processName = appProcess.service.getPackageName();
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(processName, 0);
                boolean isSys = ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM);
                // The check compares the service's process name, so services running in a process
                // named after this package are skipped.
                if (!isSys && !appProcess.process.equals(context.getPackageName())) {
                    AppEntry appInfo = new AppEntry(appProcess.pid, processName);
                    long pss;
                    pss = getProcessPss(context, appProcess.pid);

                    // Processes reporting zero PSS are left out entirely.
                    if (pss > 0) {
                        // Matching uses AppEntry's equals. On a match the memory is added, e.g.
                        // 1200 KB plus 800 KB becomes 2000 KB, and the label and icon from the
                        // first hit stay.
                        if (list.contains(appInfo)) {
                            AppEntry pri = list.get(list.indexOf(appInfo));
                            pri.setMemoryKb(pri.getMemoryKb() + pss);
                        } else {
                            appInfo.setLabel(PackageUtil.getAppName(context, processName));
                            appInfo.setIcon(PackageUtil.getAppIconByPackage(processName, context));
                            appInfo.setMemoryKb(pss);
                            list.add(appInfo);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Packages that disappear between listing and lookup are skipped.
                continue;
            }
        }
        return list;
    }

    public static long getProcessPss(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        android.os.Debug.MemoryInfo[] localMemoryInfo = am
                .getProcessMemoryInfo(new int[]{pid});

        // Only one pid is passed, so the array has a single element. getTotalPss reports
        // kilobytes.
        return localMemoryInfo[0].getTotalPss();
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(mi);
        // availMem is in bytes.
        return mi.availMem;
    }

    public static long getTotalMemory(Context context) {
        long totalMemory = 0;
        // From Jelly Bean on, MemoryInfo.totalMem gives the total directly in bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(mi);
            totalMemory = mi.totalMem;
        } else {
            // MemoryInfo.totalMem 在 Jelly Bean 之前不可用，改读 /proc/meminfo
            RandomAccessFile reader = null;
            try {
                // If the file cannot be read, the stack trace is printed and 0 is returned.
                reader = new RandomAccessFile("/proc/meminfo", "r");
                String load = reader.readLine();
                // Strips every non-digit from the first line, which leaves the figure in kilobytes,
                // then multiplies by 1024 to get bytes, e.g. 2048123
                // becomes 2048123 * 1024 = 2097277952.
                totalMemory = Integer.parseInt(load.replaceAll("\\D+", "")) * 1024L;
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return totalMemory;
    }

    /**
     * Each call returns a new list of six fixed app display names, so callers may modify it.
     */
    public static List<String> getIgnoredAppNames() {
        List<String> ignoredAppNames = new ArrayList<>();
        ignoredAppNames.add("WeChat");
        ignoredAppNames.add("搜狗输入法");//搜狗输入法
        ignoredAppNames.add("Facebook");
        ignoredAppNames.add("Max Power");
        ignoredAppNames.add("Max Boost");
        ignoredAppNames.add("Max Security");

        return ignoredAppNames;
    }

    /**
     * 判断列表中是否包含该包名
     */
    public static boolean isAppInList(String packageName, List<AppRecord> list) {
        // A null list or no match gives false; packageName is compared exactly against each
        // record.
        if (list != null) {
            for (AppRecord item : list) {
                if (item.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
