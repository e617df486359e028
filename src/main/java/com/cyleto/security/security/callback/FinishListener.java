package com.cyleto.security.security.callback;

/**
 * Steps of the full-scan animation, reported by the scan widgets to the screen that hosts them.
 */
public interface FinishListener {

    /** The progress dial is drawn and ready: the scan can start. */
    void onScanReady();

    /** The junk (blue) track has finished. */
    void onThreatFixed();

    /** The issues (yellow) track has finished. */
    void onPrivacyChecked();

    /** The memory (red) track has finished. */
    void onBoostDone();

    /** All three bottom rings are full: the scan is over. */
    void onScanStopped();

    /** The bottom rings have been drawn: the progress dial can show. */
    void showProgressView();

    /** The progress dial is no longer needed. */
    void onProgressDone();

    /** The closing animation has ended: the results can show. */
    void onResultsReady();
}
