/*
 * Launches the app as the launcher would, through the manifest's launcher entry, and checks what
 * MainActivity stores and shows after its first load from the game server. A new device is saved
 * as player 1 with the default name and no unread messages, and an unread message makes the
 * messages icon visible. Against a socket that never answers, the first back cancels the load in
 * progress, and only the second back closes the screen.
 */
package com.daltetro.heads_uppoker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.daltetro.heads_uppoker.AppTest;
import com.daltetro.heads_uppoker.R;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    /** Starts the activity that the manifest's launcher entry names, as the launcher does. */
    private Activity launch() throws Exception {
        // Limiting the query to this package keeps other apps' launcher entries out of the result,
        // so index 0 is this app's entry.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.daltetro.heads_uppoker");
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // This fails if the manifest's launcher entry names an activity other than MainActivity.
        assertEquals(MainActivity.class, start);
        return Robolectric.buildActivity(start, launcher).setup().get();
    }

    @Test
    public void newDeviceGetsAPlayerSavedWithoutTheMessagesIcon() throws Exception {
        Activity activity = launch();
        assertNotNull(activity.findViewById(R.id.textViewPlay));
        // The id is written only after the load finishes, so its change from "" marks the end of
        // the load.
        waitFor(() -> !"".equals(prefs().getString("id_player", "")));

        assertEquals("1", prefs().getString("id_player", ""));
        assertEquals("player", prefs().getString("name_player", ""));
        assertEquals("0", prefs().getString("new_message_player", ""));
        assertEquals(View.GONE, activity.findViewById(R.id.imageViewMessages).getVisibility());
    }

    @Test
    public void anUnreadMessageShowsTheMessagesIcon() throws Exception {
        // device-1 starts first and so is player 1, which makes the message to player 1 reach this
        // device.
        call("start_game", "id_device_player", "device-1");
        call("start_game", "id_device_player", "device-2");
        call("send_message", "id_device_player", "device-2", "id_player_to_player_message", "1",
                "text_player_message", "hello");

        Activity activity = launch();
        waitFor(() -> "1".equals(prefs().getString("new_message_player", "")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewMessages).getVisibility());
    }

    @Test
    public void backCancelsARunningLoadThenCloses() throws Exception {
        // A server that takes the request and never answers keeps the load running.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The socket accepts a connection with a backlog of 1 but never reads or replies, so
            // the app's request blocks for as long as the test runs.
            System.setProperty("server", "http://127.0.0.1:" + silent.getLocalPort());
            Activity activity = launch();
            // The first back only cancels the load and hides its progress view; the activity stays
            // open.
            activity.onBackPressed();
            assertFalse(activity.isFinishing());
            assertEquals(View.GONE, activity.findViewById(R.id.relativeLayoutProgress).getVisibility());

            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }
}
