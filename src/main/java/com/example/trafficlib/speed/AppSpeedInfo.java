/*
 * Builds a display record for one UID from a speed sample: it resolves a label, name and icon
 * through the package manager, turns the sample's receive and send speeds into text, and flags
 * launchable system apps. Records compare and hash by uid alone.
 */
package com.example.trafficlib.speed;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.example.trafficlib.speed.SpeedMonitor.UidSpeed;
import com.example.trafficlib.stats2.PackageUtils;
import com.example.trafficlib.stats2.TrafficFormatter;

public class AppSpeedInfo {
    public int uid;
    public String label;
    public String processName;
    public String wifiRx, wifiTx;
    public boolean system;//是否系统程序

    public Drawable icon;

    public static AppSpeedInfo fromSample(PackageManager pm, UidSpeed sample) {
        AppSpeedInfo info = new AppSpeedInfo();
        info.uid = sample.uid;
        info.label = PackageUtils.getAppLabel(pm, info.uid);
        info.processName = pm.getNameForUid(info.uid);
        info.icon = PackageUtils.getAppIcon(info.uid, pm);
        info.wifiRx = TrafficFormatter.formatSpeed(sample.getRxSpeed());
        info.wifiTx = TrafficFormatter.formatSpeed(sample.getTxSpeed());
        // system is true only when the name from getNameForUid resolves as an installed app with
        // FLAG_SYSTEM set and a launch intent; a name that resolves to nothing gives false.
        info.system = PackageUtils.isLaunchableSystemApp(pm, info.processName);
        return info;
    }

    @Override
    public String toString() {
        return "AppSpeedInfo{"
                + "uid=" + uid
                + ", label='" + label + '\''
                + ", processName='" + processName + '\''
                + ", isSys=" + system
                + ", wifiRx=" + wifiRx
                + ", wifiTx=" + wifiTx
                + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppSpeedInfo usage = (AppSpeedInfo) o;

        // Only uid is compared, so two records for the same UID with different speeds or labels
        // are equal; hashCode returns uid to match.
        return uid == usage.uid;
    }

    @Override
    public int hashCode() {
        return uid;
    }
}
