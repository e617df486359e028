/*
 * Full-screen page that starts an ad request and a countdown Lottie animation together. When the
 * countdown ends, it shows the loaded ad and scales in the ad container, the close button and the
 * reload controls with an overshoot, or finishes if no ad has arrived. The two reload controls
 * reset those views to zero scale and run the whole sequence again. adView, filled by the ad
 * callback and read when the countdown ends, links the two parallel paths. onDestroy cancels the
 * pending composition load held in lottieTask.
 */
package com.cyleto.security.security.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.Cancellable;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.cyleto.security.R;
import com.daldarel.adhub.AdListener;
import com.daldarel.adhub.AdManager;

public class HomeRecommandActivity extends FragmentActivity {

    private LinearLayout llAdContainer;
    private ImageButton closeBtn;
    private ImageButton reloadBtn;
    int retryCount = 0;
    /**
     * Last view delivered by onAdLoaded. When the countdown ends, its presence decides between
     * showing the ad and finishing.
     */
    private View adView;
    private Cancellable lottieTask;
    private TextView emoji_tips;
    private View rl_reload;
    private LottieAnimationView lottie_reload, lottie_countdown;
    /**
     * Asset file for the countdown composition and the folder its images load from.
     */
    final String adJsonName = "ad.json";
    final String imageFolder = "Images/Admax";

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only works before content is added, so the no-title and fullscreen
        // settings come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homerecommand);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        llAdContainer = findViewById(R.id.ll_adcontainer);
        closeBtn = findViewById(R.id.btn_close);
        reloadBtn = findViewById(R.id.ad_reload);
        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnimation();
            }
        });
        emoji_tips = findViewById(R.id.emoji_tips);
        rl_reload = findViewById(R.id.rl_reload);
        lottie_reload = findViewById(R.id.lottie_reload);
        lottie_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnimation();
            }
        });
        lottie_countdown = findViewById(R.id.lottie_countdown);
        lottie_countdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        startAnimation();

    }

    /**
     * Sets every ad-related view to zero scale so showAdView can grow them from nothing, fades the
     * tip text in, stops the reload animation, brings the countdown to full size, and then starts
     * loading.
     */
    private void startAnimation() {
        rl_reload.setScaleY(0);
        rl_reload.setScaleX(0);
        closeBtn.setScaleY(0);
        closeBtn.setScaleX(0);
        reloadBtn.setScaleX(0);
        reloadBtn.setScaleY(0);
        llAdContainer.setScaleY(0);
        llAdContainer.setScaleX(0);
        llAdContainer.setVisibility(View.GONE);
        emoji_tips.animate().alpha(1).setDuration(300).start();
        lottie_reload.cancelAnimation();
        lottie_countdown.animate().scaleX(1).scaleY(1).setDuration(600).start();
        //进入页面后播放动画，并直接尝试拉取广告
        loadAd();
    }

    /**
     * Swaps the given view into the container. The countdown shrinks over 600 ms while the other
     * views wait 600 ms and then grow over 800 ms, so the ad appears as the countdown disappears.
     * The reload animation starts when rl_reload's scale-up ends, about 1400 ms after this call.
     */
    private void showAdView(View adView) {
        llAdContainer.setVisibility(View.VISIBLE);
        llAdContainer.removeAllViews();
        llAdContainer.addView(adView);
        lottie_countdown.cancelAnimation();
        lottie_countdown.animate().scaleX(0).scaleY(0).setDuration(600).start();
        emoji_tips.animate().alpha(0).setDuration(300).start();
        llAdContainer.animate().scaleX(1).scaleY(1).setStartDelay(600).setDuration(800).setInterpolator(new OvershootInterpolator()).start();
        closeBtn.animate().scaleX(1).scaleY(1).setStartDelay(600).setDuration(800).setInterpolator(new OvershootInterpolator()).start();
        reloadBtn.animate().scaleX(1).scaleY(1).setStartDelay(600).setDuration(800).setInterpolator(new OvershootInterpolator()).start();
        rl_reload.animate().scaleX(1).scaleY(1).setStartDelay(600).setDuration(800).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Guards the end action, which runs only after the 1400 ms scale-up has finished.
                if (lottie_reload != null) {
                    lottie_reload.playAnimation();
                }
            }
        }).setInterpolator(new OvershootInterpolator()).start();
    }

    /**
     * overridePendingTransition(0, 0) right after finish removes the exit animation.
     */
    public void closeActivity() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Stops the countdown and cancels any composition load still pending, so playComposition is
     * not called after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        lottie_countdown.cancelAnimation();
        if (lottieTask != null) {
            lottieTask.cancel();
        }
    }

    /**
     * The ad request and the countdown composition load run in parallel. An ad counts only if
     * onAdLoaded fires before the countdown animation ends.
     */
    private void loadAd() {
        AdManager.getInstance().loadAd(this, R.layout.ad_large_native, null, null, new AdListener() {
            @Override
            public void onAdDismissed() {
            }

            @Override
            public void onAdLoaded(View view) {
                adView = view;
            }
        });
        lottie_countdown.setVisibility(View.VISIBLE);

        // Each reload replaces lottieTask with the new load, and onDestroy cancels the one held
        // here.
        lottieTask = LottieComposition.Factory.fromAssetFileName(getApplication(), adJsonName, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                HomeRecommandActivity.this.playComposition(composition);
            }
        });
    }

    /**
     * Does nothing if the composition failed to load or the view is gone. Otherwise it stops any
     * running countdown before installing and playing the new composition.
     */
    private void playComposition(LottieComposition composition) {
        if (composition == null || lottie_countdown == null) {
            return;
        }
        if (lottie_countdown.isAnimating()) {
            lottie_countdown.cancelAnimation();
        }
        lottie_countdown.setImageAssetsFolder(imageFolder);
        lottie_countdown.setComposition(composition);
        lottie_countdown.playAnimation();

        // When the countdown finishes, the ad is shown if one arrived, or the page closes
        // otherwise; the countdown view is hidden in both cases.
        lottie_countdown.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (adView != null) {
                    showAdView(adView);
                } else {
                    finish();
                }
                lottie_countdown.setVisibility(View.GONE);
            }
        });
    }
}
