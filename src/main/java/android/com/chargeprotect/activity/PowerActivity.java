package android.com.chargeprotect.activity;

import android.com.chargeprotect.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Smart charge: opened by PowerReceiver when power is connected, shows the charging state and
 * the battery level while it is open.
 */
public class PowerActivity extends AppCompatActivity {

    private TextView levelView;
    private TextView stateView;

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showBattery(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power);
        levelView = findViewById(R.id.tv_power_level);
        stateView = findViewById(R.id.tv_power_state);
        findViewById(R.id.tv_power_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent battery = registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            showBattery(battery);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(batteryReceiver);
    }

    private void showBattery(Intent battery) {
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        levelView.setText(Math.round(level * 100f / scale) + "%");
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        if (status == BatteryManager.BATTERY_STATUS_FULL) {
            stateView.setText(R.string.smart_charge_full);
        } else if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            stateView.setText(R.string.smart_charge_charging);
        } else {
            stateView.setText(R.string.smart_charge_not_charging);
        }
    }
}
