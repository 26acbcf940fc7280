package com.gi.playinglibrary.core.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class used to store and handle multiple MediaPlayers<br>
 * keyed by identifier, each one with its own asset path
 *
 */
public final class MultiSoundPlayer {

	/**
	 * players and paths use the same Integer ids. They are package-private so
	 * PlayerCompletionListener can walk them.
	 */
	Map players;
	Map paths;
	private Context context;
	
	/**
	 * Constructor
	 * @param context Context of current activity<br>
	 * @param gids List of unique identifiers for MediaPlayer
	 */
	public MultiSoundPlayer(Context context, List gids) {
		this.initPlayers(context, gids);	
	}
	
	/**
	 * Initializes players map
	 * @param context Context of current activity<br>
	 * @param gids List of unique identifiers for MediaPlayer
	 */
	private void initPlayers(Context context, List gids){
		this.context = context;
		this.paths = new HashMap();
		this.players  = new HashMap();		
		
		Iterator gid = gids.iterator();
		while(gid.hasNext()){
			Integer counter = (Integer) gid.next();
			if(this.players == null) this.players = new HashMap();
			if(this.paths == null) this.paths = new HashMap();
			// Null ids and duplicates are skipped. Each new player starts with an empty path,
			// which prepareSource ignores until switchSource sets one.
			if(counter != null && !this.players.containsKey(counter)){
				MediaPlayer mPlayer = new MediaPlayer();
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
				mPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
				this.players.put(counter, mPlayer);
				this.paths.put(counter, "");
			}
		}
	}
	
	/**
	 * Stops playing for all MediaPlayers
	 */
	public final void stopAll(){
		// All players are stopped and reset, but their paths are kept.
		if(this.players != null && this.paths != null){
			Iterator gid = this.players.keySet().iterator();
			while(gid.hasNext()){
				Integer counter = (Integer) gid.next();
				this.stopPlayer(counter);
			}
		}
	}
	
	/**
	 * Stops playing for single MediaPlayer
	 * @param gid	MediaPlayer identifier
	 */
	public final void stopPlayer(Integer gid){
		// An unknown id is ignored. A failed stop is logged so reset() still runs.
		if(this.players.containsKey(gid)){
			MediaPlayer countedPlayer = (MediaPlayer) this.players.get(gid);
			//Stop playing current source forcing MediaPlayer
			try{
				countedPlayer.stop();
			}catch(IllegalStateException ise) {ise.printStackTrace();}
			//Resets MediaPlayer
			countedPlayer.reset();
		}
	}	
	
	/**
	 * Switch source file for a selected MediaPlayer
	 * @param gid	MediaPlayer identifier
	 * @param file	Path of audio file to play
	 */
	public final void switchSource(Integer gid, String file){
		// The new path is always stored. The player is reloaded right away only if it is playing;
		// otherwise the path is used at the next prepareSource.
		if(this.players.containsKey(gid)){
			MediaPlayer countedPlayer = (MediaPlayer) this.players.get(gid);
			//Set new path source
			this.paths.put(gid, file);				
			//Get current MediaPlayer position for keep that value in new MediaPlayer
			if(countedPlayer != null && countedPlayer.isPlaying()){	
				// The position is read before stop and reset, which lose it. For example, a player
				// at 12000 ms resumes the new file at 12000 ms.
				int currentPosition = countedPlayer.getCurrentPosition();
				//Stop playing current source forcing MediaPlayer
				countedPlayer.stop();
				//Resets MediaPlayer
				countedPlayer.reset();
				AssetFileDescriptor afd = null;
				try {
					//Gets file descriptor of audio file for use it in MediaPlayer
					afd = this.context.getAssets().openFd(file);
					//Calls source creating into file descriptor bounds
					countedPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					//Prepares MediaPlayer for play
					countedPlayer.prepare();
					//Resumes played position from last player
					countedPlayer.seekTo(currentPosition);
				} catch (IOException ioe) {ioe.printStackTrace();
				} catch (IllegalStateException ise) {ise.printStackTrace();
				} finally {if(afd != null) try{afd.close();}catch(IOException ioe) {ioe.printStackTrace();}}
			}
			
		}		
	}
	
	/**
	 * Prepares MediaPlayer for play an audio file from the asset folder<br>
	 * @param gid	MediaPlayer identifier
	 */
	public final void prepareSource(Integer gid){
		// Unknown ids and empty paths do nothing. setDataSource needs the player idle, as
		// stopPlayer leaves it.
		if(this.players != null && this.paths != null){
			//Gets correct bucket using the id for find audio title to play
			if(this.players.containsKey(gid) && this.paths.containsKey(gid)){
				MediaPlayer countedPlayer = (MediaPlayer) this.players.get(gid);
				String file = (String) this.paths.get(gid);
				if(file != null && !file.equals("") && countedPlayer != null){
					AssetFileDescriptor afd = null;
					try {
						//Gets file descriptor of audio file for use it in MediaPlayer
						afd = this.context.getAssets().openFd(file);
						//Calls source creating into file descriptor bounds
						countedPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
						//Prepares MediaPlayer for play
						countedPlayer.prepare();
					} catch (IOException ioe) {ioe.printStackTrace();
					} catch (IllegalStateException ise) {ise.printStackTrace();
					} finally {if(afd != null) try{afd.close();}catch(IOException ioe) {ioe.printStackTrace();}}
				}
			}
		}
	}
}
