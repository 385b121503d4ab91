/*
 * Main menu screen that opens the play, top players, profile and settings screens, and fetches the
 * player's record from the server on every resume while a network is active. The StartGame task
 * shows the progress overlay and sends a GET with the device id, the held player id and the stored
 * id_user. On success it copies the returned fields into the shared player object and writes them
 * to the MY_PREFS preferences. After each load the messages icon is shown unless the new-message
 * count is exactly "0". Pressing back while a load runs cancels the load instead of leaving.
 */
package com.daltetro.heads_uppoker.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltetro.heads_uppoker.R;
import com.daltetro.heads_uppoker.json.JSONParser;
import com.daltetro.heads_uppoker.tables.Player;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    TextView textViewPlay;
    TextView textViewTopPlayers;
    TextView textViewProfile;

    ImageView imageViewSetting;
    ImageView imageMessages;

    StartGame startGame;

    RelativeLayout relativeLayoutProgress;

    /**
     * Server script that StartGame calls with a GET request.
     */
    public static String start_game = "http://api.example/heads_up_poker/new/start_game.php";

    /**
     * Result code of the latest StartGame request. It is -1 when there is no response or no
     * readable code, and otherwise holds the server's success value. It is written in
     * doInBackground and read in onPostExecute.
     */
    int success = -1;

    /**
     * Lives as long as the activity, so the id_player sent by each load is the one the previous
     * successful load received. Every field is null before the first success.
     */
    Player player = new Player();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        textViewPlay = (TextView) findViewById(R.id.textViewPlay);
        textViewTopPlayers = (TextView) findViewById(R.id.textViewTopPlayers);
        textViewProfile = (TextView) findViewById(R.id.textViewProfile);
        imageMessages= (ImageView) findViewById(R.id.imageViewMessages);
        imageViewSetting= (ImageView) findViewById(R.id.imageViewSetting);

        relativeLayoutProgress = (RelativeLayout) findViewById(R.id.relativeLayoutProgress);
        // Swallow clicks on the progress overlay while loading
        relativeLayoutProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Each navigation listener starts its target screen without a transition animation and
        // does not finish this one.
        imageViewSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(getApplicationContext(), SettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);

            }
        });

        textViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TournamentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        textViewTopPlayers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TopActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        textViewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

    }

    /**
     * Reloads on every return to this screen. Each load replaces the startGame field, so
     * onBackPressed only tracks the newest task. With no active network, no task starts and the
     * icon keeps its last state.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(isNetworkAvailable()) {
            startGame = new StartGame();
            startGame.execute();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("onPause", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("onStop", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy", "onDestroy");
    }


    /**
     * The parsed JSON is passed to onPostExecute as the result, but the success code travels
     * through the outer field, so onPostExecute needs both.
     */
    class StartGame extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            relativeLayoutProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject json;
            List<NameValuePair> params = new ArrayList<>();
            // Identifies the device by Settings.Secure.ANDROID_ID, the same parameter the message
            // screens send.
            params.add(new BasicNameValuePair("id_device_player", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
            params.add(new BasicNameValuePair("id_player", player.id_player));
            SharedPreferences sPref = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
            // Sends "0" when nothing is stored under id_user. savePlayer writes no id_user key.
            params.add(new BasicNameValuePair("id_user", sPref.getString("id_user", "0")));

            JSONParser jParser = new JSONParser();
            json = jParser.makeHttpRequest(start_game, "GET", params);
            try {
                // Reset before parsing, so a null response or a missing success key leaves -1
                // rather than a 1 left over from an earlier load.
                success = -1;
                if (json != null)
                    success = json.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // Every branch hides the overlay, and only a non-null response with success 1 updates
            // player. If any key is missing, getString throws part way through: player is left
            // partly updated and savePlayer is skipped.
            if(json !=null){
            if (success == 1) {
                try {
                    player.id_player = json.getString("id_player");
                    player.name_player = json.getString("name_player");
                    player.email_player = json.getString("email_player");
                    player.password_player = json.getString("password_player");
                    player.gender_player = json.getString("gender_player");
                    player.wins_player = json.getString("wins_player");
                    player.play_coins_player = json.getString("play_coins_player");
                    player.rating_player = json.getString("rating_player");
                    player.total_message_player = json.getString("total_message_player");
                    player.new_message_player = json.getString("new_message_player");

                    savePlayer();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                relativeLayoutProgress.setVisibility(View.GONE);
            } else {
                relativeLayoutProgress.setVisibility(View.GONE);
            }
            }else {
                relativeLayoutProgress.setVisibility(View.GONE);
            }
            // Runs whatever the outcome, so after a failed load the icon follows whatever
            // new_message_player already held.
            fillTextView();
        }

        void fillTextView(){

            // Only the exact string "0" hides the icon. For example, "00", "" or a still-null
            // count all show it.
            if ("0".equals(player.new_message_player)) {
                imageMessages.setVisibility(View.GONE);
            } else {
                imageMessages.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Also called directly from onBackPressed, so the overlay hides at once. The logs read the
         * outer startGame field, which refers to this task.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            relativeLayoutProgress.setVisibility(View.GONE);
            Log.e("startGame.isCancelled()", "" + startGame.isCancelled());
            Log.e("startGame", "" + startGame);
        }

    }

    /**
     * Checks only that an active network is reported; its connection state is not examined.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    public void onBackPressed() {
        // Leaves only when no load exists, the load was already cancelled, or it has finished.
        // Otherwise, the first back press stops the load and hides the overlay. A second press
        // then leaves, because isCancelled is now true.
        if (startGame == null || startGame.isCancelled() || (startGame.getStatus() == AsyncTask.Status.FINISHED)) {
            finish();
        } else {
            startGame.onCancelled();
            startGame.cancel(true);
            Log.e("startGame.isCancelled()", "" + startGame.isCancelled());
            Log.e("startGame.getStatus()", "" + startGame.getStatus());
        }

    }

    /**
     * Stores each player field in MY_PREFS under a key of the same name. commit writes
     * synchronously, and here it runs on the UI thread because onPostExecute calls it.
     */
    void savePlayer() {

        SharedPreferences sPref = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putString("id_player", player.id_player);
        editor.putString("name_player", player.name_player);
        editor.putString("email_player", player.email_player);
        editor.putString("password_player", player.password_player);
        editor.putString("gender_player", player.gender_player);
        editor.putString("wins_player", player.wins_player);
        editor.putString("play_coins_player", player.play_coins_player);
        editor.putString("rating_player", player.rating_player);
        editor.putString("total_message_player", player.total_message_player);
        editor.putString("new_message_player", player.new_message_player);
        editor.commit();

    }
}
