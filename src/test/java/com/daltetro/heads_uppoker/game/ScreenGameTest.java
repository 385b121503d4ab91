/*
 * Drives PlayActivity against a GameServer that is restarted with an extra argument of 7, with
 * this device as player 1 and device-2 (named bob) as player 2. Helpers open the table with either
 * seat taken first, play device-2's moves through the server's endpoints, and take this device's
 * moves by clicking the move dialog. After each action, a helper waits until the server or the
 * play thread has caught up before the test goes on. The tests check what the surface's state,
 * dialogs, log and toasts show: hands, all-ins, timeouts, chat and leaving the table.
 */
package com.daltetro.heads_uppoker.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daltetro.heads_uppoker.AppTest;
import com.daltetro.heads_uppoker.R;
import com.daltetro.heads_uppoker.tables.TournamentStep;
import com.daltetro.heads_uppoker.ui.PlayActivity;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServer;

/** PlayActivity, its surface and play thread running, against device-2 on a seeded stand-in. */
@Config(shadows = ScreenGameTest.ShadowDeviceSurfaceView.class)
public class ScreenGameTest extends AppTest {

    /** A surface as a device gives it: lockCanvas hands out a canvas once a frame (~2 ms). */
    @Implements(SurfaceView.class)
    public static class ShadowDeviceSurfaceView extends ShadowSurfaceView {
        /**
         * One holder per shadowed view, returned on every getHolder call. That way the test's lock
         * in open and the play thread wait on the same object.
         */
        final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                try {
                    // Sleeping slows the play thread's drawing loop to a pace like a device's, so
                    // it does not spin while the test polls. The interrupt flag is restored so a
                    // thread that was asked to stop still sees the request.
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return new Canvas();   // legacy graphics: drawing is recorded, not rendered
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
            }
        };

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    PlayActivity activity;
    ScreenGame game;

    @Before
    public void players() throws Exception {
        // The server from AppTest is replaced by one started with the extra argument 7. The new
        // server takes a new port, so the "server" property must be set again before any call.
        server.stop(0);
        server = GameServer.start(0, 7);
        System.setProperty("server", "http://127.0.0.1:" + server.getAddress().getPort());
        // device-1 starts first, so it becomes player 1 and device-2 becomes player 2; table, join
        // and opponent rely on these ids.
        call("start_game", "id_device_player", "device-1");
        call("start_game", "id_device_player", "device-2");
        call("rename_player", "id_device_player", "device-2", "name_player", "bob", "email_player", "",
                "password_player", "", "gender_player", "1");
        // These are the values MainActivity saves for a new device, written directly so that
        // PlayActivity finds this device's player without going through MainActivity.
        prefs().edit().putString("id_player", "1").putString("name_player", "player").commit();
    }

    @After
    public void stopSurface() {
        // game is null when a test never opened the table. Otherwise the view is told its surface
        // is gone, as when the screen closes on a device.
        if (game != null) {
            game.surfaceDestroyed(game.getHolder());
        }
    }

    /** Table 1, buy-in 0, opened by the player of this id, who sits first; then the other joins. */
    void table(String first) throws Exception {
        // The device whose id is given creates the table and is then registered as that player, so
        // the opener takes the first seat. Each test has a fresh server, so the table is always
        // tournament 1.
        call("create_tournament", "id_device_player", "device-" + first, "buy_in", "0", "password", "");
        join(first);
    }

    void join(String player) throws Exception {
        call("register_in_tournament", "id_player", player, "id_tournament", "1", "password", "");
    }

    /** Opens the table as TournamentActivity does; the surface comes up as on a device. */
    void open() {
        activity = Robolectric.buildActivity(PlayActivity.class,
                new Intent(app, PlayActivity.class).putExtra("id_tournament", "1")).setup().get();
        game = activity.findViewById(R.id.view);
        SurfaceHolder holder = game.getHolder();
        synchronized (holder) {   // created and changed in one go: the play thread waits on the holder
            game.surfaceCreated(holder);
            game.surfaceChanged(holder, PixelFormat.RGBA_8888, game.getWidth(), game.getHeight());
        }
    }

