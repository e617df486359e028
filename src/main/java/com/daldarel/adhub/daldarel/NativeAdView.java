package com.daldarel.adhub.daldarel;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holder of one bound ad. A tap on the call-to-action view opens the store page of the ad's package;
 * viewability tracking marks the ad as seen once the view is on screen.
 */
public class NativeAdView extends FrameLayout {

  private Ad ad;
  private boolean viewed;

  public NativeAdView(Context context) {
    super(context);
  }

  public void setAd(Ad ad) {
    this.ad = ad;
  }

  public void setCallToActionView(View view) {
    view.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        if (ad == null) {
          return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ad.ad_package));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
          getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
          e.printStackTrace();
        }
      }
    });
  }

  public void startViewabilityTracking() {
    post(new Runnable() {
      @Override public void run() {
        viewed = isShown();
      }
    });
  }
}
