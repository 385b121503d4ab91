/*
 * Checks ProfileActivity, opened from MainActivity as a user reaches it, against the game server.
 * The player's stats, message counts and avatar are shown, and the register dialog marks bad
 * fields and refuses an email that is already taken. It then saves a new name, email and avatar to
 * the server and to the shared preferences. A long press on the name or on the avatar logs the
 * device in as another player, after which the profile shows that player.
 */
package com.daltetro.heads_uppoker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetro.heads_uppoker.AppTest;
import com.daltetro.heads_uppoker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileActivityTest extends AppTest {

    /** Launcher -> Profile, as the user goes. */
    private Activity openProfile() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity saves the player id after its load; waiting for it ensures the profile
        // reads a stored player.
        waitFor(() -> !"".equals(prefs().getString("id_player", "")));
        main.findViewById(R.id.textViewProfile).performClick();
        return Robolectric.buildActivity(ProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int res(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Fills the shown dialog's fields (id, text, ...) and confirms. */
    private static Dialog confirm(Object... fields) {
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) d.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        d.findViewById(R.id.buttonConfirm).performClick();
        return d;
    }

    private static boolean marked(Dialog d, int id) {
        // Fields that fail a check get the no_input background; this compares the resource the
        // field's background was made from.
        return shadowOf(d.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.no_input;
    }

    private void waitForToast(String expected) throws Exception {
        waitFor(() -> ShadowToast.getLatestToast() != null && expected.equals(((TextView) ShadowToast
                .getLatestToast().getView().findViewById(R.id.textView1)).getText().toString()));
    }

    private void registerBob() throws Exception {
        // Registers device-2 with an email and the password "b", which the login test uses, and
        // with gender 3.
        call("rename_player", "id_device_player", "device-2", "name_player", "bob", "email_player", "bob@x.org",
                "password_player", "b", "gender_player", "3");
    }

    @Test
    public void showsThePlayerAndRegistersWithANewNameAndAvatar() throws Exception {
        call("start_game", "id_device_player", "device-1");
        registerBob();
        call("send_message", "id_device_player", "device-2", "id_player_to_player_message", "1",
                "text_player_message", "hello");
        Activity profile = openProfile();
        assertEquals("player", text(profile, R.id.textViewName));
        // A new player starts with 100 play coins, 0 wins and a rating of 0.
        assertEquals("100 0 0", text(profile, R.id.textViewPlayCoins) + " " + text(profile, R.id.textViewWins)
                + " " + text(profile, R.id.textViewRating));
        // The count shows unread messages over all messages, here bob's single unread "hello".
        assertEquals("messages (1/1)", text(profile, R.id.textViewMessages));
        ImageView avatar = profile.findViewById(R.id.imageViewPlayer);
        assertEquals(R.drawable.gender_0, res(avatar));

        profile.findViewById(R.id.textViewName).performClick();
        Dialog d = confirm(R.id.editTextName, "", R.id.editTextEmail, "ann@x.org", R.id.editTextPassword, "a");
        // An empty name is marked even though the other fields are valid.
        assertTrue(marked(d, R.id.editTextName));
        confirm(R.id.editTextName, "ann", R.id.editTextEmail, "not an email");
        assertTrue(marked(d, R.id.editTextEmail));
        // A malformed email is marked and keeps the dialog open, so no request is sent.
        assertTrue(d.isShowing());
        confirm(R.id.editTextEmail, "bob@x.org");
        waitForToast("email already exist...");
        // bob's email is refused by the server, so the name shown does not change.
        assertEquals("player", text(profile, R.id.textViewName));

        profile.findViewById(R.id.imageViewPlayer).performClick();
        d = ShadowDialog.getLatestDialog();
        // The avatar index cannot go below the first one. After three steps right and one left,
        // the index is 3 - 1 = 2, so gender_2 is shown.
        d.findViewById(R.id.buttonL).performClick();   // stays at the first avatar
        for (int i = 0; i < 3; i++) {
            d.findViewById(R.id.buttonR).performClick();
        }
        d.findViewById(R.id.buttonL).performClick();
        assertEquals(R.drawable.gender_2, res(d.findViewById(R.id.imageView1)));
        // A valid confirm closes the dialog at once; the server's "ok..." answer then updates the
        // profile and the saved preferences.
        assertFalse(confirm(R.id.editTextName, "ann", R.id.editTextEmail, "ann@x.org", R.id.editTextPassword, "a")
                .isShowing());
        waitForToast("ok...");
        assertEquals("ann", text(profile, R.id.textViewName));
        assertEquals(R.drawable.gender_2, res(avatar));
        assertEquals("ann@x.org", prefs().getString("email_player", ""));
        assertEquals("2", prefs().getString("gender_player", ""));
    }

    @Test
    public void longPressLogsTheDeviceInAsAnotherPlayer() throws Exception {
        // bob registers first and so becomes player 1, which leaves device-1 as player 2 when
        // MainActivity starts.
        registerBob();
        Activity profile = openProfile();
        profile.findViewById(R.id.textViewName).performLongClick();
        // A wrong password is refused, and the device keeps its own player id.
        confirm(R.id.editTextEmail, "bob@x.org", R.id.editTextPassword, "wrong");
        waitForToast("invalid email or password...");
        assertEquals("2", prefs().getString("id_player", ""));

        // A long press on the avatar opens the same login dialog as a long press on the name.
        profile.findViewById(R.id.imageViewPlayer).performLongClick();
        confirm(R.id.editTextEmail, "bob@x.org", R.id.editTextPassword, "b");
        waitForToast("ok...");
        assertEquals("bob", text(profile, R.id.textViewName));
        assertEquals(R.drawable.gender_3, res(profile.findViewById(R.id.imageViewPlayer)));
        // The device now holds bob's id, and the server also maps device-1 to bob, as start_game
        // shows.
        assertEquals("1", prefs().getString("id_player", ""));
        assertEquals("bob", call("start_game", "id_device_player", "device-1").getString("name_player"));
    }
}
