package com.daltetro.heads_uppoker.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.daltetro.heads_uppoker.tables.InfoTournament;
import com.daltetro.heads_uppoker.tables.TournamentXxx;

import java.util.ArrayList;
import java.util.Random;

/**
 * Game surface for a two-player tournament table. tournamentStepCurent is the position the
 * animations have reached so far, and the queued TournamentXxx steps are positions still to be
 * animated. Every Card and ItemMove here follows one pattern. It gets a target with
 * setCoordinataTo, and optionally a start with setCoordinata. Then reCoordinates is called on each
 * pass and isTo is polled before the state moves on.
 */
public class ScreenGame extends SurfaceView implements SurfaceHolder.Callback {

    Context mContext;
    Sounds sounds;

    /**
     * Used as the full width and height when placing action labels. x / 2 centres a label
     * horizontally, and y / 35 * 5 is its distance from the top or bottom edge: y = 700 gives 100.
     */
    float x,y;

    Card cardPlayerDown1;
    Card cardPlayerDown2;
    Card cardPlayerUp1;
    Card cardPlayerUp2;
    Card cardFlop1;
    Card cardFlop2;
    Card cardFlop3;
    Card cardTurn;
    Card cardRiver;
    ItemMove chipsMove;
    ItemMove dielerMove;

    Coordinata coordinataCardPlayerDown1;
    Coordinata coordinataCardPlayerDown2;
    Coordinata coordinataCardPlayerUp1;
    Coordinata coordinataCardPlayerUp2;
    Coordinata coordinataCardFlop1;
    Coordinata coordinataCardFlop2;
    Coordinata coordinataCardFlop3;
    Coordinata coordinataCardTurn;
    Coordinata coordinataCardRiver;
    Coordinata coordinataBank;
    Coordinata coordinataStackDown;
    Coordinata coordinataStackUp;
    Coordinata coordinataBetDown;
    Coordinata coordinataBetUp;
    Coordinata coordinataDieler;
    Coordinata coordinataDielerDown;
    Coordinata coordinataDielerUp;
    Coordinata coordinataCardPlayerDownShow1;
    Coordinata coordinataCardPlayerDownShow2;
    Coordinata coordinataCardPlayerUpShow1;
    Coordinata coordinataCardPlayerUpShow2;

    /**
     * Countdown in calls. While it is positive, each call only decrements it and the head step
     * waits. sleep = 100 therefore holds the head step for 100 calls.
     */
    int sleep=0;

    /**
     * This is compared numerically with the tournament player ids through Integer.valueOf. It must
     * always hold a decimal integer, otherwise the first comparison throws NumberFormatException.
     */
    public String id_player="0";

    /**
     * Position as animated so far. Stacks, bets and bank here change only as each chip transfer
     * lands. At any moment the chips are therefore split between these fields and
     * chipsMove.valueItemMove.
     */
    public TournamentXxx tournamentStepCurent = new TournamentXxx();
    /**
     * Steps waiting to be animated; only get(0) is read here. While it is empty the surface asks
     * the server for more instead.
     */
    ArrayList<TournamentXxx> tournamentStepNextArrayList = new ArrayList<>();
    public InfoTournament infoTournament = new InfoTournament();

    /**
     * Sub-state of the branch handling the head step. Every branch enters at 0 and sets it back to
     * 0 before calling updateCurentPosition, so the next head step starts clean.
     */
    int stepGame;
    public MessagePlayer messagePlayer1;
    public MessagePlayer messagePlayer2;
    float sizeText;

    /**
     * While true, no animation or server polling runs, and a 30-second timeout counts from
     * startStepTime.
     */
    boolean steping = false;
    long startStepTime;
    /**
     * Label for the last bet, call or check, reused across branches.
     */
    String popup_message = "";
    /**
     * While false, queued steps are held, and nothing after the sleep check runs.
     */
    boolean isUptadeCurentPosition=true;

    public Dialog dialog;

