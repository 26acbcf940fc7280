/*
 * Drives an animated cowboy on a surface: the constructor builds a render thread and a listening
 * audio thread and plays the first animation. The render thread is started in surfaceCreated and
 * joined in surfaceDestroyed. resolveName maps each animation name to the one that follows it, and
 * the duel branches depend on DuelActivity.duelActive, random picks and the static playerShot
 * flag. onAnimationStarted starts the listening thread on Idle and stops it for most other
 * animations. onWaveformLoaded turns waveform levels into a "Speaking" animation, registers it
 * with CowboyData and caches its frames.
 */
package com.gi.talkingwolf.views;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gi.playinglibrary.PlayingBaseActivity;
import com.gi.playinglibrary.core.animation.AnimationInfo;
import com.gi.playinglibrary.core.recording.RecordingThread;
import com.gi.playinglibrary.core.storage.AppConfig;
import com.gi.playinglibrary.core.utils.SoundManager;
import com.gi.playinglibrary.core.render.RecordingSession;
import com.gi.talkingwolf.DuelActivity;
import com.gi.talkingwolf.Main;
import com.gi.talkingwolf.R;
import com.gi.talkingwolf.splash.IdleListenPlayer;
import com.gi.talkingwolf.audio.SoundConfig;
import com.gi.talkingwolf.data.CowboyData;
import com.gi.talkingwolf.ui.CowboySoundManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class CowboyAnimationView extends RecordingSession
{
	/**
	 * Listening thread; a new IdleListenPlayer replaces it when Idle starts and the old one is
	 * null or no longer alive, since a finished Thread cannot be started again.
	 */
	private RecordingThread audioThread;
	private String[] actions;
	private int fps;
	/**
	 * Static so other classes can read it; cleared when Duelo or Duelo2 resolves and set when
	 * Disparar resolves.
	 */
	public static boolean playerShot = false;

	public CowboyAnimationView(Activity context, String firstAnimation, int fps, int bitmapThreshold, boolean downsampleFrames)
	{

		super(context, firstAnimation, fps);

		SurfaceHolder holder = getHolder();
		holder.addCallback(this);

		this.downsampleFrames = downsampleFrames;
		// Non-positive rates fall back to 12, e.g. 0 or -5 becomes 12; the field keeps the value
		// so surfaceCreated can rebuild the thread at the same rate.
		fps = fps <= 0 ? 12 : fps;
		this.fps = fps;

		// Only created here; it is started in surfaceCreated once the surface exists.
		this.thread = new CowboyRenderThread(this, holder, context, new Handler(), R.drawable.first_image, fps);

		this.thread.setPriority(Thread.MAX_PRIORITY);
		AppConfig.configure("PlayingCowBoy", "", "");

		// Creamos el thread de la grabacion de audio
		audioThread = new IdleListenPlayer(this, 22050);

		if (this.soundPlayer != null)
		{
			this.soundPlayer.setPanelPage(0);
		}

		// Order matters: Duelo picks with nextInt(2), so only Mano or Sombrero come from it, while
		// Mano and Sombrero pick from all three, which makes Disparar reachable.
		this.actions = new String[3];
		this.actions[0] = "Mano";
		this.actions[1] = "Sombrero";
		this.actions[2] = "Disparar";

		this.playAnimation(firstAnimation);
	}

	@Override
	protected final String getFrameName(int frame)
	{
		// Zero-pads to five digits, e.g. frame 7 gives "vaquero_00007"; larger numbers keep all
		// their digits.
		return "vaquero_" + String.format("%05d", frame);
	}

	@Override
	protected final AnimationInfo loadAnimationData(String animation)
	{
		AnimationInfo ani = CowboyData.findAnimation(animation);

		if (ani == null)
			Log.d("PlayingCowboy", " La animacion " + animation + " es nula ");

		// Reversed is true only for these ten names and false for every other animation.
		ani.setReversed(animation.equals("Idle") 
				|| animation.equals("AngryAnimation")
				|| animation.equals("LeftEye") 
				|| animation.equals("RightEye")
				|| animation.equals("Laugh")
				|| animation.equals("FloorShoot")
				|| animation.equals("RightGun")
				|| animation.equals("LeftGun")
				|| animation.equals("LeftGun2")
				|| animation.equals("Listen_in"));

		return ani;
	}

	@Override
	protected final List filterFrames(List frames)
	{
		return frames;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	public final void stopRecording()
	{
		// Video recording is toggled off only when active, but the audio thread is stopped in
		// every case.
		if (this.recording)
			this.toggleRecording(false, R.string.share_video_title, R.string.share_video_message);

		if (audioThread != null)
			audioThread.stopRecording();
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder)
	{
		// A Thread can be started only once, so a surface that comes back after surfaceDestroyed
		// gets a new render thread; a second start would throw IllegalThreadStateException.
		synchronized (this.thread)
		{
			if (!this.thread.isRunning())
			{
				if (this.thread.getState() == Thread.State.TERMINATED)
				{
					this.thread = new CowboyRenderThread(this, holder, getContext(), new Handler(), R.drawable.first_image, fps);
					this.thread.setPriority(Thread.MAX_PRIORITY);
				}
				this.thread.setRunning(true);

				try
				{
					this.thread.start();
				}
				catch (IllegalThreadStateException ie)
				{
					ie.printStackTrace();
					this.thread.interrupt();
				}
			}
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder)
	{
		// Clears the run flag, then joins, retrying on every interrupt, so this method returns
		// only once the render thread has ended.
		boolean retry = true;
		this.thread.setRunning(false);

		while (retry)
		{
			try
			{
				this.thread.join();
				retry = false;
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	@Override
	public final SoundManager createSoundPlayer()
	{
		CowboySoundManager musicPlayer = new CowboySoundManager(this.getContext(), this);

		List<Integer> clips = new ArrayList<Integer>();
		// Two clips for the multi-player: banjo rhythm, then banjo track.
		clips.add(SoundConfig.banjoRhythmPlayerId);
		clips.add(SoundConfig.banjoTrackPlayerId);

		musicPlayer.createMultiPlayer(clips);

		// Pad container comes from Main's static field, not from this view.
		LinearLayout container = Main.armonicaLayout;

		// Botones de la armónica
		List<ImageView> buttons = new ArrayList<ImageView>();

		// Looked up through Main.currentActivity rather than this view's context, so Main must
		// already have its layout set.
		buttons.add((ImageView) Main.currentActivity.findViewById(R.id.ibArmonica1));
		buttons.add((ImageView) Main.currentActivity.findViewById(R.id.ibArmonica2));
		buttons.add((ImageView) Main.currentActivity.findViewById(R.id.ibArmonica3));
		buttons.add((ImageView) Main.currentActivity.findViewById(R.id.ibArmonica4));
		buttons.add((ImageView) Main.currentActivity.findViewById(R.id.ibArmonica5));
		buttons.add((ImageView) Main.currentActivity.findViewById(R.id.ibArmonica6));
		buttons.add((ImageView) Main.currentActivity.findViewById(R.id.ibArmonica07));
		buttons.add((ImageView) Main.currentActivity.findViewById(R.id.ibArmonica08));
		buttons.add((ImageView) Main.currentActivity.findViewById(R.id.ibArmonica09));
		buttons.add((ImageView) Main.currentActivity.findViewById(R.id.ibArmonica10));

		// The ten harmonica buttons are passed in the order they were added above.
		musicPlayer.createSoundPad(container, buttons, null, 1, 0);

		return musicPlayer;
	}

	@Override
	protected final String resolveName(String animation)
	{
		// Default for every unmatched name, including Welcome, Idle and AngryAnimation.
		String nextAnimation = "Idle";

		if ((animation.equals("Welcome")))
		{
			// Pedimos amigos
			if (PlayingBaseActivity.isOnline(Main.currentActivity))
				// Amigos
				Main.uiHandler.post(new ShowDialogRunnable(this));

		}
		else if ((animation.equals("LeftEye")) || (animation.equals("RightEye")))
		{
			// Counts eye pokes across calls in SoundConfig: pokes one and two return to Idle, the
			// third gives AngryAnimation and resets the count to 0.
			SoundConfig.eyePokeCount += 1;

			if (SoundConfig.eyePokeCount == 3){
				nextAnimation = "AngryAnimation";
				SoundConfig.eyePokeCount = 0;
			}
		}
		else if ((animation.equals("LeftGun2")))
		{
			nextAnimation = "WakeUp";
		}
		else if ((animation.equals("WakeUp")))
		{
			nextAnimation = "Idle";
		}
		else if ((animation.equals("Duelo")))
		{
			playerShot = false;

			if (DuelActivity.duelActive)
			{
				Random random = new Random();
				// nextInt(2) yields 0 or 1, so Mano or Sombrero; when no duel is active, Duelo and
				// Duelo2 alternate until one starts.
				int action = random.nextInt(2);
				nextAnimation = this.actions[action];
			}
			else
			{
				nextAnimation = "Duelo2";
			}
		}
		else if ((animation.equals("Duelo2")))
		{
			playerShot = false;

			nextAnimation = "Duelo";
		}
		else if ((animation.equals("Morir")))
		{
			nextAnimation = "Duelo";
		}
		else if (((animation.equals("Mano")) || (animation.equals("Sombrero"))) && !DuelActivity.fingerImage.isShown())
		{
			Random random = new Random();
			int action = random.nextInt(this.actions.length);
			nextAnimation = this.actions[action];
		}
		else if ((animation.equals("Disparar")))
		{
			// Cowboy fired first: the duel stops and the score dialog is shown on the UI thread.
			playerShot = true;
			DuelActivity.duelActive = false;
			Main.uiHandler.post(DuelActivity::showDialog);
			nextAnimation = "Duelo";
		}

		return nextAnimation;
	}

	@Override
	protected final void onAnimationStarted(String animation)
	{
		// Idle begins a fresh listening thread; Listen_in, Listen_out and Speaking keep it
		// running, and any other animation stops it.
		if (animation.equals("Idle"))
		{
			if ((audioThread == null) || (!audioThread.isAlive()))
			{
				audioThread = new IdleListenPlayer(this, 22050);
				audioThread.start();
			}
		}
		else if (audioThread != null
				&& (!animation.equals("Listen_in")) 
				&& (!animation.equals("Listen_out")) 
				&& (!animation.equals("Speaking"))) 
		{
			audioThread.stopRecording();
		}

		// Firing also tells DuelActivity to update its duel frame rate.
		if (animation.equals("Disparar"))
			DuelActivity.updateDuelFps();
	}

	@Override
	public final void onWaveformLoaded(List waveformValues)
	{
		Resources resources = this.getResources();
		String packageName = this.getContext().getPackageName();

		// Five mouth drawables looked up by name at runtime; getIdentifier returns 0 for a name it
		// cannot find.
		int[] mouthFrames =
		{ resources.getIdentifier(SoundConfig.mouthFrame1, "drawable", packageName),
				resources.getIdentifier(SoundConfig.mouthFrame2, "drawable", packageName),
				resources.getIdentifier(SoundConfig.mouthFrame3, "drawable", packageName),
				resources.getIdentifier(SoundConfig.mouthFrame4, "drawable", packageName),
				resources.getIdentifier(SoundConfig.mouthFrame5, "drawable", packageName) };

		AnimationInfo animation = new AnimationInfo();
		animation.setName("Speaking");

		List<Integer> frames = new ArrayList<Integer>();

		// Each level adds a seven-frame mouth cycle, and every fifth sample (x % 5 == 0) adds it
		// twice. For example, level 2 gives mouthFrame2 twice, mouthFrame3 three times, then
		// mouthFrame2 twice.
		for (int x = 0; x < waveformValues.size(); x++)
		{
			int level = (Integer) (waveformValues.get(x));

			if (level < 5)
			{
				if ((x % 5) == 0)
				{
					frames.add(mouthFrames[level - 1]);
					frames.add(mouthFrames[level - 1]);

					frames.add(mouthFrames[level]);
					frames.add(mouthFrames[level]);
					frames.add(mouthFrames[level]);

					frames.add(mouthFrames[level - 1]);
					frames.add(mouthFrames[level - 1]);
				}

				frames.add(mouthFrames[level - 1]);
				frames.add(mouthFrames[level - 1]);

				frames.add(mouthFrames[level]);
				frames.add(mouthFrames[level]);
				frames.add(mouthFrames[level]);

				frames.add(mouthFrames[level - 1]);
				frames.add(mouthFrames[level - 1]);
			}
			else if (level == 5)
			{
				// Level 5 has no higher frame, so the cycle goes mouthFrame5, mouthFrame4,
				// mouthFrame5 instead.
				if (((x % 5) == 0))
				{
					frames.add(mouthFrames[level - 1]);
					frames.add(mouthFrames[level - 1]);

					frames.add(mouthFrames[level - 2]);
					frames.add(mouthFrames[level - 2]);
					frames.add(mouthFrames[level - 2]);

					frames.add(mouthFrames[level - 1]);
					frames.add(mouthFrames[level - 1]);
				}

				frames.add(mouthFrames[level - 1]);
				frames.add(mouthFrames[level - 1]);

				frames.add(mouthFrames[level - 2]);
				frames.add(mouthFrames[level - 2]);
				frames.add(mouthFrames[level - 2]);

				frames.add(mouthFrames[level - 1]);
				frames.add(mouthFrames[level - 1]);
			}
			else
			{
				// Levels above 5 add a single mouthFrame1 frame.
				frames.add(resources.getIdentifier(SoundConfig.mouthFrame1, "drawable", packageName));
			}
		}

		animation.setFrames(frames);
		animation.setFrameStart(-1);

		// The built animation goes into CowboyData and the frame cache, both under the name
		// "Speaking".
		CowboyData.addAnimation(animation);

		this.cacheFrames("Speaking", animation.getFrames());
	}

	public final RecordingThread getAudioThread()
	{
		// Created lazily but not started; onAnimationStarted starts a thread when Idle begins.
		if (audioThread == null)
			audioThread = new IdleListenPlayer(this, 22050);

		return audioThread;
	}
}
