package com.gi.playinglibrary.core.storage;

import android.os.Environment;

import java.io.File;

/**
 * Shared static paths and loudness thresholds. The path fields stay null until configure runs.
 */
public class AppConfig {

	public static String mediaDir;
	public static String ecardPath;
	public static String videoPrefix;
	public static String voicePath;
	public static String voicePrefix;
	public static String soundPath;
	public static String audioFolder = "audio/basic/";
	public static String speakingAnimation = "Speaking";
	
	/**
	 * The loudness a recording must reach to start, and the one it must stay above to go on.
	 */
	public static long defaultStartThreshold = 12 * 1000;
	public static long defaultStopThreshold = 5 * 1000;
	
	
	public static void configure(final String videoDir,
			final String speakingAnimation, final String audioFolder) {
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/" + videoDir + "/";
		mediaDir = dir;
		try {
			// Comprobar que el directorio existe o crearlo. Si no puede crearse, toma el directorio padre
			File dirFile = new File(dir);
			// If the folder is missing and cannot be made, media files go to its parent instead,
			// e.g. <storage>/videos/ becomes <storage>/.
			if (!dirFile.exists() && !dirFile.mkdir()) {
				mediaDir = dirFile.getParentFile().getPath() + "/";
			}

			ecardPath = mediaDir + "ecard.jpg";
			videoPrefix = mediaDir + "video_";
			// voicePath always sits in the storage root, never under mediaDir.
			voicePath = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/" + "voice.wav";
			voicePrefix = mediaDir + "voice_";
			soundPath = mediaDir + "sound.wav";
			

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null or empty arguments keep the current names.
		if ((speakingAnimation != null) && (!speakingAnimation.equals("") )) {
			AppConfig.speakingAnimation = speakingAnimation;
		}
		if ((audioFolder != null) && !audioFolder.equals("")) {
			AppConfig.audioFolder = audioFolder;
		}
	}
	
}