    /** This device opens the table, waits ("wait..."), then device-2 joins. */
    void seated() throws Exception {
        table("1");
        open();
        // The first seat is filled and the second is still 0, which shows this device is waiting
        // alone before device-2 joins.
        waitFor(() -> game.infoTournament.id_player_first_tournament == 1);
        assertEquals(0, game.infoTournament.id_player_second_tournament);
        join("2");
        waitFor(() -> game.infoTournament.id_player_second_tournament == 2);
    }

    /** device-2 opened the table; this device joined it (the second seat). */
    void joined() throws Exception {
        // Both players are registered before the activity opens, so the table is already full and
        // this device holds the second seat.
        table("2");
        join("1");
        open();
    }

    /** The table as device-2 reads it: the steps after idRec; the end is told once all are read. */
    JSONObject table(int idRec) throws Exception {
        // idRec works as a cursor: table(0) returns every step in response1, and a higher id
        // returns only the later steps.
        return call("read_server", "id_rec", "" + idRec, "id_player", "2", "id_tournament", "1");
    }

    JSONObject last() throws Exception {
        JSONArray steps = table(0).getJSONArray("response1");
        // The steps come oldest first, so the last element is the newest step the server holds.
        return steps.getJSONObject(steps.length() - 1);
    }

    /** device-2 moves once the stand-in gives it the turn. */
    void opponent(int step) throws Exception {
        // Picks the turn flag of whichever seat device-2 holds. When device-2 sits first, its turn
        // shows as step_first == 1; otherwise step_second is checked.
        String seat = table(0).getInt("id_player_first_tournament") == 2 ? "step_first" : "step_second";
        waitFor(() -> quiet(() -> last().getInt(seat) == 1));
        // The move is sent against the newest step's id_rec, and step is passed through as given:
        // these tests use bet amounts, 0 and -1.
        call("step_player", "id_rec", "" + last().getInt("id_rec"), "id_player", "2", "id_tournament", "1",
                "step", "" + step);
    }

    /** Waits for the move dialog and gives the move it offers. */
    String offered() throws Exception {
        // The dialog can stay open after a move, so steping is also required, which ensures the
        // offer belongs to this device's current turn.
        waitFor(() -> game.steping && game.dialog != null && game.dialog.isShowing());
        return ((Button) game.dialog.findViewById(R.id.button3)).getText().toString();
    }

    /** Takes the offered move and waits until the stand-in has it. */
    void move(String offered) throws Exception {
        assertEquals(offered, offered());
        // The newest id is taken before the click. The wait then lasts until the server has
        // recorded a newer step, so the next helper cannot read the table before the app's move
        // has arrived.
        int before = last().getInt("id_rec");
        game.dialog.findViewById(R.id.button3).performClick();
        waitFor(() -> quiet(() -> last().getInt("id_rec") > before));
    }

    /** Waits until the table shows every step the stand-in holds. */
    void caughtUp() throws Exception {
        int id = last().getInt("id_rec");
        // Both conditions must hold: the current step is the server's newest, and nothing is still
        // queued to be shown.
        waitFor(() -> game.tournamentStepCurent.id_rec == id && game.tournamentStepNextArrayList.isEmpty());
    }

    /** Back, the dialog asks, ok: exit_tournament, and the table closes. */
    void leave(String asked) throws Exception {
        // Back asks before leaving a table that is not finished. The question differs by state, as
        // leave("lose and leave the game") while a hand runs and leave("leave the game") while the
        // seat waits for an opponent.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(asked, text(dialog.findViewById(R.id.textView)));
        dialog.findViewById(R.id.buttonOk).performClick();
        waitFor(() -> activity.isFinishing());
    }

