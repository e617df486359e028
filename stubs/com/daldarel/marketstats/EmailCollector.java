// Stand-in for com.daldarel.marketstats.EmailCollector (daldarel analytics SDK, not served): collects and sends nothing.
package com.daldarel.marketstats;

import android.content.Context;

public final class EmailCollector {

    private EmailCollector() {
    }

    public static void init(Context context) {
    }
}
