/*
 * Passes boost progress between broadcasts and a BoostListener. The constructor registers a
 * receiver for "kill_an_app" and "finish", plus a SystemDialogWatcher whose home-key and
 * recent-apps events both call stopByHomeButton and then onKill. The stop and kill methods send
 * outgoing broadcasts. stopRequested links the two directions: after any stop request, a "finish"
 * reports onStopByCloseButton rather than onFinish. destroy must be called to unregister both
 * receivers.
 */
package com.cyleto.security.boost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BoostController {
  private final ActionReceiver receiver;
  public final Flags flags;
  BoostListener listener;
  private Context context;
  /**
   * Both stop methods set this, and nothing here clears it, so it stays set for the controller's
   * lifetime.
   */
  private boolean stopRequested;
  private SystemDialogWatcher dialogWatcher;

  public BoostController(Context context) {
    this.context = context;

    IntentFilter filter = new IntentFilter();
    filter.addAction("kill_an_app");
    filter.addAction("finish");
    receiver = new ActionReceiver();
    context.registerReceiver(receiver, filter);

    flags = new Flags();

    dialogWatcher = new SystemDialogWatcher(context);
    final BoostController controller = this;
    // home key and recent apps are handled alike: stop as by home button, then onKill
    dialogWatcher.setCallback(new SystemDialogWatcher.Callback() {
    @Override
    public void onRecentApps() {
        controller.stopByHomeButton();
        if (controller.listener != null) {
            controller.listener.onKill();
        }
    }

    @Override
    public void onHomeKey() {
        controller.stopByHomeButton();
        if (controller.listener != null) {
            controller.listener.onKill();
        }
    }

    });
    dialogWatcher.register();
  }

  public void destroy() {
    if (dialogWatcher != null) {
      dialogWatcher.unregister();
    }
    context.unregisterReceiver(receiver);
  }

  public void stopByCloseButton() {
    stopRequested = true;
    context.sendBroadcast(new Intent("stop_by_close_button"));
  }

  public void kill() {
    context.sendBroadcast(new Intent("kill"));
  }

  public void stopByHomeButton() {
    stopRequested = true;
    context.sendBroadcast(new Intent("stop_by_home_button"));
  }

  public void setListener(BoostListener listener) {
    this.listener = listener;
  }

  public static class Flags {
    public boolean enabled = true;
  }

  /**
   * Methods run wherever the receivers deliver broadcasts, which is the main thread because no
   * handler is passed at registration.
   */
  public interface BoostListener {
    void onKillApp(int killed);
    void onStopByCloseButton();
    void onFinish();
    void onKill();
  }

  private class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      switch (intent.getAction()) {
        case "kill_an_app":
          if (listener != null) {
            // If the intent has no "index" extra, the listener gets 0.
            int killed = intent.getIntExtra("index", 0);
            listener.onKillApp(killed);
          }
          break;
        case "finish":
          if (listener != null) {
            if (stopRequested) {
              listener.onStopByCloseButton();
            } else {
              listener.onFinish();
            }
          }
          break;
      }
    }
  }
}
