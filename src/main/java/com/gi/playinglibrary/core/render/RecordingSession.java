package com.gi.playinglibrary.core.render;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gi.playinglibrary.Strings;
import com.gi.playinglibrary.core.animation.AnimationInfo;
import com.gi.playinglibrary.core.animation.AudioCue;
import com.gi.playinglibrary.core.utils.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A SurfaceView that shows a list of frames as an animation, drawn by a
 * separate rendering Thread, and optionally plays the animation's audio.
 * 
 */
public abstract class RecordingSession extends SurfaceView implements SurfaceHolder.Callback {

	
	/**
	 * These are static, so the recording flag, audio cues and recordedFrameCount are shared by
	 * every instance.
	 */
	public static boolean recording = false;
	private static List audioCues;
	public static List amplitudes;
	public static int peakAmplitude;
	protected static int recordedFrameCount = 0;

	// Thread that paints the animations
	protected AnimationThread thread = null;

	private int fps;
	protected int frameTotal;
	protected int currentFrame;
	protected List frameIds;
	protected String animationName;
	protected int loopFrame;
	public boolean looping;
	protected boolean finished;
	protected boolean stopped;
	protected SoundManager soundPlayer;
	private boolean reversed;
	protected List recordedIds;
	protected boolean downsampleFrames;
	private Map frameCache;

	
	/**
	 * Cues are kept only while recording is on; otherwise the call does nothing. The list is
	 * created on first use.
	 */
	public static void addAudioCue(String soundName, int frame, boolean playInAudioChannel) {
		if (recording) {
			// Create instance if does not exist
			if (RecordingSession.audioCues == null) {
				RecordingSession.audioCues = new ArrayList();
			}
			
			AudioCue newCue = new AudioCue(frame, soundName, playInAudioChannel);
			
			// Add the new audio cue
			audioCues.add(newCue);
		}
	}

	public static int getRecordedFrameCount() {
		return RecordingSession.recordedFrameCount;
	}

	/**
	 * Fills its parent and listens to its own surface events. Building any instance resets the
	 * shared recording flag to false.
	 */
	private RecordingSession(Activity activity, int fps, boolean looping) {
		super(activity);

		// Escucha al evento de la creacion del SurfaceView
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		this.getHolder().addCallback(this);

		this.setFocusable(true);
		this.fps = fps;

		this.frameCache = new HashMap();
		// createSoundPlayer is called from this constructor, so an override runs before the
		// subclass's own field initializers have run.
		this.soundPlayer = this.createSoundPlayer();
		
		RecordingSession.recording = false;
		this.downsampleFrames = true;
	}

	public RecordingSession(Activity activity, String firstAnimation, int fps) {
		this(activity, fps, true);
	}

	/**
	 * Creates and initializes a new instance of the SoundManager class used to
	 * play the corresponding audio cues for the animations
	 * 
	 * @return
	 */
	public abstract SoundManager createSoundPlayer();
	
	/**
	 * drawable resource name
	 * @param frameIndex
	 * @return
	 */
	protected abstract String getFrameName(int frameIndex);

	/**
	 * 
	 * @param animationName
	 * @return
	 */
	protected abstract String resolveName(String animationName);

	/**
	 * Filter frames before loading them
	 * @param frameIds
	 * @return
	 */
	protected abstract List filterFrames(List frameIds);

	/**
	 * 
	 * @param waveformValues
	 */
	public abstract void onWaveformLoaded(List waveformValues);

	/**
	 * 
	 * @param animationName
	 */
	protected abstract void onAnimationStarted(String animationName);

	/**
	 * 
	 */
	protected abstract AnimationInfo loadAnimationData(String animationName);

	/**
	 * @param animationName
	 * @param frameIds
	 */
	public final void cacheFrames(String animationName, List frameIds) {
		// Replaces any list cached under that name. playAnimation then uses it without looking
		// frames up again.
		this.frameCache.put(animationName, frameIds);
	}

	public final void setFinished(boolean finished) {
		this.finished = finished;
	}

	/**
	 * Starts recording, or stops it if it is already running
	 * @param startStopRecording
	 * @param titleId
	 * @param messageId
	 */
	public final void toggleRecording(boolean startStopRecording, int titleId, int messageId) {

		// Each call flips the shared recording flag. Starting a recording also resets
		// recordedFrameCount and empties the recorded frame ids and audio cues.
		if (RecordingSession.recording) {
			RecordingSession.recording = false;
			Toast.makeText(this.getContext(), 
					this.getResources().getString(Strings.recordingStoppedText),
				Toast.LENGTH_LONG).show();
		} else {
			RecordingSession.recording = true;
			RecordingSession.recordedFrameCount = 0;

			// Clear/Create repository for pending frames, under the holder's lock that the render
			// thread holds while it draws a frame and appends its id
			synchronized (this.getHolder()) {
				if (this.recordedIds != null && this.recordedIds.size() > 0) {
					this.recordedIds.clear();
				} else {
					this.recordedIds = new ArrayList();
				}
			}
			
			// Clear/Create repository for audio cues
			if ( RecordingSession.audioCues != null && RecordingSession.audioCues.size() > 0) {
				RecordingSession.audioCues.clear();
			} else {
				RecordingSession.audioCues = new ArrayList();
			}

		}
	}

