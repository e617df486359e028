/*
 * Turns system close-dialog broadcasts into home-key and recent-apps callbacks. register creates
 * and registers a receiver that reads the broadcast's "reason" extra. "homekey" calls onHomeKey
 * and "recentapps" calls onRecentApps, while any other or missing reason is ignored.
 */
package com.cyleto.security.boost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class SystemDialogWatcher {
  private Callback callback;
  private Context context;
  private CloseDialogReceiver receiver;

  public interface Callback {
    void onRecentApps();

    void onHomeKey();
  }

  public SystemDialogWatcher(Context context) {
    this.context = context;
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  public void register() {
    receiver = new CloseDialogReceiver();
    // The callback is read on each broadcast, so setCallback may come before or after register.
    receiver.watcher = this;
    context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
  }

  public void unregister() {
    // This is skipped when register was never called, because receiver is then null.
    if (receiver != null) {
      context.unregisterReceiver(receiver);
    }
  }

  class CloseDialogReceiver extends BroadcastReceiver {
    SystemDialogWatcher watcher;

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
        String reason = intent.getStringExtra("reason");
        if (reason != null) {
          if (watcher.callback != null) {
            if (reason.equals("homekey")) {
              watcher.callback.onHomeKey();
            } else if (reason.equals("recentapps")) {
              watcher.callback.onRecentApps();
            }
          }
        }
      }
    }
  }
}
