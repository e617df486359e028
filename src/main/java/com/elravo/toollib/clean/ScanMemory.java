/*
 * Lists running services, measures each one's process memory, and groups the non-system apps other
 * than this one as checked items. For each service it reports progress, looks up the app's flags,
 * and adds an item when the measured memory is above zero. clean then kills the processes of every
 * checked package through AppProcessMaster.
 */
package com.elravo.toollib.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.elravo.toollib.boost.AppProcessMaster;
import com.elravo.toollib.clean.model.GroupModel;
import com.elravo.toollib.clean.model.JunkModel;

import java.util.List;

/**
 * 扫描内存
 */
public class ScanMemory extends ScanTask {

    public ScanMemory(CleanMaster.CleanHandler cleanHandler) {
        super(cleanHandler);
    }

    @Override
    protected GroupModel scan(Context context) {
        GroupModel groupModel = new GroupModel();
        groupModel.groupSelected = true;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Passing Integer.MAX_VALUE asks for every running service with no cap.
        List<ActivityManager.RunningServiceInfo> infoList = manager.getRunningServices(Integer.MAX_VALUE);
        int total = infoList.size(), currentIndex = -1;
        for (ActivityManager.RunningServiceInfo info : infoList) {
            currentIndex++;

            String packageName = info.service.getPackageName(); //获取包名

            // Measured by the service's own process id, so an app with several service entries is
            // measured once per entry.
            long size = AppProcessMaster.getMemory(context, info.pid);
            cleanHandler.sendItemDiscoveryed(CleanMaster.CleanHandler.AN_APP_MEMORY, packageName, currentIndex, total, scannedSize);

            //判断是不是系统应用,不需要处理
            try {
                // A package that can no longer be found throws here, and the empty catch skips it.
                ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                //排除系统应用和本应用,回收内存需大于0
                if ((appinfo.flags & appinfo.FLAG_SYSTEM) != 1 && !packageName.equals(context.getPackageName()) && size > 0) {
                    JunkModel junk = new JunkModel();
                    junk.size = size;
                    junk.packageName = packageName;
                    junk.showName = AppUtils.getAppName(packageName);
                    junk.icon = AppUtils.getAppIcon(packageName);
                    junk.check = true;
                    // The duplicate check relies on JunkModel equality, and only an item that is
                    // added counts toward scannedSize and selectedSize.
                    if (!groupModel.items.contains(junk)) {
                        groupModel.items.add(junk);
                        scannedSize += size;
                        groupModel.selectedSize += size;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        cleanHandler.sendDiscovery(CleanMaster.CleanHandler.MEMORY_SCANNED, groupModel, -1, -1, scannedSize);

        return groupModel;
    }

    @Override
    public void clean(Context context) {
        //结束选中应用的进程
        if (result != null) {
            for (JunkModel junk : result.items) {
                // Items the user unchecked are left running.
                if (junk.check) {
                    AppProcessMaster.killProcess(context, junk.packageName);
                }
            }
            LogUtils.d("clear app memory");
        }
    }
}
