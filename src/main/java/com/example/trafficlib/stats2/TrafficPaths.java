/*
 * Singleton holding the sysfs byte-counter file paths used as fallbacks when TrafficStats is
 * unsupported. Interface paths are fixed once in the constructor, while per-UID paths are built on
 * each call under /proc/uid_stat.
 */
package com.example.trafficlib.stats2;

/**
 * 流量监控相关的Linux系统文件的路径
 */
public class TrafficPaths {
    private static TrafficPaths instance;

    private String wifiRxBytesPath;
    private String wifiTxBytesPath;
    private String mobileRxBytesPath;
    private String mobileTxBytesPath;

    public static TrafficPaths getInstance() {
        if (instance == null) {
            synchronized (TrafficPaths.class) {
                if (instance == null) {
                    instance = new TrafficPaths();
                }
            }
        }
        return instance;
    }

    private TrafficPaths() {
        // The Wi-Fi interface name comes from the wifi.interface system property, read once, with
        // wlan0 used when it returns null. Later changes to the property are not picked up.
        String wifiIf = SystemPropertyReader.getInstance().getProperty("wifi.interface");
        if (wifiIf == null) {
            wifiIf = "wlan0";
        }
        wifiRxBytesPath =  "/sys/class/net/" + wifiIf + "/statistics/rx_bytes";
        wifiTxBytesPath =  "/sys/class/net/" + wifiIf + "/statistics/tx_bytes";

        // The mobile interface is always rmnet0; no property is consulted for it.
        String mobileIf = "rmnet0";
        mobileRxBytesPath =  "/sys/class/net/" + mobileIf + "/statistics/rx_bytes";
        mobileTxBytesPath =  "/sys/class/net/" + mobileIf + "/statistics/tx_bytes";
    }

    public String getUidRcvPath(int uid) {
        // For uid 10050 this gives /proc/uid_stat/10050/tcp_rcv.
        return "/proc/uid_stat/" + uid + "/tcp_rcv";
    }

    public String getUidSndPath(int uid) {
        return "/proc/uid_stat/" + uid + "/tcp_snd";
    }

    public String getWifiRxBytesPath() {
        return wifiRxBytesPath;
    }

    public String getWifiTxBytesPath() {
        return wifiTxBytesPath;
    }

    public String getMobileRxBytesPath() {
        return mobileRxBytesPath;
    }

    public String getMobileTxBytesPath() {
        return mobileTxBytesPath;
    }
}
