/*
 * Holds one step of a heads-up table as plain public fields, with no behaviour of its own.
 * ScreenGameTest checks its id_rec, stacks, bets and type_action against the steps the game server
 * returns.
 */
package com.daltetro.heads_uppoker.tables;

/**
 * Every field but date_create is an int, left at 0 until it is filled.
 */
public class TournamentStep {
    public String date_create;
    public int level_tournament;
    public int position_tournament;
    public int time_level;
    public int number_game_tournament;
    public int id_rec;
    public int small_blind;
    public int stack_first;
    public int stack_second;
    public int bet_first;
    public int bet_second;
    public int dieler_first;
    public int dieler_second;
    public int number_step_first;
    public int number_step_second;
    public int step_first;
    public int step_second;
    public int type_action;
    public int bank;
    public int all_in;
    public int card_r;
    public int card_t;
    public int card_f1;
    public int card_f2;
    public int card_f3;
    public int card_player_first_1;
    public int card_player_first_2;
    public int card_player_second_1;
    public int card_player_second_2;

}
