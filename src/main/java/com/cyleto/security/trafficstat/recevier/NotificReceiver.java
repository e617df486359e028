/*
 * Opens the traffic dialog activity for any broadcast received, without reading the intent.
 */
package com.cyleto.security.trafficstat.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyleto.security.trafficstat.activity.TrafficDialogActivity;

public class NotificReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		Intent i= new Intent(context, TrafficDialogActivity.class);
		// A receiver context needs NEW_TASK to start an activity; the other flags keep the dialog
		// out of history and recents.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		context.startActivity(i);

	}

}
