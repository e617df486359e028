/*
 * Reacts to any broadcast it gets by opening ChargeProtectActivity in a new task. The activity
 * keeps no history, stays out of recents and skips the launch animation.
 */
package android.com.chargeprotect.receiver;

import android.com.chargeprotect.activity.ChargeProtectActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 充电报告广播
 */
public class ChargeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent1 = new Intent(context, ChargeProtectActivity.class);
        // A receiver's context is not an activity, so starting an activity from it requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent1.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent1);
    }
}
