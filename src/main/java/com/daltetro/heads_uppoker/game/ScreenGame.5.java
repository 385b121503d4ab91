package com.daltetro.heads_uppoker.game;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.daltetro.heads_uppoker.tables.InfoTournament;
import com.daltetro.heads_uppoker.tables.TournamentXxx;

import java.util.ArrayList;
import java.util.Random;

/**
 * Table view that shows one heads-up hand from the local player's seat and replays queued table
 * states one at a time.
 */
public class ScreenGame extends SurfaceView implements SurfaceHolder.Callback  {
 
    /**
     * Fixed screen positions that cards are moved to. The "Show" variants are used only when both
     * hands are opened together, and coordinataDieler is where every card is swept at the end of a
     * hand.
     */
    Coordinata coordinataCardFlop1, coordinataCardFlop2,coordinataCardFlop3, coordinataCardTurn, coordinataCardRiver, coordinataCardPlayerDown1,coordinataCardPlayerDown2;
    Coordinata coordinataCardPlayerUp1, coordinataCardPlayerUp2, coordinataCardPlayerDownShow1,coordinataCardPlayerDownShow2;
    Coordinata coordinataCardPlayerUpShow1, coordinataCardPlayerUpShow2;
    Coordinata coordinataDieler;
    Card cardFlop1, cardFlop2, cardFlop3, cardTurn, cardRiver, cardPlayerDown1, cardPlayerDown2, cardPlayerUp1, cardPlayerUp2;

    /**
     * Kept as text but parsed with Integer.valueOf whenever seats are compared, so it must hold a
     * decimal integer or a NumberFormatException is thrown.
     */
    public String id_player = "0";


    public TournamentXxx tournamentStepCurent = new TournamentXxx();// хранение состояния(положений) на поле
    /**
     * Queue of states still to display. updateCurentPosition always consumes index 0, so the order
     * of this list is the order the table is replayed in.
     */
    ArrayList<TournamentXxx> tournamentStepNextArrayList = new ArrayList<TournamentXxx>();// хранение очереди действий на поле

    public InfoTournament infoTournament = new InfoTournament();
    /**
     * Set only when the last queued state gives the move to either player, so it measures the
     * current move rather than the time spent replaying.
     */
    long startStepTime;
    /**
     * Set on the UI thread inside the posted Runnable, so it can still be false for a short time
     * after the move has been handed to the local player.
     */
    boolean steping = false;// выставляется при показе диалога хода
    /**
     * Stays false from the start of updateCurentPosition until its last line.
     */
    boolean isUptadeCurentPosition = true;// отвечает за то чтобы не менять текущее положение во пока мы не всё проверили

    /**
     * Cast to Activity before posting the move dialog, so it must be an Activity instance.
     */
    Context mContext;
    /**
     * Copies the head of the queue into the current state, lays out the cards and removes that
     * head. The queue must not be empty, because get(0) would throw. With from false, only card
     * values change and the visibility and positions from the previous state are kept. With from
     * true, the layout is rebuilt from type_action.
     */
    void updateCurentPosition(boolean from){
    	
    	// Cleared first so that code checking this flag sees the update as in progress while
    	// fields are only partly copied.
    	isUptadeCurentPosition = false;
    	
    	// Fields are copied one by one into the existing object, so any holder of the
    	// tournamentStepCurent reference sees the new values without a reassignment.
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
        
       // Card values are assigned before the visibility block below so that cards turned face up
       // already carry this state's values.
       cardFlop1.setCard(tournamentStepCurent.card_f1);
       cardFlop2.setCard(tournamentStepCurent.card_f2);
       cardFlop3.setCard(tournamentStepCurent.card_f3);
       cardTurn.setCard(tournamentStepCurent.card_t);
       cardRiver.setCard(tournamentStepCurent.card_r);

       // "Down" is always the local player and "Up" is the opponent. If the local id is the first
       // seat, the first-seat cards go down, otherwise the seats are swapped.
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




        if(from){

            /// дейстаим по картам
            if (tournamentStepCurent.type_action == 1) {
                // показать до флопа
                cardPlayerDown1.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                // Rotation is nextInt(30) - nextInt(30), which ranges from -29 to 29 degrees. For
                // example, 12 - 20 gives -8. Only the local hand is turned up here, and the
                // opponent's cards move to their normal spots with their show flag left as it was.
                cardPlayerDown1.setShow(true);
                cardPlayerDown2.setRotate(new Random().nextInt(30) - new Random().nextInt(30));
                cardPlayerDown2.setShow(true);
                cardPlayerDown1.setCoordinata(coordinataCardPlayerDown1);
                cardPlayerDown2.setCoordinata(coordinataCardPlayerDown2);

                cardPlayerUp1.setCoordinata(coordinataCardPlayerUp1);
                cardPlayerUp2.setCoordinata(coordinataCardPlayerUp2);


            }

            // Same full layout as type 2: both hands go to the "Show" positions and all five board
            // cards are opened.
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


            // Same sweep as types 3, 4 and 5: every card goes to the dealer spot and is hidden.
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

            // Opens the local hand, then opens as much of the board as position_tournament says.
            // The value 1 opens the flop, 2 opens flop and turn, and 3 opens all five. Any other
            // value leaves the board unchanged.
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

                // The branches check position_tournament independently and are not chained, but
                // its value can match only one of them.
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

            // Types 105, 106 and 107 fix the board depth by the type itself rather than by
            // position_tournament: 105 opens three cards, 106 four and 107 five. The opponent's
            // show flag is left unchanged in all three.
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

            // Unlike type 2, the cards are hidden as well as moved, so the next hand starts face
            // down at the dealer.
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



        // The head is removed only after every field has been copied from it, since index 0 is
        // read throughout the copy above.
        tournamentStepNextArrayList.remove(0);

        // запускаем диалог при получении хода
        // и делаем счёт времени хода

        if(tournamentStepNextArrayList.size()==0){


            // The move dialog is offered only after the last queued state. Intermediate states are
            // replayed without asking for input.
            if(Integer.valueOf(id_player)==infoTournament.id_player_first_tournament){
                // я первый игрок

                if(tournamentStepCurent.step_first==1){
                    // если мой ход , то запускаем ход
                 // запускаем диалог шагов !
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        // The dialog must be created and shown on the UI thread, and this method
                        // may be called from another thread, such as the surface drawing thread.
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

            // Timing starts if either seat has the move, not only the local one. It is set right
            // away on the calling thread, before the posted dialog runs.
            if(tournamentStepCurent.step_first==1||tournamentStepCurent.step_second==1)
            {// тогда запускаем счёт
                startStepTime = System.currentTimeMillis();// стартуем обратный отчёт хода
            }


        }

        // Reached only if no exception was thrown above. The queue has already shrunk by one at
        // this point.
        isUptadeCurentPosition = true;

    }
}
