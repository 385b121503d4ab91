/*
 * Holds an action's text and five card strings as public fields.
 */
package com.daltetro.heads_uppoker.tables;

public class Action {
    public String text_action;
    public String card1;
    public String card2;
    public String card3;
    public String card4;
    public String card5;

}
