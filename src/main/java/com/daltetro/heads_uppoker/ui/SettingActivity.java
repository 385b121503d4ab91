/*
 * Turns background notifications on or off with a single checkbox, which starts checked when
 * RegisterPlayerService is running. Checking it schedules a repeating wake-up alarm that
 * broadcasts to MyStartServiceReceiver. Unchecking it cancels that alarm and stops the service.
 */
package com.daltetro.heads_uppoker.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.daltetro.heads_uppoker.R;
import com.daltetro.heads_uppoker.services.MyStartServiceReceiver;
import com.daltetro.heads_uppoker.services.RegisterPlayerService;

import java.util.Calendar;

public class SettingActivity extends Activity {

	 // Interval between repeated alarms
	 private static final long REPEAT_TIME = 1000 * 5;
	CheckBox checkBoxNotifications;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		checkBoxNotifications = (CheckBox) findViewById(R.id.checkBoxNotifications);
		// The checkbox reflects whether the service is actually running, not a stored setting.
		if (isMyServiceRunning(RegisterPlayerService.class)) {
			checkBoxNotifications.setChecked(true);
		} else {
			checkBoxNotifications.setChecked(false);
		}
		checkBoxNotifications.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// is the current state of the checkbox checked (i.e has the
				// user ticked it on the UI?)
				if (checkBoxNotifications.isChecked()) {
					System.out.println("Checked");
					AlarmManager service = (AlarmManager) getApplicationContext()
							.getSystemService(Service.ALARM_SERVICE);
					Intent i = new Intent(getApplicationContext(),
							MyStartServiceReceiver.class);
					// Request code 0 and this intent identify the alarm; FLAG_CANCEL_CURRENT
					// replaces any earlier pending intent, so checking again does not add a second
					// alarm.
					PendingIntent pending = PendingIntent.getBroadcast(
							getApplicationContext(), 0, i,
							PendingIntent.FLAG_CANCEL_CURRENT);
					Calendar cal = Calendar.getInstance();
					// start 5 seconds from now
					cal.add(Calendar.SECOND, 5);
					// RTC_WAKEUP wakes the device; setInexactRepeating lets the system batch
					// alarms, so the 5000 ms interval may stretch.
					service.setInexactRepeating(AlarmManager.RTC_WAKEUP,
							cal.getTimeInMillis(), REPEAT_TIME, pending);

				} else {
					// and cancel the alarm.
					System.out.println("Un-Checked");

					Intent intent = new Intent(getApplicationContext(),
							MyStartServiceReceiver.class);
					// Built with the same receiver and request code 0 so it matches the scheduled
					// alarm and cancel can find it.
					PendingIntent sender = PendingIntent.getBroadcast(
							getApplicationContext(), 0, intent, 0);

					// And cancel the alarm.
					AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
					alarmManager.cancel(sender);

					// Cancelling the alarm only stops future starts; this also stops a service
					// that is already running.
					stopService(new Intent(getApplicationContext(),
							RegisterPlayerService.class));

				}
			}
		});
	}
	  @Override
	    public void onPause (){
	    	super.onPause(); 
	    }
	

	/**
	 * Determine if the given service is running.
	 * 
	 * @return boolean true if running
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		// Compares the fully qualified class name against every running service the system
		// reports.
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				Log.e("", service.service.getClassName() + "");
				return true;
			}
		}
		return false;

	}

}
