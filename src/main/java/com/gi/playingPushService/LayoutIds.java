/*
 * Holds the layout id that PlayingPushActivity passes to setContentView.
 */
package com.gi.playingPushService;

public final class LayoutIds
{
    public final static int mainLayout;

    static {
        mainLayout = 2130903049;
    }
}
