package com.cyleto.security.trafficstat.recevier;

import android.content.Context;
import android.content.Intent;

import com.cyleto.security.trafficstat.activity.TrafficsScreenActivity;
import com.example.trafficlib.usage.TrafficMonitor;
import com.example.trafficlib.usage.listener.ScreenStateListener;

import java.util.ArrayList;

/**
 * Joins the data-thieves report to the screen events TrafficMonitor forwards: screen off marks the
 * start of a recording; screen on ranks what the apps used meanwhile and, when the top app passed
 * the limit, opens TrafficsScreenActivity with the ranked apps as its "list" extra.
 */
public class ScreenThievesListener implements ScreenStateListener {

    /**
     * Bytes the top app must pass while the screen is off to be reported (1 MB).
     */
    public static final long THIEF_LIMIT = 1024 * 1024;

    private final Context context;

    public ScreenThievesListener(Context context) {
        this.context = context.getApplicationContext();
        // isOverLimit looks apps up with the package manager this sets.
        TrafficMonitor.getInstance(this.context).resolvePackageManager();
    }

    @Override
    public void onScreenOff() {
        TrafficMonitor.getInstance(context).markStart();
    }

    @Override
    public void onScreenOn() {
        TrafficMonitor monitor = TrafficMonitor.getInstance(context);
        if (monitor.isOverLimit(THIEF_LIMIT)) {
            Intent intent = new Intent(context, TrafficsScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("list", new ArrayList<>(monitor.getStats()));
            context.startActivity(intent);
        }
    }

    @Override
    public void onUserPresent() {
    }
}
