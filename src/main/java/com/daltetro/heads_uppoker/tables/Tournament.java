/*
 * Holds a tournament's id, creator player id, name, buy-in, prize and password as strings.
 */
package com.daltetro.heads_uppoker.tables;

public class Tournament {
    public String id_tournament;
    public String id_player_first_tournament;
    public String name_tournament;
    public String buy_in_tournament;
    public String prize_tournament;
    public String password_tournament;
}
