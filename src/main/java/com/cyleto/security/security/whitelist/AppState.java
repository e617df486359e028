/*
 * Holds app-wide settings as a lazily loaded singleton serialized to state.data in the files
 * directory. The first getInstance call reads that file and falls back to defaults when the read
 * gives null. It caches the result, so later calls ignore their context. Changes persist only when
 * save is called, and write errors are printed and dropped.
 */
package com.cyleto.security.security.whitelist;

import android.content.Context;

import java.io.IOException;
import java.io.Serializable;

import org.joda.time.DateTime;

import com.cyleto.security.security.util.FileUtil;

public class AppState implements Serializable {

    static transient AppState instance = null;
    public static transient DateTime epoch = new DateTime(1973, 1, 1, 0, 0);
    private boolean enabled = true;
    private DateTime lastScan = new DateTime(1973, 1, 1, 0, 0);
    private DateTime lastUpdate = new DateTime(1973, 1, 1, 0, 0);
    private boolean dismissed = false;
    public boolean getEnabled() {return enabled;}
    public void setEnabled(boolean enabled) {this.enabled = enabled;}

    public static synchronized AppState getInstance(Context context) {
        if (instance != null)
            return instance;

        instance = (AppState) FileUtil.readObjectFromFilesDir(context, "state.data");
        if (instance == null)
            instance = new AppState();

        return instance;
    }

    public synchronized void save(Context context) {
        try {
            FileUtil.writeObjectToFilesDir(context, this, "state.data");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
