/*
 * Checks TopActivity, the list of top players opened from MainActivity. The first test sets names
 * and an email through call, opens the list and checks bob's row. It then uses the row's dialog to
 * send him a message: an empty text is refused, and a real one closes the dialog and must reach
 * bob's inbox as sent by ann. The second test checks that two loads running together leave each
 * player listed once.
 */
package com.daltetro.heads_uppoker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daltetro.heads_uppoker.AppTest;
import com.daltetro.heads_uppoker.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class TopActivityTest extends AppTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aRegisteredPlayerSendsAMessageFromTheTopList() throws Exception {
        // Only device 1 gets an email; the wait below for that email in preferences ensures
        // MainActivity has loaded the player before the list is opened.
        call("rename_player", "id_device_player", "device-1", "name_player", "ann", "email_player", "ann@x.org");
        call("rename_player", "id_device_player", "device-2", "name_player", "bob");

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "ann@x.org".equals(prefs().getString("email_player", "")));
        main.findViewById(R.id.textViewTopPlayers).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TopActivity.class.getName(), next.getComponent().getClassName());
        Activity top = Robolectric.buildActivity(TopActivity.class, next).setup().get();

        ListView list = top.findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Position 1 is bob; with a null convertView getView builds a fresh row, so no layout pass
        // is needed.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("bob 0 0", text(row, R.id.textViewName) + " " + text(row, R.id.textViewWins) + " "
                + text(row, R.id.textViewRating));

        list.performItemClick(row, 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("send to bob", ((TextView) dialog.findViewById(R.id.textViewName)).getText().toString());
        EditText edit = dialog.findViewById(R.id.editText);
        // An empty text is refused by marking the field with the no_input background.
        dialog.findViewById(R.id.buttonOk).performClick();
        assertEquals(R.drawable.no_input, shadowOf(edit.getBackground()).getCreatedFromResId());

        edit.setText("hi bob");
        dialog.findViewById(R.id.buttonOk).performClick();
        assertFalse(dialog.isShowing());
        // The send is asynchronous, so bob's newest message is polled until it matches; call's
        // checked exceptions are rethrown as AssertionError inside the condition.
        waitFor(() -> {
            try {
                JSONObject m = call("view_player_messages", "id_device_player", "device-2")
                        .getJSONArray("response1").optJSONObject(0);
                return m != null && "hi bob".equals(m.getString("text_player_message"))
                        && "ann".equals(m.getString("from_name_player"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void loadsUnderWayAtOnceListEachPlayerOnce() throws Exception {
        // Two players exist, device 1's and bob, so two rows are expected whatever the overlapping
        // loads return.
        call("start_game", "id_device_player", "device-1");
        call("rename_player", "id_device_player", "device-2", "name_player", "bob");
        ActivityController<TopActivity> top = Robolectric.buildActivity(TopActivity.class).setup();
        twoLoadsAtOnce(top);
        assertEquals(2, ((ListView) top.get().findViewById(R.id.listView1)).getAdapter().getCount());
    }
}
