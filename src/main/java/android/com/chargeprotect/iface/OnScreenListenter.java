/*
 * Callback contract with three no-argument methods for screen-on, screen-off and user-present
 * events.
 */
package android.com.chargeprotect.iface;

public interface OnScreenListenter {

    public void ScreenOn();
    public void ScreenOFF();
    public void UserPresent();

}
