/*
 * Lists tournaments from a server and lets the player join one (dialog 1) or create one (dialog
 * 2), moving to PlayActivity when the server reports a registration or a tournament already
 * running. loadPlayer reads the player profile from SharedPreferences once in onCreate. Its
 * play_coins_player sets whether the create button shows, whether a join is allowed and the buy-in
 * slider's maximum, and each successful list load replaces it. Tournaments runs on resume, on
 * swipe refresh, after a create and after a failed join; it parses into its own list and swaps
 * that into the single adapter. StartTournament posts a registration, then opens PlayActivity or
 * shows a toast and reloads. The fields tournament, buyIn, dialog and view pass state between list
 * taps, dialogs and background work, so each must be set before the dialog or task that reads it.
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
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daltetro.heads_uppoker.R;
import com.daltetro.heads_uppoker.adapters.TournamentAdapter;
import com.daltetro.heads_uppoker.json.JSONParser;
import com.daltetro.heads_uppoker.tables.Player;
import com.daltetro.heads_uppoker.tables.Tournament;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentActivity extends Activity {

    /**
     * Three endpoints on the same server, for listing, joining and creating; all are called with
     * GET.
     */
    public static String tournaments = "http://poker-api.example/heads_up_poker/new/tournaments.php";
    public static String register_in_tournament = "http://poker-api.example/heads_up_poker/new/register_in_tournament.php";
    public static String create_tournament = "http://poker-api.example/heads_up_poker/new/create_tournament.php";

    RelativeLayout relativeLayoutProgress;
    ListView listView;
    Button buttonCreate;
    SwipeRefreshLayout mSwipeRefreshLayout;

    int posItem = -1;
    JSONParser jParser = new JSONParser();
    JSONArray playersJSONArray = null;
    /**
     * success is shared by Tournaments and StartTournament; buyIn is set by the create dialog's
     * slider and read by CreateTournament's thread.
     */
    int success = -1, buyIn;

    private TournamentAdapter tournamentAdapter;

    /**
     * The list the adapter starts with; each successful load puts its own list in the adapter
     * instead.
     */
    ArrayList<Tournament> tournamentArrayList = new ArrayList<Tournament>();
    /**
     * The tapped tournament; dialog 1 and StartTournament read it.
     */
    Tournament tournament = new Tournament();
    Player player = new Player();
    Dialog dialog;

    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament);

        // Built once with an empty list; it is set on listView only after a successful load.
        tournamentAdapter = new TournamentAdapter(getApplicationContext(), tournamentArrayList);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (ListView) findViewById(R.id.listView);
        buttonCreate = (Button) findViewById(R.id.buttonCreate);
        relativeLayoutProgress = (RelativeLayout) findViewById(R.id.relativeLayoutProgress);
        // Consumes clicks so the views below the progress overlay stay inactive
        relativeLayoutProgress.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // Must run before the check below, which reads player's email and coins.
        loadPlayer();

        // Hidden when there is no stored email or fewer than 10 coins, the lowest buy-in dialog 2
        // allows; coins "5" hides it. This is checked only here, so coin counts loaded later do
        // not change it.
        if ("".equals(player.email_player) || Integer.parseInt(player.play_coins_player) < 10) {
            buttonCreate.setVisibility(View.GONE);
        }

        buttonCreate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onCreateDialog(2).show();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tournamentAdapter.setSelected(-1);
                posItem = position;
                tournamentAdapter.setSelected(position);
                // The selection is stored in the adapter and read back, so tournament matches the
                // highlighted row.
                tournament = tournamentAdapter.getItem(tournamentAdapter.getSelected());

                // Compared as integers: buy-in "50" against coins "40" shows the toast, while
                // equal values open the join dialog.
                if (Integer.parseInt(tournament.buy_in_tournament) <= Integer.parseInt(player.play_coins_player)) {
                    onCreateDialog(1).show();
                } else {
                    createToast("not enough playcoins...");
                }

            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once; the progress overlay covers the load instead.
                mSwipeRefreshLayout.setRefreshing(false);
                new Tournaments().execute();
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog adb = new Dialog(this, R.style.ThemeWithCorners);
        adb.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (id == 1) {
            view = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_start_tournament, null);

            Button buttonOk = (Button) view.findViewById(R.id.buttonOk);
            TextView textViewBuyIn = (TextView) view.findViewById(R.id.textViewBuyIn);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            final EditText editText = (EditText) view.findViewById(R.id.editText);

            // An empty password means an open tournament; the field is hidden and its empty text
            // is sent as the password.
            if ("".equals(tournament.password_tournament))
                editText.setVisibility(View.GONE);
            // A buy-in of "0" shows "free" and hides the coin image.
            if ("0".equals(tournament.buy_in_tournament)) {
                imageView.setVisibility(View.GONE);
                textViewBuyIn.setText("free");
            } else
                textViewBuyIn.setText(tournament.buy_in_tournament);

            buttonOk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The password is read at click time; the task reads the tournament id later,
                    // on its background thread.
                    new StartTournament(editText.getText().toString()).execute();
                }
            });
        }

        if (id == 2) {
            view = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_create_tournament, null);

            Button buttonOk = (Button) view.findViewById(R.id.buttonOk);
            final TextView textViewBuyIn = (TextView) view.findViewById(R.id.textViewBuyIn);
            SeekBar seekBar1 = (SeekBar) view.findViewById(R.id.seekBar1);
            final EditText editText = (EditText) view.findViewById(R.id.editText);

            // Reset each time the dialog opens, because buyIn keeps its value from the last
            // create.
            buyIn = 10;
            textViewBuyIn.setText(String.valueOf(buyIn));
            // The slider cannot go past the coins held; the button is only shown with at least 10.
            seekBar1.setMax(Integer.parseInt(player.play_coins_player));

            seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Snap to steps of 10, with a minimum buy-in of 10
                    int i = Math.round(progress / 10) * 10;
                    // Setting the snapped value calls this listener again with a multiple of 10,
                    // which maps to itself, so it settles there.
                    seekBar.setProgress(i);

                    // Any position from 0 to 19 gives a buy-in of 10.
                    if (i <= 10) {
                        buyIn = 10;
                        textViewBuyIn.setText(String.valueOf(buyIn));
                    } else {
                        buyIn = i;
                        textViewBuyIn.setText(String.valueOf(buyIn));
                    }
                }
            });

            buttonOk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Sends buyIn as the slider left it; an empty password makes an open
                    // tournament.
                    CreateTournament(editText.getText().toString());
                }
            });
        }

        adb.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adb.setContentView(view);
        adb.setCanceledOnTouchOutside(false);
        dialog = adb;
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNetworkAvailable()) {
            // Each resume reloads, and that also picks up a tournament already running (success
            // 2).
            new Tournaments().execute();
        }
        Log.e("onResume", "onResume");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.e("onRestart", "onRestart");

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("onPause", "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("onStop", "onStop");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("onDetachedFromWindow", "onDetachedFromWindow");
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // True whenever getActiveNetworkInfo returns an entry; null means there is no default
        // network.
        return networkInfo != null;
    }

    void CreateTournament(final String password) {
        new Thread(new Runnable() {
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The creator is identified by the device's ANDROID_ID.
                params.add(new BasicNameValuePair("id_device_player", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
                params.add(new BasicNameValuePair("buy_in", String.valueOf(buyIn)));
                params.add(new BasicNameValuePair("password", password));
                JSONParser jParser = new JSONParser();
                final JSONObject json = jParser.makeHttpRequest(create_tournament, "GET", params);

                // Back on the UI thread, because the toast and AsyncTask.execute are called there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a null response counts as failure; whatever the outcome, the list
                        // is reloaded.
                        if (json == null)
                            createToast("try again...");
                        new Tournaments().execute();
                    }
                });

            }
        }).start();
    }

    /**
     * Shows the text in the app's own toast layout, centred with an 8-pixel vertical offset.
     */
    protected void createToast(String string) {
        LayoutInflater layoutInflater
                = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.toast, null);
        TextView textView1 = (TextView) popupView.findViewById(R.id.textView1);
        textView1.setText(string);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 8);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(popupView);
        toast.show();
    }

    /**
     * Missing keys get defaults; coins default to "0", so the parseInt calls elsewhere still get a
     * number.
     */
    void loadPlayer() {
        Log.e("loadPlayer", "loadPlayer");
        SharedPreferences prefs = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);

        player.id_player = prefs.getString("id_player", "0");
        player.name_player = prefs.getString("name_player", "player");
        player.email_player = prefs.getString("email_player", "");
        player.password_player = prefs.getString("password_player", "");
        player.wins_player = prefs.getString("wins_player", "0");
        player.play_coins_player = prefs.getString("play_coins_player", "0");
        player.gender_player = prefs.getString("gender_player", "0");
        player.total_message_player = prefs.getString("total_message_player", "0");
        player.new_message_player = prefs.getString("new_message_player", "0");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("onStop", "onStop");

    }

    class Tournaments extends AsyncTask<String, String, String> {

        // Each load fills and shows its own list, so a load still running from an earlier refresh adds nothing to it.
        ArrayList<Tournament> tournamentArrayList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            relativeLayoutProgress.setVisibility(View.VISIBLE);
            tournamentArrayList = new ArrayList<Tournament>();

        }

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The player id comes straight from preferences, "0" if none is stored.
            params.add(new BasicNameValuePair("id_player", getSharedPreferences("MY_PREFS", MODE_PRIVATE).getString("id_player", "0")));
            JSONObject json = jParser.makeHttpRequest(tournaments, "GET", params);
            try {
                success = -1;
                if (json != null) {
                    success = json.getInt("success");
                }

                if (success == 1) {
                    playersJSONArray = json.getJSONArray("response1");
                    for (int i = 0; i < playersJSONArray.length(); i++) {
                        JSONObject c = playersJSONArray.getJSONObject(i);
                        Tournament tournament = new Tournament();
                        tournament.id_tournament = c.getString("id_tournament");
                        tournament.name_tournament = c.getString("name_tournament");
                        tournament.buy_in_tournament = c.getString("buy_in_tournament");
                        tournament.password_tournament = c.getString("password_tournament");
                        tournament.id_player_first_tournament = c.getString("id_player_first_tournament");
                        tournament.prize_tournament = c.getString("prize_tournament");
                        tournamentArrayList.add(tournament);
                    }
                    // Updates the coin count kept in memory, used by the join check and the
                    // slider; the stored preference is left as it was.
                    player.play_coins_player = json.getString("play_coins_player");
                } else if (success == 2) {
                    // The player is already in a running tournament
                    Intent intent = new Intent(getApplicationContext(), PlayActivity.class);
                    // With success 2, onPostExecute leaves the list unchanged while PlayActivity
                    // opens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("id_tournament", json.getString("id_tournament"));
                    startActivity(intent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            relativeLayoutProgress.setVisibility(View.GONE);
            if (success == 1) {

                // Replaces the adapter's public tournaments field with this load's list.
                tournamentAdapter.tournaments = tournamentArrayList;

                listView.setDivider(null);
                listView.setDividerHeight(0);
                listView.clearFocus();
                listView.setAdapter(tournamentAdapter);
                tournamentAdapter.notifyDataSetChanged();
            }
        }


    }

    class StartTournament extends AsyncTask<String, String, JSONObject> {

        /**
         * Text from the join dialog, empty when the tournament has no password.
         */
        String password = "";

        public StartTournament(String password) {
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            relativeLayoutProgress.setVisibility(View.VISIBLE);

        }

        @Override
        protected JSONObject doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Sends the stored player id, the chosen tournament's id and the typed password.
            params.add(new BasicNameValuePair("id_player", getSharedPreferences("MY_PREFS", MODE_PRIVATE).getString("id_player", "0")));
            params.add(new BasicNameValuePair("id_tournament", tournament.id_tournament));
            params.add(new BasicNameValuePair("password", password));
            JSONObject json = jParser.makeHttpRequest(register_in_tournament, "GET", params);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            relativeLayoutProgress.setVisibility(View.GONE);
            // Reset first; the join reply uses the key "success_start_tournament", not "success".
            success = -1;
            if (json != null) {
                try {
                    success = json.getInt("success_start_tournament");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Log.e("succes", "" + success);
            // 1 means registered: PlayActivity opens with the chosen tournament's id.
            if (success == 1) {
                Intent intent = new Intent(getApplicationContext(), PlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("id_tournament", tournament.id_tournament);
                startActivity(intent);
            } else {
                // 0 shows the server's own message; any other value, such as -1 for no reply,
                // shows a generic retry text.
                if (success == 0) {
                    try {
                        createToast(json.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else
                    createToast("try again...");
                // After any failed join the list and coin count are reloaded.
                new TournamentActivity.Tournaments().execute();
            }
        }
    }


}
