/*
 * Shows the apps passed in by the caller as a checkable list and estimates how many minutes of
 * battery the checked ones would save. Once accessibility and overlay permissions are in place, it
 * hands the checked apps to a BatteryKillOverlay. onCreate builds the list, then a one-shot
 * pre-draw hook runs the entry animation, after which the saved-minutes total is computed off the
 * main thread. The optimize click goes through the permission checks to startOptimizing, which
 * lifts the lock on the system settings app before starting the overlay. When the overlay window
 * closes, the lock is restored, the run is recorded in SettingsPrefs and the result card is shown.
 */
package com.cyleto.security.battery.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.elravo.toollib.accessibility.Util;
import com.elravo.toollib.accessibility.overlay.OverlayWindowActivity;
import com.elravo.toollib.accessibility.overlay.OverlayWindowController;
import com.cyleto.security.R;
import com.cyleto.security.databinding.ActivityDeepCleanListBinding;
import com.cyleto.security.applock.db.LockableApp;
import com.cyleto.security.applock.db.LockedAppStore;
import com.cyleto.security.applock.manager.AppHelper;
import com.cyleto.security.battery.BatteryKillOverlay;
import com.cyleto.security.battery.deepclean.DeepCleanAdapter;
import com.cyleto.security.battery.model.AppInfo;
import com.cyleto.security.battery.model.BatteryRecord;
import com.cyleto.security.battery.model.SelectableRecord;
import com.cyleto.security.battery.service.BoosterService;
import com.cyleto.security.battery.util.BatteryPowerUtil;
import com.cyleto.security.security.dialogs.GuideDialog;
import com.cyleto.security.security.dialogs.NMR1GuideAccessibilityActivity;
import com.cyleto.security.security.fragment.ResultFragment;
import com.cyleto.notification.service.NotificationSettingsDetailsService;
import com.cyleto.security.security.util.OverlayPermission;
import com.cyleto.security.security.util.PermissionHelper;
import com.cyleto.security.security.util.ScreenUtil;
import com.cyleto.security.security.util.SettingsPrefs;
import com.cyleto.security.security.util.ViewAnimUtil;
import com.cyleto.security.security.whitelist.AppRecord;

import java.util.ArrayList;
import java.util.List;

