/*
 * Runs the client side of a heads-up poker tournament on a SurfaceView. Background threads fetch
 * table states, opponent messages and the action log through JSONParser requests. updateStepGame
 * turns the oldest queued state into card and chip animations, chosen by its type_action and
 * advanced by the stepGame counter, and onDraw paints whatever tournamentStepCurent, the Card
 * objects and the moving piles hold at that moment. When the queue runs dry and the local player
 * is to act, updateCurentPosition opens the move dialog and starts a 30-second clock; the choice,
 * or -1 for a fold or timeout, goes out through StepPlayer. Paints, bitmaps, anchor points, cards
 * and piles are all built in surfaceChanged from the view's width and height, and the queue,
 * tournamentStepCurent, infoTournament and success are shared between the request threads and the
 * animation code.
 */
package com.daltetro.heads_uppoker.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daltetro.heads_uppoker.R;
import com.daltetro.heads_uppoker.adapters.ActionAdapter;
import com.daltetro.heads_uppoker.json.JSONParser;
import com.daltetro.heads_uppoker.tables.Action;
import com.daltetro.heads_uppoker.tables.InfoTournament;
import com.daltetro.heads_uppoker.tables.TournamentStep;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game surface for a two-player tournament table. tournamentStepCurent is the position the
 * animations have reached so far, and the queued TournamentStep objects are positions still to be
 * animated. Every Card and ItemMove here follows one pattern. It gets a target with
 * setCoordinataTo, and optionally a start with setCoordinata. Then reCoordinates is called on each
 * pass and isTo is polled before the state moves on.
 *
 * Table view that shows one heads-up hand from the local player's seat and replays queued table
 * states one at a time.
 *
 * SurfaceView that paints the heads-up table. The view is its own holder callback, and its play
 * thread is created at field initialisation with this view.
 */
