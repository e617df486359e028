/*
 * Settings screen for the data monitor: it shows the saved monthly reset day and data limit, and
 * lets the user change them through two popups and a notification switch. The reset day is read
 * from and written to SettingsPrefs under "CLEAN_DATA". The limit is a "<number> <unit>" string
 * kept by TrafficMonitor. The switch state maps to TrafficPrefs notification suppression. Each
 * popup dims the activity window when shown, and its dismiss listener restores full opacity, so
 * confirming and touching outside both end in the same state.
 */
package com.cyleto.security.trafficstat.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.example.trafficlib.usage.TrafficMonitor;
import com.example.trafficlib.usage.TrafficPrefs;
import com.example.trafficlib.chart.TrafficEntry;
import com.kyleduo.switchbutton.SwitchButton;
import com.cyleto.security.R;
import com.cyleto.security.security.base.BaseToolbarActivity;
import com.cyleto.security.security.util.SettingsPrefs;
import com.cyleto.security.trafficstat.view.PickerScrollView;
import com.daldarel.adhub.AdManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrafficsSetActivity extends BaseToolbarActivity{
    /**
     * 数据限额
     */
    @BindView(R.id.traff_setmb)
    LinearLayout taffSetmb;
    /**
     * 选择月份模块
     */
    @BindView(R.id.traff_chose)
    LinearLayout taffChose;
    /**
     * 当月限额的数值 如 100MB
     */
    @BindView(R.id.traff_setnum)
    TextView setNum;
    /**
     * 月使用量清除数值
     */
    @BindView(R.id.traf_month_des)
    TextView monthDes;
    /**
     * 控制通知开关
     */
    @BindView(R.id.traff_set_switch)
    SwitchButton setSwitch;
    /**
     * 开关的描述文字
     */
    @BindView(R.id.traff_switch_des)
    TextView switchDes;
    /**
     * 当前APP的标题
     */
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.right_btn)
    ImageButton rightButton;
    @BindView(R.id.left_btn)
    ImageButton liftButton;
    @BindView(R.id.linear_ad)
    LinearLayout linearAd;

    /**
     * Day of the month as a string in "1".."30". It starts as "1", is replaced by the stored
     * "CLEAN_DATA" value in initViews, and changes again only when the picker reports a selection.
     */
    private String selectedDay = "1";
    @Override
    public int getLayoutId() {
        return R.layout.activity_traffics_set;
    }

    private void initToolbar() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.traff_bg));
        toolbarTitle.setText(R.string.data_monitor);
        rightButton.setImageResource(R.drawable.return_btn_write);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        initViews();
        loadAd();
    }

    private void initViews(){
        // A null preference keeps the "1" default, so the description always shows a day.
        if (SettingsPrefs.getStringPref(this, "CLEAN_DATA") != null) {
            selectedDay = SettingsPrefs.getStringPref(this, "CLEAN_DATA");
        }
        monthDes.setText(getResources().getString(R.string.monthly_cycle) + " " + selectedDay + " " + getResources().getString(R.string.of_every_month));
        // Shows the limit string exactly as TrafficMonitor stores it, for example "200 MB".
        setNum.setText(TrafficMonitor.getInstance(getApplicationContext()).getMaxNum());
        taffChose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDaySelector();
            }
        });

        taffSetmb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataInputPopup();
            }
        });

        // Checked means notifications are suppressed. The initial state is set before the listener
        // is attached, so loading the screen does not itself call suppressNotification or
        // allowNotification.
        if (TrafficPrefs.isNotificationSuppressed(getApplicationContext())) {
            setSwitch.setChecked(true);
        } else {
            setSwitch.setChecked(false);
        }
        setSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    TrafficPrefs.suppressNotification(getApplicationContext());
                } else {
                    TrafficPrefs.allowNotification(getApplicationContext());
                }
            }
        });
    }

    private void showDaySelector(){
        setWindowAlpha( 0.6f);
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.layout_chose_data, null ,false);
        // The last argument makes the popup focusable, which the limit popup's EditText needs for
        // typing and which lets outside touches close the popup.
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // 显示位置
        popupWindow.showAtLocation(toolbarTitle, Gravity.CENTER, 0, 0);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // 滚轮选择器
        PickerScrollView pickerScrollView = contentView.findViewById(R.id.picker);
        List<TrafficEntry> pickers= new ArrayList<>();
        // Builds 30 entries whose label and value are both the day number, "1" through "30". The
        // chosen label becomes selectedDay.
        for(int i = 0;i < 30;i ++)
        {
            TrafficEntry picker = new TrafficEntry(i+1+"",i+1+"");
            pickers.add(picker);
        }
        pickerScrollView.setData(pickers);
        pickerScrollView.setSelected(0);
        pickerScrollView.setOnSelectListener(new PickerScrollView.OnSelectListener() {
            @Override
            public void onSelect(TrafficEntry pickers) {
                selectedDay = pickers.getLabel();
            }
        });
        contentView.findViewById(R.id.pop_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Saves whatever selectedDay holds at confirm time; if the picker never reported a
                // selection, that is still the previously loaded value.
                if (selectedDay != null) {
                    SettingsPrefs.putStringPref(TrafficsSetActivity.this, "CLEAN_DATA", selectedDay);
                }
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
     * Limit popup: the user types a number and picks a unit from the spinner, and confirming
     * stores "<digits> <unit>" both in TrafficMonitor and on screen.
     */
    private void showDataInputPopup(){
        setWindowAlpha(0.6f);
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.layout_setnum, null ,false);
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // 显示位置
        popupWindow.showAtLocation(toolbarTitle, Gravity.CENTER, 0, 0);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        final EditText editText =  contentView.findViewById(R.id.set_text);
        final Spinner spinner = contentView.findViewById(R.id.spinner);
        contentView.findViewById(R.id.pop_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 只能输入数字
                Pattern pattern = Pattern.compile("[0-9]+");
                Matcher matcher = pattern.matcher(editText.getText().toString());
                // The pattern "[0-9]+" needs at least one digit, so an empty entry takes the
                // 200 MB fallback.
                if(matcher.matches()){
                    // For example, "15" with the spinner item "GB" stores and shows "15 GB". An
                    // entry such as "1.5" or "15 " fails the digits-only match and falls back to
                    // "200 MB".
                    TrafficMonitor.getInstance(getApplicationContext()).setMaxNum(editText.getText().toString()+" "+
                            spinner.getSelectedItem().toString());
                    setNum.setText(editText.getText().toString()+" "+
                            spinner.getSelectedItem().toString());
                }else {
                    TrafficMonitor.getInstance(getApplicationContext()).setMaxNum("200"+" MB");
                    setNum.setText("200 MB");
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
     * 设置添加屏幕的背景透明度
     * @param alpha 0-1.0
     */
    private void setWindowAlpha(float alpha) {
        // The alpha applies to the whole activity window behind the popup. Here 0.6 dims it and 1f
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    public void loadAd(){
        // Fills linearAd with the native ad layout through the AdManager singleton.
        AdManager.getInstance().loadAd(this,R.layout.ad_middle_native,linearAd,null,null);
    }
}
