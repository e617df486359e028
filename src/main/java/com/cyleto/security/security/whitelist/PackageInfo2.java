package com.cyleto.security.security.whitelist;

/**
 * Carries a package name and its risk level.
 */
public class PackageInfo2 {

    public int getRiskLevel() {
        return riskLevel;
    }

    private int riskLevel;

    public String getPackageName() {
        return packageName;
    }

    private String packageName;

    public PackageInfo2(String packageName, int riskLevel) {
        this.packageName = packageName;
        this.riskLevel = riskLevel;
    }

    /**
     * The hash uses only the package name, matching equality, so entries that are equal hash
     * the same in a HashSet.
     */
    @Override
    public int hashCode() {
        return packageName.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            // Casts without a type check, so comparing with another class throws
            // ClassCastException.
            return packageName.equals(((PackageInfo2) obj).packageName);
        }
    }
}
