/*
 * Shows a leaderboard of players loaded from a server and lets a user with a stored email send a
 * short message to one of them. onResume starts GetTopRating when a network is reported: it shows
 * a progress overlay, fetches JSON on a background thread, turns the "response1" entries into
 * Player objects and, on success, puts a new TopAdapter on the list. Tapping a row records the
 * choice in the adapter and in the field player, then opens dialog 1, whose OK button hands the
 * typed text to SendMessage. The dialog title and SendMessage both read player, so the selection
 * has to be set before onCreateDialog runs.
 */
package com.daltetro.heads_uppoker.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltetro.heads_uppoker.R;
import com.daltetro.heads_uppoker.adapters.TopAdapter;
import com.daltetro.heads_uppoker.json.JSONParser;
import com.daltetro.heads_uppoker.tables.Player;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopActivity extends Activity {

    public static String get_top_players = "http://poker-api.example/heads_up_poker/new/get_top_players.php";

    RelativeLayout relativeLayoutProgress;
    ListView listView1;
    ArrayList<Player> users;

    int posItem = -1;
    JSONParser jParser = new JSONParser();
    JSONArray playersJSONArray = null;
    /**
     * Written by GetTopRating on its background thread and read in onPostExecute; -1 means no
     * response or no "success" key, 1 means the list was parsed.
     */
    int success = -1;

    private TopAdapter topAdapter;

    Dialog dialog;
    View view;
    /**
     * The row last tapped; the dialog title and SendMessage read its name and id.
     */
    Player player = new Player();
    /**
     * An empty value means no stored account, and list taps then do nothing.
     */
    String email_player = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);

        SharedPreferences prefs = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        email_player = prefs.getString("email_player", "");

        listView1 = (ListView) findViewById(R.id.listView1);
        relativeLayoutProgress = (RelativeLayout) findViewById(R.id.RelativeLayoutProgress);
        // Consumes clicks so the views below the progress overlay stay inactive
        relativeLayoutProgress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a stored email the tap is ignored, so no message dialog opens.
                if (!"".equals(email_player)) {
                    // The selection goes into the adapter first and the Player is read back
                    // through getSelected, so player always matches the highlighted row.
                    topAdapter.setSelected(-1);
                    posItem = position;
                    topAdapter.setSelected(position);
                    player = topAdapter.getItem(topAdapter.getSelected());
                    // A new dialog is built on every tap, so its title uses the player just
                    // chosen.
                    onCreateDialog(1).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no network no request is made, and the list keeps whatever the last successful load
        // showed.
        if (isNetworkAvailable()) {
            new GetTopRating().execute();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // True whenever getActiveNetworkInfo returns an entry; null means there is no default
        // network.
        return networkInfo != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class GetTopRating extends AsyncTask<String, String, String> {

        // Each load fills and shows its own list, so a load still running from an earlier resume adds nothing to it.
        ArrayList<Player> users;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The overlay's empty click listener swallows taps while the load runs.
            relativeLayoutProgress.setVisibility(View.VISIBLE);
            users = new ArrayList<Player>();

        }

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // GET with no parameters; json is null when the request gives nothing back.
            JSONObject json = jParser.makeHttpRequest(get_top_players, "GET", params);
            try {
                // Reset first, so a result left from an earlier load cannot pass the check below.
                success = -1;
                if (json != null) {
                    success = json.getInt("success");
                }

                if (success == 1) {
                    // Each element needs four string keys. A missing key throws JSONException and
                    // ends the loop, but success is already 1, so the players parsed before it are
                    // still shown.
                    playersJSONArray = json.getJSONArray("response1");
                    for (int i = 0; i < playersJSONArray.length(); i++) {
                        JSONObject c = playersJSONArray.getJSONObject(i);
                        Player user = new Player();
                        user.id_player = c.getString("id_player");
                        user.name_player = c.getString("name_player");
                        user.wins_player = c.getString("wins_player");
                        user.rating_player = c.getString("rating_player");
                        users.add(user);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The overlay is hidden whatever the outcome.
            relativeLayoutProgress.setVisibility(View.GONE);
            // On failure the old adapter and its rows stay as they were.
            if (success == 1) {
                // onPostExecute already runs on the UI thread, so runOnUiThread runs this block
                // straight away.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // A new adapter replaces the old one, so item clicks read from the latest
                        // list.
                        topAdapter = new TopAdapter(getApplicationContext(), users);

                        listView1.setDivider(null);
                        listView1.setDividerHeight(0);
                        listView1.clearFocus();
                        listView1.setAdapter(topAdapter);
                        topAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog adb = new Dialog(this, R.style.ThemeWithCorners);
        adb.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (id == 1) {
            // Only id 1 inflates a layout; the field view is what setContentView uses below.
            view = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_create_message, null);

            Button buttonOk = (Button) view.findViewById(R.id.buttonOk);
            final EditText editText = (EditText) view.findViewById(R.id.editText);
            TextView textViewName = (TextView) view.findViewById(R.id.textViewName);

            textViewName.setText("send to " + player.name_player);

            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Restores the normal background after an empty submit has marked the field.
                    editText.setBackgroundResource(R.drawable.input_fields);
                    // Returning false lets the EditText still handle the touch for focus and
                    // cursor.
                    return false;
                }
            });

            buttonOk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text marks the field and keeps the dialog open.
                    if ("".equals(editText.getText().toString())) {
                        editText.setBackgroundResource(R.drawable.no_input);
                    } else {
                        // dialog points to this dialog, because onCreateDialog assigns it before
                        // returning it to be shown.
                        dialog.dismiss();
                        SendMessage(editText.getText().toString());
                    }
                }
            });

        }

        adb.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adb.setContentView(view);
        adb.setCanceledOnTouchOutside(false);
        dialog = adb;
        return dialog;
    }

    /**
     * Sends the message on a plain thread and ignores the response, so the user gets no
     * confirmation or error.
     */
    void SendMessage(final String text_player_message) {
        new Thread(new Runnable() {
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The sender is the device's ANDROID_ID; the recipient id is read from player when
                // the thread runs.
                params.add(new BasicNameValuePair("id_device_player", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
                params.add(new BasicNameValuePair("id_player_to_player_message", player.id_player));
                params.add(new BasicNameValuePair("text_player_message", text_player_message));
                JSONParser jParser = new JSONParser();
                jParser.makeHttpRequest("http://poker-api.example/heads_up_poker/new/send_message.php", "GET", params);
            }
        }).start();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("onStop", "onStop");

    }


}
