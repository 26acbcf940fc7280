package com.gi.playinglibrary.core.utils;

import android.media.MediaPlayer;

/**
 * Listener class for MediaPlayers asynchronous preparing<br>
 * used in parsing listener methods for MultiSoundPlayer
 *
 */
final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	private MultiSoundPlayer owner;
	
	PlayerPreparedListener(MultiSoundPlayer owner) {
		this.owner = owner;
	}
	
	//MEDIAPLAYER.ONPREPARED METHODS
	@Override
	public final void onPrepared(MediaPlayer preparingPlayer) {
		try{
			// The player starts as soon as it is prepared. A failed start is logged and the player
			// is left as it is.
			preparingPlayer.start();
		}catch(IllegalStateException ise){
			ise.printStackTrace();
		}
	}
}
