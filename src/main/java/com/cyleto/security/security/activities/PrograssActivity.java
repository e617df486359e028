/*
 * Runs a combined device check screen, wiring a bound MonitorShieldService, the shared CleanMaster
 * junk scanner and several progress widgets together. When onScanReady arrives it starts the
 * service scan, and when the service reports its package and folder lists, startScanning drives
 * three progress bars at once: a junk-file bar, a bar for running services whose processes are
 * totalled for memory on a worker thread, and an issue counter. Worker threads reach the UI
 * through uiHandler, whose message codes update texts, the memory figure and the red bar. When the
 * widgets report that scanning has stopped and results are ready, shouldShowResult chooses between
 * the result fragment and a list of rows built by ShieldStatsCollector. Rows open other screens,
 * and their results come back through onActivityResult, which stamps times in SettingsPrefs and
 * runs that choice again.
 */
package com.cyleto.security.security.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.com.chargeprotect.ChargeOff;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.example.trafficlib.usage.TrafficPrefs;
import com.elravo.toollib.clean.CleanMaster;
import com.elravo.toollib.clean.CleanMasterSingle;
import com.elravo.toollib.clean.model.GroupModel;
import com.cyleto.security.R;
import com.cyleto.security.applock.db.LockableApp;
import com.cyleto.security.applock.manager.AppHelper;
import com.cyleto.security.security.callback.FinishListener;
import com.cyleto.security.security.callback.Problem;
import com.cyleto.security.security.callback.Resettable;
import com.cyleto.security.security.adapter.CleanListAdapter;
import com.cyleto.security.security.base.BaseToolbarActivity;
import com.cyleto.security.security.fragment.ApplicationFragment;
import com.cyleto.security.security.fragment.AppDetailFragment;
import com.cyleto.security.security.fragment.ResultAppLockFragment;
import com.cyleto.security.security.fragment.ResultFragment;
import com.cyleto.security.security.junk.activity.SystemTrashActivity;
import com.cyleto.security.security.monitor.ShieldStatsCollector;
import com.cyleto.security.security.service.MonitorShieldService;
import com.cyleto.security.security.util.AppLockPrefs;
import com.cyleto.security.security.util.DensityUtil;
import com.cyleto.security.security.util.PackageUtil;
import com.cyleto.security.security.util.RunningAppUtil;
import com.cyleto.security.security.util.SettingsPrefs;
import com.cyleto.security.security.whitelist.AppEntry;
import com.cyleto.security.security.whitelist.AppRecord;
import com.cyleto.security.security.whitelist.AppState;
import com.cyleto.security.security.whitelist.FileDetail;
import com.cyleto.security.security.whitelist.ScanRecord;
import com.cyleto.security.security.widget.MaxCircleView;
import com.cyleto.security.security.widget.PragrossView;
import com.cyleto.security.security.widget.StokenCircleView;
import com.cyleto.security.security.widget.ThreeColorView;
import com.cyleto.security.security.widget.ThreeImageView;
import com.transition.activity.ActivityTransition;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The activity is its own listener for CleanMaster scan progress, for the progress widgets' finish
 * callbacks, for the reset callback and for the shield service, so all of those events land in the
 * methods below.
 */
public class PrograssActivity extends BaseToolbarActivity implements CleanMaster.DefaultActionHandler.OnActionListener, Resettable, FinishListener, MonitorShieldService.ShieldListener {

