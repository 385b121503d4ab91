/*
 * Feeds a list of Action records to an Android list view, one row per action, showing the action
 * text and up to five card cells. getView reuses rows through a ViewHolder kept in each row's tag.
 * It makes every card cell visible and then lets fillAction turn each card's numeric string into a
 * rank and suit symbol, or hide the cell. The list is held by reference and can be swapped with
 * setItem. setSelected keeps one toggled position and triggers a redraw.
 */
package com.daltetro.heads_uppoker.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltetro.heads_uppoker.R;
import com.daltetro.heads_uppoker.tables.Action;

import java.util.ArrayList;

public class ActionAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Index of the toggled row, or -1 when none is selected; only setSelected changes it.
     */
    private int selected = -1;

    /**
     * The caller's list is kept as given, not copied, so the caller's later edits to it appear on
     * the next redraw.
     */
    ArrayList<Action> actions;

    public ActionAdapter(Context mContext, ArrayList<Action> actions) {
        mInflater = LayoutInflater.from(mContext);

        this.mContext = mContext;

        this.actions = actions;
    }

    public ArrayList<Action> getActions() {
        return actions;
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller must trigger the
     * redraw.
     */
    public void setItem(ArrayList<Action> actions) {
        this.actions = actions;
    }

    /**
     * Toggles the selection: picking the selected position again clears it to -1, and any other
     * position replaces it. For example, setSelected(2) twice leaves -1.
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

    /**
     * Returns the whole list, the same as getActions; the int overload below returns a single row.
     */
    public ArrayList<Action> getItem() {
        return actions;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return actions.size();
    }

    @Override
    public Action getItem(int position) {
        return actions.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is offered, so a new row is inflated and its
        // child views are looked up once and cached in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_action, parent,
                    false);
            // initialize the view holder
            holder = new ViewHolder();
            holder.textViewAction = (TextView) convertView
                    .findViewById(R.id.textViewAction);

            holder.textViewCard1 = (TextView) convertView
                    .findViewById(R.id.textViewCard1);
            holder.textViewCard2 = (TextView) convertView
                    .findViewById(R.id.textViewCard2);
            holder.textViewCard3 = (TextView) convertView
                    .findViewById(R.id.textViewCard3);
            holder.textViewCard4 = (TextView) convertView
                    .findViewById(R.id.textViewCard4);
            holder.textViewCard5 = (TextView) convertView
                    .findViewById(R.id.textViewCard5);

            convertView.setTag(holder);
        } else {
            // The ViewHolder was previously store for this view, obtained
            // through getTag().
            holder = (ViewHolder) convertView.getTag();
        }


        // bind the data efficiently with the holder
        holder.textViewAction.setText(actions.get(position).text_action);

        // A recycled row may carry cells that fillAction hid for an earlier action, so every cell
        // is made visible before fillAction decides again.
        holder.textViewCard1.setVisibility(View.VISIBLE);
        holder.textViewCard2.setVisibility(View.VISIBLE);
        holder.textViewCard3.setVisibility(View.VISIBLE);
        holder.textViewCard4.setVisibility(View.VISIBLE);
        holder.textViewCard5.setVisibility(View.VISIBLE);

        fillAction(holder.textViewCard1, actions.get(position).card1);
        fillAction(holder.textViewCard2, actions.get(position).card2);
        fillAction(holder.textViewCard3, actions.get(position).card3);
        fillAction(holder.textViewCard4, actions.get(position).card4);
        fillAction(holder.textViewCard5, actions.get(position).card5);


        if (selected == position) {

        }

        return convertView;
    }

    /**
     * Reads the card as an integer whose size picks the suit: rank times 1000000 is spades, times
     * 10000 is hearts, times 100 is diamonds, and a bare rank 1 to 13 is clubs. Rank 1 shows as A,
     * and 11 to 13 show as J, Q and K. Empty, "0" and any value outside the four bands hide the
     * cell. A string that is not a number makes Integer.parseInt throw NumberFormatException.
     */
    public void fillAction(TextView textView, String textValueCard) {
        if ("".equals(textValueCard)) {
            textView.setText("");
            textView.setVisibility(View.GONE);
        } else if ("0".equals(textValueCard)) {
            textView.setText("");
            textView.setVisibility(View.GONE);
        } else {
            int card = Integer.parseInt(textValueCard);
            String textCard = "";


            // The spade band has no upper bound. For example, 13000000 divides to 13 and is shown
            // as K♠ in black.
            if (card >= 1000000) {
                textCard = Integer.toString(card / 1000000);
                if (card / 1000000 == 1) {
                    textCard="A";
                }
                if (card / 1000000 == 13) {
                    textCard="K";
                }
                if (card / 1000000 == 12) {
                    textCard="Q";
                }
                if (card / 1000000 == 11) {
                    textCard="J";
                }
                textView.setText(textCard + "♠");
                textView.setTextColor(Color.BLACK);

            } else if (card >= 10000 & card <= 130000) {
                textCard = Integer.toString(card / 10000);
                if (card / 10000 == 1) {
                    textCard="A";
                }
                if (card / 10000 == 13) {
                    textCard="K";
                }
                if (card / 10000 == 12) {
                    textCard="Q";
                }
                if (card / 10000 == 11) {
                    textCard="J";
                }
                textView.setText(textCard + "♥");
                textView.setTextColor(Color.RED);

            } else if (card >= 100 & card <= 1300) {
                textCard = Integer.toString(card / 100);
                if (card / 100 == 1) {
                    textCard="A";
                }
                if (card / 100 == 13) {
                    textCard="K";
                }
                if (card / 100 == 12) {
                    textCard="Q";
                }
                if (card / 100 == 11) {
                    textCard="J";
                }
                textView.setText(textCard + "♦");
                textView.setTextColor(Color.RED);

            } else if (card >= 1 & card <= 13) {
                textCard = Integer.toString(card);
                if (card == 1) {
                    textCard="A";
                }
                if (card == 13) {
                    textCard="K";
                }
                if (card == 12) {
                    textCard="Q";
                }
                if (card == 11) {
                    textCard="J";
                }
                textView.setText(textCard + "♣");
                textView.setTextColor(Color.BLACK);

            } else {
                textView.setText("");
                textView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Holds the child views of one row, found once when the row is inflated and reused for as long
     * as the row is recycled.
     */
    class ViewHolder {
        TextView textViewAction;
        TextView textViewCard1;
        TextView textViewCard2;
        TextView textViewCard3;
        TextView textViewCard4;
        TextView textViewCard5;
    }
}
