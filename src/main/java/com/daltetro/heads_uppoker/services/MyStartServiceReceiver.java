/*
 * Starts RegisterPlayerService on every broadcast it receives, and each start makes that service
 * run one notification poll.
 */
package com.daltetro.heads_uppoker.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyStartServiceReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getStringExtra("value");

		Intent service = new Intent(context, RegisterPlayerService.class);
		context.startService(service);

	}
}
