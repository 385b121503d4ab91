/*
 * Shows a player's messages in an Android list view, one row per PlayerMessage with a title, a
 * read or unread icon and a delete icon. Tapping the title area opens MessageActivity and passes
 * the message's fields as intent extras. Tapping delete builds a confirmation dialog through
 * onCreateDialog and stores it in the shared dialog field. The dialog's OK button asks the server
 * to delete the message on a background thread, removes the row locally and redraws.
 * getNumberNewMessage counts unread entries in the same list.
 */
package com.daltetro.heads_uppoker.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltetro.heads_uppoker.R;
import com.daltetro.heads_uppoker.json.JSONParser;
import com.daltetro.heads_uppoker.tables.PlayerMessage;
import com.daltetro.heads_uppoker.ui.MessageActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessageAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Index of the toggled row, or -1 when none is selected.
     */
    private int selected = -1;

    ArrayList<PlayerMessage> playerMessageArrayList;

    /**
     * Holds the last dialog layout that onCreateDialog inflated, and is kept across calls.
     */
    View view;
    /**
     * Set by onCreateDialog and shown by the delete click handler, so it holds the dialog that was
     * built most recently.
     */
    public Dialog dialog;
    /**
     * Supplies the dialog's owner and the layout inflater for the dialog content, apart from
     * mContext.
     */
    Activity activity;

    public MessageAdapter(Context mContext, ArrayList<PlayerMessage> playerMessageArrayList, Activity activity) {
        mInflater = LayoutInflater.from(mContext);

        this.mContext = mContext;

        this.activity = activity;

        this.playerMessageArrayList = playerMessageArrayList;
    }

    /**
     * Replaces the list without redrawing, so the caller must call notifyDataSetChanged.
     */
    public void setItem(ArrayList<PlayerMessage> playerMessageArrayList) {
        this.playerMessageArrayList = playerMessageArrayList;
    }

    /**
     * Toggles the selection: the same position twice clears it to -1.
     */
    public void setSelected(int position) {
        if (selected == position) {
            selected = -1;
        } else {
            selected = position;
        }
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    public ArrayList<PlayerMessage> getItem() {
        return playerMessageArrayList;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Counts messages whose read flag is the string "0". For example, flags "0", "1", "0" give 2,
     * and an empty list gives 0.
     */
    public int getNumberNewMessage(){
        int i = 0;
        for(int j=0; j < playerMessageArrayList.size(); j++){
            if("0".equals(playerMessageArrayList.get(j).read_player_message)){
                i++;
            }
        }
        return i;
    }

    @Override
    public int getCount() {
        return playerMessageArrayList.size();
    }

    @Override
    public PlayerMessage getItem(int position) {
        return playerMessageArrayList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_message, parent,
                    false);
            // initialize the view holder
            holder = new ViewHolder();
            holder.textViewTitle = (TextView) convertView
                    .findViewById(R.id.textViewTitle);
            holder.imageViewMessage = (ImageView) convertView.findViewById(R.id.imageViewMessage);
            holder.imageViewDelete = (ImageView) convertView.findViewById(R.id.imageViewDelete);

            holder.linearLayoutTitleMessage = (LinearLayout) convertView.findViewById(R.id.linearLayoutTitleMessage);

            convertView.setTag(holder);
        } else {
            // The ViewHolder was previously store for this view, obtained
            // through getTag().
            holder = (ViewHolder) convertView.getTag();
        }


        // Listeners are set on every bind, not only when a row is inflated, so a recycled row
        // captures its current position instead of the one it was first built for.
        holder.linearLayoutTitleMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK lets the activity start even when the context used is not
                // an Activity.
                Intent intent = new Intent(MessageAdapter.this.mContext.getApplicationContext(), MessageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title_player_message", playerMessageArrayList.get(position).title_player_message);
                intent.putExtra("text_player_message", playerMessageArrayList.get(position).text_player_message);
                intent.putExtra("id_rec_player_message", playerMessageArrayList.get(position).id_rec_player_message);
                intent.putExtra("read_player_message", playerMessageArrayList.get(position).read_player_message);
                intent.putExtra("from_name_player", playerMessageArrayList.get(position).from_name_player);
                intent.putExtra("id_player_from_player_message", playerMessageArrayList.get(position).id_player_from_player_message);

                MessageAdapter.this.mContext.startActivity(intent);
            }
        });

        holder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new dialog on each tap and stores it in the dialog field before show is
                // called on it.
                onCreateDialog(1, position);
                dialog.show();
            }
        });


        // A sender id of "0" marks a message with no player sender, so its own title is shown in
        // white. Any other sender makes the row read "from " plus the sender's name, in the
        // table-line color.
        if("0".equals(playerMessageArrayList.get(position).id_player_from_player_message)){
            holder.textViewTitle.setText(playerMessageArrayList.get(position).title_player_message);
            holder.textViewTitle.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.textViewTitle.setText("from " + playerMessageArrayList.get(position).from_name_player);
            holder.textViewTitle.setTextColor(mContext.getResources().getColor(R.color.line_of_table));
        }

        // A read flag of "0" means unread and selects the new-message icon.
        if ("0".equals(playerMessageArrayList.get(position).read_player_message)){
            holder.imageViewMessage.setImageResource(R.drawable.messages_new);
        } else {
            holder.imageViewMessage.setImageResource(R.drawable.message_read);
        }

        if (selected == position) {

        }

        return convertView;
    }



    /**
     * Only id 1 inflates a layout and wires its OK button. The dialog then uses the shared view
     * field as its content, has no title bar and dims what lies behind it by half.
     */
    Dialog onCreateDialog(int id, final int position) {
        Dialog    newDialog = new Dialog(activity, R.style.ThemeWithCorners);


        if (id == 1) {
            view = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.dialog_delete_message, null);


            Button buttonOk = (Button) view.findViewById(R.id.buttonOk);

            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time. The server request runs in the
                    // background, so the row is removed locally without waiting for its result.
                    DeleteMessage(playerMessageArrayList.get(position).id_rec_player_message);
                    playerMessageArrayList.remove(position);
                    MessageAdapter.this.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });

        }

        // requestWindowFeature must come before setContentView, because Android throws if a window
        // feature is requested after content is added.
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newDialog.setContentView(view);
        WindowManager.LayoutParams lp = newDialog.getWindow().getAttributes();
        lp.dimAmount=0.5f;
        newDialog.getWindow().setAttributes(lp);
        newDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog = newDialog;
        return dialog;
    }


    /**
     * Sends the device's ANDROID_ID and the message id as GET parameters on a new thread, which
     * keeps the network call off the UI thread; the response is ignored.
     */
    void DeleteMessage(final String id_rec_player_message) {
        // delete the message on the server in a background thread
        new Thread(new Runnable() {
            public void run() {

                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("id_device_player",
                        Settings.Secure.getString(MessageAdapter.this.mContext.getContentResolver(), Settings.Secure.ANDROID_ID)));
                params.add(new BasicNameValuePair("id_rec_player_message", id_rec_player_message));



                // getting JSON string from URL
                JSONParser jParser = new JSONParser();

                jParser.makeHttpRequest(
                        "http://poker.example/heads_up_poker/new/delete_message.php",
                        "GET", params);
            }
        }).start();
    }


    /**
     * Holds the child views of one row, cached in the row's tag.
     */
    class ViewHolder {
        TextView textViewTitle;
        ImageView imageViewMessage;
        LinearLayout linearLayoutTitleMessage;
        ImageView imageViewDelete;
    }
}
