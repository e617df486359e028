/*
 * Callback called with a long tick value on each tick.
 */
package com.cyleto.security.security.callback;

public interface TickCallback {

    void onTick(long tick);
}
