package com.cyleto.security.security.callback;

/**
 * Taps on the result screen's cards, each opening or turning on one job.
 */
public interface ResultActionListener {

    void openBoosterActivity();

    void openTrashActivity();

    void openCpuCooler();

    void openBatteryGuide();

    void rateApp();

    void enableSmartCharge();

    void requestTrafficPermission();

    void openNotificationAccess();
}
