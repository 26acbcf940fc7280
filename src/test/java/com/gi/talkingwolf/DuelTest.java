/*
 * Drives the duel screen under Robolectric. A launched Main starts DuelActivity through its duel
 * button, and touch downs and ups sent to DuelActivity.pistolLayout stand for drawing and firing
 * the pistol. Duel state lives in static fields (streak, duelActive, duelView, resultDialog,
 * fingerImage and CowboyAnimationView.playerShot) that outlive each activity, so setUp and
 * tearDown reset them around every test. Until a surface is created for duelView, the test sets
 * the cowboy's animation by hand with playAnimation; after that, his render thread advances the
 * animations and the test waits on it. The private backgroundMusic and AnimationThread.fps fields
 * are read by reflection, so renaming them breaks these tests only when they run.
 */
package com.gi.talkingwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gi.playinglibrary.core.render.AnimationThread;
import com.gi.talkingwolf.views.CowboyAnimationView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class DuelTest {
	private Main main;

	@Before
	public void setUp() throws Exception {
		// The flags are cleared before launch so the new Main never starts with a duel marked
		// active or a shot already fired by an earlier test.
		Device.prepare();
		DuelActivity.duelActive = false;
		CowboyAnimationView.playerShot = false;
		main = Device.launch();
	}

	@After
	public void tearDown() {
		// The streak is reset only here, after cleanup; a test that sets it, such as the score
		// screen test, would otherwise leak its value into the next one.
		Device.cleanUp();
		DuelActivity.streak = 0;
		DuelActivity.duelActive = false;
		CowboyAnimationView.playerShot = false;
	}

	@Test
	public void duelWinsWhileHeStandsLosesToHisShotAndSharesTheStreak() throws Exception {
		// The click only records the start intent, so the activity is built from that intent below
		// and taken through create, start and resume by setup().
		main.findViewById(R.id.ImageBtnDuelo).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(DuelActivity.class.getName(), intent.getComponent().getClassName());
		DuelActivity duel = Robolectric.buildActivity(DuelActivity.class, intent).setup().get();
		assertSame(duel, DuelActivity.instance);
		// A fresh duel opens on "Duelo".
		assertEquals("Duelo", DuelActivity.duelView.getAnimationName());

		// Shooting while he stands loses; continue ends the duel.
		shootWhile("Duelo");
		// Firing during "Duelo" is the losing case: the unarmed image and the result dialog both
		// show.
		assertEquals(View.VISIBLE, duel.findViewById(R.id.imageViewUnarmed).getVisibility());
		assertTrue(DuelActivity.resultDialog.isShowing());
		duel.findViewById(R.id.imageViewContinueDuel).performClick();
		assertFalse(DuelActivity.resultDialog.isShowing());
		assertEquals(View.GONE, duel.findViewById(R.id.imageViewUnarmed).getVisibility());
		// Continuing hides both and moves on to "Duelo2", the same step loadAnimation takes from
		// "Duelo".
		assertEquals("Duelo2", DuelActivity.duelView.getAnimationName());

		shootWhile("Duelo2");
		// Firing during "Duelo2" wins, raising the streak from 0 to 1.
		assertEquals(1, DuelActivity.streak);
		assertEquals(View.VISIBLE, duel.findViewById(R.id.imageViewGoodShoot).getVisibility());
		assertEquals(View.VISIBLE, duel.findViewById(R.id.imageViewPlayAgainDuel).getVisibility());

		duel.findViewById(R.id.imageViewPlayAgainDuel).performClick();
		// Play again posts its work to the main looper, and idling runs that work before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Duelo", DuelActivity.duelView.getAnimationName());
		assertEquals(View.GONE, duel.findViewById(R.id.imageViewGoodShoot).getVisibility());
		assertEquals(View.GONE, duel.findViewById(R.id.imageViewPlayAgainDuel).getVisibility());
		// The score label shows the streak kept from the win, "1".
		assertEquals("1", ((TextView) duel.findViewById(R.id.txtDuelScore)).getText().toString());

		shootWhile("Disparar");
		// Firing during "Disparar" also wins, so the streak goes from 1 to 2.
		assertEquals(2, DuelActivity.streak);
		duel.findViewById(R.id.imageViewPlayAgainDuel).performClick();

		// From here his render thread plays: holding the pistol until he fires loses.
		Device.createSurface(DuelActivity.duelView);
		// Holding the pistol down lets his thread play until he shoots; waitFor polls for up to 20
		// seconds for the result dialog's window to attach.
		touch(MotionEvent.ACTION_DOWN);
		View dialogWindow = DuelActivity.resultDialog.getWindow().getDecorView();
		assertTrue(Device.waitFor(dialogWindow::isAttachedToWindow, 20000));
		touch(MotionEvent.ACTION_UP);
		// Releasing late still records the player's shot.
		assertTrue(CowboyAnimationView.playerShot);
		// The fps was raised for streak 2, the same 15 that the fps test expects for that streak.
		assertEquals(15, fps());
		// The result dialog reports the streak of 2 reached before the loss.
		assertEquals("2", ((TextView) DuelActivity.resultDialog.findViewById(R.id.txtScore)).getText().toString());

		// Share wraps an ACTION_SEND in a chooser, and its text ends with the score after "cowboy:
		// ".
		DuelActivity.resultDialog.findViewById(R.id.linearShare).performClick();
		Intent chooser = shadowOf(duel).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("cowboy: 2"));

		DuelActivity.resultDialog.findViewById(R.id.linearPlayAgain).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(DuelActivity.resultDialog.isShowing());
		// Play again from the dialog closes it and zeroes the on-screen score.
		assertEquals("0", ((TextView) duel.findViewById(R.id.txtDuelScore)).getText().toString());

		// A new round: releasing while he draws wins.
		touch(MotionEvent.ACTION_DOWN);
		// Released once his thread reaches "Disparar", the shot wins and the streak is back at 1.
		assertTrue(Device.waitFor(() -> "Disparar".equals(DuelActivity.duelView.getAnimationName()), 20000));
		touch(MotionEvent.ACTION_UP);
		assertEquals(1, DuelActivity.streak);
		assertEquals(View.VISIBLE, duel.findViewById(R.id.imageViewGoodShoot).getVisibility());

		duel.findViewById(R.id.imageViewDuelExit).performClick();
		assertTrue(duel.isFinishing());
	}

	@Test
	public void scoreScreenShowsAndSharesTheScoreAndPlayAgainEndsTheDuel() throws Exception {
		// Building a DuelActivity first fills the static fingerImage used below; ScoreDialog is a
		// separate activity that takes its score from the "score" extra.
		Robolectric.buildActivity(DuelActivity.class).setup();
		DuelActivity.streak = 3;
		DuelActivity.fingerImage.setVisibility(View.GONE);
		Intent intent = new Intent(main, com.gi.talkingwolf.views.ScoreDialog.class).putExtra("score", 7);
		com.gi.talkingwolf.views.ScoreDialog score =
				Robolectric.buildActivity(com.gi.talkingwolf.views.ScoreDialog.class, intent).setup().get();
		// The label shows the extra, 7, not the streak, 3.
		assertEquals("7", ((TextView) score.findViewById(R.id.txtScore)).getText().toString());

		score.findViewById(R.id.linearShare).performClick();
		Intent send = shadowOf(score).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("7"));

		score.findViewById(R.id.linearPlayAgain).performClick();
		// Play again finishes the score screen, zeroes the streak and shows the finger image
		// again.
		assertTrue(score.isFinishing());
		assertEquals(0, DuelActivity.streak);
		assertEquals(View.VISIBLE, DuelActivity.fingerImage.getVisibility());
	}

	@Test
	public void resolveNameLeadsTheDuelAnimations() throws Exception {
		Robolectric.buildActivity(DuelActivity.class).setup();
		CowboyAnimationView view = DuelActivity.duelView;

		// Outside an active duel, loadAnimation swaps "Duelo" and "Duelo2" and turns any other
		// name, here "Morir", into "Duelo".
		view.loadAnimation("Duelo");
		assertEquals("Duelo2", view.getAnimationName());
		view.loadAnimation("Duelo2");
		assertEquals("Duelo", view.getAnimationName());
		view.loadAnimation("Morir");
		assertEquals("Duelo", view.getAnimationName());

		// In an active duel, what follows "Duelo" is one of "Mano" and "Sombrero"; "Disparar"
		// joins the choices after "Mano" or "Sombrero" only once fingerImage is hidden.
		DuelActivity.duelActive = true;
		assertEquals(set("Mano", "Sombrero"), drawsAfter(view, "Duelo"));
		DuelActivity.fingerImage.setVisibility(View.GONE);
		assertEquals(set("Mano", "Sombrero", "Disparar"), drawsAfter(view, "Mano"));
		assertEquals(set("Mano", "Sombrero", "Disparar"), drawsAfter(view, "Sombrero"));

	}

	@Test
	public void duelFpsRisesWithTheStreakOnlyAboveOne() throws Exception {
		Robolectric.buildActivity(DuelActivity.class).setup();
		// Worked values: streak 1 gives 12 fps, 2 gives 15 and 10 gives 30, and resetDuelFps
		// returns to 12, so a streak of one keeps the base rate.
		DuelActivity.streak = 1;
		DuelActivity.updateDuelFps();
		assertEquals(12, fps());
		DuelActivity.streak = 2;
		DuelActivity.updateDuelFps();
		assertEquals(15, fps());
		DuelActivity.streak = 10;
		DuelActivity.updateDuelFps();
		assertEquals(30, fps());
		DuelActivity.resetDuelFps();
		assertEquals(12, fps());
	}

	@Test
	public void resumingReleasesTheOldMusicPlayerAndPlaysANewOne() throws Exception {
		ActivityController<DuelActivity> controller = Robolectric.buildActivity(DuelActivity.class).setup();
		MediaPlayer first = music(controller.get());
		// Pausing and resuming must replace the player: the old one ends up in the END state, and
		// the duel music plays on the new one.
		controller.pause().resume();
		assertTrue(music(controller.get()) != first);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(Device.isPlaying("audio/basic/duelo_bgmusic.ogg"));
	}

	private static MediaPlayer music(DuelActivity duel) throws Exception {
		Field music = DuelActivity.class.getDeclaredField("backgroundMusic");
		music.setAccessible(true);
		return (MediaPlayer) music.get(duel);
	}

	/**
	 * Forcing the animation between press and release makes the release land on that animation,
	 * whatever his thread is doing.
	 */
	private static void shootWhile(String animation) {
		touch(MotionEvent.ACTION_DOWN);
		DuelActivity.duelView.playAnimation(animation);
		touch(MotionEvent.ACTION_UP);
	}

	private static void touch(int action) {
		long now = SystemClock.uptimeMillis();
		// Every touch lands at (10, 10) in pistolLayout; the event is recycled after dispatch
		// because obtain draws it from a pool.
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
		DuelActivity.pistolLayout.dispatchTouchEvent(event);
		event.recycle();
	}

	private static Set<String> drawsAfter(CowboyAnimationView view, String animation) {
		Set<String> names = new HashSet<String>();
		// Sixty loads are collected into a set, so the assertions compare which names can follow,
		// not their order or counts.
		for (int i = 0; i < 60; i++) {
			view.loadAnimation(animation);
			names.add(view.getAnimationName());
		}
		return names;
	}

	private static Set<String> set(String... names) {
		return new HashSet<String>(Arrays.asList(names));
	}

	private static int fps() throws Exception {
		// Reads the private fps of the thread behind duelView.
		Field fps = AnimationThread.class.getDeclaredField("fps");
		fps.setAccessible(true);
		return fps.getInt(DuelActivity.duelView.getThread());
	}
}
