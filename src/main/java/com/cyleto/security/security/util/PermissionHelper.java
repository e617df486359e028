/*
 * Checks and opens the system settings this app depends on: its own accessibility service,
 * installs from unknown sources, storage and phone-state permissions, and usage-stats access. Most
 * checks are stateless static reads of Settings.Secure, runtime permissions or AppOpsManager. The
 * open methods start the matching system settings screens. The storage and phone checks catch any
 * exception and then report the permission as held.
 */
package com.cyleto.security.security.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.elravo.toollib.accessibility.AllInOneAccessibilityService;

public class PermissionHelper {

	/**
	 * Both storage permissions are requested together, even though only the write permission is
	 * checked.
	 */
	private static String[] storagePermissions = new String[] {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private static String[] phonePermissions = new String[] {
			Manifest.permission.READ_PHONE_STATE };

	@SuppressWarnings("deprecation")
	public static boolean isAccessibilityServiceEnabled(Context context) {
		String packageName = context.getPackageName();
		// an enabled entry must name both this package and the service class
		String serviceName = AllInOneAccessibilityService.class.getSimpleName();
		boolean enable = false;

		int accessibilityEnabled = 0;
		// If the setting is missing, accessibilityEnabled stays 0 and the method reports false.
		try {
			accessibilityEnabled = Settings.Secure.getInt(context
					.getApplicationContext().getContentResolver(),
					Settings.Secure.ACCESSIBILITY_ENABLED);
		} catch (Settings.SettingNotFoundException e) {
		}
		TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(
				':');

		// The list of enabled services is read only when the global switch is on (1).
		if (accessibilityEnabled == 1) {
			String settingValue = Settings.Secure.getString(context
					.getApplicationContext().getContentResolver(),
					Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
			if (settingValue != null) {
				mStringColonSplitter.setString(settingValue);
				// The setting holds colon-separated component names. For example, "a.b/.X:c.d/.Y"
				// yields "a.b/.X" and then "c.d/.Y", and the loop stops at the first entry that
				// matches.
				while (mStringColonSplitter.hasNext()) {
					String accessibilityService = mStringColonSplitter.next();

					if (accessibilityService.contains(packageName)
							&& accessibilityService.contains(serviceName)) {
						enable = true;
						break;
					}
				}
			}
		}

		return enable;
	}

	public static boolean isInstallFromUnknownSourcesEnabled(Context context) {
		// A missing setting falls back to 0, which counts as disabled.
		return Settings.Secure.getInt(context.getContentResolver(),
				Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
	}

	public static void openSecuritySettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
		context.startActivity(intent);
	}

	public static void openDevelopmentSettings(Context context) {
		Intent intent = new Intent(
				Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
		context.startActivity(intent);
	}

	/***
	 * Request Storage Permission
	 * 
	 * @return true is have the permission, false, do not have the permission
	 */
	public static boolean checkAndRequestStoragePermission(Activity context) {
		// Check for permissions
		boolean result = true;
		try {
			// The request is asynchronous: the method returns false at once, and the user's answer
			// goes to the activity's permission-result callback with request code 1.
			if (ActivityCompat.checkSelfPermission(context,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// We don't have permission so prompt the user
				ActivityCompat.requestPermissions(context, storagePermissions,
						1);
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean hasStoragePermission(Activity activity) {
		// Check for permissions
		try {
			if (ActivityCompat.checkSelfPermission(activity,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public static boolean hasPhoneStatePermission(Context context) {
		// Check for permissions
		try {
			if (ActivityCompat.checkSelfPermission(context,
					Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
				return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public static boolean hasUsageStatsPermission(Context context) {
		// Below Android M this check is skipped and access is assumed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return true;
		AppOpsManager appOps = (AppOpsManager) context
				.getSystemService(Context.APP_OPS_SERVICE);
		int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
				Process.myUid(), context.getPackageName());
		// Only MODE_ALLOWED counts as granted. MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all
		// return false.
		return (mode == AppOpsManager.MODE_ALLOWED);
	}

	public static void openUsageAccessSettings(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
	}
}
