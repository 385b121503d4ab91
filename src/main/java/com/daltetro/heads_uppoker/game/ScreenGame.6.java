package com.daltetro.heads_uppoker.game;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daltetro.heads_uppoker.R;
import com.daltetro.heads_uppoker.adapters.ActionAdapter;
import com.daltetro.heads_uppoker.json.JSONParser;
import com.daltetro.heads_uppoker.tables.Action;
import com.daltetro.heads_uppoker.tables.InfoTournament;
import com.daltetro.heads_uppoker.tables.TournamentXxx;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenGame extends SurfaceView implements SurfaceHolder.Callback{

    Context mContext;
    public String id_player = "0";
    public String id_tournament = "0";
    int success = -1;
    public TournamentXxx tournamentStepCurent = new TournamentXxx();
    public InfoTournament infoTournament = new InfoTournament();
    boolean steping = false;
    float x, y;
    public Dialog dialog;
    int step;
    long startRequestReadPopupMessage;
    float sizeText;
    public MessagePlayer messagePlayer1, messagePlayer2;
    View view;

    protected Dialog onCreateDialog(int id) {
        Dialog popupDialog = new Dialog(mContext, R.style.ThemeWithCorners);
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(id == 1){
            int minimumBet = 0;
            int youStack = 0;
            if(Integer.valueOf(id_player) == infoTournament.id_player_first_tournament){
                minimumBet = tournamentStepCurent.bet_second - tournamentStepCurent.bet_first;
                youStack = tournamentStepCurent.stack_first;
            }else{
                minimumBet = tournamentStepCurent.bet_first - tournamentStepCurent.bet_second;
                youStack = tournamentStepCurent.stack_second;
            }

            view = (RelativeLayout)inflater.inflate(R.layout.dialog_of_step, null, false);
            SeekBar seekBar = (SeekBar)view.findViewById(R.id.seekBar1);
            Button buttonFold = (Button)view.findViewById(R.id.button1);
            Button buttonRise = (Button)view.findViewById(R.id.button3);
            buttonFold.setText("fold");
            if(minimumBet == 0){
                buttonRise.setText("check");
                step = 0;
            }else {
                buttonRise.setText("call " + String.valueOf(minimumBet));
                step = minimumBet;
            }
            int minimumBetFin = minimumBet;
            int youStackFin = youStack;

            if(Integer.valueOf(id_player) == infoTournament.id_player_first_tournament) {
                seekBar.setMax(tournamentStepCurent.stack_first);
            }else {
                seekBar.setMax(tournamentStepCurent.stack_second);
            }
            if(minimumBet >= youStack){
                seekBar.setVisibility(View.GONE);
                buttonRise.setText("all-in " + String.valueOf(youStack));
                step = youStack;
            }

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar,
                                              final int progress1, boolean fromUser) {
                    // snap the bet to steps of 10
                    int progress = Math.round(progress1/10)*10;
                    seekBar.setProgress(progress);
                    if(progress <= minimumBetFin){
                        if(minimumBetFin == 0){
                            buttonRise.setText("check");
                            step = minimumBetFin;
                        }else {
                            buttonRise.setText("call " + String.valueOf(minimumBetFin));
                            step = minimumBetFin;
                        }
                    }else if(progress == youStackFin){
                        buttonRise.setText("all-in " + String.valueOf(progress));
                        step = youStackFin;
                    }else if(minimumBetFin == 0){
                        buttonRise.setText("bet " + String.valueOf(progress));
                        step = progress;
                    } else {
                        buttonRise.setText("raise " + String.valueOf(progress));
                        step = progress;
                    }
                }
            });

            buttonFold.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    steping = false;
                    StepPlayer(-1);
                    dialog.dismiss();
                }
            });

            buttonRise.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    steping = false;
                    StepPlayer(step);
                    dialog.dismiss();
                }
            });

            WindowManager.LayoutParams params = popupDialog.getWindow().getAttributes();
            params.y = (int)y/5;
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            popupDialog.getWindow().setAttributes(params);

            popupDialog.setCanceledOnTouchOutside (false);
        }
        if(id == 2){
            view = (RelativeLayout)inflater.inflate(R.layout.dialog_action, null, false);
            final ListView listView = (ListView)view.findViewById(R.id.listView1);
            final EditText editText = (EditText)view.findViewById(R.id.editText);
            Button buttonSendMessage = (Button)view.findViewById(R.id.buttonSendMessage);
            final RelativeLayout relativeLayoutProgress = (RelativeLayout)view.findViewById(R.id.relativeLayoutProgress);
            relativeLayoutProgress.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            fillActionsListView(listView, relativeLayoutProgress);
            editText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    editText.setBackgroundResource(R.drawable.input_fields);
                    return false;
                }
            });
            buttonSendMessage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if("".equals(editText.getText().toString())){
                        editText.setBackgroundResource(R.drawable.no_input);
                    }
                    else {
                        dialog.dismiss();
                        SendMessageToAction(editText.getText().toString());
                    }
                }
            });
        }
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(view);

        WindowManager.LayoutParams lp = popupDialog.getWindow().getAttributes();
        lp.dimAmount=0.0f;
        popupDialog.getWindow().setAttributes(lp);
        popupDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog = popupDialog;
        return dialog;
    }

    void StepPlayer(final int step){
        steping = false;
        new Thread(new Runnable() {
            public void run() {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("id_rec", String.valueOf(tournamentStepCurent.id_rec)));
                params.add(new BasicNameValuePair("id_player", id_player));
                params.add(new BasicNameValuePair("id_tournament", id_tournament));
                params.add(new BasicNameValuePair("step", String.valueOf(step)));

                JSONParser jsonParser = new JSONParser();
                jsonParser.makeHttpRequest("http://game-server.example/heads_up_poker/new/step_player.php", "GET", params);
            }
        }).start();
    }

    void fillActionsListView(final ListView listView, final RelativeLayout relativeLayoutProgress){
        new Thread(new Runnable() {
            public void run() {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("id_tournament_action", id_tournament));

                JSONParser jsonParser = new JSONParser();
                JSONObject json = jsonParser.makeHttpRequest("http://game-server.example/heads_up_poker/new/get_actions.php", "GET", params);
                try {
                    success = -1;
                    if(json != null)
                        success = json.getInt("success");
                    if (success == 1) {
                        final ArrayList<Action> listActionFin = new ArrayList<Action>();
                        JSONArray messagesJSONArray = json.getJSONArray("actions");
                        // newest action first
                        for (int i = 0; i < messagesJSONArray.length(); i++) {
                            JSONObject actionJSON = messagesJSONArray.getJSONObject(i);
                            Action action = new Action();
                            action.text_action = actionJSON.getString("text_action");
                            action.card1 = actionJSON.getString("card1");
                            action.card2 = actionJSON.getString("card2");
                            action.card3 = actionJSON.getString("card3");
                            action.card4 = actionJSON.getString("card4");
                            action.card5 = actionJSON.getString("card5");
                            listActionFin.add(0, action);
                        }

                        if (listActionFin.size() > 0) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                public void run() {
                                    listView.setDivider(null);
                                    listView.setDividerHeight(0);
                                    listView.clearFocus();
                                    listView.setAdapter(new ActionAdapter(mContext.getApplicationContext(), listActionFin));
                                    relativeLayoutProgress.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    void SendMessageToAction(final String text_action){
        messagePlayer1.setMessage(x/2, y - y/35*5, text_action, sizeText, 255, 0);
        new Thread(new Runnable() {
            public void run() {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("id_device_player", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID)));
                params.add(new BasicNameValuePair("text_action", text_action));
                params.add(new BasicNameValuePair("id_tournament_action", id_tournament));

                JSONParser jsonParser = new JSONParser();
                jsonParser.makeHttpRequest("http://game-server.example/heads_up_poker/new/send_message_to_action.php", "GET", params);
            }
        }).start();
    }

    protected void InfoPlayerToast(){
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_info_player, null, false);
        TextView txtMessage = (TextView) layout.findViewById(R.id.textViewName);
        TextView textViewWins = (TextView) layout.findViewById(R.id.textViewWins);
        TextView textViewRating = (TextView) layout.findViewById(R.id.textViewRating);
        ImageView imageView1 = (ImageView) layout.findViewById(R.id.imageView1);
        txtMessage.setText(infoTournament.name_player);
        textViewWins.setText(infoTournament.wins_player);
        textViewRating.setText(infoTournament.rating_player);
        String uri = "gender_" + infoTournament.gender_player;
        int imageResource = mContext.getResources().getIdentifier(uri, "drawable", "com.daltetro.heads_uppoker");
        imageView1.setImageResource(imageResource);

        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                Toast toast = new Toast(mContext);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            }
        });
    }

    void ReadPopupMessage(){
        // poll at most every 5 seconds
        if(System.currentTimeMillis() - startRequestReadPopupMessage < 5000)
            return;
        startRequestReadPopupMessage = System.currentTimeMillis();
        Log.e("!!!!!!!", "get_message");
        new Thread(new Runnable() {
            public void run() {
                List<NameValuePair> params = new ArrayList<>();
                // ask for the opponent's message
                if(infoTournament.id_player_first_tournament == Integer.parseInt(id_player))
                    params.add(new BasicNameValuePair("id_player", String.valueOf(infoTournament.id_player_second_tournament)));
                else
                    params.add(new BasicNameValuePair("id_player", String.valueOf(infoTournament.id_player_first_tournament)));
                params.add(new BasicNameValuePair("id_tournament", id_tournament));

                JSONParser jsonParser = new JSONParser();
                JSONObject json = jsonParser.makeHttpRequest("http://game-server.example/heads_up_poker/new/read_popup_message.php", "GET", params);
                try {
                    success = -1;
                    if(json != null && json.getInt("success_read") == 1) {
                        messagePlayer2.setMessage(x/2, y/35*5, json.getString("text_popup_message"), sizeText, 255, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
