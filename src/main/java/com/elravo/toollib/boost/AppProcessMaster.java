/*
 * Builds a list of running third-party apps with their icon, memory footprint and pid, and can
 * kill a package. It picks one of three process sources by API level. getRunningApps fills the
 * shared appProcessModelList cache, which getRunningAppAmount sums in bytes and rebuilds only
 * while that cache is empty. Each branch skips this app's own package and keeps one entry per
 * package through contains, so the first pid seen wins. Memory per entry comes from getMemory, and
 * killProcess resolves a pid through Util before it signals.
 */
package com.elravo.toollib.boost;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Debug;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;

public class AppProcessMaster {

    /**
     * Cache of the last scan result; getRunningApps replaces it wholesale and getRunningAppAmount
     * reads it.
     */
    private List<AppProcessModel> appProcessModelList = new ArrayList<>();
    private ActivityManager activityManager;
    private Context context;
    private PackageManager packageManager;

    public AppProcessMaster(Context context) {
        // Holding the application context keeps this object from pinning an Activity.
        this.context = context.getApplicationContext();
        packageManager = context.getPackageManager();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public long getRunningAppAmount() {
        // An empty list counts as not yet scanned, so a device with no matching apps rescans on
        // every call.
        if (appProcessModelList.size() == 0) {
            appProcessModelList = getRunningApps();
        }
        long amount = 0;
        for (AppProcessModel processModel : appProcessModelList) {
            // Sizes are bytes from getMemory; for example, two apps of 40 MiB and 25 MiB give
            // 41,943,040 + 26,214,400 = 68,157,440.
            amount += processModel.size;
        }
        return amount;
    }

    @SuppressLint("NewApi")
    public List<AppProcessModel> getRunningApps() {
        List<AppProcessModel> processes = new ArrayList<>();
        //API>=24
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N the running services are the source; several services of one package
            // are merged by the contains check below.
            List<ActivityManager.RunningServiceInfo> runningService = activityManager.getRunningServices(Integer.MAX_VALUE);
            if (runningService != null) {
                for (int i = 0; i < runningService.size(); i++) {
                    ActivityManager.RunningServiceInfo appProcess = runningService.get(i);
                    String packageName = appProcess.service.getPackageName();
                    try {
                        ApplicationInfo app = packageManager.getApplicationInfo(packageName, 0);
                        // Tests the system bit of the flags; FLAG_SYSTEM is bit 0, so comparing
                        // the masked value with 1 equals a non-zero test.
                        boolean isSyst = (app.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
                        // Compares the hosting process name, not the package, with this app's
                        // package in order to drop the app itself.
                        if (!isSyst && !appProcess.process.equals(context.getPackageName())) {
                            if (!contains(processes, packageName)) {
                                Drawable drawable = packageManager.getApplicationIcon(packageName);
                                AppProcessModel processModel = new AppProcessModel();
                                processModel.packageName = packageName;
                                processModel.icon = drawable;
                                processModel.size = getMemory(context, appProcess.pid);
                                processModel.pid = appProcess.pid;
                                processes.add(processModel);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // A package that disappears between listing and lookup is skipped without
                        // aborting the loop.
                        e.printStackTrace();
                    }
                }
            }
        } else {//API 22~23
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // On API 22 and 23 the process list comes from the AndroidProcesses library rather
                // than from ActivityManager.
                List<AndroidAppProcess> runningAppProcessInfo = AndroidProcesses.getRunningAppProcesses();
                if (runningAppProcessInfo != null) {
                    for (AndroidAppProcess runningAppEntry : runningAppProcessInfo) {
                        Drawable drawable = null;
                        try {
                            drawable = packageManager.getApplicationIcon(runningAppEntry.getPackageName());
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        String packageName = runningAppEntry.getPackageName();
                        // Entries whose icon lookup failed keep a null drawable and are skipped,
                        // as are this app and packages already listed.
                        if (drawable != null && !packageName.equals(context.getPackageName()) && !contains
                                (processes, packageName)) {
                            AppProcessModel appProcessModel = new AppProcessModel();
                            appProcessModel.icon = drawable;
                            appProcessModel.packageName = packageName;
                            appProcessModel.size = getMemory(context, runningAppEntry.pid);
                            appProcessModel.pid = runningAppEntry.pid;
                            processes.add(appProcessModel);
                        }
                    }
                }
            } else {
                //API<22
                List<ActivityManager.RunningAppProcessInfo> mRunningProcess = activityManager.getRunningAppProcesses();
                // Below API 22 the process name doubles as the package name, so a process named
                // with a suffix such as pkg:remote fails the icon lookup and is dropped by the
                // catch.
                if (mRunningProcess != null) {
                    for (ActivityManager.RunningAppProcessInfo runningAppProcess : mRunningProcess) {
                        // 进程名，默认是包名或者由<eprocess>属性设置
                        String processName = runningAppProcess.processName;
                        try {
                            if (!processName.equals(context.getPackageName())) {
                                //过滤系统
                                if (!processName.contains("system")) {
                                    if (!contains(processes, processName)) {
                                        Drawable drawable = packageManager.getApplicationIcon(processName);
                                        AppProcessModel processModel = new AppProcessModel();
                                        processModel.icon = drawable;
                                        processModel.packageName = processName;
                                        processModel.size = getMemory(context, runningAppProcess.pid);
                                        processModel.pid = runningAppProcess.pid;
                                        processes.add(processModel);
                                    }
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // The cache is replaced even when the new list is empty.
        appProcessModelList = processes;
        return processes;
    }

    /**
     * Reads the total PSS of one pid, which the platform reports in kilobytes, and converts it to
     * bytes: 2048 kB becomes 2,097,152.
     */
    public static long getMemory(Context context, int pid) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // The array holds one entry per pid passed in, so index 0 is the requested process.
        Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[]{pid});
        long memSize = memoryInfos[0].getTotalPss() * 1024L;  //bytes
        return memSize;
    }


    /**
     * Linear search by exact package name; it keeps the list free of duplicates at quadratic cost
     * in the number of entries.
     */
    private static boolean contains(List<AppProcessModel> processes, String processName) {
        for (AppProcessModel appProcessModel : processes) {
            if (appProcessModel.packageName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the pid of the first running process whose name equals the package name exactly, or
     * -1 if none does; a process named pkg:remote is not matched.
     */
    public static int getPidByAppName(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (am.getRunningAppProcesses() != null) {

            for (ActivityManager.RunningAppProcessInfo mActivityManager : am.getRunningAppProcesses()) {
                // 找到匹配的进程
                if (mActivityManager.processName.equals(packageName)) {

                    return mActivityManager.pid;

                }
            }
        }
        return -1;
    }

    /**
     * Kills in two steps: a SIGKILL to the pid found by name, then a background-process kill by
     * package. A null context does nothing.
     */
    public static void killProcess(Context context, String packageName) {

        if (context != null) {
            int pid = Util.getPidByAppName(context, packageName);
            // -1 is the not-found result of getPidByAppName, so no signal is sent.
            if (pid != -1) {
                android.os.Process.sendSignal(pid, android.os.Process.SIGNAL_KILL);
            }

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Any exception here, such as a missing permission, is printed and ignored, and the
            // signal already sent still stands.
            try {
                am.killBackgroundProcesses(packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
