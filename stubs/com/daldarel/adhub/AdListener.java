// Stand-in for com.daldarel.adhub.AdListener (daldarel ad SDK, not served): callbacks of a native ad request.
package com.daldarel.adhub;

import android.view.View;

public interface AdListener {

    void onAdLoaded(View adView);

    void onAdDismissed();
}
