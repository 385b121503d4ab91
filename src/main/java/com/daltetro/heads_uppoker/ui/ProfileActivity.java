/*
 * Shows the player profile cached in the "MY_PREFS" shared preferences and lets the user edit it
 * or sign in to another account through two dialogs. Each change is sent to a server, and the
 * reply is cached locally. onResume copies the stored values into the player object and then into
 * the text views. A tap on the avatar or name opens the edit dialog, and a long press opens the
 * sign-in dialog. Each dialog validates its fields, copies them into the new_* fields, dismisses
 * itself and starts an AsyncTask. That task sends those fields plus the device's Android ID and
 * keeps the server's "success" code in a shared field. Back on the main thread it updates the
 * player, saves it and refreshes the views, with a progress overlay covering the screen meanwhile.
 */
package com.daltetro.heads_uppoker.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltetro.heads_uppoker.R;
import com.daltetro.heads_uppoker.json.JSONParser;
import com.daltetro.heads_uppoker.tables.Player;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends Activity {

	/**
	 * Holds the dialog built most recently by onCreateDialog; every tap builds a fresh one, so the
	 * confirm handlers' dialog.dismiss() closes the one currently shown.
	 */
	Dialog dialog;
	/**
	 * Content view of the last dialog built, reassigned on each onCreateDialog call.
	 */
	View view;
	TextView textViewName, textViewWins, textViewRating, textViewMessages, textViewPlayCoins;
	ImageView imageViewPlayer;
	RelativeLayout relativeLayoutProgress;

	/**
	 * Index into genders for the avatar; fillTextView sets it from the stored gender, and the
	 * arrow buttons keep it within 0 to 5.
	 */
	int currentGender;
	Player player = new Player();
	/**
	 * Filled from a dialog on the main thread before the task starts, then read by doInBackground
	 * to build the request parameters.
	 */
	String new_name, new_email, new_password, new_gender;
	/**
	 * Avatar drawable IDs indexed by gender number, so a stored gender must parse to 0 through 5.
	 */
	int[] genders = new int[6];

	public static String re_name = "http://game-server.example/heads_up_poker/new/rename_player.php";
	public static String login_player = "http://game-server.example/heads_up_poker/new/login_player.php";
	/**
	 * Written by doInBackground and read by onPostExecute; -1 means there was no response or no
	 * readable "success" code.
	 */
	int success = -1;
	JSONParser jParser = new JSONParser();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);

		genders[0] = R.drawable.gender_0;
		genders[1] = R.drawable.gender_1;
		genders[2] = R.drawable.gender_2;
		genders[3] = R.drawable.gender_3;
		genders[4] = R.drawable.gender_4;
		genders[5] = R.drawable.gender_5;

		textViewName = (TextView) findViewById(R.id.textViewName);
		textViewPlayCoins = (TextView) findViewById(R.id.textViewPlayCoins);
		textViewWins = (TextView) findViewById(R.id.textViewWins);
		textViewRating = (TextView) findViewById(R.id.textViewRating);
		textViewMessages = (TextView) findViewById(R.id.textViewMessages);
		imageViewPlayer = (ImageView) findViewById(R.id.imageViewPlayer);
		relativeLayoutProgress = (RelativeLayout) findViewById(R.id.relativeLayoutProgress);

		// Swallow clicks while the progress overlay is shown
		relativeLayoutProgress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		imageViewPlayer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls onCreateDialog directly rather than showDialog, so each tap builds a new
				// dialog prefilled with the player's current values.
				onCreateDialog(1).show();
			}
		});

		imageViewPlayer.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the click listener does not also open
				// the edit dialog.
				onCreateDialog(2).show();
				return true;
			}
		});

		textViewName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onCreateDialog(1).show();
			}
		});

		textViewName.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onCreateDialog(2).show();
				return true;
			}
		});

		textViewMessages.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// MessagesActivity is started only when an active network exists; otherwise a
				// toast is shown.
				if (isNetworkAvailable()) {
					Intent intent = new Intent(getApplicationContext(),
							MessagesActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				} else {
					createToast("sorry, not connected...");
				}
			}
		});
	}

	/**
	 * Returns true whenever the system reports an active network, checking only that the info is
	 * non-null, not whether it is connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return (activeNetworkInfo != null);
	}

	/**
	 * Inflates the custom toast layout, puts the text into it and shows it centred, 8 pixels below
	 * the middle, for the short duration.
	 */
	protected void createToast(String string) {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast, null);
		TextView text1 = (TextView) layout.findViewById(R.id.textView1);
		text1.setText(string);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 8);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	boolean isEmailValid(CharSequence email) {
		// matches() requires the whole string to fit the platform email pattern, so trailing text
		// after a valid address fails.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 1 builds the profile edit dialog and id 2 the sign-in dialog; the keyboard is kept
		// hidden when the window opens.
		Dialog adb = new Dialog(this, R.style.ThemeWithCorners);
		adb.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		if (id == 1) {
			view = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.dialog_register, null);

			Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
			Button buttonL = (Button) view.findViewById(R.id.buttonL);
			Button buttonR = (Button) view.findViewById(R.id.buttonR);

			final ImageView imageView1 = (ImageView) view
					.findViewById(R.id.imageView1);
			// Starts the picker on the player's current avatar.
			imageView1.setImageResource(genders[currentGender]);
			final EditText editTextName = (EditText) view
					.findViewById(R.id.editTextName);
			final EditText editTextEmail = (EditText) view
					.findViewById(R.id.editTextEmail);
			final EditText editTextPassword = (EditText) view
					.findViewById(R.id.editTextPassword);

			// Prefills the fields from the cached player so the user edits the current values.
			editTextName.setText(player.name_player);
			editTextEmail.setText(player.email_player);
			editTextPassword.setText(player.password_player);

			buttonL.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// At index 0 the left button does nothing, so the index never goes negative.
					if (currentGender > 0) {
						currentGender = currentGender - 1;
						imageView1.setImageResource(genders[currentGender]);
					}
				}
			});

			buttonR.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// At index 5 (genders.length - 1) the right button does nothing.
					if (currentGender < genders.length - 1) {
						currentGender = currentGender + 1;
						imageView1.setImageResource(genders[currentGender]);
					}
				}
			});

			// Touching any field clears the red "no_input" marker from all three; returning false
			// lets the EditText still take focus and place the cursor.
			editTextName.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					editTextEmail.setBackgroundResource(R.drawable.input_fields);
					editTextName.setBackgroundResource(R.drawable.input_fields);
					editTextPassword.setBackgroundResource(R.drawable.input_fields);
					return false;
				}
			});

			editTextEmail.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					editTextEmail.setBackgroundResource(R.drawable.input_fields);
					editTextName.setBackgroundResource(R.drawable.input_fields);
					editTextPassword.setBackgroundResource(R.drawable.input_fields);
					return false;
				}
			});

			editTextPassword.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					editTextEmail.setBackgroundResource(R.drawable.input_fields);
					editTextName.setBackgroundResource(R.drawable.input_fields);
					editTextPassword.setBackgroundResource(R.drawable.input_fields);
					return false;
				}
			});

			buttonConfirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks run in this order and only the first failure is marked; for example,
					// an empty name with a bad email marks only the name.
					if ("".equals(editTextName.getText().toString())) {
						editTextName.setBackgroundResource(R.drawable.no_input);
					} else if ("".equals(editTextEmail.getText().toString())) {
						editTextEmail.setBackgroundResource(R.drawable.no_input);
					} else if ("".equals(editTextPassword.getText().toString())) {
						editTextPassword.setBackgroundResource(R.drawable.no_input);
					} else if (!isEmailValid(editTextEmail.getText().toString())) {
						editTextEmail.setBackgroundResource(R.drawable.no_input);
					} else {
						new_name = editTextName.getText().toString();
						new_email = editTextEmail.getText().toString();
						new_password = editTextPassword.getText().toString();
						// The avatar index is sent as text, for example index 3 becomes "3".
						new_gender = String.valueOf(currentGender);

						// The dialog closes before the task starts, so the progress overlay shows
						// on the profile screen.
						dialog.dismiss();

						new RenamePlayer().execute();
					}
				}
			});
		}

		if (id == 2) {
			view = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.dialog_login, null);

			Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);

			final EditText editTextEmail = (EditText) view
					.findViewById(R.id.editTextEmail);
			final EditText editTextPassword = (EditText) view
					.findViewById(R.id.editTextPassword);

			editTextEmail.setText(player.email_player);
			editTextPassword.setText(player.password_player);

			// Same marker reset as the edit dialog, covering the two fields.
			editTextEmail.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					editTextEmail.setBackgroundResource(R.drawable.input_fields);
					editTextPassword.setBackgroundResource(R.drawable.input_fields);
					return false;
				}
			});

			editTextPassword.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					editTextEmail.setBackgroundResource(R.drawable.input_fields);
					editTextPassword.setBackgroundResource(R.drawable.input_fields);
					return false;
				}
			});

			buttonConfirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same validation order as the edit dialog, without the name check.
					if ("".equals(editTextEmail.getText().toString())) {
						editTextEmail.setBackgroundResource(R.drawable.no_input);
					} else if ("".equals(editTextPassword.getText().toString())) {
						editTextPassword.setBackgroundResource(R.drawable.no_input);
					} else if (!isEmailValid(editTextEmail.getText().toString())) {
						editTextEmail.setBackgroundResource(R.drawable.no_input);
					} else {
						new_email = editTextEmail.getText().toString();
						new_password = editTextPassword.getText().toString();

						dialog.dismiss();

						new LoginPlayer().execute();
					}
				}
			});
		}

		// requestWindowFeature must be called before setContentView; Android throws if content is
		// added first.
		dialog = adb;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// Touches outside the dialog do not close it; only confirm or back dismisses it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Reloads on every return to the foreground, so the views reflect what is currently stored
		// in preferences.
		loadPlayer();
		fillTextView();
	}
	
	/**
	 * Reads every profile field as a string; on a fresh install the defaults give id "0", name
	 * "player", gender "0" and empty credentials.
	 */
	void loadPlayer() {
		Log.e("loadPlayer", "loadPlayer");
		
		SharedPreferences prefs = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
		player.id_player = prefs.getString("id_player", "0");
		player.name_player = prefs.getString("name_player", "player");
		player.email_player = prefs.getString("email_player", "");
		player.password_player = prefs.getString("password_player", "");
		player.wins_player = prefs.getString("wins_player", "0");
		player.rating_player = prefs.getString("rating_player", "0");
		player.play_coins_player = prefs.getString("play_coins_player", "0");
		player.gender_player = prefs.getString("gender_player", "0");
		player.total_message_player = prefs.getString("total_message_player", "0");
		player.new_message_player = prefs.getString("new_message_player", "0");
	}
	
	/**
	 * Writes all ten profile fields; commit() runs synchronously on the calling thread, here the
	 * main thread.
	 */
	void savePlayer() {
		SharedPreferences prefs = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("id_player", player.id_player);
		editor.putString("name_player", player.name_player);
		editor.putString("email_player", player.email_player);
		editor.putString("password_player", player.password_player);
		editor.putString("gender_player", player.gender_player);
		editor.putString("play_coins_player", player.play_coins_player);
		editor.putString("wins_player", player.wins_player);
		editor.putString("rating_player", player.rating_player);
		editor.putString("total_message_player", player.total_message_player);
		editor.putString("new_message_player", player.new_message_player);
		editor.commit();
	}
	
	void fillTextView() {
		Log.e("fillTextViewAndEditText", "fillTextViewAndEditText");
		textViewName.setText(String.valueOf(player.name_player));
		textViewWins.setText(String.valueOf(player.wins_player));
		textViewPlayCoins.setText(String.valueOf(player.play_coins_player));
		textViewRating.setText(String.valueOf(player.rating_player));
		// Parses the stored gender to pick the avatar, so a value outside 0 to 5 cannot be shown.
		imageViewPlayer.setImageResource(genders[Integer.parseInt(player.gender_player)]);

		currentGender = Integer.parseInt(player.gender_player);
		// Shows total then new counts, for example "messages (12/3)".
		textViewMessages.setText("messages (" + player.total_message_player
				+ "/" + player.new_message_player + ")");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Log.e("onStop", "onStop");
	}

	/**
	 * Signs in with new_email and new_password and, on success, replaces the whole cached profile
	 * with the server's copy.
	 */
	class LoginPlayer extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			relativeLayoutProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("email_player", new_email));
			params.add(new BasicNameValuePair("password_player", new_password));
			// The device's Android ID goes with the credentials.
			params.add(new BasicNameValuePair("id_device_player", Secure.getString(
					getContentResolver(), Secure.ANDROID_ID)));
			jParser = new JSONParser();
			JSONObject json = jParser.makeHttpRequest(login_player, "GET", params);

			try {
				// Reset first so a code left by an earlier task cannot leak through; if the key is
				// missing, the value stays -1.
				success = -1;
				if (json != null) {
					success = json.getInt("success");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// A null reply means not connected. Code 1 replaces and saves the profile, code 2
			// shows "you are logged..." and changes nothing, and any other code reports invalid
			// credentials.
			if (json != null) {
				if (success == 1) {
					try {
						player.id_player = json.getString("id_player");
						player.name_player = json.getString("name_player");
						player.email_player = json.getString("email_player");
						player.password_player = json.getString("password_player");
						player.play_coins_player = json.getString("play_coins_player");
						player.wins_player = json.getString("wins_player");
						player.gender_player = json.getString("gender_player");
						player.rating_player = json.getString("rating_player");
						player.total_message_player = json.getString("total_message_player");
						player.new_message_player = json.getString("new_message_player");
						
						// Saves only when every key was read; a missing key skips the save, but
						// fields already assigned stay in memory and still appear after
						// fillTextView.
						savePlayer();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					relativeLayoutProgress.setVisibility(View.GONE);
					createToast("ok...");
				} else if (success == 2) {
					relativeLayoutProgress.setVisibility(View.GONE);
					createToast("you are logged...");
				} else {
					relativeLayoutProgress.setVisibility(View.GONE);
					createToast("invalid email or password...");
				}
			} else {
				relativeLayoutProgress.setVisibility(View.GONE);
				createToast("sorry, not connected...");
			}
			// Views refresh after every outcome, showing the in-memory player.
			fillTextView();
		}
	}

	/**
	 * Sends the edited name, email, password and gender with the device ID, and on success takes
	 * the server's values for those four fields.
	 */
	class RenamePlayer extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			relativeLayoutProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("name_player", new_name));
			params.add(new BasicNameValuePair("email_player", new_email));
			params.add(new BasicNameValuePair("password_player", new_password));
			params.add(new BasicNameValuePair("gender_player", new_gender));
			params.add(new BasicNameValuePair("id_device_player", Secure.getString(
					getContentResolver(), Secure.ANDROID_ID)));

			jParser = new JSONParser();
			JSONObject json = jParser.makeHttpRequest(re_name, "GET", params);

			try {
				success = -1;
				if (json != null) {
					success = json.getInt("success");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if (json != null) {
				if (success == 1) {
					try {
						// Only these four fields are replaced; id, coins, wins, rating and message
						// counts are kept.
						player.name_player = json.getString("name_player");
						player.email_player = json.getString("email_player");
						player.password_player = json.getString("password_player");
						player.gender_player = json.getString("gender_player");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					relativeLayoutProgress.setVisibility(View.GONE);
					createToast("ok...");
				} else if (success == 2) {
					relativeLayoutProgress.setVisibility(View.GONE);
					// Code 2 means the server rejected the email as already used; the profile is
					// left unchanged.
					createToast("email already exist...");
				} else {
					relativeLayoutProgress.setVisibility(View.GONE);
					createToast("sorry, not connected...");
				}
			} else {
				relativeLayoutProgress.setVisibility(View.GONE);
				createToast("sorry, not connected...");
			}
			// Saves after every outcome; when the update failed, this writes back the unchanged
			// in-memory values.
			savePlayer();
			fillTextView();
		}
	}
}
