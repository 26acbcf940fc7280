/*
 * Integer resource ids for the recording stopped, recording started and error texts.
 */
package com.gi.playinglibrary;

public final class Strings {
    public static final int recordingStoppedText=0x7f040008;
    public static final int recordingStartedText=0x7f040005;
    public static final int errorText=0x7f04000a;
}
