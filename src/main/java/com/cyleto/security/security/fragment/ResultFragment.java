/*
 * Result screen that animates a title bar, an optimized text and a Lottie celebration, then fades
 * in a description and slides up a list of action cards and ads. The host must call
 * setDescriptionText, which builds the list adapter, before any card or action method touches the
 * adapter. playEntryAnimations chains the steps: after the celebration ends, the description
 * appears and animateAdList places the fullscreen ad that onViewCreated started loading and
 * requests a large ad. ResultActionListener callbacks from the cards open other screens, finishing
 * the host for most of them, or turn on a feature and remove its card.
 */
package com.cyleto.security.security.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.com.chargeprotect.ChargeOff;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.SizeUtils;
import com.transition.activity.ActivityTransitionLauncher;
import com.example.trafficlib.usage.TrafficPrefs;
import com.cyleto.notification.NotificationOrganizerActivity;
import com.cyleto.rater.AppRater;
import com.cyleto.notification.util.HiddenListPrefs;
import com.cyleto.notification.util.NotificationUtil;
import com.cyleto.security.AppContext;
import com.cyleto.security.R;
import com.cyleto.security.battery.activity.BatteryGuideActivity;
import com.cyleto.security.cooler.activity.CpucoolingActivity;
import com.cyleto.security.security.activities.BoosterFindActivity;
import com.cyleto.security.security.adapter.AdRecycleAdapter;
import com.cyleto.security.security.callback.ResultActionListener;
import com.cyleto.security.security.dialogs.NMR1GuideAccessibilityActivity;
import com.cyleto.security.security.junk.anim.JunkItemAnimator;
import com.cyleto.security.security.junk.activity.SystemTrashActivity;
import com.cyleto.security.security.util.AppLockPrefs;
import com.cyleto.security.security.util.PermissionHelper;
import com.cyleto.security.security.util.ViewAnimUtil;
import com.daldarel.adhub.AdListener;
import com.daldarel.adhub.AdManager;

import java.util.ArrayList;
import java.util.List;

public class ResultFragment extends Fragment implements View.OnClickListener, ResultActionListener {


