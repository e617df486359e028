/*
 * Gives empty bodies for all twelve OnActionListener callbacks, so a subclass passed to
 * setOnActionListener overrides only the events it needs.
 */
package com.elravo.toollib.clean;

import com.elravo.toollib.clean.model.GroupModel;

/**
 * Declared abstract although every method has a body, so it can only be used through a subclass.
 */
public abstract class OnActionListenerAdapter implements CleanMaster.DefaultActionHandler.OnActionListener {
    public OnActionListenerAdapter() {
    }

    @Override
    public void onScanStarted() {

    }

    /**
     * Called for each app during the inner-cache scan, possibly throttled, with current and sum as
     * progress.
     */
    @Override
    public void onAppJunkScanned(String name, int current, int sum, long size) {

    }

    @Override
    public void onTempFileScanned(String name, int current, int sum, long size) {

    }

    @Override
    public void onLargeFileScanned(String name, int current, int sum, long size) {

    }

    @Override
    public void onObsoleteApkScanned(String name, int current, int sum, long size) {

    }

    @Override
    public void onAppMemoryScanned(String name, int current, int sum, long size) {

    }

    @Override
    public void onAppJunkScanCompleted(GroupModel group) {

    }

    @Override
    public void onLargeFileScanCompleted(GroupModel group) {

    }

    @Override
    public void onTempFileScanCompleted(GroupModel group) {

    }

    @Override
    public void onObsoleteApkScanCompleted(GroupModel group) {

    }

    @Override
    public void onAppMemoryScanCompleted(GroupModel group) {

    }

    /**
     * Called once per scan on the main thread, after every task has run.
     */
    @Override
    public void onScannedFinish() {

    }
}
