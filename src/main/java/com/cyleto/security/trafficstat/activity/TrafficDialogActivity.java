/*
 * A screen with four controls for the traffic notification. "Not remind" stores a flag and the
 * current time in SettingsPrefs, then closes. "Tomorrow" suppresses the notification through
 * TrafficPrefs and opens the system data-roaming settings. The set icon opens TrafficsSetActivity,
 * and the close icon finishes this activity. All listeners are attached after ButterKnife.bind,
 * and then a native ad is loaded.
 */
package com.cyleto.security.trafficstat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.trafficlib.usage.TrafficPrefs;
import com.cyleto.security.R;
import com.cyleto.security.security.util.SettingsPrefs;
import com.daldarel.adhub.AdManager;

public class TrafficDialogActivity extends AppCompatActivity {

    @BindView(R.id.toSet)
    ImageView toSet;
    @BindView(R.id.notRemind)
    Button notRemind;
    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.tomorrow)
    Button tomorrow;
    @BindView(R.id.linear_ad)
    LinearLayout linearAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_dialog);
        // Binding must happen after setContentView so that the annotated fields find their views
        // in this layout.
        ButterKnife.bind(this);

        //Click not remind
        notRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores true under "NOTIFICATION_TRAFFIC" and the current epoch milliseconds
                // under "NOTIFICATION_ONEDAY", then closes the activity.
                SettingsPrefs.putBooleanPref(TrafficDialogActivity.this, "NOTIFICATION_TRAFFIC", true);
                SettingsPrefs.putLongPref(TrafficDialogActivity.this, "NOTIFICATION_ONEDAY", System.currentTimeMillis());
                finish();
            }
        });

        //Click tomorrow remind
        tomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Suppresses the notification before leaving for settings. Unlike "not remind" and
                // close, this handler does not finish the activity.
                TrafficPrefs.suppressNotification(getApplicationContext());
                // Opens the system data-roaming settings in a new task that keeps no history, is
                // left out of recents and has no animation.
                Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        //Click to set traffic
        toSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens TrafficsSetActivity with the same launch flags; this activity is not
                // finished.
                Intent intent = new Intent(TrafficDialogActivity.this, TrafficsSetActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        //close dialog activity
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadAd();

    }

    /**
     * Fills linearAd with a small native ad through the AdManager singleton, passing null for the
     * last two arguments.
     */
    public void loadAd() {
        AdManager.getInstance().showNativeAd(this, R.layout.ad_small_native, linearAd, null, null);
    }
}
