/*
 * Pairs a BatteryRecord with a checked flag for selection lists.
 */
package com.cyleto.security.battery.model;

public class SelectableRecord {

    public BatteryRecord record;
    public boolean selected;

}
