/*
 * Callbacks for a scan's lifecycle: started, stopped and done.
 */
package com.cyleto.security.security.callback;

public interface ScanActions {

    void onScanStart();

    void onScanStop();

    void onScanDone();
}
