/*
 * Runs a device virus scan and drives the animated screen that reports it. onCreate binds views,
 * starts the scanner on a worker thread and registers a listener whose progress, find and finish
 * callbacks reach the views through uiHandler on the thread that built the activity. scanView's
 * finish listener fades the scan views out, shows the toolbar and starts the ball intro.
 * ballView's callbacks then branch on awaitingResults, either showing the success ResultFragment
 * or listing scanResults for deletion. Deleting resets awaitingResults, slides the visible rows
 * out and ends with ballView.revealScreen and a colour change on the delete button.
 */
package com.cyleto.security.vrius;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.cyleto.security.R;
import com.cyleto.security.security.fragment.ResultFragment;
import com.cyleto.security.security.util.DensityUtil;
import com.cyleto.security.vrius.adapter.VirusAdapter;
import com.cyleto.security.vrius.view.MaxBallView;
import com.cyleto.security.vrius.view.ScanVirusView;

import java.util.ArrayList;
import java.util.List;

import daldarel.com.scanviruslib.VirusScanner;
import daldarel.com.scanviruslib.model.VirusInfo;

public class VirusScanActivity extends AppCompatActivity{


    /**
     * The BindView fields stay non-private because VirusScanActivityUnbinder, in the same package,
     * assigns them directly.
     */
    @BindView(R.id.ball_view)
    MaxBallView ballView;
    @BindView(R.id.search_an)
    LottieAnimationView searchAn;
    @BindView(R.id.scan_view)
    ScanVirusView scanView;
    @BindView(R.id.center_view)
    View centerView;
    @BindView(R.id.delete)
    TextView delete;
    @BindView(R.id.clean_list)
    ListView cleanList;
    @BindView(R.id.text_linear)
    LinearLayout textLinear;

