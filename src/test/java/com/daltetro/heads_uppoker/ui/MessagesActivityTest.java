/*
 * Builds a message history on the game server through the players' endpoints, then goes from
 * MainActivity through ProfileActivity to MessagesActivity the way a user taps through them. The
 * tests check how the list shows and deletes messages, the counts saved on leaving, reading and
 * replying in MessageActivity, and that two loads running at once do not list a message twice.
 * Each started screen is built from the intent its previous screen started, so the extras they
 * pass are the real ones.
 */
package com.daltetro.heads_uppoker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltetro.heads_uppoker.AppTest;
import com.daltetro.heads_uppoker.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The messages list and MessageActivity, which the list's adapter starts. */
public class MessagesActivityTest extends AppTest {

    /**
     * The controller is kept, not only the activity, so that tests can pause and stop the screen
     * or resume it again.
     */
    private ActivityController<MessagesActivity> messages;
    private ListView list;

    /** Player 1 (this device) gets from bob: "old" (read), "you lose" (system, bob wins a table), "hello". */
    @Before
    public void openTheMessagesFromTheProfile() throws Exception {
        call("start_game", "id_device_player", "device-1");
        // device-2 is registered under the name bob. Later calls refer to it as player 2, since
        // device-1 was created first.
        call("rename_player", "id_device_player", "device-2", "name_player", "bob");
        send("old");
        // Only message 1, "old", is marked read; the two that follow stay unread.
        call("read_message", "id_device_player", "device-1", "id_rec_player_message", "1");
        // Both players join bob's table and player 1 leaves, which makes the server send player 1
        // the system message that the setup's comment lists.
        call("create_tournament", "id_device_player", "device-2", "buy_in", "0");
        call("register_in_tournament", "id_player", "2", "id_tournament", "1");
        call("register_in_tournament", "id_player", "1", "id_tournament", "1");
        call("exit_tournament", "id_player", "1", "id_tournament", "1");
        send("hello");

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity saves the message total after its load; waiting for 3 ensures that every
        // message above has been counted before the profile opens.
        waitFor(() -> "3".equals(prefs().getString("total_message_player", "")));
        main.findViewById(R.id.textViewProfile).performClick();
        Activity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        profile.findViewById(R.id.textViewMessages).performClick();
        messages = Robolectric.buildActivity(MessagesActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
        list = messages.get().findViewById(R.id.listView);
        // The adapter is set when the list's load finishes, so waiting for 3 rows also waits for
        // that load.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
    }

    private void send(String text) throws Exception {
        call("send_message", "id_device_player", "device-2", "id_player_to_player_message", "1",
                "text_player_message", text);
    }

    private JSONArray messagesOf(String device) {
        try {
            return call("view_player_messages", "id_device_player", device).getJSONArray("response1");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private View row(int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // Reports the resource the row's icon was made from, which tells a new message apart from
        // a read one.
        return shadowOf(((ImageView) row.findViewById(R.id.imageViewMessage)).getDrawable()).getCreatedFromResId();
    }

    private View open(int i) {
        row(i).findViewById(R.id.linearLayoutTitleMessage).performClick();   // the adapter starts it
        // The intent is taken from the application's record of started activities, not from the
        // messages activity.
        return Robolectric.buildActivity(MessageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get()
                .getWindow().getDecorView();
    }

    @Test
    public void listsDeletesAndSavesTheCountsOnLeaving() throws Exception {
        // Rows run newest first: "hello" (new), the system "you lose", and then "old" (read).
        assertEquals("from bob", text(row(0), R.id.textViewTitle));
        assertEquals(R.drawable.messages_new, icon(row(0)));
        assertEquals("you lose", text(row(1), R.id.textViewTitle));
        assertEquals("from bob", text(row(2), R.id.textViewTitle));
        assertEquals(R.drawable.message_read, icon(row(2)));

        // The delete asks for confirmation. The row leaves the list at once, and the server's copy
        // is removed in the background, which is why the wait that follows is needed.
        row(0).findViewById(R.id.imageViewDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("you lose", text(row(0), R.id.textViewTitle));
        waitFor(() -> messagesOf("device-1").length() == 2);

        // Leaving the screen saves the counts: after "hello" is deleted, 2 messages remain and
        // only "you lose" is unread, giving "2" and "1".
        messages.pause().stop();
        assertEquals("2", prefs().getString("total_message_player", ""));
        assertEquals("1", prefs().getString("new_message_player", ""));
    }

    @Test
    public void loadsUnderWayAtOnceListEachMessageOnce() {
        // Two resumes start two loads before either ends. Each message still appears once, so the
        // count stays 3 rather than 6.
        twoLoadsAtOnce(messages);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void openingMarksReadAndReplyGoesToTheSender() throws Exception {
        View message = open(0);
        assertEquals("from bob", text(message, R.id.textViewTitle));
        assertEquals("hello", text(message, R.id.textViewTextMessage));
        // Opening the message marks it read on the server, and the test waits for that to happen.
        waitFor(() -> "1".equals(messagesOf("device-1").optJSONObject(0).optString("read_player_message")));

        message.findViewById(R.id.buttonReply).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        assertEquals("send to bob", text(reply.getWindow().getDecorView(), R.id.textViewName));
        EditText edit = reply.findViewById(R.id.editText);
        // Confirming with an empty text marks the field with the no_input background and sends
        // nothing; the dialog stays open.
        reply.findViewById(R.id.buttonOk).performClick();
        assertEquals(R.drawable.no_input, shadowOf(edit.getBackground()).getCreatedFromResId());
        edit.setText("hi bob");
        reply.findViewById(R.id.buttonOk).performClick();
        assertFalse(reply.isShowing());
        // The reply arrives as the newest message for device-2, addressed back to bob.
        waitFor(() -> "hi bob".equals(messagesOf("device-2").optJSONObject(0).optString("text_player_message")));

        View system = open(1);
        assertEquals("you lose", text(system, R.id.textViewTitle));
        // System messages have no sender to answer, so the reply button is hidden.
        assertEquals(View.GONE, system.findViewById(R.id.buttonReply).getVisibility());
    }
}