    /**
     * Drives the table one call at a time. Only the head of tournamentStepNextArrayList, get(0),
     * is animated. stepGame is the sub-state inside whichever branch that head's type_action
     * selects, and the same numbers mean different things in each branch. The state blocks are
     * plain ifs, not else-ifs. A state that finishes at once therefore falls straight into the
     * block written below it in the same call, while a jump to a block written higher up runs only
     * on the next call. Chips are never created or dropped on the way. A stack is reduced when
     * chips leave it, chipsMove.valueItemMove carries them in flight, and the receiving stack, bet
     * or bank is credited only once chipsMove.isTo() reports arrival. The Down coordinates always
     * belong to the local player (id_player) and Up to the opponent, whichever of first or second
     * that is. Likewise messagePlayer1 labels the local side and messagePlayer2 the opponent.
     */
    @SuppressLint("LongLogTag")
    public void updateStepGame(){

        // This runs on every call before the steping check, so it also runs while steping is true.
        ReadPopupMessage();

        // While steping is true, only the timeout below is checked. The table animations and
        // server polling in the else branch are skipped.
        if(steping){
            // 30000 ms is 30 seconds since startStepTime. Once that is exceeded, this fires on
            // every call until steping is cleared or startStepTime moves.
            if((System.currentTimeMillis()-startStepTime)>30000){
                // The dialog is closed before StepPlayer(-1) runs, so it is not left on screen.
                // The null check covers the case where no dialog was ever created.
                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                StepPlayer(-1);
            }
        }else{
            //турнир закончен, а стеки ещё не собраны: отдаём все фишки победителю
            if(infoTournament.status_tournament==2 & tournamentStepNextArrayList.size()==0 & tournamentStepCurent.stack_first!=3000 & tournamentStepCurent.stack_second!=3000){
                // This branch is reached only when the tournament status is 2, no steps are queued
                // and neither stack holds 3000, so chips still have to be gathered to one side.
                // With both players starting at 1500, 3000 is every chip on the table. First all
                // nine cards head for the dealer position.
                if(stepGame==0){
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
                    // Falls through into the state 1 block in this same call.
                    stepGame=1;
                }
                // Waits for all nine cards. Because & is used rather than &&, isTo() is called on
                // every card each time.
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

                    if(cardPlayerDown1.isTo()&cardPlayerDown2.isTo()&cardPlayerUp1.isTo()&cardPlayerUp2.isTo()&
                            cardFlop1.isTo()&cardFlop2.isTo()&cardFlop3.isTo()&cardTurn.isTo()&cardRiver.isTo()) {

                        // There are four collection routes, picked by which seat is local and
                        // whose status is 2. Routes 2..5 and 11..14 pull the local (Down) stack
                        // over to the opponent. Routes 7..10 and 16..19 pull the opponent (Up)
                        // stack over to the local side. Each route zeroes its source stack at once
                        // and carries those chips in chipsMove.
                        if (Integer.valueOf(id_player) == infoTournament.id_player_first_tournament) {
                            // status_first == 2: the first player's chips, which are local and on
                            // the Down side, go to the second player.
                            if (infoTournament.status_first == 2) {
                                chipsMove.valueItemMove = tournamentStepCurent.stack_first;
                                tournamentStepCurent.stack_first = 0;
                                chipsMove.setCoordinata(coordinataStackDown);
                                chipsMove.setCoordinataTo(coordinataBetDown);
                                stepGame = 2;   //переходи к вставке фишек
                            } else {
                                // Otherwise the second player's chips are drawn from the Up stack
                                // and go to the local first player.
                                chipsMove.valueItemMove = tournamentStepCurent.stack_second;
                                tournamentStepCurent.stack_second = 0;
                                chipsMove.setCoordinata(coordinataStackUp);
                                chipsMove.setCoordinataTo(coordinataBetUp);
                                stepGame = 7;   //переходи к вставке фишек
                            }
                        }else{
                            // The local player is second and its status is 2, so its Down stack
                            // goes to the first player.
                            if (infoTournament.status_second == 2) {
                                chipsMove.valueItemMove = tournamentStepCurent.stack_second;
                                tournamentStepCurent.stack_second = 0;
                                chipsMove.setCoordinata(coordinataStackDown);
                                chipsMove.setCoordinataTo(coordinataBetDown);
                                stepGame = 11;   //переходи к вставке фишек
                            } else {
                                // The local player is second, and the first player's Up stack is
                                // collected for it.
                                chipsMove.valueItemMove = tournamentStepCurent.stack_first;
                                tournamentStepCurent.stack_first = 0;
                                chipsMove.setCoordinata(coordinataStackUp);
                                chipsMove.setCoordinataTo(coordinataBetUp);
                                stepGame = 16;   //переходи к вставке фишек
                            }
                        }
                    }
                }

                // Route 2..5 runs stack → own bet → bank → other bet → other stack, picking up
                // each pile as the chips pass. Example: stack_first 100, bet_first 60, bank 40 and
                // bet_second 60 make the carried amount 100, then 160, 200 and 260. That 260 goes
                // into stack_second, and 2740 + 260 = 3000.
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

                if (stepGame == 5) {
                    chipsMove.reCoordinates();
                    if (chipsMove.isTo()) {
                        tournamentStepCurent.stack_second += chipsMove.valueItemMove;
                        // Zeroed after crediting so the carried chips are counted only once.
                        chipsMove.valueItemMove = 0;

                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            // createToast goes through Activity.runOnUiThread, which runs it at
                            // once on the UI thread or posts it there from any other thread.
                            // mContext must be an Activity, otherwise the cast throws
                            // ClassCastException.
                            public void run() {
                                createToast("you lose");
                            }
                        });

                        // No block handles state 6 in this branch, so once any route ends here,
                        // later calls in this branch do nothing. When every chip was in play, the
                        // receiving stack now holds 3000, which also makes the branch condition
                        // false.
                        stepGame = 6;
                    }
                }
                // Route 7..10 mirrors 2..5 in the other direction. The opponent's bet, the bank
                // and then the local bet are picked up, and everything lands on the Down stack.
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
                        // Credited only on arrival; until then these chips exist only in
                        // chipsMove.valueItemMove.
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
                // Route 11..14: the local player is second, so its own bet is bet_second on the
                // Down side.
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
                        // The first player receives everything collected from the local second
                        // player.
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
                // Route 16..19: the local player is second and collects. The opponent's own bet is
                // bet_first, on the Up side.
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

