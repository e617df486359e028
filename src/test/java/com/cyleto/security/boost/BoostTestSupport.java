package com.cyleto.security.boost;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Running apps for the boost tests: installed packages with their running services, and the PSS
 * of each process, which Robolectric's ActivityManager does not report.
 */
public class BoostTestSupport {

    @Implements(ActivityManager.class)
    public static class PssShadow extends ShadowActivityManager {
        static final Map<Integer, Integer> PSS_KB = new HashMap<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                Integer pss = PSS_KB.get(pids[i]);
                infos[i].otherPss = pss == null ? 0 : pss;
            }
            return infos;
        }
    }

    private final Application app;
    private final List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();

    public BoostTestSupport(Application app) {
        this.app = app;
        PssShadow.PSS_KB.clear();
    }

    public static void install(Application app, String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** A running service of the package in process pid, which holds pssKb of memory. */
    public BoostTestSupport service(String packageName, int pid, int pssKb) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(packageName, packageName + ".Service" + pid);
        info.process = packageName;
        info.pid = pid;
        services.add(info);
        PssShadow.PSS_KB.put(pid, pssKb);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(services);
        return this;
    }
}
