/*
 * Callback pair, called when an Intent is sent and when one is received.
 */
package com.cyleto.security.security.callback;

import android.content.Intent;

public interface IntentHandler {

    void onIntentSent(Intent intent);

    void onIntentReceived(Intent intent);
}
