/*
 * Lists the player's messages, fetched from the server on every resume while a network is active.
 * ViewMessage shows the progress overlay and requests the list with the device id. It parses the
 * response1 array into PlayerMessage objects on the background thread. On success it swaps a fresh
 * MessageAdapter into the ListView. On every pause, the adapter's total and new-message counts are
 * written to MY_PREFS under the keys MainActivity's savePlayer uses.
 */
package com.daltetro.heads_uppoker.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.daltetro.heads_uppoker.R;
import com.daltetro.heads_uppoker.adapters.MessageAdapter;
import com.daltetro.heads_uppoker.json.JSONParser;
import com.daltetro.heads_uppoker.tables.PlayerMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagesActivity extends Activity {

    ListView listView;
    RelativeLayout relativeLayoutProgress;

    public static String view_player_message = "http://api.example/heads_up_poker/new/view_player_messages.php";

    /**
     * Starts as an adapter over the empty initial list and is not attached to the ListView. A
     * pause before the first successful load therefore saves that empty adapter's counts. Each
     * successful load replaces it.
     */
    private MessageAdapter messageAdapter;
    /**
     * Only ever handed to the initial adapter; each load builds its own list inside ViewMessage.
     */
    ArrayList<PlayerMessage> playerMessageArrayList;

    /**
     * One parser shared by every load this activity runs.
     */
    JSONParser jParser = new JSONParser();
    /**
     * Status of the latest load: -1 for no response or no readable code, otherwise the server's
     * success value. It is set in the background and read in onPostExecute.
     */
    int success = -1;
    /**
     * Overwritten by each successful load before its elements are read.
     */
    JSONArray playerMessageJSONArray = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_messages);

        listView = (ListView) findViewById(R.id.listView);

        playerMessageArrayList = new ArrayList<PlayerMessage>();

        messageAdapter = new MessageAdapter(getApplicationContext(), playerMessageArrayList, this);


        relativeLayoutProgress = (RelativeLayout) findViewById(R.id.relativeLayoutProgress);
        // Swallow clicks on the progress overlay while loading
        relativeLayoutProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new task starts on every resume, so leaving and returning refreshes the list. Without
        // a network nothing loads, and the previous list stays shown.
        if(isNetworkAvailable()) {
            new ViewMessage().execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The framework runs onPause before the next activity resumes, so the counts are already
        // stored when another screen comes up.
        saveInfoMessages();
    }

    /**
     * Checks only that an active network is reported, not whether it is connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    void saveInfoMessages() {
        Log.e("saveInfoMessages", "saveInfoMessages");
        SharedPreferences sPref = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();

        // Total is the adapter's item count, and the new count comes from getNumberNewMessage.
        // Both are stored as decimal strings, so 12 and 3 become "12" and "3".
        editor.putString("total_message_player", String.valueOf(messageAdapter.getCount()));
        editor.putString("new_message_player", String.valueOf(messageAdapter.getNumberNewMessage()));
        editor.commit();
    }


    class ViewMessage extends AsyncTask<String, String, String> {

        // Each load fills and shows its own list, so a load still running from an earlier resume adds nothing to it.
        ArrayList<PlayerMessage> playerMessageArrayList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            relativeLayoutProgress.setVisibility(View.VISIBLE);
            playerMessageArrayList = new ArrayList<PlayerMessage>();
        }

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id_device_player", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));

            JSONObject json = jParser.makeHttpRequest(view_player_message, "GET", params);
            try {
                // Reset first, so a null response or a missing success key leaves -1 and no list
                // is shown.
                success = -1;
                if (json != null)
                    success = json.getInt("success");

                // Once success is 1 it stays 1 even if parsing fails later. A missing response1
                // array shows an empty list. A missing key in the third element stops the loop,
                // and the first two entries are still shown.
                if (success == 1) {
                    playerMessageJSONArray = json.getJSONArray("response1");

                    for (int i = 0; i < playerMessageJSONArray.length(); i++) {
                        JSONObject c = playerMessageJSONArray.getJSONObject(i);

                        PlayerMessage playerMessage = new PlayerMessage();

                        playerMessage.id_rec_player_message = c.getString("id_rec_player_message");
                        playerMessage.id_player_to_player_message = c.getString("id_player_to_player_message");
                        playerMessage.id_player_from_player_message = c.getString("id_player_from_player_message");
                        playerMessage.title_player_message = c.getString("title_player_message");
                        playerMessage.text_player_message = c.getString("text_player_message");
                        // date_create_player_message is not read here and stays null.
                        playerMessage.read_player_message = c.getString("read_player_message");
                        playerMessage.from_name_player = c.getString("from_name_player");

                        playerMessageArrayList.add(playerMessage);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The overlay hides whatever the outcome. On failure the ListView keeps its previous
            // adapter and rows.
            relativeLayoutProgress.setVisibility(View.GONE);
            if (success == 1) {
                // onPostExecute already runs on the UI thread, so this Runnable runs there
                // immediately.
                runOnUiThread(new Runnable() {
                    public void run() {

                        // Replacing the adapter, rather than adding to the old one, means
                        // saveInfoMessages counts exactly this load's messages.
                        messageAdapter = new MessageAdapter(getApplicationContext(), playerMessageArrayList, MessagesActivity.this);

                        // Dividers are removed in code each time a new adapter is attached.
                        listView.setDivider(null);
                        listView.setDividerHeight(0);
                        listView.clearFocus();
                        listView.setAdapter(messageAdapter);
                        messageAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("onStop", "onStop");
    }
}
