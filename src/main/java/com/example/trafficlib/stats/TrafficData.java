/*
 * Holds one app's traffic counters, keyed by a uid: bytes received and sent over Wi-Fi and over
 * mobile data. Records are built from query rows by fromCursor, passed between components as a
 * Parcel or through Java serialization, and copied with clone. The parcel constructor and
 * writeToParcel must handle the five fields in the same order. Equality and hashing look only at
 * the uid.
 */
package com.example.trafficlib.stats;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TrafficData implements Parcelable, Serializable, Cloneable {

    /**
     * Identifies the app and is the only field that equals and hashCode compare, so two records
     * for one uid with different counters are equal.
     */
    private int uid;

    private long wifiRx;   //wifi下载
    private long wifiTx;    //wifi上传
    private long mobileRx; //移动数据下载
    private long mobileTx; //移动数据上传

    public TrafficData() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: uid, wifiRx, wifiTx,
     * mobileRx, mobileTx. Changing one side without the other shifts every value.
     */
    public TrafficData(Parcel in) {
        uid = in.readInt();
        wifiRx = in.readLong();
        wifiTx = in.readLong();
        mobileRx = in.readLong();
        mobileTx = in.readLong();
    }

    /**
     * 将cursor转换成对象
     */
    public static TrafficData fromCursor(Cursor cursor) {
        // Reads the row the cursor already points at and does not move it. The result is null only
        // when the cursor is null.
        TrafficData info = null;
        if (cursor != null) {
            info = new TrafficData();
            // Column 0 is skipped because the store queries put id first, then uid and the four
            // summed counters, so indices 1 to 5 match that select list.
            info.setUid(cursor.getInt(1));
            info.setWifiRx(cursor.getLong(2));
            info.setWifiTx(cursor.getLong(3));
            info.setMobileRx(cursor.getLong(4));
            info.setMobileTx(cursor.getLong(5));
        }
        return info;
    }

    public static boolean hasTraffic(TrafficData data) {
        // True when at least one counter is above zero. A null record, or one whose counters are
        // all zero or negative, counts as having no traffic.
        return data != null && (data.getMobileRx() > 0 || data.getMobileTx() > 0 || data.getWifiRx() > 0 || data.getWifiTx() > 0);
    }

    public void setMobileTraffic(long mobileRx, long mobileTx) {
        this.mobileRx = mobileRx;
        this.mobileTx = mobileTx;
    }

    public void setWifiTraffic(long wifiRx, long wifiTx) {
        this.wifiRx = wifiRx;
        this.wifiTx = wifiTx;
    }

    public void reset() {
        wifiTx = wifiRx = mobileTx = mobileRx = 0L;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getWifiRx() {
        return wifiRx;
    }

    public void setWifiRx(long wifiRx) {
        this.wifiRx = wifiRx;
    }

    public long getWifiTx() {
        return wifiTx;
    }

    public void setWifiTx(long wifiTx) {
        this.wifiTx = wifiTx;
    }

    public long getMobileRx() {
        return mobileRx;
    }

    public void setMobileRx(long mobileRx) {
        this.mobileRx = mobileRx;
    }

    public long getMobileTx() {
        return mobileTx;
    }

    public void setMobileTx(long mobileTx) {
        this.mobileTx = mobileTx;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TrafficData that = (TrafficData) o;

        return uid == that.uid;
    }

    @Override
    public int hashCode() {
        return uid;
    }

    @Override
    public String toString() {
        return "TodayTrafficData{" +
                "uid=" + uid +
                ", wifiRx=" + wifiRx +
                ", wifiTx=" + wifiTx +
                ", mobileRx=" + mobileRx +
                ", mobileTx=" + mobileTx +
                '}';
    }

    @Override
    public Object clone() {
        TrafficData data = null;
        try {
            // Every field is a primitive, so the field-by-field copy from Object.clone gives an
            // independent record.
            data = (TrafficData) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeLong(wifiRx);
        dest.writeLong(wifiTx);
        dest.writeLong(mobileRx);
        dest.writeLong(mobileTx);
    }

    public static final Parcelable.Creator<TrafficData> CREATOR = new Parcelable.Creator<TrafficData>() {

        @Override
        public TrafficData createFromParcel(Parcel source) {
            return new TrafficData(source);
        }

        @Override
        public TrafficData[] newArray(int size) {
            return new TrafficData[size];
        }

    };
}
