package com.gi.playinglibrary.core.utils;

import android.media.AudioRecord;
import android.util.Log;

/**
 * Listener class for AudioRecord markers registering<br>
 * used in parsing listener methods and callback pulling for AudioRecorder
 *
 */
final class RecordMarkerListener implements AudioRecord.OnRecordPositionUpdateListener {
	private int counter;
	private AudioRecorder owner;
	
	RecordMarkerListener(AudioRecorder owner) {
		this.owner = owner;
		this.counter = 1;
	}
	
	//AUDIORECORD.ONRECORDPOSITIONUPDATELISTENER METHODS
	@Override
	public final void onMarkerReached(AudioRecord recorder) {
		Log.i(this.getClass().getSimpleName(), "onMarkerReachedCalled");
		counter++;
		// counter starts at 1, so the first re-arm is at 2 × notificationPeriod. For example, a
		// period of 800 frames puts the next markers at 1600, then 2400.
		recorder.setNotificationMarkerPosition(counter * this.owner.notificationPeriod);
	}
	
	@Override
	public final void onPeriodicNotification(AudioRecord recorder) {
		// Periodic notifications are only logged.
		Log.i(this.getClass().getSimpleName(), "onPeriodicNotificationCalled");
	}
}
