/*
 * Tests TournamentActivity, the list of open tables reached through MainActivity's Play button.
 * Helpers set up tables and players through call, render a list row as a compact string of name,
 * buy-in and three icon flags, tap rows and read the latest toast. They also run pull-to-refresh
 * by invoking the layout's listener and fill the password dialog. The tests cover which tables are
 * listed and when the activity moves on to PlayActivity, the refusals when joining, and creating a
 * table with the buy-in seek bar.
 */
package com.daltetro.heads_uppoker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daltetro.heads_uppoker.AppTest;
import com.daltetro.heads_uppoker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class TournamentActivityTest extends AppTest {

    /** Launches MainActivity (which saves this device's player), taps Play and waits for the list. */
    private Activity openTournaments() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Any saved id will do, because this device's player is created after whatever devices the
        // test set up first, so its number varies from test to test.
        waitFor(() -> !"".equals(prefs().getString("id_player", "")));
        main.findViewById(R.id.textViewPlay).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(TournamentActivity.class.getName(), play.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(TournamentActivity.class, play).setup().get();
        // The list is ready once the progress overlay is gone.
        waitFor(() -> activity.findViewById(R.id.relativeLayoutProgress).getVisibility() == View.GONE);
        return activity;
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.listView);
    }

    /** Row i as "name|buy-in|coins icon|lock icon|user icon" (icons as + shown, - hidden). */
    private static String row(Activity activity, int i) {
        ListView listView = list(activity);
        // A null convertView makes the adapter build a fresh row, so rows can be read without
        // laying out the ListView.
        View v = listView.getAdapter().getView(i, null, listView);
        return ((TextView) v.findViewById(R.id.textViewName)).getText() + "|"
                + ((TextView) v.findViewById(R.id.textViewBuyIn)).getText() + "|"
                + shown(v, R.id.imageViewPlayCoins) + shown(v, R.id.imageViewPrivate) + shown(v, R.id.imageViewUser);
    }

    private static String shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE ? "+" : "-";
    }

    private static int count(Activity activity) {
        // A missing adapter counts as zero rows.
        return list(activity).getAdapter() == null ? 0 : list(activity).getAdapter().getCount();
    }

    private static void tap(Activity activity, int i) {
        ListView listView = list(activity);
        listView.performItemClick(listView.getAdapter().getView(i, null, listView), i, 0);
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView1)).getText().toString();
    }

    /** Calls the refresh listener the activity gave its SwipeRefreshLayout, as the widget does at the end of a pull. */
    private static void pullToRefresh(Activity activity) {
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh);
        // mListener holds the listener passed to setOnRefreshListener and has no public getter,
        // hence the reflection.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
    }

    /** Device makes a table (and sits at it when join); returns its id. */
    private String table(String device, String buyIn, String password, boolean join) throws Exception {
        String id = call("create_tournament", "id_device_player", device, "buy_in", buyIn, "password", password)
                .getString("id_tournament");
        // Joining also starts the device's player and seats it, which shows as the user icon in
        // that table's row, as in alice's row of the first test.
        if (join) {
            String player = call("start_game", "id_device_player", device).getString("id_player");
            call("register_in_tournament", "id_player", player, "id_tournament", id, "password", password);
        }
        return id;
    }

    private void name(String device, String name, String email) throws Exception {
        // Password pw and gender 0 are fixed; an empty email leaves the Create button hidden, as
        // the first test shows.
        call("rename_player", "id_device_player", device, "name_player", name, "email_player", email,
                "password_player", "pw", "gender_player", "0");
    }

    private static Dialog dialogOk(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(password);
        dialog.findViewById(R.id.buttonOk).performClick();
        return dialog;
    }

    private static Intent playStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void listShowsOpenTablesHidesCreateWithoutEmailAndOpensPlayOnceSeated() throws Exception {
        name("device-2", "alice", "");
        table("device-2", "20", "secret", true);
        name("device-3", "bob", "");
        table("device-3", "0", "", false);
        Activity activity = openTournaments();
        // This device's player has no email here, so Create stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.buttonCreate).getVisibility());
        assertEquals(2, count(activity));
        // alice's table: buy-in 20 shows the coins icon, password secret shows the lock, and her
        // seat shows the user icon.
        assertEquals("alice|20|+++", row(activity, 0));
        // bob's empty table with buy-in 0 reads free and shows no icon.
        assertEquals("bob|free|---", row(activity, 1));

        // Made after the list loaded, so it appears only after the refresh.
        String mine = table("device-3", "50", "", false);
        pullToRefresh(activity);
        waitFor(() -> count(activity) == 3);
        assertEquals("bob|50|+--", row(activity, 2));

        // Seating this device's player at that table outside the app makes the next refresh start
        // PlayActivity with that table's id.
        call("register_in_tournament", "id_player", prefs().getString("id_player", ""), "id_tournament", mine,
                "password", "");
        pullToRefresh(activity);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(mine, playStarted(activity).getStringExtra("id_tournament"));
    }

    @Test
    public void joinToastsNotEnoughCoinsAndWrongPasswordThenOpensPlayActivity() throws Exception {
        String secret = table("device-2", "20", "secret", true);
        table("device-3", "500", "", false);
        Activity activity = openTournaments();

        // The 500 table costs more coins than the player has, so tapping it gives a toast and no
        // dialog.
        tap(activity, 1);
        assertEquals("not enough playcoins...", toast());
        assertNull(ShadowDialog.getLatestDialog());

        // The password table opens a dialog showing its buy-in and a password field.
        tap(activity, 0);
        Dialog dialog = dialogOk("wrong");
        assertEquals("20", ((TextView) dialog.findViewById(R.id.textViewBuyIn)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.editText).getVisibility());
        // Added while the join is refused; the wait for three rows shows that the list reloads
        // after a wrong password.
        table("device-3", "0", "", false);
        waitFor(() -> "wrong password...".equals(toast()) && count(activity) == 3);
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Row 0 is still the password table, as the new one is listed after it.
        tap(activity, 0);
        dialogOk("secret");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(secret, playStarted(activity).getStringExtra("id_tournament"));
    }

    @Test
    public void createWithEmailSnapsBuyInToTensAndListsTheNewTable() throws Exception {
        call("start_game", "id_device_player", "device-1");
        name("device-1", "carol", "carol@example.com");
        Activity activity = openTournaments();
        assertEquals(0, count(activity));
        View create = activity.findViewById(R.id.buttonCreate);
        // With an email set, Create is shown.
        assertEquals(View.VISIBLE, create.getVisibility());

        create.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar seekBar = dialog.findViewById(R.id.seekBar1);
        TextView buyIn = dialog.findViewById(R.id.textViewBuyIn);
        // Progress 4 shows a buy-in of 10, and 37 is set back to 30, so the bar lands on tens.
        seekBar.setProgress(4);
        assertEquals("10", buyIn.getText().toString());
        seekBar.setProgress(37);
        assertEquals(30, seekBar.getProgress());
        assertEquals("30", buyIn.getText().toString());
        dialogOk("pw");
        waitFor(() -> count(activity) == 1);
        // A buy-in of 30 shows the coins icon and pw shows the lock; carol does not sit at her new
        // table, so there is no user icon.
        assertEquals("carol|30|++-", row(activity, 0));
    }
}
