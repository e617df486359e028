/*
 * Loads a list of ads from a URL, keeps it on disk and shows one ad at a time in a layout the
 * caller supplies. The constructor starts one scheduler thread. That thread first reloads the
 * cached list file, if there is one, and then runs AdListFetchTask on a fixed period, starting
 * once the cache is older than the validity window. Both the cache load and each successful fetch
 * pass the list through filterAds before it replaces the shared ads field that show reads. show
 * picks an entry with nextAd, and bindNativeAd wraps the supplied view in a NativeAdView and
 * attaches it, or the request goes to next when no ads are available.
 */
package com.daldarel.adhub.daldarel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.daldarel.adhub.AdListener;
import com.daldarel.adhub.AdManager;
import com.daldarel.adhub.AdNetworkAdapter;
import com.daldarel.adhub.AdSlot;
import com.daldarel.adhub.AdViewUtils;
import com.daldarel.adhub.MediaViewAdapterView;
import com.daldarel.adhub.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AdListLoader extends AdNetworkAdapter {

  /**
   * 1000L * 60000 ms is 60,000,000 ms, or 1000 minutes between fetch runs; the fixed-rate schedule
   * repeats at this period whether a run succeeds or fails.
   */
  private static final long RETRY_TASK_PERIOD = 1000L * 60000;
  /**
   * A cached list written less than this long ago (also 1000 minutes) pushes the first fetch back
   * until the cache ages past it.
   */
  private static final long CACHE_VALIDATE_PERIOD = 1000L * 60000;

  private final Gson gson;
  private String adListUrl;
  /**
   * Rotating cursor into ads that nextAd advances before each use; it is seeded randomly so
   * separate app starts begin at different ads.
   */
  private int adIndex;
  /**
   * Written by the scheduler thread and read by show; always replaced as a whole list, and null
   * until a cache load or fetch has assigned it.
   */
  private List<Ad> ads;
  private File cacheDir;
  private File cacheListFile;

  private final ScheduledFuture refreshTask;

  public AdListLoader(Context context, String adListUrl) {
    super(context);
    // A null or empty URL is rejected up front because every request in AdListFetchTask is built
    // from it.
    if (TextUtils.isEmpty(adListUrl)) {
      throw new IllegalArgumentException("You must provide a ad list url");
    }
    this.adListUrl = adListUrl;
    // One thread runs both the cache read and the fetch task, so the cache load submitted first
    // completes before the first fetch begins.
    final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    final Random random = new Random();
    adIndex = Math.abs(random.nextInt());
    cacheDir = new File(context.getFilesDir(), "ad");
    if (!cacheDir.exists()) {
      if (cacheDir.mkdir()) {
      }
      LogUtils.d("create ad cache dir success");
    }
    gson = new Gson();
    cacheListFile = new File(cacheDir, "cache_ad_list");
    // Without a cache file, time stays 0, the age check below fails and the first fetch runs
    // immediately.
    long time = 0;
    if (cacheListFile.exists()) {
      time = cacheListFile.lastModified();
      executor.execute(new Runnable() {
        @Override public void run() {
          String s = FileIOUtils.readFile2String(cacheListFile);
          // The cache holds the raw response body, so it is parsed with the same AdResponse shape
          // as a live fetch and filtered again here.
          List<Ad> cachedAds = gson.fromJson(s, AdResponse.class).data;
          filterAds(cachedAds);
          ads = cachedAds;
        }
      });
    }

    long delay = 0;

    // Example: a cache written 200 minutes ago gives delay = 1000 - 200 = 800 minutes before the
    // first fetch; a cache 1000 or more minutes old, or none, gives delay 0.
    if (System.currentTimeMillis() - time < CACHE_VALIDATE_PERIOD) {
      delay = CACHE_VALIDATE_PERIOD - (System.currentTimeMillis() - time);
    }

    refreshTask = executor.scheduleAtFixedRate(new AdListFetchTask(), delay, RETRY_TASK_PERIOD, TimeUnit.MILLISECONDS);
  }

  /**
   * One fetch of the list: it acts only on an HTTP success whose body has code 0 and a non-empty
   * data list.
   */
  private class AdListFetchTask implements Runnable {

    @Override public void run() {
      OkHttpClient okHttpClient = new OkHttpClient();
      Request request = new Request.Builder().url(adListUrl).build();
      try {
        LogUtils.d("fetch ad list");
        Response respR = okHttpClient.newCall(request).execute();
        if (respR.isSuccessful()) {
          String body = respR.body().string();
          AdResponse adResponse = gson.fromJson(body, AdResponse.class);
          if (adResponse != null && adResponse.code == 0 && adResponse.data != null && adResponse.data.size() > 0) {
            LogUtils.d("fetch ad list success");
            filterAds(adResponse.data);
            // filterAds removes entries in place, so a list emptied by filtering is caught here
            // and the previous ads and cache file stay as they were.
            if (adResponse.data.size() == 0) {
              LogUtils.d("After filter, no ad are useful");
            } else {
              ads = adResponse.data;
              // The unfiltered body is saved, so installs and SIM changes since this fetch are
              // applied when the cache is next loaded.
              saveToFile(body, cacheListFile);
            }
          } else {
            LogUtils.d("api level response fail");
          }
        } else {
          LogUtils.d("http level response fail");
        }
      } catch (IOException e) {
        e.printStackTrace();
      } catch (JsonParseException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Edits the given list in place, first by SIM country and then by installed packages.
   */
  private void filterAds(List<Ad> ads) {
    // filter ads by country
    String countryISO = getSimCountryIso(context);
    // With no SIM country the country pass is skipped, so every ad survives it.
    if (!TextUtils.isEmpty(countryISO)) {
      Iterator<Ad> adIterator = ads.iterator();
      while (adIterator.hasNext()) {
        Ad ad = adIterator.next();
        // "all", the literal "null" and an empty value mark an ad for every country. Otherwise the
        // match is exact: ad_country "us,gb" keeps the ad only when the SIM country is "us" or
        // "gb".
        if (ad.ad_country.equals("all") || ad.ad_country.equals("null") || ad.ad_country.equals("")) {
        } else {
          List<String> countryCodeList = Arrays.asList(ad.ad_country.split(","));
          if (!countryCodeList.contains(countryISO)) {
            adIterator.remove();
          }
        }
      }
    }

    // filter ads for installed app
    List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
    Iterator<Ad> adIterator = ads.iterator();
    while (adIterator.hasNext()) {
      Ad ad = adIterator.next();
      for (PackageInfo packageInfo : packageInfoList) {
        // Any ad whose package is already installed on the device is dropped; the break prevents a
        // second remove on the same iterator step.
        if (ad.ad_package.equals(packageInfo.packageName)) {
          adIterator.remove();
          break;
        }
      }
    }
  }

  private String getSimCountryIso(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    return tm.getSimCountryIso();
  }

  private void prepareFile(File reflectionFile) {
  }

  /**
   * Overwrites the whole file with the given text; a write error is only logged, while the new
   * list is already in use in memory.
   */
  private void saveToFile(String strInstance, File file) {
    prepareFile(file);
    BufferedWriter writer = null;
    try {
      writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
      writer.write(strInstance);
      writer.flush();
      LogUtils.d("save file:" + file.getAbsolutePath());
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (null != writer) {
        try {
          writer.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public void show(final View adView, final ViewGroup parent, AdSlot slot, AdListener listener) {

    // With no usable list yet (nothing loaded, or everything filtered out), the request goes to
    // next, or onAdDismissed is reported when there is no next.
    if (ads == null || ads.size() == 0) {
      if (next != null) {
        next.show(adView, parent, slot,listener);
      } else {
        LogUtils.d("adhub load ad fail");
        if (listener != null) {
          listener.onAdDismissed();
        }
      }
    } else {
      Ad ad = nextAd();
      bindNativeAd(ad, adView, parent, listener);
    }
  }

  /**
   * Reads ads once into a local, so a fetch that replaces the field during this call cannot change
   * the list being indexed.
   */
  private Ad nextAd() {
    int adsSize = 100;
    List<Ad> ads = this.ads;
    boolean netEnable = NetworkUtils.isConnected();
    LogUtils.d("network " + netEnable + "\nfill ad");
    // Offline the cursor wraps at min(size, 100). Example: with 150 ads and adIndex 99, offline
    // gives (99 + 1) % 100 = 0 while online gives 100.
    if (!netEnable) {
      // offline: rotate only within the first 100 ads
      if (ads.size() > 100) {
        adsSize = 100;
      } else {
        adsSize = ads.size();
      }
      adIndex = (adIndex + 1) % adsSize;
    } else {
      adIndex = (adIndex + 1) % ads.size();
    }
    LogUtils.d("loading ad index: " + adIndex);
    return ads.get(adIndex);
  }

  /**
   * Builds a NativeAdView sized from adView's layout params, fills whichever ad views the layout
   * contains, and attaches the wrapper to parent.
   */
  private void bindNativeAd(Ad ad, View adView, ViewGroup parent, AdListener listener) {
    NativeAdView nativeAdView = new NativeAdView(context);
    nativeAdView.setLayoutParams(new ViewGroup.LayoutParams(adView.getLayoutParams().width, adView.getLayoutParams().height));
    ImageView adImg = adView.findViewById(R.id.ad_image);
    TextView cta = adView.findViewById(R.id.ad_call_to_action);
    ImageView icon = adView.findViewById(R.id.ad_icon);
    TextView title = adView.findViewById(R.id.ad_headline);
    TextView description = adView.findViewById(R.id.ad_body);
    TextView adText = adView.findViewById(R.id.ad_ad_text);
    MediaViewAdapterView mediaView = adView.findViewById(R.id.ad_media);

    ImageView adImageView = null;

    if (mediaView != null) {
      adImageView = mediaView.createAdImageView();
    }

    loadImage(ad.ad_img, adImageView);

    loadImage(ad.ad_img, adImg);

    loadImage(ad.ad_img_icon, icon);

    if (adText != null) {
      adText.setVisibility(View.GONE);
    }

    if (title != null) {
      title.setText(ad.ad_title);
    }

    String cts = ad.ad_cta;
    if (cta != null) {
      cta.setText(cts);
    }

    if (description != null) {
      description.setText(ad.ad_descr);
    }

    // The clickable view is set in the order cta, adImg, media image; when the layout has none of
    // them, the wrapper itself is passed.
    if (cta != null) {
      nativeAdView.setCallToActionView(cta);
    }
    if (adImg != null) {
      nativeAdView.setCallToActionView(adImg);
    }
    if (adImageView != null) {
      nativeAdView.setCallToActionView(adImageView);
    }
    if (adImageView == null && adImg == null && cta == null) {
      nativeAdView.setCallToActionView(nativeAdView);
    }

    nativeAdView.setAd(ad);

    // adView is detached from any current parent first, because Android allows a View only one
    // parent and addView throws otherwise.
    ViewGroup mediaViewParent = (ViewGroup) adView.getParent();
    if (mediaViewParent != null) {
      mediaViewParent.removeView(adView);
    }
    nativeAdView.addView(adView);
    AdViewUtils.attachView(nativeAdView, parent);
    nativeAdView.startViewabilityTracking();
    if (listener != null) {
      listener.onAdLoaded(nativeAdView);
    }
  }

  private void loadImage(String adImageUrl, ImageView adImg) {
    // Missing views and empty URLs are skipped, so a layout may leave out any image slot.
    if (adImg != null && !TextUtils.isEmpty(adImageUrl)) {
      AdManager.picasso.load(adImageUrl).into(adImg);
    }
  }
}
