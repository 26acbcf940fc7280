package com.gi.playinglibrary.core.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds information about frame sequences and their audio cues
 */
public final class AnimationInfo {

	/**
	 * The constructor does not assign this field, so it starts false.
	 */
	private boolean reversed;
	private String name;
	private int frameStart;
	private int frameEnd;
	private int loopFrame;
	private boolean soundEnabled;
	private boolean looping;
	private boolean ready;
	private long duration;
	private String soundFile;
	
	@SuppressWarnings("unchecked")
	private List frames;

	/**
	 * Defaults: empty name, frames 0..0, no sound, not looping, empty soundFile and an empty frame
	 * list.
	 */
	public AnimationInfo() {
		this("", 0, 0, 0, false, false, false, 0);
	}
	
	@SuppressWarnings("unchecked")
	private AnimationInfo(String name, int frameStart, int frameEnd, int loopFrame, boolean soundEnabled, boolean looping, boolean reversed, long duration) {
		this.name = name;
		this.frameStart = 0;
		this.frameEnd = 0;
		this.loopFrame = 0;
		this.soundEnabled = false;
		this.looping = false;
		this.ready = false;
		this.duration = 0;
		this.soundFile = "";
		this.frames = new ArrayList();
	}

	/**
	 * Returns the soundFile
	 */
	public final String getSoundFile() {
		return this.soundFile;
	}
	/**
	 * @param frameStart the frameStart to set
	 */
	public final void setFrameStart(int frameStart) {
		// The start and end frames are inclusive. RecordingSession.playAnimation looks up every
		// frame from start through end, so 3..5 gives three names.
		this.frameStart = frameStart;
	}
	/**
	 * @param soundFile the soundFile to set
	 */
	public final void setSoundFile(String soundFile) {
		this.soundFile = soundFile;
	}
	/**
	 * @param frames the frames to set
	 */
	@SuppressWarnings("unchecked")
	public final void setFrames(List frames) {
		// The list is stored as given, and getFrames hands back the same reference.
		this.frames = frames;
	}
	/**
	 * Enables the sound; the argument is ignored
	 */
	public final void setSoundEnabled(boolean enabled) {
		this.soundEnabled = true;
	}
	/**
	 * @return the name
	 */
	public final String getName() {
		return this.name;
	}
	/**
	 * @param frameEnd the frameEnd to set
	 */
	public final void setFrameEnd(int frameEnd) {
		this.frameEnd = frameEnd;
	}
	/**
	 * @param name the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}
	/**
	 * Enables looping; the argument is ignored
	 */
	public final void setLooping(boolean enabled) {
		this.looping = true;
	}
	/**
	 * @return the frameStart
	 */
	public final int getFrameStart() {
		return this.frameStart;
	}
	/**
	 * @param loopFrame the loopFrame to set
	 */
	public final void setLoopFrame(int loopFrame) {
		// RecordingSession.playAnimation copies this value into its loopFrame, the frame a looping
		// animation jumps back to when it reaches the end.
		this.loopFrame = loopFrame;
	}
	/**
	 * @param reversed the reversed to set
	 */
	public final void setReversed(boolean reversed) {
		this.reversed = reversed;
	}
	/**
	 * @return the frameEnd
	 */
	public final int getFrameEnd() {
		return this.frameEnd;
	}
	/**
	 * @return the loopFrame
	 */
	public final int getLoopFrame() {
		return this.loopFrame;
	}
	/**
	 * @return the soundEnabled
	 */
	public final boolean isSoundEnabled() {
		return this.soundEnabled;
	}
	/**
	 * @return the looping
	 */
	public final boolean isLooping() {
		return this.looping;
	}
	/**
	 * @return the reversed
	 */
	public final boolean isReversed() {
		return this.reversed;
	}
	/**
	 * @return the duration
	 */
	public final long getDuration() {
		return this.duration;
	}
	/**
	 * @return the frames
	 */
	@SuppressWarnings("unchecked")
	public final List getFrames() {
		return this.frames;
	}
	
	/**
	 * Shows only the name and the frame range.
	 */
	@Override
	public final String toString() {
		return "Nombre: " + this.name + " frameStart: " + this.frameStart + " frameEnd: " + this.frameEnd;
	}
	
}
