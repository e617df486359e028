/*
 * Shows live network speed. After a two-second wave intro, a SpeedMonitor feeds tx and rx speed
 * into a chart and two labels, and per-uid speeds into a clickable app list. onResume schedules
 * message 1, and its callback hides the wave and calls startMonitoring, which starts the app
 * polling and then the bandwidth sampling. onPause cancels a pending start and stops the monitor,
 * and the check box stops and restarts the monitor by hand. Tapping a row opens the detail
 * activity for that uid.
 */
package com.cyleto.security.trafficstat.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.trafficlib.chart.TrafficChartView;
import com.example.trafficlib.speed.AppSpeedInfo;
import com.example.trafficlib.speed.SpeedMonitor;
import com.example.trafficlib.stats2.DisplayUtils;
import com.example.trafficlib.stats2.TrafficFormatter;
import com.cyleto.security.R;
import com.cyleto.security.security.base.BaseToolbarActivity;
import com.cyleto.security.security.widget.WaterWaveView;
import com.cyleto.security.trafficstat.adapter.TrafficListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TrafficstatActivity extends BaseToolbarActivity  implements TrafficListAdapter.OnItemClickListener {

    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.right_button)
    ImageButton rightButton;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.line_view)
    TrafficChartView lineView;
    @BindView(R.id.up)
    TextView up;
    @BindView(R.id.down)
    TextView down;
    @BindView(R.id.btn_stop)
    CheckBox btnStop;
    @BindView(R.id.waterView)
    WaterWaveView waterView;
    @BindView(R.id.linear_view)
    LinearLayout linearView;
    @BindView(R.id.textUp)
    TextView textUp;
    @BindView(R.id.textDown)
    TextView textDown;
    @BindView(R.id.thieve_up)
    Button thieveUp;
    @BindView(R.id.thieve_down)
    Button thieveDown;
    @BindView(R.id.recycler)
    RecyclerView traffRecycler;
    @BindView(R.id.linear_text)
    LinearLayout linearText;
    @BindView(R.id.lift_button)
    ImageButton liftButton;

    /**
     * Null until the first startMonitoring. That is why onPause and the check box listener test it
     * before calling stop.
     */
    private SpeedMonitor trafficMonitor;
    private PackageManager packageManager;
    /**
     * Chooses which direction feeds the chart: true plots txSpeed and false plots rxSpeed. The two
     * button listeners write it and the posted chart update reads it, all on the UI thread.
     */
    private boolean thieveUpSelected=true;

    private List<AppSpeedInfo> trafficItems = new ArrayList<AppSpeedInfo>();

    // Hides the wave view after the delay and starts the traffic monitoring
    private Handler refreshHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The message carries no data, so any message that reaches this callback starts
            // monitoring. Returning false also lets the Handler run its own handleMessage.
            waterView.stopWave();
            waterView.setVisibility(View.GONE);
            startMonitoring();
            return false;
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.activity_trafficstat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initToolbar, startAnimations and bindListeners use view fields, so the views must be
        // bound by the time super.onCreate returns. packageManager is set here, well before the
        // delayed start reads it.
        super.onCreate(savedInstanceState);
        initToolbar();
        startAnimations();
        packageManager = getApplicationContext().getPackageManager();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume schedules a fresh start two seconds later. onPause removes message 1, so
        // leaving within that window keeps monitoring from starting.
        refreshHandler.sendEmptyMessageDelayed(1, 2000);
    }

    private void bindListeners() {
        // This listener is never removed, so every layout pass sets the wave back to 0.5.
        waterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                 waterView.setPercentage(0.5f);
            }
        });
        thieveUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the chosen and unchosen backgrounds and text colours between the two
                // buttons. From the next sample on, the chart plots txSpeed.
                thieveUpSelected=true;
                thieveDown.setBackground(getResources().getDrawable(R.drawable.btn_thieves_dischose));
                thieveUp.setBackground(getResources().getDrawable(R.drawable.btn_thieves_chose));
                thieveDown.setTextColor(getResources().getColor(R.color.btn_99fff));
                thieveUp.setTextColor(getResources().getColor(R.color.main_text_color));
            }
        });
        thieveDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Mirrors the upload listener, so from the next sample on, the chart plots rxSpeed.
               thieveUpSelected=false;
                thieveUp.setBackground(getResources().getDrawable(R.drawable.btn_thieves_dischose));
                thieveDown.setBackground(getResources().getDrawable(R.drawable.btn_thieves_chose));
                thieveUp.setTextColor(getResources().getColor(R.color.btn_99fff));
                thieveDown.setTextColor(getResources().getColor(R.color.main_text_color));
            }
        });
      btnStop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
               // Checked means paused: the monitor stops and the button offers Start. Unchecking
               // calls startMonitoring, which builds a new adapter and calls both start methods
               // again rather than resuming the old ones.
               if(b){
                   if (trafficMonitor != null) {
                       trafficMonitor.stop();
                   }
                   btnStop.setText("Start");
                   btnStop.setTextColor(getResources().getColor(R.color.main_text_color));
                   btnStop.setBackground(getResources().getDrawable(R.drawable.btn_traffic_normal));
               }else{
                   startMonitoring();
                   btnStop.setText("Stop");
                   btnStop.setTextColor(getResources().getColor(R.color.white));
                   btnStop.setBackground(getResources().getDrawable(R.drawable.btn_traffic_press));
               }
           }
       });
    }

    private void initToolbar() {
        // rightButton shows the return icon and finishes the activity.
        toolbarTitle.setText(R.string.real_time_traffic);
        rightButton.setImageResource(R.drawable.return_btn_write);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void startBandwidthUpdates() {
        trafficMonitor.startSampling(1000, new SpeedMonitor.SpeedCallback() {
            @Override
            public void onSpeed(final double txSpeed, final double rxSpeed) {
                // post runs the view work on the UI thread, the only thread where the chart and
                // labels may be changed.
                lineView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with thieveUpSelected true and a sample of tx 2048.0 and rx 0,
                        // the chart gets 2048.0f, textUp is rewritten and textDown keeps its text.
                        if(thieveUpSelected){
                            lineView.addSample((float) txSpeed, TrafficFormatter.formatSpeed(txSpeed));
                        }else{
                            lineView.addSample((float) rxSpeed, TrafficFormatter.formatSpeed(rxSpeed));
                        }
                        // Each label is rewritten only when its own direction reads nonzero.
                        // When that reading is 0, the label keeps its last text.
                        if(rxSpeed!=0){
                            textDown.setText(TrafficFormatter.formatSpeed(rxSpeed));
                        }

                        if(txSpeed!=0){
                            textUp.setText(TrafficFormatter.formatSpeed(txSpeed));
                        }

                    }
                });
            }
        });
    }

    private void loadAppList() {
        final LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        traffRecycler.setLayoutManager(manager);
        // The adapter starts with null items until the first non-empty poll calls setDataList.
        final TrafficListAdapter adapter = new TrafficListAdapter(this, null, packageManager);
        traffRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        trafficMonitor.startAppPolling(1000, new SpeedMonitor.SpeedListener() {
            @Override
            public void onSpeeds(SparseArray<SpeedMonitor.UidSpeed> speeds) {
                // A null or empty snapshot returns before the clear, so the list keeps showing the
                // previous data.
                if (speeds == null || speeds.size() <= 0) return;
                trafficItems.clear();
                for(int i=0; i< speeds.size(); i++) {
                    SpeedMonitor.UidSpeed uidSpeed = speeds.valueAt(i);
                    // A uid is dropped only when both directions are at or below zero. A uid at rx
                    // 0 and tx 5 is kept, while one at 0 and 0 is skipped.
                    if(uidSpeed.getRxSpeed() <= 0 && uidSpeed.getTxSpeed() <= 0 )continue;
                    AppSpeedInfo info = AppSpeedInfo.fromSample(packageManager, uidSpeed);
                    trafficItems.add(info);
                }

                // If every uid was idle, the adapter is handed an empty list.
                traffRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setDataList(trafficItems);
                    }
                });
            }
        });
    }


    private void startMonitoring() {
        // Must run before loadAppList and startBandwidthUpdates, because both call methods on
        // trafficMonitor.
        trafficMonitor = SpeedMonitor.getInstance(this);
        loadAppList();
        startBandwidthUpdates();
    }

    private void openDetail(AppSpeedInfo info) {
        if (info != null) {
            Intent intent = new Intent(this,TrafficsDetailActivity.class);
            // The process name travels under the key "packagename". A null info does nothing.
            intent.putExtra("uid",info.uid);
            intent.putExtra("packagename",info.processName);
            startActivity(intent);
        }
    }

    private void startAnimations(){
        //组合动画  alpha和translate
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(textDown, "translationY", 0f, -DisplayUtils.dpToPx(this, 10));
        translateAnimator.setDuration(2000).setRepeatCount(0);
        translateAnimator.setInterpolator(new LinearInterpolator());
        translateAnimator.start();
        ObjectAnimator translateAnimatorviewPointUpText = ObjectAnimator.ofFloat(textUp, "translationY", 0f, -DisplayUtils.dpToPx(this, 10));
        translateAnimatorviewPointUpText.setDuration(2000).setRepeatCount(0);
        translateAnimatorviewPointUpText.setInterpolator(new LinearInterpolator());
        translateAnimatorviewPointUpText.start();
        translateAnimatorviewPointUpText.setDuration(2000).setRepeatCount(0);
        translateAnimatorviewPointUpText.setInterpolator(new LinearInterpolator());
        translateAnimatorviewPointUpText.start();
        ObjectAnimator translateAnimatorUp = ObjectAnimator.ofFloat(up, "translationY", 0f, -DisplayUtils.dpToPx(this, 10));
        translateAnimatorUp.setDuration(2000).setRepeatCount(0);
        translateAnimatorUp.setInterpolator(new LinearInterpolator());
        translateAnimatorUp.start();
        translateAnimatorUp.setDuration(2000).setRepeatCount(0);
        translateAnimatorUp.setInterpolator(new LinearInterpolator());
        translateAnimatorUp.start();
        ObjectAnimator translateAnimatorDown = ObjectAnimator.ofFloat(down, "translationY", 0f, -DisplayUtils.dpToPx(this, 10));
        translateAnimatorDown.setDuration(2000).setRepeatCount(0);
        translateAnimatorDown.setInterpolator(new LinearInterpolator());
        translateAnimatorDown.start();
        // Runs alongside the slides over the same 2000 ms and fades the four labels from 0 to 1
        // alpha, so at 1000 ms each alpha is 0.5.
        ValueAnimator alphaAnimator=ValueAnimator.ofFloat(0f,1f);
        alphaAnimator.setDuration(2000).setRepeatCount(0);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                textDown.setAlpha(value);
                textUp.setAlpha(value);
                up.setAlpha(value);
                down.setAlpha(value);

            }
        });
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.start();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Removes only message 1, the delayed start. stop then halts a monitor that is already
        // running.
        refreshHandler.removeMessages(1);
        if (trafficMonitor != null) {
            trafficMonitor.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AppSpeedInfo info) {
        openDetail(info);
    }
}