                // The surface fetches more steps only when nothing is queued.
                if(tournamentStepNextArrayList.size()==0) { //если больше нет действий, ждем с сервера новые
                    // There is no polling once either stack holds 3000, which is all chips when
                    // both stacks start at 1500.
                    if(tournamentStepCurent.stack_first!=3000 & tournamentStepCurent.stack_second!=3000){
                        ReadServer();
                    }

                }else  {        //если есть, то записываем ход в "curent position"

                    // Pause counter set by shuffles, showdowns and all-ins, one call per unit. It
                    // is only decremented while a step is queued.
                    if (sleep > 0) {
                        sleep--;
                    } else {
                        if (isUptadeCurentPosition) {

                            //если стартовое положение
                            if(tournamentStepNextArrayList.get(0).type_action==0) {
                                // type_action 0 is the opening position: 1500 chips to each stack,
                                // the dealer button, blinds of 20 and 40, then the first deal.
                                // Unlike every other animated branch it does not require id_rec >
                                // 0.
                                if (stepGame == 0) {
                                    sounds.play_mediaPlayer_shuffling_cards();
                                    // State 0 is handled on its own, with the other states in the
                                    // else. After this call the shuffle therefore gets the full
                                    // 100-call pause before any chips move.
                                    sleep = 100;
                                    InfoPlayerToast();

                                    // The 1500 chips fly from the dealer to the local stack first,
                                    // then to the opponent's.
                                    chipsMove.setCoordinata(coordinataDieler);
                                    chipsMove.setCoordinataTo(coordinataStackDown);
                                    chipsMove.valueItemMove = 1500;
                                    stepGame = 1;
                                } else {
                                    if (stepGame == 1) {
                                        chipsMove.reCoordinates();
                                        if (chipsMove.isTo()) {
                                            // The local seat's stack is set only when its chips
                                            // land.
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
                                            // This sets whichever seat state 1 did not set. When
                                            // the local player is second, it relies on stack_first
                                            // not already being 1500.
                                            if (tournamentStepCurent.stack_first == 1500) {
                                                tournamentStepCurent.stack_second = 1500;
                                            } else {
                                                tournamentStepCurent.stack_first = 1500;
                                            }
                                            chipsMove.valueItemMove = 0;
                                            stepGame = 3;
                                        }
                                    }
                                    // The button goes to the local (Down) side when the head step
                                    // sets the local seat's dealer flag, otherwise to the opponent
                                    // (Up).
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
                                        // valueItemMove holds 1 while the button moves and is
                                        // reset to 0 when it lands.
                                        dielerMove.valueItemMove = 1;
                                        stepGame = 4;
                                    }
                                    if (stepGame == 4) {
                                        dielerMove.reCoordinates();
                                        if (dielerMove.isTo()) {
                                            // The button is recorded in tournamentStepCurent only
                                            // after its animation ends.
                                            if (tournamentStepNextArrayList.get(0).dieler_first == 1) {
                                                tournamentStepCurent.dieler_first = 1;
                                            } else {
                                                tournamentStepCurent.dieler_second = 1;
                                            }
                                            dielerMove.valueItemMove = 0;
                                            stepGame = 5;
                                        }
                                    }
                                    // The dealer posts 20 and the other seat 40. The stacks are
                                    // set as absolute values rather than reduced: 1500 - 20 = 1480
                                    // here and 1500 - 40 = 1460 in state 6. This assumes both
                                    // stacks were just set to 1500.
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
                                    // The dealer's 20 is credited to its bet only when the chips
                                    // land, and then the other blind of 40 sets off from the other
                                    // side.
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
                                    // Credits the 40 to the non-dealer's bet. The result is the
                                    // dealer at 1480 with a bet of 20 and the other seat at 1460
                                    // with a bet of 40; the bank is untouched.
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
                                    // All four hole cards get their targets together. The
                                    // following states call reCoordinates on one card at a time,
                                    // so the cards travel one after another.
                                    if (stepGame == 8) {
                                        cardPlayerUp1.setCoordinataTo(coordinataCardPlayerUp1);
                                        cardPlayerUp2.setCoordinataTo(coordinataCardPlayerUp2);
                                        cardPlayerDown1.setCoordinataTo(coordinataCardPlayerDown1);
                                        cardPlayerDown2.setCoordinataTo(coordinataCardPlayerDown2);
                                        sounds.play_mediaPlayer_to();
                                        stepGame = 9;
                                    }
                                    // The deal order is Up1, Down1, Up2, Down2, so each round
                                    // starts with the opponent's card. A sound plays as each of
                                    // the first three cards lands.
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
                                    // Only the local player's cards get values from the head step
                                    // and are turned face up; the opponent's stay hidden here.
                                    if (stepGame == 12) {
                                        cardPlayerDown2.reCoordinates();
                                        if (cardPlayerDown2.isTo()) {
                                            if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                cardPlayerDown1.setCard(tournamentStepNextArrayList.get(0).card_player_first_1);
                                                // Two draws from 0..29, one subtracted from the
                                                // other, give a tilt in -29..29. For example 12 - 25
                                                // = -13, and values near 0 are the most common.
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
                                    // stepGame goes back to 0 before handing over, so the next
                                    // head step enters its branch at state 0.
                                    if (stepGame == 13) {
                                        stepGame = 0;
                                        updateCurentPosition(false);
                                    }
                                }
                            }else {
                                //если фолд
                                if (tournamentStepNextArrayList.get(0).type_action == 101 & tournamentStepCurent.id_rec>0) {
                                    // Fold: the "fold" label goes on the side whose step flag is
                                    // 1, that seat's cards are collected, and the other seat takes
                                    // both bets and the bank. When the local player folds the
                                    // route is 1..8. When the opponent folds it is 9..14, then
                                    // 7..8.
                                    if (stepGame == 0) {
                                        if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                            if (tournamentStepCurent.step_first == 1) {
                                                // Label positions: the bottom label sits at y - y /
                                                // 35 * 5 and the top one at y / 35 * 5. With y = 700
                                                // these are 600 and 100.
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
                                                // The local cards are turned face down before flying
                                                // back, so their faces are not shown on the way.
                                                cardPlayerDown1.setShow(false);
                                                cardPlayerDown2.setShow(false);
                                                cardPlayerDown1.setCoordinataTo(coordinataDieler);
                                                cardPlayerDown2.setCoordinataTo(coordinataDieler);
                                                sounds.play_mediaPlayer_to();
                                                stepGame = 1;
                                            } else {
                                                // The opponent folded. Its cards are already face
                                                // down, so they only need a target, and state 9
                                                // waits for them.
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


                                    // Only Down1's arrival is polled before the opponent's cards
                                    // are sent back as well.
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

                                    // The winner's own bet moves first. These checks use
                                    // step_first whatever the local seat is, so exactly one of
                                    // step_first and step_second must be 1. step_first == 1 means
                                    // the first player folded and the second wins.
                                    if (stepGame == 3) {
                                        if (tournamentStepCurent.step_first == 1) {
                                            chipsMove.valueItemMove = tournamentStepCurent.bet_second;
                                            tournamentStepCurent.bet_second = 0;
                                        } else {
                                            chipsMove.valueItemMove = tournamentStepCurent.bet_first;
                                            tournamentStepCurent.bet_first = 0;
                                        }
                                        // Both bets go to the Up stack because in this route the
                                        // winner is the opponent.
                                        chipsMove.setCoordinata(coordinataBetUp);
                                        chipsMove.setCoordinataTo(coordinataStackUp);
                                        stepGame = 4;
                                    }
                                    // The winner is credited, then the folder's bet is picked up
                                    // from the Down side.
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

                                    // Then the bank moves. Example: a winner's bet of 40, a
                                    // folder's bet of 20 and a bank of 100 add 160 to the winner's
                                    // stack over three transfers.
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

                                    // The board cards go back to the dealer once the pot has been
                                    // paid.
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


                                    // Only cardFlop1 is polled for the board. States 7 and 8 are
                                    // written above states 9..14, so when 14 jumps here they run
                                    // on the next call.
                                    if (stepGame == 7) {
                                        cardFlop1.reCoordinates();
                                        cardFlop2.reCoordinates();
                                        cardFlop3.reCoordinates();
                                        cardTurn.reCoordinates();
                                        cardRiver.reCoordinates();
                                        if (cardFlop1.isTo()) {
                                            stepGame = 8;
                                        }
                                    }
                                    if (stepGame == 8) {
                                        stepGame = 0;
                                        updateCurentPosition(false);
                                    }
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

                                    // The opponent folded. This makes the same three transfers as
                                    // states 3..6, but everything goes to the local Down stack.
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

                                            // This joins the board-collection state of the first
                                            // route. That block is written above, so it runs on
                                            // the next call.
                                            stepGame = 7;
                                        }
                                    }
                                    //если чек
                                } else if (tournamentStepNextArrayList.get(0).type_action == 102 & tournamentStepCurent.id_rec>0) {
                                    // A check moves no chips. It only labels the acting side,
                                    // plays the sound and hands over at once.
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

                                    // Bet, call or raise up to the totals in the head step; only
                                    // the acting side's chips move.
                                    if (stepGame == 0) {

                                        // The label comes from the head step and the current bets.
                                        // Next bets 40/40 give "call". Current 20/40 with next
                                        // 120/40 give "raise". Current 0/0 with next 60/0 give
                                        // "bet".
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

                                                // Only the difference to the new total moves. With a
                                                // current bet_first of 20 and a next bet of 120, 100
                                                // chips move and the stack drops from 1480 to 1380
                                                // at once.
                                                chipsMove.valueItemMove = tournamentStepNextArrayList.get(0).bet_first - tournamentStepCurent.bet_first;
                                                tournamentStepCurent.stack_first -= chipsMove.valueItemMove;

                                                // When the local player acts the route is 1 → 2;
                                                // when the opponent acts it is 3 → 2.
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
                                    // The bet is credited to whichever seat has step_first set,
                                    // not by screen side. This matches the stack debited in state
                                    // 0 only while exactly one step flag is 1.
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
                                    // State 2 sits between states 1 and 3. The local route
                                    // therefore finishes in the same call its chips land, and the
                                    // opponent route one call later.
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

                                          // type 105 closes the betting round and opens the flop.
                                          // The bets are equalised and swept into the bank, then
                                          // three board cards are dealt.
                                          if (stepGame == 0) {

                                              // With small_blind 20 the limit is 40. Bets of 40/40
                                              // give "check", 20/20 give "call", and any bet above
                                              // 40, such as 40/120, gives "call".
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


                                              // Only the lower bet is topped up to the higher one.
                                              // If the local bet is lower, route 1 takes chips
                                              // from the Down stack. If the opponent's is lower,
                                              // route 2 takes them from the Up stack. Equal bets
                                              // go straight to state 100 in this same call.
                                              if (infoTournament.id_player_first_tournament == Integer.valueOf(id_player)) {
                                                  if (tournamentStepCurent.bet_first < tournamentStepCurent.bet_second) {


                                                      chipsMove.setCoordinata(coordinataStackDown);
                                                      chipsMove.setCoordinataTo(coordinataBetDown);
                                                      sounds.play_mediaPlayer_bet();

                                                      // Example: with bets of 40 and 120 and the local
                                                      // first player at 40, 80 chips move and stack_first
                                                      // drops by 80 now.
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
                                                      // The higher bet is copied rather than the chips
                                                      // added, so the two bets end exactly equal.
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

                                          // Sweep: the local bet (Down) goes first, then the
                                          // opponent's (Up). Example: a bank of 80 with bets of
                                          // 120/120 ends at 320.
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

                                          // The first pile is added to the bank on arrival before
                                          // the second one sets off, so each pile is added once.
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

                                                  // The flop cards are placed at the dealer first, so
                                                  // they always fly in from there wherever they were
                                                  // left.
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

                                          // Only cardFlop1 is polled before handing over.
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

                                              // type 106 repeats the equalise-and-sweep of 105 and
                                              // then deals the turn.
                                              if (stepGame == 0) {
                                                  // If neither player has chips in front of them the
                                                  // label is "check" with its sound, otherwise "call".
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

                                                      // Unlike the flop, the turn gets no start position
                                                      // here, so it flies from wherever cardTurn currently
                                                      // sits.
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

                                                  // type 107 works like 106 but ends by dealing the
                                                  // river.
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

                                                          // As with the turn, the river flies from wherever
                                                          // cardRiver currently sits.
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
                                                      // type 1 starts a new hand. It pauses for the
                                                      // shuffle, moves the button, posts the blinds from
                                                      // the head step and deals.
                                                      if (stepGame == 0) {
                                                          sounds.play_mediaPlayer_shuffling_cards();
                                                          // As in the opening, state 0 is handled on its own,
                                                          // so the 100-call pause comes before the button and
                                                          // blinds move.
                                                          sleep = 100;
                                                          stepGame = 1;
                                                      } else {
                                                          // States 1 and 2 move nothing and fall through to
                                                          // state 3 in this same call.
                                                          if (stepGame == 1) {
                                                              stepGame = 2;
                                                          }
                                                          if (stepGame == 2) {
                                                              stepGame = 3;
                                                          }
                                                          // The button slides from the other side to the new
                                                          // dealer's side, not from the dealer position.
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
                                                          // Both flags are written, so afterwards exactly one
                                                          // seat is marked as dealer.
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
                                                          // The blinds are the head step's bet_first and
                                                          // bet_second, subtracted from the current stacks.
                                                          // Example: with stacks 1380/1620, blinds of 30/60
                                                          // and the first seat dealing, the stacks become 1350
                                                          // and 1560.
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
                                                                          // The second blind is deducted from its stack as it
                                                                          // sets off, just like the first.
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
                                                          // The second blind is written into its bet only once
                                                          // its chips land.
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
                                                          if (stepGame == 8) {
                                                              cardPlayerUp1.setCoordinataTo(coordinataCardPlayerUp1);
                                                              cardPlayerUp2.setCoordinataTo(coordinataCardPlayerUp2);
                                                              cardPlayerDown1.setCoordinataTo(coordinataCardPlayerDown1);
                                                              cardPlayerDown2.setCoordinataTo(coordinataCardPlayerDown2);
                                                              sounds.play_mediaPlayer_to();
                                                              stepGame = 9;
                                                          }
                                                          // The deal order is the same as in the opening, Up1,
                                                          // Down1, Up2, Down2, but with one sound for the
                                                          // whole deal.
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
                                                      // Showdown: the opponent's cards are turned up and
                                                      // all four hole cards move to their show positions.
                                                      // The chips move in a later step.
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
                                                          // Only Down1 is polled. The 100-call pause that
                                                          // follows keeps the cards visible before the next
                                                          // step.
                                                          if (cardPlayerDown1.isTo()) {
                                                              stepGame = 0;
                                                              sleep = 100;
                                                              updateCurentPosition(false);
                                                          }
                                                      }
                                                  //банк забирает первый игрок
                                                  } else if (tournamentStepCurent.id_rec>0 & tournamentStepNextArrayList.get(0).type_action == 3) {
                                                      // type 3 pays the bank to the first player. It goes
                                                      // to the Down stack when the local player is first,
                                                      // otherwise to Up. stack_first is credited either
                                                      // way.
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
                                                          // Once cardFlop1 is back, every card is turned face
                                                          // down so the next hand starts hidden.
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
                                                      // 3000 is every chip, and the toast reports the
                                                      // result from the local seat's point of view. The
                                                      // step is handed over either way.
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
                                                      // type 4 mirrors type 3 for the second player. The
                                                      // != check puts the bank on the Down side when the
                                                      // local player is second.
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
                                                              // The win is checked against
                                                              // id_player_second_tournament, the seat that just
                                                              // took the bank.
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
                                                      // type 5 splits the bank. Half goes to the local
                                                      // Down stack first, then whatever is left goes to
                                                      // the Up stack, so the two parts always add up to
                                                      // the bank. Example: a bank of 80 pays 40 and 40.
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
                                                                  // This transfer is the rest of the bank, not a
                                                                  // second half, so any remainder from the halving
                                                                  // still reaches a stack.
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
                                                      // type 2 equalises and sweeps as in 105, reveals the
                                                      // opponent's cards, and then deals whatever board
                                                      // streets position_tournament says are still
                                                      // missing.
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
                                                      // The opponent's cards are turned up before the
                                                      // remaining board is dealt.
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
                                                              // position_tournament decides which board streets
                                                              // are still dealt. 0 or less gives flop, turn and
                                                              // river; 1 gives turn and river; 2 gives the river
                                                              // only; 3 or more deals nothing new.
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
                                                      // The wait on cardFlop1 runs even when state 104
                                                      // dealt no flop, and the same holds for the turn and
                                                      // river waits below.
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
                                                      if (stepGame == 107) {
                                                          cardRiver.reCoordinates();
                                                          if (cardRiver.isTo()) {
                                                              stepGame = 0;
                                                              // A 100-call pause keeps the full board visible
                                                              // before the next step.
                                                              sleep = 100;
                                                              updateCurentPosition(false);
                                                          }
                                                      }
                                                  } else {
                                                      //остальные действия просто переписываем в текущую позицию
                                                      stepGame = 0;
                                                      // Any type without a branch of its own lands here.
                                                      // So does every non-zero type while
                                                      // tournamentStepCurent.id_rec is 0 or less, because
                                                      // each animated branch except the opening requires
                                                      // id_rec > 0. Such steps are written straight into
                                                      // the current position with
                                                      // updateCurentPosition(true) and no animation.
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
}
