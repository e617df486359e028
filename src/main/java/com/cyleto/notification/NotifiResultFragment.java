/*
 * Shows the end of a notification clean-up as a short timed sequence, then makes way for a native
 * ad. onCreateView hides the two result texts, starts a ResultCleaner that closes the host
 * activity when it finishes or fails, and starts an ad load. One Handler drives the timeline: the
 * texts fade in, they move up under the header at 2000 ms, and the ad container is revealed about
 * 800 ms after that. The ad may load before or after that reveal, so the adRevealed flag decides
 * whether the loaded ad shows at once or waits. onDestroy releases the cleaner and clears and
 * nulls the handler, which the delayed steps check.
 */
package com.cyleto.notification;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.cyleto.notification.util.NotificationUtil;
import com.cyleto.notification.util.ResultCleaner;
import com.cyleto.notification.widget.NotifiProgressWheel;
import com.cyleto.notificationdemo.R;
import com.daldarel.adhub.AdListener;
import com.daldarel.adhub.AdManager;
import com.daldarel.adhub.AdViewUtils;

public class NotifiResultFragment extends Fragment {
    private View rootView;
    private TextView headerText;
    private TextView optimizerText;
    private TextView resultText;
    private NotifiProgressWheel progressWheel;
    private ResultCleaner cleaner;
    private ViewGroup adContainer;
    /**
     * Becomes true only in revealAd. It lets onAdLoaded tell whether the reveal time has already
     * passed.
     */
    private boolean adRevealed;
    /**
     * All delayed steps are posted here. onDestroy removes every pending callback and sets this to
     * null, so no step runs against a destroyed fragment.
     */
    private Handler handler = new Handler();

    /**
     * The arguments carry the result text under "result", which onCreateView shows.
     */
    public static Fragment newInstance(String result) {
        NotifiResultFragment fragment = new NotifiResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_delete_notifi_result, container, false);
        rootView.findViewById(R.id.titlebar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        NotificationUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black));

        headerText = rootView.findViewById(R.id.tv_optimizer_header);

        String text = getArguments().getString("result");

        resultText = rootView.findViewById(R.id.tv_result);
        resultText.setText(text);
        // Both texts start fully transparent; animateTexts fades them to alpha 1.
        resultText.setAlpha(0);

        optimizerText = rootView.findViewById(R.id.tv_optimizer);
        optimizerText.setAlpha(0);

        progressWheel = rootView.findViewById(R.id.slim_wheel);
        progressWheel.setBarMaxLength(210);
        progressWheel.setStartAngle(180);

        // The text animation and the cleaner start before the ad load, so the timeline runs
        // whether or not an ad ever arrives.
        animateTexts();
        setupCleaner();

        adContainer = rootView.findViewById(R.id.fullscreen_native_ad_container);
        loadNativeAd();

        return rootView;
    }

    private void loadNativeAd() {
        if (getActivity() != null) {
            AdManager.getInstance().loadAd(getActivity(), R.layout.ad_vertical_native, null, null, new AdListener() {
                @Override
                public void onAdLoaded(View adView) {
                    // The ad is attached, and hidden until revealAd has run. showAdContainer makes
                    // it visible with an animation.
                    AdViewUtils.attachView(adView, adContainer);
                    if (adRevealed) {
                        showAdContainer();
                    } else {
                        adContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdDismissed() {
                }
            });
        }
    }

    private void setupCleaner() {
        cleaner = new ResultCleaner(getActivity());
        // The activity closes whether the clean-up succeeds or fails. The null check covers a
        // fragment that is no longer attached when the callback fires.
        cleaner.setOnFinishListener(new ResultCleaner.OnFinishListener() {
            @Override
            public void onFinished() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFailed() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });


        cleaner.start();
    }

    private void animateTexts() {
        progressWheel.setDuration(600);

        // Each text waits 500 ms, then rises 50 px and fades in over 600 ms, so both finish 1100
        // ms after the start.
        resultText.animate().translationYBy(-50).alpha(1).setStartDelay(500).setDuration(600).start();
        optimizerText.animate().translationYBy(-50).alpha(1).setStartDelay(500).setDuration(600).start();

        // If the fragment is already destroyed the handler is null and the rest of the sequence is
        // never scheduled.
        if (handler != null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    shiftTextsUp();
                }
            }, 2000);
        }
    }

    private void shiftTextsUp() {
        int[] location1 = new int[2];
        int[] location2 = new int[2];

        optimizerText.getLocationOnScreen(location1);
        headerText.getLocationOnScreen(location2);

        // The offset is measured at 2000 ms, after the first 50 px rise has ended. For example, if
        // optimizerText is at screen y 900 and the header is at y 300, y is 600. Both texts then
        // move up 600 px, which puts optimizerText level with the header.
        int y = location1[1] - location2[1];

        optimizerText.animate().translationYBy(-y).setStartDelay(500).setDuration(500).start();
        resultText.animate().translationYBy(-y).setStartDelay(500).setDuration(500).start();

        // The ad is revealed 800 ms after the move is scheduled, which is during that move's own
        // 500 ms delay and 500 ms run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                revealAd();
            }
        }, 800);
    }

    private void revealAd() {
        // The flag is set before showAdContainer so that an ad loading after this point is shown
        // at once by onAdLoaded.
        adRevealed = true;
        showAdContainer();
    }

    private void showAdContainer() {
        if (handler != null) {
            // A zero delay runs the animation on a later pass of the main loop. It is skipped if
            // the handler was already nulled, or if the fragment has lost its activity, which the
            // animation needs to load its resource.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.ad_bottom_up);
                        adContainer.startAnimation(animation);
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }
            }, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The cleaner exists only if onCreateView ran, so it may be null here.
        if (cleaner != null) {
            cleaner.release();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
