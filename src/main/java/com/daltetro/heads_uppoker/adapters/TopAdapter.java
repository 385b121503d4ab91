/*
 * Feeds a list view with one row per player from the shared players list, showing each player's
 * name, wins and rating. Rows are inflated once and then recycled: the three text views are looked
 * up on first inflation, kept in a ViewHolder stored as the row's tag, and refilled for whichever
 * position the row shows next. The adapter also remembers at most one selected position, which
 * callers toggle through setSelected and read back through getSelected.
 */
package com.daltetro.heads_uppoker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltetro.heads_uppoker.R;
import com.daltetro.heads_uppoker.tables.Player;

import java.util.ArrayList;

public class TopAdapter extends BaseAdapter {

    /**
     * Built once in the constructor from the caller's context and reused for every new row.
     */
    private LayoutInflater mInflater;
    /**
     * -1 means no row is selected. Any other value is the position last chosen through
     * setSelected.
     */
    private int selected = -1;

    /**
     * Held by reference, not copied. getCount and getView read it on every call, so changes made
     * through this field show up at the next notifyDataSetChanged.
     */
    public ArrayList<Player> players;

    public TopAdapter(Context mContext, ArrayList<Player> players) {
        mInflater = LayoutInflater.from(mContext);

        this.players = players;
    }

    /**
     * Choosing the selected position again clears it: with 3 selected, setSelected(3) sets -1,
     * while setSelected(5) sets 5. Either way the list is told to redraw.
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

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return players.size();
    }

    @Override
    public Player getItem(int position) {
        return players.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the list has no row to recycle, so one is inflated and its
        // holder is built. Otherwise the holder stored in the tag is reused, with no further view
        // lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_top, parent,
                    false);
            holder = new ViewHolder();
            holder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
            holder.textViewWins = (TextView) convertView.findViewById(R.id.textViewWins);
            holder.textViewRating = (TextView) convertView.findViewById(R.id.textViewRating);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textViewName.setText(players.get(position).name_player);
        holder.textViewWins.setText(players.get(position).wins_player);
        holder.textViewRating.setText(players.get(position).rating_player);

        return convertView;
    }


    class ViewHolder {
        TextView textViewName;
        TextView textViewWins;
        TextView textViewRating;
    }
}
