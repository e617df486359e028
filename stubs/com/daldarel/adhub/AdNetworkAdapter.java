// Stand-in for com.daldarel.adhub.AdNetworkAdapter (daldarel ad SDK, not served): one ad source in a chain;
// a source with nothing to show hands the request to next.
package com.daldarel.adhub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdNetworkAdapter {

    protected final Context context;
    protected AdNetworkAdapter next;

    public AdNetworkAdapter(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setNext(AdNetworkAdapter next) {
        this.next = next;
    }

    public abstract void show(View adView, ViewGroup parent, AdSlot slot, AdListener listener);
}
