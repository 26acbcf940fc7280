package com.gi.playinglibrary.core.utils;

import android.media.MediaPlayer;

import java.util.Iterator;

/**
 * Listener class for MediaPlayer completion parsing<br>
 * used in parsing methods for MultiSoundPlayer
 *
 */
final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	private MultiSoundPlayer owner;
	
	PlayerCompletionListener(MultiSoundPlayer owner) {
		this.owner = owner;
	}
	
	//MEDIAPLAYER.ONCOMPLETION METHODS
	@Override
	public final void onCompletion(MediaPlayer finishingPlayer) {
		// When any player completes, every player is stopped and reset and then prepared again
		// from its stored path. Players with an empty path are only reset.
		if(owner.players != null && owner.paths != null){
			//Stop every MediaPlayer and prepare its source again
			Iterator gid = owner.players.keySet().iterator();
			while(gid.hasNext()){
				Integer counter = (Integer) gid.next();
				owner.stopPlayer(counter);
				owner.prepareSource(counter);
			}
		}
	}
}
