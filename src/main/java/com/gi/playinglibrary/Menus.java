package com.gi.playinglibrary;

/* Holds references to all menu resources
 */
public final class Menus {
    /**
     * Inflated by PlayingBaseActivity.onCreateOptionsMenu.
     */
    public static final int mainMenu=0x7f060000;
}
