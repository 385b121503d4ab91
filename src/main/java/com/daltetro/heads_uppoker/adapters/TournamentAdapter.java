/*
 * Shows tournaments in an Android list view, one row per Tournament, with its name, its buy-in and
 * icons for a seated first player, play coins and a password. getView reuses rows through a
 * ViewHolder kept in the row's tag. It sets each icon's visibility in both directions, so a
 * recycled row never keeps an icon from an earlier tournament. The list is public and held by
 * reference, and setSelected toggles one selected index and redraws.
 */
package com.daltetro.heads_uppoker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetro.heads_uppoker.R;
import com.daltetro.heads_uppoker.tables.Tournament;

import java.util.ArrayList;

public class TournamentAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private int selected = -1;

    /**
     * Public and shared with the caller; changes made to it show only after notifyDataSetChanged.
     */
    public ArrayList<Tournament> tournaments;

    public TournamentAdapter(Context mContext, ArrayList<Tournament> tournaments) {
        mInflater = LayoutInflater.from(mContext);

        this.mContext = mContext;

        this.tournaments = tournaments;
    }

    public ArrayList<Tournament> getTournaments() {
        return tournaments;
    }

    public void setItem(ArrayList<Tournament> tournaments) {
        this.tournaments = tournaments;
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

    public ArrayList<Tournament> getItem() {
        return tournaments;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return tournaments.size();
    }

    @Override
    public Tournament getItem(int position) {
        return tournaments.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_tournament, parent,
                    false);
            // initialize the view holder
            holder = new ViewHolder();
            holder.textViewName = (TextView) convertView
                    .findViewById(R.id.textViewName);
            holder.textViewBuyIn = (TextView) convertView.findViewById(R.id.textViewBuyIn);
            holder.imageViewPlayCoins = (ImageView) convertView.findViewById(R.id.imageViewPlayCoins);
            holder.imageViewPrivate = (ImageView) convertView.findViewById(R.id.imageViewPrivate);
            holder.imageViewUser = (ImageView) convertView.findViewById(R.id.imageViewUser);

            convertView.setTag(holder);
        } else {
            // The ViewHolder was previously store for this view, obtained
            // through getTag().
            holder = (ViewHolder) convertView.getTag();
        }


        holder.textViewName.setText(tournaments.get(position).name_tournament);

        // The first-player id is parsed as an integer, so a non-numeric string throws
        // NumberFormatException. A value of 0 means no first player and hides the user icon.
        if (Integer.valueOf(tournaments.get(position).id_player_first_tournament) == 0) {
            holder.imageViewUser.setVisibility(View.GONE);
        } else {
            holder.imageViewUser.setVisibility(View.VISIBLE);
        }

        // A buy-in of 0 shows "free" and hides the coin icon. For example, "50" shows 50 with the
        // coin icon.
        if (Integer.valueOf(tournaments.get(position).buy_in_tournament) == 0) {
            holder.textViewBuyIn.setText("free");
            holder.imageViewPlayCoins.setVisibility(View.GONE);
        } else {
            holder.textViewBuyIn.setText(tournaments.get(position).buy_in_tournament);
            holder.imageViewPlayCoins.setVisibility(View.VISIBLE);
        }

        // An empty password hides the private icon. Any other value, even whitespace or null,
        // shows it.
        if ("".equals(tournaments.get(position).password_tournament)) {
            holder.imageViewPrivate.setVisibility(View.GONE);
        } else {
            holder.imageViewPrivate.setVisibility(View.VISIBLE);
        }

        if (selected == position) {

        }

        return convertView;
    }


    /**
     * Holds the child views of one row, found once when the row is inflated.
     */
    class ViewHolder {
        TextView textViewName;
        TextView textViewBuyIn;
        ImageView imageViewPlayCoins;
        ImageView imageViewPrivate;
        ImageView imageViewUser;
    }
}