    @BindView(R.id.right_button)
    ImageButton rightButton;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.files_path)
    TextView filesPath;


    @BindView(R.id.lift_button)
    ImageButton liftButton;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.result_container)
    FrameLayout resultContainer;


    private ResultFragment resultFragment;
    private VirusScanner scanner;
    /**
     * Built during field initialization, so it uses the looper of the thread constructing the
     * activity; what 0 carries a progress update with the path in obj and the count in arg1, and
     * any other what marks the end of the scan.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) { //更新精度播放
                int num = msg.arg1;
                String path = (String) msg.obj;
                filesPath.setText(path);
                // Float division gives a percentage of totalFiles, which the int cast truncates:
                // 25 of 200 files gives 12.5, shown as 12. A zero totalFiles raises no exception,
                // since 0/0 in float is NaN, which casts to 0.
                float nums = (float) num / (float) totalFiles * 100f;
                scanView.setText((int) nums);
            } else {
                scanView.stopLooping();
                scanView.setText(100);
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Read once from the scanner in initScanner, before the scan thread starts; the progress
     * percentage divides by it.
     */
    private int totalFiles = 0;
    /**
     * Written only on uiHandler's thread, by the onVirusFound runnable; the adapter and
     * deleteViruses both receive this same list.
     */
    private List<VirusInfo> scanResults = new ArrayList<>();

    // true while no virus has been found yet
    private boolean awaitingResults = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, because the views are looked up in the
        // inflated layout, and must come before any use of the bound fields below.
        setContentView(R.layout.activity_virus_scan);
        ButterKnife.bind(this);
        rightButton.setVisibility(View.GONE);
        toolbarTitle.setVisibility(View.GONE);
        setupToolbar();
        // initScanner sets scanner before registerScanCallback and setupDeleteButton dereference
        // it.
        initScanner();
        registerScanCallback();
        setupListeners();
        // The fragment is attached now, but its container only becomes visible in
        // showResultFragment.
        resultFragment = ResultFragment.newInstance(1);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.result_container, resultFragment)
                .commit();
        setupDeleteButton();
    }

    private void initScanner() {
        scanner = VirusScanner.getInstance(getApplicationContext());
        totalFiles = scanner.getTotalCount();
        // startScan runs on its own thread so it does not block onCreate; the listener callbacks
        // therefore arrive off the main thread and are handed to uiHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                scanner.startScan();
            }
        }).start();
    }

    private void registerScanCallback() {
        scanner.setScanListener(new VirusScanner.ScanListener() {
            @Override
            public void onProgress(String  filePath, int progress) {
                Message msg = new Message();
                msg.obj = filePath;
                msg.arg1 = progress;
                msg.what = 0;
                // Progress is shown one second after it is reported; onScanFinished uses the same
                // delay, so its message queues behind the progress messages sent before it.
                uiHandler.sendMessageDelayed(msg, 1000);
            }

            @Override
            public void onVirusFound(String applicationName, String virusName, int index) {
                final VirusInfo info = new VirusInfo(applicationName, virusName);
                // Only the first find changes the views, since startScanAnimation clears
                // awaitingResults. Runs on the handler's thread, like the other messages.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        scanResults.add(info);
                        startScanAnimation();
                    }
                });
            }

            @Override
            public void onScanFinished() {
                Message msg = new Message();
                msg.what = 1;
                uiHandler.sendMessageDelayed(msg, 1000);
            }
        });
    }

    private void setupListeners() {
        // Both callbacks branch on awaitingResults: true means no virus has been found yet or the
        // list was just cleaned, and false means scanResults holds finds to show.
        ballView.setAnimalListenter(new MaxBallView.AnimationListener() {
            @Override
            public void onFinished() {
                if (awaitingResults) {
                    showResultFragment();
                } else {
                        // A new adapter is built over scanResults each time this branch runs.
                        VirusAdapter virusAdapter = new VirusAdapter(getApplicationContext());
                        virusAdapter.setData(scanResults);
                        cleanList.setAdapter(virusAdapter);
                }
            }

            @Override
            public void onExpanded() {
                if (awaitingResults) {
                    // Sleeps 500 ms on whatever thread calls onExpanded before the next ball
                    // animation; an interruption is only logged and the animation still plays.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ballView.playExpand();
                } else {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // With finds, the ball shifts up while textLinear slides 50 dp up alongside
                    // it.
                    ballView.playShiftUp();
                    slideTextUp();
                }
            }
        });


        // The scanView's finish callback starts the hand-over from the scanning views to the
        // result views.
        scanView.setFinishListenter(new ScanVirusView.FinishListener() {
            @Override
            public void onFinish() {
                fadeOutScanView();
            }
        });
    }

    private void setupDeleteButton() {
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deleteViruses receives the whole scanResults list; the list itself is not
                // cleared here.
                scanner.deleteViruses(scanResults);
                resetAndAnimateClean();
            }
        });
    }

    /**
     * Fades scanView, filesPath and searchAn together from alpha 1 to 0 over 400 ms; they are only
     * set to GONE at the end, in showResultToolbar, so they keep their layout while fading.
     */
    public void fadeOutScanView() {
        ValueAnimator va = ValueAnimator.ofFloat(1f, 0f);
        va.setDuration(400)
                .setRepeatCount(0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float num = (Float) valueAnimator.getAnimatedValue();
                scanView.setAlpha(num);
                filesPath.setAlpha(num);
                searchAn.setAlpha(num);
            }
        });
        va.setInterpolator(new LinearInterpolator());
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showResultToolbar();
            }
        });
        va.start();
    }

    private void slideTextUp() {
        // dpToPx converts 50 dp to pixels for the current density, and the negative value moves
        // the row upward.
        ObjectAnimator va = ObjectAnimator.ofFloat(textLinear, "translationY", 0f, - DensityUtil.dpToPx(this, 50f));
        va.setDuration(500)
                .setRepeatCount(0);
        va.setInterpolator(new LinearInterpolator());
        va.start();
    }

    private void showResultToolbar() {
        scanView.setVisibility(View.GONE);
        filesPath.setVisibility(View.GONE);
        searchAn.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        // playIntro starts the ball sequence whose onExpanded and onFinished callbacks are handled
        // in setupListeners.
        ballView.playIntro();
    }

    private void setupToolbar() {
        rightButton.setImageResource(R.drawable.return_btn_write);
        toolbarTitle.setText(getResources().getString(R.string.virus_scan));
        // The toolbar button closes the activity without setting a result.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void showResultFragment() {
        resultContainer.setVisibility(View.VISIBLE);
        resultFragment.setTitleText(getResources().getString(R.string.virus_scan))
                .setDescriptionText(getResources().getString(R.string.Perfect))
                .setUpArrowListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // RESULT_OK is set only on this path, when the clean result is shown and
                        // its arrow is tapped.
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .playEntryAnimations();
    }

    private void startScanAnimation() {
        // scanResults.size() > 0 always holds after the add in onVirusFound, so awaitingResults is
        // the check that limits this to the first find.
        if (scanResults.size() > 0 && awaitingResults) {
            scanView.animateColor();
            ballView.setDanger();
            awaitingResults = false;
        }
    }

    private void resetAndAnimateClean() {
        // Setting the flag back makes the ball callbacks take the no-virus branches again after
        // cleaning.
        awaitingResults = true;
        animateListItemsOut();

    }

    private void animateListItemsOut() {
        // Both positions are inclusive, so count + 1 rows are visible: with rows 0 to 3 visible,
        // count is 3 and four animations start at 0, 200, 400 and 600 ms.
        int count = cleanList.getLastVisiblePosition() - cleanList.getFirstVisiblePosition();
        int delay = 0;
        for (int i = 0; i <= count; i++) {
            Animation va = AnimationUtils.loadAnimation(this, R.anim.slide_out);
            va.setInterpolator(new LinearInterpolator());
            va.setStartOffset(delay);
            va.setDuration(200);
            // setFillAfter keeps each row at its slid-out position after its animation ends
            // instead of snapping back.
            va.setFillAfter(true);

            // Only the last row's animation gets a listener, and with the staggered offsets it is
            // the last one to end.
            if (i == count) {
                va.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ballView.revealScreen();
                        animateDeleteButtonColor();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            // getChildAt indexes the visible children from 0, matching i, not adapter positions.
            View v = cleanList.getChildAt(i);
            v.findViewById(R.id.divider).setBackgroundColor(Color.WHITE);
            v.findViewById(R.id.divider).setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            v.startAnimation(va);
            // Each row starts 200 ms after the previous one, the same as its duration, so the
            // slides run one after another.
            delay += 200;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the scanner obtained in initScanner when the activity is destroyed.
        scanner.release();
    }

    public void animateDeleteButtonColor() {
        // ArgbEvaluator blends each colour channel, moving the delete button background from
        // clean_text_red to blue_0084ff over 500 ms.
        ValueAnimator va = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.clean_text_red), getResources().getColor(R.color.blue_0084ff));
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer color = (Integer) animation.getAnimatedValue();
                delete.setBackgroundColor(color);
            }
        });
        va.setDuration(500);
        va.start();
    }


}
