/*
 * Name with a timestamp that sorts by timestamp but is equal by name, so ("a",5) and ("a",9) are
 * equal yet compare as -1. compareTo casts its argument, so comparing with any other type throws
 * ClassCastException.
 */
package com.cyleto.security.security.whitelist;

public class TimestampedName implements Comparable {

    private String name;
    private long timestamp;

    public TimestampedName(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int compareTimestamp(TimestampedName timestampedName) {
        return Long.valueOf(timestamp).compareTo(timestampedName.getTimestamp());
    }

    @Override
    public int compareTo(Object obj) {
        return compareTimestamp((TimestampedName)obj);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TimestampedName) {
            return name.equals(((TimestampedName) obj).getName());
        } else {
            return super.equals(obj);
        }
    }

}
