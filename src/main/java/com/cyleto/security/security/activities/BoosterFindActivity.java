/*
 * Runs a memory-boost screen. It either takes a list of apps passed in the intent, or scans
 * running services on a worker thread for non-system, non-whitelisted apps, sums their memory in
 * MB and shows them in an expandable list. Scan progress reaches the UI through updateHandler
 * messages that animate the arc counter, and the activity is registered as the arc view's listener
 * for onScanStart, onScanStop and onScanDone. Pressing boost checks accessibility and overlay
 * permission, sending the user to a guide and retrying through pendingBoost on return.
 * startCleaning unlocks the settings app and hands the selected apps to the overlay window
 * controller, and onWindowClose restores that lock, records the boost time and shows the result
 * card.
 */
package com.cyleto.security.security.activities;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.elravo.toollib.accessibility.Util;
import com.elravo.toollib.accessibility.overlay.OverlayWindowActivity;
import com.elravo.toollib.accessibility.overlay.OverlayWindowController;
import com.cyleto.security.R;
import com.cyleto.security.applock.db.LockableApp;
import com.cyleto.security.applock.db.LockedAppStore;
import com.cyleto.security.applock.manager.AppHelper;
import com.cyleto.security.applock.service.LockService;
import com.cyleto.security.boost.BoosterService;
import com.cyleto.security.boost.BoosterWindowController;
import com.cyleto.security.security.adapter.ExpandableGroupAdapter;
import com.cyleto.security.security.callback.Reloadable;
import com.cyleto.security.security.callback.ScanActions;
import com.cyleto.security.security.dialogs.NMR1GuideAccessibilityActivity;
import com.cyleto.security.security.fragment.ResultFragment;
import com.cyleto.security.security.util.DensityUtil;
import com.cyleto.security.security.util.GuideUtil;
import com.cyleto.security.security.util.PackageUtil;
import com.cyleto.security.security.util.RunningAppUtil;
import com.cyleto.security.security.util.SettingsPrefs;
import com.cyleto.security.security.whitelist.AppEntry;
import com.cyleto.security.security.whitelist.AppRecord;
import com.cyleto.security.security.whitelist.ScanRecord;
import com.cyleto.security.security.whitelist.ThreatCategory;
import com.cyleto.security.security.widget.ArcRotaView;
import com.transition.activity.ActivityTransition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements ScanActions to react to the arc view's scan stages, and Reloadable, whose reload
 * recomputes the boost total from the entries still selected.
 */
public class BoosterFindActivity extends OverlayWindowActivity implements ScanActions, Reloadable {

