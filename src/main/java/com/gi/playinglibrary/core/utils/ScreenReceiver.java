package com.gi.playinglibrary.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gi.playinglibrary.PlayingBaseActivity;
import com.gi.playinglibrary.core.friendcollection.FriendCollection;

/**
 * Messaging receiver which listen user events related with screen and application
 * for showing/hiding things and reestablish playing status
 *
 */
public class ScreenReceiver extends BroadcastReceiver {
	/**
	 * Constructor
	 *
	 */
	public ScreenReceiver() {}

	/**
     * Handles screen off, screen on and user present broadcasts
     */
	@Override
	public void onReceive(Context context, Intent intent) {		
		// On screen off skipResume is set, and only the user-present broadcast clears it, so
		// skipResume stays set between screen on and unlock. Every branch casts currentActivity to
		// PlayingBaseActivity, so it must hold one whenever these broadcasts arrive.
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			//APP PUT IN BACKGROUND
			((PlayingBaseActivity) PlayingBaseActivity.currentActivity).skipResume = true;
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			//Nothing to do until the user unlocks the screen
		} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
			//AFTER UNLOCKING THE APP APPEARS ON FOREGROUND
			if(!FriendCollection.isCatalogResumed()) ((PlayingBaseActivity) PlayingBaseActivity.currentActivity).onScreenResumed();
			((PlayingBaseActivity) PlayingBaseActivity.currentActivity).skipResume = false;
		}
	}
}
