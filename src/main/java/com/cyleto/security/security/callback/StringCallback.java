/*
 * Callback that receives a single string message.
 */
package com.cyleto.security.security.callback;

public interface StringCallback {

    void onMessage(String message);
}
