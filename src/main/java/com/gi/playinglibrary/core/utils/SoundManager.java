package com.gi.playinglibrary.core.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.ViewGroup;

import com.gi.playinglibrary.core.render.RecordingSession;
import com.gi.playinglibrary.core.storage.AppConfig;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base class holding the sound functionality: asset playback, sound recording<br>
 * and playback of the recorded sound.
 *
 */
public abstract class SoundManager {
	//FIELDS
	private Context context;
	
	private DrawableGroupHolder soundPad;
	private Map panelSounds;
	private List playerPool;
	private int playerIndex;
	private MediaPlayer backgroundPlayer;
	private MediaPlayer lastPlayer;	
	private MultiSoundPlayer multiPlayer;

	private Map activePlayers;
	private AudioRecorder recorder;
	private PcmFilePlayer pcmPlayer;
	private List waveformValues = new ArrayList();
	private RecordingSession animationView;
	private int shortRecordingCount;
	
	/**
	 * Default constructor
	 * @param context Context of current activity<br>
	 * @param animationView View that plays the animations and the recorded voice
	 */
	public SoundManager(Context context, RecordingSession animationView){
		this.context = context;
		this.activePlayers = new HashMap();
		this.backgroundPlayer = null;
		this.recorder = null;
		this.shortRecordingCount = 0;
		this.animationView = animationView;
		
		this.playerPool = new ArrayList();
		// The pool starts with two players (i = 0 and 1). createSoundPad replaces it with a pool
		// of one.
		for(int i=0;i<=1;i++){
			this.playerPool.add(new MediaPlayer());
		}
	}
	
