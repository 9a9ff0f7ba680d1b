package com.fenvonix.app.util.storage;

/**
 * One tip of the feed. time is "yyyy-MM-dd HH:mm", its day the text before the first space;
 * formattedTime is the same moment as "dd/MM-HH:mm". score is "?" until the game is played; win is
 * "1" won, "0" lost, "2" push and null while unsettled; star is a count of stars or null.
 */
public class Tip {
    public String time;
    public String formattedTime;
    public String title;
    public String league;
    public String prediction;
    public String odd;
    public String score;
    public String star;
    public String win;
}
