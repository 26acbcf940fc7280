package com.gi.playinglibrary.core.recording;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.gi.playinglibrary.core.render.RecordingSession;
import com.gi.playinglibrary.core.storage.AppConfig;
import com.gi.playinglibrary.core.utils.AudioRecorder;
import com.gi.playinglibrary.core.utils.SoundManager;

import java.util.ArrayList;

/**
 * Waits until the recorder amplitude reaches startThreshold, plays the finish animation, and
 * records while the amplitude stays above stopThreshold or until maxDuration passes. It then plays
 * the stop animation, hands the recording to playback and starts over.
 */
public class RecordingThread extends Thread {

	private boolean cancelled;
	private long maxDuration, startThreshold, stopThreshold;
	private float scale;
	private RecordingSession session;
	private SoundManager soundManager;
	private String startKey, finishKey, stopKey;
	private int recordingRate, playbackRate;
	/**
	 * Shared by all instances. A thread built while another one has it set starts out cancelled.
	 */
	private static boolean active;
	private Context context;
	private long delay;

	public RecordingThread(RecordingSession controller, String start, String finish,
			String stop, long maxDuration, long startThreshold,
			long stopThreshold, float scale, int playbackRate, int recordingRate) {
		
		this(controller, start, finish,
		stop, maxDuration, startThreshold,
		stopThreshold, scale, playbackRate, recordingRate, 2000);
	}

	private RecordingThread(RecordingSession controller, String start, String finish,
			String stop, long maxDuration, long startThreshold,
			long stopThreshold, float scale, int playbackRate, int recordingRate, long msgDelay) {
		
		this.maxDuration = maxDuration;
		this.startThreshold = startThreshold;
		this.stopThreshold = stopThreshold;
		this.session = controller;
		if (session != null) {
			this.cancelled = false;
			this.soundManager = session.getSoundPlayer();
		} else {
			this.cancelled = true;
		}
		this.startKey = start;
		this.finishKey = finish;
		this.stopKey = stop;
		this.recordingRate = recordingRate;
		this.playbackRate = playbackRate;
		// A scale of 0 is derived with integer division, so a playback rate of 16000 and a recording
		// rate of 11025 give 1, not 1.45.
		if (scale == 0)
			this.scale = playbackRate / recordingRate;
		else
			this.scale = scale;
		if (active)
			this.cancelled = true;
		context = controller.getContext();
		// A negative message delay is clamped to 0, so the pause after playback is skipped.
		if (msgDelay < 0) msgDelay = 0;
		delay = msgDelay;
	}

	/**
	 * Clears the shared active flag as well as this thread's flag, so a new thread can be created
	 * and started.
	 */
	public final void stopRecording() {
		cancelled = true;
		active = false;
		interrupt();
	}

	@Override
	public void interrupt() {
		// The interrupt wakes any sleep in run(), which then ends through the InterruptedException
		// branch.
		cancelled = true;
		active = false;
		super.interrupt();
	}


	@Override
	public void run() {
		super.run();

		SharedPreferences settings;
		try {
			// A sensitivity from -2 to 2 moves both thresholds in steps of 6000 and 1000, in
			// opposite directions. Any other value keeps the AppConfig defaults.
			settings = context.getSharedPreferences("talking_prefs", Context.MODE_PRIVATE);
			int value = settings.getInt("talking_sensibility", 0);
			if (value==-1){
				startThreshold=AppConfig.defaultStartThreshold+6000;
				stopThreshold=AppConfig.defaultStopThreshold-1000;
			}else if (value==-2){
				startThreshold=AppConfig.defaultStartThreshold+12000;
				stopThreshold=AppConfig.defaultStopThreshold-2000;
			}else if (value==1){
				startThreshold=AppConfig.defaultStartThreshold-6000;
				stopThreshold=AppConfig.defaultStopThreshold+1000;
			}else if (value==2){
				startThreshold=AppConfig.defaultStartThreshold-12000;
				stopThreshold=AppConfig.defaultStopThreshold+2000;
			}else{
				startThreshold=AppConfig.defaultStartThreshold;
				stopThreshold=AppConfig.defaultStopThreshold;
			}
			
			// The shift can drive a threshold to zero or below, so fallbacks of 3000 and 500 keep
			// both loops reachable.
			if (startThreshold<=0) startThreshold=3000;
			if (stopThreshold<=0) stopThreshold=500;
		} catch (Exception e) {
			// If reading the preferences fails, the thresholds keep whatever values they held at
			// that point.
			Log.e("Playing","Preferences exception");
			e.printStackTrace();
		}



		// startKey is replayed only when it is already the current animation name.
		if (session.getAnimationName().equals(startKey))
			session.playAnimation(startKey);
		if (!cancelled && soundManager != null) {
			long recordTime = 0;
			long start = 0;

			active = true;
			try {

				if (soundManager.isRecording())
					soundManager.stopRecording();
				soundManager.startRecording(recordingRate);
				AudioRecorder stream = soundManager.getRecorder();

				// Check the volume threshold first
				int amplitude = 0;

				// Starts a new amplitude log for each session, so only the current session's
				// amplitudes are kept.
				RecordingSession.amplitudes = new ArrayList<Integer>();

				// Polls every 100 ms. A cancel or interrupt ends the wait without recording.
				while (!cancelled && amplitude < startThreshold) {
					sleep(100);
					amplitude=stream.getAmplitude();
				}


				if (!cancelled) {

					// If the threshold has been reached, start the recording
					session.playAnimation(finishKey);

					// The stream starts writing before the clock starts, so recordTime covers only
					// the loop below.
					stream.startWriting();
					start = System.currentTimeMillis();
					// Record until silence matches the stop threshold
					while (!cancelled && (amplitude==0 || amplitude > stopThreshold)) {

						amplitude = stream.getAmplitude();
						// peakAmplitude keeps the highest amplitude seen across all sessions.
						if (amplitude>RecordingSession.peakAmplitude) RecordingSession.peakAmplitude=amplitude;

						RecordingSession.amplitudes.add(amplitude);
						recordTime = System.currentTimeMillis() - start;
						// Setting amplitude to -1 ends the loop, because -1 is neither 0 nor above a
						// positive stopThreshold.
						if (recordTime>maxDuration){
							amplitude=-1;
						}
						// Amplitudes are sampled every 500 ms, so the recording can run up to about
						// 500 ms past maxDuration.
						sleep(500);

					}

					Log.i("Playing","RecordTime: " + recordTime);
					// Each completed session calls run() again on this same thread, so sessions
					// nest on the call stack until cancelled.
					if (!cancelled) {

						session.playAnimation(stopKey);

						// Stop recording and start mouth animation
						soundManager.stopRecordAndPlay(playbackRate, scale, recordTime);
						if (delay>0) sleep(delay); 
					} else {
						// Stop recording, do not play synched audio and animations
						if (soundManager.isRecording())
							soundManager.stopRecording();
					}
					// Restart the recording to check for next session
					if (!cancelled)
						run();
					else
						active = false;
				} else {
					// Exit the check loop
					active = false;
					if (soundManager.isRecording())
						soundManager.stopRecording();
				}
			} catch (InterruptedException ie) {
				// Interrupted while recording audio
				cancelled = true;
				if (soundManager.isRecording())
					soundManager.stopRecording();
			} catch (Exception e) {
				e.printStackTrace();
				cancelled = true;
				if (soundManager.isRecording())
					soundManager.stopRecording();
			} finally {
				// Every exit path clears the shared flag, so the next thread is not created
				// already cancelled.
				active = false;
			}
		} else {
			active = false;
		}
		
	}
}
