/*
 * Loads the cowboy's animation and sound lists from the vaquero.plist asset and keeps them in
 * static fields for lookup. init must run first: it creates the collections and parses the asset
 * through Main.currentActivity, and it leaves plistData as an empty map if opening or reading
 * fails. parseAnimations then turns the TEAnimations entries into AnimationInfo objects,
 * groupSounds sorts TEPlayingSounds into harmonica and banjo lists, and findAnimation searches the
 * parsed list by name.
 */
package com.gi.talkingwolf.data;

import android.util.Log;
import android.widget.ImageButton;

import com.gi.libraryutility.parser.plist.PlistReader;
import com.gi.playinglibrary.core.animation.AnimationInfo;
import com.gi.talkingwolf.Main;
import com.gi.talkingwolf.listeners.BanjoButtonListener;
import com.gi.talkingwolf.views.CowboyAnimationView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CowboyData {

	private static List animations;
	private static List idleAnimations;
	private static Map soundsByType;
	private static Map plistData;

	public static AnimationInfo findAnimation(String animationName) {

		AnimationInfo found = null;

		// Linear search in insertion order: the first animation with an exactly equal name wins,
		// and null comes back when none matches.
		for (Iterator iterator = animations.iterator(); iterator.hasNext();) {

			AnimationInfo anim = (AnimationInfo) iterator.next();

			if (anim.getName().equals(animationName)) {
				found = anim;
				break;
			}

		}

		return found;
	}

	public static void init() {
		animations = new ArrayList();
		idleAnimations = new ArrayList();
		soundsByType = new HashMap();

		plistData = new HashMap();

		try (InputStream inputStream = Main.currentActivity.getAssets().open(
					"vaquero.plist")) {
			plistData = new PlistReader(inputStream).parse();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static void addAnimation(AnimationInfo animation) {
		animations.add(animation);
	}

	public static void setButtonListeners(CowboyAnimationView animationView,
			List buttons) {

		// Nothing is wired when the view has no sound player or the list is null; otherwise each
		// button gets a listener carrying its index in the list.
		if (animationView.getSoundPlayer() == null || buttons == null)
			return;

		int size = buttons.size();
		for (int i = 0; i < size; i++) {
			ImageButton button = (ImageButton) buttons.get(i);
			button.setOnClickListener(new BanjoButtonListener(animationView, i));
		}

	}

	public static void parseAnimations() {
		AnimationInfo animation;
		boolean explode = false;

		// This counter covers every speaking animation in one call and is never reset, so two
		// speaking ranges of three frames each give _level1 to _level6.
		int speakingLevel = 1;

		List plistAnimations = (List) plistData.get("TEAnimations");

		for (Iterator iterator = plistAnimations.iterator(); iterator.hasNext();) {

			Map animData = (Map) iterator.next();
			animation = new AnimationInfo();

			String animName = animData.get("TEName").toString();
			animation.setName(animName);

			Integer start = (Integer) animData.get("TEInitialFrame");
			animation.setFrameStart(start.intValue());

			Integer end = (Integer) animData.get("TELastFrame");
			animation.setFrameEnd(end.intValue());

			// A missing TEAnimationSound makes toString throw; the exception is caught and logged,
			// so setSoundFile and setSoundEnabled are both skipped for that entry.
			try {
				animation.setSoundFile(animData.get("TEAnimationSound")
						.toString());
				animation.setSoundEnabled(true);
			} catch (Exception e) {
				Log.d("CowboyData", " sin sonido en: " + animName + " -- " + e);
			}

			List flags = (List) animData.get("TEAnimationFlags");

			if (flags != null) {

				for (Iterator flagsIterator = flags.iterator(); flagsIterator
						.hasNext();) {

					String flag = flagsIterator.next().toString();

					if (flag.equals("TELoopMode")) {
						animation.setLooping(true);
						animation.setLoopFrame(0);
					} else if (flag.equals("TEWaitForUserAnimation")) {
						// The frame span sets the loop frame, the last one, for example frames 10
						// to 25 give 15. A reversed range is clamped to 0.
						int loopFrame = end.intValue() - start.intValue();

						if (loopFrame < 0)
							loopFrame = 0;

						animation.setLoopFrame(loopFrame);
						animation.setLooping(true);
					} else if (flag.equals("TEIdleAnimation")) {
						idleAnimations.add(animation);
					} else if (flag.equals("TEAnimationSpeaking")) {
						// The original animation is not added. Because animation now points at the
						// last per-frame copy, any later flag in the same list applies to that
						// copy.
						explode = true;

						// one single-frame animation per frame of the speaking range
						for (int i = start.intValue(); i <= end.intValue(); i++) {

							animation = new AnimationInfo();
							animation.setLoopFrame(0);
							animation.setLooping(true);
							animation.setFrameStart(i);
							animation.setFrameEnd(i);
							animation.setName(animName + "_level"
									+ speakingLevel);
							animations.add(animation);
							speakingLevel++;

						}
					}
				}
			}
			if (!explode)
				animations.add(animation);

			explode = false;
		}
	}

	public static void groupSounds() {

		List armonicaSounds = new ArrayList();
		List banjoSounds = new ArrayList();

		List rawSounds = (List) plistData.get("TEPlayingSounds");

		for (Iterator iterator = rawSounds.iterator(); iterator.hasNext();) {

			String sound = (String) iterator.next();

			// The harmonica check comes first, so a name containing both words lands only in the
			// harmonica list; names with neither word are dropped.
			if (sound.contains("armonica")) {
				armonicaSounds.add(sound);
				continue;
			}
			if (sound.contains("banjo")) {
				banjoSounds.add(sound);
				continue;
			}

		}

		// Each call replaces both lists under the keys armonica and banjo.
		soundsByType.put("armonica", armonicaSounds);
		soundsByType.put("banjo", banjoSounds);

	}

	public static Map getSoundsByType() {
		return soundsByType;
	}

}