public class DeepCleanListActivity
        extends OverlayWindowActivity
        implements View.OnClickListener,
        DeepCleanAdapter.OnAppCheckedListener,
        BoosterService.OnFinishListener {
    private ActivityDeepCleanListBinding binding;
    /**
     * True from onStop or onSaveInstanceState until the next onResume; onFinish reads it to decide
     * whether to fill in and animate the result card.
     */
    private boolean stopped;
    /**
     * Multiplier set on each battery broadcast as estimateDrain(level) / 2.5. It is 0 until the
     * first broadcast arrives, which makes every estimateSavings result fall to its floor of 1.
     */
    private double batteryFactor;
    /**
     * Total minutes for the checked rows from the last updateSavedCount; onFinish stores it and
     * showResultCard prints it.
     */
    private int extendedMinutes;
    /**
     * One row per incoming record not matched by the ignore list, shared with the adapter.
     * updateSavedCount and startOptimizing both read each row's selected flag.
     */
    private List<SelectableRecord> items;
    private DeepCleanAdapter adapter;
    /**
     * Attached to result_container in onCreate, so showResultCard only has to fill it in and make
     * the container visible.
     */
    private ResultFragment resultFragment;


    @Override
    protected OverlayWindowController createOverlayWindowController() {
        return newWindowController();
    }

    /**
     * The declared return type is BatteryKillOverlay, which is what lets startOptimizing cast
     * getOverlayWindowController() back to it.
     */
    protected BatteryKillOverlay newWindowController() {
        return new BatteryKillOverlay(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stopped = false;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_deep_clean_list);
        binding.setClickListener(this);
        // Everything the entry animation reveals starts transparent or hidden; listSet's start
        // listener and the background animator's end listener make these views visible again.
        binding.container.setAlpha(0.0f);
        binding.extendMinus.setVisibility(View.INVISIBLE);
        binding.list.setVisibility(View.INVISIBLE);
        binding.listCover.setVisibility(View.INVISIBLE);
        binding.extendButton.setVisibility(View.INVISIBLE);
        binding.optimizeBackground.setVisibility(View.INVISIBLE);
        binding.extendedDesc.setVisibility(View.INVISIBLE);
        binding.minutes.setVisibility(View.INVISIBLE);
        binding.lightning.setVisibility(View.INVISIBLE);
        
        appLockHelper = new LockedAppStore(getApplicationContext());
        ImageView up_arrow = findViewById(R.id.up_arrow);
        up_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        resultFragment = ResultFragment.newInstance(1);

        getSupportFragmentManager().beginTransaction().add(R.id.result_container, resultFragment).commit();

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
        // soon after registering and again on each change; onDestroy unregisters it.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        com.transition.activity.ActivityTransition.with(getIntent()).to(binding.background).start(savedInstanceState);

        // Records from the caller. Each becomes a row that starts checked, unless isPackageInList
        // matches its label against the saved power ignore list.
        List<BatteryRecord> list = getIntent().getParcelableArrayListExtra("app_wrapper");


        List<AppRecord> whiteList = SettingsPrefs.getPowerList(getApplicationContext());

        items = new ArrayList<>();
        for (BatteryRecord aList : list) {
            SelectableRecord item = new SelectableRecord();
            item.record = aList;
            item.selected = true;
            if (!isPackageInList(item.record.getLabel(), whiteList))
                items.add(item);
        }
        adapter = new DeepCleanAdapter(this, items);
        adapter.setListener(this);
        binding.list.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.list.setLayoutManager(llm);
        ScreenUtil.dpToPx(this, 24f);
        // Runs the entry animation once, on the first pre-draw pass, when view positions and sizes
        // are known. The listener removes itself first so later frames skip it, and returning
        // false cancels this first drawing pass.
        binding.getRoot().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                binding.getRoot().getViewTreeObserver().removeOnPreDrawListener(this);
                // SHARE_INFO carries the screen position and text size the title had in the
                // calling screen; the title starts there and animates into its own place.
                AppInfo info = (AppInfo) getIntent().getSerializableExtra("SHARE_INFO");
                // set the text into the view
                binding.extendMinus.setText(info.appName);

                // measure the view and get its coordinate and text size
                int[] location = ViewAnimUtil.getLocationOnScreen(binding.extendMinus);
                float finalY = location[1];
                float finalX = location[0];
                float finalSize = binding.extendMinus.getTextSize();

                // start coordinate and text size passed in by the caller
                float startY = info.y;
                float startX = info.x;
                float startSize = info.textSize;
                // move to the location and scale the view
                float scale = startSize / finalSize;

                // Translation is relative to the laid-out position, so start minus final puts the
                // view where the caller had it. For example, startX 100 and finalX 40 give a
                // translationX of 60, animated back to 0. A startSize of 48 over a finalSize of 24
                // gives a starting scale of 2.
                float startXDelta = startX - finalX;
                float startYDelta = startY - finalY;
                binding.extendMinus.setTranslationX(startXDelta);
                binding.extendMinus.setTranslationY(startYDelta);
                binding.extendMinus.setScaleX(scale);
                binding.extendMinus.setScaleY(scale);

                AnimatorSet set = new AnimatorSet();


                // move the view back into its location
                PropertyValuesHolder polyX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
                PropertyValuesHolder polyY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(binding.extendMinus, polyX, polyY,
                        PropertyValuesHolder.ofFloat(View.SCALE_X, scale, 1),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, scale, 1));
                animator.setDuration(500);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                    }
                });
                // The title starts moving at 300 ms, when the 300 ms background fade ends and its
                // listener makes the title visible. It then moves for 500 ms.
                animator.setStartDelay(300);


                ObjectAnimator bgAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.background, ViewAnimUtil.alphaIn);
                bgAnimator.setDuration(300);
                bgAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        binding.extendMinus.setVisibility(View.VISIBLE);

                    }
                });

                set.playTogether(animator, bgAnimator);

                // Start offset for the list, its cover and the buttons, which all slide from this
                // distance down the screen back to their laid-out position.
                float yDelta = (ScreenUtil.getScreenHeight(DeepCleanListActivity.this) - binding.list.getX());

                PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, yDelta, 0);
                ObjectAnimator itemListAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.list, holder);
                ObjectAnimator itemListCoverAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.listCover, holder);
                ObjectAnimator button = ObjectAnimator.ofPropertyValuesHolder(binding.extendButton, holder);
                ObjectAnimator optimizeBtnAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.optimizeBackground, holder);
                // The description and minutes labels instead slide in from the right by their own
                // width.
                ObjectAnimator descAnimator = ObjectAnimator.ofFloat(binding.extendedDesc, View.TRANSLATION_X, binding.extendedDesc.getWidth(), 0);
                ObjectAnimator minutesAnimator = ObjectAnimator.ofFloat(binding.minutes, View.TRANSLATION_X, binding.minutes.getWidth(), 0);


                // show the list
                AnimatorSet listSet = new AnimatorSet();
                PropertyValuesHolder fadeIn = ViewAnimUtil.alphaIn;


                // The container fades in from the alpha of 0 set in onCreate while the rest
                // slides, all over 500 ms.
                listSet.playTogether(itemListAnimator, itemListCoverAnimator, button, optimizeBtnAnimator, descAnimator, minutesAnimator, ObjectAnimator.ofPropertyValuesHolder(binding.container, fadeIn));
                listSet.setDuration(500);
                listSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        binding.lightning.setVisibility(View.VISIBLE);
                        binding.list.setVisibility(View.VISIBLE);
                        binding.listCover.setVisibility(View.VISIBLE);
                        binding.optimizeBackground.setVisibility(View.VISIBLE);
                        binding.extendButton.setVisibility(View.VISIBLE);
                        binding.extendedDesc.setVisibility(View.VISIBLE);
                        binding.minutes.setVisibility(View.VISIBLE);
                    }
                });

                AnimatorSet globalSet = new AnimatorSet();
                // The list block starts only after the title and background finish, about 800 ms
                // in. When both are done, the rows slide in and the first count is shown.
                globalSet.playSequentially(set, listSet);
                globalSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animateListItems();
                        updateSavedCount(true);
                    }
                });
                globalSet.start();
                return false;
            }
        });
    }

    /**
     * Slides each row currently attached to the list in from the right, staggered 100 ms per row,
     * so the row at index 3 starts 300 ms after the first. Rows the list has not yet created are
     * not animated. The cover over the list is removed at once.
     */
    private void animateListItems() {
        int count = binding.list.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = binding.list.getChildAt(i);
            view.setTranslationX(view.getWidth());
            view.animate().translationX(0f).setDuration(300).setStartDelay(i * 100).start();
        }
        binding.listCover.setVisibility(View.GONE);

    }

    private boolean pendingAccessibility;
    private boolean accessibilityRequested = false;

    /**
     * Recomputes batteryFactor on every battery change; a missing level extra reads as 0.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            batteryFactor = BatteryPowerUtil.estimateDrain(context, level) / 2.5;
        }
    };


    /**
     * Below Android 7.1, only the combined accessibility check is needed; if it fails, a guide
     * dialog sends the user to settings and pendingAccessibility makes onResume retry once. On 7.1
     * and later, the guide activity is launched with request code 1000 and onActivityResult
     * retries.
     */
    private void checkAccessibilityAndStart() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            if (Util.isAllInOneAccessibilityOn(this)) {
                pendingAccessibility = false;
                startOptimizing();
            } else {
                pendingAccessibility = true;
                showAccessibilityGuide();
            }
        } else {
            if (Util.canUseAccessibilityAndWindow(DeepCleanListActivity.this)) {
                startOptimizing();
            } else {
                Intent intent = new Intent(this, NMR1GuideAccessibilityActivity.class);
                startActivityForResult(intent, 1000);
            }
        }
    }

    /**
     * Bottom guide dialog that can be dismissed by touching outside it; its open-now button leads
     * to accessibility settings and closes the dialog.
     */
    private void showAccessibilityGuide() {
        View content = LayoutInflater.from(this).inflate(R.layout.guide_dialog_bottom, null);
        final GuideDialog dialog = new GuideDialog(this);
        dialog.setContent(content).setEnterDuration(500).setExitDuration(200).setCancelableOutside(true).show();
        content.findViewById(R.id.btn_opennow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAccessibilitySettings();
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the system accessibility settings and starts NotificationSettingsDetailsService with
     * the show_float_window action while the user is there.
     */
    private void openAccessibilitySettings() {
        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        Intent toolService = new Intent(DeepCleanListActivity.this, NotificationSettingsDetailsService.class);
        toolService.setAction("show_float_window");
        startService(toolService);
        accessibilityRequested = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
        // The flag is cleared before checking, so a user who returns without enabling the service
        // is not asked again until optimize is tapped.
        if (pendingAccessibility) {
            pendingAccessibility = false;
            if (PermissionHelper.isAccessibilityServiceEnabled(this)) {
                startOptimizing();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the activity stopped as soon as its state is saved, which onFinish uses to hold
        // back the result card.
        stopped = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is no longer registered throws IllegalArgumentException,
        // which is swallowed here.
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // A visible result container means a run has finished, so back reports RESULT_OK to the
        // caller instead of using the default back handling.
        if (binding.resultContainer.getVisibility() == View.VISIBLE) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the guide's request 1000 with RESULT_OK counts, and both accessibility and overlay
        // permission must hold; otherwise nothing starts and the user can tap optimize again.
        if (Activity.RESULT_OK == resultCode && requestCode == 1000) {
            if (PermissionHelper.isAccessibilityServiceEnabled(this) && OverlayPermission.hasOverlayPermission(this)) {
                startOptimizing();
            }
        }
    }

    /**
     * Sums estimateSavings over the checked rows on an io thread and delivers the total on the
     * main thread, where it is stored in extendedMinutes and shown in the title view. With
     * animate, the number runs from the row count to the total over 500 ms, for example from 5 to
     * 20. Otherwise it is set at once, as after each checkbox change.
     */
    private void updateSavedCount(final boolean animate) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
                int totalSave = 0;
                for (SelectableRecord item : items) {
                    if (item.selected) {
                        totalSave += estimateSavings(item.record);
                    }
                }
                e.onNext(totalSave);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                showCount((int) o);
            }

            public void showCount(int count) {
                extendedMinutes = count;
                if (animate) {
                    ValueAnimator animator = ValueAnimator.ofInt(items.size(), count).setDuration(500);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int v = (int) animation.getAnimatedValue();
                            binding.extendMinus.setText(String.valueOf(v));
                        }
                    });
                    animator.start();
                } else {
                    binding.extendMinus.setText(String.valueOf(count));
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }


            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }


        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.optimize:
                checkAccessibilityAndStart();
                break;
            case R.id.up_arrow:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Collects the checked records. With none checked, the overlay is skipped and the result card
     * shows whatever extendedMinutes holds. Otherwise the settings lock is lifted just before the
     * overlay starts, and onWindowClose restores it.
     */
    private void startOptimizing() {
        List<BatteryRecord> apps = new ArrayList<>();
        for (SelectableRecord item : items) {
            if (item.selected) {
                apps.add(item.record);
            }
        }
        if (apps.size() > 0) {
            disableSettingsLock();
            ((BatteryKillOverlay) getOverlayWindowController()).start(apps);
        } else {
            showResultCard("");
        }
    }

    @Override
    public void onAppChecked(SelectableRecord item, boolean isChecked) {
        // Only the total is recomputed, without the count animation.
        updateSavedCount(false);
    }

    /**
     * Records when the boost happened and how many minutes it added, then marks the result
     * container visible. The card is filled and animated only while stopped is false. A run that
     * ends in the background still leaves the container visible, so back returns RESULT_OK.
     */
    @Override
    public void onFinish() {
        SettingsPrefs.putLongPref(this,SettingsPrefs.lastBoostTimeStamp, System.currentTimeMillis());
        SettingsPrefs.putLongPref(this,SettingsPrefs.lastBoostExtendDuration, (long) extendedMinutes);
        SettingsPrefs.putLongPref(this,SettingsPrefs.lastBoostExtendSaveTime, System.currentTimeMillis());
        binding.resultContainer.setVisibility(View.VISIBLE);
        if (!stopped) {
            showResultCard("");
        }
    }

    /**
     * The card gets the power saver title and a description built from extendedMinutes, for
     * example 12 followed by the mins and extended strings. Its up arrow finishes with RESULT_OK.
     */
    private void showResultCard(String title) {
        FrameLayout container = findViewById(R.id.result_container);
        container.setVisibility(View.VISIBLE);

        resultFragment.setTitleText(getString(R.string.text_power_saver)).setDescriptionText(extendedMinutes + getString(R.string.mins) + " " + getString(R.string.extended))
                .showCardFour().setUpArrowListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }).playEntryAnimations();
    }

    /**
     * Takes the record's energy as a percentage of batteryFactor, truncates it, and never returns
     * less than 1. Energy 250 with a factor of 4 gives 250 / 100 * 4 = 10. Energy 10 gives 0.4,
     * which truncates to 0 and is raised to 1.
     */
    public int estimateSavings(BatteryRecord item) {
        return Math.max((int) (item.getEnergy() / 100.0 * batteryFactor), 1);
    }

    // true if the label is on the ignore list
    private boolean isPackageInList(String label, List<AppRecord> list) {
        // A null list, as when no ignore list has been saved, matches nothing; otherwise the given
        // string is compared with each entry's package name.
        if (list != null) {
            for (AppRecord white : list) {
                if (white.getPackageName().equals(label)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onWindowClose() {
        super.onWindowClose();
        // This undoes disableSettingsLock before the result is shown. onFinish stamps the boost
        // time, which BatteryGuideActivity's one-minute gate reads.
        restoreSettingsLock();
        onFinish();
    }


    /**
     * Lock state of the settings app as seen by the last disableSettingsLock. It is false until
     * then, so restoreSettingsLock re-locks only an app that was locked before.
     */
    private boolean settingsWasLocked;
    private LockedAppStore appLockHelper;

    // unlock the settings app, remembering whether it was locked
    private void disableSettingsLock() {
        // Walks all launchable apps to find the settings package, then clears its lock flag and
        // removes it from the locked-app store.
        List<LockableApp> apps = AppHelper.getLaunchableApps(this);
        for (int i = 0; i < apps.size(); ++i) {
            if (apps.get(i).getPackageName().equals("com.android.settings")) {

                settingsWasLocked = apps.get(i).isLocked();
                apps.get(i).setLocked(false);
                appLockHelper.removeApp(apps.get(i));
            }
        }

    }

    private void restoreSettingsLock() {
        List<LockableApp> apps = AppHelper.getLaunchableApps(this);
        for (int i = 0; i < apps.size(); ++i) {
            // Re-adds the settings app to the store only if it had been locked; if it is not among
            // the launchable apps, nothing changes.
            if (apps.get(i).getPackageName().equals("com.android.settings") && settingsWasLocked) {
                apps.get(i).setLocked(true);
                appLockHelper.addApp(apps.get(i));
            }
        }
    }


}
