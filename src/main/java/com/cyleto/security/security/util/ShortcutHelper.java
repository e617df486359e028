/*
 * Asks the home-screen launcher to add a shortcut that opens OneKeyWidgetCleanerActivity. The
 * request is a broadcast carrying the shortcut's name, icon and target intent.
 * addShortcutIfMissing checks the stored one-key-widget flag in SettingsPrefs, sends the request
 * only when that flag is unset, and then sets it.
 */
package com.cyleto.security.security.util;

import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;

import com.cyleto.security.R;
import com.cyleto.security.boost.OneKeyWidgetCleanerActivity;

public class ShortcutHelper {
	private Context context;

	public ShortcutHelper(Context context) {
		this.context = context;
	}

	/**
	 * The flag is set right after the broadcast is sent, whether or not any launcher acted on it,
	 * so the request is made only once per install unless the preference is cleared.
	 */
	public void addShortcutIfMissing() {
		if (!SettingsPrefs.isOneKeyWidgetAdded(context)) {
			createShortcut();
			SettingsPrefs.setOneKeyWidgetAdded(context);
		}
	}

	public void createShortcut() {

		Intent shortcutIntent = new Intent(context,
				OneKeyWidgetCleanerActivity.class);
		ShortcutIconResource iconResource = Intent.ShortcutIconResource
				.fromContext(context, R.drawable.onekey_clean_icon);

		// Sent as a plain broadcast with the launcher install action. Only launchers that listen
		// for this action will create the shortcut.
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				context.getString(R.string.shortcut_onekey_cleaner));
		// Asks the launcher not to add a second icon if one with the same name and intent already
		// exists.
		intent.putExtra("duplicate", false);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

		context.sendBroadcast(intent);
	}
}