    @BindView(R.id.threeImage)
    ThreeImageView threeImage;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.left_button)
    ImageButton liftButton;
    @BindView(R.id.right_button)
    ImageButton rightButton;
    @BindView(R.id.img_look)
    LottieAnimationView imgLook;
    @BindView(R.id.text_privact)
    TextView textPrivact;
    @BindView(R.id.text_threat)
    TextView textThreat;
    @BindView(R.id.progressView)
    PragrossView progressView;
    @BindView(R.id.img_threat)
    ImageView imgThreat;
    @BindView(R.id.text_boost)
    TextView textBoost;
    @BindView(R.id.img_booster)
    ImageView imgBooster;
    @BindView(R.id.stokenView)
    StokenCircleView stokenView;
    @BindView(R.id.main_bg)
    RelativeLayout mainBg;
    @BindView(R.id.trans_view)
    View transView;

    @BindView(R.id.threeColor)
    ThreeColorView threeColor;

    @BindView(R.id.clean_list)
    ListView cleanList;
    private ArrayList<Integer> selectedTabs = new ArrayList<Integer>();

    @BindView(R.id.app_size)
    TextView appSize;
    @BindView(R.id.imgDun)
    ImageView imgDun;
    @BindView(R.id.llApp)
    LinearLayout llApp;
    /**
     * Total junk bytes, summed from the app-junk and temp-file completion callbacks. Zero keeps
     * the junk row out of the list and makes shouldShowResult treat junk as nothing to offer.
     */
    public long junkSize = 0;


    @BindView(R.id.circleView)
    MaxCircleView circleView;

    @BindView(R.id.container_fragment)
    FrameLayout containerFragment;
    @BindView(R.id.result_container)
    FrameLayout resultContainer;


    private CleanListAdapter listAdapter;
    /**
     * Sum of the service's problem count, the apps that are selected but not locked, and
     * countRiskItems(), fixed once in startScanning and shown by reset() in appSize.
     */
    private int totalIssues = 0;
    /**
     * Cursor count plus package count from CleanMaster. Used as the blue bar's maximum when a real
     * junk scan runs, and as its final value in onTempFileScanCompleted.
     */
    private long totalScanSize = 0;
    /**
     * Upper bound of the yellow counting loop. It equals totalIssues, or 100 when there are no
     * issues, so the bar still fills.
     */
    int scanTotal = 0;
    /**
     * Upper bound of the blue placeholder loop. It is set to 100 whenever no real junk scan is
     * started.
     */
    long fileTotal = 0;
    private Problem currentItem;
    private FileDetail boostItem;
    private FileDetail applicationItem;
    private FileDetail threatItem;
    private FileDetail junkItem;
    private ResultFragment resultFragment;
    /**
     * When true, shouldShowResult ignores the service's problem count and treats it as zero.
     */
    private boolean forceShowResult;
    /**
     * Stays null until onScanReady runs initScanCallback, so onItemFound and onListsFound calls
     * that arrive earlier are dropped.
     */
    MonitorShieldService.ShieldListener scanListener = null;


    private MonitorShieldService shieldService;


    private ClipboardManager clipboardManager;

    private CleanMaster cleanMaster;
    private GroupModel systemGroup = null;
    private GroupModel appJunkGroup = null;


    /**
     * Lets scanProcesses post only one red-bar update (message 4) at a time. The worker clears it
     * when posting, and the animation end sets it again, so the next loop pass may post its
     * current count.
     */
    private boolean isFirstUpdate = true;
    /**
     * False only during the first collector run, which is started from onServiceConnected while
     * listAdapter is still null. Every later run refreshes the list.
     */
    private boolean scanCompleted = false;
    private Handler mainHandler = new Handler();
    /**
     * Filled in startScanning. Its size becomes the red bar's maximum, and scanProcesses walks it
     * on a worker thread.
     */
    private List<ActivityManager.RunningServiceInfo> runningServices;
    /**
     * One AppEntry per app found running. Services that belong to the same app merge into one
     * entry through AppEntry equality. This list feeds the boost screen.
     */
    private List<AppEntry> scannedProcesses = new ArrayList<>();
    /**
     * Count of services looked at so far, including the ones scanProcesses skips, so the red bar
     * moves for every service in runningServices.
     */
    private int scannedProcessCount;
    /**
     * Running total in MB of the memory shown during scanning. The collector uses it as the size
     * of the boost row.
     */
    private int boostMemory = 0;
    /**
     * MB of only the most recently counted process, not a total. Zero makes shouldShowResult treat
     * boost as nothing to offer.
     */
    private int lastMemoryMb = 0;
    /**
     * Value the memory text currently animates from. It is raised as soon as each message arrives,
     * not when its animation ends.
     */
    private int displayedMemory = 0;
    /**
     * Red-bar value the next progress animation starts from. scanProcesses sets it to 0, and the
     * end of each animation sets it to targetProgress.
     */
    private int lastProgress;
    private int targetProgress;

    public MonitorShieldService getShieldService() {
        return shieldService;
    }

    /**
     * True until onScanStopped. While true, the back key and the right toolbar button ask for
     * confirmation before finishing.
     */
    private boolean isScanning = true;
    private boolean animationEnabled = true;
    /**
     * Set by scanProcesses when its counter reaches the number of services. The end of the
     * progress animation then runs the bar on to the final count, because no further message will
     * come.
     */
    private boolean processesChecked = false;
    /**
     * Cleared by stopListUpdates, so later collector runs stop building the application row.
     */
    private boolean applicationEnabled = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_prograss;
    }

    /**
     * True between onServiceConnected and the first onStop, so unbindService is called at most
     * once per bind.
     */
    private boolean isServiceBound;

    /**
     * Binding only starts the connection; onServiceConnected arrives later on the main thread,
     * after these view and fragment steps are done.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Intent intent = new Intent(this, MonitorShieldService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        initToolbar();
        initProgressViews();
        // Starts the shared-element entry transition into transView, using the extras of the
        // launching intent.
        ActivityTransition.with(getIntent()).to(transView).start(savedInstanceState);
        setupClickListeners();
        // When the animation on imgLook finishes, it is replaced by a static check image.
        imgLook.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                imgLook.setImageResource(R.drawable.ic_check_privacy);
            }
        });
        // The result fragment is added at once but stays quiet: playEntryAnimation is set false,
        // and its animation runs only when startScanAnimation or refreshResult calls
        // playEntryAnimations.
        resultFragment = ResultFragment.newInstance(1);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.result_container, resultFragment)
                .commit();

        if (resultFragment != null) {
            resultFragment.playEntryAnimation = false;
        }
        // Registers this activity on the shared CleanMaster instance, so the junk-scan callbacks
        // further down receive its progress.
        initCleanMaster();

    }

    private void initCleanMaster() {
        cleanMaster = CleanMasterSingle.getInstance(getApplicationContext());
        cleanMaster.setOnActionListener(this);
    }


    private void setupClickListeners() {
        // This listener only covers the scanning phase; setupFinishButton later replaces it with
        // one that finishes straight away.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isScanning) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PrograssActivity.this, R.style.MyAlertDialogStyle);
                    builder.setTitle(PrograssActivity.this.getString(R.string.warning))
                            .setPositiveButton(PrograssActivity.this.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    PrograssActivity.this.finish();
                                }
                            })
                            .setNegativeButton(PrograssActivity.this.getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .setMessage(R.string.stop_scanning);
                    builder.create().show();
                } else {
                    finish();
                }

            }
        });
        // Returning true consumes every touch on the background, so it does not pass through to
        // views below it.
        mainBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Once connected, the activity registers as the service's listener and runs a first collector
     * pass. That pass only fills the row fields, because scanCompleted is still false and no
     * adapter exists yet.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isServiceBound = true;
            shieldService = ((MonitorShieldService.ShieldBinder) service).getService();
            shieldService.setShieldListener(PrograssActivity.this);
            runThreatScan();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Later code that calls shieldService methods, such as shouldShowResult and
            // startScanning, expects the service to still be bound.
            isServiceBound = false;
            shieldService = null;
        }

    };

    /**
     * Returns the AppState singleton for this context. onListsFound enables and saves it.
     */
    public AppState getScanManager() {
        return AppState.getInstance(this);
    }

    private void initProgressViews() {
        // All three widgets report their finish events back to this activity.
        progressView.setFinishListenter(this);
        stokenView.setFinishListenter(this);
        threeColor.setFinishListenter(this);
        // Slides threeImage up from 100 dp below its place to its place over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(threeImage, "translationY", DensityUtil.dpToPx(PrograssActivity.this, 100), 0);
        animator.setDuration(300).setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }


    /**
     * The listener is assigned before startScan is requested, so that list results forwarded by
     * onListsFound are not dropped. It is built only here, in response to onScanReady.
     */
    private void initScanCallback() {

        scanListener = new MonitorShieldService.ShieldListener() {
            @Override
            public void onItemFound(Problem problem) {

            }

            @Override
            public void onListsFound(List<PackageInfo> packageInfos, Set<Problem> problems, List<File> emptyFolders) {
                AppState appState = getScanManager();
                appState.setEnabled(true);
                appState.save(PrograssActivity.this);
                // Stores the package count in a static field, then starts the progress phase with
                // packages plus empty folders as the total.
                DensityUtil.packageCount = packageInfos.size();
                startScanning(DensityUtil.packageCount + emptyFolders.size());
            }
        };
        if (shieldService != null) {
            shieldService.startScan();
        }
    }

    private void initToolbar() {
        toolbarTitle.setBackground(null);
        toolbarTitle.setText(getResources().getString(R.string.full_scan));
        toolbarTitle.setTextColor(getResources().getColor(R.color.main_text_color));
        rightButton.setImageResource(R.drawable.return_btn_black);
    }

    /**
     * Forwards to the listener set up in initScanCallback; its onItemFound does nothing.
     */
    @Override
    public void onItemFound(Problem problem) {
        if (scanListener != null) {
            scanListener.onItemFound(problem);
        }
    }

    /**
     * This is the point where service results turn into the progress phase, through the
     * scanListener built in initScanCallback.
     */
    @Override
    public void onListsFound(List<PackageInfo> packageInfos, Set<Problem> problems, List<File> emptyFolders) {
        if (scanListener != null) {
            scanListener.onListsFound(packageInfos, problems, emptyFolders);
        }
    }


    /**
     * The result screen is chosen only when nothing is left to offer. That means no service
     * problems (or forceShowResult set), no boost offer, no junk offer, no apps that are selected
     * but unlocked, and a risk count of zero.
     */
    private boolean shouldShowResult() {
        // forceShowResult can also force it to true.
        boolean noRisksFound = shieldService.getScanResult().getProblemCount() == 0;
        if (forceShowResult) {
            noRisksFound = true;
        }
        // With no stored time the default of 0 makes the gap the whole current time, so a first
        // boost always counts as due.
        boolean boostTimeUp = System.currentTimeMillis() - SettingsPrefs.getLongPref(this, SettingsPrefs.lastBoostExtendTime, 0L) > SettingsPrefs.shortDelayMillis;
        boolean boostAvailable = true;
        // Boost is offered only if the last counted process reached at least 1 MB and the boost
        // delay has passed. For example, a last process of 800 KB gives 800/1024 = 0, so boost is
        // not offered whatever the time.
        if (lastMemoryMb == 0) {
            boostAvailable = false;
        } else {
            boostAvailable = boostTimeUp;
        }
        // Junk is offered only when junk was found and more than hourMillis has passed since the
        // last clear.
        boolean junkTimeUp = System.currentTimeMillis() - SettingsPrefs.getLongPref(this, SettingsPrefs.lastClearJunkStamp, 0L) > SettingsPrefs.hourMillis;
        boolean junkAvailable = true;
        if (junkSize == 0) {
            junkAvailable = false;
        } else {
            junkAvailable = junkTimeUp;
        }
        //应用上锁
        int appSize = 0;
        // Counts the launchable apps that are selected but not yet locked. Any such app keeps the
        // list on screen.
        List<LockableApp> apps = AppHelper.getLaunchableApps(this);
        for (LockableApp app : apps) {
            if (app.isSelected() && !app.isLocked()) {
                appSize++;
            }
        }
        // The negated OR is true only when every condition holds: noRisksFound, no boost, no junk,
        // no pending apps and no risk items.
        return !(!noRisksFound || boostAvailable || junkAvailable || appSize != 0 || countRiskItems() != 0);
    }

    /**
     * 动画执行过程中，修改文字
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message codes used are 0 for the threat text, 1 for the privacy text, 3 to add
            // memory and 4 to move the red bar. The handler is created on the main thread, so the
            // worker threads' views are updated there.
            switch (msg.what) {
                case 0:
                    textThreat.setText((String) msg.obj);
                    break;
                case 1:
                    textPrivact.setText((String) msg.obj);
                    break;
                case 3:
                    // boostMemory is the running total of freeable memory, in MB. Each message
                    // adds the amount carried in arg1, which the worker thread set when posting.
                    // displayedMemory follows boostMemory so that the next animation starts from
                    // the value last shown.
                    boostMemory += msg.arg1;
                    // Example: with 120 MB shown and arg1 30, the text counts from 120 to 150 over
                    // 300 ms, and displayedMemory becomes 150 straight away for the next message.
                    ValueAnimator memoryAnimator = ValueAnimator.ofInt(displayedMemory, boostMemory);
                    memoryAnimator.setDuration(300).setRepeatCount(0);
                    memoryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Integer value = (Integer) animation.getAnimatedValue();
                            textBoost.setText("  " + value + "MB  ");
                        }
                    });
                    memoryAnimator.setInterpolator(new LinearInterpolator());
                    memoryAnimator.start();
                    displayedMemory += msg.arg1;
                    break;
                // arg1 carries the service count the worker had reached when it posted. The bar
                // animates from lastProgress to that count.
                case 4:
                    targetProgress = msg.arg1;
                    ValueAnimator progressAnimator = ValueAnimator.ofInt(lastProgress, targetProgress);
                    progressAnimator.setDuration(300).setRepeatCount(0);
                    progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Integer value = (Integer) animation.getAnimatedValue();
                            progressView.setRedProgress(value);
                        }
                    });
                    progressAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Reopens isFirstUpdate, so the next loop pass in scanProcesses posts
                            // its current count and the bar catches up in steps rather than once
                            // per service.
                            lastProgress = targetProgress;
                            isFirstUpdate = true;

                            // If the worker finished its loop during this animation, no more
                            // messages will come, so this extra animation carries the bar from the
                            // last target to the full service count.
                            if (processesChecked) {
                                ValueAnimator va = ValueAnimator.ofInt(targetProgress, scannedProcessCount);
                                va.setDuration(300).setRepeatCount(0);
                                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        Integer value = (Integer) animation.getAnimatedValue();
                                        progressView.setRedProgress(value);
                                    }
                                });
                                va.setInterpolator(new LinearInterpolator());
                                va.start();
                            }

                        }
                    });
                    progressAnimator.setInterpolator(new LinearInterpolator());
                    progressAnimator.start();
                    break;
                default:
                    break;
            }
            // The base handleMessage is called after every case, including codes this switch
            // ignores.
            super.handleMessage(msg);
        }
    };


    /**
     * Runs when results are ready. It shows either the result fragment or the list of remaining
     * items, and only the list branch switches the toolbar to its finished look.
     */
    private void startScanAnimation() {

        boolean shouldShowResult = shouldShowResult();
        if (shouldShowResult) {
            resultContainer.setVisibility(View.VISIBLE);
            containerFragment.setVisibility(View.GONE);
            resultFragment.setTitleText(getResources().getString(R.string.full_scan))
                    .setDescriptionText("")
                    .setUpArrowListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // -1 is Activity.RESULT_OK, returned to the caller when the user
                            // leaves from the result screen.
                            PrograssActivity.this.setResult(-1);
                            PrograssActivity.this.finish();
                        }
                    })
                    .playEntryAnimations();
        } else {
            // Pauses the calling thread for half a second before the list branch continues.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The adapter must exist before this later collector run refreshes the list.
            listAdapter = new CleanListAdapter(getApplicationContext());
            cleanList.setAdapter(listAdapter);
            // This second collector run finds scanCompleted already true, so its last callback
            // fills the adapter created just above.
            runThreatScan();
            // Swaps the three-color view for the circle view and shield icon, and registers this
            // activity for the circle view's callbacks.
            threeColor.setVisibility(View.GONE);
            circleView.setVisibility(View.VISIBLE);
            imgDun.setVisibility(View.VISIBLE);
            circleView.setListenter(this);
            // circleView.startAnimation() is posted so that it runs after the view, which was just made
            // visible, has been laid out.
            circleView.post(new Runnable() {
                @Override
                public void run() {
                    circleView.startAnimation();
                }
            });
            setupListItemClicks();
            setupFinishButton();
        }
    }

    /**
     * Request codes 0 (boost), 1 (junk) and 2 (threats) here match the branches in
     * onActivityResult. The application and more_than rows open fragments inside this activity
     * instead.
     */
    private void setupListItemClicks() {
        cleanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // Rows are matched by their name, the string resource each row was given.
                if (PrograssActivity.this.displayItems.get(index).getName().equals(getResources().getString(R.string.application))) {
                    PrograssActivity.this.showFragmentByTag("APPLICATION");
                } else if (PrograssActivity.this.displayItems.get(index).getName().equals(getResources().getString(R.string.boost))) {
                    // Copies each scanned process into a ScanRecord (label, package, pid, memory
                    // in KB). The list goes to the boost screen as a Serializable extra.
                    List<ScanRecord> removeApps = new ArrayList<ScanRecord>();
                    for (AppEntry appInfo : PrograssActivity.this.scannedProcesses) {
                        ScanRecord record = new ScanRecord();
                        record.setTitle(appInfo.getLabel());
                        record.setPackageName(appInfo.getPackageName());
                        record.setPid(appInfo.getPid());
                        record.setMemoryKb(appInfo.getMemoryKb());
                        removeApps.add(record);
                    }
                    Intent intent = new Intent(PrograssActivity.this, BoosterFindActivity.class);
                    intent.putExtra("removeApps", (Serializable) removeApps);
                    PrograssActivity.this.startActivityForResult(intent, 0);
                } else if (PrograssActivity.this.displayItems.get(index).getName().equals(getResources().getString(R.string.clean))) {
                    Intent intent2 = new Intent(PrograssActivity.this, SystemTrashActivity.class);
                    // Passes the groups and total size already found by this scan, with getData
                    // set to false.
                    intent2.putExtra("getData",false);
                    intent2.putExtra("groupBean1", appJunkGroup);
                    intent2.putExtra("groupBean2", systemGroup);
                    intent2.putExtra("allsize", junkSize);
                    PrograssActivity.this.startActivityForResult(intent2, 1);
                } else if (PrograssActivity.this.displayItems.get(index).getName().equals(getResources().getString(R.string.more_than))) {
                    PrograssActivity.this.showFragmentByTag("APPLOCK");
                } else if (PrograssActivity.this.displayItems.get(index).getName().equals(getResources().getString(R.string.threats))) {
                    Intent intent3 = new Intent(PrograssActivity.this, HistoryCleanActivity.class);
                    PrograssActivity.this.startActivityForResult(intent3, 2);
                }
            }
        });
    }


    /**
     * 收集各项扫描数量，生成结果列表条目
     */
    private void runThreatScan() {
        // Clears the rows of any earlier pass, so a category whose count is now zero disappears
        // from the next refresh.
        displayItems.clear();
        threatItem = null;
        applicationItem = null;
        boostItem = null;
        junkItem = null;
        ShieldStatsCollector collector = new ShieldStatsCollector(shieldService, new ShieldStatsCollector.StatsListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onRiskCounted(int shieldSize) {
                // Each callback builds its row only for a nonzero count. A row left null is
                // skipped by refreshCleanList.
                if (shieldSize != 0) {
                    threatItem = new FileDetail();
                    threatItem.setId(R.drawable.ic_more);
                    threatItem.setName(getResources().getString(R.string.more_than));
                    threatItem.setPath(getResources().getString(R.string.risk) + " " + getResources().getString(R.string.problem_found));
                    threatItem.setSize(shieldSize);
                }
            }

            @Override
            public void onProblemCounted(int problemSize) {
                // Once stopListUpdates has cleared applicationEnabled, the application row is not
                // rebuilt even when problems remain.
                if (problemSize != 0 && applicationEnabled) {
                    applicationItem = new FileDetail();
                    applicationItem.setId(R.drawable.ic_application);
                    applicationItem.setName(getResources().getString(R.string.application));
                    applicationItem.setPath(getResources().getString(R.string.high_risk));
                    applicationItem.setSize(problemSize);
                }
            }

            @Override
            public void onCacheKbCounted(int cacheKbSize) {
                // The boost row uses boostMemory, the MB total gathered during scanning, and
                // appears only when the boost delay has passed since the last boost.
                if (boostMemory != 0) {
                    boolean boostTimeUp = System.currentTimeMillis() - SettingsPrefs.getLongPref(PrograssActivity.this, SettingsPrefs.lastBoostExtendTime, 0L) > SettingsPrefs.shortDelayMillis;
                    if (boostTimeUp) {
                        boostItem = new FileDetail();
                        boostItem.setId(R.drawable.ic_boost);
                        boostItem.setName(getResources().getString(R.string.boost));
                        boostItem.setPath(getResources().getString(R.string.freeable_memory));
                        boostItem.setSize(boostMemory);
                    }
                }
            }

            @Override
            public void onCacheMbCounted(int cacheMbSize) {
                // The junk row takes junkSize in bytes from the CleanMaster callbacks and appears
                // only when more than hourMillis has passed since the last clear.
                if (junkSize != 0) {
                    boolean junkTimeUp = System.currentTimeMillis() - SettingsPrefs.getLongPref(PrograssActivity.this, SettingsPrefs.lastClearJunkStamp, 0L) > SettingsPrefs.hourMillis;
                    if (junkTimeUp) {
                        junkItem = new FileDetail();
                        junkItem.setId(R.drawable.ic_junk);
                        junkItem.setName(getResources().getString(R.string.clean));
                        junkItem.setPath(getResources().getString(R.string.junk_junk_found));
                        junkItem.setSize(junkSize);
                    }
                }
                // On the first run, started from onServiceConnected, there is no adapter yet, so
                // the refresh is skipped and the flag is set for later runs.
                if (scanCompleted) {
                    refreshCleanList();
                }
                scanCompleted = true;
            }
        });
        collector.start();
    }

    /**
     * Switches the toolbar to its white style and replaces the confirm-on-exit listener, because
     * scanning is over when this runs.
     */
    private void setupFinishButton() {
        rightButton.setImageResource(R.drawable.return_btn_write);
        toolbarTitle.setBackground(null);
        toolbarTitle.setTextColor(getResources().getColor(R.color.white));
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrograssActivity.this.finish();
            }
        });
    }

    /**
     * Rows shown in the list, in the fixed order threat, application, risk, boost, junk.
     */
    private ArrayList<FileDetail> displayItems = new ArrayList<FileDetail>();


    /**
     * Builds the rows in a fixed order and hands them to listAdapter, which must already be set.
     * startScanAnimation sets it before the circle view starts.
     */
    private void refreshCleanList() {
        displayItems.clear();
        if (threatItem != null) {
            displayItems.add(threatItem);
        }
        if (applicationItem != null) {
            displayItems.add(applicationItem);
        }
        // The risk row is recomputed on each refresh, so its count follows the current bookmark,
        // clipboard and setting states rather than the scan-time values.
        if (countRiskItems() != 0) {
            FileDetail riskItem = new FileDetail();
            riskItem.setId(R.drawable.ic_threats);
            riskItem.setName(getString(R.string.threats));
            riskItem.setPath(getResources().getString(R.string.suggestion_provide));
            riskItem.setSize(countRiskItems());
            displayItems.add(riskItem);
        }
        if (boostItem != null) {
            displayItems.add(boostItem);
        }

        if (junkItem != null) {
            displayItems.add(junkItem);
        }
        listAdapter.setItems(displayItems);
    }


    /**
     * Queries the browser bookmarks provider for rows whose date is not the string "null". Any
     * such row makes the result false, and a null cursor counts as empty.
     */
    public boolean isBookmarksEmpty(ContentResolver contentResolver)// 判断是否为空
    {
        Cursor cursor = contentResolver.query(
                Uri.parse("content://browser/bookmarks"), new String[]{
                        "title", "url", "date"}, "date!=?", new String[]{"null"},
                "date desc");
        boolean empty = true;
        while (cursor != null && cursor.moveToNext()) {
            // The column values are read and thrown away; only whether a row exists matters.
            cursor.getString(cursor.getColumnIndex("title"));
            cursor.getString(cursor.getColumnIndex("url"));
            cursor.getString(cursor.getColumnIndex("date"));
            empty = false;
        }
        if (cursor != null) {
            cursor.close();
        }
        return empty;
    }


    //判断剪切版是否为空
    private boolean isClipboardEmpty() {
        // Fetches the clipboard service on every call and keeps it in the field. Only the first
        // item of the primary clip is looked at.
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager.hasPrimaryClip()) {// 判断剪贴板中是否有数据
            CharSequence text = clipboardManager.getPrimaryClip().getItemAt
                    (0).getText();    // 获取剪贴板中数据
            if ("".equals(text)) {      // 如果剪贴板是没有数据的
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }


    /**
     * Adds one for each of seven checks, so the result is 0 to 7. For example, saved bookmarks
     * plus the charge report switched off gives 2. Each call runs the bookmark query and the
     * clipboard check again.
     */
    private Integer countRiskItems() {
        int count = 0;
        if (!isBookmarksEmpty(getContentResolver())) {
            count += 1;
        }
        if (!isClipboardEmpty()) {
            count += 1;
        }
        if (!ChargeOff.isOpenSmartCharge(this)) {
            count += 1;
        }
        // KEY_MESSAGE defaults to true, so only a stored false counts as a risk.
        if (!SettingsPrefs.getBooleanPref(this, "KEY_MESSAGE", true)) {
            count += 1;
        }
        if (!TrafficPrefs.isTrafficOn(getApplicationContext())) {
            count += 1;
        }
        if (!TrafficPrefs.isNotificationSuppressed(getApplicationContext())) {
            count += 1;
        }
        if (!ChargeOff.isOpenChargeReport(this)) {
            count += 1;
        }
        return count;
    }

    /**
     * Count of CleanMaster's first scan phase. onTempFileScanned adds it as an offset so the blue
     * bar continues past that phase.
     */
    private int packageSize;
    private long cursorSize;

    /**
     * Starts three bars in parallel. Blue follows either a real junk scan or a placeholder count,
     * red follows either the process scan or a placeholder, and yellow counts up to scanTotal.
     */
    public void startScanning(int totalSize) {
        stokenView.startPulse();
        textPrivact.setVisibility(View.VISIBLE);
        textThreat.setVisibility(View.VISIBLE);
        textBoost.setVisibility(View.VISIBLE);
        int sizeApp = 0;
        List<LockableApp> apps = AppHelper.getLaunchableApps(this);
        for (LockableApp app : apps) {
            if (app.isSelected() && !app.isLocked()) {
                sizeApp++;
            }
        }
        // Example: 3 service problems, 2 apps waiting to be locked and 1 risk item give 6, so the
        // yellow bar's maximum is 6 and the privacy text counts 0 to 6.
        totalIssues = shieldService.getScanResult().getProblemCount() + sizeApp + countRiskItems();
        scanTotal = totalIssues;
        totalScanSize = cleanMaster.getAllCursor() + cleanMaster.getPackageSize();
        packageSize = cleanMaster.getPackageSize();
        cursorSize = cleanMaster.getAllCursor();
        fileTotal = totalScanSize;
        // With no issues the yellow bar still runs to 100, but the counting thread posts no text
        // because totalIssues is 0.
        if (totalIssues == 0) {
            scanTotal = 100;
            progressView.setYellowMax(scanTotal);
        } else {
            progressView.setYellowMax(totalIssues);
        }
        // A placeholder thread fills the blue bar from 0 to 100 in 10 ms steps, about one second
        // in all.
        if (totalScanSize == 0) { //找不到任何freecache
            fileTotal = 100;
            progressView.setBlueMax((int) fileTotal);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i <= fileTotal; i++) {
                        progressView.setBlueProgress(i);
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } else { //可以找到freecache
            boolean junkTimeUp = System.currentTimeMillis() - SettingsPrefs.getLongPref(this, SettingsPrefs.lastClearJunkStamp, 0L) > SettingsPrefs.hourMillis;
            if (junkTimeUp) { //时间已到
                // A real scan reports progress through onAppJunkScanned and onTempFileScanned
                // against a maximum of totalScanSize. reset() is called before scanAsync so that a
                // new scan starts.
                progressView.setBlueMax((int) totalScanSize);
                cleanMaster.reset();
                cleanMaster.scanAsync();
            } else { //时间没到
                // The last clear was less than hourMillis ago, so junk is not scanned again and
                // the placeholder fill runs instead.
                fileTotal = 100;
                progressView.setBlueMax((int) fileTotal);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i <= fileTotal; i++) {
                            progressView.setBlueProgress(i);
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        }

        //拿到正在运行的服务列表
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // The red bar is sized by the number of running services returned here, and scanProcesses
        // walks the same list.
        runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
        // With no services to walk, the red bar runs a placeholder fill from 0 to 100.
        if (runningServices.size() == 0) {
            progressView.setRedMax(100);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i <= 100; i++) {
                        progressView.setRedProgress(i);
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } else {
            boolean boostTimeUp = System.currentTimeMillis() - SettingsPrefs.getLongPref(this, SettingsPrefs.lastBoostExtendTime, 0L) > SettingsPrefs.shortDelayMillis;
            // The process scan runs only when the boost delay has passed. Otherwise the red bar
            // runs the same placeholder fill as when no services are found.
            if (boostTimeUp) {
                progressView.setRedMax(runningServices.size());
                startProcessScan();
            } else {
                progressView.setRedMax(100);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i <= 100; i++) {
                            progressView.setRedProgress(i);
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }

        }


        // Counts the yellow bar from 0 to scanTotal in 10 ms steps, and posts message 1 with the
        // padded number for the privacy text when there are issues.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i <= scanTotal; i++) {
                    progressView.setYellowProgress(i);
                    if (totalIssues != 0) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "  " + i + "  ";
                        uiHandler.sendMessage(msg);
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Runs scanProcesses off the main thread, because it makes package-manager and memory lookups
     * for each service. Its UI updates go through uiHandler.
     */
    private void startProcessScan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                scanProcesses(PrograssActivity.this);
            }
        }).start();
    }

    /**
     * Called from the CleanMaster progress callbacks. It shows the scanner's current scanned size,
     * formatted, in the threat text.
     */
    public synchronized void updateScannedSize() {
        final String size = DensityUtil.formatSize(cleanMaster.getCurrentScannedSize());
        textThreat.setText("    " + size + "    ");
    }

    public void scanProcesses(Context context) {
        final List<AppRecord> userLockList = SettingsPrefs.getLockList(context);
        // Resets the counter and the animation start point before walking the list, so the red bar
        // begins at zero.
        scannedProcessCount = 0;
        lastProgress = 0;
        Set<Integer> countedPids = new HashSet<>();
        for (ActivityManager.RunningServiceInfo info : runningServices) {
            final String packageName = info.service.getPackageName();
            // The counter goes up before any skip, so filtered services still move the red bar.
            scannedProcessCount++;
            if (isFirstUpdate) {
                isFirstUpdate = false;
                Message msg = new Message();
                msg.arg1 = scannedProcessCount;
                msg.what = 4;
                uiHandler.sendMessage(msg);
            }
            // Marks the last service, so the progress animation's end handler can run the bar to
            // the final count.
            if (scannedProcessCount == runningServices.size()) {
                processesChecked = true;
            }
            try {
                //略过google
                if (packageName.indexOf("google") != -1 || packageName.indexOf("vending") != -1) {
                    continue;
                }
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
                // FLAG_SYSTEM has the value 1, so comparing the masked flags with 1 skips system
                // apps.
                if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                    continue;
                }
                //略过自己
                if (info.process.equals(context.getPackageName())) {
                    continue;
                }
                AppEntry entry = new AppEntry(info.pid, packageName);
                // PSS in KB for this pid. A zero or negative value leaves the service out.
                long sum = RunningAppUtil.getProcessPss(context, info.pid);
                if (sum <= 0) {
                    continue;
                }
                // Apps in the list stored by SettingsPrefs.getLockList are left out of the boost
                // total.
                if (RunningAppUtil.isAppInList(entry.getPackageName(), userLockList)) {
                    continue;
                }
                // A second service in the same app matches through AppEntry equality. The PSS of
                // a process not yet counted is added to the existing entry's memory.
                if (scannedProcesses.contains(entry)) {
                    // A pid that has already been counted is skipped, so two services in one
                    // process do not add its memory twice.
                    if (!countedPids.add(info.pid)) {
                        continue;
                    }
                    AppEntry current = scannedProcesses.get(scannedProcesses.indexOf(entry));
                    current.setMemoryKb(current.getMemoryKb() + sum);
                    // The cast applies to sum before the division. For example, 153600 KB gives
                    // 150 MB, and anything under 1024 KB gives 0.
                    lastMemoryMb = (int) sum / 1024;
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = lastMemoryMb;
                    uiHandler.sendMessage(msg);
                    continue;
                }
                entry.setLabel(PackageUtil.getAppName(context, packageName));
                entry.setIcon(PackageUtil.getAppIconByPackage(packageName, context));
                entry.setMemoryKb(sum);
                // New entries start selected, and the boost screen receives them through the list
                // built in setupListItemClicks.
                entry.setSelected(true);
                scannedProcesses.add(entry);
                countedPids.add(info.pid);
                lastMemoryMb = (int) entry.getMemoryKb() / 1024;
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = lastMemoryMb;
                uiHandler.sendMessage(msg);
            } catch (PackageManager.NameNotFoundException e) {

            }
        }
    }

    /**
     * Stops later collector runs from building the application row and removes the application
     * rows already in the adapter.
     */
    public void stopListUpdates() {
        applicationEnabled = false;
        listAdapter.removeApplicationItems();

    }


    /**
     * Does nothing and returns null when the tagged fragment is already visible. Otherwise it
     * replaces the container's content with it, with slide animations, and adds the change to the
     * back stack under the same tag.
     */
    public Fragment showFragmentByTag(String tag) {
        Fragment fragment = null;
        Fragment tempFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (tempFragment == null || !tempFragment.isVisible()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            if (tag.equals("PROBLEM_DETAIL")) {
                fragment = getProblemDetailFragment();
            } else if (tag.equals("APPLICATION")) {
                fragment = getApplicationFragment();
            } else if (tag.equals("APPLOCK")) {
                fragment = getAppLockFragment();
            }
            transaction.replace(R.id.container_fragment, fragment, tag);
            transaction.addToBackStack(tag);
            // commitAllowingStateLoss lets the transaction run even after the activity state has
            // been saved.
            transaction.commitAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Returns a new fragment when none is tagged APPLOCK. Only when an existing one is reused does
     * it set the home-action flag in AppLockPrefs, after fetching the prefs instance.
     */
    public ResultAppLockFragment getAppLockFragment() {
        ResultAppLockFragment tempFragment = (ResultAppLockFragment) getSupportFragmentManager().findFragmentByTag("APPLOCK");
        if (tempFragment == null) {
            return new ResultAppLockFragment();
        }
        AppLockPrefs.getInstance(this);
        AppLockPrefs.setDoHomeAction(true);
        return tempFragment;
    }

    /**
     * Same reuse rule as getAppLockFragment, under the APPLICATION tag, including the home-action
     * flag when the fragment is reused.
     */
    public ApplicationFragment getApplicationFragment() {
        ApplicationFragment tempFragment = (ApplicationFragment) getSupportFragmentManager().findFragmentByTag("APPLICATION");
        if (tempFragment == null) {
            return new ApplicationFragment();
        }
        AppLockPrefs.getInstance(this);
        AppLockPrefs.setDoHomeAction(true);
        return tempFragment;

    }

    /**
     * Reuses the fragment tagged PROBLEM_DETAIL, or creates one, with no flag changes.
     */
    public AppDetailFragment getProblemDetailFragment() {
        AppDetailFragment tempFragment = (AppDetailFragment) getSupportFragmentManager().findFragmentByTag("PROBLEM_DETAIL");
        if (tempFragment == null) {
            return new AppDetailFragment();
        }
        return tempFragment;
    }

    public Problem getCurrentItem() {
        return currentItem;
    }

    /**
     * Holds the problem selected elsewhere, which getCurrentItem hands back to later callers.
     */
    public void setCurrentItem(Problem currentItem) {
        this.currentItem = currentItem;
    }

    public void setForceShowResult(boolean forceShowResult) {
        this.forceShowResult = forceShowResult;
    }

    /**
     * Runs after a sub-screen returns OK. It shows the result fragment when nothing is left, and
     * otherwise reruns the collector, which refreshes the list because scanCompleted is already
     * true.
     */
    public void refreshResult() {
        if (shouldShowResult()) {
            resultContainer.setVisibility(View.VISIBLE);
            resultFragment.setTitleText(getResources().getString(R.string.full_scan))
                    .setDescriptionText("")
                    .setUpArrowListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PrograssActivity.this.setResult(-1);
                            PrograssActivity.this.finish();
                        }
                    })
                    .playEntryAnimations();
        } else {
            runThreatScan();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the flag before unbinding, so a later onStop does not call unbindService a second
        // time.
        if (isServiceBound && shieldService != null) {
            isServiceBound = false;
            unbindService(serviceConnection);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Boost done: removes the boost rows and stamps lastBoostExtendTime, so boost is not
        // offered again until shortDelayMillis has passed.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                listAdapter.removeBoostItems();
                SettingsPrefs.putLongPref(getApplicationContext(), SettingsPrefs.lastBoostExtendTime, System.currentTimeMillis());
                refreshResult();
            }
        }
        // Junk cleaned: removes the clean rows and stamps lastClearJunkStamp, so junk is not
        // offered for hourMillis.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                listAdapter.removeCleanItems();
                SettingsPrefs.putLongPref(getApplicationContext(), SettingsPrefs.lastClearJunkStamp, System.currentTimeMillis());
                refreshResult();
            }
        }
        // Threat screen done: removes the adapter's clean rows and refreshes, without stamping any
        // time.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                listAdapter.removeCleanItems();
                refreshResult();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the right toolbar button: while scanning, leaving needs confirmation, and
        // afterwards back works as normal.
        if (isScanning) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setTitle(getString(R.string.warning))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            PrograssActivity.this.finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setMessage(R.string.stop_scanning);
            builder.create().show();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Passes the update to the application fragment only when one is attached under its tag;
     * otherwise nothing happens.
     */
    public void updateApplicationProblem(Problem problem, int index) {
        ApplicationFragment fragment = (ApplicationFragment) getSupportFragmentManager().findFragmentByTag("APPLICATION");
        if (fragment != null) {
            fragment.updateProblem(problem, index);
        }
    }

    //scanobserver回调开始
    @Override
    public void onScanStarted() {

    }

    @Override
    public void onAppJunkScanned(String name, int current, int total, long junks) {
        // During the app-junk phase the item index is used directly, so this phase fills the blue
        // bar up to packageSize.
        progressView.setBlueProgress(current);
        updateScannedSize();
        Log.d("PrograssActivity", "current:" + current);
    }

    @Override
    public void onAppJunkScanCompleted(GroupModel appJunkGroup) {
        // Labels the group, marks it expanded, selected and visible, and keeps it for the junk
        // screen's groupBean1 extra.
        appJunkGroup.title = getResources().getString(R.string.app_junk);
        appJunkGroup.isExpand = true;
        appJunkGroup.groupSelected = true;
        appJunkGroup.isVisible = true;
        this.appJunkGroup = appJunkGroup;
        // Adds the inner-cache task's size to junkSize. A nonzero total is what lets the junk row
        // and junk offer appear.
        junkSize = junkSize + cleanMaster.getScannedSize(CleanMaster.TASK_INNER_CACHE);
    }

    @Override
    public void onTempFileScanned(String name, int current, int total, long junks) {
        // Offsets by packageSize plus one, so the temp-file phase continues after the app-junk
        // phase. For example, with packageSize 40 the first temp file puts the bar at 41.
        progressView.setBlueProgress(packageSize + current + 1);
        updateScannedSize();
    }

    @Override
    public void onLargeFileScanned(String name, int current, int sum, long size) {

    }

    @Override
    public void onObsoleteApkScanned(String name, int current, int sum, long size) {

    }

    @Override
    public void onTempFileScanCompleted(GroupModel systemGroup) {
        // Labels and marks the system group the same way, and keeps it for the junk screen's
        // groupBean2 extra.
        systemGroup.title = getResources().getString(R.string.junk_system);
        systemGroup.isExpand = true;
        systemGroup.groupSelected = true;
        systemGroup.isVisible = true;
        this.systemGroup = systemGroup;
        junkSize = junkSize + cleanMaster.getScannedSize(CleanMaster.TASK_TEMP_FILE);
        // Sets the blue bar to its maximum, so it ends full whatever the last reported index was.
        progressView.setBlueProgress((int) totalScanSize);

    }

    @Override
    public void onObsoleteApkScanCompleted(GroupModel obsoleteApkGroup) {

    }

    @Override
    public void onLargeFileScanCompleted(GroupModel largeFileGroup) {

    }

    @Override
    public void onAppMemoryScanned(String name, int current, int sum, long size) {

    }

    @Override
    public void onAppMemoryScanCompleted(GroupModel memoryGroup) {

    }

    @Override
    public void onScannedFinish() {


    }

    //scanobserver回调结束


    //reset回调
    @Override
    public void reset() {
        // Fills the list, shows the issue total in appSize, then slides the app panel up 20 dp
        // while fading it in over 500 ms.
        refreshCleanList();
        selectedTabs.add(0);
        selectedTabs.add(1);
        appSize.setText(String.valueOf(totalIssues));
        ObjectAnimator animator = ObjectAnimator.ofFloat(llApp, "translationY", DensityUtil.dpToPx(PrograssActivity.this, 20), 0);
        animator.setDuration(500).setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0, 1);
        fadeInAnimator.setDuration(500).setRepeatCount(0);
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                llApp.setAlpha(value);
            }
        });
        fadeInAnimator.setInterpolator(new LinearInterpolator());
        fadeInAnimator.start();
    }

    //proressview动画完毕的回调
    @Override
    public void onProgressDone() {
        // Hides the progress widget once its own animation reports that it is done.
        progressView.hide();
    }

    //Scanservice的回调
    @Override
    public void onScanReady() {
        // The service reports it is ready; this builds the scan listener and asks the service to
        // start scanning.
        initScanCallback();
    }

    @Override
    public void onThreatFixed() {
        //瓦片移动的自定义view 开始动画
        stokenView.showRing1();
        imgThreat.setImageResource(R.drawable.ic_clean_check);
    }

    @Override
    public void onPrivacyChecked() {
        stokenView.showRing2();
        imgLook.setImageResource(R.drawable.ic_privacy);

    }

    @Override
    public void onBoostDone() {
        stokenView.showRing3();
        imgBooster.setImageResource(R.drawable.ic_booster_check);
    }

    @Override
    public void onScanStopped() {
        // Ending the scanning phase means back and the toolbar button no longer ask for
        // confirmation. threeImage slides down 150 dp, and the three-color view appears.
        isScanning = false;
        progressView.slideOut();
        stokenView.hideText();
        ObjectAnimator animator = ObjectAnimator.ofFloat(threeImage, "translationY", 0, DensityUtil.dpToPx(PrograssActivity.this, 150));
        animator.setDuration(300).setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        threeColor.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResultsReady() {
        // Moves on to the choice between the result fragment and the list of remaining items.
        startScanAnimation();
    }

    @Override
    public void showProgressView() {
        // Makes the progress widget visible when the callback asks for it.
        progressView.setVisibility(View.VISIBLE);
    }
}