    void touch(float x, float y) {
        // A down and an up at the same point with the same times make a tap at (x, y) in view
        // coordinates.
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The latest message toast, once the play thread has posted it after the chips it tells of. */
    String toast() throws InterruptedException {
        waitFor(() -> ShadowToast.getLatestToast().getView().findViewById(R.id.textView1) != null);
        return text(ShadowToast.getLatestToast().getView().findViewById(R.id.textView1));
    }

    /** A card as the log shows it. */
    static String face(int card) {
        // The suit is chosen by size and the rank is the card divided by that suit's unit. For
        // example, 1200 is at least 100 but below 10000, so suit 1 and 1200 / 100 = 12, giving "Q"
        // and then the character at index 1.
        int suit = card >= 1000000 ? 3 : card >= 10000 ? 2 : card >= 100 ? 1 : 0;
        int rank = card / new int[] {1, 100, 10000, 1000000}[suit];
        return new String[] {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"}[rank - 1]
                + "\u2663\u2666\u2665\u2660".charAt(suit);
    }

    /**
     * Turns checked exceptions from server calls into AssertionError, so that conditions that call
     * the server fit a BooleanSupplier. A failed call ends the wait at once instead of being
     * retried.
     */
    static boolean quiet(Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void job10_aHandIsDealtAndPlayedToAFold() throws Exception {
        // This device joins second, so device-2 acts first. After device-2 folds on the second
        // street, the next hand starts with this seat on the button.
        joined();
        opponent(100);
        move("call 80");
        move("check");
        opponent(-1);
        assertEquals("call 20", offered());   // the next hand, the button on this seat
        TournamentStep c = game.tournamentStepCurent;
        assertEquals(1, c.type_action);
        // The sums show that no chips are lost: this seat holds 1600 + 20 = 1620 and the first
        // seat holds 1340 + 40 = 1380, together 3000, the two stacks that aggregate tests gather
        // to one winner.
        assertEquals(1600, c.stack_second);
        assertEquals(20, c.bet_second);
        assertEquals(1340, c.stack_first);
        assertEquals(40, c.bet_first);
    }

    @Test
    public void job11_theLogListsMovesAndCardsAndChatGoesBothWays() throws Exception {
        seated();
        move("call 20");
        opponent(0);
        caughtUp();
        JSONObject flop = last();

        // The action button sits at the bottom centre, two 35ths of the width above the bottom
        // edge.
        touch(game.x / 2, game.y - game.x / 35 * 2);   // the action button
        ListView list = game.dialog.findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter() != null);
        // The log lists the newest first, so the flop row comes before the moves that led to it.
        String[] rows = {"flop", "bob: check", "player: call 20", "bob: big blind 40"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], text(list.getAdapter().getView(i, null, list).findViewById(R.id.textViewAction)));
        }
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(face(flop.getInt("card_f1")), text(row.findViewById(R.id.textViewCard1)));
        assertEquals(face(flop.getInt("card_f2")), text(row.findViewById(R.id.textViewCard2)));
        assertEquals(face(flop.getInt("card_f3")), text(row.findViewById(R.id.textViewCard3)));
        // On the flop only three board cards exist, so the fourth card view is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.textViewCard4).getVisibility());

        ((EditText) game.dialog.findViewById(R.id.editText)).setText("good luck");
        game.dialog.findViewById(R.id.buttonSendMessage).performClick();
        // The sent text is shown on this seat at once; the wait that follows checks that the
        // server has received it for player 1 in tournament 1.
        assertEquals("good luck", game.messagePlayer1.text);
        waitFor(() -> quiet(() -> "good luck".equals(call("read_popup_message", "id_player", "1", "id_tournament", "1")
                .optString("text_popup_message"))));

        call("send_message_to_action", "id_device_player", "device-2", "text_action", "you too", "id_tournament_action", "1");
        // Nothing is clicked here: the app reads device-2's message from the server by itself and
        // shows it as the opponent's.
        waitFor(() -> "you too".equals(game.messagePlayer2.text));

        // A tap in the top twelfth of the view shows a toast with the opponent's name and wins.
        touch(game.x / 2, game.y / 12);   // the top strip
        View info = ShadowToast.getLatestToast().getView();
        assertEquals("bob", text(info.findViewById(R.id.textViewName)));
        assertEquals("0", text(info.findViewById(R.id.textViewWins)));
    }

    @Test
    public void anEmptyLogHidesItsProgress() throws Exception {
        table("1");
        open();
        // Only the first seat is taken, so no hand has been dealt and the log has nothing to load.
        waitFor(() -> game.infoTournament.id_player_first_tournament == 1);   // no hand yet
        touch(game.x / 2, game.y - game.x / 35 * 2);
        View progress = game.dialog.findViewById(R.id.relativeLayoutProgress);
        waitFor(() -> progress.getVisibility() == View.GONE);
    }

