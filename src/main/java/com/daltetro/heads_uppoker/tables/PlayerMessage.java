/*
 * Holds one player message as strings: record id, recipient and sender ids, title, text, creation
 * date, read flag and sender name.
 */
package com.daltetro.heads_uppoker.tables;

public class PlayerMessage {
    public String id_rec_player_message;
    public String id_player_to_player_message;
    public String id_player_from_player_message;
    public String title_player_message;
    public String text_player_message;
    public String date_create_player_message;
    public String read_player_message;
    public String from_name_player;

}
