/*
 * Exercises the main cowboy screen under Robolectric, with one Main per test launched through
 * Device and cleaned up afterwards. Tests read Main's static views and dialogs (cowboyView,
 * friendsDialog, armonicaLayout, banjoLayout) directly. They touch the cowboy at points computed
 * from the view's width and height, so the positions follow its laid-out size. Where timing
 * matters, Device.createSurface lets the cowboy's render thread run and Device.waitFor polls for
 * the expected state with a timeout; elsewhere, animations are set by hand with playAnimation.
 * Click results are read back from Robolectric's shadows: started activities and services, the
 * latest dialog, and each drawable's source resource.
 */
package com.gi.talkingwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.gi.playinglibrary.Ids;
import com.gi.playinglibrary.SettingsActivity;
import com.gi.playinglibrary.core.friendcollection.CatalogReset;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionDialog;
import com.gi.playinglibrary.core.friendcollection.PromoDialog;
import com.gi.playingPushService.NotificationPushService;
import com.gi.talkingwolf.audio.SoundConfig;
import com.gi.talkingwolf.listeners.ArmonicaOpenListener;
import com.gi.talkingwolf.listeners.BanjoOpenListener;
import com.gi.talkingwolf.listeners.CansListener;
import com.gi.talkingwolf.listeners.DuelStartListener;
import com.gi.talkingwolf.listeners.InstrumentCloseListener;
import com.gi.talkingwolf.listeners.ShootZoneTouchListener;
import com.gi.talkingwolf.listeners.WantedNavListener;
import com.gi.talkingwolf.views.CowboyAnimationView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Before
	public void setUp() {
		Device.prepare();
	}

	@After
	public void tearDown() {
		Device.cleanUp();
	}

	@Test
	public void launchShowsTheCowboyWelcomingWithItsMenusWired() throws Exception {
		Main main = Device.launch();

		ViewGroup cowboyLayout = (ViewGroup) main.findViewById(R.id.layoutCowboy);
		// The animated cowboy is placed as the first child of layoutCowboy and greets with
		// "Welcome" and its sound.
		assertSame(Main.cowboyView, cowboyLayout.getChildAt(0));
		assertEquals("Welcome", Main.cowboyView.getAnimationName());
		assertTrue(Device.isPlaying("audio/basic/saludo_video.ogg"));

		// Each control must carry its specific listener class, read back through the view's
		// shadow.
		assertTrue(shadowOf(Main.cowboyView).getOnTouchListener() instanceof ShootZoneTouchListener);
		assertTrue(listener(main, R.id.btGuitarra) instanceof BanjoOpenListener);
		assertTrue(listener(main, R.id.btTalk) instanceof InstrumentCloseListener);
		assertTrue(listener(main, R.id.btArmonica) instanceof ArmonicaOpenListener);
		assertTrue(listener(main, R.id.ImageBtnDuelo) instanceof DuelStartListener);
		assertTrue(listener(main, R.id.ImageBtnLatas) instanceof CansListener);
		assertTrue(listener(main, R.id.btWanted) instanceof WantedNavListener);
		assertTrue(listener(main, R.id.imageBtFriendCollection) instanceof FriendsButtonListener);

		// Launch starts a service by action only; the package manager resolves that implicit
		// intent to NotificationPushService.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("serviceNotificationPlaying", service.getAction());
		assertEquals(NotificationPushService.class.getName(),
				main.getPackageManager().resolveService(service, 0).serviceInfo.name);

		// With this ads provider, the layout holds banner_adview and no layoutAdWhirl.
		assertEquals("mobclix", FriendCollectionDialog.findAdsProvider(main));
		assertTrue(main.findViewById(R.id.banner_adview) != null);
		assertFalse(main.findViewById(R.id.layoutAdWhirl) != null);
	}

	@Test
	public void friendCatalogShowsWhenWelcomeEndsAndItsCardsAct() throws Exception {
		// The catalog is cleared before launch, and one friend package is installed so that its
		// card counts as installed below.
		CatalogReset.clear();
		PackageInfo friend = new PackageInfo();
		friend.packageName = "com.example.cowboyfriend";
		friend.versionName = "1.0";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(friend);
		Main main = Device.launch();
		// Creating the surface lets the welcome play out; the catalog dialog shows after it, and
		// its grid adapter may arrive later, so both are awaited for up to 8 seconds each.
		Device.createSurface(Main.cowboyView);
		assertTrue(Device.waitFor(() -> Main.friendsDialog != null && Main.friendsDialog.isShowing(), 8000));
		GridView grid = (GridView) Main.friendsDialog.findViewById(R.id.gridView);
		assertTrue(Device.waitFor(() -> grid.getAdapter() != null, 8000));
		// Five cards are listed: card 1 is the installed friend, cards 2, 3 and 4 are other
		// entries, and card 0 is not inspected.
		assertEquals(5, grid.getAdapter().getCount());
		View friendCard = grid.getAdapter().getView(1, null, grid);
		View racer = grid.getAdapter().getView(2, null, grid);
		View campfire = grid.getAdapter().getView(3, null, grid);
		View dusty = grid.getAdapter().getView(4, null, grid);

		// Each card's look follows its state. The installed friend has a green bar, the installed
		// badge, the frame_ok frame and the back_and_status_on icon. The racer has a grey bar, no
		// badge, no frame and a download icon. Campfire has a plain frame and no icon. Dusty has a
		// red bar and the marketunpublished badge.
		assertEquals(R.drawable.green_bar, resource(friendCard.getBackground()));
		assertEquals(R.drawable.grey_bar, resource(racer.getBackground()));
		assertEquals(R.drawable.red_bar, resource(dusty.getBackground()));
		assertEquals(R.drawable.installed, resource(image(friendCard, R.id.badgeImage).getDrawable()));
		assertNull(image(racer, R.id.badgeImage).getDrawable());
		assertEquals(R.drawable.marketunpublished, resource(image(dusty, R.id.badgeImage).getDrawable()));
		assertEquals(R.drawable.frame_ok, resource(friendCard.findViewById(R.id.rowLayout).getBackground()));
		assertEquals(R.drawable.frame, resource(campfire.findViewById(R.id.rowLayout).getBackground()));
		assertNull(racer.findViewById(R.id.rowLayout).getBackground());
		assertEquals(R.drawable.back_and_status_on, resource(image(friendCard, R.id.iconImage).getDrawable()));
		assertEquals(R.drawable.download_in_market, resource(image(racer, R.id.iconImage).getDrawable()));
		assertNull(image(campfire, R.id.iconImage).getDrawable());

		// Clicking the installed card launches that package's Main activity, while clicking the
		// uninstalled racer opens its store page.
		friendCard.performClick();
		assertEquals("com.example.cowboyfriend.Main", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		racer.performClick();
		assertEquals("https://store.example/apps/com.example.ranchracer", shadowOf(main).getNextStartedActivity().getDataString());
		image(racer, R.id.iconImage).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
		// The installed card's icon shares instead, through a chooser whose inner intent carries
		// the friend's title as its subject.
		image(friendCard, R.id.iconImage).performClick();
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Cowboy Friend", share.getStringExtra(Intent.EXTRA_SUBJECT));
		Main.friendsDialog.findViewById(R.id.linkButton).performClick();
		assertEquals("https://www.facebook.com/talkingcowboy.example", shadowOf(main).getNextStartedActivity().getDataString());

		// Closing slides the panel out, or shows the promo that closes the catalog when dismissed.
		Main.friendsDialog.findViewById(R.id.closeButton).performClick();
		if (ShadowDialog.getLatestDialog() instanceof PromoDialog)
			ShadowDialog.getLatestDialog().dismiss();
		// Advancing the looper by 600 ms lets the slide-out finish before the dialog is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertFalse(Main.friendsDialog.isShowing());

		// Offline, the collection button leaves the catalog closed.
		Device.setOnline(false);
		main.findViewById(R.id.imageBtFriendCollection).performClick();
		assertFalse(Main.friendsDialog.isShowing());
	}

	@Test
	public void touchingTheCowboyPlaysItsZonesWhileInteractive() throws Exception {
		Main main = Device.launch();
		Device.setOnline(false);
		CowboyAnimationView cowboy = Main.cowboyView;
		// The touch counters are static, so they are zeroed to make the repeated-touch outcomes
		// below start from a clean count.
		SoundConfig.eyePokeCount = 0;
		SoundConfig.leftGunHitCount = 0;
		float w = cowboy.getWidth(), h = cowboy.getHeight();
		// Zone positions are fractions of the laid-out size, so a zero size would put every touch
		// at the origin.
		assertTrue(w > 0 && h > 0);

		// While "Armonica_in" plays, a touch on the right eye changes nothing.
		cowboy.playAnimation("Armonica_in");
		touch(cowboy, w / 2.66f, h / 3.07f);
		assertEquals("Armonica_in", cowboy.getAnimationName());

		cowboy.playAnimation("Idle");
		// From here his render thread plays, and each touch waits for him to return to "Idle".
		Device.createSurface(cowboy);
		// The right eye is poked once and the left eye twice, the left one at 15% of the width
		// past its base position; after these three pokes, "AngryAnimation" follows.
		String[] expected = { "RightEye", "LeftEye", "LeftEye" };
		float[] x = { w / 2.66f, w / 2.08f + w * 0.15f, w / 2.08f + w * 0.15f };
		for (int i = 0; i < 3; i++) {
			assertTrue(Device.waitFor(() -> cowboy.getAnimationName().equals("Idle"), 8000));
			touch(cowboy, x[i], h / 3.07f);
			assertEquals(expected[i], cowboy.getAnimationName());
		}
		assertTrue(Device.waitFor(() -> cowboy.getAnimationName().equals("AngryAnimation"), 8000));

		// Three hits on the left gun play "LeftGun", "LeftGun" and then "LeftGun2", after which
		// "WakeUp" leads back to "Idle".
		for (int i = 0; i < 3; i++) {
			assertTrue(Device.waitFor(() -> cowboy.getAnimationName().equals("Idle"), 8000));
			touch(cowboy, w / 3.42f, h / 1.45f);
			assertEquals(i < 2 ? "LeftGun" : "LeftGun2", cowboy.getAnimationName());
		}
		assertTrue(Device.waitFor(() -> cowboy.getAnimationName().equals("WakeUp"), 8000));
		assertTrue(Device.waitFor(() -> cowboy.getAnimationName().equals("Idle"), 8000));
	}

	@Test
	public void zonesMeetAtTheirEdges() throws Exception {
		Main main = Device.launch();
		CowboyAnimationView cowboy = Main.cowboyView;
		// The slop is 10% of each dimension; the cases below sit out near zone edges and must
		// still hit.
		float w = cowboy.getWidth(), h = cowboy.getHeight(), slopX = w * 0.1f, slopY = h * 0.1f;
		float eyes = h / 3.07f;
		// Worked example for w = 320: the right eye's base x is 320 / 2.66 ≈ 120.3 and slopX is
		// 32, so x ≈ 56.3 still hits "RightEye" while the miss below, at 54.3, does not.
		// Coordinates are stored as strings beside the expected name and parsed back.
		String[][] cases = {
			{ "RightEye", "" + (w / 2.66f - 2 * slopX), "" + (eyes + slopY) },
			{ "RightEye", "" + (w / 2.66f + slopX), "" + eyes },
			{ "LeftEye", "" + (w / 2.08f + 2 * slopX), "" + (eyes - slopY) },
			{ "RightGun", "" + (w / 1.45f + slopX), "" + (h / 1.45f - slopY) },
			{ "FloorShoot", "" + (w / 2 - 2 * slopX), "" + (h / 1.14f + 1.5f * slopY) },
			{ "Laugh", "" + (w / 2.18f), "" + (h / 1.66f) },
			{ "Laugh", "" + (w / 2.3f), "" + (h / 1.5f + slopY) },
		};
		for (String[] c : cases) {
			// Idle is restored before each touch so every case starts from the same state.
			cowboy.playAnimation("Idle");
			touch(cowboy, Float.parseFloat(c[1]), Float.parseFloat(c[2]));
			assertEquals(c[0], cowboy.getAnimationName());
		}
		// Two pixels past each eye's reach, or 2 pixels above h / 1.14 less the slop under the
		// middle of the view, nothing is hit and the cowboy stays Idle.
		float[][] misses = { { w / 2.66f - 2 * slopX - 2, eyes }, { w / 2.08f + 2 * slopX + 2, eyes }, { w / 2, h / 1.14f - slopY - 2 } };
		for (float[] m : misses) {
			cowboy.playAnimation("Idle");
			touch(cowboy, m[0], m[1]);
			assertEquals("Idle", cowboy.getAnimationName());
		}
	}

	@Test
	public void harmonicaPlaysTheTouchedCellsNote() throws Exception {
		Main main = Device.launch();
		CowboyAnimationView cowboy = Main.cowboyView;
		main.findViewById(R.id.btArmonica).performClick();
		assertEquals(View.VISIBLE, Main.armonicaLayout.getVisibility());
		assertEquals("Armonica_in", cowboy.getAnimationName());
		assertTrue(Device.isPlaying("audio/basic/sacar_armonica.ogg"));

		// Harmonica positions are written for a 320-pixel-wide cowboy and scaled to the real
		// width.
		float scale = cowboy.getWidth() / 320f;
		// Touching down on a cell plays its note, here armonica_9, and switches to
		// "Armonica_Playing".
		touch(Main.armonicaLayout, MotionEvent.ACTION_DOWN, 120 * scale, 90 * scale);
		assertEquals("Armonica_Playing", cowboy.getAnimationName());
		assertTrue(Device.isPlaying("audio/armonica/armonica_9.ogg"));
		// After a reset to "Armonica_in", a move to (150, 110) starts no note, while a move to
		// (175, 40) plays armonica_4.
		cowboy.playAnimation("Armonica_in");
		touch(Main.armonicaLayout, MotionEvent.ACTION_MOVE, 150 * scale, 110 * scale);
		assertEquals("Armonica_in", cowboy.getAnimationName());
		touch(Main.armonicaLayout, MotionEvent.ACTION_MOVE, 175 * scale, 40 * scale);
		assertEquals("Armonica_Playing", cowboy.getAnimationName());
		assertTrue(Device.isPlaying("audio/armonica/armonica_4.ogg"));

		// The talk button closes the harmonica.
		main.findViewById(R.id.btTalk).performClick();
		assertEquals(View.GONE, Main.armonicaLayout.getVisibility());
		assertEquals("Armonica_out", cowboy.getAnimationName());
	}

	@Test
	public void banjoPlaysTheChosenTrackOverItsRhythm() throws Exception {
		Main main = Device.launch();
		CowboyAnimationView cowboy = Main.cowboyView;
		main.findViewById(R.id.btGuitarra).performClick();
		assertEquals(View.VISIBLE, Main.banjoLayout.getVisibility());
		assertEquals("Banjo_in", cowboy.getAnimationName());
		// Idling runs the posted start of the rhythm track.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Device.isPlaying("audio/banjo/banjo_ritmo.ogg"));

		ImageButton third = (ImageButton) main.findViewById(R.id.ibBanjo3);
		ImageButton fifth = (ImageButton) main.findViewById(R.id.ibBanjo5);
		// Choosing track 3 plays it over the rhythm and marks its button; choosing track 5 then
		// stops 3, clears 3's image and marks 5.
		third.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Banjo_Playing", cowboy.getAnimationName());
		assertTrue(Device.isPlaying("audio/banjo/banjo_3.ogg"));
		assertEquals(R.drawable.music_banjo_on, resource(third.getDrawable()));
		fifth.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Device.isPlaying("audio/banjo/banjo_5.ogg"));
		assertFalse(Device.isPlaying("audio/banjo/banjo_3.ogg"));
		assertNull(third.getDrawable());
		assertEquals(R.drawable.music_banjo_on, resource(fifth.getDrawable()));

		// The talk button stops both the track and the rhythm and closes the banjo.
		main.findViewById(R.id.btTalk).performClick();
		assertFalse(Device.isPlaying("audio/banjo/banjo_5.ogg") || Device.isPlaying("audio/banjo/banjo_ritmo.ogg"));
		assertEquals(View.GONE, Main.banjoLayout.getVisibility());
		assertEquals("Banjo_out", cowboy.getAnimationName());
	}

	@Test
	public void cansButtonShowsItsNotice() throws Exception {
		Main main = Device.launch();
		main.findViewById(R.id.ImageBtnLatas).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.cans_text), shadowOf(dialog).getMessage().toString());
		// The positive button closes the notice once the looper runs.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void settingsSavesWithOkAndKeepsOnCancel() throws Exception {
		Main main = Device.launch();
		SettingsActivity settings = openSettings(main);
		// Settings start on radioZero; Ok then saves radioOne as 1 under talking_sensibility,
		// where getInt's default of 0 is what an unsaved key would read.
		assertTrue(((RadioButton) settings.findViewById(Ids.radioZero)).isChecked());
		((RadioButton) settings.findViewById(Ids.radioOne)).setChecked(true);
		settings.findViewById(Ids.buttonOk).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(1, main.getSharedPreferences("talking_prefs", 0).getInt("talking_sensibility", 0));

		settings = openSettings(main);
		assertTrue(((RadioButton) settings.findViewById(Ids.radioOne)).isChecked());
		((RadioButton) settings.findViewById(Ids.radioTwoN2)).setChecked(true);
		settings.findViewById(Ids.buttonCancel).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(1, main.getSharedPreferences("talking_prefs", 0).getInt("talking_sensibility", 0));
	}

	@Test
	public void resumingRebuildsTheCowboyInItsSavedAnimation() throws Exception {
		Main main = Device.launch();
		CowboyAnimationView first = Main.cowboyView;
		first.playAnimation("Laugh");
		// A full stop and restart rebuilds cowboyView inside layoutCowboy and resumes the
		// animation it had.
		Device.controller.pause().stop().restart().start().resume();
		assertTrue(Main.cowboyView != first && Main.cowboyView.getParent() == main.findViewById(R.id.layoutCowboy));
		assertEquals("Laugh", Main.cowboyView.getAnimationName());

		Main.cowboyView.playAnimation("Banjo_Playing");
		// A plain pause and resume from "Banjo_Playing" comes back in "Idle" instead.
		Device.controller.pause().resume();
		assertEquals("Idle", Main.cowboyView.getAnimationName());

		// Screen off, on behind the lock, then unlocked: one rebuild, at the unlock. Behind the lock
		// the kept cowboy's surface comes back, and his render thread with it.
		CowboyAnimationView beforeOff = Main.cowboyView;
		Device.createSurface(beforeOff);
		Device.controller.pause().stop();
		main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Idling delivers the screen-off broadcast to Main's screen receiver before the surface is
		// torn down.
		shadowOf(Looper.getMainLooper()).idle();
		Device.destroySurface(beforeOff);
		Device.controller.restart().start().resume();
		Device.createSurface(beforeOff);
		assertSame(beforeOff, Main.cowboyView);
		assertTrue(beforeOff.getThread().isAlive());
		Device.destroySurface(beforeOff);
		main.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Main.cowboyView != beforeOff && Main.cowboyView.getParent() == main.findViewById(R.id.layoutCowboy));
	}

	@Test
	public void leavingDuringTheSplashKeepsTheAppAndTheCowboyWelcomesOnReturn() throws Exception {
		// The activity is built directly and stopped at once, so it leaves while its splash shows;
		// the splash still hides within 8 seconds while stopped.
		Device.controller = Robolectric.buildActivity(Main.class).setup();
		Main main = (Main) Device.controller.get();
		Device.controller.pause().stop();
		assertTrue(Device.waitFor(() -> main.findViewById(R.id.imageViewSplash).getVisibility() == View.GONE, 8000));
		Device.controller.restart().start().resume();
		// On return, the cowboy is in place and welcomes.
		assertSame(Main.cowboyView, ((ViewGroup) main.findViewById(R.id.layoutCowboy)).getChildAt(0));
		assertEquals("Welcome", Main.cowboyView.getAnimationName());

		// Closed before its first resume, a Main has no screen receiver to unregister.
		Robolectric.buildActivity(Main.class).create().start().stop().destroy();
	}

	/**
	 * Settings open from the options menu item, and the recorded intent is then turned into a live
	 * SettingsActivity.
	 */
	private static SettingsActivity openSettings(Main main) {
		shadowOf(main).clickMenuItem(Ids.settingsItem);
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
	}

	private static void touch(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
	}

	private static void touch(View view, int action, float x, float y) {
		// Event times are 0, and the event is not recycled after dispatch.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Compares drawables by the resource they were created from, which Robolectric records.
	 */
	private static int resource(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	private static ImageView image(View card, int id) {
		return (ImageView) card.findViewById(id);
	}

	/**
	 * Reads the click listener back from the view's shadow.
	 */
	private static View.OnClickListener listener(Main main, int id) {
		return shadowOf((View) main.findViewById(id)).getOnClickListener();
	}
}
