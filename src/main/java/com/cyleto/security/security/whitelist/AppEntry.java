/*
 * Mutable record for one app process: pid, package name, label, icon, memory in kilobytes and a
 * selection flag. Equality depends only on the package name, so entries for the same package with
 * different pids are equal.
 */
package com.cyleto.security.security.whitelist;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppEntry implements Serializable {

    private int pid;
    private  String packageName;
    private boolean selected;
    private String label;
    private Drawable icon;
    private long memoryKb;
    public String getLabel(){ return label; }
    public void setLabel(String label) { this.label = label; }
    public Drawable getIcon(){ return icon; }
    public void setIcon(Drawable icon) { this.icon = icon; }
    public long getMemoryKb(){ return memoryKb; }
    public void setMemoryKb(long memoryKb) { this.memoryKb = memoryKb; }
    public AppEntry(){}
    public AppEntry(int pid, String id) {
        this.pid = pid;
        packageName = id;
    }

    public int getPid() { return pid; }
    public void setPid(int pid) { this.pid = pid; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageId) { this.packageName = packageId; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AppEntry) {
            // Only another AppEntry can match; its pid, selection and memory play no part.
            return packageName.equals(((AppEntry) obj).getPackageName());
        } else {
            return false;
        }
    }
}
