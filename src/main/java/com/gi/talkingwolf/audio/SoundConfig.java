/*
 * Holds static sound settings on top of the inherited AppConfig: mouth frame names, loudness
 * thresholds for listening, two counters, two banjo player ids, and a map from .ogg paths to .wav
 * paths. buildAudioMap fills that map. It must run after audioFolder has its final value, because
 * each key and value is built from audioFolder at call time. Until it runs the map is null, and
 * each call replaces it with a fresh one.
 */
package com.gi.talkingwolf.audio;

import java.util.HashMap;
import java.util.Map;

import com.gi.playinglibrary.core.storage.AppConfig;

public final class SoundConfig extends AppConfig {

    /**
     * Each name is the prefix plus the frame number zero-padded to five digits, so 521 gives
     * vaquero_00521; the five constants cover 521 to 525 in order.
     */
    public static final String	mouthFrame1	= "vaquero_"+String.format("%05d", 521);
    public static final String	mouthFrame2	= "vaquero_"+String.format("%05d", 522);
    public static final String	mouthFrame3	= "vaquero_"+String.format("%05d", 523);
    public static final String	mouthFrame4	= "vaquero_"+String.format("%05d", 524);
    public static final String	mouthFrame5	= "vaquero_"+String.format("%05d", 525);
	/**
	 * The loudness that starts listening, and the one that listening must stay above.
	 */
	public static long			listenStartThreshold	= 12000;
	public static long			listenStopThreshold	= 5000;
	/**
	 * Both counters start at zero and are mutable statics, so their values last as long as the
	 * class stays loaded.
	 */
	public static int			eyePokeCount	= 0;			
	public static int			leftGunHitCount	= 0;			
	/**
	 * The banjo track player and the banjo rhythm player get different ids, 1 and 0.
	 */
	public static int			banjoTrackPlayerId	= 1;
	public static int			banjoRhythmPlayerId	= 0;
	
	/**
	 * Raw map whose keys are .ogg paths and whose values are the .wav path with the same base
	 * name; it is private and filled only by buildAudioMap.
	 */
	private static Map			audioFileMap;
	
	public static void buildAudioMap()
	{
		// A new map is made on each call, so entries from an earlier call are dropped, and a
		// change to audioFolder shows up only after the next call.
		SoundConfig.audioFileMap = new HashMap();

		// puebla los sonidos que deben reconvertirse
		SoundConfig.audioFileMap.put(SoundConfig.audioFolder + "banjo_guardar.ogg", SoundConfig.audioFolder + "banjo_guardar.wav");
		SoundConfig.audioFileMap.put(SoundConfig.audioFolder + "banjo_ritmo.ogg", SoundConfig.audioFolder + "banjo_ritmo.wav");
		SoundConfig.audioFileMap.put(SoundConfig.audioFolder + "banjo_sacar.ogg", SoundConfig.audioFolder + "banjo_sacar.wav");
		SoundConfig.audioFileMap.put(SoundConfig.audioFolder + "bye_sound.ogg", SoundConfig.audioFolder + "bye_sound.wav");
		SoundConfig.audioFileMap.put(SoundConfig.audioFolder + "cabreo_video.ogg", SoundConfig.audioFolder + "cabreo_video.wav");
		SoundConfig.audioFileMap.put(SoundConfig.audioFolder + "cae_muerto.ogg", SoundConfig.audioFolder + "cae_muerto.wav");
		SoundConfig.audioFileMap.put(SoundConfig.audioFolder + "camera_sound.ogg", SoundConfig.audioFolder + "camera_sound.wav");
		SoundConfig.audioFileMap.put(SoundConfig.audioFolder + "duelo_bgmusic.ogg", SoundConfig.audioFolder + "duelo_bgmusic.wav");
		SoundConfig.audioFileMap.put(SoundConfig.audioFolder + "guarda_armonica.ogg", SoundConfig.audioFolder + "guarda_armonica.wav");
		SoundConfig.audioFileMap.put(SoundConfig.audioFolder + "levantarse_video.ogg", SoundConfig.audioFolder + "levantarse_video.wav");
		SoundConfig.audioFileMap.put(SoundConfig.audioFolder + "llanto_video.ogg", SoundConfig.audioFolder + "llanto_video.wav");
		SoundConfig.audioFileMap.put(SoundConfig.audioFolder + "pistola_vueltas_video.ogg", SoundConfig.audioFolder + "pistola_vueltas_video.wav");
		SoundConfig.audioFileMap.put(SoundConfig.audioFolder + "risa_video.ogg", SoundConfig.audioFolder + "risa_video.wav");
		SoundConfig.audioFileMap.put(SoundConfig.audioFolder + "sacar_armonica.ogg", SoundConfig.audioFolder + "sacar_armonica.wav");
		SoundConfig.audioFileMap.put(SoundConfig.audioFolder + "saludo_video.ogg", SoundConfig.audioFolder + "saludo_video.wav");
		SoundConfig.audioFileMap.put(SoundConfig.audioFolder + "tiro_al_suelo_video.ogg", SoundConfig.audioFolder + "tiro_al_suelo_video.wav");
		SoundConfig.audioFileMap.put(SoundConfig.audioFolder + "tirocara_video.ogg", SoundConfig.audioFolder + "tirocara_video.wav");
		SoundConfig.audioFileMap.put(SoundConfig.audioFolder + "tiropie_video.ogg", SoundConfig.audioFolder + "tiropie_video.wav");
		SoundConfig.audioFileMap.put(SoundConfig.audioFolder + "touchcaraiz_video_1.ogg", SoundConfig.audioFolder + "touchcaraiz_video_1.wav");
		SoundConfig.audioFileMap.put(SoundConfig.audioFolder + "touchcaraiz_video_5.ogg", SoundConfig.audioFolder + "touchcaraiz_video_5.wav");
		// The harmonica clips use the fixed prefix audio/armonica/ instead of audioFolder, so they
		// do not move when audioFolder changes; they run from armonica_1 to armonica_12.
		SoundConfig.audioFileMap.put("audio/armonica/armonica_1.ogg", "audio/armonica/armonica_1.wav");
		SoundConfig.audioFileMap.put("audio/armonica/armonica_2.ogg", "audio/armonica/armonica_2.wav");
        SoundConfig.audioFileMap.put("audio/armonica/armonica_3.ogg", "audio/armonica/armonica_3.wav");
        SoundConfig.audioFileMap.put("audio/armonica/armonica_4.ogg", "audio/armonica/armonica_4.wav");
        SoundConfig.audioFileMap.put("audio/armonica/armonica_5.ogg", "audio/armonica/armonica_5.wav");
        SoundConfig.audioFileMap.put("audio/armonica/armonica_6.ogg", "audio/armonica/armonica_6.wav");
        SoundConfig.audioFileMap.put("audio/armonica/armonica_7.ogg", "audio/armonica/armonica_7.wav");
        SoundConfig.audioFileMap.put("audio/armonica/armonica_8.ogg", "audio/armonica/armonica_8.wav");
        SoundConfig.audioFileMap.put("audio/armonica/armonica_9.ogg", "audio/armonica/armonica_9.wav");
        SoundConfig.audioFileMap.put("audio/armonica/armonica_10.ogg", "audio/armonica/armonica_10.wav");
        SoundConfig.audioFileMap.put("audio/armonica/armonica_11.ogg", "audio/armonica/armonica_11.wav");
        SoundConfig.audioFileMap.put("audio/armonica/armonica_12.ogg", "audio/armonica/armonica_12.wav");
	}
}
