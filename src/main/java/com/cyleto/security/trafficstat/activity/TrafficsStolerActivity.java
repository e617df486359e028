/*
 * Main data monitor screen: it shows three month tabs (the current month and the two before it)
 * with per-app traffic lists, and a setup panel when no data limit is stored. The setup panel
 * collects the reset day and limit, and saveSettingAndApply stores them. A loader turns
 * TrafficMonitor snapshots into per-app lists, sorts them by foreground traffic and drops zero
 * entries. It then delivers each list with its tab title to the matching TrafficPageFragment on
 * the view's thread and closes the loading dialog. The left toolbar button opens
 * TrafficsSetActivity.
 */
package com.cyleto.security.trafficstat.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.example.trafficlib.usage.TrafficMonitor;
import com.example.trafficlib.usage.UidTraffic;
import com.example.trafficlib.chart.TrafficEntry;
import com.example.trafficlib.stats.TrafficData;
import com.example.trafficlib.stats2.BackgroundTaskRunner;
import com.cyleto.security.R;
import com.cyleto.security.security.base.BaseToolbarActivity;
import com.cyleto.security.security.util.SettingsPrefs;
import com.cyleto.security.trafficstat.adapter2.TraffFragmentAdapter;
import com.cyleto.security.trafficstat.fragment.TrafficPageFragment;
import com.cyleto.security.trafficstat.view.PickerScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrafficsStolerActivity extends BaseToolbarActivity{
    /**
     * Toolbar
     */
    @BindView(R.id.record_tool)
    RelativeLayout toolbar;
    /**
     * Title
     */
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * 左边按钮
     */
    @BindView(R.id.left_btn)
    ImageButton liftButton;
    /**
     * 右边的返回按钮
     */
    @BindView(R.id.right_btn)
    ImageButton rightButton;
    /**
     * Tab栏
     */
    @BindView(R.id.tra_tab)
    TabLayout traTab;
    /**
     * ViewPager
     */
    @BindView(R.id.tra_viewpager)
    ViewPager traViewpager;
    /**
     * 没有设置限额的情况下
     */
    @BindView(R.id.setlimit)
    RelativeLayout nosetRel;
    /**
     * 滚轮选择器
     */
    @BindView(R.id.picker)
    PickerScrollView picker;
    /**
     * 下一步按钮
     */
    @BindView(R.id.traf_next)
    TextView traffNext;
    @BindView(R.id.set_text)
    EditText setText;
    @BindView(R.id.spinner)
    Spinner spinner;

    /**
     * Used inside the loader's runnable to resolve each snapshot's uid into app details through
     * UidTraffic.fromSnapshot.
     */
    private PackageManager packageManager;
    /**
     * Created lazily in loadTrafficStats.
     */
    private BackgroundTaskRunner trafficLoader;
    /**
     * Only created when a limit is already stored. On first setup it stays null, which is why the
     * delivery runnable checks it before dismissing.
     */
    private ProgressDialog loadingDialog;
    /**
     * Tab 标题，即 Viewpager 中每个 Fragment 的标题
     */
    private List<String> tabTitles;
    /**
     * Reset day picked in the setup panel; "1" until the picker reports a selection.
     */
    private String selectedDay = "1";

    @Override
    public int getLayoutId() {
        return R.layout.activity_traffics_stoler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarAndButtons();
        packageManager = getApplicationContext().getPackageManager();
        traTab.setTabMode(TabLayout.MODE_FIXED);
        tabTitles = new ArrayList<>();
        //得到当前的月份
        int month = Calendar.getInstance().get(Calendar.MONTH);
        String[] tabArray = getResources().getStringArray(R.array.months);
        traTab.addTab(traTab.newTab().setText(tabArray[month]));
        tabTitles.add(tabArray[month]);
        if(month==1){
            traTab.addTab(traTab.newTab().setText(tabArray[month-1]));
            tabTitles.add(tabArray[month-1]);
            traTab.addTab(traTab.newTab().setText(tabArray[11]));
            tabTitles.add(tabArray[11]);
        }else if(month==0){
            traTab.addTab(traTab.newTab().setText(tabArray[11]));
            tabTitles.add(tabArray[11]);
            traTab.addTab(traTab.newTab().setText(tabArray[10]));
            tabTitles.add(tabArray[10]);
        }
        else {
            traTab.addTab(traTab.newTab().setText(tabArray[month-1]));
            tabTitles.add(tabArray[month-1]);
            traTab.addTab(traTab.newTab().setText(tabArray[month-2]));
            tabTitles.add(tabArray[month-2]);
        }
        TraffFragmentAdapter traffFragmentAdapter = new TraffFragmentAdapter(getSupportFragmentManager(), tabTitles);
        traViewpager.setAdapter(traffFragmentAdapter);
        traTab.setupWithViewPager(traViewpager);
        traTab.setTabsFromPagerAdapter(traffFragmentAdapter);
        // With three tabs, a limit of 2 keeps every page alive once created, so no fragment is
        // torn down while the user swipes.
        traViewpager.setOffscreenPageLimit(2);
        initPicker();
        // Runs after initPicker so that loadingDialog, when needed, already exists before results
        // are posted.
        loadTrafficStats();
    }

    /**
     * 设置滚轮选择器
     */
    private void initPicker(){
        // A null limit is treated as "not configured": the setup panel is shown and the settings
        // button is hidden until saveSettingAndApply reverses both.
        if (TrafficMonitor.getInstance(getApplicationContext()).getMaxNum() == null) {
            nosetRel.setVisibility(View.VISIBLE);
            liftButton.setVisibility(View.GONE);
        } else {
            loadingDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
            loadingDialog.setMessage(getResources().getString(R.string.loading));
            loadingDialog.show();
        }

        // Same 30-entry day list as the settings popup, with labels "1".."30".
        List<TrafficEntry> pickers= new ArrayList<>();
        for(int i = 0;i < 30;i ++){
            TrafficEntry picker = new TrafficEntry(i+1+"",i+1+"");
            pickers.add(picker);
        }

        picker.setData(pickers);
        //默认选中第一项
        picker.setSelected(0);
        picker.setOnSelectListener(new PickerScrollView.OnSelectListener() {
            @Override
            public void onSelect(TrafficEntry pickers) {
                selectedDay = pickers.getLabel();
            }
        });
        traffNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedDay!=null&&setText.getText().toString()!=null){
                    saveSettingAndApply();
                }
            }
        });
    }

    /**
     * Stores the reset day unconditionally, then the limit. "[0-9]*" also matches an empty string,
     * so emptiness is checked explicitly. An empty or non-digit entry stores "200 MB", and "50"
     * with spinner item "MB" stores "50 MB".
     */
    private void saveSettingAndApply(){
        //清除月流量的日期
        SettingsPrefs.putStringPref(TrafficsStolerActivity.this, "CLEAN_DATA", selectedDay);
        //数据限额
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(setText.getText().toString());
        if(!matcher.matches()||"".equals(setText.getText().toString())){
            TrafficMonitor.getInstance(getApplicationContext()).setMaxNum("200"+" MB");
        }else if("".equals(setText.getText().toString())){
            TrafficMonitor.getInstance(getApplicationContext()).setMaxNum("200"+" MB");
        }else {
            TrafficMonitor.getInstance(getApplicationContext()).setMaxNum(setText.getText().toString()+" "+
                    spinner.getSelectedItem().toString());
        }
        nosetRel.setVisibility(View.GONE);
        liftButton.setVisibility(View.VISIBLE);
    }

    private void initToolbarAndButtons(){
        // background color
        toolbar.setBackgroundColor(getResources().getColor(R.color.traff_bg));
        // title
        toolbarTitle.setText(R.string.data_monitor);
        // right arrow
        rightButton.setImageResource(R.drawable.return_btn_write);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //left btn
        liftButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_turnoff));
        liftButton.setBackground(getResources().getDrawable(R.drawable.btn_traffic_left_press));
        liftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrafficsStolerActivity.this,TrafficsSetActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds one list per TrafficMonitor snapshot, where snapshot i lines up with fragment page i
     * and tab title i.
     */
    private void loadTrafficStats() {
        if(trafficLoader == null) {
            trafficLoader = new BackgroundTaskRunner();
        }
        Runnable action = new Runnable() {
            @Override
            public void run() {
                final List<List<UidTraffic>> results = new ArrayList<>();
                final List<Map<Integer,TrafficData>> trafficSnapshots= TrafficMonitor.getInstance(
                        getApplicationContext()).getSnapshots();
                for(int i = 0; i < trafficSnapshots.size(); i ++) {
                    final List<UidTraffic> list = new ArrayList<UidTraffic>();
                    for(final TrafficData snapshot : trafficSnapshots.get(i).values()) {
                        UidTraffic uidTraffic = UidTraffic.fromSnapshot(packageManager, snapshot);
                        // Snapshots that fromSnapshot could not map to a package name are left out
                        // of the list.
                        if (uidTraffic.packageName == null) {
                            continue;
                        }
                        list.add(uidTraffic);
                    }
                    results.add(list);
                    // Ordering: uid -1 always comes first. Other entries sort by foreground tx+rx
                    // bytes, largest first, and equal totals fall back to ascending uid. For
                    // example, totals 500 and 300 give -1, so the 500 entry goes first. Reaching
                    // the <= test means the totals are equal.
                    Collections.sort(results.get(i), new Comparator<Object>() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            return compareTraffic((UidTraffic) lhs, (UidTraffic) rhs);
                        }

                        public int compareTraffic(UidTraffic lhs, UidTraffic rhs) {
                            if (lhs.uid == -1) {
                                return -1;
                            } else if (rhs.uid == -1) {
                                return 1;
                            } else if (lhs.foregroundTxBytes + lhs.foregroundRxBytes <
                                    rhs.foregroundTxBytes + rhs.foregroundRxBytes) {
                                return 1;
                            } else if (lhs.foregroundTxBytes + lhs.foregroundRxBytes <=
                                    rhs.foregroundTxBytes + rhs.foregroundRxBytes) {
                                return lhs.uid - rhs.uid;
                            } else {
                                return -1;
                            }
                        }
                    });

                    // Drops entries with no foreground traffic after sorting. j is stepped back
                    // after each removal so the element that shifts into slot j is also checked.
                    // For example, two zero entries in a row at 3 and 4 are both removed.
                    for (int j = 0; j < results.get(i).size(); j ++) {
                        if ((results.get(i).get(j).foregroundRxBytes + results.get(i).get(j).foregroundTxBytes) == 0) {
                            results.get(i).remove(j);
                            j --;
                        }
                    }
                }
                // Delivery goes through traViewpager.post, so setData and the dialog dismissal run
                // on the view's thread whichever thread the runner used.
                traViewpager.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < results.size(); i ++) {
                            TrafficPageFragment.getFragment(i).setData(results.get(i), tabTitles.get(i));
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        };
        trafficLoader.post(action, 0L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    private void releaseResources() {
    }
}
