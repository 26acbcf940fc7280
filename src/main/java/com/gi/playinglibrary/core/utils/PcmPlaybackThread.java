package com.gi.playinglibrary.core.utils;

/**
 * Thread that writes the PCM data of a PcmFilePlayer<br>
 * into its AudioTrack
 *
 */

final class PcmPlaybackThread extends Thread{
	private PcmFilePlayer player;
	
	PcmPlaybackThread(PcmFilePlayer player){
		this.player = player;
	}
	
	//THREAD METHODS
	@Override
	public final void run() {
		super.run();		
		try{
			//Determine how many buffer data blocks will be used for processing streaming
			int blockCount = player.pcmData.length / player.bufferSize;
			int i = 0; 
			//Start audio buffer stream reading
			player.audioTrack.play();
			//While pointer cursor does not reach the end and upper blocks exists
			while(!player.stopped && i <= blockCount){
				player.audioTrack.write(player.pcmData, player.bufferSize * i, player.bufferSize);
				// playbackRate is applied again after every block, so a change to the field takes
				// effect on the next write.
				if(player.audioTrack.getSampleRate() != player.playbackRate)
					player.audioTrack.setPlaybackRate(player.playbackRate);
				
				i++;
			}
			// The remainder is written from the end: 200000 % 88200 = 23600 bytes.
			int remainder = player.pcmData.length % player.bufferSize;
			if(remainder > 0)
				player.audioTrack.write(player.pcmData, player.pcmData.length - remainder, remainder);
			
			player.stopped = false;
			player.audioTrack.stop();
		}catch(Exception ex){ex.printStackTrace();}
	}
}
