/*
 * Holds a player's account, profile, coin and message-count fields as strings, filled from server
 * JSON by MainActivity.
 */
package com.daltetro.heads_uppoker.tables;

public class Player {
    public String id_player;
    public String name_player;
    public String email_player;
    public String password_player;
    public String gender_player;
    public String wins_player;
    public String play_coins_player;
    public String rating_player;
    public String total_message_player;
    public String new_message_player;

}