    @Test
    public void job12_leavingARunningTableLetsTheOpponentWin() throws Exception {
        joined();
        waitFor(() -> game.tournamentStepCurent.id_rec == 1);   // dealt; device-2 is to act
        leave("lose and leave the game");
        // 99 is above any step id these tests create, so no steps come back and the answer carries
        // the table's end state.
        JSONObject table = table(99);
        assertEquals(2, table.getInt("status_tournament"));
        assertEquals(2, table.getInt("status_second"));
        // start_game for an existing device returns that player, whose win count has gone from 0
        // to 1.
        assertEquals("1", call("start_game", "id_device_player", "device-2").getString("wins_player"));
    }

    @Test
    public void leavingBeforeAnOpponentComesFreesTheSeat() throws Exception {
        table("1");
        open();
        waitFor(() -> game.infoTournament.id_player_first_tournament == 1);
        leave("leave the game");
        assertEquals(1, call("tournaments", "id_player", "1").getInt("success"));   // 2 = still seated
    }

    @Test
    public void allInIsOfferedWhenTheBetCoversTheStackAndTheShowdownPaysTheBetterHand() throws Exception {
        // This device sits first. After it calls 20, each stack is 1500 - 40 = 1460, so device-2's
        // bet of 1460 covers this seat's whole stack.
        seated();
        move("call 20");
        opponent(0);
        opponent(0);
        move("check");
        opponent(1460);
        offered();
        // When the bet to call covers the stack, no amount can be chosen, so the slider is hidden
        // and only all-in is offered.
        assertEquals(View.GONE, game.dialog.findViewById(R.id.seekBar1).getVisibility());
        move("all-in 1460");
        caughtUp();
        assertEquals(3, last().getInt("type_action"));   // seed 7: kings and queens beat queens and nines
        // The winner of the showdown holds both stacks, 1500 + 1500 = 3000.
        assertEquals(3000, game.tournamentStepCurent.stack_first);
        assertEquals("you win", toast());
    }

    @Test
    public void theEndOfTheSliderIsAllInOnAStackOffTheTens() throws Exception {
        // Stacks after the moves: 1500 - 40 = 1460 each, then 1460 - 105 = 1355 after the 105 is
        // called. 1355 is not a multiple of ten, so the slider's last step must give the exact
        // stack rather than a rounded amount.
        seated();
        move("call 20");
        opponent(0);
        opponent(105);
        move("call 105");
        opponent(0);
        assertEquals("check", offered());
        SeekBar bar = game.dialog.findViewById(R.id.seekBar1);
        bar.setProgress(bar.getMax());
        assertEquals("all-in 1355", offered());
    }

    @Test
    public void noMoveIn30SecondsFolds() throws Exception {
        seated();
        assertEquals("call 20", offered());
        // Moving the start of the turn back 31 s makes the play thread see the 30-second limit as
        // passed without the test waiting for it.
        game.startStepTime -= 31000;
        waitFor(() -> !game.dialog.isShowing() && quiet(() -> last().getInt("id_rec") > 1));
        JSONArray steps = table(0).getJSONArray("response1");
        // The first step shows that the turn was on the first seat, this device's, and the step
        // that follows is the one the timeout wrote.
        assertEquals(1, steps.getJSONObject(0).getInt("step_first"));
        assertEquals(101, steps.getJSONObject(1).getInt("type_action"));
    }

    @Test
    public void aFinishedTableGathersTheChipsToTheWinner() throws Exception {
        seated();
        move("call 20");
        // device-2 leaves through the server mid-hand, so the finished table reaches this device
        // only through the play thread's reads.
        call("exit_tournament", "id_player", "2", "id_tournament", "1");
        waitFor(() -> game.tournamentStepCurent.stack_first == 3000);
        assertEquals("you win", toast());
        activity.onBackPressed();   // a finished table closes without asking
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFinishedTableLostByThisSeatGathersTheChipsToTheOpponent() throws Exception {
        joined();
        waitFor(() -> game.tournamentStepCurent.id_rec == 1);
        call("exit_tournament", "id_player", "1", "id_tournament", "1");   // left from elsewhere
        // Here the first seat is device-2's, so all 3000 chips go to it and this seat is left with
        // 0.
        waitFor(() -> game.tournamentStepCurent.stack_first == 3000);
        assertEquals(0, game.tournamentStepCurent.stack_second);
        assertEquals("you lose", toast());
    }
}
