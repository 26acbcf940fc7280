package com.gi.talkingwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.gi.playinglibrary.core.friendcollection.FriendCollectionDialog;
import com.gi.playingPushService.NotificationPushService;
import com.gi.talkingwolf.listeners.ArmonicaOpenListener;
import com.gi.talkingwolf.listeners.BanjoOpenListener;
import com.gi.talkingwolf.listeners.CansListener;
import com.gi.talkingwolf.listeners.DuelStartListener;
import com.gi.talkingwolf.listeners.InstrumentCloseListener;
import com.gi.talkingwolf.listeners.ShootZoneTouchListener;
import com.gi.talkingwolf.listeners.WantedNavListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void setUp() {
		Device.prepare();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@After
	public void tearDown() {
		Device.cleanUp();
	}

	@Test
	public void launchShowsTheCowboyWelcomingWithItsMenusWired() throws Exception {
		Main main = Device.launch();

		ViewGroup cowboyLayout = (ViewGroup) main.findViewById(R.id.layoutCowboy);
		assertSame(Main.cowboyView, cowboyLayout.getChildAt(0));
		assertEquals("Welcome", Main.cowboyView.getAnimationName());
		assertTrue(players.stream().anyMatch(MediaPlayer::isPlaying));

		assertTrue(shadowOf(Main.cowboyView).getOnTouchListener() instanceof ShootZoneTouchListener);
		assertTrue(listener(main, R.id.btGuitarra) instanceof BanjoOpenListener);
		assertTrue(listener(main, R.id.btTalk) instanceof InstrumentCloseListener);
		assertTrue(listener(main, R.id.btArmonica) instanceof ArmonicaOpenListener);
		assertTrue(listener(main, R.id.ImageBtnDuelo) instanceof DuelStartListener);
		assertTrue(listener(main, R.id.ImageBtnLatas) instanceof CansListener);
		assertTrue(listener(main, R.id.btWanted) instanceof WantedNavListener);
		assertTrue(listener(main, R.id.imageBtFriendCollection) instanceof FriendsButtonListener);

		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("serviceNotificationPlaying", service.getAction());
		assertEquals(NotificationPushService.class.getName(),
				main.getPackageManager().resolveService(service, 0).serviceInfo.name);

		assertEquals("mobclix", FriendCollectionDialog.findIcon(main));
		assertTrue(main.findViewById(R.id.banner_adview) != null);
		assertFalse(main.findViewById(R.id.layoutAdWhirl) != null);
	}

	private static View.OnClickListener listener(Main main, int id) {
		return shadowOf((View) main.findViewById(id)).getOnClickListener();
	}
}
