package com.gi.playinglibrary.core.animation;

/**
 * Holds information about an audio cue for an animation
 */
public final class AudioCue {

	private int frameIndex;
	private String soundName;
	private boolean enabled;

	/**
	 * Fields are set only here, so a cue never changes after it is built.
	 */
	public AudioCue(int frameIndex, String soundName, boolean enabled) {
		this.frameIndex = frameIndex;
		this.soundName = soundName;
		this.enabled = enabled;
	}

}