    @BindView(R.id.title_bar_container)
    FrameLayout titleBarContainer;
    @BindView(R.id.optimized)
    TextView optimized;
    @BindView(R.id.optimized_desc)
    TextView optimizedDesc;
    @BindView(R.id.up_arrow)
    ImageView upArrow;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.ad_recycle)
    RecyclerView adRecycle;
    @BindView(R.id.celebration)
    LottieAnimationView celebration;
    @BindView(R.id.celebration_container)
    View celebrationContainer;

    private static boolean adsEnabled = true;
    private static boolean loadedOnce = false;
    private AdRecycleAdapter adapter;
    private JunkItemAnimator itemAnimator;
    /**
     * Comes from the TYPE argument, with 0 replaced by 1.
     */
    private int resultType;
    private int pendingCount = 0;
    /**
     * When true, onViewCreated starts loading the fullscreen ad; it must be set before the view is
     * created.
     */
    public boolean playEntryAnimation = true;
    /**
     * Filled asynchronously by loadFullscreenAd and null until that ad loads.
     */
    private View adView;


    /**
     * The type goes under the TYPE key, which onCreate reads back.
     */
    public static ResultFragment newInstance(int type) {
        ResultFragment fragment = new ResultFragment();
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The loaded view is only stored. showAdIfReady places it, so an ad that arrives after that
     * call is never added to the list.
     */
    public ResultFragment loadFullscreenAd() {
        AdManager.getInstance().loadAd(getActivity(), R.layout.ad_fullscreen_native, null, null, new AdListener() {
            @Override
            public void onAdLoaded(View view) {
                adView = view;
            }

            @Override
            public void onAdDismissed() {

            }
        });
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, so the fragment has to come from newInstance. A missing TYPE
        // reads as 0, which the next line turns into 1.
        resultType = getArguments().getInt("TYPE");
        if (resultType == 0) {
            resultType = 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_result, container, false);
        ButterKnife.bind(this, view);
        // By default the up arrow finishes the host with RESULT_OK; setUpArrowListener can replace
        // this.
        upArrow.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (playEntryAnimation) {
            loadFullscreenAd();
        }

        AppLockPrefs.getInstance(getContext());
        AppLockPrefs.setDoHomeAction(true);

    }


    /**
     * Card ids 0, 1 and 5 are always added. 2 is added when smart charge is off, 3 when traffic is
     * off, and 4 unless the notification listener is enabled with hiding already on. For example,
     * smart charge on, traffic off and listener on with hiding on gives [0, 1, 3, 5].
     */
    private void setupAdList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppContext.getInstance());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adRecycle.setLayoutManager(linearLayoutManager);


        List<Integer> actionItems = new ArrayList<>();
        actionItems.add(0);
        actionItems.add(1);

        if (!ChargeOff.isOpenSmartCharge(AppContext.getInstance())) {
            actionItems.add(2);
        }

        if (!TrafficPrefs.isTrafficOn(AppContext.getInstance())) {
            actionItems.add(3);
        }

        if (!NotificationUtil.isListenerEnabled(AppContext.getInstance())) {
            actionItems.add(4);
        } else if (NotificationUtil.isListenerEnabled(AppContext.getInstance())) {
            if (!HiddenListPrefs.isHideEnabled(AppContext.getInstance())) {
                actionItems.add(4);
            }
        }

        actionItems.add(5);


        // This vertical layout manager replaces the one set at the top of the method before the
        // adapter is attached.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        itemAnimator = new JunkItemAnimator();
        // Removal animations last 500 ms, which covers cards removed by the action callbacks
        // below.
        itemAnimator.setRemoveDuration(500);

        adRecycle.setItemAnimator(itemAnimator);
        adapter = new AdRecycleAdapter(getActivity(), actionItems, this);
        adRecycle.setLayoutManager(linearLayoutManager2);
        adRecycle.setAdapter(adapter);

    }


    private void addAdView(View adView) {
        adapter.setTopAd(adView);
    }

    /**
     * Sends the view to the adapter's bottom ad slot.
     */
    private void removeAdView(View adView) {
        adapter.setBottomAd(adView);
    }


    /**
     * Needs the view to exist, because title is bound in onCreateView.
     */
    public ResultFragment setTitleText(String text) {
        title.setText(text);
        return this;
    }

    /**
     * Also builds the card list, so this call must come before the showCard methods and any card
     * action; calling it again builds a fresh adapter.
     */
    public ResultFragment setDescriptionText(String text) {
        optimizedDesc.setText(text);
        setupAdList();
        return this;

    }

    /**
     * Ignores the text and only returns this for chaining.
     */
    public ResultFragment setSummaryText(String text) {
        return this;

    }


    public ResultFragment setUpArrowListener(View.OnClickListener listener) {
        upArrow.setOnClickListener(listener);
        return this;

    }

    public void showAdIfReady() {

        // If the fullscreen ad has not loaded by now, nothing is added.
        if (adView != null) {
            addAdView(adView);
        }

    }

    public void loadLargeAd() {
        // Skips loading when the fragment is detached; a loaded ad goes to the bottom slot.
        if (getActivity() != null) {
            AdManager.getInstance().loadAd(getActivity(), R.layout.ad_large_native_2, null, null, new AdListener() {
                @Override
                public void onAdLoaded(View nativeAdContainer) {
                    removeAdView(nativeAdContainer);
                }

                @Override
                public void onAdDismissed() {

                }
            });

        }

    }


    /**
     * Entry sequence. First the title bar fades in while the optimized text moves from 130dp to
     * 100dp, fades in and scales 0.8 to 1 with overshoot, all over 500 ms. When the listener
     * handed to celebration.addAnimatorListener ends, the description fades in and both texts
     * move to translationY 0 in 150 ms.
     */
    public void playEntryAnimations() {

        ObjectAnimator showTitleBar = ObjectAnimator.ofFloat(titleBarContainer, View.ALPHA, 0, 1).setDuration(500);
        showTitleBar.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The title bar is made visible only when its fade starts.
                titleBarContainer.setVisibility(View.VISIBLE);
            }
        });


        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(optimized, scaleX, scaleY);
        animator.setInterpolator(new OvershootInterpolator());

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(
                ObjectAnimator.ofFloat(optimized, View.TRANSLATION_Y, SizeUtils.dp2px(130), SizeUtils.dp2px(100)),
                ObjectAnimator.ofFloat(optimized, View.ALPHA, 0f, 1f),
                animator
        );
        animSet.setDuration(500);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                optimized.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The celebration starts only after the text animation ends, and its end listener
                // below triggers the description.
                celebration.playAnimation();

            }
        });

        final ObjectAnimator showOptimizedDescription = ObjectAnimator.ofPropertyValuesHolder(optimizedDesc, ViewAnimUtil.alphaIn);

        showOptimizedDescription.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                optimizedDesc.setVisibility(View.VISIBLE);
                // The list slide-in starts together with the description fade.
                animateAdList();
            }
        });
        showOptimizedDescription.setDuration(500);

        // One holder serves both animators, each moving its view from its current translation to
        // 0.
        PropertyValuesHolder moveToVerticalCenter = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0);
        final AnimatorSet _introAnim = new AnimatorSet();
        _introAnim.playTogether(
                ObjectAnimator.ofPropertyValuesHolder(optimized, moveToVerticalCenter),
                ObjectAnimator.ofPropertyValuesHolder(optimizedDesc, moveToVerticalCenter)
        );
        _introAnim.setDuration(150);
        _introAnim.setInterpolator(new LinearInterpolator());

        final AnimatorSet shakeTextAnim = new AnimatorSet();
        shakeTextAnim.playSequentially(_introAnim);


        // This listener is added on every call, so each call registers one more end handler on the
        // same celebration view.
        celebration.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);

                showOptimizedDescription.start();
                shakeTextAnim.start();
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                showTitleBar,
                animSet
        );
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The description stays hidden and sits 70dp lower until the intro moves it to 0.
                optimizedDesc.setVisibility(View.INVISIBLE);
                optimized.setTranslationY(SizeUtils.dp2px(70));
                optimizedDesc.setTranslationY(SizeUtils.dp2px(70));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });


        set.start();

    }

    public void animateAdList() {
        showAdIfReady();
        loadLargeAd();
        // Ad placement and the large ad request come before the list becomes visible, so the top
        // ad is already in the adapter. The list then slides up from 700dp below over 500 ms.
        adRecycle.setVisibility(View.VISIBLE);

        ObjectAnimator animation = ObjectAnimator.ofFloat(adRecycle, "translationY", SizeUtils.dp2px(700), 0);
        animation.setDuration(500).setRepeatCount(0);
        animation.setInterpolator(new LinearInterpolator());
        animation.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.up_arrow:
                // The host ends with RESULT_OK, which its caller receives.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            default:
                break;
        }

    }


    /**
     * Hides the boost card through the adapter; it needs setDescriptionText to have built the
     * adapter first.
     */
    public ResultFragment showCardOne() {
        adapter.hideBoost();
        return this;

    }

    /**
     * Hides the clean card; it also depends on the adapter existing.
     */
    public ResultFragment showCardTwo() {
        adapter.hideClean();
        return this;
    }

    /**
     * Hides the CPU card through the adapter.
     */
    public ResultFragment showCardThree() {
        adapter.hideCpu();

        return this;
    }

    /**
     * Hides the power card through the adapter.
     */
    public ResultFragment showCardFour() {
        adapter.hidePower();
        return this;

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void openBoosterActivity() {
        // Launches with a transition from the celebration container, then finishes the host.
        ActivityTransitionLauncher.with(getActivity()).from(celebrationContainer).launch(new Intent(getActivity(), BoosterFindActivity.class));
        getActivity().finish();
    }

    @Override
    public void openTrashActivity() {
        ActivityTransitionLauncher.with(getActivity()).from(celebrationContainer).launch(new Intent(getActivity(), SystemTrashActivity.class));
        getActivity().finish();
    }

    @Override
    public void openCpuCooler() {
        startActivity(new Intent(getActivity(), CpucoolingActivity.class));
        getActivity().finish();

    }

    @Override
    public void openBatteryGuide() {

        startActivity(new Intent(getActivity(), BatteryGuideActivity.class));
        getActivity().finish();
    }

    @Override
    public void rateApp() {
        AppRater.openMarket(getActivity());

    }

    @Override
    public void enableSmartCharge() {
        // The card is removed before smart charge is turned on.
        adapter.removeCharge();
        ChargeOff.openSmartCharge(getActivity());
    }

    @Override
    public void requestTrafficPermission() {

        // With both phone state and usage stats permissions, traffic is turned on right away and
        // its card is removed. Otherwise the guide opens with request code 3, and onActivityResult
        // finishes the job.
        if (PermissionHelper.hasPhoneStatePermission(getActivity()) && PermissionHelper.hasUsageStatsPermission(getActivity())) {
            TrafficPrefs.enableTraffic(AppContext.getInstance());
            adapter.removeThief();
        } else {

            Intent accessibilityIntent = new Intent(getActivity(), NMR1GuideAccessibilityActivity.class);
            accessibilityIntent.putExtra("READ_PHONE_STATE", "READ_PHONE_STATE");
            startActivityForResult(accessibilityIntent, 3);
        }
    }

    @Override
    public void openNotificationAccess() {
        // If the listener is enabled, hiding is turned on and the card removed; otherwise the host
        // finishes and the organizer activity is started.
        if (NotificationUtil.isListenerEnabled(getActivity())) {
            HiddenListPrefs.setHideEnabled(getActivity(), true);
            adapter.removeProtect();
        } else {
            getActivity().finish();
            startActivity(new Intent(getActivity(), NotificationOrganizerActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK result turns on traffic. Request code
        // 3 is the only request started in this class.
        if (resultCode == Activity.RESULT_OK) {
            TrafficPrefs.enableTraffic(AppContext.getInstance());
            adapter.removeThief();
        }
    }
}
