/*
 * Listener for scan progress as an int, plus found, safe, error, finished and cancelled events.
 */
package com.cyleto.security.security.callback;

public interface ScanProgressListener {

    void onProgress(int progress);

    void onFound();

    void onSafe();

    void onError();

    void onFinished();

    void onCancelled();
}
