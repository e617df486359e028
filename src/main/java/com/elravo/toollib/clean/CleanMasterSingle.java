/*
 * Hands out one lazily created CleanMaster and resets its status to INIT on every call, so each
 * caller can start a new scan.
 */
package com.elravo.toollib.clean;

import android.content.Context;

public class CleanMasterSingle {
    private static CleanMaster instance = null;

    public static CleanMaster getInstance(Context ctx) {
        if (instance == null) {
            instance = new CleanMaster(ctx);
        }
        instance.initStatus();
        return instance;
    }


}
