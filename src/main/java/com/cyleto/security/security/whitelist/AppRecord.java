package com.cyleto.security.security.whitelist;

/**
 * An app kept on the boost keep list or the power list, stored by Gson in SettingsPrefs.
 */
public class AppRecord {
    private String name;
    private String packageName;

    public AppRecord(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() { return name; }
    public String getLabel() { return name; }
    public String getPackageName() { return packageName; }
}