	/**
	 * Play an audio file from the assets through an AssetFileDescriptor
	 * @param player	MediaPlayer to use for playing audio
	 * @param asset		Audio file to play
	 * @param delay		Millis of delay time before play the audio
	 * @param loop		True if should repeat the audio playing for loop
	 * @param putBack	Not used
	 * @return MediaPlayer		MediaPlayer for handle playing audio
	 */
	public final MediaPlayer playAsset(MediaPlayer player, String asset, long delay, boolean loop, boolean putBack){
		MediaPlayer mp = player;
		// A null or empty asset skips everything and returns the given player unchanged, possibly
		// null. Any exception inside is logged and the player is still returned.
		if(asset != null && asset.length() > 0){
			try{
				if(delay > 0){
					try{Thread.sleep(delay);}catch(InterruptedException e) {e.printStackTrace();}
				}
				// A null player is replaced by a new one on STREAM_MUSIC. A given player is
				// stopped and reset so setDataSource can be called on it again.
				if(mp == null){
					mp = new MediaPlayer();
					mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				}else{
					try{
						// stop() can throw IllegalStateException in some player states. It is
						// caught so reset() still runs.
						mp.stop();
					}catch(IllegalStateException ise) {ise.printStackTrace();}
					mp.reset();
				}
				AssetFileDescriptor afd = null;
				try {
					afd = context.getAssets().openFd(asset);
					mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				} catch (IOException ioe) {ioe.printStackTrace();
				} finally {if(afd != null) try{afd.close();}catch(IOException ioe) {ioe.printStackTrace();}}
				try{
					mp.setLooping(loop);
					mp.prepare();
				}catch(IllegalStateException ise) {ise.printStackTrace();}			
				try{mp.start();}catch(IllegalStateException ise) {ise.printStackTrace();}			
				
				// Players are keyed by hashCode, so a reused player is registered only once.
				// release() stops and resets every registered player.
				if(activePlayers != null && !activePlayers.containsKey(mp.hashCode())){
					activePlayers.put(mp.hashCode(), mp);
				}
				lastPlayer = mp;
			}catch (Exception ex) {ex.printStackTrace();}
		}
		return mp;	
	}
	public final MultiSoundPlayer createMultiPlayer(List panelsSounds){
		multiPlayer = new MultiSoundPlayer(context, panelsSounds);
		return multiPlayer;
	}
	public final DrawableGroupHolder createSoundPad(ViewGroup container, List graphicsGroup, Drawable placeholder, int width, int height){
		soundPad = new DrawableGroupHolder(container, graphicsGroup, null, 0);
		
		if(playerPool != null){
			// The old players are released and no longer reset by release().
			for(Object mp : playerPool){activePlayers.remove(mp.hashCode()); ((MediaPlayer) mp).release();}
			playerPool.clear();
		}
		playerPool = new ArrayList();
		// The loop bound of 0 builds a pool of exactly one player.
		for(int i=0;i<=0;i++) playerPool.add(new MediaPlayer());
		playerIndex = 0;
		
		this.setPanelPage(0);
		return soundPad;
	}
	public final void playPooled(final String asset, final long delay){
		MediaPlayer player = playAsset((MediaPlayer) playerPool.get(playerIndex), asset, delay, false, true);
		
		playerPool.set(playerIndex, player);
		// The pool is used round robin: with two players, calls go to index 0, 1, 0, 1.
		playerIndex++;
		if(playerIndex >= playerPool.size()) playerIndex = 0;
	}
	public abstract String resolvePath(String asset);
	public final void playBackground(String fileId, final long delay, boolean fromFileToo){
		String path = resolvePath(fileId);
		backgroundPlayer = playAsset(backgroundPlayer, path, delay, false, true);
	}
	/**
	 * sampleRate becomes the PcmFilePlayer sample rate, so it sets the rate the recording is
	 * played back at.
	 */
	public void stopRecordAndPlay(int sampleRate, float speed, final long recordingLength){
		final String file;
		boolean success = true;
		this.stopRecording();
		// recorder must already exist, so startRecording has to have run before this call.
		file = recorder.getFileName();
		try{
			// The recording thread writes its last buffer and the WAV header before the file is read.
			AudioRecorder.awaitStop();
			pcmPlayer = new PcmFilePlayer(file, sampleRate);
			pcmPlayer.start();
		}catch(Exception e){
			success = false;
			Log.e("SoundManager", "stopRecordAndPlaySound() -> Play recorded sound failed!");
			e.printStackTrace();
		}
		if(success){
			//Add audio cue to recording manager
			RecordingSession.addAudioCue(file, RecordingSession.getRecordedFrameCount(), false);
			//Add waveform values based on player record
			waveformValues.clear();
			// A worked example: peakAmplitude 12 gives factor 12 / 5 + 1 = 3, so amplitude 40
			// becomes 40 / 3 + 1 = 14. Factor is at least 1 for peakAmplitude of 0 or more, and the
			// +1 keeps each bar nonzero for nonnegative input.
			int factor = RecordingSession.peakAmplitude / 5 + 1;

			Iterator i = RecordingSession.amplitudes.iterator();
			while(i.hasNext()){
				int amplitude = ((Integer) i.next()).intValue();
				amplitude = (amplitude / factor) + 1;
				waveformValues.add(Integer.valueOf(amplitude));
			}
			//Share the waveform data and draw on screen
			animationView.onWaveformLoaded(waveformValues);
			animationView.playAnimation(AppConfig.speakingAnimation);
			//Post a warning task after several short recordings
			if(recordingLength <= 2000L){
			
				// Only recordings of 2000 ms or less are counted. shortRecordingCount goes 1 to 5, and
				// the sixth short recording resets it and posts the warning. Longer recordings leave
				// the count unchanged.
				if(shortRecordingCount<=4){
					shortRecordingCount++;
				}else{
					shortRecordingCount=0;
					animationView.post(new RecordWarningTask(this));
				}
			}
			try {
				// This blocks the calling thread. For example, recordingLength 3000 and speed 2.0
				// give ceil(3500 / 2.0) = 1750 ms. If speed is 0, the quotient is infinite and
				// casts to Long.MAX_VALUE.
				Thread.sleep((long) Math.ceil((recordingLength + 500L) / speed));
			} catch (InterruptedException e) {}
		}
	}
	public final boolean startRecording(int sampleRateInHz){
		boolean success = true;
		try{
			// The recorder is built once with the first sampleRateInHz, and later rates are
			// ignored. A call while already recording only builds a file name. Returns false only
			// when an exception is thrown.
			if(recorder == null) recorder = new AudioRecorder(sampleRateInHz);
	    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
	        String newFileName = AppConfig.voicePrefix + dateFormat.format(new Date()) + ".wav";
	    	if(!recorder.isRecording()) recorder.startRecording(false, newFileName);
	    }catch(Exception e){
	    	success = false;
	    	Log.e("SoundManager", "recordSound() -> PCMAudioRecorder initialization failed!");
	    	e.printStackTrace();
	    }
	    return success;
	}
	public final boolean stopRecording(){
		boolean success = true;
		try{
			// This only requests a stop. The recording thread ends the loop and writes the WAV
			// header on its own time.
			if(recorder != null) AudioRecorder.requestStop();
		}catch(Exception e){
			success = false;
			Log.e("SoundManager", "stopRecordSound() -> PCMAudioRecorder failed!");
			e.printStackTrace();
		}
	    return success;
	}
	/**
	 * Without a sound pad this does nothing. A page with no entry in panelSounds gets null extras.
	 */
	public final void setPanelPage(int index){
		if(soundPad != null){
			soundPad.setIndex(index);
			List soundsList = null;
			if(panelSounds != null)
				soundsList = panelSounds.containsKey(index) ? (List) panelSounds.get(index) : null;
			soundPad.setExtras(soundsList);
		}
	}
	/**
	 * Players are stopped and reset but not released, so they return to the idle state and can be
	 * reused.
	 */
	public final void release(){
		if(activePlayers != null && activePlayers.size() > 0){
			Iterator i = activePlayers.values().iterator();
			while(i.hasNext()){
				MediaPlayer mp = (MediaPlayer) i.next();
				if(mp != null){
					try{
						mp.stop();
					}catch(IllegalStateException ise) {ise.printStackTrace();}
					mp.reset();					
				}
			}
		}
		if(multiPlayer != null) multiPlayer.stopAll();
		if(recorder != null) AudioRecorder.requestStop();
		if(pcmPlayer != null) pcmPlayer.stop();
	}
	
	public final boolean isRecording(){
		boolean recording = false;
		if(recorder != null) recording = recorder.isRecording();
		return recording;
	}
	public final AudioRecorder getRecorder(){return recorder;}
	public final DrawableGroupHolder getSoundPad(){return soundPad;}
	public final MultiSoundPlayer getMultiPlayer(){return multiPlayer;}
}
