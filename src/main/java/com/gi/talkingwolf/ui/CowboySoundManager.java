package com.gi.talkingwolf.ui;

import android.content.Context;

import com.gi.playinglibrary.core.animation.AnimationInfo;
import com.gi.playinglibrary.core.render.RecordingSession;
import com.gi.playinglibrary.core.storage.AppConfig;
import com.gi.playinglibrary.core.utils.SoundManager;
import com.gi.talkingwolf.data.CowboyData;

public final class CowboySoundManager extends SoundManager {

	public CowboySoundManager(Context context, RecordingSession session) {
		super(context, session);
	}

	@Override
	public final String resolvePath(String animationName) {
		// It must match a parsed animation, and the result is audioFolder plus that animation's
		// sound file.
		AnimationInfo anim = CowboyData.findAnimation(animationName);
		return AppConfig.audioFolder + anim.getSoundFile();
	}
	
	@Override
	public final void stopRecordAndPlay(final int sampleRate, final float speed,
			final long millis) {

		// playback speed is always fixed at 0.9
		super.stopRecordAndPlay(sampleRate, 0.9f, millis);
	}
	
}
