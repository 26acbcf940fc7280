package com.gi.talkingwolf.splash;

import com.gi.playinglibrary.core.recording.RecordingThread;
import com.gi.playinglibrary.core.render.RecordingSession;
import com.gi.talkingwolf.audio.SoundConfig;

/**
 * Thread that plays the idle and listen animations using the action names and timing values passed
 * to the superclass.
 */
public final class IdleListenPlayer extends RecordingThread
{
	/**
	 * Crea una nueva instancia del thread.
	 * 
	 * @param screen La vista de animación activa.
	 * @param scale No se utiliza.
	 */
	public IdleListenPlayer(RecordingSession screen, int scale)
	{
		this(screen,
			"Idle",
			"Listen_in",
			"Listen_out",
			15000L,
			SoundConfig.listenStartThreshold,
			SoundConfig.listenStopThreshold,
			0.6f,
			16000,
			22050);
	}
	
	private IdleListenPlayer(RecordingSession screen, String idleAction, String playingAction, String returnAction, long maxDuration, long startThreshold, long stopThreshold, float scale, int playbackRate, int recordingRate)
	{
		super(screen, idleAction, playingAction, returnAction, 15000L, startThreshold, stopThreshold, 0.6f, 16000, recordingRate);
	}
}
