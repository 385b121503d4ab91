/*
 * Polls a game server for a player's pending counts and mirrors them as system notifications. Each
 * start command calls ReadNotification, which sends a GET carrying id_player from a new thread
 * when a network is reported, no request is in flight and at least 5000 ms have passed. On a
 * changed count, the worker posts a notification for a nonzero value or cancels it for zero.
 */
package com.daltetro.heads_uppoker.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.daltetro.heads_uppoker.R;
import com.daltetro.heads_uppoker.json.JSONParser;
import com.daltetro.heads_uppoker.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPlayerService extends Service {

	/**
	 * Counts are kept as strings but parsed with Integer.parseInt on every comparison, so they
	 * must always hold integer text.
	 */
	String id_player = "0";
	String new_message_player = "0";
	String register_player_in_tournament = "0";

	NotificationManager nm;

	String title_notification = "";
	String text_notification = "";	
	long startRequestTime;
	/**
	 * startRequestTime throttles requests; request_start marks a request in flight and is written
	 * both by the calling thread and by the worker.
	 */
	boolean request_start;
	
	@Override
	public void onCreate() {
		super.onCreate();
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		new_message_player = getSharedPreferences("MY_PREFS", MODE_PRIVATE).getString("new_message_player", "0");
		id_player = getSharedPreferences("MY_PREFS", MODE_PRIVATE).getString("id_player", "0");
		
		Log.e("onCreate", "onCreate");
		request_start =false;
		startRequestTime=0;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("onDestroyService", "onDestroyService");
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		ReadNotification();
		return super.onStartCommand(intent, flags, startId);
	}

	void createNotification(int type){
		// type serves as both the icon and the notification id: messages_30 selects the message
		// wording, and any other value selects the waiting-players wording.
		if(type==R.drawable.messages_30){
			title_notification = "new message";
			text_notification = "total new message: "+new_message_player;
		}else{
			title_notification = "player entered game and waits...";
			text_notification = "total players of waits: "+register_player_in_tournament;
		}

		Notification notif = new Notification(type, title_notification, System.currentTimeMillis());
		Intent intent = new Intent(this, MainActivity.class);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);

		notif.setLatestEventInfo(this, title_notification, text_notification, pIntent);
		notif.flags |= Notification.FLAG_AUTO_CANCEL;

		notif.defaults |= Notification.DEFAULT_SOUND;

		// Because type is the id, a newer count replaces the earlier notification of the same kind
		// instead of adding a second one.
		nm.notify(type, notif);
	}

	public IBinder onBind(Intent arg0) {
		return null;
	}

	void ReadNotification(){
		// Example: a request began at 10000 ms, so a call at 13000 ms fails the 5000 ms check and
		// does nothing. startRequestTime starts at 0, so the first call passes.
		if(isNetworkAvailable() & (System.currentTimeMillis()-startRequestTime>=5000) & !request_start){
			request_start=true;
			startRequestTime=System.currentTimeMillis();
			new Thread(new Runnable() {
				public void run() {
					Log.e("ReadNotification", "ReadNotification");
					
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("id_player", id_player));				
					JSONObject jsonReadNotification = new JSONParser().makeHttpRequest("http://game-server.example/heads_up_poker/new/read_notification.php","GET", params);
					try {	
						if(jsonReadNotification!=null){

							if(jsonReadNotification.getInt("success_read")==1){
								// Only a changed count acts: with "2" stored and 3 from the
								// server, "3" is stored and the notification is posted; a later 0
								// cancels it.
								if(Integer.parseInt(register_player_in_tournament)!=jsonReadNotification.getInt("register_player_in_tournament")){
									register_player_in_tournament = jsonReadNotification.getString("register_player_in_tournament");
									if(Integer.parseInt(register_player_in_tournament)!=0){
										createNotification(R.drawable.user_30_white);
									}else if(Integer.parseInt(register_player_in_tournament)==0){
										nm.cancel(R.drawable.user_30_white);
									}	
								}

								if(Integer.parseInt(new_message_player)!=jsonReadNotification.getInt("new_message_player")){
									new_message_player = jsonReadNotification.getString("new_message_player");
									if(Integer.parseInt(new_message_player)!=0){
										createNotification(R.drawable.messages_30);
									}else if(Integer.parseInt(new_message_player)==0){
										nm.cancel(R.drawable.messages_30);
									}	
								}
							}
						}
						// The flag is also cleared in the finally block, so even a runtime
						// exception such as NumberFormatException lets a later call retry.
						request_start=false;
					}catch (JSONException e) {
						request_start=false;
						e.printStackTrace();
					}finally { request_start=false; }

				}
			}).start();
		}
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
}
