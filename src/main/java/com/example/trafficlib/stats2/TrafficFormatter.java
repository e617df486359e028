/*
 * Turns byte counts and byte-per-second rates into short strings with 1024-based units, and
 * converts a megabyte or gigabyte figure back to bytes.
 */
package com.example.trafficlib.stats2;

import java.util.Locale;

/**
 * 格式化流量数字
 */
public class TrafficFormatter {

    public static String formatSpeed(double speed) {
        if (speed < 0) {
            speed = 0;
        }

        String unit = "B/S";
        String speedStr;
        if (speed >= 1024) {
            unit = "KB/S";
            speed /= 1024;
            if (speed >= 1024) {
                unit = "MB/S";
                speed /= 1024;
                if (speed >= 1024) {
                    unit = "GB/S";
                    speed /= 1024;
                }
            }
            // Locale.US keeps a dot as the decimal separator, so 1536 becomes "1.50 KB/S". Values
            // under 1024 are truncated to whole bytes, so 1023.9 shows "1023 B/S".
            speedStr = String.format(Locale.US, "%.2f", speed);
        } else {
            speedStr = "" + ((long) speed);
        }

        return speedStr + " " + unit;
    }

    /**
     * The argument is counted in bytes: 1048576 formats as "1.00 MB" and negatives as "0 B".
     */
    public static String formatBytes(long mb) {
        double flow = mb < 0 ? 0 : (double) mb;
        String unit = "B";
        String flowStr;
        if (flow >= 1024) {
            unit = "KB";
            flow /= 1024;
            if (flow >= 1024) {
                unit = "MB";
                flow /= 1024;
                if (flow >= 1024) {
                    unit = "GB";
                    flow /= 1024;
                }
            }
            flowStr = String.format(Locale.US, "%.2f", flow);
        } else {
            flowStr = "" + ((long) flow);
        }

        return flowStr + " " + unit;
    }

    public static long toBytes(long flow, String unit) {
        if ("MB".equals(unit)) {
            return flow * 1024 * 1024;
        } else if ("GB".equals(unit)) {
            return flow * 1024 * 1024 * 1024;
        }
        // Any unit other than exactly "MB" or "GB", including null or lowercase, yields 0; 2 with
        // "GB" gives 2147483648.
        return 0;
    }
}
