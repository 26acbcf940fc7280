package com.gi.playinglibrary.core.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Class used to play PCM audio files through an AudioTrack<br>
 * with an adjustable playback rate
 *
 */
public final class PcmFilePlayer {
	int playbackRate;
	AudioTrack audioTrack;
	volatile boolean stopped;
	byte[] pcmData;	
	
	private String filePath;
	private int sampleRate;
	private Thread playbackThread;
	int bufferSize;
	
	/**
	 * Default constructor, init buffer size and audio (AudioTrack) format settings
	 * @param path	Path of the WAV file to play
	 * @param rate	Playback sample rate
	 */
	public PcmFilePlayer(String path, int rate) {
		// rate is used both as the AudioTrack sample rate and as playbackRate.
		this(path, rate, AudioManager.STREAM_MUSIC, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, 88200);
	}
	
	/**
	 * Defined constructor, init buffer size and audio (AudioTrack) format settings
	 * @param path			Path of the WAV file to play
	 * @param rate			Playback sample rate
	 * @param streamType	Audio stream type
	 * @param channelConfig	Audio channel configuration settings
	 * @param audioFormat	Audio encoding and format settings
	 * @param bufferSize	Buffer size for stream read and playing
	 */
	private PcmFilePlayer(String path, int rate, int streamType, int channelConfig,
												int audioFormat, int bufferSize) {
		super();
		
		this.filePath = path;
		this.sampleRate = rate;
		this.playbackRate = this.sampleRate;
		this.bufferSize = bufferSize;
		
		audioTrack = new AudioTrack(streamType, playbackRate, channelConfig, 
						audioFormat, bufferSize, AudioTrack.MODE_STREAM);
		File file = new File(this.filePath);
		// The first 44 bytes are skipped as the WAV header, and the rest is read in one call sized
		// by available(). If the file cannot be opened, pcmData stays null, and the playback
		// thread's catch then stops it from playing.
		try {		
			FileInputStream fis = new FileInputStream(file);			
			//Skip the WAV header
			fis.skip(44);
			pcmData = new byte[fis.available()];			
			fis.read(pcmData, 0, pcmData.length);
			fis.close();		
		}catch (FileNotFoundException ffex) {ffex.printStackTrace();
		}catch (IOException ioe) {ioe.printStackTrace();}
	}
	
	/**
	 * Start playing audio buffer
	 */
	public final void start(){
		// stopped is cleared so a player can be started again, with a new thread each time.
		stopped = false;
		playbackThread = new PcmPlaybackThread(this);
		playbackThread.start();
	}
	
	/**
	 * Stops playing audio buffer
	 */
	public final void stop(){
		// The flag makes the playback loop exit at its next check. Errors from audioTrack.stop()
		// are logged.
		stopped = true;
		try{this.audioTrack.stop();
		}catch(Exception ex){ex.printStackTrace();}
	}
}
