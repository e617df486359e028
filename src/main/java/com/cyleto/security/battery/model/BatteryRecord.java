/*
 * Holds one app's battery entry, a label with energy and power figures, and flattens it into a
 * Parcel. CREATOR rebuilds a record by reading the same three fields back.
 */
package com.cyleto.security.battery.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BatteryRecord implements Parcelable {

    private String label;
    private double energy;
    private double power;


    public void setEnergy(double energy) {
        this.energy = energy;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public double getEnergy() {
        return energy;
    }

    public double getPower() {
        return power;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is label, energy, power. readFromParcel must read in exactly this order, or
        // the string and doubles will be misread.
        dest.writeString(label);
        dest.writeDouble(energy);
        dest.writeDouble(power);
    }

    public static final Creator<BatteryRecord> CREATOR = new Creator<BatteryRecord>() {
        @Override
        public BatteryRecord createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public BatteryRecord[] newArray(int size) {
            return createArray(size);
        }

        // Builds a fresh record and fills its private fields directly, in the order writeToParcel
        // wrote them.
        public BatteryRecord readFromParcel(Parcel in) {
            BatteryRecord record = new BatteryRecord();
            record.label = in.readString();
            record.energy = in.readDouble();
            record.power = in.readDouble();
            return record;
        }

        public BatteryRecord[] createArray(int size) {
            return new BatteryRecord[size];
        }
    };
}
