package com.cyleto.rater;

import android.content.Context;
import android.net.Uri;

/**
 * Supplies the store URI that AppRater opens, so that the target can be changed without changing
 * AppRater.
 */
public interface UriProvider {
	Uri getMarketUri(Context context);
}
