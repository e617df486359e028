/*
 * Reports connectivity from ConnectivityManager's active network info, through one shared instance
 * that holds the application context. Each query looks only at the active network and needs it
 * both available and connected.
 */
package com.example.trafficlib.stats2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkTypeHelper {
    private static NetworkTypeHelper instance;
    private ConnectivityManager connectivityManager;
    private final Context context;

    private NetworkTypeHelper(Context context) {
        this.context = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkTypeHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkTypeHelper.class) {
                if (null == instance) {
                    instance = new NetworkTypeHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * @return whether mobile network is connected
     */
    public boolean isMobileConnected() {
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Only the active network is checked, so this is false whenever the active network is
        // Wi-Fi.
        return (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE
                && activeNetInfo.isAvailable()
                && activeNetInfo.isConnected());
    }

    /**
     * @return whether WiFi is connected
     */
    public boolean isWifiConnected() {
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI
                && activeNetInfo.isAvailable()
                && activeNetInfo.isConnected());
    }

    public int getActiveNetworkType() {
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // Returns a ConnectivityManager type constant such as TYPE_WIFI, or -1 when there is no
        // active network or it is not connected; SpeedMonitor treats -1 as offline.
        if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
            return netInfo.getType();
        } else {
            return -1;
        }
    }
}
