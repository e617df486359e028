package android.com.chargeprotect.activity;

import android.com.chargeprotect.R;
import android.com.chargeprotect.util.SharedPrefsUtils;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * The charge report: the last charge's start and end level, how long it took and how much it
 * added, as PowerReceiver recorded them.
 */
public class ChargeProtectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_protect);
        findViewById(R.id.tv_charge_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        float start = SharedPrefsUtils.getFloatPreference(this, SharedPrefsUtils.CHARGE_START, -1f);
        float end = SharedPrefsUtils.getFloatPreference(this, SharedPrefsUtils.CHARGE_END, -1f);
        long startTime = SharedPrefsUtils.getLongPreference(this, SharedPrefsUtils.CHARGE_START_TIME, -1L);
        long endTime = SharedPrefsUtils.getLongPreference(this, SharedPrefsUtils.CHARGE_END_TIME, -1L);
        long fullTime = SharedPrefsUtils.getLongPreference(this, SharedPrefsUtils.CHARGE_FULL_TIME, -1L);

        ((TextView) findViewById(R.id.tv_charge_start)).setText(formatLevel(start));
        ((TextView) findViewById(R.id.tv_charge_end)).setText(formatLevel(end));
        ((TextView) findViewById(R.id.tv_charge_added)).setText(start < 0 || end < 0 ? getString(R.string.charge_report_unknown)
                : getString(R.string.charge_report_added, Math.round(end * 100) - Math.round(start * 100)));
        ((TextView) findViewById(R.id.tv_charge_duration)).setText(startTime < 0 || endTime < 0 ? getString(R.string.charge_report_unknown)
                : formatDuration(endTime - startTime));
        ((TextView) findViewById(R.id.tv_charge_full_time)).setText(fullTime < 0 ? getString(R.string.charge_report_unknown)
                : formatDuration(fullTime));
    }

    /** Levels are stored as fractions of the battery scale (0.45 for 45%); -1 means not recorded. */
    private String formatLevel(float level) {
        return level < 0 ? getString(R.string.charge_report_unknown) : Math.round(level * 100) + "%";
    }

    private String formatDuration(long millis) {
        long minutes = millis / 60000;
        return getString(R.string.charge_report_duration, minutes / 60, minutes % 60);
    }
}
