package com.cyleto.security.security.activities;

import android.com.chargeprotect.ChargeOff;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.battery.activity.PowerIgnoredActivity;
import com.cyleto.security.security.base.BaseToolbarActivity;
import com.cyleto.security.security.util.SettingsPrefs;
import com.daldarel.adhub.AdManager;
import com.example.trafficlib.usage.TrafficPrefs;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Settings: each switch shows and changes one stored protection flag (real-time protection,
 * smart charge, charge report, data thieves); the list rows open the trusted, keep and
 * power-ignore lists.
 */
public class SettingActivity extends BaseToolbarActivity implements View.OnClickListener {

    ImageButton rightButton;
    TextView toolbarTitle;
    ImageButton liftButton;
    RelativeLayout toolbar;
    SwitchButton setSwitch;
    RelativeLayout secList;
    RelativeLayout boostList;
    SwitchButton smartOff;
    ViewGroup adContainer;
    RelativeLayout powerList;
    SwitchButton trafficsOff;
    TextView smartText;
    TextView protectText;
    SwitchButton protectOff;
    TextView thieveText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarTitle.setText(getResources().getString(R.string.setting));
        rightButton.setImageResource(R.drawable.return_btn_write);
        rightButton.setOnClickListener(this);
        secList.setOnClickListener(this);
        boostList.setOnClickListener(this);
        powerList.setOnClickListener(this);
        initSwitches();
        AdManager.getInstance().showNativeAd(this, R.layout.ad_small_native, adContainer, null, null);
    }

    /** Each switch starts at the stored state; the listeners are set after, so only a tap writes. */
    private void initSwitches() {
        // KEY_MESSAGE is the real-time protection flag the full scan and HistoryCleanActivity read.
        setSwitch.setChecked(SettingsPrefs.getBooleanPref(this, "KEY_MESSAGE", true));
        smartOff.setChecked(ChargeOff.isOpenSmartCharge(this));
        protectOff.setChecked(ChargeOff.isOpenChargeReport(this));
        trafficsOff.setChecked(TrafficPrefs.isTrafficOn(getApplicationContext()));

        setSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPrefs.putBooleanPref(SettingActivity.this, "KEY_MESSAGE", isChecked);
            }
        });
        smartOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ChargeOff.openSmartCharge(SettingActivity.this);
                } else {
                    ChargeOff.closeSmartCharge(SettingActivity.this);
                }
            }
        });
        protectOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ChargeOff.openChargeReport(SettingActivity.this);
                } else {
                    ChargeOff.closeChargeReport(SettingActivity.this);
                }
            }
        });
        trafficsOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    TrafficPrefs.enableTraffic(getApplicationContext());
                } else {
                    TrafficPrefs.disableTraffic(getApplicationContext());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_button:
                finish();
                break;
            case R.id.sec_list:
                startActivity(new Intent(this, IgnoredListActivity.class));
                break;
            case R.id.boost_list:
                startActivity(new Intent(this, SmartOptimizeLockListActivity.class));
                break;
            case R.id.power_list:
                startActivity(new Intent(this, PowerIgnoredActivity.class));
                break;
            default:
                break;
        }
    }
}
