package com.elravo.toollib.accessibility;

import android.content.Context;

/**
 * The boost worker that tells a BoosterListenter when each kill starts and ends, and when the run
 * is finished.
 */
public class SecurityWork extends BoostWorker {

    public interface BoosterListenter {
        void killOneStart();

        void killOneFinish();

        void killFinish();
    }

    private BoosterListenter listener;

    SecurityWork(Context context) {
        super(context);
    }

    public void setBoostListenter(BoosterListenter listener) {
        this.listener = listener;
    }

    @Override
    protected void onPackageStart(String packageName) {
        if (listener != null) {
            listener.killOneStart();
        }
    }

    @Override
    protected void onPackageDone(String packageName) {
        if (listener != null) {
            listener.killOneFinish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (listener != null) {
            listener.killFinish();
        }
    }
}
