/*
 * Runs the junk scan and clean screen: it scans through the shared CleanMaster instance, animates
 * progress as scan callbacks arrive, lists the found groups, and cleans the ticked items behind an
 * overlay window. On first draw it either plays the scan intro (which starts the async scan) or
 * fills the list from groups passed in the Intent. The scan callbacks hand off progress from the
 * app-junk indicator to the system indicator and then to the memory-cache indicator. When the scan
 * ends, it shows either the "Perfect" card or the bubble animation and then the list. Cleaning
 * needs accessibility and overlay permission; once the overlay window closes, the result card is
 * shown and the clean time is saved, so a new visit within the hour skips scanning.
 */
package com.cyleto.security.security.junk.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elravo.toollib.accessibility.Util;
import com.elravo.toollib.accessibility.overlay.OverlayWindowActivity;
import com.elravo.toollib.accessibility.overlay.OverlayWindowController;
import com.elravo.toollib.clean.CleanMaster;
import com.elravo.toollib.clean.CleanMasterSingle;
import com.elravo.toollib.clean.model.GroupModel;
import com.elravo.toollib.clean.model.JunkModel;
import com.cyleto.security.R;
import com.cyleto.security.applock.db.LockableApp;
import com.cyleto.security.applock.db.LockedAppStore;
import com.cyleto.security.applock.manager.AppHelper;
import com.cyleto.security.applock.service.LockService;
import com.cyleto.security.boost.dialog.DialogEvents;
import com.cyleto.security.boost.dialog.PermissionDialog;
import com.cyleto.security.security.dialogs.NMR1GuideAccessibilityActivity;
import com.cyleto.security.security.fragment.ResultFragment;
import com.cyleto.security.security.junk.adapter.JunkGroupAdapter;
import com.cyleto.security.security.junk.controller.CleanOverlayWindow;
import com.cyleto.security.security.junk.widget.BroadcastView;
import com.cyleto.security.security.junk.widget.CircleView;
import com.cyleto.security.security.junk.widget.ScanSubProgressView;
import com.cyleto.security.security.util.DensityUtil;
import com.cyleto.security.security.util.GuideUtil;
import com.cyleto.security.security.util.ScreenUtil;
import com.cyleto.security.security.util.SettingsPrefs;
import com.cyleto.security.security.util.ViewAnimUtil;
import com.cyleto.security.security.util.ViewStyleHelper;
import com.cyleto.security.security.widget.ArcFishView;
import com.transition.activity.ActivityTransition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SystemTrashActivity extends OverlayWindowActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, CleanMaster.DefaultActionHandler.OnActionListener {
    private static boolean backPressed = true;
    @BindView(R.id.whiteBackground)
    View whiteBackground;
    @BindView(R.id.root_view)
    ConstraintLayout rootView;
    @BindView(R.id.memory_data_rl)
    RelativeLayout memoryDataRl;
    @BindView(R.id.ema_app_junk_search)
    ScanSubProgressView appJunkSearch;
    @BindView(R.id.ema_memory_cache_search)
    ScanSubProgressView memoryCacheSearch;
    @BindView(R.id.junk_desc_container)
    LinearLayout junkDescContainer;
    @BindView(R.id.junk_files_total)
    TextView junkAmount;
    @BindView(R.id.junk_files_total_bottom)
    TextView junkAmountBottom;
    @BindView(R.id.junk_files_total_unit)
    TextView junkUnit;
    @BindView(R.id.junk_files_total_unit_bottom)
    TextView junkUnitBottom;
    @BindView(R.id.junk_amount_with_unit_container)
    LinearLayout junkAmountWithUnitContainer;
    @BindView(R.id.junk_files_desc)
    TextView junkFoundDesc;
    @BindView(R.id.app_junk_amount_with_unit)
    TextView appJunkAmountWithUnit;
    @BindView(R.id.ema_arc_fish_view)
    ArcFishView multiRing;
    @BindView(R.id.bubblePool)
    View bubblePool;
    @BindView(R.id.bubble)
    View bubble;
    @BindView(R.id.perfect_bubble)
    CircleView perfectBubble;
    @BindView(R.id.listContainer)
    FrameLayout listContainer;
    @BindView(R.id.ema_system_search)
    ScanSubProgressView systemSearch;
    @BindView(R.id.up_arrow)
    ImageView upArrow;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.head_view)
    RelativeLayout headView;
    @BindView(R.id.broadcast_view)
    BroadcastView broadcastView;
    @BindView(R.id.title_bar_container)
    FrameLayout titleBarContainer;
    @BindView(R.id.clean_button_container)
    LinearLayout cleanButtonContainer;
    @BindView(R.id.clean_junk)
    TextView cleanJunk;
    @BindView(R.id.system_amount)
    TextView systemAmount;
    @BindView(R.id.scanned_file_container)
    LinearLayout scannedFileContainer;
    @BindView(R.id.scaned_file)
    TextView scanedFile;
    @BindView(R.id.memory_cache_amount)
    TextView memoryCacheAmount;
    @BindView(R.id.ema_phelv_scan_list)
    ExpandableListView phelvScanList;
    @BindView(R.id.tv_mb)
    TextView tvMb;
    @BindView(R.id.tv_total_mb)
    TextView tvTotalMb;
    @BindView(R.id.tv_junk_files_total)
    TextView tvJunkFilesTotal;
    @BindView(R.id.sub_search_container)
    LinearLayout subSearchContainer;
    @BindView(R.id.result_container)
    FrameLayout resultContainer;
    /**
     * Result card fragment, added to result_container in onCreate and filled by showPerfectResult
     * or showCleanResult.
     */
    private ResultFragment resultFragment;
    private LockedAppStore appLockDao;
    /**
     * Lock state of the Settings app before cleaning, recorded by disableAppLock and read by
     * restoreAppLock. It stays false if Settings is not among the launchable apps.
     */
    private boolean settingsLocked;
    private JunkGroupAdapter scanListAdapter;
    /**
     * List handed to the adapter in initScanList; the selection listener indexes into it by the
     * group index the adapter reports.
     */
    private ArrayList<GroupModel> groupModels = new ArrayList<>();
    private List<File> scannedFiles = new ArrayList<>();
    /**
     * Filled by the selection listener with the items of deselected groups and children, and
     * emptied of them again when they are reselected.
     */
    private List<JunkModel> selectedJunk = new ArrayList<>();
    /**
     * Indexes of groups currently ticked; initScanList seeds 0 to 3 so every group starts
     * selected.
     */
    private ArrayList<Integer> selectedGroupIndexes = new ArrayList<>();
    private int groupCursor = 0;
    private long scannedTotal = 0L;
    private CleanMaster cleanMaster;
    private Handler handler = new Handler();
    private CountDownLatch scanLatch = new CountDownLatch(1);
    private boolean waitingForOverlayPermission;
    /**
     * Set by showCleanResult; after that, onPause, onDestroy and back press report RESULT_OK.
     */
    private boolean cleanFinished = false;
    /**
     * Groups from the scan that had at least one item; onScannedFinish expands group 0 only when
     * this is non-empty.
     */
    private List<GroupModel> resultGroups = new ArrayList<>();
    /**
     * Amount reported as freed: set to the scan total in onScannedFinish, then replaced in
     * cleanSelectedJunk by the ticked size plus obsolete APKs.
     */
    private long freedSize;
    /**
     * True (the default when the "getData" extra is absent) means scan live; false means show
     * groups passed in the Intent.
     */
    private boolean useScanData;
    /**
     * Caller-supplied total from the "allsize" extra, 0 if absent; shown as the freed amount on
     * the cached path.
     */
    private long intentAllSize;

    /**
     * The base activity gets its overlay controller here; cleanSelectedJunk casts that controller
     * to CleanOverlayWindow, which holds only because createJunkController builds one.
     */
    @Override
    protected OverlayWindowController createOverlayWindowController() {
        return createJunkController();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_trash_activity);
        ButterKnife.bind(this);
        appLockDao = new LockedAppStore(getApplicationContext());

        // The cleaner is a shared singleton built with the application context, so onDestroy must
        // reset it and clear this listener.
        cleanMaster = CleanMasterSingle.getInstance(getApplicationContext());
        cleanMaster.setOnActionListener(this);
        initScanList();
        ViewStyleHelper.applyTextStyle(this, junkAmount);
        junkAmount.setTypeface(Typeface.DEFAULT_BOLD);
        resultFragment = ResultFragment.newInstance(3);
        getSupportFragmentManager().beginTransaction().add(R.id.result_container, resultFragment).commit();

        // The description and scanned-file rows start fully transparent and the search row starts
        // invisible; animateScanIntro fades or slides them in.
        junkDescContainer.setAlpha(0);

        scannedFileContainer.setAlpha(0);

        subSearchContainer.setVisibility(View.INVISIBLE);

        upArrow.setOnClickListener(this);
        cleanButtonContainer.setOnClickListener(this);
        title.setText(getResources().getString(R.string.clean));
        ActivityTransition.with(getIntent()).to(whiteBackground)
                .start(savedInstanceState);
        useScanData = getIntent().getBooleanExtra("getData", true);
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so the intro runs once, after layout has given
                // views real sizes and positions, which the animations need. Returning false
                // cancels this one drawing pass.
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Start intro animation
                if (useScanData) {
                    startIntro();
                } else {
                    loadCachedResults();
                }

                return false;
            }
        });
    }

    /**
     * Fills the list from up to two groups passed in the Intent instead of scanning, then shows
     * the list at once and marks the cleaner cleanable so the clean button works without a scan.
     */
    private void loadCachedResults() {
        junkDescContainer.setVisibility(View.GONE);
        headView.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        GroupModel cachedGroup1Result = (GroupModel) intent.getSerializableExtra("groupBean1");
        GroupModel cachedGroup2Result = (GroupModel) intent.getSerializableExtra("groupBean2");
        intentAllSize = intent.getLongExtra("allsize", 0);
        if (cachedGroup1Result != null) {
            scanListAdapter.addGroup(cachedGroup1Result);
        }
        if (cachedGroup2Result != null) {
            scanListAdapter.addGroup(cachedGroup2Result);
        }
        // Group 0 is expanded only when at least one cached group was added, since the adapter
        // would be empty otherwise.
        if (cachedGroup1Result != null || cachedGroup2Result != null) {
            phelvScanList.expandGroup(0);
        }
        // formatSize must return "number unit" with a space; only the number part is shown here,
        // so the two amount views keep whatever unit they already had.
        String[] size = DensityUtil.formatSize(intentAllSize).split(" ");

        tvJunkFilesTotal.setText(size[0]);
        junkAmountBottom.setText(size[0]);
        showListView();

        cleanMaster.setCleanable();
    }

    private void showPerfectResult() {
        perfectBubble.setVisibility(View.VISIBLE);
        // The bubble is scaled up to the screen diagonal divided by its own width, so it grows to
        // cover the whole screen. For example, a 1080x1920 screen has a diagonal of about 2203, so
        // a 200-pixel bubble scales by about 11.
        float scale = (float) Math.hypot(ScreenUtil.getScreenHeight(this), ScreenUtil.getScreenWidth(this)) / (float) perfectBubble.getWidth();
        perfectBubble.animate().scaleX(scale).scaleY(scale).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The "Perfect" card appears only after the scale-up ends, so the result is
                // revealed over a screen the bubble already covers.
                resultContainer.setVisibility(View.VISIBLE);
                resultFragment.setTitleText(getResources().getString(R.string.clean)).setDescriptionText(getResources().getString(R.string.Perfect)).showCardTwo().setUpArrowListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SystemTrashActivity.this.setResult(RESULT_OK);
                                finish();
                            }
                        }
                ).playEntryAnimations();
            }
        }).start();
    }

    private void startIntro() {
        // A live scan runs only when more than hourMillis has passed since the last saved clean
        // time. The stored default is 0, so the first visit always scans.
        if (System.currentTimeMillis() - SettingsPrefs.getLongPref(this, SettingsPrefs.lastClearJunkStamp, 0L) > SettingsPrefs.hourMillis) {
            animateScanIntro();
        } else {// Cleaned recently, go directly to the perfect result.
            showPerfectResult();
        }
    }

    /**
     * Slides the search row up from the bottom edge, then fades in the scanned-file row and the
     * junk description together. The scan starts as that second step begins, so callbacks never
     * update rows that are still hidden.
     */
    private void animateScanIntro() {
        whiteBackground.setVisibility(View.VISIBLE);
        // Start offset is screen height minus the row's top, so the row starts just below the
        // screen. For example, with a screen height of 1920 and a top of 1200, it starts 720
        // pixels down and rises to 0.
        ObjectAnimator showSubSearchContainer = ObjectAnimator.ofFloat(subSearchContainer, "translationY", ScreenUtil.getScreenHeight(this) - subSearchContainer.getTop(), 0).setDuration(500);
        showSubSearchContainer.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                subSearchContainer.setVisibility(View.VISIBLE);
            }
        });
        ObjectAnimator showScannedFileContainer = ObjectAnimator.ofFloat(scannedFileContainer, "alpha", 0, 1).setDuration(500);
        ObjectAnimator showBroadcastView = ObjectAnimator.ofPropertyValuesHolder(broadcastView, ViewAnimUtil.alphaIn).setDuration(500);
        ObjectAnimator showJunkDescAnimator = ObjectAnimator.ofPropertyValuesHolder(junkDescContainer, ViewAnimUtil.alphaIn).setDuration(500);
        AnimatorSet showScanFileAndJunkDesc = new AnimatorSet();
        showScanFileAndJunkDesc.playTogether(showScannedFileContainer, showJunkDescAnimator);
        showScanFileAndJunkDesc.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                cleanMaster.scanAsync();
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(showSubSearchContainer, showScanFileAndJunkDesc);
        set.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cleanFinished) {// Finished cleaning so we can set the result as successful cleaning,
            setResult(RESULT_OK);
        }
        // The singleton outlives this activity, so its scan state is reset and the listener is
        // cleared to stop callbacks into a destroyed screen.
        cleanMaster.reset();
        cleanMaster.setOnActionListener(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cleanFinished) {
            setResult(RESULT_OK);
        }
    }

    private void cleanSelectedJunk() {
        // The Settings app lock is lifted before cleaning; showCleanResult puts it back once the
        // overlay closes.
        disableAppLock();
        // Freed is what this clean removes: the ticked items of the list and the obsolete APKs,
        // which are cleaned without being listed. Unticked and large files stay.
        freedSize = scanListAdapter.getSelectedSize() + cleanMaster.getScannedSize(CleanMaster.TASK_OBSOLETE_APK);
        ((CleanOverlayWindow) getOverlayWindowController()).getResultView().setScannedSize(scanListAdapter.getSelectedSize());
        // Only children ticked in the list are passed to the overlay's result view; the overlay's
        // scanned size also leaves out the obsolete APKs included in freedSize.
        List<JunkModel> models = new ArrayList<>();
        for (GroupModel model : scanListAdapter.getGroups()) {
            for (JunkModel child : model.items) {
                if (child.check) {
                    models.add(child);
                }
            }
        }
        ((CleanOverlayWindow) getOverlayWindowController()).getResultView().setJunkList(models);
        ((CleanOverlayWindow) getOverlayWindowController()).start(null);
        // The overlay is started before the clean so it is on screen while the cleaner works;
        // setCleanable comes right before clean.
        cleanMaster.setCleanable();
        cleanMaster.clean();
    }

    private void initScanList() {
        selectedGroupIndexes.add(0);
        selectedGroupIndexes.add(1);
        selectedGroupIndexes.add(2);
        selectedGroupIndexes.add(3);

        // The adapter works on groupModels, and group rows are added later through addGroup as
        // scan categories finish or cached groups load.
        scanListAdapter = new JunkGroupAdapter(this, phelvScanList, 1);
        scanListAdapter.setGroups(groupModels);
        scanListAdapter.setSelectionListener(selectionListener);
        phelvScanList.setAdapter(scanListAdapter);
        phelvScanList.setOnChildClickListener(this);
    }

    /**
     * Tracks selection from the adapter: deselecting a group drops its index and adds all its
     * items to selectedJunk, and reselecting does the opposite. The index guards keep an index
     * from being stored twice, and remove by position avoids List.remove(Object) on an int.
     */
    JunkGroupAdapter.SelectionListener selectionListener = new JunkGroupAdapter.SelectionListener() {
        @Override
        public void onGroupSelectChanged(boolean selected, int groupIndex) {
            if (!selected) {
                if (selectedGroupIndexes.contains(groupIndex)) {
                    int index = selectedGroupIndexes.indexOf(groupIndex);
                    selectedGroupIndexes.remove(index);
                }
                for (int i = 0; i < groupModels.get(groupIndex).items.size(); i++) {
                    selectedJunk.add(groupModels.get(groupIndex).items.get(i));
                }
            } else {
                if (!selectedGroupIndexes.contains(groupIndex)) {
                    selectedGroupIndexes.add(Integer.valueOf(groupIndex));
                }
                for (int i = 0; i < groupModels.get(groupIndex).items.size(); i++) {
                    selectedJunk.remove(groupModels.get(groupIndex).items.get(i));
                }
            }
        }

        @Override
        public void onChildSelectChanged(boolean selected, JunkModel child) {
            if (!selected) {
                selectedJunk.add(child);
            } else {
                selectedJunk.remove(child);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the check so a later resume does not restart cleaning. If the
        // permission is still missing, nothing happens and the user has to tap clean again.
        if (waitingForOverlayPermission) {
            waitingForOverlayPermission = false;
            if (Util.canCleanInternalCache(this)) {
                cleanSelectedJunk();
            }
        }
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        // After a clean, back always reports success; before that, the default back handling
        // applies.
        if (cleanFinished) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Splits the formatted size on its space, for example "12.5 MB" into "12.5" and "MB", and
     * writes both parts to the top and bottom amount rows. The formatted string must contain a
     * space, or size[1] is out of range.
     */
    public void setJunkAmount(long amount) {
        String[] size = DensityUtil.formatSize(amount).split(" ");
        junkAmount.setText(size[0]);
        junkUnit.setText(size[1]);
        junkAmountBottom.setText(size[0]);
        junkUnitBottom.setText(size[1]);
    }

    /**
     * The large counter always shows the cleaner's running total, while amountView gets the figure
     * for one category and the path row shows the latest item scanned.
     */
    private void showScannedAmount(long amount, TextView amountView, String path) {
        setAmountText(cleanMaster.getCurrentScannedSize());
        amountView.setText(DensityUtil.formatSize(amount));
        scanedFile.setText(path);
    }

    public void setAmountText(long size) {
        String[] temp = DensityUtil.formatSize(size).split(" ");

        junkAmount.setText(temp[0]);
        junkUnit.setText(temp[1]);
    }

    /**
     * Adds up categories 1 to 3. The category numbering is the one used
     * by cleanMaster.getScannedSize.
     */
    private long getSystemJunkSize() {
        return cleanMaster.getScannedSize(CleanMaster.TASK_TEMP_FILE) + cleanMaster.getScannedSize(CleanMaster.TASK_LARGE_FILE) + cleanMaster.getScannedSize(CleanMaster.TASK_OBSOLETE_APK);
    }

    //region callbacks
    @Override
    public void onScanStarted() {
        // Scan start turns on the radar effect and the ring, and begins the first of the three
        // chained progress indicators.
        broadcastView.setDuration(1000);
        broadcastView.startBroadcast();
        multiRing.setVisibility(View.VISIBLE);
        appJunkSearch.startSearch();
    }

    @Override
    public void onAppJunkScanned(String path, int appIndex, int totalAppCount, long size) {
        showScannedAmount(size, appJunkAmountWithUnit, path);
    }

    @Override
    public void onAppJunkScanCompleted(GroupModel group) {
        // The ring speeds up once the running total passes 100000, in whatever unit
        // getCurrentScannedSize uses.
        if (cleanMaster.getCurrentScannedSize() > 100000) {
            multiRing.accelerate();
        }
        // Empty groups are dropped. Kept groups get a title and are marked expanded, selected and
        // visible before they are added to both resultGroups and the list.
        if (group.items.size() > 0) {
            group.title = getResources().getString(R.string.app_junk);
            group.isExpand = true;
            group.groupSelected = true;
            group.isVisible = true;
            resultGroups.add(group);
            scanListAdapter.addGroup(group);
        }
        // The app-junk row is set to the inner-cache category total, and the path row is cleared,
        // before progress moves on to the system indicator.
        showScannedAmount(cleanMaster.getScannedSize(CleanMaster.TASK_INNER_CACHE), appJunkAmountWithUnit, "");
        appJunkSearch.finishSearch();
        systemSearch.startSearch();
    }

    @Override
    public void onTempFileScanned(String path, int appIndex, int totalAppCount, long size) {
        // Temp-file, large-file and obsolete-APK progress all show the combined total from
        // getSystemJunkSize in the system row, not the size of the single item.
        showScannedAmount(getSystemJunkSize(), systemAmount, path);
    }

    @Override
    public void onLargeFileScanned(String path, int appIndex, int totalAppCount, long size) {
        showScannedAmount(getSystemJunkSize(), systemAmount, path);
    }

    @Override
    public void onObsoleteApkScanned(String path, int appIndex, int totalAppCount, long size) {
        cleanMaster.getCurrentScannedSize();
        showScannedAmount(getSystemJunkSize(), systemAmount, path);
    }

    @Override
    public void onTempFileScanCompleted(GroupModel group) {
        // The system indicator finishes on temp-file completion and hands off to the memory-cache
        // indicator; large-file and APK completions add no groups and change no indicators.
        if (group.items.size() > 0) {
            group.title = getResources().getString(R.string.junk_system);
            group.isExpand = true;
            group.groupSelected = true;
            group.isVisible = true;
            resultGroups.add(group);
            scanListAdapter.addGroup(group);
        }
        systemSearch.finishSearch();
        memoryCacheSearch.startSearch();
    }

    @Override
    public void onObsoleteApkScanCompleted(GroupModel group) {

    }

    @Override
    public void onLargeFileScanCompleted(GroupModel group) {
    }

    @Override
    public void onAppMemoryScanned(String processName, int appIndex, int totalAppCount, long size) {
        showScannedAmount(size, memoryCacheAmount, processName);
    }

    @Override
    public void onAppMemoryScanCompleted(GroupModel group) {
        if (group.items.size() > 0) {
            group.title = getResources().getString(R.string.memory_junk);
            group.isExpand = true;
            group.groupSelected = true;
            group.isVisible = true;
            resultGroups.add(group);
            scanListAdapter.addGroup(group);
        }
        // The memory row is set to the memory category total when that scan finishes.
        showScannedAmount(cleanMaster.getScannedSize(CleanMaster.TASK_MEMORY), memoryCacheAmount, "");
        memoryCacheSearch.finishSearch();
    }

    @Override
    public void onScannedFinish() {
        if (resultGroups.size() > 0) {
            phelvScanList.expandGroup(0);
        }
        // scannedTotal and freedSize both start as the full scan total; cleanSelectedJunk later
        // replaces freedSize with the ticked amount.
        scannedTotal = cleanMaster.getScannedSize();
        freedSize = cleanMaster.getScannedSize();
        long scannedSize = cleanMaster.getScannedSize();
        junkAmountBottom.setText(DensityUtil.formatSize(scannedSize));
        // With nothing found, the perfect result is shown and the current time is saved, so
        // another visit within the hour skips scanning.
        if (scannedSize == 0) {
            AnimatorSet hideScanAnimation = new AnimatorSet();
            ObjectAnimator hideBubbleEffect = ObjectAnimator.ofPropertyValuesHolder(multiRing, ViewAnimUtil.alphaOut);
            ObjectAnimator hideBroadcastView = ObjectAnimator.ofPropertyValuesHolder(broadcastView, ViewAnimUtil.alphaOut);
            ObjectAnimator hideSearchIndicator = ObjectAnimator.ofPropertyValuesHolder(subSearchContainer, ViewAnimUtil.alphaOut);
            ObjectAnimator hideJunkDesc = ObjectAnimator.ofPropertyValuesHolder(junkDescContainer, ViewAnimUtil.alphaOut);
            hideScanAnimation.playTogether(hideBubbleEffect, hideBroadcastView, hideSearchIndicator, hideJunkDesc);
            showPerfectResult();// Show perfect result when no junk scanned out.
            SettingsPrefs.putLongPref(getApplicationContext(), SettingsPrefs.lastClearJunkStamp, System.currentTimeMillis());
        } else {
            playScanCompleteAnimation();
        }
    }
    //endregion

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    /**
     * Runs three stages in sequence, then reveals the list. First, the bubble pops in with
     * overshoot while, after 300 ms, the search and latest-file rows fade and the amount texts
     * turn white. Second, the bubble and description move up. Third, the pool grows open and the
     * bubble is hidden.
     */
    private void playScanCompleteAnimation() {
        multiRing.setVisibility(View.GONE);
        broadcastView.stopBroadcast();
        bubble.setVisibility(View.VISIBLE);
        PropertyValuesHolder expandAnimatorX = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
        PropertyValuesHolder expandAnimatorY = PropertyValuesHolder.ofFloat("scaleY", 0, 1);
        PropertyValuesHolder alphaIn = PropertyValuesHolder.ofFloat("alpha", 0, 1);

        ObjectAnimator expandAnimator = ObjectAnimator.ofPropertyValuesHolder(bubble, expandAnimatorX, expandAnimatorY, alphaIn).setDuration(500);
        expandAnimator.setInterpolator(new OvershootInterpolator());
        ObjectAnimator hideSearchIconAnimator = ObjectAnimator.ofPropertyValuesHolder(subSearchContainer, ViewAnimUtil.alphaOut);
        ObjectAnimator hideLatestScanAnimator = ObjectAnimator.ofPropertyValuesHolder(scannedFileContainer, ViewAnimUtil.alphaOut);
        // Text colours are ints, so ArgbEvaluator blends them channel by channel; plain int
        // interpolation would step through unrelated colours on the way to white.
        PropertyValuesHolder textColor = PropertyValuesHolder.ofInt("textColor", junkAmount.getCurrentTextColor(), Color.WHITE);
        PropertyValuesHolder titleTextColor = PropertyValuesHolder.ofInt("textColor", junkFoundDesc.getCurrentTextColor(), Color.WHITE);
        ObjectAnimator junkAmountAnimator = ObjectAnimator.ofPropertyValuesHolder(junkAmount, textColor).setDuration(200);
        junkAmountAnimator.setEvaluator(new ArgbEvaluator());
        ObjectAnimator junkUnitAnimator = ObjectAnimator.ofPropertyValuesHolder(junkUnit, textColor).setDuration(200);
        junkUnitAnimator.setEvaluator(new ArgbEvaluator());
        ObjectAnimator titleAnimator = ObjectAnimator.ofPropertyValuesHolder(junkFoundDesc, titleTextColor).setDuration(200);
        titleAnimator.setEvaluator(new ArgbEvaluator());

        AnimatorSet otherAnimators = new AnimatorSet();
        // A duration set on an AnimatorSet applies to each child, so all five animators in this
        // group run for 200 ms.
        otherAnimators.setDuration(200);
        otherAnimators.setStartDelay(300);
        otherAnimators.playTogether(hideSearchIconAnimator, hideLatestScanAnimator, junkAmountAnimator, junkUnitAnimator, titleAnimator);

        AnimatorSet statsAnimators = new AnimatorSet();
        statsAnimators.playTogether(expandAnimator, otherAnimators);
        // Moves the bubble until its bottom edge sits at 150 dp. For example, with y 400, height
        // 300 and 150 dp equal to 450 px, it moves by 450 - 700 = -250 px, upward.
        PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat("translationY", 0,
                DensityUtil.dpToPx(getApplication(), 150) - (bubble.getHeight() + bubble.getY()));
        ObjectAnimator bubbleTranslate = ObjectAnimator.ofPropertyValuesHolder(bubble, translateY).setDuration(200);

        // "Y" is the absolute position, so the description lands at 75 dp from the top whatever
        // its current translation.
        PropertyValuesHolder junkDescTranslateY = PropertyValuesHolder.ofFloat("Y",
                DensityUtil.dpToPx(getApplicationContext(), 75));
        ObjectAnimator junkDescTranslate = ObjectAnimator.ofPropertyValuesHolder(junkDescContainer, junkDescTranslateY).setDuration(200);
        AnimatorSet bubbleStatsAnimation = new AnimatorSet();
        bubbleStatsAnimation.playTogether(bubbleTranslate, junkDescTranslate);
        bubbleStatsAnimation.setInterpolator(new AccelerateInterpolator());

        // Animates the pool's bottom edge from 1 to its measured height, which needs a completed
        // layout pass; the pool is made visible as this stage starts.
        ObjectAnimator shrinkAnimator = ObjectAnimator.ofInt(bubblePool, "bottom", 1, bubblePool.getHeight()).setDuration(100);
        shrinkAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                bubble.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                bubblePool.setVisibility(View.VISIBLE);
            }
        });

        AnimatorSet bubbleAnimation = new AnimatorSet();
        bubbleAnimation.playSequentially(statsAnimators, bubbleStatsAnimation, shrinkAnimator);
        bubbleAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                showListView();
            }
        });
        bubbleAnimation.start();
    }

    /**
     * Shows the title bar and list container at once, then widens the clean button from zero to
     * full width over 300 ms. The button and list become visible as that animation starts.
     */
    private void showListView() {
        titleBarContainer.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.VISIBLE);
        titleBarContainer.setVisibility(View.VISIBLE);
        titleBarContainer.animate().alpha(1).start();
        ObjectAnimator listAnimator = ObjectAnimator.ofFloat(cleanButtonContainer, "scaleX", 0, 1).setDuration(300);
        listAnimator.setInterpolator(new LinearInterpolator());
        listAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                cleanButtonContainer.setVisibility(View.VISIBLE);
                phelvScanList.setVisibility(View.VISIBLE);
            }
        });

        AnimatorSet listAnimation = new AnimatorSet();
        listAnimation.playSequentially(listAnimator);
        listAnimation.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.up_arrow:
                // The up arrow always reports RESULT_OK, cleaned or not.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.clean_button_container:
                startCleanOrGuide(v);
                break;
            default:
                break;
        }
    }

    /**
     * Cleans at once if accessibility and window permissions are granted. Otherwise a dialog
     * offers to get them, and on confirm the flag set here lets onResume start the clean once the
     * user comes back.
     */
    private void startCleanOrGuide(View v) {
        if (Util.canUseAccessibilityAndWindow(this)) {
            cleanSelectedJunk();
        } else {
            PermissionDialog dialog = new PermissionDialog(this);
            dialog.setListener(new DialogEvents.DialogListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // User declined.
                }

                @Override
                public void onConfirm(DialogInterface dialog) {
                    // User giving permission.
                    waitingForOverlayPermission = true;
                    // The route depends on Util.needRequestDrawOverlay: it opens the guide
                    // activity with request code 1000, or else goes straight to accessibility
                    // settings.
                    if (Util.needRequestDrawOverlay(getApplicationContext())) {
                        startActivityForResult(new Intent(getApplicationContext(), NMR1GuideAccessibilityActivity.class), 1000);
                    } else {
                        GuideUtil.openAccessibilitySettings(SystemTrashActivity.this);
                    }

                }
            });
            dialog.show();
        }
    }

    /**
     * The freed amount is what cleanSelectedJunk set out to clean, or the caller's total on the
     * cached path. It is not measured after cleaning.
     */
    private void showCleanResult() {
        // Runs once the overlay closes: it restores the Settings lock, sets cleanFinished so exits
        // report success, and fills the card with the freed amount for whichever path loaded the
        // data.
        restoreAppLock();
        cleanFinished = true;
        if (useScanData) {
            resultFragment.setTitleText(getResources().getString(R.string.clean)).setDescriptionText(DensityUtil.formatSize(freedSize) + " " + getResources().getString(R.string.text_freed)).showCardTwo().setUpArrowListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SystemTrashActivity.this.setResult(RESULT_OK);
                            finish();
                        }
                    }
            ).playEntryAnimations();
        } else {
            resultFragment.setTitleText(getResources().getString(R.string.clean)).setDescriptionText(DensityUtil.formatSize(intentAllSize) + " " + getResources().getString(R.string.text_freed)).showCardTwo().setUpArrowListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SystemTrashActivity.this.setResult(RESULT_OK);
                            finish();
                        }
                    }
            ).playEntryAnimations();
        }
    }

    protected CleanOverlayWindow createJunkController() {
        return new CleanOverlayWindow(getApplicationContext());
    }

    @Override
    public void onWindowClose() {
        // The overlay closing is the signal that cleaning is over, so the result is revealed here.
        super.onWindowClose();
        showResultIfHidden();
    }

    private void showResultIfHidden() {
        // The visibility check means the result and the saved clean time are handled only once,
        // even if the window closes more than once.
        if (resultContainer.getVisibility() != View.VISIBLE) {
            resultContainer.setVisibility(View.VISIBLE);
            SettingsPrefs.putLongPref(getApplicationContext(), SettingsPrefs.lastClearJunkStamp, System.currentTimeMillis());
            resultContainer.setVisibility(View.VISIBLE);
            showCleanResult();
        }
    }

    // Remembers and clears the lock on the Settings app, then stops the lock service.
    private void disableAppLock() {
        List<LockableApp> allApps = AppHelper.getLaunchableApps(this);
        for (int i = 0; i < allApps.size(); i++) {
            if (allApps.get(i).getPackageName().equals("com.android.settings")) {
                settingsLocked = allApps.get(i).isLocked();
                allApps.get(i).setLocked(false);
                appLockDao.removeApp(allApps.get(i));
            }
        }
        if (DensityUtil.isServiceRunning(this, LockService.class)) {
            stopService(new Intent(this, LockService.class));
        }

    }

    // Locks the Settings app again if it was locked before cleaning.
    private void restoreAppLock() {
        List<LockableApp> allApps = AppHelper.getLaunchableApps(this);
        for (int i = 0; i < allApps.size(); i++) {
            if (allApps.get(i).getPackageName().equals("com.android.settings") && settingsLocked) {
                allApps.get(i).setLocked(true);
                appLockDao.addApp(allApps.get(i));
            }
        }
    }
}
