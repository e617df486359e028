/*
 * Serializable record of one scanned process: package name, pid, memory in kilobytes and a display
 * title. The package name alone decides identity, so records for the same package collapse into
 * one entry in hash-based collections whatever their pid or memory.
 */
package com.cyleto.security.security.whitelist;

import java.io.Serializable;

public class ScanRecord implements Serializable {

    private long memoryKb;
    private int pid;
    private String packageName;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String s) {
        this.title = s;
    }

    public long getMemoryKb() {
        return memoryKb;
    }

    public void setMemoryKb(long memoryKb) {
        this.memoryKb = memoryKb;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Compares by package name against another ScanRecord or an AppEntry;
     * any other object never matches.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ScanRecord) {
            return packageName.equals(((ScanRecord) obj).getPackageName());
        } else if (obj instanceof AppEntry) {
            return packageName.equals(((AppEntry) obj).getPackageName());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes only the name, in line with equals; a null name hashes to 0.
        return packageName == null ? 0 : packageName.hashCode();
    }
}