    @BindView(R.id.scan_test)
    TextView scantest;
    @BindView(R.id.toolbar_iv_right)
    ImageButton rightButton;
    @BindView(R.id.arc_view)
    ArcRotaView arcView;
    @BindView(R.id.expan_list)
    ExpandableListView expanList;
    @BindView(R.id.framlayout_boost)
    FrameLayout framelayoutBoost;
    @BindView(R.id.head_view)
    RelativeLayout headView;
    @BindView(R.id.toolbar_iv_left)
    ImageButton liftButton;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.search_an)
    LottieAnimationView searchAn;
    @BindView(R.id.center_view)
    View centerView;
    @BindView(R.id.tv_boost)
    TextView tvBoost;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.result_container)
    FrameLayout resultContainer;
    @BindView(R.id.tv_count_running_app)
    TextView tvCountRunningApp;
    @BindView(R.id.tv_freeable)
    TextView tvFreeable;
    @BindView(R.id.tv_mb)
    TextView tvMb;
    @BindView(R.id.size_layout)
    LinearLayout sizeLayout;
    @BindView(R.id.tv_memory_boost)
    TextView tvMemoryBoost;
    private List<ScanRecord> groups;
    private ExpandableGroupAdapter adapter;
    private ValueAnimator scanAnimator;
    private ResultFragment resultFragment;
    /**
     * Filled by filterKeptApps with deselected entries whose label is in the ignore list; shown as
     * the second list group.
     */
    private List<AppEntry> keepApps = new ArrayList<>();

    /**
     * Message codes for updateHandler; only MSG_PROGRESS carries data, with arg1 holding an
     * increment in MB.
     */
    private int MSG_PROGRESS = 0;
    private int MSG_FINISH = 1;

    /**
     * Counters in MB: displayedSize is where the last arc animation ended, totalSize is the
     * running sum (also the freed figure shown after boosting), and pendingSize is the last
     * increment sent.
     */
    private int displayedSize = 0;
    private int totalSize = 0;
    private int pendingSize = 0;

    private LockedAppStore appLockDao;
    /**
     * Set by releaseSettingsLock so that restoreSettingsLock re-locks the settings app only if it
     * was locked before.
     */
    private boolean settingsWasLocked = false;
    /**
     * True while the user is away granting permissions; onResume or onActivityResult clears it and
     * starts cleaning.
     */
    private boolean pendingBoost;
    private List<ScanRecord> intentApps;
    private List<AppEntry> selectedApps;
    /**
     * scanFinished gates the intro animation in onScanStart; introPending remembers that the scan
     * (or skipped scan) completed, so onResume can set scanFinished again after onPause or onStop
     * cleared it.
     */
    private boolean scanFinished = false;
    private boolean introPending = false;

    /**
     * Created on the main thread, so the scan thread can move the arc counter through messages.
     * Example: increments of 30 then 20 animate 0 to 30, then 30 to 50.
     */
    Handler updateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_PROGRESS) {
                totalSize += msg.arg1;
                arcView.animateValueText(displayedSize, totalSize);
                displayedSize += msg.arg1;

            } else if (msg.what == MSG_FINISH) {
            }
            return false;
        }
    });

    // use overlay win
    private boolean useAccessibilityOverlay = true;

    @Override
    protected OverlayWindowController createOverlayWindowController() {
        return new BoosterWindowController(getApplicationContext());
    }

    /**
     * Runs when the overlay window closes after cleaning. The stored lastBoostExtendTime is what
     * onCreate compares with shortDelayMillis to skip a new scan; totalSize is reported as the MB
     * freed.
     */
    @Override
    public void onWindowClose() {
        super.onWindowClose();
        restoreSettingsLock();
        SettingsPrefs.putLongPref(this, SettingsPrefs.lastBoostExtendTime, System.currentTimeMillis());

        resultContainer.setVisibility(View.VISIBLE);
        resultFragment.setTitleText(getResources().getString(R.string.boost))
                .setDescriptionText(totalSize + "MB " + getResources().getString(R.string.text_freed))
                .showCardOne()
                .setUpArrowListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }).playEntryAnimations();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booster_find);
        ButterKnife.bind(this);
        appLockDao = new LockedAppStore(getApplicationContext());
        selectedApps = new ArrayList<>();
        groups = new ArrayList<>();
        adapter = new ExpandableGroupAdapter(this, this);
        expanList.setAdapter(adapter);

        ActivityTransition.with(getIntent()).to(centerView).start(savedInstanceState);

        // With no stored time the default 0 makes the difference large, so a boost starts.
        // Example: if shortDelayMillis were 60000 and the last boost ended 30000 ms ago, 30000 is
        // not greater, so no scan runs, totalSize stays 0 and onScanDone shows the Perfect card.
        boolean shouldStartBoost = System.currentTimeMillis() - SettingsPrefs.getLongPref(this, SettingsPrefs.lastBoostExtendTime, 0L) > SettingsPrefs.shortDelayMillis;
        if (shouldStartBoost) {
            startBoost();
        } else {
            // No scan is run, so both flags are set at once to let the arc intro start right away.
            introPending = true;
            scanFinished = true;
        }
        initListeners();
        initButtons();
        startScanAnimation();
        startService(new Intent(this, BoosterService.class));

        resultFragment = ResultFragment.newInstance(1);
        getSupportFragmentManager().beginTransaction().add(R.id.result_container, resultFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause and onStop clear scanFinished; set it again only if the scan had already
        // completed.
        if (introPending) {
            scanFinished = true;
        }

        if (pendingBoost) {
            pendingBoost = false;
            // The 500 ms delay is posted on updateHandler, so onStop's removeCallbacksAndMessages
            // cancels it if the activity stops first.
            if (Util.canCleanInternalCache(this)) {
                updateHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCleaning();
                    }
                }, 500);
            }
        }
    }

    private void startScanAnimation() {
        // Alpha runs 0 to 1 to 0 every 1.5 s, so the scan text pulses until onScanStart ends the
        // repeat.
        scanAnimator = ValueAnimator.ofFloat(0f, 1f, 0f);
        scanAnimator.setDuration(1500).setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                scantest.setAlpha(value);
            }
        });
        scanAnimator.start();


    }

    private void initButtons() {

        rightButton.setImageResource(R.drawable.return_btn_write);
        toolbarTitle.setBackground(null);
        toolbarTitle.setText(getString(R.string.boost));

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        liftButton.setImageResource(R.drawable.return_btn_list);

        liftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BoosterFindActivity.this, SmartOptimizeLockListActivity.class));

            }
        });
    }

    private void initListeners() {

        // Registers this activity for the arc view's ScanActions callbacks.
        arcView.setLisenter(this);
        expanList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // The group and child index are kept so that the popup can later remove this exact
                // row from the adapter.
                AppEntry p = adapter.getGroups().get(groupPosition).getItems().get(childPosition);
                int[] positions = new int[]{groupPosition, childPosition};
                showTrustPopup(p, positions);
                return false;
            }
        });
    }

    /**
     * Two paths. An intent list builds selectedApps directly and shows the list at once; otherwise
     * scanRunningApps runs on a worker thread and its progress messages drive the arc counter.
     */
    public void startBoost() {
        // A caller may pass the apps to remove directly, which skips the scan.
        intentApps = (List<ScanRecord>) getIntent().getSerializableExtra("removeApps");
        if (intentApps != null) {
            int totalMb = 0;
            for (ScanRecord record : intentApps) {
                AppEntry appRecord = new AppEntry();
                appRecord.setLabel(record.getTitle());
                appRecord.setPackageName(record.getPackageName());
                appRecord.setPid(record.getPid());
                appRecord.setMemoryKb(record.getMemoryKb());
                appRecord.setIcon(PackageUtil.getAppIconByPackage(record.getPackageName(), this));
                appRecord.setSelected(true);
                // Each record is cut to whole MB before summing: two 1500 KB records give 1 + 1 =
                // 2, not 2.9.
                totalMb += record.getMemoryKb() / 1024;
                selectedApps.add(appRecord);
            }

            arcView.setVisibility(View.GONE);
            scantest.setVisibility(View.GONE);
            expanList.setVisibility(View.VISIBLE);
            expanList.setGroupIndicator(null);
            headView.setVisibility(View.VISIBLE);
            framelayoutBoost.setBackgroundColor(getResources().getColor(R.color.clean_text_red));
            tvMemoryBoost.setText(String.valueOf(totalMb));
            tvBoost.setText(getResources().getString(R.string.boost) + " (" + totalMb + "MB)");

            // Seeds totalSize so that onBoostClick sees a nonzero total without a scan.
            totalSize = totalMb;
            showResultList();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    scanRunningApps(BoosterFindActivity.this);
                    // Set after the scan loop so the next onScanStart starts the intro animation.
                    introPending = true;
                    scanFinished = true;
                }
            }).start();
        }
    }

    /**
     * When called from startBoost this runs off the main thread, and UI changes go only through
     * updateHandler messages.
     */
    public void scanRunningApps(Context context) {
        ActivityManager activityManager;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service.
        List<RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

        // Apps added through the trust popup are excluded below by isAppInList.
        List<AppRecord> whiteList = SettingsPrefs.getLockList(context);
        // Pids whose PSS has already been added, so a process hosting several services of one
        // package is counted once.
        Set<Integer> countedPids = new HashSet<>();
        for (int i = 0; i < serviceList.size(); i++) {
            RunningServiceInfo serviceInfo = serviceList.get(i);
            String packageName = serviceInfo.service.getPackageName();
            try {
                // Skips any package whose name contains the tested substring.
                if (packageName.indexOf("google") != -1) {
                    continue;
                }
                ApplicationInfo appInfo;
                appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                // only non-system applications
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
                    // Excludes services that run under this app's own process name.
                    if (!serviceInfo.process.equals(context.getPackageName())) {
                        AppEntry app = new AppEntry(serviceInfo.pid, packageName);
                        long pss = RunningAppUtil.getProcessPss(context, serviceInfo.pid);
                        // Processes that report no PSS are ignored.
                        if (pss > 0 && !RunningAppUtil.isAppInList(app.getPackageName(), whiteList)) {
                            // A package can have several services. contains() depends on AppEntry
                            // equality, and when it matches, the PSS of a process not yet
                            // counted is added to the existing entry rather than creating a
                            // duplicate row.
                            if (selectedApps.contains(app)) {
                                // Example: services A and B both run in pid 100. A creates the
                                // entry and records 100; B finds the entry, but add(100) returns
                                // false, so B is skipped. Service C in pid 101 adds its PSS.
                                if (!countedPids.add(serviceInfo.pid)) {
                                    continue;
                                }
                                AppEntry existApp = selectedApps.get(selectedApps.indexOf(app));
                                existApp.setMemoryKb(existApp.getMemoryKb() + pss);
                                // the increment goes in the message, so quick sends do not
                                // overwrite each other
                                pendingSize = (int) pss / 1024;
                                Message msg = new Message();
                                msg.what = MSG_PROGRESS;
                                msg.arg1 = pendingSize;
                                updateHandler.sendMessage(msg);
                            } else {
                                String label = PackageUtil.getAppName(context, packageName);
                                app.setLabel(label);
                                app.setIcon(PackageUtil.getAppIconByPackage(packageName, context));
                                app.setMemoryKb(pss);
                                app.setSelected(true);
                                selectedApps.add(app);
                                countedPids.add(serviceInfo.pid);
                                // PSS is in KB, and integer division drops the remainder, so a 900
                                // KB process sends an increment of 0.
                                pendingSize = (int) app.getMemoryKb() / 1024;
                                Message msg = new Message();
                                msg.what = MSG_PROGRESS;
                                msg.arg1 = pendingSize;
                                updateHandler.sendMessage(msg);
                            }
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

    /**
     * Takes the selected entries from the adapter groups and starts the overlay with them; an
     * empty group list shows the Perfect card instead.
     */
    public void startCleaning() {
        List<ThreatCategory> categoryList;
        if (adapter.getGroups() != null) {
            categoryList = adapter.getGroups();
        } else {
            categoryList = new ArrayList<>();
        }
        for (int i = 0; i < categoryList.size(); i++) {
        }
        List<AppEntry> apps = new ArrayList<>();
        if (categoryList != null && categoryList.size() > 0) {
            for (int i = 0; i < categoryList.size(); i++) {
                if (categoryList.get(i) != null && categoryList.get(i).getItems() != null && categoryList.get(i).getItems().size() > 0) {
                    // Unselected entries are removed from each group's item list in place; j--
                    // re-checks the index the next item shifted into.
                    for (int j = 0; j < categoryList.get(i).getItems().size(); j++) {
                        if (!categoryList.get(i).getItems().get(j).isSelected()) {
                            categoryList.get(i).getItems().remove(j);
                            j--;
                            continue;
                        }
                    }

                    apps.addAll(categoryList.get(i).getItems());
                }
            }
            // The settings lock is lifted before the overlay starts and restored in onWindowClose.
            releaseSettingsLock();
            getOverlayWindowController().start(apps);
        } else {
            showPerfectResult();
        }

    }

    /**
     * Remembers the settings app's lock state, unlocks it and drops it from the lock store, then
     * stops LockService if it is running.
     */
    private void releaseSettingsLock() {
        List<LockableApp> appList = AppHelper.getLaunchableApps(this);
        for (int i = 0; i < appList.size(); i++) {
            if (appList.get(i).getPackageName().equals("com.android.settings")) {
                settingsWasLocked = appList.get(i).isLocked();
                appList.get(i).setLocked(false);
                appLockDao.removeApp(appList.get(i));
            }
        }
        if (DensityUtil.isServiceRunning(this, LockService.class)) {
            stopService(new Intent(this, LockService.class));
        }
    }

    /**
     * Re-adds the settings app to the lock store only when releaseSettingsLock saw it locked;
     * settingsWasLocked is not reset here.
     */
    private void restoreSettingsLock() {
        List<LockableApp> appList = AppHelper.getLaunchableApps(this);
        for (int i = 0; i < appList.size(); i++) {
            if (appList.get(i).getPackageName().equals("com.android.settings") && settingsWasLocked) {
                appList.get(i).setLocked(true);
                appLockDao.addApp(appList.get(i));
            }
        }
    }

    public void showPerfectResult() {

        resultContainer.setVisibility(View.VISIBLE);
        resultFragment.setTitleText(getResources().getString(R.string.boost))
                .setDescriptionText(getResources().getString(R.string.Perfect))
                .showCardOne()
                .setUpArrowListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }).playEntryAnimations();
    }

    /**
     * Runs the arc intro once per completed scan: it clears both flags, so a later call does
     * nothing until the flags are set again.
     */
    @Override
    public void onScanStart() {
        if (scanFinished) {
            arcView.startIntroAnimation();
            scanFinished = false;
            introPending = false;
            // A repeat count of 0 ends the infinite pulse set up in startScanAnimation.
            scanAnimator.setRepeatCount(0);
        }
    }

    @Override
    public void onScanStop() {
        // A zero total means there is nothing to free, so the list stays hidden.
        if (totalSize != 0) {
            expanList.setGroupIndicator(null);
            expanList.setVisibility(View.VISIBLE);
            tvBoost.setText(getResources().getString(R.string.boost) + " (" + totalSize + "MB)");
        }
    }

    /**
     * Lists the found apps, or shows the Perfect card when the total is zero.
     */
    @Override
    public void onScanDone() {
        if (totalSize != 0) {
            showResultList();
        } else {

            resultContainer.setVisibility(View.VISIBLE);
            resultFragment.setTitleText(getResources().getString(R.string.boost))
                    .setDescriptionText(getResources().getString(R.string.Perfect))
                    .showCardOne()
                    .setUpArrowListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }).playEntryAnimations();

        }
    }

    /**
     * Matching is on label, not package name. Matched entries are deselected and moved to
     * keepApps, and selectedApps is replaced by a new list of the rest.
     */
    private void filterKeptApps() {
        List<String> keepPackages = RunningAppUtil.getIgnoredAppNames();
        List<AppEntry> filterApps = new ArrayList<>();
        for (int i = 0; i < selectedApps.size(); i++) {
            if (keepPackages.contains(selectedApps.get(i).getLabel())) {
                selectedApps.get(i).setSelected(false);
                keepApps.add(selectedApps.get(i));
            } else {
                filterApps.add(selectedApps.get(i));
            }
        }
        selectedApps = filterApps;

    }

    /**
     * Builds one group of running apps plus, if any were kept, a recommended-to-keep group. It
     * then expands every group and wires the boost button.
     */
    private void showResultList() {
        filterKeptApps();
        List<ThreatCategory> floderList = new ArrayList<>();
        ThreatCategory category = new ThreatCategory();
        category.setName(getResources().getString(R.string.apps_running));
        category.setItems(selectedApps);
        floderList.add(category);
        if (keepApps.size() > 0) {
            ThreatCategory category2 = new ThreatCategory();
            category2.setName(getResources().getString(R.string.recommend_keep_app));
            category2.setItems(keepApps);
            floderList.add(category2);
        }

        adapter.setGroups(floderList);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expanList.expandGroup(i);
        }
        framelayoutBoost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBoostClick();
            }
        });
        toolbarTitle.setTextColor(getResources().getColor(R.color.white));
        rightButton.setImageResource(R.drawable.return_btn_write);
    }


    /**
     * Below Android 7.1 the permission guide is a dialog. From 7.1 on it is
     * NMR1GuideAccessibilityActivity, whose result with request code 1000 is handled in
     * onActivityResult. In both cases pendingBoost lets onResume retry when the user comes back.
     */
    private void onBoostClick() {
        if (totalSize != 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                if (Util.canUseAccessibilityAndWindow(this)) {
                    startCleaning();
                } else {
                    pendingBoost = true;
                    GuideUtil.showGuideDialog(this);
                }
            } else {
                // don't use accessibility overlay in Android 7.1.1 and above
                useAccessibilityOverlay = false;

                if (Util.canUseAccessibilityAndWindow(this)) {
                    startCleaning();
                } else {
                    pendingBoost = true;
                    Intent intent = new Intent(BoosterFindActivity.this, NMR1GuideAccessibilityActivity.class);
                    startActivityForResult(intent, 1000);
                }
            }
        } else {

            resultContainer.setVisibility(View.VISIBLE);
            resultFragment.setTitleText(getResources().getString(R.string.boost))
                    .setDescriptionText(getResources().getString(R.string.Perfect))
                    .showCardOne()
                    .setUpArrowListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }).playEntryAnimations();

        }
    }

    /**
     * Together with onStop, clears scanFinished so the intro does not start while the activity is
     * not in front; onResume restores it from introPending.
     */
    @Override
    protected void onPause() {
        super.onPause();
        scanFinished = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops queued progress messages and any delayed startCleaning posted by onResume.
        updateHandler.removeCallbacksAndMessages(null);
        scanFinished = false;
    }

    /**
     * Each selected entry is cut to whole MB before summing; onBoostClick then decides on this new
     * total.
     */
    @Override
    public void reload() {
        List<ThreatCategory> categoryItems = adapter.getGroups();
        int totalMb = 0;
        for (int i = 0; i < categoryItems.size(); i++) {
            for (int j = 0; j < categoryItems.get(i).getItems().size(); j++) {
                if (categoryItems.get(i).getItems().get(j).isSelected()) {
                    totalMb += categoryItems.get(i).getItems().get(j).getMemoryKb() / 1024;
                }

            }
        }
        totalSize = totalMb;
        tvBoost.setText(getResources().getString(R.string.boost) + " " + totalMb + "MB");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Once a result card is visible, back returns RESULT_OK, the same as the card's up arrow.
     */
    @Override
    public void onBackPressed() {
        if(resultContainer.getVisibility()==View.VISIBLE){
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dims the activity to 60% while the popup is open. The dismiss listener restores full opacity
     * whether the popup closes by cancel, ok or an outside touch.
     */
    private void showTrustPopup(AppEntry app, int[] positions) {
        setWindowAlpha(0.6f);
        View trustpopview = LayoutInflater.from(this).inflate(R.layout.trust_pop_layout, null, false);
        // The last argument makes the popup focusable, so it takes touches and can be dismissed by
        // touching outside.
        final PopupWindow popupWindow = new PopupWindow(trustpopview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        popupWindow.showAtLocation(arcView, Gravity.CENTER, 0, 0);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        TextView name, size, cancel, ok;
        final CheckBox checkBox;
        name = trustpopview.findViewById(R.id.app_name);
        size = trustpopview.findViewById(R.id.app_size);
        checkBox = trustpopview.findViewById(R.id.app_select);
        cancel = trustpopview.findViewById(R.id.pop_cancle);
        ok = trustpopview.findViewById(R.id.pop_ok);
        name.setText(app.getLabel());
        size.setText("(" + (app.getMemoryKb() / 1024) + "MB" + ")");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox.isChecked()) {
                    addToWhitelist(app);
                    // Whitelisting writes the app to the list that scanRunningApps skips, then
                    // removes its row at the saved positions.
                    adapter.removeChild(positions);
                }
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * Appends to the stored list, starting a new list when SettingsPrefs returns null.
     */
    private void addToWhitelist(AppEntry app) {
        List<AppRecord> whiteList = SettingsPrefs.getLockList(this);
        if (whiteList == null) {
            whiteList = new ArrayList<>();
        }
        whiteList.add(new AppRecord(app.getLabel(), app.getPackageName()));
        SettingsPrefs.saveLockList(this, whiteList);
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.alpha = alpha;
        this.getWindow().setAttributes(params);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs before onResume, so clearing pendingBoost here stops onResume from starting a
        // second cleaning.
        if(resultCode == RESULT_OK && requestCode==1000){
            if(Util.canUseAccessibilityAndWindow(this)){
                pendingBoost = false;
                startCleaning();
            }
        }
    }
}
