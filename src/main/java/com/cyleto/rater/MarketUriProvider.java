package com.cyleto.rater;

import android.content.Context;
import android.net.Uri;

/**
 * Builds the store URI from the running app's own package name.
 */
public class MarketUriProvider implements UriProvider {

	private static String marketUrlPrefix = "market://details?id=";

	@Override
	public Uri getMarketUri(Context context) {
		return Uri.parse(marketUrlPrefix + context.getPackageName());
	}

}