	/**
	 * Loads all frames for one animation and starts it. <br />
	 * Notes:
	 * <ul>
	 * <li>Frames are looked up as drawables by the names given by getFrameName</li>
	 * <li>Loaded frame lists are cached by animation name</li>
	 * </ul>
	 * 
	 * @param animationName
	 */
	public final void playAnimation(String animationName) {
		// Create local lists to store frameIds for current animation
		List lstDrawables = new ArrayList();

		// Create local reference to paquete and Resources
		String paquete = this.getContext().getPackageName();
		final Resources resources = this.getContext().getResources();

		// Initialize cached drawables if needed
		if (this.frameCache == null) {
			this.frameCache = new HashMap();
		}

		// Load frames for current animation if not in cache already
		AnimationInfo animationData = this.loadAnimationData(animationName);

		int firstFrame = animationData.getFrameStart();
		int lastFrame = animationData.getFrameEnd();
		int drawableId = 0;
		List finalFrameList;

		// Cache or else load frames
		if (!this.frameCache.containsKey(animationName)) {

			// A name with no matching drawable gets id 0 and is skipped, so the list can be
			// shorter than the range.
			for (int i = firstFrame; i <= lastFrame; i++) {
				String drawableName = this.getFrameName(i);
				drawableId = resources.getIdentifier(drawableName, "drawable", paquete);
				if (drawableId > 0) {
					lstDrawables.add(Integer.valueOf(drawableId));
				}
			}

			// Filter frames if the view specifies
			finalFrameList = this.filterFrames(lstDrawables);

			// Add the current frame ids to the cached items
			this.frameCache.put(animationName, finalFrameList);
		} else {
			finalFrameList = (List) this.frameCache.get(animationName);
		}

		// With no frames, frameTotal is 0, so AnimationThread treats the animation as already at
		// its end.
		if (finalFrameList == null || finalFrameList.size() == 0) {
			Log.e("Playing", "No se han cogido Frames. Anim: " + animationName);
			this.frameTotal = 0; // No Stop execution...
		} else {
			this.frameTotal = finalFrameList.size();
		}

		// Resets to the first frame and clears finished and stopped, so the render thread draws
		// again.
		this.currentFrame = 0;

		this.animationName = animationName;
		this.frameIds = finalFrameList;
		this.looping = animationData.isLooping();
		this.loopFrame = animationData.getLoopFrame();
		this.reversed = animationData.isReversed();
		this.finished = false;
		this.stopped = false;

		// onAnimationStarted runs before the sound starts. A sound failure is only logged and does
		// not stop the animation.
		this.onAnimationStarted(animationName);
		if (animationData.isSoundEnabled()) {
			try {
				// The sound is chosen by the animation's name, not by its soundFile.
				this.soundPlayer.playBackground(animationData.getName(),
						animationData.getDuration(), false);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Playing", "Error al reproducir audio de animacion");
			}
		}
	}


	/**
	 * Returns the reversed flag of the current animation
	 * @return	
	 */
	public final boolean isReversed() {
		return this.reversed;
	}

	public final void setStopped(boolean stopped) {
		this.stopped = stopped;
	}
	
	/**
	 * 
	 * @param name
	 */
	public final void loadAnimation(String name) {
		// The resolved name is the one stored and used as the cache key.
		this.animationName = this.resolveName(name);
		this.playAnimation(this.animationName);
	}

	/**
	 * Stores the value in the flag returned by isReversed
	 */
	@Override
	public void setClickable(boolean clickable) {
		// super is not called, so this does not change the view's clickable state.
		this.reversed = clickable;
	}
	
	/**
	 * Returns the name of the playing animation
	 * @return
	 */
	public final String getAnimationName() {
		return this.animationName;
	}

	/**
	 * Returns the SoundManager instance built and initialized for the view
	 * @return
	 */
	public final SoundManager getSoundPlayer() {
		return this.soundPlayer;
	}

	public final AnimationThread getThread() {
		// Stays null until a subclass assigns thread.
		return this.thread;
	}

}
