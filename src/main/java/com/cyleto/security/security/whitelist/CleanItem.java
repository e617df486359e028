package com.cyleto.security.security.whitelist;

/**
 * One risk setting of the fixer: its type (0 to 6), whether it is already safe, and whether the
 * feature it switches on shows ads.
 */
public class CleanItem {
    private int type;
    private boolean safe;
    private boolean ads;

    public CleanItem(int type, boolean safe, boolean ads) {
        this.type = type;
        this.safe = safe;
        this.ads = ads;
    }

    public int getType() {
        return type;
    }

    public boolean isSafe() {
        return safe;
    }

    public boolean hasAds() {
        return ads;
    }
}
