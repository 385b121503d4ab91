package com.daltetro.heads_uppoker.game;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.daltetro.heads_uppoker.R;
import com.daltetro.heads_uppoker.tables.InfoTournament;
import com.daltetro.heads_uppoker.tables.TournamentXxx;

import java.util.ArrayList;

/**
 * SurfaceView that paints the heads-up table. The view is its own holder callback, and its play
 * thread is created at field initialisation with this view.
 */
public class ScreenGame extends SurfaceView implements SurfaceHolder.Callback {
    int sleep = 0;
    public String id_player = "0";
    public String id_tournament = "0";
    Shader mShader;
    public Game game;
    ArrayList<TournamentXxx> tournamentStepNextArrayList = new ArrayList<>();
    public TournamentXxx tournamentStepCurent = new TournamentXxx();
    public InfoTournament infoTournament = new InfoTournament();
    float sizeText, sizeTextBig;
    Paint paintTableLine = new Paint(), paintText = new Paint(), paintTextMessage = new Paint(), paintTransparent = new Paint(), paintTime = new Paint();
    Paint paintCardHide = new Paint(), paintCardShow = new Paint();
    RectF rectFCard = new RectF(), oval = new RectF();
    float x;
    float y;
    float diameter = 0;
    float strokeWidthRound = 0;
    float basedSizeDielerButton;
    float basedSizeChip;
    /**
     * Field initialisers run after the SurfaceView constructor, so getResources() is already
     * usable here.
     */
    Drawable repeatDrawable = getResources().getDrawable(R.drawable.repeat);
    Sounds sounds;
    Bitmap bitmapAction;
    Bitmap bitmapActionNormal;
    Bitmap bitmapActionPress;
    Bitmap dielerButton;
    Bitmap chips[] = new Bitmap[4];
    Context mContext;
    Coordinata coordinataStackDown, coordinataStackUp;
    Coordinata coordinataCardPlayerDown1, coordinataCardPlayerDown2;
    Coordinata coordinataCardPlayerUp1, coordinataCardPlayerUp2;
    Coordinata coordinataCardPlayerDownShow1, coordinataCardPlayerDownShow2;
    Coordinata coordinataCardPlayerUpShow1, coordinataCardPlayerUpShow2;
    Coordinata coordinataCardFlop1, coordinataCardFlop2, coordinataCardFlop3;
    Coordinata coordinataCardTurn, coordinataCardRiver;
    Coordinata coordinataBetDown, coordinataBetUp, coordinataBank, coordinataDieler;
    Coordinata coordinataDielerUp, coordinataDielerDown;
    String textCard;
    String m;
    Card cardPlayerUp1, cardPlayerUp2, cardPlayerDown1, cardPlayerDown2;
    Card cardFlop1, cardFlop2, cardFlop3;
    Card cardTurn, cardRiver;
    ItemMove chipsMove;
    ItemMove dielerMove;
    int stepGame;
    long startStepTime;
    long startRequestTime;
    View view;
    int success = -1;

    public float timeStep = 30;
    public float timeCurStep = 25;

    int step;
    boolean request_start = false;

    long startRequestReadPopupMessage;

    public MessagePlayer messagePlayer1;
    public MessagePlayer messagePlayer2;
    public MessagePlayer messageGame;

    public Dialog dialog;

    boolean isUptadeCurentPosition = true;
    public GamePlayThread _thread = new GamePlayThread(this);

