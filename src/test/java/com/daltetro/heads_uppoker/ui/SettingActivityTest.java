/*
 * Exercises the notification checkbox of SettingActivity under Robolectric. postBoth opens the
 * screen from MainActivity and gives player 1 an unread message and a table where player 2 waits.
 * It then checks the box, fires the alarm, starts RegisterPlayerService with the intent the
 * receiver asked for and awaits two notifications. The first test checks both notifications and
 * unchecking, which needs the service reported as running; the second polls the same service again
 * after the message is read and the seat filled.
 */
package com.daltetro.heads_uppoker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.daltetro.heads_uppoker.AppTest;
import com.daltetro.heads_uppoker.R;
import com.daltetro.heads_uppoker.services.RegisterPlayerService;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

public class SettingActivityTest extends AppTest {

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    /** Main screen (which saves the player) -> settings icon -> SettingActivity. */
    private CheckBox openSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity stores the player id in preferences only later, so the click waits until it
        // reads "1", the player postBoth sends a message to.
        waitFor(() -> "1".equals(prefs().getString("id_player", "")));
        main.findViewById(R.id.imageViewSetting).performClick();
        // Under Robolectric the click only records the started intent, so SettingActivity is built
        // from it here.
        Intent settings = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, settings).setup().get()
                .findViewById(R.id.checkBoxNotifications);
    }

    /** Fires the scheduled alarm as the system does; returns the start its receiver asked for. */
    private Intent fireAlarm() throws Exception {
        // The operation is the alarm's PendingIntent; idling the main looper runs the receiver,
        // and Robolectric records rather than runs the service start the receiver makes.
        alarms().peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(RegisterPlayerService.class.getName(), start.getComponent().getClassName());
        return start;
    }

    /** Player 2 messages player 1 and waits at a table; player 1 checks the box; the alarm fires. */
    private ServiceController<RegisterPlayerService> postBoth() throws Exception {
        CheckBox box = openSettings();
        assertFalse(box.isChecked());
        call("start_game", "id_device_player", "device-2");
        call("send_message", "id_device_player", "device-2", "id_player_to_player_message", "1",
                "text_player_message", "hello");
        String table = call("create_tournament", "id_device_player", "device-2", "buy_in", "10", "password", "")
                .getString("id_tournament");
        call("register_in_tournament", "id_player", "2", "id_tournament", table, "password", "");

        box.performClick();
        // Checking the box has scheduled a repeating alarm with a 5000 ms period.
        assertEquals(5000, alarms().peekNextScheduledAlarm().interval);
        ServiceController<RegisterPlayerService> service =
                Robolectric.buildService(RegisterPlayerService.class, fireAlarm()).create().startCommand(0, 1);
        // The poll runs asynchronously, so the count of two is awaited: one message notification
        // and one waiting-player notification.
        waitFor(() -> notifications().size() == 2);
        return service;
    }

    /**
     * The notification id is the drawable id passed in; sending its content intent must open
     * MainActivity.
     */
    private void assertPosted(int id, String title, String text) throws Exception {
        Notification n = notifications().getNotification(id);
        assertEquals(title, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(text, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        n.contentIntent.send();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkingPostsBothNotificationsAndUncheckingStopsAlarmAndService() throws Exception {
        postBoth();
        assertPosted(R.drawable.messages_30, "new message", "total new message: 1");
        assertPosted(R.drawable.user_30_white, "player entered game and waits...", "total players of waits: 1");

        // Robolectric's ActivityManager reports only the services a test gives it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, RegisterPlayerService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        // With the service reported running, the reopened screen shows the box checked.
        CheckBox box = openSettings();
        assertTrue(box.isChecked());

        // Unchecking must both cancel the alarm and stop the service.
        box.performClick();
        assertNull(alarms().peekNextScheduledAlarm());
        assertEquals(RegisterPlayerService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void nextPollCancelsBothOnceTheMessageIsReadAndTheTableTaken() throws Exception {
        ServiceController<RegisterPlayerService> service = postBoth();
        // Taken right after the first poll posted both notifications; the sleep below counts from
        // it.
        long polled = System.currentTimeMillis();

        // Player 1 reads the message from player 2, so no unread message is left.
        String message = call("view_player_messages", "id_device_player", "device-1")
                .getJSONArray("response1").getJSONObject(0).getString("id_rec_player_message");
        call("read_message", "id_device_player", "device-1", "id_rec_player_message", message);
        // Device 3 becomes player 3 and takes the free seat at table 1, where player 2 waits, so
        // nobody is left waiting.
        call("start_game", "id_device_player", "device-3");
        call("register_in_tournament", "id_player", "3", "id_tournament", "1", "password", "");

        // The service polls at most once in 5000 ms of real time.
        Thread.sleep(Math.max(0, polled + 5000 - System.currentTimeMillis()));
        service.withIntent(fireAlarm()).startCommand(0, 2);
        // This second poll must withdraw both notifications.
        waitFor(() -> notifications().size() == 0);
    }
}
