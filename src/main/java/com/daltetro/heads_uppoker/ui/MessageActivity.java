/*
 * Shows one message passed in through Intent extras and lets the user reply to it. The sender id
 * decides the header. A sender of "0" shows the message title with no reply button, and any other
 * sender shows their name and a Reply button. An unread message, with read flag "0", is reported
 * to the server as read when the screen is created. Reply opens a dialog whose non-empty text is
 * sent to the original sender on a background thread. Neither request reads the server's response.
 */
package com.daltetro.heads_uppoker.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltetro.heads_uppoker.R;
import com.daltetro.heads_uppoker.json.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessageActivity extends Activity {

    /**
     * onCreate overwrites the "0" default with the extra. A missing extra leaves null, which fails
     * the "0" check and takes the named-sender branch.
     */
    String id_player_from_player_message= "0";
    String from_name_player= "";
    Button buttonReply;
    /**
     * Most recently built dialog; the OK handler dismisses it through this field.
     */
    Dialog dialog;
    /**
     * Dialog content, inflated in onCreateDialog for id 1.
     */
    View view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_message);
        id_player_from_player_message= getIntent().getStringExtra("id_player_from_player_message");
        from_name_player=  getIntent().getStringExtra("from_name_player");

        buttonReply= (Button) findViewById(R.id.buttonReply);
        // Sender id "0" marks a system message, which cannot be replied to
        if ("0".equals(id_player_from_player_message)) {
            TextView textView= (TextView) findViewById(R.id.textViewTitle);
            textView.setText(getIntent().getStringExtra("title_player_message"));

            buttonReply.setVisibility(View.GONE);
        }else {
            TextView textView= (TextView) findViewById(R.id.textViewTitle);
            textView.setText("from "+from_name_player);
            buttonReply.setVisibility(View.VISIBLE);
        }

        TextView textViewTextMessage = (TextView) findViewById(R.id.textViewTextMessage);
        textViewTextMessage.setText(getIntent().getStringExtra("text_player_message"));

        // Only an unread flag of exactly "0" triggers the read request. Any other value, or a
        // missing extra, sends nothing.
        if("0".equals(getIntent().getStringExtra("read_player_message"))) {
            ReadMessage();
        }

        buttonReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls onCreateDialog directly, so each tap builds and shows a new dialog instead
                // of reusing an earlier one.
                onCreateDialog(1).show();
            }
        });
    }

    /**
     * Sends the record id and the device id on a plain background thread, which keeps the network
     * call off the UI thread. The response is discarded, and nothing on screen changes.
     */
    void ReadMessage() {
        new Thread(new Runnable() {
            public void run() {
                String url = "http://api.example/heads_up_poker/new/read_message.php";
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("id_device_player", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
                params.add(new BasicNameValuePair("id_rec_player_message", getIntent().getStringExtra("id_rec_player_message")));

                JSONParser jParser1 = new JSONParser();
                jParser1.makeHttpRequest(url, "GET", params);
            }
        }).start();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog adb = new Dialog(MessageActivity.this, R.style.ThemeWithCorners);
        // Keeps the soft keyboard hidden when the dialog window gains focus.
        adb.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (id == 1) {

            view = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_create_message, null);

            final Button buttonOk = (Button) view.findViewById(R.id.buttonOk);
            final EditText editText = (EditText) view.findViewById(R.id.editText);

            TextView textViewName= (TextView) view.findViewById(R.id.textViewName);
            textViewName.setText("send to "+from_name_player);

            // Touching the field clears the empty-input highlight set by OK. Returning false lets
            // the EditText still handle the touch and take focus.
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    editText.setBackgroundResource(R.drawable.input_fields);
                    return false;
                }
            });

            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text keeps the dialog open and marks the field. Text of only spaces is
                    // not empty, so it is sent.
                    if ("".equals(editText.getText().toString())) {
                        editText.setBackgroundResource(R.drawable.no_input);
                    } else {
                        // dialog holds the instance from the latest onCreateDialog call, which is
                        // the one being shown.
                        dialog.dismiss();
                        SendMessage(editText.getText().toString());
                    }
                }
            });
        }


        adb.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adb.setContentView(view);
        // Taps outside do not close the dialog, so it closes only through OK with text or through
        // the back key.
        adb.setCanceledOnTouchOutside(false);

        dialog = adb;
        return dialog;
    }

    /**
     * Sends the reply text as a GET parameter to the original sender's id, together with the
     * device id. The response is not read.
     */
    void SendMessage(final String text_player_message) {

        new Thread(new Runnable() {
            public void run() {
                String url = "http://api.example/heads_up_poker/new/send_message.php";
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("id_device_player", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
                params.add(new BasicNameValuePair("id_player_to_player_message", id_player_from_player_message));
                params.add(new BasicNameValuePair("text_player_message", text_player_message));


                JSONParser jParser1 = new JSONParser();
                jParser1.makeHttpRequest(url, "GET", params);
            }
        }).start();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("onStop", "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