    /**
     * Both constructors must register the holder callback, or surface lifecycle events never reach
     * this view.
     */
    public ScreenGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);

        setFocusable(true);
        this.mContext = context;
        game = new Game(mContext);

        sounds = new Sounds(mContext);
    }

    public ScreenGame(Context context) {
        super(context);
        getHolder().addCallback(this);

        setFocusable(true);
        this.mContext = context;
        game = new Game(mContext);

        sounds = new Sounds(mContext);
    }

    boolean steping = false;
    String popup_message = "";

    @Override
    public void onDraw(Canvas canvas) {

        // Any exception, such as a non-numeric id_player in Integer.valueOf or an element not yet
        // set up, ends this frame at that point. Whatever was already drawn stays, and the error
        // is only printed.
        try {
            // The background drawable is stretched to x by y each frame and covers whatever the
            // previous frame drew.
            repeatDrawable.setBounds(0, 0, (int) x, (int) y);
            repeatDrawable.draw(canvas);
            // Table outline radius is y/2 - y/6 = y/3, centred in the view. For y = 1080 the
            // radius is 360.
            canvas.drawCircle(x / 2, y / 2, y / 2 - y / 6, paintTableLine);
            // Header strip height is y/35 + y/100. For y = 1050 that is 30 + 10.5 = 40.5 px.
            canvas.drawRect(0, 0, x, y / 35 + y / 100, paintTransparent);

            // A queued next step takes priority over the current step for the header. The big
            // blind is always shown as twice the small blind, and the header is skipped when no
            // step is loaded (id_rec not above 0).
            if (tournamentStepNextArrayList.size() > 0) {
                paintText.setTextAlign(Paint.Align.LEFT);
                canvas.drawText("blinds " + String.valueOf(tournamentStepNextArrayList.get(0).small_blind) + "/" + String.valueOf(tournamentStepNextArrayList.get(0).small_blind * 2), (x / 35), (y / 35), paintText);
                paintText.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText("level " + String.valueOf(tournamentStepNextArrayList.get(0).level_tournament), (x - x / 35), (y / 35), paintText);
            } else {
                if (tournamentStepCurent.id_rec > 0) {
                    paintText.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText("blinds " + String.valueOf(tournamentStepCurent.small_blind) + "/" + String.valueOf(tournamentStepCurent.small_blind * 2), (x / 35), (y / 35), paintText);
                    paintText.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText("level " + String.valueOf(tournamentStepCurent.level_tournament), (x - x / 35), (y / 35), paintText);
                }
            }

            // A second player id of 0 means no opponent has joined yet. The table contents are
            // replaced by the waiting message.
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

                drawCard(canvas, cardPlayerUp1, paintText);
                drawCard(canvas, cardPlayerUp2, paintText);
                drawCard(canvas, cardPlayerDown1, paintText);
                drawCard(canvas, cardPlayerDown2, paintText);

                paintText.setColor(mContext.getResources().getColor(R.color.line_of_table));
                paintText.setTextSize(sizeText);
                paintText.setTextAlign(Paint.Align.RIGHT);

                // The local player's seat is always drawn at the bottom. A viewer who matches
                // neither seat falls into the else branch and sees the second seat at the bottom.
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

                drawChips(coordinataBank, tournamentStepCurent.bank, canvas);
                // The moving chips are drawn after stacks, bets and bank so the animation stays on
                // top of them.
                drawChips(chipsMove.getCoordinata(), chipsMove.valueItemMove, canvas);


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

                // yes and no are 1 and 0, so & works as a logical AND. The result is yes only when
                // the local player is this seat and this seat holds the button.
                toDown = tD & tU;

                if (toDown == yes) {
                    canvas.drawBitmap(dielerButton, coordinataDielerDown.x - basedSizeDielerButton / 2, coordinataDielerDown.y - basedSizeDielerButton / 2, paintText);
                } else {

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
                        // Reached only when the local player is not the dealer. The button goes to
                        // the top seat if either seat holds it, and is not drawn if neither does.
                        if (tournamentStepCurent.dieler_first == yes | tournamentStepCurent.dieler_second == yes) {
                            canvas.drawBitmap(dielerButton, coordinataDielerUp.x - basedSizeDielerButton / 2, coordinataDielerUp.y - basedSizeDielerButton / 2, paintText);
                        }
                    }
                }

                // The travelling button is drawn in addition to the seated one, only while
                // valueItemMove is positive.
                if (dielerMove.valueItemMove > 0) {
                    canvas.drawBitmap(dielerButton, dielerMove.getCoordinata().x - basedSizeDielerButton / 2, dielerMove.getCoordinata().y - basedSizeDielerButton / 2, paintText);
                }

                if (infoTournament.status_tournament == 1) {
                    int t_up;
                    int t = no;
                    long timeSMS;

                    // The countdown window is fixed at 30 s here and does not read timeStep. Only
                    // the arc scale uses timeStep.
                    timeSMS = 30;

                    // The timer shows only within 30 s of startStepTime and only while no next
                    // step is queued. After that, the else branch below shows a static "0".
                    if (System.currentTimeMillis() - startStepTime < timeSMS * 1000) {
                        t = yes;
                    } else {
                        t = no;
                    }

                    if (tournamentStepNextArrayList.size() == 0) {
                        t_up = yes;
                    } else {
                        t_up = no;
                    }

                    t = t & t_up;

                    if (t == yes) {
                        // Integer.valueOf is unboxed for ==, so this compares numeric values, not
                        // object identity.
                        if (Integer.valueOf(id_player) == infoTournament.id_player_first_tournament) {
                            if (tournamentStepCurent.step_first == yes) {
                                paintTime.setColor(mContext.getResources().getColor(R.color.line_of_table));
                                paintTime.setStyle(Paint.Style.STROKE);
                                paintTime.setStrokeWidth(strokeWidthRound);

                                // Bottom timer centre is (x/5, 0.8y), beside the bottom seat. The
                                // top timer further down uses (29x/35, 8y/35), about (0.83x,
                                // 0.23y).
                                oval.set((x / 35 * 7) - diameter / 2, (y / 35 * 28) - diameter / 2,
                                        (x / 35 * 7) + diameter / 2,
                                        (y / 35 * 28) + diameter / 2);

                                // Sweep is -360 * remaining / timeStep degrees, counter-clockwise
                                // from the top. With timeStep 30, 30 s left gives a full ring and
                                // 15 s gives -180. Remaining time is whole seconds from long
                                // division, so the ring shrinks in 12-degree steps. Any timeStep
                                // other than 30 stops a full ring matching the 30 s window.
                                canvas.drawArc(oval, 270, -360 / (timeStep / 60) / 1000 / 60 * (timeSMS - (System.currentTimeMillis() - startStepTime) / 1000) * 1000, false, paintTime);

                                paintTime.setStyle(Paint.Style.FILL);
                                paintTime.setTextSize(sizeText);
                                paintTime.setColor(mContext.getResources().getColor(R.color.line_of_table));
                                paintTime.setTextAlign(Paint.Align.CENTER);
                                // Baseline offset is sizeText * 3/8, so the digits sit roughly
                                // centred in the ring. For sizeText 40 that is 15 px. The number
                                // is the remaining whole seconds, so 12.4 s elapsed shows 18.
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

                        // Mirror of the block above for the second seat. The acting seat's timer
                        // goes bottom-left when it is the local player and top-right otherwise.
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
                        // This also runs when t failed only because steps are queued. The repeated
                        // size check keeps the "0" off in that case.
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

            // Player messages are drawn after the table, so they overlay it, and are drawn in the
            // waiting state as well.
            messagePlayer1.draw(canvas, paintTextMessage);
            messagePlayer2.draw(canvas, paintTextMessage);

            // Both offsets are derived from width x, including the vertical one. For x = 1920 the
            // bitmap's left edge is about 823 and its top is y - 274.
            canvas.drawBitmap(bitmapAction, (x / 35) * 15, y - (x / 35) * 5, paintText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
