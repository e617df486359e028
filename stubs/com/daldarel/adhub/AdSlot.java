// Stand-in for com.daldarel.adhub.AdSlot (daldarel ad SDK, not served): names the place an ad is requested for.
package com.daldarel.adhub;

public class AdSlot {

    private final String name;

    public AdSlot(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
