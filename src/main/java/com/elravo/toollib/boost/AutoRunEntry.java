/*
 * Holds one package's auto-start findings, filled in by AutoRunUtils: flags for boot and
 * background triggers, whether any matching receiver is enabled, and the flattened component names
 * without duplicates.
 */
package com.elravo.toollib.boost;

import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

public class AutoRunEntry {
    public ApplicationInfo applicationInfo;
    public String packageName;
    public String lable;
    public boolean bootAutoRunState;        // 开机自动启动
    public boolean dameonAutoRunState;        // 后台自动启动
    public boolean isRunning;            // 是否正在进行
    /**
     * Created lazily, so the getter returns null until a component is added.
     */
    private List<String> autoRunComponentList;
    public boolean enable; // 是否启用

    public void addAutoRunComponent(String componentName) {
        if (autoRunComponentList == null) autoRunComponentList = new ArrayList<String>();
        if (!autoRunComponentList.contains(componentName))
            autoRunComponentList.add(componentName);
    }

    public List<String> getAutoRunComponentList() {
        return autoRunComponentList;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses packageName alone, so two entries for the same package are equal whatever
        // their flags.
        if (o == null || !(o instanceof AutoRunEntry)) return false;
        return ((AutoRunEntry) o).packageName.equals(packageName);
    }
}
