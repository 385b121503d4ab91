/*
 * Hosts the game view for one tournament and hands it the tournament id from the launching intent
 * and the stored player id each time the activity resumes. A full wake lock keeps the screen on
 * between onResume and onPause. Back either closes the screen at once or opens a confirmation
 * dialog. The dialog's OK button starts ExitTournament, which shows a tap-absorbing progress
 * overlay, sends both ids to the exit endpoint, and finishes the activity only when the response
 * reports success; otherwise it shows a custom toast.
 */
package com.daltetro.heads_uppoker.ui;

import android.app.Activity;
import android.app.Dialog;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltetro.heads_uppoker.R;
import com.daltetro.heads_uppoker.game.ScreenGame;
import com.daltetro.heads_uppoker.json.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayActivity extends Activity {
	/**
	 * Overlay shown during the exit request; its empty click listener makes it consume taps.
	 */
	RelativeLayout relativeLayoutProgress;
	
	/**
	 * Holds the most recently built dialog, which the OK handlers dismiss through this field.
	 */
	Dialog dialog;

	View view;

	public static String exit_tournament = "http://poker-server.example/heads_up_poker/new/exit_tournament.php";
	
	public String id_tournament = "0";
	
	ScreenGame screenGame;

	JSONParser jParser = new JSONParser();
	/**
	 * Result of the last exit request, reset to -1 before each parse so a null or unparsable
	 * response counts as failure.
	 */
	int success = -1;
	
	PowerManager pm;
	PowerManager.WakeLock wl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// getStringExtra returns null when the intent lacks this extra, replacing the default "0".
		id_tournament = getIntent().getStringExtra("id_tournament");
		screenGame = (ScreenGame) findViewById(R.id.view);
		relativeLayoutProgress = (RelativeLayout) findViewById(R.id.relativeLayoutProgress);

		relativeLayoutProgress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swallows clicks while the progress overlay is shown
			}
		});
		
	}

	@Override
	public void onResume() {
		super.onResume();
		screenGame.id_tournament = id_tournament;
		// The player id is re-read from preferences on every resume and defaults to "0" when none
		// is stored.
		screenGame.id_player = getSharedPreferences("MY_PREFS", MODE_PRIVATE).getString("id_player", "0");
		pm = (PowerManager) getSystemService(Activity.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "My Tag");
		// A new lock is created and acquired on each resume and released in onPause, so the two
		// calls stay paired.
		wl.acquire();
	}

	@Override
	public void onPause() {
		super.onPause();
		
		wl.release();
		
		// Dismisses the game view's dialog only when one exists and is showing.
		if(screenGame.dialog != null)
			if(screenGame.dialog.isShowing())
				screenGame.dialog.dismiss();
	}
	
	@Override
	public void onBackPressed() {
		// Closes without confirmation when the status is 2 or either stack equals 3000; otherwise
		// a confirmation dialog is shown.
		if(screenGame.infoTournament.status_tournament == 2 || screenGame.tournamentStepCurent.stack_first == 3000 || screenGame.tournamentStepCurent.stack_second == 3000){
			finish();
		}else{
			// Dialog 1 is used while the second player id is 0, dialog 2 otherwise; both start the
			// same exit request and differ only in their message text.
			if(screenGame.infoTournament.id_player_second_tournament == 0){
				onCreateDialog(1).show();
			}else{
				onCreateDialog(2).show();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		
		// A fresh dialog is built on every call because onBackPressed invokes this method directly
		// instead of going through showDialog.
		Dialog adb = new Dialog(this, R.style.ThemeWithCorners);
		adb.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		if(id == 1){
			LayoutInflater adbInflater = getLayoutInflater();
			view = (RelativeLayout) adbInflater.inflate(R.layout.dialog_exit_tournament, null);

			Button buttonOk = (Button) view.findViewById(R.id.buttonOk);
			
			TextView textView = (TextView) view.findViewById(R.id.textView);
			textView.setText("leave the game");
			
			buttonOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
					ExitTournament etTask = new ExitTournament();
					etTask.execute();
				}
			});
		}
				
		if(id == 2){
			LayoutInflater adbInflater = getLayoutInflater();
			view = (RelativeLayout) adbInflater.inflate(R.layout.dialog_exit_tournament, null);
			
			Button buttonOk = (Button) view.findViewById(R.id.buttonOk);
			
			TextView textView = (TextView) view.findViewById(R.id.textView);
			textView.setText("lose and leave the game");
			
			buttonOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
					ExitTournament etTask = new ExitTournament();
					etTask.execute();
				}
			});
		}
		
		// The framework requires requestWindowFeature before setContentView and throws otherwise.
		adb.requestWindowFeature(Window.FEATURE_NO_TITLE);
		adb.setContentView(view);
		adb.setCanceledOnTouchOutside(false);

		// Stored so the OK listener, which keeps no reference of its own, can dismiss this dialog.
		dialog = adb;
		return dialog;
	}

	class ExitTournament extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread and blocks game input until onPostExecute hides the overlay
			// again.
			relativeLayoutProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// This runs on a worker thread; both ids go out as GET parameters, with the player id
			// read again from preferences.
			params.add(new BasicNameValuePair("id_player", getSharedPreferences("MY_PREFS", MODE_PRIVATE).getString("id_player", "0")));
			params.add(new BasicNameValuePair("id_tournament", screenGame.id_tournament));
			JSONObject json = jParser.makeHttpRequest(exit_tournament, "GET", params);
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			relativeLayoutProgress.setVisibility(View.GONE);
			
			success = -1;
			if (json != null) {
				try {
					success = json.getInt("success_exit_tournament");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Any other value, including -1 left by a missing key that makes getInt throw, keeps
			// the activity open and asks the user to retry.
			if (success == 1) {
				finish();
			}else{
				createToast("try again...");
			}
		}

	}

	protected void createToast(String string) {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.toast, null);
       
        TextView text1 = (TextView) layout.findViewById(R.id.textView1);
        text1.setText(string);
         
        // Creates the toast object
        Toast toast = new Toast(getApplicationContext());
        // The toast is centred and then shifted 8 pixels down.
        toast.setGravity(Gravity.CENTER, 0, 8);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);  // This is where you set your own layout for the Toast
        toast.show();
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.e("onStop", "onStop");

	}

	
}
