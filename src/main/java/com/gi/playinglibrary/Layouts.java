package com.gi.playinglibrary;

/* Contains references to all layout in the library
 */
public final class Layouts {
    /**
     * These are fixed resource ids, passed as-is, so they must equal the ids the resources
     * actually get.
     */
    public static final int baseLayout=0x7f030000;
    public static final int listLayout=0x7f030002;
    public static final int cardLayout=0x7f030007;
    public static final int settingsLayout=0x7f03000b;
}
