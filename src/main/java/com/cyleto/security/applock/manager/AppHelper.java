/*
 * Builds the list of apps offered for locking and reports which package is in the foreground.
 * getLaunchableApps asks the package manager for activities that answer the main launcher intent
 * and wraps each package in a LockableApp. It marks an app selected when it is on a fixed built-in
 * list, and locked when a freshly loaded LockedAppStore contains it. getTopPackageName filters the
 * package reported by the accessibility service, so system UI, input methods and installer windows
 * yield null.
 */
package com.cyleto.security.applock.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.elravo.toollib.accessibility.AllInOneAccessibilityService;
import com.cyleto.security.applock.db.LockableApp;
import com.cyleto.security.applock.db.LockedAppStore;
import com.cyleto.security.security.util.PackageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for listing the launchable apps and finding the foreground package.
 */
public class AppHelper {

	/**
	 * @param context A context
	 * @return the launchable apps with their locked and selected state set
	 */
	public static List<LockableApp> getLaunchableApps(Context context) {
		// A new store re-reads the JSON file, so the locked flags reflect the last save.
		final LockedAppStore appStore = new LockedAppStore(context);
		List<LockableApp> apps = new ArrayList<LockableApp>();
		final PackageManager pm = context.getPackageManager();

		// We need to add only those apps that we can launch instead of all
		// of them.
		final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		final List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);

		// An app with several launcher activities produces one entry per activity, so the same
		// package can appear more than once.
		for (ResolveInfo resolveInfo : pkgAppsList) {
			final String packageName = resolveInfo.activityInfo.packageName;
			String label = PackageUtil.getAppName(context, packageName);
			LockableApp appModel = new LockableApp(label, packageName, false);
			Log.d("ApplockUtils", PackageUtil.getAppName(context, packageName) + "  " + appModel.getPackageName());

			if (isWhitelisted(appModel.getPackageName())) {
				appModel.setSelected(true);
			}
			if (appStore.isLocked(appModel.getPackageName())) {
				appModel.setLocked(true);
			} else {
				appModel.setLocked(false);
			}
			apps.add(appModel);
		}
		return apps;
	}

	/**
	 * Linear scan of a fixed array that is rebuilt on every call, using an exact, case-sensitive
	 * match on the whole package name.
	 */
	public static boolean isWhitelisted(String packageName) {
		String[] defaults = new String[] { "com.android.settings", "com.android.email", "com.android.chrome", "com.google.android.youtube",
				"com.android.vending", "com.tencent.mm", "com.facebook.katana", "com.tencent.mobileqq", "com.facebook.orca",
				"com.google.android.gm", "com.instagram.android", "com.twitter.android", "com.snapchat.android", "com.android.browser",
				"com.whatsapp", "com.zing.zalo", "com.facebook.lite", "com.viber.voip", "com.skype.raider", "com.dropbox.android",
				"com.google.android.apps.docs", "com.google.android.apps.photos"

		};

		for (String apk : defaults) {
			if (apk.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	public static String getTopPackageName(Context mContext) {
		String packagename = AllInOneAccessibilityService.getTopPackageName();

		// Uses substring matching, so any package whose name contains one of these fragments is
		// treated as no foreground app. A null from the service also maps to null.
		if (packagename == null || packagename.contains("systemui") || packagename.contains("inputmethod")
				|| packagename.contains("com.google.android.googlequicksearchbox") || packagename.contains("com.android.packageinstaller")
				|| packagename.contains("com.google.android.packageinstaller")) {
			return null;
		}

		return packagename;
	}
}