public class ScreenGame extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Number of updateStepGame calls still to skip before the queue is looked at again; while it
     * is positive, each call only decrements it. It is set to 100 after the shuffling sound and
     * after the showdown and all-in reveals, so those moments stay on screen for 100 calls before
     * the next queued step starts.
     */
    int sleep = 0;
    /**
     * Local player's id as text. Nearly every seat decision parses it with Integer.valueOf, so it
     * must hold a decimal integer or those calls throw NumberFormatException. It is also sent
     * unchanged as the id_player request parameter.
     */
    public String id_player = "0";
    /**
     * Tournament id, sent unchanged as id_tournament or id_tournament_action in every request this
     * view makes.
     */
    public String id_tournament = "0";
    /**
     * Shader that tiles the 9x9 bitmap from makeBitmap with REPEAT in both directions;
     * paintCardHide uses it to fill card backs. It is rebuilt on every surfaceChanged.
     */
    Shader mShader;
    public Game game;
    /**
     * Steps waiting to be animated; only get(0) is read here. While it is empty the surface asks
     * the server for more instead.
     *
     * Queue of states still to display. updateCurentPosition always consumes index 0, so the order
     * of this list is the order the table is replayed in.
     */
    ArrayList<TournamentStep> tournamentStepNextArrayList = new ArrayList<TournamentStep>();// хранение очереди действий на поле
    /**
     * Replaced by a fresh TournamentStep in surfaceChanged and overwritten field by field in
     * updateCurentPosition. The animation branches also change its stacks, bets, bank and dealer
     * flags directly, so the chips onDraw paints follow each move as it happens. Its id_rec is
     * what ReadServer sends, so it marks the last state the display has applied.
     */
    public TournamentStep tournamentStepCurent = new TournamentStep();// хранение состояния(положений) на поле
    /**
     * Tournament-wide data written by the ReadServer thread: both seat ids, the three status codes
     * and, only while tournamentStepCurent.id_rec is 0, the profile strings InfoPlayerToast shows.
     * While id_player_second_tournament is 0, onDraw paints only the waiting label instead of the
     * table.
     */
    public InfoTournament infoTournament = new InfoTournament();
    /**
     * Set to y/35 in surfaceChanged; used for the header, chip amounts, timer digits, card ranks
     * and speech labels.
     */
    float sizeText; // размер текста
    /**
     * Twice sizeText; drawValueCard uses it for the suit symbol and leaves the paint at this size
     * afterwards.
     */
    float sizeTextBig; // размер текста2
    /**
     * Stroke paint, 2 px wide and anti-aliased, for the circular table outline.
     */
    Paint paintTableLine = new Paint();
    Paint paintText = new Paint(); // стиль текста
    /**
     * Centred text paint handed to the three MessagePlayer objects for their draw and waitPlayer
     * calls.
     */
    Paint paintTextMessage = new Paint();
    /**
     * Black at alpha 50 of 255, shading the top bar behind the blinds and level text.
     */
    Paint paintTransparent = new Paint();
    /**
     * Turn timer paint with a black shadow: stroke style for the ring, then switched to fill style
     * for the seconds text within the same frame.
     */
    Paint paintTime = new Paint();
    Paint paintCardHide = new Paint(); // стиль обратной стороны карты
    /**
     * Also the paint passed when drawing chip bitmaps in drawChips; white with a 3 px black
     * shadow, set in surfaceChanged.
     */
    Paint paintCardShow = new Paint(); // стиль лицевой стороны карты
    /**
     * Reused for every card in drawCard, so painting a frame allocates no new rectangles.
     */
    RectF rectFCard = new RectF(); // прямоугольник карты
    /**
     * Bounds of the timer ring, reset to the acting seat's square before each drawArc.
     */
    RectF oval = new RectF();
    /**
     * View width and height in pixels, read in surfaceChanged. Every position, size and text size
     * in this class is a multiple of x/35 or y/35, so the whole layout scales with the surface.
     */
    float x;
    float y;
    /**
     * Timer ring diameter, x/35*4, set in surfaceChanged; strokeWidthRound below is x/35.
     */
    float diameter = 0;
    float strokeWidthRound = 0;
    /**
     * Side of the square dealer button bitmap, x/35*4; the button is drawn centred on its anchor
     * by subtracting half this size from both coordinates.
     */
    float basedSizeDielerButton;
    /**
     * Set to x/35*3 in surfaceChanged; drawChips also uses it as the spacing between chip columns
     * and rows.
     */
    float basedSizeChip; // базовый размер фишки
    /**
     * Background tile stretched over the whole view each frame. Field initialisers run after the
     * SurfaceView constructor, so getResources already works here.
     */
    Drawable repeatDrawable = getResources().getDrawable(R.drawable.repeat);
    Sounds sounds;
    /**
     * Bitmap currently drawn for the action button. onTouchEvent swaps it to bitmapActionPress on
     * ACTION_DOWN over the button and back to bitmapActionNormal on any ACTION_UP.
     */
    Bitmap bitmapAction;
    Bitmap bitmapActionNormal;
    Bitmap bitmapActionPress;
    Bitmap dielerButton;
    /**
     * Index order matches startValueChips in drawChips: 500, 100, 25 and 5.
     */
    Bitmap[] chips = new Bitmap[4]; // изображения фишек
    /**
     * Must be an Activity: several methods cast it to reach runOnUiThread.
     */
    Context mContext;
    /**
     * Anchor points built in surfaceChanged. Down names the local player's seat at the bottom of
     * the view and Up the opponent's at the top, whichever of the two tournament seats the local
     * player holds.
     */
    Coordinata coordinataStackDown, coordinataStackUp;
    Coordinata coordinataCardPlayerDown1, coordinataCardPlayerDown2;
    Coordinata coordinataCardPlayerUp1, coordinataCardPlayerUp2;
    Coordinata coordinataCardPlayerDownShow1, coordinataCardPlayerDownShow2;
    Coordinata coordinataCardPlayerUpShow1, coordinataCardPlayerUpShow2;
    Coordinata coordinataCardFlop1, coordinataCardFlop2, coordinataCardFlop3;
    Coordinata coordinataCardTurn, coordinataCardRiver;
    /**
     * Bet spots, the pot and the dealing point. coordinataDieler lies at 40/35 of the width, right
     * of the visible area, so cards and chips sent there leave the screen.
     */
    Coordinata coordinataBetDown, coordinataBetUp, coordinataBank, coordinataDieler;
    Coordinata coordinataDielerUp, coordinataDielerDown;
    /**
     * Scratch values written by drawValueCard for the card being painted; they keep the previous
     * card's text between calls.
     */
    String textCard; // значение карты
    String m; // масть
    /**
     * Four hole cards and five board cards, created in surfaceChanged at the dealing point and
     * reused for every hand; only their value, target, tilt and visibility change.
     */
    Card cardPlayerUp1, cardPlayerUp2, cardPlayerDown1, cardPlayerDown2;
    Card cardFlop1, cardFlop2, cardFlop3;
    Card cardTurn, cardRiver;
    /**
     * The one chip pile in flight. valueItemMove is the amount drawn at its current coordinate
     * each frame, nothing when 0, and the animation branches add to it as a pile sweeps past
     * several spots.
     */
    ItemMove chipsMove;
    /**
     * Dealer button in flight; onDraw paints it only while valueItemMove is positive, which the
     * animation sets to 1 when a move starts and back to 0 on arrival.
     */
    ItemMove dielerMove;
    /**
     * Sub-stage of the animation now running. Its numbers only mean something inside one
     * type_action branch or inside the end-of-tournament branch, and each queued-step branch sets
     * it back to 0 before calling updateCurentPosition so the next step starts at its first stage.
     */
    int stepGame;
    /**
     * Time in ms when the latest turn began, set in updateCurentPosition when either step flag is
     * 1. The 30-second move timeout in updateStepGame and the countdown in onDraw both measure
     * from it.
     */
    long startStepTime;
    /**
     * When ReadServer last started a request; keeps table requests at least 3000 ms apart.
     */
    long startRequestTime;
    /**
     * Content view inflated by the latest onCreateDialog call; its id decides which layout it
     * holds.
     */
    View view;
    /**
     * Result code of the latest response, written by the request threads started in ReadServer,
     * fillActionsListView and ReadPopupMessage.
     */
    int success = -1;

    /**
     * Turn length used by the ring formula in onDraw. With timeStep and the 30 seconds used there,
     * the sweep is -12 degrees per remaining second, a full circle at 30.
     */
    public float timeStep = 30;
    public float timeCurStep = 25;

    /**
     * Amount the move dialog will send: 0 for a check, the gap to the opponent's bet for a call,
     * the slider value for a bet or raise, and the whole stack for all-in.
     */
    int step;
    /**
     * True while a ReadServer request thread runs. ReadServer sets it before starting the thread
     * and the thread clears it, so ReadServer does not start another request until that one
     * finishes.
     */
    boolean request_start = false;

    /**
     * Time of the last ReadPopupMessage request; ReadPopupMessage returns early until 5000 ms have
     * passed since it.
     */
    long startRequestReadPopupMessage;

    /**
     * Speech labels created in surfaceChanged: messagePlayer1 near the bottom for the local
     * player, messagePlayer2 near the top for the opponent, messageGame centred for the waiting
     * text.
     */
    public MessagePlayer messagePlayer1;
    public MessagePlayer messagePlayer2;
    public MessagePlayer messageGame;

    /**
     * Latest dialog built by onCreateDialog. The dialog buttons, the send button and the move
     * timeout dismiss through this field, so they act on whichever dialog was created last.
     */
    public Dialog dialog;

    /**
     * While false, queued steps are held, and nothing after the sleep check runs.
     *
     * Stays false from the start of updateCurentPosition until its last line.
     */
    boolean isUptadeCurentPosition = true;// отвечает за то чтобы не менять текущее положение во пока мы не всё проверили
    /**
     * Replaced in surfaceCreated once it is no longer alive, because a finished Java Thread cannot
     * be started again.
     */
    public GamePlayThread _thread = new GamePlayThread(this);

    /**
     * Constructor used for XML inflation. It registers this view for its own surface callbacks and
     * makes it focusable; everything that depends on the view's size waits for surfaceChanged.
     */
    public ScreenGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);

        setFocusable(true);
        this.mContext = context;
        game = new Game(mContext);

        sounds = new Sounds(mContext);
    }

    /**
     * Same setup as the attribute constructor, for creating the view in code.
     */
    public ScreenGame(Context context) {
        super(context);
        getHolder().addCallback(this);

        setFocusable(true);
        this.mContext = context;
        game = new Game(mContext);

        sounds = new Sounds(mContext);
    }

    /**
     * While true, no animation or server polling runs, and a 30-second timeout counts from
     * startStepTime.
     *
     * Set on the UI thread inside the posted Runnable, so it can still be false for a short time
     * after the move has been handed to the local player.
     */
    boolean steping = false;// выставляется при показе диалога хода
    /**
     * Label picked by the bet, call, turn and river branches before it is handed to a
     * MessagePlayer.
     */
    String popup_message = "";

    /**
     * Paints one frame from the current state: background, table outline and top bar, then either
     * the waiting label or the board, hole cards, chip piles, dealer button and turn timer, and
     * finally both speech labels and the action button. Nothing is computed here beyond placement;
     * all game values come from tournamentStepCurent, infoTournament and the Card and ItemMove
     * objects.
     */
    @Override
    public void onDraw(Canvas canvas) {

        // Any exception while drawing is printed and ends the frame at that point; later frames
        // try again.
        try {
            repeatDrawable.setBounds(0, 0, (int) x, (int) y);
            repeatDrawable.draw(canvas);
            // Radius y/2 - y/6 = y/3, centred on the view; for y = 1200 that is a 400 px circle
            // radius.
            canvas.drawCircle(x / 2, y / 2, y / 2 - y / 6, paintTableLine);
            // Bar height y/35 + y/100; for y = 1400 that is 40 + 14 = 54 px.
            canvas.drawRect(0, 0, x, y / 35 + y / 100, paintTransparent);

            // While steps are still queued the header shows the oldest queued step's blinds and
            // level, so it runs ahead of the animation. The big blind is printed as twice
            // small_blind, for example "blinds 20/40".
            if (tournamentStepNextArrayList.size() > 0) {
                paintText.setTextAlign(Paint.Align.LEFT);
                canvas.drawText("blinds " + String.valueOf(tournamentStepNextArrayList.get(0).small_blind) + "/" + String.valueOf(tournamentStepNextArrayList.get(0).small_blind * 2), (x / 35), (y / 35), paintText);
                paintText.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText("level " + String.valueOf(tournamentStepNextArrayList.get(0).level_tournament), (x - x / 35), (y / 35), paintText);
            } else {
                // With nothing queued the header falls back to the current position, but only
                // after a state with a positive id_rec has been applied.
                if (tournamentStepCurent.id_rec > 0) {
                    paintText.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText("blinds " + String.valueOf(tournamentStepCurent.small_blind) + "/" + String.valueOf(tournamentStepCurent.small_blind * 2), (x / 35), (y / 35), paintText);
                    paintText.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText("level " + String.valueOf(tournamentStepCurent.level_tournament), (x - x / 35), (y / 35), paintText);
                }
            }

            // Until a second player id is known the board is not drawn, only the waiting label.
            if (infoTournament.id_player_second_tournament == 0) {
                paintText.setTextAlign(Paint.Align.CENTER);
                messageGame.waitPlayer(canvas, paintTextMessage);
            } else {
                // отрисовка карт
                drawCard(canvas, cardFlop1, paintText);
                drawCard(canvas, cardFlop2, paintText);
                drawCard(canvas, cardFlop3, paintText);

                drawCard(canvas, cardFlop1, paintText);
                drawCard(canvas, cardFlop2, paintText);
                drawCard(canvas, cardFlop3, paintText);
                drawCard(canvas, cardTurn, paintText);

                drawCard(canvas, cardFlop1, paintText);
                drawCard(canvas, cardFlop2, paintText);
                drawCard(canvas, cardFlop3, paintText);
                drawCard(canvas, cardTurn, paintText);
                drawCard(canvas, cardRiver, paintText);

                // Hole cards are drawn after the board, so they cover board cards where the two
                // overlap.
                drawCard(canvas, cardPlayerUp1, paintText);
                drawCard(canvas, cardPlayerUp2, paintText);
                drawCard(canvas, cardPlayerDown1, paintText);
                drawCard(canvas, cardPlayerDown2, paintText);

                // drawValueCard changes paintText's colour and size for every shown card, so both
                // are reset here before the chip labels use it; right alignment lines the amounts
                // up against their x.
                paintText.setColor(mContext.getResources().getColor(R.color.line_of_table));
                paintText.setTextSize(sizeText);
                paintText.setTextAlign(Paint.Align.RIGHT);

                // The local player is painted at the bottom: if they hold the first seat, first's
                // stack and bet go to the Down spots and second's to the Up spots, otherwise the
                // other way round.
                if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {

                    drawChips(coordinataStackDown, tournamentStepCurent.stack_first, canvas);
                    drawChips(coordinataBetDown, tournamentStepCurent.bet_first, canvas);

                    drawChips(coordinataStackUp, tournamentStepCurent.stack_second, canvas);
                    drawChips(coordinataBetUp, tournamentStepCurent.bet_second, canvas);

                } else {

                    drawChips(coordinataStackDown, tournamentStepCurent.stack_second, canvas);
                    drawChips(coordinataBetDown, tournamentStepCurent.bet_second, canvas);

                    drawChips(coordinataStackUp, tournamentStepCurent.stack_first, canvas);
                    drawChips(coordinataBetUp, tournamentStepCurent.bet_first, canvas);

                }

                // The pot, then the pile in flight; drawChips draws nothing for 0, so the moving
                // pile is invisible between moves.
                drawChips(coordinataBank, tournamentStepCurent.bank, canvas);
                drawChips(chipsMove.getCoordinata(), chipsMove.valueItemMove, canvas);


                // Button placement: bottom when the local player's seat holds the dealer flag, top
                // when the other seat holds it, nowhere when neither flag is 1. The ints 1 and 0
                // combined with & work as a logical AND here.
                int toDown = 0;
                int yes = 1;
                int no = 0;
                int tD = 0;
                int tU = 0;

                if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                    tD = yes;
                } else {
                    tD = no;
                }

                if (tournamentStepCurent.dieler_first == yes) {
                    tU = yes;
                } else {
                    tU = no;
                }

                toDown = tD & tU;

                if (toDown == yes) {
                    canvas.drawBitmap(dielerButton, coordinataDielerDown.x - basedSizeDielerButton / 2, coordinataDielerDown.y - basedSizeDielerButton / 2, paintText);
                } else {

                    // Second check for a local player in the second seat, since tD and tU were
                    // computed for the first seat above.
                    if (infoTournament.id_player_second_tournament == Integer.valueOf(id_player)) {
                        tD = yes;
                    } else {
                        tD = no;
                    }

                    if (tournamentStepCurent.dieler_second == yes) {
                        tU = yes;
                    } else {
                        tU = no;
                    }

                    toDown = tD & tU;

                    if (toDown == yes) {
                        canvas.drawBitmap(dielerButton, coordinataDielerDown.x - basedSizeDielerButton / 2, coordinataDielerDown.y - basedSizeDielerButton / 2, paintText);
                    } else {
                        // Reached when the local player is not dealer, so any dealer flag that is
                        // set belongs to the opponent.
                        if (tournamentStepCurent.dieler_first == yes | tournamentStepCurent.dieler_second == yes) {
                            canvas.drawBitmap(dielerButton, coordinataDielerUp.x - basedSizeDielerButton / 2, coordinataDielerUp.y - basedSizeDielerButton / 2, paintText);
                        }
                    }
                }

                // Button in flight during the dealer-move stages of a starting state or a new
                // hand.
                if (dielerMove.valueItemMove > 0) {
                    canvas.drawBitmap(dielerButton, dielerMove.getCoordinata().x - basedSizeDielerButton / 2, dielerMove.getCoordinata().y - basedSizeDielerButton / 2, paintText);
                }

                // Turn timer, drawn only while status_tournament is 1.
                if (infoTournament.status_tournament == 1) {
                    int t_up;
                    int t = no;
                    long timeSMS;

                    timeSMS = 30;

                    // t becomes 1 while fewer than 30 seconds have passed since startStepTime.
                    if (System.currentTimeMillis() - startStepTime < timeSMS * 1000) {
                        t = yes;
                    } else {
                        t = no;
                    }

                    // Combined with the test above: the live ring shows only when the display has
                    // caught up with every received step.
                    if (tournamentStepNextArrayList.size() == 0) {
                        t_up = yes;
                    } else {
                        t_up = no;
                    }

                    t = t & t_up;

                    if (t == yes) {
                        // The acting seat's ring sits at (7/35 x, 28/35 y) for the local player
                        // and at (29/35 x, 8/35 y) for the opponent. This block covers a local
                        // player in the first seat: their own turn at the bottom, otherwise the
                        // opponent's at the top.
                        if (Integer.valueOf(id_player) == infoTournament.id_player_first_tournament) {
                            if (tournamentStepCurent.step_first == yes) {
                                paintTime.setColor(mContext.getResources().getColor(R.color.line_of_table));
                                paintTime.setStyle(Paint.Style.STROKE);
                                paintTime.setStrokeWidth(strokeWidthRound);

                                oval.set((x / 35 * 7) - diameter / 2, (y / 35 * 28) - diameter / 2,
                                        (x / 35 * 7) + diameter / 2,
                                        (y / 35 * 28) + diameter / 2);

                                // Sweep = -360 / (timeStep/60) / 1000 / 60 * remaining * 1000,
                                // which with timeStep 30 is -12 degrees per remaining whole
                                // second: 30 s left draws a full circle, 12 s left -144 degrees.
                                // It starts at 270, the top, and a negative sweep runs
                                // counter-clockwise.
                                canvas.drawArc(oval, 270, -360 / (timeStep / 60) / 1000 / 60 * (timeSMS - (System.currentTimeMillis() - startStepTime) / 1000) * 1000, false, paintTime);

                                paintTime.setStyle(Paint.Style.FILL);
                                paintTime.setTextSize(sizeText);
                                paintTime.setColor(mContext.getResources().getColor(R.color.line_of_table));
                                paintTime.setTextAlign(Paint.Align.CENTER);
                                // Remaining seconds use long division of the elapsed milliseconds,
                                // so after 17900 ms it shows 30 - 17 = 13. The y offset of 3/8
                                // sizeText lowers the baseline so the digits sit near the ring's
                                // centre.
                                canvas.drawText(String.valueOf((int) (timeSMS - (System.currentTimeMillis() - startStepTime) / 1000)), ((x / 35) * 7), ((y / 35) * 28) + sizeText / 4 + sizeText / 8, paintTime);
                            } else {
                                if (tournamentStepCurent.step_second == yes) {
                                    paintTime.setColor(mContext.getResources().getColor(R.color.line_of_table));
                                    paintTime.setStyle(Paint.Style.STROKE);
                                    paintTime.setStrokeWidth(strokeWidthRound);

                                    oval.set((x / 35 * 29) - diameter / 2, (y / 35 * 8) - diameter / 2,
                                            (x / 35 * 29) + diameter / 2,
                                            (y / 35 * 8) + diameter / 2);

                                    canvas.drawArc(oval, 270, -360 / (timeStep / 60) / 1000 / 60 * (timeSMS - (System.currentTimeMillis() - startStepTime) / 1000) * 1000, false, paintTime);

                                    paintTime.setStyle(Paint.Style.FILL);
                                    paintTime.setTextSize(sizeText);
                                    paintTime.setColor(mContext.getResources().getColor(R.color.line_of_table));
                                    paintTime.setTextAlign(Paint.Align.CENTER);
                                    canvas.drawText(String.valueOf((int) (timeSMS - (System.currentTimeMillis() - startStepTime) / 1000)), (x / 35) * 29, ((y / 35) * 8) + sizeText / 4 + sizeText / 8, paintTime);
                                }
                            }
                        }

                        // Same two placements for a local player in the second seat: their own
                        // turn at the bottom ring, the opponent's at the top.
                        if (Integer.valueOf(id_player) == infoTournament.id_player_second_tournament) {
                            if (tournamentStepCurent.step_second == yes) {
                                paintTime.setColor(mContext.getResources().getColor(R.color.line_of_table));
                                paintTime.setStyle(Paint.Style.STROKE);
                                paintTime.setStrokeWidth(strokeWidthRound);

                                oval.set((x / 35 * 7) - diameter / 2, (y / 35 * 28) - diameter / 2,
                                        (x / 35 * 7) + diameter / 2,
                                        (y / 35 * 28) + diameter / 2);

                                canvas.drawArc(oval, 270, -360 / (timeStep / 60) / 1000 / 60 * (timeSMS - (System.currentTimeMillis() - startStepTime) / 1000) * 1000, false, paintTime);

                                paintTime.setStyle(Paint.Style.FILL);
                                paintTime.setTextSize(sizeText);
                                paintTime.setColor(mContext.getResources().getColor(R.color.line_of_table));
                                paintTime.setTextAlign(Paint.Align.CENTER);
                                canvas.drawText(String.valueOf((int) (timeSMS - (System.currentTimeMillis() - startStepTime) / 1000)), ((x / 35) * 7), ((y / 35) * 28) + sizeText / 4 + sizeText / 8, paintTime);
                            } else {
                                if (tournamentStepCurent.step_first == yes) {
                                    paintTime.setColor(mContext.getResources().getColor(R.color.line_of_table));
                                    paintTime.setStyle(Paint.Style.STROKE);
                                    paintTime.setStrokeWidth(strokeWidthRound);

                                    oval.set((x / 35 * 29) - diameter / 2, (y / 35 * 8) - diameter / 2,
                                            (x / 35 * 29) + diameter / 2,
                                            (y / 35 * 8) + diameter / 2);

                                    canvas.drawArc(oval, 270, -360 / (timeStep / 60) / 1000 / 60 * (timeSMS - (System.currentTimeMillis() - startStepTime) / 1000) * 1000, false, paintTime);

                                    paintTime.setStyle(Paint.Style.FILL);
                                    paintTime.setTextSize(sizeText);
                                    paintTime.setColor(mContext.getResources().getColor(R.color.line_of_table));
                                    paintTime.setTextAlign(Paint.Align.CENTER);
                                    canvas.drawText(String.valueOf((int) (timeSMS - (System.currentTimeMillis() - startStepTime) / 1000)), (x / 35) * 29, ((y / 35) * 8) + sizeText / 4 + sizeText / 8, paintTime);
                                }
                            }
                        }
                    } else {
                        // After 30 seconds with nothing queued, the acting seat shows a fixed "0"
                        // in place of the ring.
                        if (tournamentStepNextArrayList.size() == 0) {
                            if (Integer.valueOf(id_player) == infoTournament.id_player_first_tournament) {
                                if (tournamentStepCurent.step_first == yes) {
                                    paintTime.setStyle(Paint.Style.FILL);
                                    paintTime.setTextSize(sizeText);
                                    paintTime.setColor(mContext.getResources().getColor(R.color.line_of_table));
                                    paintTime.setTextAlign(Paint.Align.CENTER);
                                    canvas.drawText("0", ((x / 35) * 7), ((y / 35) * 28) + sizeText / 4 + sizeText / 8, paintTime);
                                } else {
                                    if (tournamentStepCurent.step_second == yes) {
                                        paintTime.setStyle(Paint.Style.FILL);
                                        paintTime.setTextSize(sizeText);
                                        paintTime.setColor(mContext.getResources().getColor(R.color.line_of_table));
                                        paintTime.setTextAlign(Paint.Align.CENTER);
                                        canvas.drawText("0", (x / 35) * 29, ((y / 35) * 8) + sizeText / 4 + sizeText / 8, paintTime);
                                    }
                                }
                            } else {
                                if (Integer.valueOf(id_player) == infoTournament.id_player_second_tournament) {
                                    if (tournamentStepCurent.step_second == yes) {
                                        paintTime.setStyle(Paint.Style.FILL);
                                        paintTime.setTextSize(sizeText);
                                        paintTime.setColor(mContext.getResources().getColor(R.color.line_of_table));
                                        paintTime.setTextAlign(Paint.Align.CENTER);
                                        canvas.drawText("0", ((x / 35) * 7), ((y / 35) * 28) + sizeText / 4 + sizeText / 8, paintTime);
                                    } else {
                                        if (tournamentStepCurent.step_first == yes) {
                                            paintTime.setStyle(Paint.Style.FILL);
                                            paintTime.setTextSize(sizeText);
                                            paintTime.setColor(mContext.getResources().getColor(R.color.line_of_table));
                                            paintTime.setTextAlign(Paint.Align.CENTER);
                                            canvas.drawText("0", ((x / 35) * 29), ((y / 35) * 8) + sizeText / 4 + sizeText / 8, paintTime);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Drawn after the table so the speech labels and the action button sit above
            // everything else.
            messagePlayer1.draw(canvas, paintTextMessage);
            messagePlayer2.draw(canvas, paintTextMessage);

            // Button square of side x/35*5 with its top-left at (15/35 x, y - 5/35 x);
            // onTouchEvent hit-tests the same square.
            canvas.drawBitmap(bitmapAction, (x / 35) * 15, y - (x / 35) * 5, paintText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   // метод отрисовки отдельной карты
   private void drawCard(Canvas canvas, Card card, Paint paint) {
      // Cards are x/7 wide and x/5 tall, centred on their coordinate; for x = 700 that is 100 by
      // 140 px with a corner radius of 20. A shown card is rotated about its centre by its tilt
      // and gets its rank and suit; a hidden one is drawn untilted as a white face covered by the
      // hatched back.
      if (card.isShow()) {

         // save and restore keep this card's rotation from affecting anything drawn after it.
         canvas.save();
         canvas.rotate(card.getRotate(), card.getCoordinata().x, card.getCoordinata().y); // для повёрнутых карт
//        создаём подложку под данные карты (текст) в скруглённом прямоугольнике
         rectFCard.set(card.getCoordinata().x - x / 70 * 5, card.getCoordinata().y - x / 70 * 7,
                 card.getCoordinata().x + x / 70 * 5, card.getCoordinata().y + x / 70 * 7);
         canvas.drawRoundRect(rectFCard, x / 35, x / 35, paintCardShow); // прямоугольник, скруглённый по краям
//        вызываем метод вывода значений карты (текст)
         drawValueCard(canvas, card, paint);
         canvas.restore();
      } else {
         // создаём подложку в скруглённом прямоугольнике
         rectFCard.set(card.getCoordinata().x - x / 70 * 5, card.getCoordinata().y - x / 70 * 7,
                 card.getCoordinata().x + x / 70 * 5, card.getCoordinata().y + x / 70 * 7);
         // The white face underneath carries the shadow from paintCardShow; the hatched back is
         // then painted over the same rectangle.
         canvas.drawRoundRect(rectFCard, x / 35, x / 35, paintCardShow);
         // рисуем поверх обратную сторону карты
         rectFCard.set(card.getCoordinata().x - x / 70 * 5, card.getCoordinata().y - x / 70 * 7,
                 card.getCoordinata().x + x / 70 * 5, card.getCoordinata().y + x / 70 * 7);
         canvas.drawRoundRect(rectFCard, x / 35, x / 35, paintCardHide);
      }
   }

   // метод вывода значений карты (текст)
   void drawValueCard(Canvas canvas, Card card, Paint paint) {
//   расшифровка карты: название карты, масть и цвет шрифта по её номеру
      paint.setTextAlign(Paint.Align.CENTER);
      // Card values encode the suit by magnitude: rank times 1000000 for spades, 10000 for hearts,
      // 100 for diamonds and 1 for clubs. For 120000 the hearts band matches, 120000 / 10000 = 12
      // gives "Q", and the text is red. Ranks 1 and 11 to 13 print as A, J, Q and K, the rest as
      // digits. A value in no band, such as 0, changes neither textCard, m nor the colour, so the
      // previous card's text is drawn again.
      paint.setTextSize(sizeText);
      // для Пик
      if (card.getCard() >= 1000000) {
         textCard = Integer.toString(card.getCard() / 1000000);
         if (card.getCard() / 1000000 == 1) textCard = "A";
         if (card.getCard() / 1000000 == 13) textCard = "K";
         if (card.getCard() / 1000000 == 12) textCard = "Q";
         if (card.getCard() / 1000000 == 11) textCard = "J";
         paint.setColor(Color.BLACK);
         m = "\u2660";
      }
      // для Черви
      if (card.getCard() <= 130000 & card.getCard() >= 10000) {
         textCard = Integer.toString(card.getCard() / 10000);
         if (card.getCard() / 10000 == 1) textCard = "A";
         if (card.getCard() / 10000 == 13) textCard = "K";
         if (card.getCard() / 10000 == 12) textCard = "Q";
         if (card.getCard() / 10000 == 11) textCard = "J";
         paint.setColor(Color.RED);
         m = "\u2665";
      }
      // для Бубны
      if (card.getCard() <= 1300 & card.getCard() >= 100) {
         textCard = Integer.toString(card.getCard() / 100);
         if (card.getCard() / 100 == 1) textCard = "A";
         if (card.getCard() / 100 == 13) textCard = "K";
         if (card.getCard() / 100 == 12) textCard = "Q";
         if (card.getCard() / 100 == 11) textCard = "J";
         paint.setColor(Color.RED);
         m = "\u2666";
      }
      // для Трефы
      if (card.getCard() <= 13 & card.getCard() >= 1) {
         textCard = Integer.toString(card.getCard());
         if (card.getCard() == 1) textCard = "A";
         if (card.getCard() == 13) textCard = "K";
         if (card.getCard() == 12) textCard = "Q";
         if (card.getCard() == 11) textCard = "J";
         paint.setColor(Color.BLACK);
         m = "\u2663";
      }
      // The rank sits 0.020y left of and 0.021y above the card centre; the suit, in sizeTextBig,
      // sits 0.040y below it.
      canvas.drawText(textCard, (float) (card.getCoordinata().x - 0.020 * y),
              (float) (card.getCoordinata().y - 0.021 * y), paint);
      // The paint is left at sizeTextBig and the suit's colour, which is why onDraw resets
      // paintText after the cards.
      paint.setTextSize(sizeTextBig);
      canvas.drawText(m, (card.getCoordinata().x),
              (float) (card.getCoordinata().y + 0.040 * y), paint);
   }

   // метод отрисовки фишек
   private void drawChips(Coordinata coordinata, int currentBet, Canvas canvas) {

      // A zero amount draws nothing, not even the label.
      if (currentBet != 0) {

//        определяем количество фишек каждого типа для отображения
         int startValueChips[] = {500, 100, 25, 5};
         // Greedy split into 500, 100, 25 and 5 chips. For 1460: two 500s leave 460, four 100s
         // leave 60, two 25s leave 10, two 5s leave 0, giving {2, 4, 2, 2}. A remainder under 5
         // gets no chip but still appears in the label.
         int chipsSum[] = {0, 0, 0, 0};
         int remainingBet = currentBet;
         for (int i2 = 0; i2 < 4; i2++) {
            if (remainingBet != 0 & i2 < 4) {
               // (remaining - remaining % d) / d is the whole number of d chips; with 460 left and
               // d = 100 that is (460 - 60) / 100 = 4.
               chipsSum[i2] = (remainingBet - remainingBet % startValueChips[i2]) / startValueChips[i2];
               remainingBet = remainingBet % startValueChips[i2];
            }
         }
//        отрисовка фишек
         for (int i = 0; i < 4; i++) {
            // Each chip in a stack is shifted size/10 right and up from the one below it, so a
            // tall stack leans up and to the right.
            for (int i1 = 0; i1 < chipsSum[i]; i1++) {
               // Types 0 and 1 (500 and 100) form the upper row, one chip size above types 2 and 3
               // (25 and 5). Columns: 500 and 25 at x - size, 100 and 5 at x - 2*size, so 500 sits
               // above 25 and 100 above 5.
               if (i < 2)// первый и второй тип фишек
               {
                  canvas.drawBitmap(chips[i], (basedSizeChip / 10) * i1 - basedSizeChip * i + coordinata.x - basedSizeChip,
                          coordinata.y - basedSizeChip - (basedSizeChip / 10) * i1 - basedSizeChip, paintCardShow);
               } else // третий и четвертый тип фишек
               {
                  canvas.drawBitmap(chips[i], (basedSizeChip / 10) * i1 - basedSizeChip * i + basedSizeChip + coordinata.x,
                          coordinata.y - (basedSizeChip / 10) * i1 - basedSizeChip, paintCardShow);
               }
            }
         }
//        отображаем количество ставки
         if (chipsSum[1] > 0) {
            // The amount goes over the tallest occupied column: above the 100 column when there
            // are 100s, else above the 500 column, else lower over the 5 column, else over the 25
            // column. paintText is right-aligned when onDraw calls this, so the number ends at the
            // given x.
            canvas.drawText(String.valueOf(currentBet), coordinata.x - basedSizeChip * 2,
                    coordinata.y - (basedSizeChip / 2) - basedSizeChip, paintText);
         } else if (chipsSum[0] > 0) {
            canvas.drawText(String.valueOf(currentBet), coordinata.x - basedSizeChip,
                    coordinata.y - (basedSizeChip / 2) - basedSizeChip, paintText);
         } else if (chipsSum[3] > 0) {
            canvas.drawText(String.valueOf(currentBet), coordinata.x - basedSizeChip * 2,
                    coordinata.y - (basedSizeChip / 2), paintText);
         } else
            canvas.drawText(String.valueOf(currentBet), coordinata.x - basedSizeChip,
                    coordinata.y - (basedSizeChip / 2), paintText);
      }
   }

   // создание битмапа 9x9 с крестом на цветном фоне
   private Bitmap makeBitmap() {
      // Builds the card-back tile: a filled background colour with both diagonals drawn in a
      // second colour, which mShader repeats into a crosshatch. RGB_565 has no alpha channel,
      // which this opaque tile does not need.
      int widthBitmap = 9;
      int heightBitmap = 9;
      Bitmap bitmap = Bitmap.createBitmap(widthBitmap, heightBitmap, Bitmap.Config.RGB_565);
      Canvas canvas = new Canvas(bitmap);
      canvas.drawColor(mContext.getResources().getColor(R.color.red_mast));
      Paint paint = new Paint();
      paint.setColor(mContext.getResources().getColor(R.color.text_1));
      canvas.drawLine(0, 0, widthBitmap, heightBitmap, paint);
      canvas.drawLine(0, heightBitmap, widthBitmap, 0, paint);
      return bitmap;
   }

    /**
     * Advances the table by one pass. First the rate-limited message poll; then, while the move
     * dialog is expected, only the timeout check. Otherwise it runs either the end-of-tournament
     * chip collection, a server poll when nothing is queued, or one stage of the animation for the
     * oldest queued step. A stage waits for a Card or ItemMove to report isTo or moves stepGame
     * on, and several stages can run within one call when each finishes at once.
     */
    @SuppressLint("LongLogTag")
    public void updateStepGame(){

        // ReadPopupMessage returns at once unless 5 seconds have passed, so calling it on every
        // pass is cheap.
        ReadPopupMessage();

        // While the local player is deciding, animations and polling both pause.
        if(steping){
            // After 30000 ms without a choice the open dialog is closed and -1 is sent, the same
            // value the fold button sends; StepPlayer also clears steping so the table resumes on
            // the next pass.
            if((System.currentTimeMillis()-startStepTime)>30000){
                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                StepPlayer(-1);
            }
        }else{
            //турнир закончен, а стеки ещё не собраны: отдаём все фишки победителю
            if(infoTournament.status_tournament==2 & tournamentStepNextArrayList.size()==0 & tournamentStepCurent.stack_first!=3000 & tournamentStepCurent.stack_second!=3000){
                if(stepGame==0){
                    // Stage 0 sends every card toward the off-screen dealing point in one go.
                    cardPlayerDown1.setCoordinataTo(coordinataDieler); //собираем все карты к дилеру
                    cardPlayerDown2.setCoordinataTo(coordinataDieler);
                    cardPlayerUp1.setCoordinataTo(coordinataDieler);
                    cardPlayerUp2.setCoordinataTo(coordinataDieler);
                    cardFlop1.setCoordinataTo(coordinataDieler);
                    cardFlop2.setCoordinataTo(coordinataDieler);
                    cardFlop3.setCoordinataTo(coordinataDieler);
                    cardTurn.setCoordinataTo(coordinataDieler);
                    cardRiver.setCoordinataTo(coordinataDieler);
                    sounds.play_mediaPlayer_to();
                    stepGame=1;
                }
                if(stepGame==1){
                    cardPlayerDown1.reCoordinates();
                    cardPlayerDown2.reCoordinates();
                    cardPlayerUp1.reCoordinates();
                    cardPlayerUp2.reCoordinates();
                    cardFlop1.reCoordinates();
                    cardFlop2.reCoordinates();
                    cardFlop3.reCoordinates();
                    cardTurn.reCoordinates();
                    cardRiver.reCoordinates();

                    // Waits for all nine cards; & still calls isTo on each of them.
                    if(cardPlayerDown1.isTo()&cardPlayerDown2.isTo()&cardPlayerUp1.isTo()&cardPlayerUp2.isTo()&
                            cardFlop1.isTo()&cardFlop2.isTo()&cardFlop3.isTo()&cardTurn.isTo()&cardRiver.isTo()) {

                        // Four routes by seat and by loser. Status 2 for the local player's seat
                        // means their chips are collected: stages 2 to 5 (first seat) or 11 to 14
                        // (second seat) carry them past the bets and the pot into the top stack
                        // and toast "you lose". Otherwise stages 7 to 10 or 16 to 19 carry the
                        // opponent's chips to the bottom stack and toast "you win". Every route
                        // ends at stage 6, which no branch handles, so nothing more moves.
                        if (Integer.valueOf(id_player) == infoTournament.id_player_first_tournament) {
                            if (infoTournament.status_first == 2) {
                                chipsMove.valueItemMove = tournamentStepCurent.stack_first;
                                tournamentStepCurent.stack_first = 0;
                                chipsMove.setCoordinata(coordinataStackDown);
                                chipsMove.setCoordinataTo(coordinataBetDown);
                                stepGame = 2;   //переходи к вставке фишек
                            } else {
                                chipsMove.valueItemMove = tournamentStepCurent.stack_second;
                                tournamentStepCurent.stack_second = 0;
                                chipsMove.setCoordinata(coordinataStackUp);
                                chipsMove.setCoordinataTo(coordinataBetUp);
                                stepGame = 7;   //переходи к вставке фишек
                            }
                        }else{
                            if (infoTournament.status_second == 2) {
                                chipsMove.valueItemMove = tournamentStepCurent.stack_second;
                                tournamentStepCurent.stack_second = 0;
                                chipsMove.setCoordinata(coordinataStackDown);
                                chipsMove.setCoordinataTo(coordinataBetDown);
                                stepGame = 11;   //переходи к вставке фишек
                            } else {
                                chipsMove.valueItemMove = tournamentStepCurent.stack_first;
                                tournamentStepCurent.stack_first = 0;
                                chipsMove.setCoordinata(coordinataStackUp);
                                chipsMove.setCoordinataTo(coordinataBetUp);
                                stepGame = 16;   //переходи к вставке фишек
                            }
                        }
                    }
                }

                // The pile picks up each spot it passes, zeroing the source as it adds it, so each
                // chip is painted once. For a stack of 800, own bet 100, pot 300 and opponent bet
                // 200, the pile shows 800, then 900, then 1200, and lands 1400 on the top stack.
                if (stepGame == 2) {
                    chipsMove.reCoordinates();
                    if (chipsMove.isTo()) {
                        chipsMove.valueItemMove += tournamentStepCurent.bet_first;
                        tournamentStepCurent.bet_first = 0;
                        chipsMove.setCoordinata(coordinataBetDown);
                        chipsMove.setCoordinataTo(coordinataBank);
                        stepGame = 3;
                    }
                }

                if (stepGame == 3) {
                    chipsMove.reCoordinates();
                    if (chipsMove.isTo()) {
                        chipsMove.valueItemMove += tournamentStepCurent.bank;
                        tournamentStepCurent.bank = 0;
                        chipsMove.setCoordinata(coordinataBank);
                        chipsMove.setCoordinataTo(coordinataBetUp);
                        stepGame = 4;
                    }
                }

                if (stepGame == 4) {
                    chipsMove.reCoordinates();
                    if (chipsMove.isTo()) {
                        chipsMove.valueItemMove += tournamentStepCurent.bet_second;
                        tournamentStepCurent.bet_second = 0;
                        chipsMove.setCoordinata(coordinataBetUp);
                        chipsMove.setCoordinataTo(coordinataStackUp);
                        stepGame = 5;
                    }
                }

                // Crediting the stack and emptying the pile in the same pass keeps the amount from
                // being painted twice. Once a stack holds 3000, the guard above stops matching,
                // and with an empty queue the fallback skips ReadServer too, so polling ends.
                if (stepGame == 5) {
                    chipsMove.reCoordinates();
                    if (chipsMove.isTo()) {
                        tournamentStepCurent.stack_second += chipsMove.valueItemMove;
                        chipsMove.valueItemMove = 0;

                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            // Toasts must be shown on the UI thread; runOnUiThread posts the
                            // Runnable there, or runs it directly if already on it.
                            public void run() {
                                createToast("you lose");
                            }
                        });

                        stepGame = 6;
                    }
                }
                // Mirror of stages 2 to 5 for a local player in the first seat who wins: the
                // second seat's chips travel from the top past both bets and the pot into
                // stack_first at the bottom.
                if (stepGame == 7) {
                    chipsMove.reCoordinates();
                    if (chipsMove.isTo()) {
                        chipsMove.valueItemMove += tournamentStepCurent.bet_second;
                        tournamentStepCurent.bet_second = 0;
                        chipsMove.setCoordinata(coordinataBetUp);
                        chipsMove.setCoordinataTo(coordinataBank);
                        stepGame = 8;
                    }
                }

                if (stepGame == 8) {
                    chipsMove.reCoordinates();
                    if (chipsMove.isTo()) {
                        chipsMove.valueItemMove += tournamentStepCurent.bank;
                        tournamentStepCurent.bank = 0;
                        chipsMove.setCoordinata(coordinataBank);
                        chipsMove.setCoordinataTo(coordinataBetDown);
                        stepGame = 9;
                    }
                }

                if (stepGame == 9) {
                    chipsMove.reCoordinates();
                    if (chipsMove.isTo()) {
                        chipsMove.valueItemMove += tournamentStepCurent.bet_first;
                        tournamentStepCurent.bet_first = 0;
                        chipsMove.setCoordinata(coordinataBetDown);
                        chipsMove.setCoordinataTo(coordinataStackDown);
                        stepGame = 10;
                    }
                }

                if (stepGame == 10) {
                    chipsMove.reCoordinates();
                    if (chipsMove.isTo()) {
                        tournamentStepCurent.stack_first += chipsMove.valueItemMove;
                        chipsMove.valueItemMove = 0;
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            public void run() {
                                createToast("you win");
                            }
                        });
                        stepGame = 6;
                    }
                }
                // Same path as stages 2 to 5 for a local player in the second seat who loses:
                // their own bet is bet_second at the bottom, the opponent's bet_first at the top,
                // and everything ends in stack_first.
                if (stepGame == 11) {
                    chipsMove.reCoordinates();
                    if (chipsMove.isTo()) {
                        chipsMove.valueItemMove += tournamentStepCurent.bet_second;
                        tournamentStepCurent.bet_second = 0;
                        chipsMove.setCoordinata(coordinataBetDown);
                        chipsMove.setCoordinataTo(coordinataBank);
                        stepGame = 12;
                    }
                }

                if (stepGame == 12) {
                    chipsMove.reCoordinates();
                    if (chipsMove.isTo()) {
                        chipsMove.valueItemMove += tournamentStepCurent.bank;
                        tournamentStepCurent.bank = 0;
                        chipsMove.setCoordinata(coordinataBank);
                        chipsMove.setCoordinataTo(coordinataBetUp);
                        stepGame = 13;
                    }
                }

                if (stepGame == 13) {
                    chipsMove.reCoordinates();
                    if (chipsMove.isTo()) {
                        chipsMove.valueItemMove += tournamentStepCurent.bet_first;
                        tournamentStepCurent.bet_first = 0;
                        chipsMove.setCoordinata(coordinataBetUp);
                        chipsMove.setCoordinataTo(coordinataStackUp);
                        stepGame = 14;
                    }
                }
                if (stepGame == 14) {
                    chipsMove.reCoordinates();
                    if (chipsMove.isTo()) {
                        tournamentStepCurent.stack_first += chipsMove.valueItemMove;
                        chipsMove.valueItemMove = 0;
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            public void run() {
                                createToast("you lose");
                            }
                        });
                        stepGame = 6;
                    }
                }
                // Local player in the second seat wins: the first seat's chips travel from the top
                // into stack_second at the bottom.
                if (stepGame == 16) {
                    chipsMove.reCoordinates();
                    if (chipsMove.isTo()) {
                        chipsMove.valueItemMove += tournamentStepCurent.bet_first;
                        tournamentStepCurent.bet_first = 0;
                        chipsMove.setCoordinata(coordinataBetUp);
                        chipsMove.setCoordinataTo(coordinataBank);
                        stepGame = 17;
                    }
                }

                if (stepGame == 17) {
                    chipsMove.reCoordinates();
                    if (chipsMove.isTo()) {
                        chipsMove.valueItemMove += tournamentStepCurent.bank;
                        tournamentStepCurent.bank = 0;
                        chipsMove.setCoordinata(coordinataBank);
                        chipsMove.setCoordinataTo(coordinataBetDown);
                        stepGame = 18;
                    }
                }

                if (stepGame == 18) {
                    chipsMove.reCoordinates();
                    if (chipsMove.isTo()) {
                        chipsMove.valueItemMove += tournamentStepCurent.bet_second;
                        tournamentStepCurent.bet_second = 0;
                        chipsMove.setCoordinata(coordinataBetDown);
                        chipsMove.setCoordinataTo(coordinataStackDown);
                        stepGame = 19;
                    }
                }

                if (stepGame == 19) {
                    chipsMove.reCoordinates();
                    if (chipsMove.isTo()) {
                        tournamentStepCurent.stack_second += chipsMove.valueItemMove;
                        chipsMove.valueItemMove = 0;
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            public void run() {
                                createToast("you win");
                            }
                        });
                        stepGame = 6;
                    }
                }

            }else{

                // Once either stack holds 3000 the tournament is decided and no further requests
                // are made.
                if(tournamentStepNextArrayList.size()==0) { //если больше нет действий, ждем с сервера новые
                    if(tournamentStepCurent.stack_first!=3000 & tournamentStepCurent.stack_second!=3000){
                        // ReadServer enforces its own 3-second spacing and allows one request at a
                        // time, so calling it every pass is harmless.
                        ReadServer();
                    }

                }else  {        //если есть, то записываем ход в "curent position"

                    // Pause set by an earlier stage; nothing else happens on this pass.
                    if (sleep > 0) {
                        sleep--;
                    } else {
                        if (isUptadeCurentPosition) {

                            //если стартовое положение
                            if(tournamentStepNextArrayList.get(0).type_action==0) {
                                // Type 0, the tournament's first state: shuffle sound, a 100-call
                                // pause and the player info toast, then 1500 chips to each stack,
                                // the button to its seat, blinds of 20 and 40, and the four hole
                                // cards. These amounts are fixed in the code, not read from the
                                // step, and updateCurentPosition(false) later replaces them with
                                // the server's values.
                                if (stepGame == 0) {
                                    sounds.play_mediaPlayer_shuffling_cards();
                                    sleep = 100;
                                    InfoPlayerToast();

                                    chipsMove.setCoordinata(coordinataDieler);
                                    chipsMove.setCoordinataTo(coordinataStackDown);
                                    // The first pile of 1500 leaves the dealing point for the
                                    // local player's stack at the bottom.
                                    chipsMove.valueItemMove = 1500;
                                    stepGame = 1;
                                } else {
                                    if (stepGame == 1) {
                                        chipsMove.reCoordinates();
                                        if (chipsMove.isTo()) {
                                            // The bottom stack is credited through the seat
                                            // mapping, so stack_first gets it when the local
                                            // player is first and stack_second otherwise.
                                            if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                tournamentStepCurent.stack_first = 1500;
                                            } else {
                                                tournamentStepCurent.stack_second = 1500;
                                            }
                                            chipsMove.setCoordinata(coordinataDieler);
                                            chipsMove.setCoordinataTo(coordinataStackUp);
                                            stepGame = 2;
                                        }
                                    }

                                    if (stepGame == 2) {
                                        chipsMove.reCoordinates();
                                        if (chipsMove.isTo()) {
                                            // Whichever stack already holds 1500 was credited a
                                            // moment ago, so the other one receives the second
                                            // pile.
                                            if (tournamentStepCurent.stack_first == 1500) {
                                                tournamentStepCurent.stack_second = 1500;
                                            } else {
                                                tournamentStepCurent.stack_first = 1500;
                                            }
                                            chipsMove.valueItemMove = 0;
                                            stepGame = 3;
                                        }
                                    }
                                    // The button's target comes from the queued step's dealer flag
                                    // for the local player's seat: bottom if it is 1, top
                                    // otherwise.
                                    if (stepGame == 3) {
                                        if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                            if (tournamentStepNextArrayList.get(0).dieler_first == 1) {
                                                dielerMove.setCoordinata(coordinataDieler);
                                                dielerMove.setCoordinataTo(coordinataDielerDown);
                                            } else {
                                                dielerMove.setCoordinata(coordinataDieler);
                                                dielerMove.setCoordinataTo(coordinataDielerUp);
                                            }
                                        } else {
                                            if (tournamentStepNextArrayList.get(0).dieler_second == 1) {
                                                dielerMove.setCoordinata(coordinataDieler);
                                                dielerMove.setCoordinataTo(coordinataDielerDown);
                                            } else {
                                                dielerMove.setCoordinata(coordinataDieler);
                                                dielerMove.setCoordinataTo(coordinataDielerUp);
                                            }
                                        }
                                        dielerMove.valueItemMove = 1;
                                        stepGame = 4;
                                    }
                                    if (stepGame == 4) {
                                        dielerMove.reCoordinates();
                                        if (dielerMove.isTo()) {
                                            // The flag is set on arrival, handing the drawing over
                                            // from dielerMove to the fixed button spot.
                                            if (tournamentStepNextArrayList.get(0).dieler_first == 1) {
                                                tournamentStepCurent.dieler_first = 1;
                                            } else {
                                                tournamentStepCurent.dieler_second = 1;
                                            }
                                            dielerMove.valueItemMove = 0;
                                            stepGame = 5;
                                        }
                                    }
                                    // The dealer posts 20 first: their stack drops to 1480 at once
                                    // and a 20 pile moves from their stack to their bet spot.
                                    if (stepGame == 5) {
                                        if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                            if (tournamentStepCurent.dieler_first == 1) {
                                                chipsMove.setCoordinata(coordinataStackDown);
                                                chipsMove.setCoordinataTo(coordinataBetDown);
                                                sounds.play_mediaPlayer_bet();
                                                tournamentStepCurent.stack_first = 1480;
                                                chipsMove.valueItemMove = 20;
                                                stepGame = 6;
                                            } else {
                                                chipsMove.setCoordinata(coordinataStackUp);
                                                chipsMove.setCoordinataTo(coordinataBetUp);
                                                sounds.play_mediaPlayer_bet();
                                                tournamentStepCurent.stack_second = 1480;
                                                chipsMove.valueItemMove = 20;
                                                stepGame = 6;
                                            }
                                        } else {
                                            if (tournamentStepCurent.dieler_second == 1) {
                                                chipsMove.setCoordinata(coordinataStackDown);
                                                chipsMove.setCoordinataTo(coordinataBetDown);
                                                sounds.play_mediaPlayer_bet();
                                                tournamentStepCurent.stack_second = 1480;
                                                chipsMove.valueItemMove = 20;
                                                stepGame = 6;
                                            } else {
                                                chipsMove.setCoordinata(coordinataStackUp);
                                                chipsMove.setCoordinataTo(coordinataBetUp);
                                                sounds.play_mediaPlayer_bet();
                                                tournamentStepCurent.stack_first = 1480;
                                                chipsMove.valueItemMove = 20;
                                                stepGame = 6;
                                            }
                                        }
                                    }
                                    // On arrival the dealer's bet becomes 20 and the other seat
                                    // posts 40, dropping to 1460. For a local player in the first
                                    // seat without the button, the 40 leaves the bottom stack and
                                    // stack_first becomes 1460.
                                    if (stepGame == 6) {
                                        chipsMove.reCoordinates();
                                        if (chipsMove.isTo()) {
                                            if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                if (tournamentStepCurent.dieler_first == 1) {
                                                    tournamentStepCurent.bet_first = 20;
                                                    chipsMove.setCoordinata(coordinataStackUp);
                                                    chipsMove.setCoordinataTo(coordinataBetUp);
                                                    sounds.play_mediaPlayer_bet();
                                                    chipsMove.valueItemMove = 40;
                                                    tournamentStepCurent.stack_second = 1460;
                                                    stepGame = 7;
                                                } else {
                                                    tournamentStepCurent.bet_second = 20;
                                                    chipsMove.setCoordinata(coordinataStackDown);
                                                    chipsMove.setCoordinataTo(coordinataBetDown);
                                                    sounds.play_mediaPlayer_bet();
                                                    chipsMove.valueItemMove = 40;
                                                    tournamentStepCurent.stack_first = 1460;
                                                    stepGame = 7;
                                                }
                                            } else {
                                                if (tournamentStepCurent.dieler_second == 1) {
                                                    tournamentStepCurent.bet_second = 20;
                                                    chipsMove.setCoordinata(coordinataStackUp);
                                                    chipsMove.setCoordinataTo(coordinataBetUp);
                                                    sounds.play_mediaPlayer_bet();
                                                    chipsMove.valueItemMove = 40;
                                                    tournamentStepCurent.stack_first = 1460;
                                                    stepGame = 7;
                                                } else {
                                                    tournamentStepCurent.bet_first = 20;
                                                    chipsMove.setCoordinata(coordinataStackDown);
                                                    chipsMove.setCoordinataTo(coordinataBetDown);
                                                    sounds.play_mediaPlayer_bet();
                                                    chipsMove.valueItemMove = 40;
                                                    tournamentStepCurent.stack_second = 1460;
                                                    stepGame = 7;
                                                }
                                            }
                                        }
                                    }
                                    // The 40 lands as the second seat's bet and the pile is
                                    // emptied.
                                    if (stepGame == 7) {
                                        chipsMove.reCoordinates();
                                        if (chipsMove.isTo()) {
                                            if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                if (tournamentStepCurent.dieler_first == 1) {
                                                    tournamentStepCurent.bet_second = 40;
                                                    chipsMove.valueItemMove = 0;
                                                    stepGame = 8;
                                                } else {
                                                    tournamentStepCurent.bet_first = 40;
                                                    chipsMove.valueItemMove = 0;
                                                    stepGame = 8;
                                                }
                                            } else {
                                                if (tournamentStepCurent.dieler_second == 1) {
                                                    tournamentStepCurent.bet_first = 40;
                                                    chipsMove.valueItemMove = 0;
                                                    stepGame = 8;
                                                } else {
                                                    tournamentStepCurent.bet_second = 40;
                                                    chipsMove.valueItemMove = 0;
                                                    stepGame = 8;
                                                }
                                            }
                                        }
                                    }
                                    // All four hole cards get their targets at once, but each
                                    // later stage moves only one card, so they travel one after
                                    // another: top, bottom, top, bottom, with the card sound at
                                    // each start.
                                    if (stepGame == 8) {
                                        cardPlayerUp1.setCoordinataTo(coordinataCardPlayerUp1);
                                        cardPlayerUp2.setCoordinataTo(coordinataCardPlayerUp2);
                                        cardPlayerDown1.setCoordinataTo(coordinataCardPlayerDown1);
                                        cardPlayerDown2.setCoordinataTo(coordinataCardPlayerDown2);
                                        sounds.play_mediaPlayer_to();
                                        stepGame = 9;
                                    }
                                    if (stepGame == 9) {
                                        cardPlayerUp1.reCoordinates();
                                        if (cardPlayerUp1.isTo()) {
                                            sounds.play_mediaPlayer_to();
                                            stepGame = 10;
                                        }
                                    }
                                    if (stepGame == 10) {
                                        cardPlayerDown1.reCoordinates();
                                        if (cardPlayerDown1.isTo()) {
                                            sounds.play_mediaPlayer_to();
                                            stepGame = 11;
                                        }
                                    }
                                    if (stepGame == 11) {
                                        cardPlayerUp2.reCoordinates();
                                        if (cardPlayerUp2.isTo()) {
                                            sounds.play_mediaPlayer_to();
                                            stepGame = 12;
                                        }
                                    }
                                    // After the last card lands, the local player's two cards take
                                    // the queued step's values for their seat and turn face up
                                    // with a tilt of nextInt(30) - nextInt(30), which lies between
                                    // -29 and 29 degrees.
                                    if (stepGame == 12) {
                                        cardPlayerDown2.reCoordinates();
                                        if (cardPlayerDown2.isTo()) {
                                            if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                cardPlayerDown1.setCard(tournamentStepNextArrayList.get(0).card_player_first_1);
                                                cardPlayerDown1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                                                cardPlayerDown1.setShow(true);
                                                cardPlayerDown2.setCard(tournamentStepNextArrayList.get(0).card_player_first_2);
                                                cardPlayerDown2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                                                cardPlayerDown2.setShow(true);
                                            } else {
                                                cardPlayerDown1.setCard(tournamentStepNextArrayList.get(0).card_player_second_1);
                                                cardPlayerDown1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                                                cardPlayerDown1.setShow(true);
                                                cardPlayerDown2.setCard(tournamentStepNextArrayList.get(0).card_player_second_2);
                                                cardPlayerDown2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                                                cardPlayerDown2.setShow(true);
                                            }
                                            stepGame = 13;
                                        }
                                    }
                                    // Hands over to updateCurentPosition, which overwrites the
                                    // animated numbers with the server's state and drops the step;
                                    // from=false leaves the cards where the animation put them.
                                    if (stepGame == 13) {
                                        stepGame = 0;
                                        updateCurentPosition(false);
                                    }
                                }
                            }else {
                                //если фолд
                                if (tournamentStepNextArrayList.get(0).type_action == 101 & tournamentStepCurent.id_rec>0) {
                                    // Fold. The folder is the seat whose step flag is 1 in the
                                    // current position. Stage 0 labels the folder's side and sends
                                    // the folder's cards off first: stages 1 to 8 when the local
                                    // player folded, stages 9 to 14 and then 7 and 8 when the
                                    // opponent folded.
                                    if (stepGame == 0) {
                                        if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                            if (tournamentStepCurent.step_first == 1) {
                                                // (x/2, y - 5y/35) puts the label near the bottom
                                                // for the local player; (x/2, 5y/35) puts it near
                                                // the top for the opponent.
                                                messagePlayer1.setMessage(x / 2, y - y / 35 * 5, "fold", sizeText, 255, 0);
                                            } else {
                                                messagePlayer2.setMessage(x / 2, y / 35 * 5, "fold", sizeText, 255, 0);
                                            }
                                        } else {
                                            if (tournamentStepCurent.step_second == 1) {
                                                messagePlayer1.setMessage(x / 2, y - y / 35 * 5, "fold", sizeText, 255, 0);
                                            } else {
                                                messagePlayer2.setMessage(x / 2, y / 35 * 5, "fold", sizeText, 255, 0);
                                            }
                                        }
                                        if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                            if (tournamentStepCurent.step_first == 1) {
                                                // The local cards turn face down before they leave,
                                                // so their values are not shown while crossing the
                                                // table.
                                                cardPlayerDown1.setShow(false);
                                                cardPlayerDown2.setShow(false);
                                                cardPlayerDown1.setCoordinataTo(coordinataDieler);
                                                cardPlayerDown2.setCoordinataTo(coordinataDieler);
                                                sounds.play_mediaPlayer_to();
                                                stepGame = 1;
                                            } else {
                                                cardPlayerUp1.setCoordinataTo(coordinataDieler);
                                                cardPlayerUp2.setCoordinataTo(coordinataDieler);
                                                sounds.play_mediaPlayer_to();
                                                stepGame = 9;
                                            }
                                        } else {
                                            if (tournamentStepCurent.step_second == 1) {
                                                cardPlayerDown1.setShow(false);
                                                cardPlayerDown2.setShow(false);
                                                cardPlayerDown1.setCoordinataTo(coordinataDieler);
                                                cardPlayerDown2.setCoordinataTo(coordinataDieler);
                                                sounds.play_mediaPlayer_to();
                                                stepGame = 1;
                                            } else {
                                                cardPlayerUp1.setCoordinataTo(coordinataDieler);
                                                cardPlayerUp2.setCoordinataTo(coordinataDieler);
                                                sounds.play_mediaPlayer_to();
                                                stepGame = 9;
                                            }
                                        }
                                    }


                                    // Both local cards move; arrival of the first one sends the
                                    // opponent's cards after them.
                                    if (stepGame == 1) {
                                        cardPlayerDown1.reCoordinates();
                                        cardPlayerDown2.reCoordinates();
                                        if (cardPlayerDown1.isTo()) {
                                            cardPlayerUp1.setCoordinataTo(coordinataDieler);
                                            cardPlayerUp2.setCoordinataTo(coordinataDieler);
                                            sounds.play_mediaPlayer_to();
                                            stepGame = 2;
                                        }
                                    }

                                    if (stepGame == 2) {
                                        cardPlayerUp1.reCoordinates();
                                        cardPlayerUp2.reCoordinates();
                                        if (cardPlayerUp2.isTo()) {
                                            stepGame = 3;
                                        }
                                    }

                                    // Stages 3 to 6 send the opponent's bet, then the local bet,
                                    // then the pot to the top stack, crediting the non-folder each
                                    // time: stack_second when the first seat folded, otherwise
                                    // stack_first. With bets of 20 (local) and 40 (opponent) and
                                    // an empty pot, 40 returns, 20 follows, and the last pile is 0
                                    // and invisible.
                                    if (stepGame == 3) {
                                        if (tournamentStepCurent.step_first == 1) {
                                            chipsMove.valueItemMove = tournamentStepCurent.bet_second;
                                            tournamentStepCurent.bet_second = 0;
                                        } else {
                                            chipsMove.valueItemMove = tournamentStepCurent.bet_first;
                                            tournamentStepCurent.bet_first = 0;
                                        }
                                        chipsMove.setCoordinata(coordinataBetUp);
                                        chipsMove.setCoordinataTo(coordinataStackUp);
                                        stepGame = 4;
                                    }
                                    if (stepGame == 4) {
                                        chipsMove.reCoordinates();
                                        if (chipsMove.isTo()) {
                                            if (tournamentStepCurent.step_first == 1) {
                                                tournamentStepCurent.stack_second += chipsMove.valueItemMove;
                                                chipsMove.valueItemMove = tournamentStepCurent.bet_first;
                                                tournamentStepCurent.bet_first = 0;
                                            } else {
                                                tournamentStepCurent.stack_first += chipsMove.valueItemMove;
                                                chipsMove.valueItemMove = tournamentStepCurent.bet_second;
                                                tournamentStepCurent.bet_second = 0;
                                            }
                                            chipsMove.setCoordinata(coordinataBetDown);
                                            chipsMove.setCoordinataTo(coordinataStackUp);
                                            stepGame = 5;
                                        }
                                    }

                                    if (stepGame == 5) {
                                        chipsMove.reCoordinates();
                                        if (chipsMove.isTo()) {
                                            if (tournamentStepCurent.step_first == 1) {
                                                tournamentStepCurent.stack_second += chipsMove.valueItemMove;
                                                chipsMove.valueItemMove = tournamentStepCurent.bank;
                                                tournamentStepCurent.bank = 0;
                                            } else {
                                                tournamentStepCurent.stack_first += chipsMove.valueItemMove;
                                                chipsMove.valueItemMove = tournamentStepCurent.bank;
                                                tournamentStepCurent.bank = 0;
                                            }
                                            chipsMove.setCoordinata(coordinataBank);
                                            chipsMove.setCoordinataTo(coordinataStackUp);
                                            stepGame = 6;
                                        }
                                    }

                                    // Once the pot lands the hand is over, so all five board cards
                                    // head to the dealing point.
                                    if (stepGame == 6) {
                                        chipsMove.reCoordinates();
                                        if (chipsMove.isTo()) {
                                            if (tournamentStepCurent.step_first == 1) {
                                                tournamentStepCurent.stack_second += chipsMove.valueItemMove;
                                                chipsMove.valueItemMove = 0;
                                            } else {
                                                tournamentStepCurent.stack_first += chipsMove.valueItemMove;
                                                chipsMove.valueItemMove = 0;
                                            }

                                            cardFlop1.setCoordinataTo(coordinataDieler);
                                            cardFlop2.setCoordinataTo(coordinataDieler);
                                            cardFlop3.setCoordinataTo(coordinataDieler);
                                            cardTurn.setCoordinataTo(coordinataDieler);
                                            cardRiver.setCoordinataTo(coordinataDieler);
                                            sounds.play_mediaPlayer_to();
                                            stepGame = 7;
                                        }
                                    }


                                    // Only the first board card is waited on; then all five turn
                                    // face down.
                                    if (stepGame == 7) {
                                        cardFlop1.reCoordinates();
                                        cardFlop2.reCoordinates();
                                        cardFlop3.reCoordinates();
                                        cardTurn.reCoordinates();
                                        cardRiver.reCoordinates();
                                        if (cardFlop1.isTo()) {
                                            cardFlop1.setShow(false);
                                            cardFlop2.setShow(false);
                                            cardFlop3.setShow(false);
                                            cardTurn.setShow(false);
                                            cardRiver.setShow(false);
                                            stepGame = 8;
                                        }
                                    }
                                    // The new state replaces the animated one; the cards stay face
                                    // down at the dealing point until a new hand deals them.
                                    if (stepGame == 8) {
                                        stepGame = 0;
                                        updateCurentPosition(false);
                                    }
                                    // Opponent folded: their cards reach the dealer first, and
                                    // when the first arrives the local cards turn face down and
                                    // follow.
                                    if (stepGame == 9) {
                                        cardPlayerUp1.reCoordinates();
                                        cardPlayerUp2.reCoordinates();
                                        if (cardPlayerUp1.isTo()) {
                                            cardPlayerDown1.setShow(false);
                                            cardPlayerDown2.setShow(false);
                                            cardPlayerDown1.setCoordinataTo(coordinataDieler);
                                            cardPlayerDown2.setCoordinataTo(coordinataDieler);
                                            sounds.play_mediaPlayer_to();
                                            stepGame = 10;
                                        }
                                    }

                                    if (stepGame == 10) {
                                        cardPlayerDown1.reCoordinates();
                                        cardPlayerDown2.reCoordinates();
                                        if (cardPlayerDown1.isTo()) {
                                            stepGame = 11;
                                        }
                                    }

                                    // Stages 11 to 14 send the local bet, then the opponent's bet,
                                    // then the pot into the bottom stack, crediting the
                                    // non-folder; stage 14 then jumps back to stage 7 to clear the
                                    // board.
                                    if (stepGame == 11) {
                                        if (tournamentStepCurent.step_first == 1) {
                                            chipsMove.valueItemMove = tournamentStepCurent.bet_second;
                                            tournamentStepCurent.bet_second = 0;
                                        } else {
                                            chipsMove.valueItemMove = tournamentStepCurent.bet_first;
                                            tournamentStepCurent.bet_first = 0;
                                        }
                                        chipsMove.setCoordinata(coordinataBetDown);
                                        chipsMove.setCoordinataTo(coordinataStackDown);
                                        stepGame = 12;
                                    }

                                    if (stepGame == 12) {
                                        chipsMove.reCoordinates();
                                        if (chipsMove.isTo()) {
                                            if (tournamentStepCurent.step_first == 1) {
                                                tournamentStepCurent.stack_second += chipsMove.valueItemMove;
                                                chipsMove.valueItemMove = tournamentStepCurent.bet_first;
                                                tournamentStepCurent.bet_first = 0;
                                            } else {
                                                tournamentStepCurent.stack_first += chipsMove.valueItemMove;
                                                chipsMove.valueItemMove = tournamentStepCurent.bet_second;
                                                tournamentStepCurent.bet_second = 0;
                                            }
                                            chipsMove.setCoordinata(coordinataBetUp);
                                            chipsMove.setCoordinataTo(coordinataStackDown);
                                            stepGame = 13;
                                        }
                                    }

                                    if (stepGame == 13) {
                                        chipsMove.reCoordinates();
                                        if (chipsMove.isTo()) {
                                            if (tournamentStepCurent.step_first == 1) {
                                                tournamentStepCurent.stack_second += chipsMove.valueItemMove;
                                                chipsMove.valueItemMove = tournamentStepCurent.bank;
                                                tournamentStepCurent.bank = 0;
                                            } else {
                                                tournamentStepCurent.stack_first += chipsMove.valueItemMove;
                                                chipsMove.valueItemMove = tournamentStepCurent.bank;
                                                tournamentStepCurent.bank = 0;
                                            }
                                            chipsMove.setCoordinata(coordinataBank);
                                            chipsMove.setCoordinataTo(coordinataStackDown);
                                            stepGame = 14;
                                        }
                                    }

                                    if (stepGame == 14) {
                                        chipsMove.reCoordinates();
                                        if (chipsMove.isTo()) {
                                            if (tournamentStepCurent.step_first == 1) {
                                                tournamentStepCurent.stack_second += chipsMove.valueItemMove;
                                                chipsMove.valueItemMove = 0;
                                            } else {
                                                tournamentStepCurent.stack_first += chipsMove.valueItemMove;
                                                chipsMove.valueItemMove = 0;
                                            }

                                            cardFlop1.setCoordinataTo(coordinataDieler);
                                            cardFlop2.setCoordinataTo(coordinataDieler);
                                            cardFlop3.setCoordinataTo(coordinataDieler);
                                            cardTurn.setCoordinataTo(coordinataDieler);
                                            cardRiver.setCoordinataTo(coordinataDieler);
                                            sounds.play_mediaPlayer_to();

                                            stepGame = 7;
                                        }
                                    }
                                    //если чек
                                } else if (tournamentStepNextArrayList.get(0).type_action == 102 & tournamentStepCurent.id_rec>0) {
                                    // A check moves no chips: the label and sound play and the
                                    // step is applied within the same call.
                                    if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                        if (tournamentStepCurent.step_first == 1) {
                                            messagePlayer1.setMessage(x / 2, y - y / 35 * 5, "check", sizeText, 255, 0);
                                        } else {
                                            messagePlayer2.setMessage(x / 2, y / 35 * 5, "check", sizeText, 255, 0);
                                        }
                                    } else {
                                        if (tournamentStepCurent.step_second == 1) {
                                            messagePlayer1.setMessage(x / 2, y - y / 35 * 5, "check", sizeText, 255, 0);
                                        } else {
                                            messagePlayer2.setMessage(x / 2, y / 35 * 5, "check", sizeText, 255, 0);
                                        }
                                    }
                                    sounds.play_mediaPlayer_check();
                                    stepGame = 0;
                                    updateCurentPosition(false);
                                    ////если бет
                                } else if (tournamentStepNextArrayList.get(0).type_action == 103 & tournamentStepCurent.id_rec>0) {

                                    // Bet or raise. The label reads "call" when the queued step
                                    // has equal bets, "raise" when either current bet is above 0,
                                    // otherwise "bet". The acting seat, marked by its step flag in
                                    // the current position, moves the gap between its queued and
                                    // current bet.
                                    if (stepGame == 0) {

                                        if(tournamentStepNextArrayList.get(0).bet_first==tournamentStepNextArrayList.get(0).bet_second){
                                            popup_message = "call";
                                        }else if (tournamentStepCurent.bet_first > 0 | tournamentStepCurent.bet_second > 0) {
                                            popup_message = "raise";
                                        } else {
                                            popup_message = "bet";
                                        }
                                        if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                            if (tournamentStepCurent.step_first == 1) {
                                                messagePlayer1.setMessage(x / 2, y - y / 35 * 5, popup_message, sizeText, 255, 0);
                                            } else {
                                                messagePlayer2.setMessage(x / 2, y / 35 * 5, popup_message, sizeText, 255, 0);
                                            }
                                        } else {
                                            if (tournamentStepCurent.step_second == 1) {
                                                messagePlayer1.setMessage(x / 2, y - y / 35 * 5, popup_message, sizeText, 255, 0);
                                            } else {
                                                messagePlayer2.setMessage(x / 2, y / 35 * 5, popup_message, sizeText, 255, 0);
                                            }
                                        }

                                        if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                            if (tournamentStepCurent.step_first == 1) {

                                                // The stack is charged as the pile leaves, so stack
                                                // plus pile stays constant in flight: moving a bet
                                                // from 20 to 120 carries 100 and drops the stack by
                                                // 100 at once.
                                                chipsMove.valueItemMove = tournamentStepNextArrayList.get(0).bet_first - tournamentStepCurent.bet_first;
                                                tournamentStepCurent.stack_first -= chipsMove.valueItemMove;

                                                chipsMove.setCoordinata(coordinataStackDown);
                                                chipsMove.setCoordinataTo(coordinataBetDown);
                                                sounds.play_mediaPlayer_bet();
                                                stepGame = 1;
                                            } else {

                                                chipsMove.valueItemMove = tournamentStepNextArrayList.get(0).bet_second - tournamentStepCurent.bet_second;
                                                tournamentStepCurent.stack_second -= chipsMove.valueItemMove;

                                                chipsMove.setCoordinata(coordinataStackUp);
                                                chipsMove.setCoordinataTo(coordinataBetUp);
                                                sounds.play_mediaPlayer_bet();
                                                stepGame = 3;
                                            }
                                        } else {
                                            if (tournamentStepCurent.step_second == 1) {

                                                chipsMove.valueItemMove = tournamentStepNextArrayList.get(0).bet_second - tournamentStepCurent.bet_second;
                                                tournamentStepCurent.stack_second -= chipsMove.valueItemMove;

                                                chipsMove.setCoordinata(coordinataStackDown);
                                                chipsMove.setCoordinataTo(coordinataBetDown);
                                                sounds.play_mediaPlayer_bet();
                                                stepGame = 1;
                                            } else {

                                                chipsMove.valueItemMove = tournamentStepNextArrayList.get(0).bet_first - tournamentStepCurent.bet_first;
                                                tournamentStepCurent.stack_first -= chipsMove.valueItemMove;

                                                chipsMove.setCoordinata(coordinataStackUp);
                                                chipsMove.setCoordinataTo(coordinataBetUp);
                                                sounds.play_mediaPlayer_bet();
                                                stepGame = 3;
                                            }
                                        }
                                    }
                                    // On arrival the pile's amount is added to the acting seat's
                                    // bet, which then equals the queued bet; stage 3 does the same
                                    // for a pile that left the top stack.
                                    if (stepGame == 1) {
                                        chipsMove.reCoordinates();
                                        if (chipsMove.isTo()) {
                                            if (tournamentStepCurent.step_first == 1) {
                                                tournamentStepCurent.bet_first += chipsMove.valueItemMove;
                                            } else {
                                                tournamentStepCurent.bet_second += chipsMove.valueItemMove;
                                            }
                                            chipsMove.valueItemMove = 0;
                                            stepGame = 2;
                                        }
                                    }
                                    if (stepGame == 2) {
                                        stepGame = 0;
                                        updateCurentPosition(false);
                                    }
                                    if (stepGame == 3) {
                                        chipsMove.reCoordinates();
                                        if (chipsMove.isTo()) {
                                            if (tournamentStepCurent.step_first == 1) {
                                                tournamentStepCurent.bet_first += chipsMove.valueItemMove;
                                            } else {
                                                tournamentStepCurent.bet_second += chipsMove.valueItemMove;
                                            }
                                            chipsMove.valueItemMove = 0;
                                            stepGame = 2;
                                        }
                                    }

                                } else {

                                      ////если колл
                                      if (tournamentStepCurent.id_rec>0 & tournamentStepNextArrayList.get(0).type_action == 105) {

                                          // Call that leads to the flop. The label is "check",
                                          // with its sound, when both current bets are within
                                          // twice small_blind and one equals it exactly, otherwise
                                          // "call": with small_blind 20, bets 40 and 40 show
                                          // "check", bets 60 and 100 show "call". The lower bet is
                                          // then topped up to the higher, both bets go to the pot,
                                          // and the flop is dealt.
                                          if (stepGame == 0) {

                                              if ((tournamentStepCurent.bet_first <= tournamentStepNextArrayList.get(0).small_blind * 2 &
                                                      tournamentStepCurent.bet_second <= tournamentStepNextArrayList.get(0).small_blind * 2)) {

                                                  if (tournamentStepCurent.bet_first == tournamentStepNextArrayList.get(0).small_blind * 2 |
                                                          tournamentStepCurent.bet_second == tournamentStepNextArrayList.get(0).small_blind * 2) {
                                                      popup_message = "check";  //можно чекнуть, если кол большой блайнд
                                                      sounds.play_mediaPlayer_check();
                                                  } else {
                                                      popup_message = "call";
                                                  }

                                              } else {
                                                  popup_message = "call";
                                              }

                                              if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                  if (tournamentStepCurent.step_first == 1) {
                                                      messagePlayer1.setMessage(x / 2, y - y / 35 * 5, popup_message, sizeText, 255, 0);
                                                  } else {
                                                      messagePlayer2.setMessage(x / 2, y / 35 * 5, popup_message, sizeText, 255, 0);
                                                  }
                                              } else {
                                                  if (tournamentStepCurent.step_second == 1) {
                                                      messagePlayer1.setMessage(x / 2, y - y / 35 * 5, popup_message, sizeText, 255, 0);
                                                  } else {
                                                      messagePlayer2.setMessage(x / 2, y / 35 * 5, popup_message, sizeText, 255, 0);
                                                  }
                                              }


                                              // The seat with the lower bet tops up: bottom stack
                                              // to bottom bet for the local player, top stack to
                                              // top bet for the opponent. Equal bets go straight
                                              // to stage 100.
                                              if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                  if (tournamentStepCurent.bet_first < tournamentStepCurent.bet_second) {


                                                      chipsMove.setCoordinata(coordinataStackDown);
                                                      chipsMove.setCoordinataTo(coordinataBetDown);
                                                      sounds.play_mediaPlayer_bet();

                                                      chipsMove.valueItemMove = tournamentStepCurent.bet_second - tournamentStepCurent.bet_first;
                                                      tournamentStepCurent.stack_first -= chipsMove.valueItemMove;
                                                      stepGame = 1;
                                                  } else if (tournamentStepCurent.bet_first > tournamentStepCurent.bet_second) {

                                                      chipsMove.setCoordinata(coordinataStackUp);
                                                      chipsMove.setCoordinataTo(coordinataBetUp);
                                                      sounds.play_mediaPlayer_bet();

                                                      chipsMove.valueItemMove = tournamentStepCurent.bet_first - tournamentStepCurent.bet_second;
                                                      tournamentStepCurent.stack_second -= chipsMove.valueItemMove;
                                                      stepGame = 2;
                                                  } else {
                                                      stepGame = 100;
                                                  }
                                              } else {
                                                  if (tournamentStepCurent.bet_second < tournamentStepCurent.bet_first) {


                                                      chipsMove.setCoordinata(coordinataStackDown);
                                                      chipsMove.setCoordinataTo(coordinataBetDown);
                                                      sounds.play_mediaPlayer_bet();

                                                      chipsMove.valueItemMove = tournamentStepCurent.bet_first - tournamentStepCurent.bet_second;
                                                      tournamentStepCurent.stack_second -= chipsMove.valueItemMove;
                                                      stepGame = 1;
                                                  } else if (tournamentStepCurent.bet_second > tournamentStepCurent.bet_first) {

                                                      chipsMove.setCoordinata(coordinataStackUp);
                                                      chipsMove.setCoordinataTo(coordinataBetUp);
                                                      sounds.play_mediaPlayer_bet();

                                                      chipsMove.valueItemMove = tournamentStepCurent.bet_second - tournamentStepCurent.bet_first;
                                                      tournamentStepCurent.stack_first -= chipsMove.valueItemMove;
                                                      stepGame = 2;
                                                  } else {
                                                      stepGame = 100;
                                                  }
                                              }
                                          }

                                          // On arrival the lower bet is set equal to the higher
                                          // one and the pile is emptied.
                                          if (stepGame == 1) {
                                              chipsMove.reCoordinates();
                                              if (chipsMove.isTo()) {
                                                  if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                      tournamentStepCurent.bet_first = tournamentStepCurent.bet_second;
                                                  } else {
                                                      tournamentStepCurent.bet_second = tournamentStepCurent.bet_first;
                                                  }
                                                  chipsMove.valueItemMove = 0;
                                                  stepGame = 100;
                                              }
                                          }

                                          if (stepGame == 2) {
                                              chipsMove.reCoordinates();
                                              if (chipsMove.isTo()) {
                                                  if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                      tournamentStepCurent.bet_second = tournamentStepCurent.bet_first;
                                                  } else {
                                                      tournamentStepCurent.bet_first = tournamentStepCurent.bet_second;
                                                  }
                                                  chipsMove.valueItemMove = 0;
                                                  stepGame = 100;
                                              }
                                          }

                                          // Stage 100 moves the local bet into the pot, then stage
                                          // 101 the opponent's, each zeroed at its source as its
                                          // pile leaves and added to bank on arrival.
                                          if (stepGame == 100) {
                                              if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                  chipsMove.setCoordinata(coordinataBetDown);
                                                  chipsMove.setCoordinataTo(coordinataBank);
                                                  chipsMove.valueItemMove = tournamentStepCurent.bet_first;
                                                  tournamentStepCurent.bet_first = 0;
                                                  stepGame = 101;
                                              } else {
                                                  chipsMove.setCoordinata(coordinataBetDown);
                                                  chipsMove.setCoordinataTo(coordinataBank);
                                                  chipsMove.valueItemMove = tournamentStepCurent.bet_second;
                                                  tournamentStepCurent.bet_second = 0;
                                                  stepGame = 101;
                                              }
                                          }

                                          if (stepGame == 101) {
                                              chipsMove.reCoordinates();
                                              if (chipsMove.isTo()) {
                                                  tournamentStepCurent.bank += chipsMove.valueItemMove;
                                                  chipsMove.setCoordinata(coordinataBetUp);
                                                  chipsMove.setCoordinataTo(coordinataBank);
                                                  if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                      chipsMove.valueItemMove = tournamentStepCurent.bet_second;
                                                      tournamentStepCurent.bet_second = 0;
                                                  } else {
                                                      chipsMove.valueItemMove = tournamentStepCurent.bet_first;
                                                      tournamentStepCurent.bet_first = 0;
                                                  }
                                                  stepGame = 102;
                                              }
                                          }

                                          // With the pot complete, the three flop cards start at
                                          // the dealing point face up with a random tilt and fly
                                          // to their slots.
                                          if (stepGame == 102) {
                                              chipsMove.reCoordinates();
                                              if (chipsMove.isTo()) {
                                                  tournamentStepCurent.bank += chipsMove.valueItemMove;
                                                  chipsMove.valueItemMove = 0;

                                                  cardFlop1.setCoordinata(coordinataDieler);
                                                  cardFlop2.setCoordinata(coordinataDieler);
                                                  cardFlop3.setCoordinata(coordinataDieler);

                                                  cardFlop1.setCoordinataTo(coordinataCardFlop1);
                                                  cardFlop2.setCoordinataTo(coordinataCardFlop2);
                                                  cardFlop3.setCoordinataTo(coordinataCardFlop3);
                                                  sounds.play_mediaPlayer_to();
                                                  cardFlop1.setShow(true);
                                                  cardFlop2.setShow(true);
                                                  cardFlop3.setShow(true);
                                                  cardFlop1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                                                  cardFlop2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                                                  cardFlop3.setRotate(new Random().nextInt(30) - new Random().nextInt(30));

                                                  stepGame = 103;
                                              }
                                          }

                                          // Only the first flop card is waited on before the state
                                          // is applied.
                                          if (stepGame == 103) {
                                              cardFlop1.reCoordinates();
                                              cardFlop2.reCoordinates();
                                              cardFlop3.reCoordinates();
                                              if (cardFlop1.isTo()) {
                                                  stepGame = 0;
                                                  updateCurentPosition(false);
                                              }
                                          }
                                      }else{
                                          ///если тернг
                                          if (tournamentStepCurent.id_rec>0 & tournamentStepNextArrayList.get(0).type_action == 106) {

                                              // Turn: the same equalise-and-collect stages as the
                                              // flop branch. Here the label is "check" only when
                                              // both current bets are 0 or less, and stage 102
                                              // deals the turn card alone.
                                              if (stepGame == 0) {
                                                  if (tournamentStepCurent.bet_first <= 0 & tournamentStepCurent.bet_second <= 0) {
                                                      sounds.play_mediaPlayer_check();
                                                      popup_message = "check";
                                                  } else {
                                                      popup_message = "call";
                                                  }
                                                  if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                      if (tournamentStepCurent.step_first == 1) {
                                                          messagePlayer1.setMessage(x / 2, y - y / 35 * 5, popup_message, sizeText, 255, 0);
                                                      } else {
                                                          messagePlayer2.setMessage(x / 2, y / 35 * 5, popup_message, sizeText, 255, 0);
                                                      }
                                                  } else {
                                                      if (tournamentStepCurent.step_second == 1) {
                                                          messagePlayer1.setMessage(x / 2, y - y / 35 * 5, popup_message, sizeText, 255, 0);
                                                      } else {
                                                          messagePlayer2.setMessage(x / 2, y / 35 * 5, popup_message, sizeText, 255, 0);
                                                      }
                                                  }


                                                  if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                      if (tournamentStepCurent.bet_first < tournamentStepCurent.bet_second) {


                                                          chipsMove.setCoordinata(coordinataStackDown);
                                                          chipsMove.setCoordinataTo(coordinataBetDown);
                                                          sounds.play_mediaPlayer_bet();

                                                          chipsMove.valueItemMove = tournamentStepCurent.bet_second - tournamentStepCurent.bet_first;
                                                          tournamentStepCurent.stack_first -= chipsMove.valueItemMove;
                                                          stepGame = 1;
                                                      } else if (tournamentStepCurent.bet_first > tournamentStepCurent.bet_second) {

                                                          chipsMove.setCoordinata(coordinataStackUp);
                                                          chipsMove.setCoordinataTo(coordinataBetUp);
                                                          sounds.play_mediaPlayer_bet();

                                                          chipsMove.valueItemMove = tournamentStepCurent.bet_first - tournamentStepCurent.bet_second;
                                                          tournamentStepCurent.stack_second -= chipsMove.valueItemMove;
                                                          stepGame = 2;
                                                      } else {
                                                          stepGame = 100;
                                                      }
                                                  } else {
                                                      if (tournamentStepCurent.bet_second < tournamentStepCurent.bet_first) {


                                                          chipsMove.setCoordinata(coordinataStackDown);
                                                          chipsMove.setCoordinataTo(coordinataBetDown);
                                                          sounds.play_mediaPlayer_bet();

                                                          chipsMove.valueItemMove = tournamentStepCurent.bet_first - tournamentStepCurent.bet_second;
                                                          tournamentStepCurent.stack_second -= chipsMove.valueItemMove;
                                                          stepGame = 1;
                                                      } else if (tournamentStepCurent.bet_second > tournamentStepCurent.bet_first) {

                                                          chipsMove.setCoordinata(coordinataStackUp);
                                                          chipsMove.setCoordinataTo(coordinataBetUp);
                                                          sounds.play_mediaPlayer_bet();

                                                          chipsMove.valueItemMove = tournamentStepCurent.bet_second - tournamentStepCurent.bet_first;
                                                          tournamentStepCurent.stack_first -= chipsMove.valueItemMove;
                                                          stepGame = 2;
                                                      } else {
                                                          stepGame = 100;
                                                      }
                                                  }
                                              }

                                              if (stepGame == 1) {
                                                  chipsMove.reCoordinates();
                                                  if (chipsMove.isTo()) {
                                                      if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                          tournamentStepCurent.bet_first = tournamentStepCurent.bet_second;
                                                      } else {
                                                          tournamentStepCurent.bet_second = tournamentStepCurent.bet_first;
                                                      }
                                                      chipsMove.valueItemMove = 0;
                                                      stepGame = 100;
                                                  }
                                              }

                                              if (stepGame == 2) {
                                                  chipsMove.reCoordinates();
                                                  if (chipsMove.isTo()) {
                                                      if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                          tournamentStepCurent.bet_second = tournamentStepCurent.bet_first;
                                                      } else {
                                                          tournamentStepCurent.bet_first = tournamentStepCurent.bet_second;
                                                      }
                                                      chipsMove.valueItemMove = 0;
                                                      stepGame = 100;
                                                  }
                                              }

                                              if (stepGame == 100) {
                                                  if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                      chipsMove.setCoordinata(coordinataBetDown);
                                                      chipsMove.setCoordinataTo(coordinataBank);
                                                      chipsMove.valueItemMove = tournamentStepCurent.bet_first;
                                                      tournamentStepCurent.bet_first = 0;
                                                      stepGame = 101;
                                                  } else {
                                                      chipsMove.setCoordinata(coordinataBetDown);
                                                      chipsMove.setCoordinataTo(coordinataBank);
                                                      chipsMove.valueItemMove = tournamentStepCurent.bet_second;
                                                      tournamentStepCurent.bet_second = 0;
                                                      stepGame = 101;
                                                  }
                                              }

                                              if (stepGame == 101) {
                                                  chipsMove.reCoordinates();
                                                  if (chipsMove.isTo()) {
                                                      tournamentStepCurent.bank += chipsMove.valueItemMove;
                                                      chipsMove.setCoordinata(coordinataBetUp);
                                                      chipsMove.setCoordinataTo(coordinataBank);
                                                      if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                          chipsMove.valueItemMove = tournamentStepCurent.bet_second;
                                                          tournamentStepCurent.bet_second = 0;
                                                      } else {
                                                          chipsMove.valueItemMove = tournamentStepCurent.bet_first;
                                                          tournamentStepCurent.bet_first = 0;
                                                      }
                                                      stepGame = 102;
                                                  }
                                              }

                                              if (stepGame == 102) {
                                                  chipsMove.reCoordinates();
                                                  if (chipsMove.isTo()) {
                                                      tournamentStepCurent.bank += chipsMove.valueItemMove;
                                                      chipsMove.valueItemMove = 0;

                                                      cardTurn.setCoordinataTo(coordinataCardTurn);
                                                      sounds.play_mediaPlayer_to();
                                                      cardTurn.setShow(true);
                                                      cardTurn.setRotate(new Random().nextInt(30) - new Random().nextInt(30));

                                                      stepGame = 103;
                                                  }
                                              }

                                              if (stepGame == 103) {
                                                  cardTurn.reCoordinates();
                                                  if (cardTurn.isTo()) {
                                                      stepGame = 0;
                                                      updateCurentPosition(false);
                                                  }
                                              }
                                          }else{
                                              //////если ривер
                                              if (tournamentStepCurent.id_rec>0 & tournamentStepNextArrayList.get(0).type_action == 107) {

                                                  // River: the same stages as the turn, ending by
                                                  // dealing cardRiver face up to its slot.
                                                  if (stepGame == 0) {
                                                      if (tournamentStepCurent.bet_first <= 0 & tournamentStepCurent.bet_second <= 0) {
                                                          sounds.play_mediaPlayer_check();
                                                          popup_message = "check";
                                                      } else {
                                                          popup_message = "call";
                                                      }
                                                      if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                          if (tournamentStepCurent.step_first == 1) {
                                                              messagePlayer1.setMessage(x / 2, y - y / 35 * 5, popup_message, sizeText, 255, 0);
                                                          } else {
                                                              messagePlayer2.setMessage(x / 2, y / 35 * 5, popup_message, sizeText, 255, 0);
                                                          }
                                                      } else {
                                                          if (tournamentStepCurent.step_second == 1) {
                                                              messagePlayer1.setMessage(x / 2, y - y / 35 * 5, popup_message, sizeText, 255, 0);
                                                          } else {
                                                              messagePlayer2.setMessage(x / 2, y / 35 * 5, popup_message, sizeText, 255, 0);
                                                          }
                                                      }


                                                      if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                          if (tournamentStepCurent.bet_first < tournamentStepCurent.bet_second) {


                                                              chipsMove.setCoordinata(coordinataStackDown);
                                                              chipsMove.setCoordinataTo(coordinataBetDown);
                                                              sounds.play_mediaPlayer_bet();

                                                              chipsMove.valueItemMove = tournamentStepCurent.bet_second - tournamentStepCurent.bet_first;
                                                              tournamentStepCurent.stack_first -= chipsMove.valueItemMove;
                                                              stepGame = 1;
                                                          } else if (tournamentStepCurent.bet_first > tournamentStepCurent.bet_second) {

                                                              chipsMove.setCoordinata(coordinataStackUp);
                                                              chipsMove.setCoordinataTo(coordinataBetUp);
                                                              sounds.play_mediaPlayer_bet();

                                                              chipsMove.valueItemMove = tournamentStepCurent.bet_first - tournamentStepCurent.bet_second;
                                                              tournamentStepCurent.stack_second -= chipsMove.valueItemMove;
                                                              stepGame = 2;
                                                          } else {
                                                              stepGame = 100;
                                                          }
                                                      } else {
                                                          if (tournamentStepCurent.bet_second < tournamentStepCurent.bet_first) {


                                                              chipsMove.setCoordinata(coordinataStackDown);
                                                              chipsMove.setCoordinataTo(coordinataBetDown);
                                                              sounds.play_mediaPlayer_bet();

                                                              chipsMove.valueItemMove = tournamentStepCurent.bet_first - tournamentStepCurent.bet_second;
                                                              tournamentStepCurent.stack_second -= chipsMove.valueItemMove;
                                                              stepGame = 1;
                                                          } else if (tournamentStepCurent.bet_second > tournamentStepCurent.bet_first) {

                                                              chipsMove.setCoordinata(coordinataStackUp);
                                                              chipsMove.setCoordinataTo(coordinataBetUp);
                                                              sounds.play_mediaPlayer_bet();

                                                              chipsMove.valueItemMove = tournamentStepCurent.bet_second - tournamentStepCurent.bet_first;
                                                              tournamentStepCurent.stack_first -= chipsMove.valueItemMove;
                                                              stepGame = 2;
                                                          } else {
                                                              stepGame = 100;
                                                          }
                                                      }
                                                  }

                                                  if (stepGame == 1) {
                                                      chipsMove.reCoordinates();
                                                      if (chipsMove.isTo()) {
                                                          if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                              tournamentStepCurent.bet_first = tournamentStepCurent.bet_second;
                                                          } else {
                                                              tournamentStepCurent.bet_second = tournamentStepCurent.bet_first;
                                                          }
                                                          chipsMove.valueItemMove = 0;
                                                          stepGame = 100;
                                                      }
                                                  }

                                                  if (stepGame == 2) {
                                                      chipsMove.reCoordinates();
                                                      if (chipsMove.isTo()) {
                                                          if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                              tournamentStepCurent.bet_second = tournamentStepCurent.bet_first;
                                                          } else {
                                                              tournamentStepCurent.bet_first = tournamentStepCurent.bet_second;
                                                          }
                                                          chipsMove.valueItemMove = 0;
                                                          stepGame = 100;
                                                      }
                                                  }

                                                  if (stepGame == 100) {
                                                      if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                          chipsMove.setCoordinata(coordinataBetDown);
                                                          chipsMove.setCoordinataTo(coordinataBank);
                                                          chipsMove.valueItemMove = tournamentStepCurent.bet_first;
                                                          tournamentStepCurent.bet_first = 0;
                                                          stepGame = 101;
                                                      } else {
                                                          chipsMove.setCoordinata(coordinataBetDown);
                                                          chipsMove.setCoordinataTo(coordinataBank);
                                                          chipsMove.valueItemMove = tournamentStepCurent.bet_second;
                                                          tournamentStepCurent.bet_second = 0;
                                                          stepGame = 101;
                                                      }
                                                  }

                                                  if (stepGame == 101) {
                                                      chipsMove.reCoordinates();
                                                      if (chipsMove.isTo()) {
                                                          tournamentStepCurent.bank += chipsMove.valueItemMove;
                                                          chipsMove.setCoordinata(coordinataBetUp);
                                                          chipsMove.setCoordinataTo(coordinataBank);
                                                          if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                              chipsMove.valueItemMove = tournamentStepCurent.bet_second;
                                                              tournamentStepCurent.bet_second = 0;
                                                          } else {
                                                              chipsMove.valueItemMove = tournamentStepCurent.bet_first;
                                                              tournamentStepCurent.bet_first = 0;
                                                          }
                                                          stepGame = 102;
                                                      }
                                                  }

                                                  if (stepGame == 102) {
                                                      chipsMove.reCoordinates();
                                                      if (chipsMove.isTo()) {
                                                          tournamentStepCurent.bank += chipsMove.valueItemMove;
                                                          chipsMove.valueItemMove = 0;

                                                          cardRiver.setCoordinataTo(coordinataCardRiver);
                                                          sounds.play_mediaPlayer_to();
                                                          cardRiver.setShow(true);
                                                          cardRiver.setRotate(new Random().nextInt(30) - new Random().nextInt(30));

                                                          stepGame = 103;
                                                      }
                                                  }

                                                  if (stepGame == 103) {
                                                      cardRiver.reCoordinates();
                                                      if (cardRiver.isTo()) {
                                                          stepGame = 0;
                                                          updateCurentPosition(false);
                                                      }
                                                  }
                                              }else{
                                                  //если новая раздача
                                                  if (tournamentStepCurent.id_rec>0 & tournamentStepNextArrayList.get(0).type_action == 1) {
                                                      // New hand. Shuffle sound and a 100-call pause
                                                      // first; stages 1 and 2 pass straight through to
                                                      // stage 3 within the same call.
                                                      if (stepGame == 0) {
                                                          sounds.play_mediaPlayer_shuffling_cards();
                                                          sleep = 100;
                                                          stepGame = 1;
                                                      } else {
                                                          if (stepGame == 1) {
                                                              stepGame = 2;
                                                          }
                                                          if (stepGame == 2) {
                                                              stepGame = 3;
                                                          }
                                                          // The button travels from the seat that held it to
                                                          // the new dealer: downward when the local player is
                                                          // the new dealer, upward otherwise.
                                                          if (stepGame == 3) {
                                                              if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                                  if (tournamentStepNextArrayList.get(0).dieler_first == 1) {
                                                                      dielerMove.setCoordinata(coordinataDielerUp);
                                                                      dielerMove.setCoordinataTo(coordinataDielerDown);
                                                                  } else {
                                                                      dielerMove.setCoordinata(coordinataDielerDown);
                                                                      dielerMove.setCoordinataTo(coordinataDielerUp);
                                                                  }
                                                              } else {
                                                                  if (tournamentStepNextArrayList.get(0).dieler_second == 1) {
                                                                      dielerMove.setCoordinata(coordinataDielerUp);
                                                                      dielerMove.setCoordinataTo(coordinataDielerDown);
                                                                  } else {
                                                                      dielerMove.setCoordinata(coordinataDielerDown);
                                                                      dielerMove.setCoordinataTo(coordinataDielerUp);
                                                                  }
                                                              }
                                                              dielerMove.valueItemMove = 1;
                                                              stepGame = 4;
                                                          }
                                                          // On arrival the flags are written so exactly one
                                                          // seat is dealer.
                                                          if (stepGame == 4) {
                                                              dielerMove.reCoordinates();
                                                              if (dielerMove.isTo()) {
                                                                  if (tournamentStepNextArrayList.get(0).dieler_first == 1) {
                                                                      tournamentStepCurent.dieler_first = 1;
                                                                      tournamentStepCurent.dieler_second = 0;
                                                                  } else {
                                                                      tournamentStepCurent.dieler_second = 1;
                                                                      tournamentStepCurent.dieler_first = 0;
                                                                  }
                                                                  dielerMove.valueItemMove = 0;
                                                                  stepGame = 5;
                                                              }
                                                          }
                                                          // Blinds come from the queued step's bet fields: the
                                                          // dealer's amount is posted first, then the other
                                                          // seat's. Each stack is charged as its pile leaves,
                                                          // and the bet is written when the pile arrives.
                                                          if (stepGame == 5) {
                                                              if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                                  if (tournamentStepCurent.dieler_first == 1) {
                                                                      chipsMove.setCoordinata(coordinataStackDown);
                                                                      chipsMove.setCoordinataTo(coordinataBetDown);
                                                                      sounds.play_mediaPlayer_bet();
                                                                      chipsMove.valueItemMove = tournamentStepNextArrayList.get(0).bet_first;
                                                                      tournamentStepCurent.stack_first -= chipsMove.valueItemMove;
                                                                      stepGame = 6;
                                                                  } else {
                                                                      chipsMove.setCoordinata(coordinataStackUp);
                                                                      chipsMove.setCoordinataTo(coordinataBetUp);
                                                                      sounds.play_mediaPlayer_bet();
                                                                      chipsMove.valueItemMove = tournamentStepNextArrayList.get(0).bet_second;
                                                                      tournamentStepCurent.stack_second -= chipsMove.valueItemMove;
                                                                      stepGame = 6;
                                                                  }
                                                              } else {
                                                                  if (tournamentStepCurent.dieler_second == 1) {
                                                                      chipsMove.setCoordinata(coordinataStackDown);
                                                                      chipsMove.setCoordinataTo(coordinataBetDown);
                                                                      sounds.play_mediaPlayer_bet();
                                                                      chipsMove.valueItemMove = tournamentStepNextArrayList.get(0).bet_second;
                                                                      tournamentStepCurent.stack_second -= chipsMove.valueItemMove;
                                                                      stepGame = 6;
                                                                  } else {
                                                                      chipsMove.setCoordinata(coordinataStackUp);
                                                                      chipsMove.setCoordinataTo(coordinataBetUp);
                                                                      sounds.play_mediaPlayer_bet();
                                                                      chipsMove.valueItemMove = tournamentStepNextArrayList.get(0).bet_first;
                                                                      tournamentStepCurent.stack_first -= chipsMove.valueItemMove;
                                                                      stepGame = 6;
                                                                  }
                                                              }
                                                          }
                                                          if (stepGame == 6) {
                                                              chipsMove.reCoordinates();
                                                              if (chipsMove.isTo()) {
                                                                  if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                                      if (tournamentStepCurent.dieler_first == 1) {
                                                                          tournamentStepCurent.bet_first = tournamentStepNextArrayList.get(0).bet_first;
                                                                          chipsMove.setCoordinata(coordinataStackUp);
                                                                          chipsMove.setCoordinataTo(coordinataBetUp);
                                                                          sounds.play_mediaPlayer_bet();
                                                                          chipsMove.valueItemMove = tournamentStepNextArrayList.get(0).bet_second;
                                                                          tournamentStepCurent.stack_second -= tournamentStepNextArrayList.get(0).bet_second;
                                                                          stepGame = 7;
                                                                      } else {
                                                                          tournamentStepCurent.bet_second = tournamentStepNextArrayList.get(0).bet_second;
                                                                          chipsMove.setCoordinata(coordinataStackDown);
                                                                          chipsMove.setCoordinataTo(coordinataBetDown);
                                                                          sounds.play_mediaPlayer_bet();
                                                                          chipsMove.valueItemMove = tournamentStepNextArrayList.get(0).bet_first;
                                                                          tournamentStepCurent.stack_first -= chipsMove.valueItemMove;
                                                                          stepGame = 7;
                                                                      }
                                                                  } else {
                                                                      if (tournamentStepCurent.dieler_second == 1) {
                                                                          tournamentStepCurent.bet_second = tournamentStepNextArrayList.get(0).bet_second;
                                                                          chipsMove.setCoordinata(coordinataStackUp);
                                                                          chipsMove.setCoordinataTo(coordinataBetUp);
                                                                          sounds.play_mediaPlayer_bet();
                                                                          chipsMove.valueItemMove = tournamentStepNextArrayList.get(0).bet_first;
                                                                          tournamentStepCurent.stack_first -= chipsMove.valueItemMove;
                                                                          stepGame = 7;
                                                                      } else {
                                                                          tournamentStepCurent.bet_first = tournamentStepNextArrayList.get(0).bet_first;
                                                                          chipsMove.setCoordinata(coordinataStackDown);
                                                                          chipsMove.setCoordinataTo(coordinataBetDown);
                                                                          sounds.play_mediaPlayer_bet();
                                                                          chipsMove.valueItemMove = tournamentStepNextArrayList.get(0).bet_second;
                                                                          tournamentStepCurent.stack_second -= tournamentStepNextArrayList.get(0).bet_second;
                                                                          stepGame = 7;
                                                                      }
                                                                  }
                                                              }
                                                          }
                                                          if (stepGame == 7) {
                                                              chipsMove.reCoordinates();
                                                              if (chipsMove.isTo()) {
                                                                  if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                                      if (tournamentStepCurent.dieler_first == 1) {
                                                                          tournamentStepCurent.bet_second = tournamentStepNextArrayList.get(0).bet_second;
                                                                          chipsMove.valueItemMove = 0;
                                                                          stepGame = 8;
                                                                      } else {
                                                                          tournamentStepCurent.bet_first = tournamentStepNextArrayList.get(0).bet_first;
                                                                          chipsMove.valueItemMove = 0;
                                                                          stepGame = 8;
                                                                      }
                                                                  } else {
                                                                      if (tournamentStepCurent.dieler_second == 1) {
                                                                          tournamentStepCurent.bet_first = tournamentStepNextArrayList.get(0).bet_first;
                                                                          chipsMove.valueItemMove = 0;
                                                                          stepGame = 8;
                                                                      } else {
                                                                          tournamentStepCurent.bet_second = tournamentStepNextArrayList.get(0).bet_second;
                                                                          chipsMove.valueItemMove = 0;
                                                                          stepGame = 8;
                                                                      }
                                                                  }
                                                              }
                                                          }
                                                          // Dealing as in the starting state, but with one
                                                          // card sound for the whole deal.
                                                          if (stepGame == 8) {
                                                              cardPlayerUp1.setCoordinataTo(coordinataCardPlayerUp1);
                                                              cardPlayerUp2.setCoordinataTo(coordinataCardPlayerUp2);
                                                              cardPlayerDown1.setCoordinataTo(coordinataCardPlayerDown1);
                                                              cardPlayerDown2.setCoordinataTo(coordinataCardPlayerDown2);
                                                              sounds.play_mediaPlayer_to();
                                                              stepGame = 9;
                                                          }
                                                          if (stepGame == 9) {
                                                              cardPlayerUp1.reCoordinates();
                                                              if (cardPlayerUp1.isTo()) {
                                                                  stepGame = 10;
                                                              }
                                                          }
                                                          if (stepGame == 10) {
                                                              cardPlayerDown1.reCoordinates();
                                                              if (cardPlayerDown1.isTo()) {
                                                                  stepGame = 11;
                                                              }
                                                          }
                                                          if (stepGame == 11) {
                                                              cardPlayerUp2.reCoordinates();
                                                              if (cardPlayerUp2.isTo()) {
                                                                  stepGame = 12;
                                                              }
                                                          }
                                                          // The local player's cards turn up with the queued
                                                          // step's values for their seat; the opponent's stay
                                                          // face down.
                                                          if (stepGame == 12) {
                                                              cardPlayerDown2.reCoordinates();
                                                              if (cardPlayerDown2.isTo()) {
                                                                  if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                                      cardPlayerDown1.setCard(tournamentStepNextArrayList.get(0).card_player_first_1);
                                                                      cardPlayerDown1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                                                                      cardPlayerDown1.setShow(true);
                                                                      cardPlayerDown2.setCard(tournamentStepNextArrayList.get(0).card_player_first_2);
                                                                      cardPlayerDown2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                                                                      cardPlayerDown2.setShow(true);
                                                                  } else {
                                                                      cardPlayerDown1.setCard(tournamentStepNextArrayList.get(0).card_player_second_1);
                                                                      cardPlayerDown1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                                                                      cardPlayerDown1.setShow(true);
                                                                      cardPlayerDown2.setCard(tournamentStepNextArrayList.get(0).card_player_second_2);
                                                                      cardPlayerDown2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                                                                      cardPlayerDown2.setShow(true);
                                                                  }
                                                                  stepGame = 13;
                                                              }
                                                          }
                                                          if (stepGame == 13) {
                                                              stepGame = 0;
                                                              updateCurentPosition(false);
                                                          }
                                                      }
                                                  //шоу-даун
                                                  } else if (tournamentStepCurent.id_rec>0 & tournamentStepNextArrayList.get(0).type_action == 6) {
                                                      // Showdown: the opponent's cards turn face up and
                                                      // all four hole cards move to the show positions
                                                      // near the centre.
                                                      if (stepGame == 0) {

                                                          cardPlayerUp1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                                                          cardPlayerUp1.setShow(true);
                                                          cardPlayerUp2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                                                          cardPlayerUp2.setShow(true);

                                                          cardPlayerUp1.setCoordinataTo(coordinataCardPlayerUpShow1);
                                                          cardPlayerUp2.setCoordinataTo(coordinataCardPlayerUpShow2);
                                                          cardPlayerDown1.setCoordinataTo(coordinataCardPlayerDownShow1);
                                                          cardPlayerDown2.setCoordinataTo(coordinataCardPlayerDownShow2);
                                                          sounds.play_mediaPlayer_to();
                                                          stepGame = 1;
                                                      }
                                                      if (stepGame == 1) {
                                                          cardPlayerUp1.reCoordinates();
                                                          cardPlayerUp2.reCoordinates();
                                                          cardPlayerDown1.reCoordinates();
                                                          cardPlayerDown2.reCoordinates();
                                                          // After the first local card arrives, the state is
                                                          // applied with a 100-call pause so both hands stay
                                                          // visible before the pot moves.
                                                          if (cardPlayerDown1.isTo()) {
                                                              stepGame = 0;
                                                              sleep = 100;
                                                              updateCurentPosition(false);
                                                          }
                                                      }
                                                  //банк забирает первый игрок
                                                  } else if (tournamentStepCurent.id_rec>0 & tournamentStepNextArrayList.get(0).type_action == 3) {
                                                      // Type 3 pays the pot to the first seat: the pile
                                                      // goes to the bottom stack when the local player is
                                                      // first, otherwise to the top, and stack_first is
                                                      // credited either way.
                                                      if (stepGame == 0) {
                                                          if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                              chipsMove.valueItemMove = tournamentStepCurent.bank;
                                                              tournamentStepCurent.bank = 0;
                                                              chipsMove.setCoordinata(coordinataBank);
                                                              chipsMove.setCoordinataTo(coordinataStackDown);
                                                              stepGame = 1;
                                                          } else {
                                                              chipsMove.valueItemMove = tournamentStepCurent.bank;
                                                              tournamentStepCurent.bank = 0;
                                                              chipsMove.setCoordinata(coordinataBank);
                                                              chipsMove.setCoordinataTo(coordinataStackUp);
                                                              stepGame = 1;
                                                          }
                                                      }
                                                      if (stepGame == 1) {
                                                          chipsMove.reCoordinates();
                                                          if (chipsMove.isTo()) {
                                                              tournamentStepCurent.stack_first += chipsMove.valueItemMove;
                                                              chipsMove.valueItemMove = 0;
                                                              cardPlayerDown1.setCoordinataTo(coordinataDieler);
                                                              cardPlayerDown2.setCoordinataTo(coordinataDieler);
                                                              cardPlayerUp1.setCoordinataTo(coordinataDieler);
                                                              cardPlayerUp2.setCoordinataTo(coordinataDieler);
                                                              cardFlop1.setCoordinataTo(coordinataDieler);
                                                              cardFlop2.setCoordinataTo(coordinataDieler);
                                                              cardFlop3.setCoordinataTo(coordinataDieler);
                                                              cardTurn.setCoordinataTo(coordinataDieler);
                                                              cardRiver.setCoordinataTo(coordinataDieler);
                                                              sounds.play_mediaPlayer_to();
                                                              stepGame = 2;
                                                          }
                                                      }
                                                      // When the first board card reaches the dealing
                                                      // point, every card is turned face down.
                                                      if (stepGame == 2) {
                                                          cardPlayerDown1.reCoordinates();
                                                          cardPlayerDown2.reCoordinates();
                                                          cardPlayerUp1.reCoordinates();
                                                          cardPlayerUp2.reCoordinates();
                                                          cardFlop1.reCoordinates();
                                                          cardFlop2.reCoordinates();
                                                          cardFlop3.reCoordinates();
                                                          cardTurn.reCoordinates();
                                                          cardRiver.reCoordinates();
                                                          if (cardFlop1.isTo()) {
                                                              cardPlayerDown1.setShow(false);
                                                              cardPlayerDown2.setShow(false);
                                                              cardPlayerUp1.setShow(false);
                                                              cardPlayerUp2.setShow(false);
                                                              cardFlop1.setShow(false);
                                                              cardFlop2.setShow(false);
                                                              cardFlop3.setShow(false);
                                                              cardTurn.setShow(false);
                                                              cardRiver.setShow(false);
                                                              stepGame = 3;
                                                          }
                                                      }
                                                      // A stack of 3000 means the first seat has won the
                                                      // tournament; the toast text depends on whether that
                                                      // seat is the local player's.
                                                      if (stepGame == 3) {
                                                          if (tournamentStepCurent.stack_first == 3000) {
                                                              if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                                  ((Activity) mContext).runOnUiThread(new Runnable() {
                                                                      public void run() {
                                                                          createToast("you win");
                                                                      }
                                                                  });
                                                              } else {
                                                                  ((Activity) mContext).runOnUiThread(new Runnable() {
                                                                      public void run() {
                                                                          createToast("you lose");
                                                                      }
                                                                  });
                                                              }
                                                          }
                                                          stepGame = 0;
                                                          updateCurentPosition(false);
                                                      }
                                                  //банк забирает второй игрок
                                                  } else if (tournamentStepCurent.id_rec>0 & tournamentStepNextArrayList.get(0).type_action == 4) {
                                                      // Type 4 pays the pot to the second seat, mirroring
                                                      // type 3 with the targets swapped and stack_second
                                                      // credited.
                                                      if (stepGame == 0) {
                                                          if (infoTournament.id_player_first_tournament != Integer.valueOf(id_player)) {
                                                              chipsMove.valueItemMove = tournamentStepCurent.bank;
                                                              tournamentStepCurent.bank = 0;
                                                              chipsMove.setCoordinata(coordinataBank);
                                                              chipsMove.setCoordinataTo(coordinataStackDown);
                                                              stepGame = 1;
                                                          } else {
                                                              chipsMove.valueItemMove = tournamentStepCurent.bank;
                                                              tournamentStepCurent.bank = 0;
                                                              chipsMove.setCoordinata(coordinataBank);
                                                              chipsMove.setCoordinataTo(coordinataStackUp);
                                                              stepGame = 1;
                                                          }
                                                      }
                                                      if (stepGame == 1) {
                                                          chipsMove.reCoordinates();
                                                          if (chipsMove.isTo()) {
                                                              tournamentStepCurent.stack_second += chipsMove.valueItemMove;
                                                              chipsMove.valueItemMove = 0;
                                                              cardPlayerDown1.setCoordinataTo(coordinataDieler);
                                                              cardPlayerDown2.setCoordinataTo(coordinataDieler);
                                                              cardPlayerUp1.setCoordinataTo(coordinataDieler);
                                                              cardPlayerUp2.setCoordinataTo(coordinataDieler);
                                                              cardFlop1.setCoordinataTo(coordinataDieler);
                                                              cardFlop2.setCoordinataTo(coordinataDieler);
                                                              cardFlop3.setCoordinataTo(coordinataDieler);
                                                              cardTurn.setCoordinataTo(coordinataDieler);
                                                              cardRiver.setCoordinataTo(coordinataDieler);
                                                              stepGame = 2;
                                                          }
                                                      }
                                                      if (stepGame == 2) {
                                                          cardPlayerDown1.reCoordinates();
                                                          cardPlayerDown2.reCoordinates();
                                                          cardPlayerUp1.reCoordinates();
                                                          cardPlayerUp2.reCoordinates();
                                                          cardFlop1.reCoordinates();
                                                          cardFlop2.reCoordinates();
                                                          cardFlop3.reCoordinates();
                                                          cardTurn.reCoordinates();
                                                          cardRiver.reCoordinates();
                                                          if (cardFlop1.isTo()) {
                                                              cardPlayerDown1.setShow(false);
                                                              cardPlayerDown2.setShow(false);
                                                              cardPlayerUp1.setShow(false);
                                                              cardPlayerUp2.setShow(false);
                                                              cardFlop1.setShow(false);
                                                              cardFlop2.setShow(false);
                                                              cardFlop3.setShow(false);
                                                              cardTurn.setShow(false);
                                                              cardRiver.setShow(false);
                                                              stepGame = 3;
                                                          }
                                                      }
                                                      if (stepGame == 3) {
                                                          if (tournamentStepCurent.stack_second == 3000) {
                                                              if (infoTournament.id_player_second_tournament == Integer.valueOf(id_player)) {
                                                                  ((Activity) mContext).runOnUiThread(new Runnable() {
                                                                      public void run() {
                                                                          createToast("you win");
                                                                      }
                                                                  });
                                                              } else {
                                                                  ((Activity) mContext).runOnUiThread(new Runnable() {
                                                                      public void run() {
                                                                          createToast("you lose");
                                                                      }
                                                                  });
                                                              }
                                                          }
                                                          stepGame = 0;
                                                          updateCurentPosition(false);
                                                      }
                                                  //если делёж банка
                                                  } else if (tournamentStepCurent.id_rec>0 & tournamentStepNextArrayList.get(0).type_action == 5) {
                                                      // Split pot. Half the pot, by integer division, goes
                                                      // to the bottom stack and the rest to the top: a pot
                                                      // of 85 sends 42 down and 43 up, each credited to
                                                      // the field of the seat painted there.
                                                      if(stepGame==0) {

                                                          chipsMove.valueItemMove = tournamentStepCurent.bank /2;
                                                          tournamentStepCurent.bank -= chipsMove.valueItemMove;
                                                          chipsMove.setCoordinata(coordinataBank);
                                                          chipsMove.setCoordinataTo(coordinataStackDown);
                                                          stepGame=1;
                                                      }
                                                      if(stepGame==1){
                                                          chipsMove.reCoordinates();
                                                          if(chipsMove.isTo()){
                                                              if(infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                                  tournamentStepCurent.stack_first += chipsMove.valueItemMove;
                                                                  chipsMove.valueItemMove = tournamentStepCurent.bank;
                                                                  tournamentStepCurent.bank = 0;

                                                                  chipsMove.setCoordinata(coordinataBank);
                                                                  chipsMove.setCoordinataTo(coordinataStackUp);
                                                                  stepGame = 2;
                                                              }else{
                                                                  tournamentStepCurent.stack_second += chipsMove.valueItemMove;
                                                                  chipsMove.valueItemMove = tournamentStepCurent.bank;
                                                                  tournamentStepCurent.bank = 0;

                                                                  chipsMove.setCoordinata(coordinataBank);
                                                                  chipsMove.setCoordinataTo(coordinataStackUp);
                                                                  stepGame = 2;
                                                              }
                                                          }
                                                      }
                                                      if(stepGame==2){
                                                          chipsMove.reCoordinates();
                                                          if(chipsMove.isTo()){
                                                              if(infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                                  tournamentStepCurent.stack_second += chipsMove.valueItemMove;
                                                                  chipsMove.valueItemMove = 0;
                                                              }else{
                                                                  tournamentStepCurent.stack_first += chipsMove.valueItemMove;
                                                                  chipsMove.valueItemMove = 0;
                                                              }

                                                              cardPlayerDown1.setCoordinataTo(coordinataDieler);
                                                              cardPlayerDown2.setCoordinataTo(coordinataDieler);
                                                              cardPlayerUp1.setCoordinataTo(coordinataDieler);
                                                              cardPlayerUp2.setCoordinataTo(coordinataDieler);
                                                              cardFlop1.setCoordinataTo(coordinataDieler);
                                                              cardFlop2.setCoordinataTo(coordinataDieler);
                                                              cardFlop3.setCoordinataTo(coordinataDieler);
                                                              cardTurn.setCoordinataTo(coordinataDieler);
                                                              cardRiver.setCoordinataTo(coordinataDieler);
                                                              stepGame = 3;
                                                          }
                                                      }
                                                      // Applied as soon as the first board card is back,
                                                      // without a separate final stage.
                                                      if(stepGame==3){
                                                          cardPlayerDown1.reCoordinates();
                                                          cardPlayerDown2.reCoordinates();
                                                          cardPlayerUp1.reCoordinates();
                                                          cardPlayerUp2.reCoordinates();
                                                          cardFlop1.reCoordinates();
                                                          cardFlop2.reCoordinates();
                                                          cardFlop3.reCoordinates();
                                                          cardTurn.reCoordinates();
                                                          cardRiver.reCoordinates();
                                                          if(cardFlop1.isTo()){
                                                              cardPlayerDown1.setShow(false);
                                                              cardPlayerDown2.setShow(false);
                                                              cardPlayerUp1.setShow(false);
                                                              cardPlayerUp2.setShow(false);
                                                              cardFlop1.setShow(false);
                                                              cardFlop2.setShow(false);
                                                              cardFlop3.setShow(false);
                                                              cardTurn.setShow(false);
                                                              cardRiver.setShow(false);
                                                              stepGame=0;
                                                              updateCurentPosition(false);
                                                          }
                                                      }
                                                  //олл-ин: уравниваем ставки и открываем оставшиеся карты
                                                  } else if (tournamentStepCurent.id_rec>0 & tournamentStepNextArrayList.get(0).type_action == 2) {
                                                      // All-in: bets are equalised and collected as in the
                                                      // call branches, both hands are turned up at the
                                                      // show positions, then any missing board cards are
                                                      // dealt.
                                                      if (stepGame == 0) {
                                                          if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                              if (tournamentStepCurent.bet_first < tournamentStepCurent.bet_second) {
                                                                  chipsMove.setCoordinata(coordinataStackDown);
                                                                  chipsMove.setCoordinataTo(coordinataBetDown);
                                                                  sounds.play_mediaPlayer_bet();
                                                                  chipsMove.valueItemMove = tournamentStepCurent.bet_second - tournamentStepCurent.bet_first;
                                                                  tournamentStepCurent.stack_first -= chipsMove.valueItemMove;
                                                                  stepGame = 1;
                                                              } else if (tournamentStepCurent.bet_first > tournamentStepCurent.bet_second) {
                                                                  chipsMove.setCoordinata(coordinataStackUp);
                                                                  chipsMove.setCoordinataTo(coordinataBetUp);
                                                                  sounds.play_mediaPlayer_bet();
                                                                  chipsMove.valueItemMove = tournamentStepCurent.bet_first - tournamentStepCurent.bet_second;
                                                                  tournamentStepCurent.stack_second -= chipsMove.valueItemMove;
                                                                  stepGame = 2;
                                                              } else {
                                                                  stepGame = 100;
                                                              }
                                                          } else {
                                                              if (tournamentStepCurent.bet_second < tournamentStepCurent.bet_first) {
                                                                  chipsMove.setCoordinata(coordinataStackDown);
                                                                  chipsMove.setCoordinataTo(coordinataBetDown);
                                                                  sounds.play_mediaPlayer_bet();
                                                                  chipsMove.valueItemMove = tournamentStepCurent.bet_first - tournamentStepCurent.bet_second;
                                                                  tournamentStepCurent.stack_second -= chipsMove.valueItemMove;
                                                                  stepGame = 1;
                                                              } else if (tournamentStepCurent.bet_second > tournamentStepCurent.bet_first) {
                                                                  chipsMove.setCoordinata(coordinataStackUp);
                                                                  chipsMove.setCoordinataTo(coordinataBetUp);
                                                                  sounds.play_mediaPlayer_bet();
                                                                  chipsMove.valueItemMove = tournamentStepCurent.bet_second - tournamentStepCurent.bet_first;
                                                                  tournamentStepCurent.stack_first -= chipsMove.valueItemMove;
                                                                  stepGame = 2;
                                                              } else {
                                                                  stepGame = 100;
                                                              }
                                                          }
                                                      }
                                                      if (stepGame == 1) {
                                                          chipsMove.reCoordinates();
                                                          if (chipsMove.isTo()) {
                                                              if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                                  tournamentStepCurent.bet_first = tournamentStepCurent.bet_second;
                                                              } else {
                                                                  tournamentStepCurent.bet_second = tournamentStepCurent.bet_first;
                                                              }
                                                              chipsMove.valueItemMove = 0;
                                                              stepGame = 100;
                                                          }
                                                      }
                                                      if (stepGame == 2) {
                                                          chipsMove.reCoordinates();
                                                          if (chipsMove.isTo()) {
                                                              if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                                  tournamentStepCurent.bet_second = tournamentStepCurent.bet_first;
                                                              } else {
                                                                  tournamentStepCurent.bet_first = tournamentStepCurent.bet_second;
                                                              }
                                                              chipsMove.valueItemMove = 0;
                                                              stepGame = 100;
                                                          }
                                                      }
                                                      if (stepGame == 100) {
                                                          if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                              chipsMove.setCoordinata(coordinataBetDown);
                                                              chipsMove.setCoordinataTo(coordinataBank);
                                                              chipsMove.valueItemMove = tournamentStepCurent.bet_first;
                                                              tournamentStepCurent.bet_first = 0;
                                                              stepGame = 101;
                                                          } else {
                                                              chipsMove.setCoordinata(coordinataBetDown);
                                                              chipsMove.setCoordinataTo(coordinataBank);
                                                              chipsMove.valueItemMove = tournamentStepCurent.bet_second;
                                                              tournamentStepCurent.bet_second = 0;
                                                              stepGame = 101;
                                                          }
                                                      }
                                                      if (stepGame == 101) {
                                                          chipsMove.reCoordinates();
                                                          if (chipsMove.isTo()) {
                                                              tournamentStepCurent.bank += chipsMove.valueItemMove;
                                                              chipsMove.setCoordinata(coordinataBetUp);
                                                              chipsMove.setCoordinataTo(coordinataBank);
                                                              if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                                  chipsMove.valueItemMove = tournamentStepCurent.bet_second;
                                                                  tournamentStepCurent.bet_second = 0;
                                                              } else {
                                                                  chipsMove.valueItemMove = tournamentStepCurent.bet_first;
                                                                  tournamentStepCurent.bet_first = 0;
                                                              }
                                                              stepGame = 102;
                                                          }
                                                      }
                                                      if (stepGame == 102) {
                                                          chipsMove.reCoordinates();
                                                          if (chipsMove.isTo()) {
                                                              tournamentStepCurent.bank += chipsMove.valueItemMove;
                                                              chipsMove.valueItemMove = 0;
                                                              stepGame = 103;
                                                          }
                                                      }
                                                      if (stepGame == 103) {
                                                          cardPlayerUp1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                                                          cardPlayerUp1.setShow(true);
                                                          cardPlayerUp2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                                                          cardPlayerUp2.setShow(true);
                                                          cardPlayerUp1.setCoordinataTo(coordinataCardPlayerUpShow1);
                                                          cardPlayerUp2.setCoordinataTo(coordinataCardPlayerUpShow2);
                                                          cardPlayerDown1.setCoordinataTo(coordinataCardPlayerDownShow1);
                                                          cardPlayerDown2.setCoordinataTo(coordinataCardPlayerDownShow2);
                                                          sounds.play_mediaPlayer_to();
                                                          stepGame = 104;
                                                      }
                                                      if (stepGame == 104) {
                                                          cardPlayerUp1.reCoordinates();
                                                          cardPlayerUp2.reCoordinates();
                                                          cardPlayerDown1.reCoordinates();
                                                          cardPlayerDown2.reCoordinates();
                                                          if (cardPlayerDown1.isTo()) {
                                                              // position_tournament tells how far the board
                                                              // already goes: below 1 the flop is dealt, below 2
                                                              // the turn, below 3 the river. With 1, flop already
                                                              // out, only the turn and river are dealt.
                                                              if (tournamentStepCurent.position_tournament < 1) {
                                                                  cardFlop1.setCoordinata(coordinataDieler);
                                                                  cardFlop2.setCoordinata(coordinataDieler);
                                                                  cardFlop3.setCoordinata(coordinataDieler);
                                                                  cardFlop1.setCoordinataTo(coordinataCardFlop1);
                                                                  cardFlop2.setCoordinataTo(coordinataCardFlop2);
                                                                  cardFlop3.setCoordinataTo(coordinataCardFlop3);
                                                                  sounds.play_mediaPlayer_to();
                                                                  cardFlop1.setShow(true);
                                                                  cardFlop2.setShow(true);
                                                                  cardFlop3.setShow(true);
                                                                  cardFlop1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                                                                  cardFlop2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                                                                  cardFlop3.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                                                              }
                                                              stepGame = 105;
                                                          }
                                                      }
                                                      if (stepGame == 105) {
                                                          cardFlop1.reCoordinates();
                                                          cardFlop2.reCoordinates();
                                                          cardFlop3.reCoordinates();
                                                          if (cardFlop1.isTo()) {
                                                              if (tournamentStepCurent.position_tournament < 2) {
                                                                  cardTurn.setCoordinataTo(coordinataCardTurn);
                                                                  sounds.play_mediaPlayer_to();
                                                                  cardTurn.setShow(true);
                                                                  cardTurn.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                                                              }
                                                              stepGame = 106;
                                                          }
                                                      }
                                                      if (stepGame == 106) {
                                                          cardTurn.reCoordinates();
                                                          if (cardTurn.isTo()) {
                                                              if (tournamentStepCurent.position_tournament < 3) {
                                                                  cardRiver.setCoordinataTo(coordinataCardRiver);
                                                                  sounds.play_mediaPlayer_to();
                                                                  cardRiver.setShow(true);
                                                                  cardRiver.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                                                              }
                                                              stepGame = 107;
                                                          }
                                                      }
                                                      // The river arrival applies the state with a
                                                      // 100-call pause so the full board and both hands
                                                      // stay on screen.
                                                      if (stepGame == 107) {
                                                          cardRiver.reCoordinates();
                                                          if (cardRiver.isTo()) {
                                                              stepGame = 0;
                                                              sleep = 100;
                                                              updateCurentPosition(false);
                                                          }
                                                      }
                                                  } else {
                                                      //остальные действия просто переписываем в текущую позицию
                                                      stepGame = 0;
                                                      // Any other type_action, and any non-zero type while
                                                      // no state with a positive id_rec has been applied,
                                                      // lands here and is applied at once; from=true makes
                                                      // updateCurentPosition place the cards for that
                                                      // state without animation.
                                                      updateCurentPosition(true);
                                                  }
                                              }
                                          }
                                      }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

	/**
	 * Runs when the surface gets its size. It resets the current position and the turn flag, then
	 * rebuilds every size-dependent object: paints, text sizes, chip and button bitmaps, anchor
	 * points, the nine Card objects, both ItemMove piles and the three labels. Because
	 * tournamentStepCurent is replaced, the next ReadServer request sends the new object's id_rec.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.e("surfaceChanged", "surfaceChanged");
		tournamentStepCurent = new TournamentStep();
		steping = false;
		isUptadeCurentPosition = true;
		// For a 720 x 1280 surface: sizeText = 1280/35 ≈ 36.6, chip side 720/35*3 ≈ 61.7, button
		// side ≈ 82.3, action button ≈ 102.9.
		x = getWidth();
		y = getHeight();
		paintTime.setAntiAlias(true);
		paintTime.setShadowLayer( 5f, 0f, 0f,Color.BLACK);
		paintTableLine.setAntiAlias(true);
		paintTableLine.setColor(mContext.getResources().getColor(R.color.line_of_table));
		paintTableLine.setStyle(Paint.Style.STROKE);
		paintTableLine.setStrokeWidth(2);
		paintText.setAntiAlias(true);
		paintText.setColor(mContext.getResources().getColor(R.color.line_of_table));
		sizeText = y / 35;
		paintText.setTextSize( sizeText);
		sizeTextBig= (y / 35) * 2;

		paintTextMessage.setAntiAlias(true);
		paintTextMessage.setColor(mContext.getResources().getColor(R.color.line_of_table));
		paintTextMessage.setTextSize( sizeText);
		paintTextMessage.setTextAlign(Paint.Align.CENTER);



		paintCardHide.setAntiAlias(true);

		// The card-back shader is rebuilt from a new makeBitmap tile on every size change.
		mShader = new BitmapShader(makeBitmap(),
				Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		paintCardHide.setShader(mShader);
		paintCardShow.setAntiAlias(true);
		paintCardShow.setColor(Color.WHITE);
		paintCardShow.setShadowLayer( 3f, 0f, 0f,Color.BLACK);


		paintTransparent.setAntiAlias(true);
		paintTransparent.setColor( Color.argb(50, 0, 0, 0));

		basedSizeChip = (x / 35) * 3;
		basedSizeDielerButton = (x / 35) * 4;

		// Each resource is decoded and scaled to the current chip size, which createScaledBitmap
		// receives truncated to int.
		chips[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.chip_500), 
				(int)basedSizeChip, (int)basedSizeChip, true);

		chips[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.chip_100), 
				(int)basedSizeChip, (int)basedSizeChip, true);

		chips[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.chip_25), 
				(int)basedSizeChip, (int)basedSizeChip, true);

		chips[3] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.chip_5), 
				(int)basedSizeChip, (int)basedSizeChip, true);

		dielerButton = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.button_dieler), 
				(int)basedSizeDielerButton, (int)basedSizeDielerButton, true);


		bitmapActionNormal = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.action_normal), 
				(int)((x / 35) * 5), (int)((x / 35) * 5), true);

		bitmapActionPress = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.action_press), 
				(int)((x / 35) * 5), (int)((x / 35) * 5), true);

		bitmapAction = bitmapActionNormal;

		// Anchor points in 35ths of width and height. Bottom seat: stack (34, 34), bet (23, 26),
		// cards (4, 32) and (10, 32), button (28, 26). Top seat: stack (12, 6), bet (23, 12),
		// cards (26, 4) and (32, 4), button (3, 12). Pot at (34, 16); board cards along y = 19 at
		// x = 5, 11, 17, 23 and 29.
		coordinataBank = new Coordinata((x / 35) * 34 , (y / 35) * 16);
		coordinataStackUp = new Coordinata((x / 35) * 12, (y / 35) * 6);
		coordinataStackDown = new Coordinata((x / 35) * 34 , (y / 35) * 34);
		coordinataBetUp = new Coordinata((x / 35) * 23 , (y / 35) * 12);
		coordinataBetDown = new Coordinata((x / 35) * 23, (y / 35) * 26);



		coordinataCardFlop1 = new Coordinata((x / 35) * 5, (y / 35) * 19);
		coordinataCardFlop2 = new Coordinata((x / 35) * 11, (y / 35) * 19);
		coordinataCardFlop3 = new Coordinata((x / 35) * 17, (y / 35) * 19);
		coordinataCardTurn = new Coordinata((x / 35) * 23, (y / 35) * 19);
		coordinataCardRiver = new Coordinata((x / 35) * 29, (y / 35) * 19);

		coordinataCardPlayerUp1 = new Coordinata((x / 35) * 26, (y / 35) * 4);
		coordinataCardPlayerUp2 = new Coordinata((x / 35) * 32, (y / 35) * 4);
		coordinataCardPlayerDown1 = new Coordinata((x / 35) * 4, (y / 35) * 32);
		coordinataCardPlayerDown2 = new Coordinata((x / 35) * 10, (y / 35) * 32);
		
		coordinataDielerUp = new Coordinata((x / 35) * 3, (y / 35) * 12);
		coordinataDielerDown = new Coordinata((x / 35) * 28 , (y / 35) * 26);
		
		coordinataDieler = new Coordinata((x / 35) * 40 , y / 2);

		// Show positions used at showdown and all-in, drawn in toward the centre at x = 15 and 21.
		coordinataCardPlayerUpShow1 = new Coordinata((x / 35) * 15, (y / 35) * 9);
		coordinataCardPlayerUpShow2 = new Coordinata((x / 35) * 21, (y / 35) * 9);
		coordinataCardPlayerDownShow1 = new Coordinata((x / 35) * 15, (y / 35) * 26);
		coordinataCardPlayerDownShow2 = new Coordinata((x / 35) * 21, (y / 35) * 26);
		
		// New Card objects start at the dealing point, so cards shown before a size change are
		// gone until the next state places them again.
		cardFlop1 = new Card();
		cardFlop1.setCoordinata(coordinataDieler);
		
		cardFlop2 = new Card();
		cardFlop2.setCoordinata(coordinataDieler);
		cardFlop3 = new Card();
		
		cardFlop3.setCoordinata(coordinataDieler);
		cardTurn = new Card();
		cardTurn.setCoordinata(coordinataDieler);
		cardRiver = new Card();
		cardRiver.setCoordinata(coordinataDieler);
		
		cardPlayerUp1 = new Card();
		cardPlayerUp1.setCoordinata(coordinataDieler);
		cardPlayerUp2 = new Card();
		cardPlayerUp2.setCoordinata(coordinataDieler);
		cardPlayerDown1 = new Card();
		cardPlayerDown1.setCoordinata(coordinataDieler);
		cardPlayerDown2 = new Card();
		cardPlayerDown2.setCoordinata(coordinataDieler);
		chipsMove = new ItemMove();
		dielerMove = new ItemMove();
		// Timer ring diameter and stroke width scale with width, like the chips.
		diameter = (x / 35) * 4;
		strokeWidthRound = (x / 35);


		// Labels anchored at the bottom centre for the local player, top centre for the opponent,
		// and the middle for the waiting text.
		messagePlayer1 = new MessagePlayer(x / 2, y, "hello", sizeText, 0, -1, mContext);
		messagePlayer2 = new MessagePlayer(x / 2, 0, "hello", sizeText, 0, 1, mContext);

		messageGame = new MessagePlayer(x / 2, y / 2, "wait...", sizeText, 0, -1, mContext);

	}

	/**
	 * Starts the play thread once a surface exists. A finished thread is replaced first, since a
	 * Java Thread can be started only once.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		if(!_thread.isAlive()) {
			_thread = new GamePlayThread (this);
		}
		_thread.setRunning(true);
		_thread.start();
	}

	/**
	 * Stops the play thread and waits for it: setRunning(false), then join until it returns,
	 * retrying when the wait is interrupted, so this callback returns only after the thread has
	 * ended.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		_thread.setRunning(false);

		while (retry) {
			try {  _thread.join();  retry = false; }
			catch (InterruptedException e) {  }
		}
	}

	/**
	 * Handles touches. A tap in the top sixth shows the player info toast, a tap on the action
	 * button opens the log and chat dialog, and any other tap while a move is expected reopens the
	 * move dialog. Returning true keeps the rest of the gesture coming, so ACTION_UP arrives to
	 * restore the button image.
	 */
	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		Dialog mDialog;
		if( event.getAction() == MotionEvent.ACTION_DOWN){
			if (event.getY() < y / 6)
			{
				InfoPlayerToast();
			}else
			{
				// action button at the bottom centre of the table
				if (event.getX() > (x / 35) * 15 &
						event.getX() < (x / 35) * 20 &
						event.getY() > y - (x / 35) * 5 &
						event.getY() < y){
					// Pressed image until ACTION_UP; the dialog is built and shown at once.
					bitmapAction = bitmapActionPress;
					mDialog = onCreateDialog(2);
					mDialog.show();
				}else
				{
					// Lets the player bring back a closed move dialog; the old one is dismissed
					// first so two are not stacked.
					if (steping) {
						if (dialog != null)
						{
							if(dialog.isShowing()){
								dialog.dismiss();
							}
						}
						mDialog = onCreateDialog(1);
						mDialog.show();
					}
				}
			}
		}
		if( event.getAction() == MotionEvent.ACTION_UP){
			bitmapAction = bitmapActionNormal;
		}

		return true;
	}

	/**
	 * Fetches table states after the current id_rec on a new thread and appends them to the queue.
	 * A request starts only when 3000 ms have passed since the last one and none is running.
	 */
	void ReadServer() {

		// poll the server at most every 3 seconds while no request is running
		if ((System.currentTimeMillis() - startRequestTime >= 3000) & !request_start) {
			// Set before the thread starts, so later calls see the request as running straight
			// away.
			request_start = true;
			startRequestTime = System.currentTimeMillis();
			Log.e("ReadServer", " " + tournamentStepCurent.id_rec);

			new Thread(new Runnable() {
				@Override
				public void run() {

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// The current id_rec tells the server which states the client already has.
					params.add(new BasicNameValuePair("id_rec", "" + tournamentStepCurent.id_rec));
					params.add(new BasicNameValuePair("id_player", id_player));
					params.add(new BasicNameValuePair("id_tournament", id_tournament));

					JSONParser jsonParser = new JSONParser();  
					// getting JSON Object
					JSONObject json = jsonParser.makeHttpRequest("http://game-server.example/heads_up_poker/new/read_server.php", "GET", params );

					try {
						// Checking for SUCCESS TAG
						success = -1;
						// A null reply leaves success at -1, so nothing is read or queued.
						if(json != null) success = json.getInt("success");
						
						if (success == 1) {

							infoTournament.id_player_first_tournament = json.getInt("id_player_first_tournament");
							infoTournament.id_player_second_tournament = json.getInt("id_player_second_tournament");

							infoTournament.status_first = json.getInt("status_first");
							infoTournament.status_second = json.getInt("status_second");
							infoTournament.status_tournament = json.getInt("status_tournament");

							// Profile strings are read only while no state has been applied yet.
							if (tournamentStepCurent.id_rec == 0) {
								infoTournament.name_player = json.getString("name_player");
								infoTournament.gender_player = json.getString("gender_player");
								infoTournament.rating_player = json.getString("rating_player");
								infoTournament.wins_player = json.getString("wins_player");
							}

							// Each object in response1 becomes a TournamentStep appended in array
							// order, the order updateStepGame replays them in.
							JSONArray stepsJSONArray = json.getJSONArray("response1");

							for (int i = 0; i < stepsJSONArray.length(); i++) {
								JSONObject c = stepsJSONArray.getJSONObject(i);
								TournamentStep tournamentStep = new TournamentStep();
								tournamentStep.id_rec = c.getInt("id_rec");
								tournamentStep.stack_first= c.getInt("stack_first");
								tournamentStep.stack_second= c.getInt("stack_second");
								tournamentStep.bet_first= c.getInt("bet_first");
								tournamentStep.bet_second= c.getInt("bet_second");
								tournamentStep.bank= c.getInt("bank");
								tournamentStep.dieler_first= c.getInt("dieler_first");
								tournamentStep.dieler_second= c.getInt("dieler_second");
								tournamentStep.step_first= c.getInt("step_first");
								tournamentStep.step_second= c.getInt("step_second");
								tournamentStep.number_step_first= c.getInt("number_step_first");
								tournamentStep.number_step_second= c.getInt("number_step_second");
								tournamentStep.all_in= c.getInt("all_in");
								tournamentStep.type_action= c.getInt("type_action");
								tournamentStep.level_tournament= c.getInt("level_tournament");
								tournamentStep.small_blind= c.getInt("small_blind");
								tournamentStep.time_level= c.getInt("time_level");
								tournamentStep.position_tournament= c.getInt("position_tournament");
								tournamentStep.date_create= c.getString("date_create");
								tournamentStep.number_game_tournament= c.getInt("number_game_tournament");
								tournamentStep.card_f1= c.getInt("card_f1");
								tournamentStep.card_f2= c.getInt("card_f2");
								tournamentStep.card_f3= c.getInt("card_f3");
								tournamentStep.card_t= c.getInt("card_t");
								tournamentStep.card_r= c.getInt("card_r");
								tournamentStep.card_player_first_1= c.getInt("card_player_first_1");
								tournamentStep.card_player_first_2= c.getInt("card_player_first_2");
								tournamentStep.card_player_second_2= c.getInt("card_player_second_2");
								tournamentStep.card_player_second_1= c.getInt("card_player_second_1");

								tournamentStepNextArrayList.add(tournamentStep);
							}
						}

						request_start = false;
					} catch (JSONException e1) {
						request_start = false;
						e1.printStackTrace();
						return;
					}finally
					{
						// The finally clause clears the flag on every path out of the try,
						// including the JSON error return.
						request_start = false;
					} 

				}
			}).start();

		}


	}

	/**
	 * Shows text in the custom toast layout, centred with an 8 px y offset, for the short
	 * duration. It must run on the UI thread; the callers here post it through runOnUiThread.
	 */
	protected void createToast(String string) {
		LayoutInflater inflater = (LayoutInflater) mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast, null);
		TextView text1 = (TextView) layout.findViewById(R.id.textView1);
		text1.setText(string);
		Toast toast = new Toast(mContext.getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0,8);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

    /**
     * Makes the oldest queued step the current position and removes it from the queue. Fields are
     * copied one by one, so later animation changes to tournamentStepCurent never touch the queued
     * object. With from true the cards are also placed instantly for the step's type. When this
     * empties the queue it starts the turn clock and, if the local player is to act, opens the
     * move dialog. Every caller reaches it only with a non-empty queue.
     */
    void updateCurentPosition(boolean from){
    	
    	isUptadeCurentPosition = false;
    	
    	this.tournamentStepCurent.id_rec = tournamentStepNextArrayList.get(0).id_rec;
        this.tournamentStepCurent.stack_first = tournamentStepNextArrayList.get(0).stack_first;
        this.tournamentStepCurent.stack_second = tournamentStepNextArrayList.get(0).stack_second;
        this.tournamentStepCurent.bet_first = tournamentStepNextArrayList.get(0).bet_first;
        this.tournamentStepCurent.bet_second = tournamentStepNextArrayList.get(0).bet_second;
        this.tournamentStepCurent.bank = tournamentStepNextArrayList.get(0).bank;
        this.tournamentStepCurent.dieler_first = tournamentStepNextArrayList.get(0).dieler_first;
        this.tournamentStepCurent.dieler_second = tournamentStepNextArrayList.get(0).dieler_second;
        this.tournamentStepCurent.step_first = tournamentStepNextArrayList.get(0).step_first;
        this.tournamentStepCurent.step_second = tournamentStepNextArrayList.get(0).step_second;
        this.tournamentStepCurent.number_step_first = tournamentStepNextArrayList.get(0).number_step_first;
        this.tournamentStepCurent.number_step_second = tournamentStepNextArrayList.get(0).number_step_second;
        this.tournamentStepCurent.all_in = tournamentStepNextArrayList.get(0).all_in;
        this.tournamentStepCurent.type_action = tournamentStepNextArrayList.get(0).type_action;// текщие отношения на столе!!
        this.tournamentStepCurent.level_tournament = tournamentStepNextArrayList.get(0).level_tournament;
        this.tournamentStepCurent.small_blind= tournamentStepNextArrayList.get(0).small_blind;
        this.tournamentStepCurent.time_level= tournamentStepNextArrayList.get(0).time_level;
        this.tournamentStepCurent.position_tournament= tournamentStepNextArrayList.get(0).position_tournament;
        this.tournamentStepCurent.date_create= tournamentStepNextArrayList.get(0).date_create ;
        this.tournamentStepCurent.number_game_tournament = tournamentStepNextArrayList.get(0).number_game_tournament ;
        this.tournamentStepCurent.card_f1= tournamentStepNextArrayList.get(0).card_f1;
        this.tournamentStepCurent.card_f2= tournamentStepNextArrayList.get(0).card_f2;
        this.tournamentStepCurent.card_f3= tournamentStepNextArrayList.get(0).card_f3;
        this.tournamentStepCurent.card_t= tournamentStepNextArrayList.get(0).card_t;
        this.tournamentStepCurent.card_r= tournamentStepNextArrayList.get(0).card_r;
        this.tournamentStepCurent.card_player_first_1= tournamentStepNextArrayList.get(0).card_player_first_1;
        this.tournamentStepCurent.card_player_first_2 = tournamentStepNextArrayList.get(0).card_player_first_2;
        this.tournamentStepCurent.card_player_second_2= tournamentStepNextArrayList.get(0).card_player_second_2;
        this.tournamentStepCurent.card_player_second_1= tournamentStepNextArrayList.get(0).card_player_second_1;
        
       // Card values are refreshed every time; face-down cards keep theirs, but drawCard shows a
       // value only for a shown card.
       cardFlop1.setCard(tournamentStepCurent.card_f1);
       cardFlop2.setCard(tournamentStepCurent.card_f2);
       cardFlop3.setCard(tournamentStepCurent.card_f3);
       cardTurn.setCard(tournamentStepCurent.card_t);
       cardRiver.setCard(tournamentStepCurent.card_r);

       // Bottom cards get the local player's seat values, top cards the opponent's.
       if(infoTournament.id_player_first_tournament==Integer.valueOf(id_player)) {
           cardPlayerDown1.setCard(tournamentStepCurent.card_player_first_1);
           cardPlayerDown2.setCard(tournamentStepCurent.card_player_first_2);
           cardPlayerUp1.setCard(tournamentStepCurent.card_player_second_1);
           cardPlayerUp2.setCard(tournamentStepCurent.card_player_second_2);
       }else{
           cardPlayerDown1.setCard(tournamentStepCurent.card_player_second_1);
           cardPlayerDown2.setCard(tournamentStepCurent.card_player_second_2);
           cardPlayerUp1.setCard(tournamentStepCurent.card_player_first_1);
           cardPlayerUp2.setCard(tournamentStepCurent.card_player_first_2);
       }




        // Instant placement when no animation ran: 1 shows the local hand at the seats; 6 and 2
        // show both hands at the show positions with the whole board; 101, 3, 4 and 5 park every
        // card face down at the dealing point; 105 adds the flop, 106 flop and turn, 107 the full
        // board; 102 and 103 show the board up to position_tournament. Other types leave the cards
        // as they are.
        if(from){

            /// дейстаим по картам
            if (tournamentStepCurent.type_action == 1) {
                // показать до флопа
                cardPlayerDown1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardPlayerDown1.setShow(true);
                cardPlayerDown2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardPlayerDown2.setShow(true);
                cardPlayerDown1.setCoordinata(coordinataCardPlayerDown1);
                cardPlayerDown2.setCoordinata(coordinataCardPlayerDown2);

                cardPlayerUp1.setCoordinata(coordinataCardPlayerUp1);
                cardPlayerUp2.setCoordinata(coordinataCardPlayerUp2);


            }

            if (tournamentStepCurent.type_action == 6) {
                // показать все карты
                cardPlayerDown1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardPlayerDown1.setShow(true);
                cardPlayerDown2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardPlayerDown2.setShow(true);
                cardPlayerUp1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardPlayerUp1.setShow(true);
                cardPlayerUp2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardPlayerUp2.setShow(true);


                cardPlayerDown1.setCoordinata(coordinataCardPlayerDownShow1);
                cardPlayerDown2.setCoordinata(coordinataCardPlayerDownShow2);
                cardPlayerUp1.setCoordinata(coordinataCardPlayerUpShow1);
                cardPlayerUp2.setCoordinata(coordinataCardPlayerUpShow2);

                cardFlop1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardFlop2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardFlop3.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardTurn.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardRiver.setRotate(new Random().nextInt(30) - new Random().nextInt(30));

                cardFlop1.setShow(true);
                cardFlop2.setShow(true);
                cardFlop3.setShow(true);
                cardTurn.setShow(true);
                cardRiver.setShow(true);

                cardFlop1.setCoordinata(coordinataCardFlop1);
                cardFlop2.setCoordinata(coordinataCardFlop2);
                cardFlop3.setCoordinata(coordinataCardFlop3);
                cardTurn.setCoordinata(coordinataCardTurn);
                cardRiver.setCoordinata(coordinataCardRiver);
            }


            if (tournamentStepCurent.type_action == 101) {
                // убираем все карты к диллеру
                cardPlayerDown1.setCoordinata(coordinataDieler);
                cardPlayerDown2.setCoordinata(coordinataDieler);
                cardPlayerUp1.setCoordinata(coordinataDieler);
                cardPlayerUp2.setCoordinata(coordinataDieler);

                cardFlop1.setCoordinata(coordinataDieler);
                cardFlop2.setCoordinata(coordinataDieler);
                cardFlop3.setCoordinata(coordinataDieler);
                cardTurn.setCoordinata(coordinataDieler);
                cardRiver.setCoordinata(coordinataDieler);

                cardPlayerDown1.setShow(false);
                cardPlayerDown2.setShow(false);
                cardPlayerUp1.setShow(false);
                cardPlayerUp2.setShow(false);

                cardFlop1.setShow(false);
                cardFlop2.setShow(false);
                cardFlop3.setShow(false);
                cardTurn.setShow(false);
                cardRiver.setShow(false);
            }

            if (tournamentStepCurent.type_action == 102 || tournamentStepCurent.type_action == 103) {
                // вскрытие карт
                cardPlayerDown1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardPlayerDown1.setShow(true);
                cardPlayerDown2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardPlayerDown2.setShow(true);

                cardPlayerDown1.setCoordinata(coordinataCardPlayerDown1);
                cardPlayerDown2.setCoordinata(coordinataCardPlayerDown2);
                cardPlayerUp1.setCoordinata(coordinataCardPlayerUp1);
                cardPlayerUp2.setCoordinata(coordinataCardPlayerUp2);

                // Position 3 shows all five board cards, 2 the flop and turn, 1 the flop; 0 leaves
                // the board untouched.
                if (tournamentStepCurent.position_tournament == 3) {
                    cardFlop1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                    cardFlop2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                    cardFlop3.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                    cardTurn.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                    cardRiver.setRotate(new Random().nextInt(30) - new Random().nextInt(30));

                    cardFlop1.setShow(true);
                    cardFlop2.setShow(true);
                    cardFlop3.setShow(true);
                    cardTurn.setShow(true);
                    cardRiver.setShow(true);

                    cardFlop1.setCoordinata(coordinataCardFlop1);
                    cardFlop2.setCoordinata(coordinataCardFlop2);
                    cardFlop3.setCoordinata(coordinataCardFlop3);
                    cardTurn.setCoordinata(coordinataCardTurn);
                    cardRiver.setCoordinata(coordinataCardRiver);

                }

                if (tournamentStepCurent.position_tournament == 2) {
                    // на терне вскрываемся
                    cardFlop1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                    cardFlop2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                    cardFlop3.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                    cardTurn.setRotate(new Random().nextInt(30) - new Random().nextInt(30));

                    cardFlop1.setShow(true);
                    cardFlop2.setShow(true);
                    cardFlop3.setShow(true);
                    cardTurn.setShow(true);

                    cardFlop1.setCoordinata(coordinataCardFlop1);
                    cardFlop2.setCoordinata(coordinataCardFlop2);
                    cardFlop3.setCoordinata(coordinataCardFlop3);
                    cardTurn.setCoordinata(coordinataCardTurn);

                }

                if (tournamentStepCurent.position_tournament == 1) {
                    // на флопе вскрываемся
                    cardFlop1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                    cardFlop2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                    cardFlop3.setRotate(new Random().nextInt(30) - new Random().nextInt(30));

                    cardFlop1.setShow(true);
                    cardFlop2.setShow(true);
                    cardFlop3.setShow(true);

                    cardFlop1.setCoordinata(coordinataCardFlop1);
                    cardFlop2.setCoordinata(coordinataCardFlop2);
                    cardFlop3.setCoordinata(coordinataCardFlop3);

                }
            }

            if (tournamentStepCurent.type_action == 105) {
                // на флопе вскрываемся
                cardPlayerDown1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardPlayerDown1.setShow(true);
                cardPlayerDown2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardPlayerDown2.setShow(true);

                cardPlayerDown1.setCoordinata(coordinataCardPlayerDown1);
                cardPlayerDown2.setCoordinata(coordinataCardPlayerDown2);
                cardPlayerUp1.setCoordinata(coordinataCardPlayerUp1);
                cardPlayerUp2.setCoordinata(coordinataCardPlayerUp2);

                cardFlop1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardFlop2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardFlop3.setRotate(new Random().nextInt(30) - new Random().nextInt(30));

                cardFlop1.setShow(true);
                cardFlop2.setShow(true);
                cardFlop3.setShow(true);

                cardFlop1.setCoordinata(coordinataCardFlop1);
                cardFlop2.setCoordinata(coordinataCardFlop2);
                cardFlop3.setCoordinata(coordinataCardFlop3);

            }

            if (tournamentStepCurent.type_action == 106) {
                // на терне вскрываемся
                cardPlayerDown1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardPlayerDown1.setShow(true);
                cardPlayerDown2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardPlayerDown2.setShow(true);

                cardPlayerDown1.setCoordinata(coordinataCardPlayerDown1);
                cardPlayerDown2.setCoordinata(coordinataCardPlayerDown2);
                cardPlayerUp1.setCoordinata(coordinataCardPlayerUp1);
                cardPlayerUp2.setCoordinata(coordinataCardPlayerUp2);

                cardFlop1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardFlop2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardFlop3.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardTurn.setRotate(new Random().nextInt(30) - new Random().nextInt(30));

                cardFlop1.setShow(true);
                cardFlop2.setShow(true);
                cardFlop3.setShow(true);
                cardTurn.setShow(true);

                cardFlop1.setCoordinata(coordinataCardFlop1);
                cardFlop2.setCoordinata(coordinataCardFlop2);
                cardFlop3.setCoordinata(coordinataCardFlop3);
                cardTurn.setCoordinata(coordinataCardTurn);

            }

            if (tournamentStepCurent.type_action == 107) {
                // на ривере вскрываемся
                cardPlayerDown1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardPlayerDown1.setShow(true);
                cardPlayerDown2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardPlayerDown2.setShow(true);

                cardPlayerDown1.setCoordinata(coordinataCardPlayerDown1);
                cardPlayerDown2.setCoordinata(coordinataCardPlayerDown2);
                cardPlayerUp1.setCoordinata(coordinataCardPlayerUp1);
                cardPlayerUp2.setCoordinata(coordinataCardPlayerUp2);

                cardFlop1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardFlop2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardFlop3.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardTurn.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardRiver.setRotate(new Random().nextInt(30) - new Random().nextInt(30));

                cardFlop1.setShow(true);
                cardFlop2.setShow(true);
                cardFlop3.setShow(true);
                cardTurn.setShow(true);
                cardRiver.setShow(true);

                cardFlop1.setCoordinata(coordinataCardFlop1);
                cardFlop2.setCoordinata(coordinataCardFlop2);
                cardFlop3.setCoordinata(coordinataCardFlop3);
                cardTurn.setCoordinata(coordinataCardTurn);
                cardRiver.setCoordinata(coordinataCardRiver);

            }

            if (tournamentStepCurent.type_action == 3 || tournamentStepCurent.type_action == 4 || tournamentStepCurent.type_action == 5) {
                // закончить игру отправляем к диллеру все карты
                cardPlayerDown1.setCoordinata(coordinataDieler);
                cardPlayerDown2.setCoordinata(coordinataDieler);
                cardPlayerUp1.setCoordinata(coordinataDieler);
                cardPlayerUp2.setCoordinata(coordinataDieler);

                cardFlop1.setCoordinata(coordinataDieler);
                cardFlop2.setCoordinata(coordinataDieler);
                cardFlop3.setCoordinata(coordinataDieler);
                cardTurn.setCoordinata(coordinataDieler);
                cardRiver.setCoordinata(coordinataDieler);

                cardPlayerDown1.setShow(false);
                cardPlayerDown2.setShow(false);
                cardPlayerUp1.setShow(false);
                cardPlayerUp2.setShow(false);

                cardFlop1.setShow(false);
                cardFlop2.setShow(false);
                cardFlop3.setShow(false);
                cardTurn.setShow(false);
                cardRiver.setShow(false);

            }

            if (tournamentStepCurent.type_action == 2) {
                // результат игры показываем все карты
                cardPlayerDown1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardPlayerDown1.setShow(true);
                cardPlayerDown2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardPlayerDown2.setShow(true);
                cardPlayerUp1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardPlayerUp1.setShow(true);
                cardPlayerUp2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardPlayerUp2.setShow(true);


                cardPlayerDown1.setCoordinata(coordinataCardPlayerDownShow1);
                cardPlayerDown2.setCoordinata(coordinataCardPlayerDownShow2);
                cardPlayerUp1.setCoordinata(coordinataCardPlayerUpShow1);
                cardPlayerUp2.setCoordinata(coordinataCardPlayerUpShow2);

                cardFlop1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardFlop2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardFlop3.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardTurn.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardRiver.setRotate(new Random().nextInt(30) - new Random().nextInt(30));

                cardFlop1.setShow(true);
                cardFlop2.setShow(true);
                cardFlop3.setShow(true);
                cardTurn.setShow(true);
                cardRiver.setShow(true);

                cardFlop1.setCoordinata(coordinataCardFlop1);
                cardFlop2.setCoordinata(coordinataCardFlop2);
                cardFlop3.setCoordinata(coordinataCardFlop3);
                cardTurn.setCoordinata(coordinataCardTurn);
                cardRiver.setCoordinata(coordinataCardRiver);
            }
        }



        // Removed only after every field has been copied, since the copy reads get(0) throughout.
        tournamentStepNextArrayList.remove(0);

        // запускаем диалог при получении хода
        // и делаем счёт времени хода

        if(tournamentStepNextArrayList.size()==0){


            // The dialog opens only once the queue is empty, so the player is never asked to act
            // on a position the display has not reached yet.
            if(Integer.valueOf(id_player)==infoTournament.id_player_first_tournament){
                // я первый игрок

                if(tournamentStepCurent.step_first==1){
                    // если мой ход , то запускаем ход
                 // запускаем диалог шагов !
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        public void run() {
                            onCreateDialog(1).show();
                            steping = true;
                        }
                    });
                }

            }else{
                // я второй игрок

                if(tournamentStepCurent.step_second==1){

                    // если мой ход , то запускаем ход
                    // запускаем диалог шагов !

                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        public void run() {
                            onCreateDialog(1).show();
                            steping = true;
                        }
                    });
                }

            }

            // The clock starts for either player's turn, so the opponent's countdown is drawn as
            // well.
            if(tournamentStepCurent.step_first==1||tournamentStepCurent.step_second==1)
            {// тогда запускаем счёт
                startStepTime = System.currentTimeMillis();// стартуем обратный отчёт хода
            }


        }

        isUptadeCurentPosition = true;

    }

    /**
     * Builds the dialog for id 1 (move: fold button, a check/call/bet/raise/all-in button and an
     * amount slider) or id 2 (action log and chat input), stores it in dialog and returns it
     * without showing it.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog popupDialog = new Dialog(mContext, R.style.ThemeWithCorners);
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(id == 1){
            // minimumBet is the opponent's bet minus the local bet: with 40 against 20 it is 20
            // and the button reads "call 20".
            int minimumBet = 0;
            int youStack = 0;
            if(Integer.valueOf(id_player) == infoTournament.id_player_first_tournament){
                minimumBet = tournamentStepCurent.bet_second - tournamentStepCurent.bet_first;
                youStack = tournamentStepCurent.stack_first;
            }else{
                minimumBet = tournamentStepCurent.bet_first - tournamentStepCurent.bet_second;
                youStack = tournamentStepCurent.stack_second;
            }

            view = (RelativeLayout)inflater.inflate(R.layout.dialog_of_step, null, false);
            SeekBar seekBar = (SeekBar)view.findViewById(R.id.seekBar1);
            Button buttonFold = (Button)view.findViewById(R.id.button1);
            Button buttonRise = (Button)view.findViewById(R.id.button3);
            buttonFold.setText("fold");
            if(minimumBet == 0){
                buttonRise.setText("check");
                step = 0;
            }else {
                buttonRise.setText("call " + String.valueOf(minimumBet));
                step = minimumBet;
            }
            // Copies for the listener, which as an anonymous class can only read effectively final
            // locals.
            int minimumBetFin = minimumBet;
            int youStackFin = youStack;

            if(Integer.valueOf(id_player) == infoTournament.id_player_first_tournament) {
                // The slider runs from 0 up to the local player's stack.
                seekBar.setMax(tournamentStepCurent.stack_first);
            }else {
                seekBar.setMax(tournamentStepCurent.stack_second);
            }
            // When calling would take the whole stack or more, the slider is hidden and the only
            // choice besides fold is all-in for the stack.
            if(minimumBet >= youStack){
                seekBar.setVisibility(View.GONE);
                buttonRise.setText("all-in " + String.valueOf(youStack));
                step = youStack;
            }

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar,
                                              final int progress1, boolean fromUser) {
                    // snap the bet to steps of 10; the end of the bar is the whole stack
                    int progress = progress1 >= youStackFin ? youStackFin : Math.round(progress1/10)*10;
                    // Snap: a value at or above the stack becomes the stack; below it, integer
                    // division by 10 already drops the last digit, so 137 becomes 130.
                    seekBar.setProgress(progress);
                    // Up to the minimum the button stays check or call, exactly the stack is
                    // all-in, and above the minimum it is bet when nothing is owed, raise
                    // otherwise. With minimum 20 and stack 1460: 10 gives "call 20", 300 "raise
                    // 300", 1460 "all-in 1460".
                    if(progress <= minimumBetFin){
                        if(minimumBetFin == 0){
                            buttonRise.setText("check");
                            step = minimumBetFin;
                        }else {
                            buttonRise.setText("call " + String.valueOf(minimumBetFin));
                            step = minimumBetFin;
                        }
                    }else if(progress == youStackFin){
                        buttonRise.setText("all-in " + String.valueOf(progress));
                        step = youStackFin;
                    }else if(minimumBetFin == 0){
                        buttonRise.setText("bet " + String.valueOf(progress));
                        step = progress;
                    } else {
                        buttonRise.setText("raise " + String.valueOf(progress));
                        step = progress;
                    }
                }
            });

            // Fold sends -1, the same value as the timeout, then closes the dialog through the
            // shared field.
            buttonFold.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    steping = false;
                    StepPlayer(-1);
                    dialog.dismiss();
                }
            });

            // Sends whatever step holds at the moment of the click: the label's amount, or 0 for a
            // check.
            buttonRise.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    steping = false;
                    StepPlayer(step);
                    dialog.dismiss();
                }
            });

            // Placed at the bottom centre, lifted y/5 above the edge. Touches outside do not close
            // it, so an unanswered move runs into the 30-second timeout instead.
            WindowManager.LayoutParams params = popupDialog.getWindow().getAttributes();
            params.y = (int)y/5;
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            popupDialog.getWindow().setAttributes(params);

            popupDialog.setCanceledOnTouchOutside (false);
        }
        if(id == 2){
            // Log and chat dialog; the list is filled in the background while the progress overlay
            // covers it.
            view = (RelativeLayout)inflater.inflate(R.layout.dialog_action, null, false);
            final ListView listView = (ListView)view.findViewById(R.id.listView1);
            final EditText editText = (EditText)view.findViewById(R.id.editText);
            Button buttonSendMessage = (Button)view.findViewById(R.id.buttonSendMessage);
            final RelativeLayout relativeLayoutProgress = (RelativeLayout)view.findViewById(R.id.relativeLayoutProgress);
            // The empty click listener makes the progress overlay consume taps while the list
            // loads.
            relativeLayoutProgress.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            fillActionsListView(listView, relativeLayoutProgress);
            editText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Restores the normal background after an empty-text warning; returning false
                    // lets the field handle the touch as usual.
                    editText.setBackgroundResource(R.drawable.input_fields);
                    return false;
                }
            });
            buttonSendMessage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Empty text only marks the field; otherwise the dialog closes and the text is
                    // sent.
                    if("".equals(editText.getText().toString())){
                        editText.setBackgroundResource(R.drawable.no_input);
                    }
                    else {
                        dialog.dismiss();
                        SendMessageToAction(editText.getText().toString());
                    }
                }
            });
        }
        // Android requires requestWindowFeature before setContentView, so the title is removed
        // first.
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(view);

        WindowManager.LayoutParams lp = popupDialog.getWindow().getAttributes();
        // FLAG_DIM_BEHIND with dimAmount 0 leaves the table undimmed behind the dialog.
        lp.dimAmount=0.0f;
        popupDialog.getWindow().setAttributes(lp);
        popupDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog = popupDialog;
        return dialog;
    }

    /**
     * Sends the local player's move on a new thread: -1 for a fold or timeout, otherwise the
     * chosen amount. The reply is ignored; the outcome returns as new states through ReadServer.
     */
    void StepPlayer(final int step){
        // Cleared at once, so updateStepGame resumes without waiting for the request.
        steping = false;
        new Thread(new Runnable() {
            public void run() {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("id_rec", String.valueOf(tournamentStepCurent.id_rec)));
                params.add(new BasicNameValuePair("id_player", id_player));
                params.add(new BasicNameValuePair("id_tournament", id_tournament));
                params.add(new BasicNameValuePair("step", String.valueOf(step)));

                JSONParser jsonParser = new JSONParser();
                jsonParser.makeHttpRequest("http://game-server.example/heads_up_poker/new/step_player.php", "GET", params);
            }
        }).start();
    }

    /**
     * Loads the tournament's action log on a new thread and shows it in the dialog's list; the
     * list and overlay are touched only inside runOnUiThread.
     */
    void fillActionsListView(final ListView listView, final RelativeLayout relativeLayoutProgress){
        new Thread(new Runnable() {
            public void run() {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("id_tournament_action", id_tournament));

                JSONParser jsonParser = new JSONParser();
                JSONObject json = jsonParser.makeHttpRequest("http://game-server.example/heads_up_poker/new/get_actions.php", "GET", params);
                try {
                    success = -1;
                    if(json != null)
                        success = json.getInt("success");
                    if (success == 1) {
                        final ArrayList<Action> listActionFin = new ArrayList<Action>();
                        JSONArray actionsJSONArray = json.getJSONArray("actions");
                        // newest action first
                        for (int i = 0; i < actionsJSONArray.length(); i++) {
                            JSONObject actionJSON = actionsJSONArray.getJSONObject(i);
                            Action action = new Action();
                            action.text_action = actionJSON.getString("text_action");
                            action.card1 = actionJSON.getString("card1");
                            action.card2 = actionJSON.getString("card2");
                            action.card3 = actionJSON.getString("card3");
                            action.card4 = actionJSON.getString("card4");
                            action.card5 = actionJSON.getString("card5");
                            // Inserting at index 0 reverses the order of the array.
                            listActionFin.add(0, action);
                        }

                        // An empty log leaves the list as it is.
                        if (listActionFin.size() > 0) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                public void run() {
                                    listView.setDivider(null);
                                    listView.setDividerHeight(0);
                                    listView.clearFocus();
                                    listView.setAdapter(new ActionAdapter(mContext.getApplicationContext(), listActionFin));
                                    relativeLayoutProgress.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // an empty log or a failed request hides the progress too
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        public void run() {
                            relativeLayoutProgress.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Shows the chat text in the local player's label at once, then sends it on a new thread with
     * the device's ANDROID_ID as the sender; the reply is ignored.
     */
    void SendMessageToAction(final String text_action){
        messagePlayer1.setMessage(x/2, y - y/35*5, text_action, sizeText, 255, 0);
        new Thread(new Runnable() {
            public void run() {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("id_device_player", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID)));
                params.add(new BasicNameValuePair("text_action", text_action));
                params.add(new BasicNameValuePair("id_tournament_action", id_tournament));

                JSONParser jsonParser = new JSONParser();
                jsonParser.makeHttpRequest("http://game-server.example/heads_up_poker/new/send_message_to_action.php", "GET", params);
            }
        }).start();
    }

    /**
     * Inflates the player info layout from infoTournament and shows it as a toast at the top. The
     * picture is looked up by the name "gender_" plus gender_player; getIdentifier returns 0 when
     * no such drawable exists.
     */
    protected void InfoPlayerToast(){
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_info_player, null, false);
        TextView textViewName = (TextView) layout.findViewById(R.id.textViewName);
        TextView textViewWins = (TextView) layout.findViewById(R.id.textViewWins);
        TextView textViewRating = (TextView) layout.findViewById(R.id.textViewRating);
        ImageView imageView1 = (ImageView) layout.findViewById(R.id.imageView1);
        textViewName.setText(infoTournament.name_player);
        textViewWins.setText(infoTournament.wins_player);
        textViewRating.setText(infoTournament.rating_player);
        String uri = "gender_" + infoTournament.gender_player;
        int imageResource = mContext.getResources().getIdentifier(uri, "drawable", "com.daltetro.heads_uppoker");
        imageView1.setImageResource(imageResource);

        ((Activity) mContext).runOnUiThread(new Runnable() {
            // The toast itself is built and shown on the UI thread; the layout was inflated by the
            // caller's thread.
            public void run() {
                Toast toast = new Toast(mContext);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            }
        });
    }

    /**
     * Asks for the opponent's latest chat message on a new thread and shows it in the top label.
     */
    void ReadPopupMessage(){
        // poll at most every 5 seconds
        if(System.currentTimeMillis() - startRequestReadPopupMessage < 5000)
            return;
        startRequestReadPopupMessage = System.currentTimeMillis();
        Log.e("!!!!!!!", "get_message");
        new Thread(new Runnable() {
            public void run() {
                List<NameValuePair> params = new ArrayList<>();
                // ask for the opponent's message
                if(infoTournament.id_player_first_tournament == Integer.parseInt(id_player))
                    params.add(new BasicNameValuePair("id_player", String.valueOf(infoTournament.id_player_second_tournament)));
                else
                    params.add(new BasicNameValuePair("id_player", String.valueOf(infoTournament.id_player_first_tournament)));
                // The opponent's id is picked by seat: the second id when the local player holds
                // the first seat, otherwise the first.
                params.add(new BasicNameValuePair("id_tournament", id_tournament));

                JSONParser jsonParser = new JSONParser();
                JSONObject json = jsonParser.makeHttpRequest("http://game-server.example/heads_up_poker/new/read_popup_message.php", "GET", params);
                try {
                    success = -1;
                    // Only a reply with success_read 1 changes the label; a null reply skips it,
                    // and a missing key prints the JSONException.
                    if(json != null && json.getInt("success_read") == 1) {
                        messagePlayer2.setMessage(x/2, y/35*5, json.getString("text_popup_message"), sizeText, 255, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
