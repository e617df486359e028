/*
 * Callbacks that ScreenReceiver calls for screen-on, screen-off and user-present broadcasts.
 */
package com.example.trafficlib.usage.listener;

public interface ScreenStateListener {

    void onScreenOn();

    void onScreenOff();

    void onUserPresent();

}
