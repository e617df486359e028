/*
 * Base for the clean scans. AsyncTask runs scan off the main thread on the first context passed to
 * execute and keeps the returned group in result, which clean later reads. Subclasses add to
 * scannedSize as they find items.
 */
package com.elravo.toollib.clean;

import android.content.Context;
import android.os.AsyncTask;

import com.elravo.toollib.clean.model.GroupModel;

/**
 * 扫描
 */
public abstract class ScanTask extends AsyncTask<Context, Void, GroupModel> {

    protected long scannedSize;
    protected CleanMaster.CleanHandler cleanHandler;
    protected GroupModel result;

    public ScanTask(CleanMaster.CleanHandler cleanHandler) {
        this.cleanHandler = cleanHandler;
    }

    @Override
    protected GroupModel doInBackground(Context... params) {
        result = scan(params[0]);
        return result;
    }

    protected abstract GroupModel scan(Context context);

    public abstract void clean(Context context);

    public long getScannedSize() {
        return scannedSize;
    }
}
