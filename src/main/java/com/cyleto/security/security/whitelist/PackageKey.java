/*
 * Wraps a package name for use as a key. equals requires the exact same runtime class and an equal
 * name, and hashCode uses only the name, so equal keys hash alike.
 */
package com.cyleto.security.security.whitelist;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageKey {
    private String packageName;
    public PackageKey() {}
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public PackageKey(String packageName) {
        setPackageName(packageName);
    }
    @Override
    public int hashCode() {
        return packageName.hashCode();
    }

    @Override
    public boolean equals(Object arg) {
        if (arg == null || arg.getClass() != getClass())
            return false;

        PackageKey pk = (PackageKey) arg;
        return packageName.equals(pk.packageName);
    }

    /**
     * Produces an object with the single field packageName.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("packageName", packageName);
        return jsonObject;
    }
}
