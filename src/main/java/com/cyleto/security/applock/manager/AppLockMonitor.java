/*
 * Decides when to show the lock screen as foreground package names arrive through onMessage. The
 * registered receiver takes a package name from a broadcast and makes it currentPackage. Under the
 * relock policy it also keeps that package in pendingRelocks until a RelockTask clears it after
 * the timeout. onMessage stops LockService when an unlocked app comes to the front, skips repeats,
 * this app and pending packages, and starts LockService for locked ones. The constructor registers
 * the receiver, so unregister must be called when the monitor is discarded.
 */
package com.cyleto.security.applock.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.cyleto.security.applock.db.LockedAppStore;
import com.cyleto.security.applock.service.LockService;
import com.cyleto.security.security.callback.StringCallback;
import com.cyleto.security.security.util.AppLockPrefs;
import com.cyleto.security.security.util.DensityUtil;

import java.util.Hashtable;

public class AppLockMonitor implements StringCallback {

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			currentPackage = intent.getStringExtra("packageName");

			if (AppLockPrefs.getInstance(context).isRelockPolicyEnabled()) {
				// remember the unlocked app until the relock timeout elapses
				RelockTask task = new RelockTask(currentPackage);
				// With a timeout of 5 minutes the task fires after 60 * 1000 * 5 = 300000 ms and
				// removes the entry, after which the package is checked for locking again on its
				// next arrival.
				pendingRelocks.put(currentPackage, task);
				Handler handler = new Handler();

				// the timeout is stored in minutes
				handler.postDelayed(task, 60 * 1000 * AppLockPrefs.getInstance(context).getTimeout());
			}
		}
	};
	public String currentPackage;
	private Context context;
	private Hashtable<String, Runnable> pendingRelocks;

	public AppLockMonitor(Context context) {
		super();
		this.context = context;
		pendingRelocks = new Hashtable<String, Runnable>();
		register();
	}

	public void unregister() {
		try {
			if (receiver != null) {
				context.unregisterReceiver(receiver);
			}
		} catch (Exception e) {

		}
	}

	private void register() {
		IntentFilter filter = new IntentFilter("com.star.applock.applicationpassedtest");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	private class RelockTask implements Runnable {

		private String packageName;

		public RelockTask(String packageName) {
			this.packageName = packageName;
		}

		@Override
		public void run() {
			pendingRelocks.remove(packageName);
		}
	}

	@Override
	public void onMessage(String message) {
		synchronized (this) {
			// an unlocked app on top means the locked app has left the front: close its lock screen
			if (!message.equals(context.getPackageName()) && !new LockedAppStore(context).isLocked(message)) {
				context.stopService(new Intent(context, LockService.class));
			}
			// A repeated message for the current package does nothing, and this app's own package
			// becomes current without any locking.
			if (!message.equals(currentPackage)) {
				// check if it's not app itself
				if (message.equals(context.getPackageName())) {
					currentPackage = message;
					return;
				}
				// check if the app was already passed and its relock timeout is still pending
				if (AppLockPrefs.getInstance(context).isRelockPolicyEnabled()) {
					if (pendingRelocks.containsKey(message)) {
						// stay unlocked until the pending relock task runs
						return;
					}
				}
			} else {
				return;
			}

			LockedAppStore lockedAppStore = new LockedAppStore(this.context);
			// if the app is locked and no password screen is showing, start the lock service

			if (AppLockPrefs.getInstance(context).getPassword() != null) {
				// The package installer is locked whenever a password exists, even if it is not in
				// the store.
				if (message.equals("com.android.packageinstaller")
						&& !DensityUtil.isServiceRunning(context, LockService.class)) {
					startLockService(message, context);
					return;
				}

				if (lockedAppStore.isLocked(message) && !DensityUtil.isServiceRunning(context, LockService.class)) {
					Log.e("BoostAccessibility", message);
					Log.e("BoostAccessibility", String.valueOf(lockedAppStore));

					// if API >= M check if user has set app as draw on top of others

					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && Settings.canDrawOverlays(context)) {
						startLockService(message, context);
					} else {
						startLockService(message, context);
					}
					return;
				}
			}
			// Reached only when no lock screen was started, so a locked package is never recorded
			// as current and is checked again on its next message.
			currentPackage = message;

		}
	}

	/**
	 * Passes the package name to LockService as the packageName extra, and does nothing if the
	 * service is already running.
	 */
	private void startLockService(String message, Context context) {
		final Class serviceClass = LockService.class;

		if (!DensityUtil.isServiceRunning(context, serviceClass)) {
			final Intent serviceIntent = new Intent(this.context, LockService.class);
			serviceIntent.putExtra("packageName", message);
			context.startService(serviceIntent);
		}
	}
}
