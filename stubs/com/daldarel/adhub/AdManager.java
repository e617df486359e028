// Stand-in for com.daldarel.adhub.AdManager (daldarel ad SDK, not served). No ad network is contacted
// and no slot is ever filled: every request ends with AdListener.onAdDismissed (no fill).
package com.daldarel.adhub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

public class AdManager {

    public static Picasso picasso;
    public static OkHttpClient httpClient;

    private static volatile AdManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String configUrl;

    private AdManager() {
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /** Requests a native ad laid out with adLayout; the stand-in never fills, the listener hears onAdDismissed. */
    public void loadAd(Context context, int adLayout, ViewGroup container, AdSlot slot, final AdListener listener) {
        if (listener == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        });
    }

    public void showNativeAd(Context context, int adLayout, ViewGroup container, AdSlot slot, AdListener listener) {
        loadAd(context, adLayout, container, slot, listener);
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public static class Builder {
        private final Context context;
        private String configUrl;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setConfigUrl(String configUrl) {
            this.configUrl = configUrl;
            return this;
        }

        /** Keeps the settings; the stand-in fetches no ad configuration. */
        public AdManager init() {
            AdManager manager = getInstance();
            manager.configUrl = configUrl;
            if (httpClient == null) {
                httpClient = new OkHttpClient();
            }
            if (picasso == null) {
                picasso = Picasso.with(context);
            }
            return manager;
        }
    }
}
