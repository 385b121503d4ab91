/*
 * Holds a tournament's two player ids and status codes as ints, and one player's profile fields as
 * strings.
 */
package com.daltetro.heads_uppoker.tables;

public class InfoTournament {
    public int id_player_first_tournament;
    public int status_tournament;
    public int id_player_second_tournament;
    public String name_player;
    public String gender_player;
    public String wins_player;
    public String rating_player;
    public int status_first;
    public int status_second;
}
