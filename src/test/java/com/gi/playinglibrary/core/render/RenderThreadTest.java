package com.gi.playinglibrary.core.render;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gi.talkingwolf.Device;
import com.gi.talkingwolf.Main;
import com.gi.talkingwolf.views.CowboyAnimationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenderThreadTest {
	@Before
	public void setUp() {
		Device.prepare();
	}

	@After
	public void tearDown() {
		Device.cleanUp();
	}

	@Test
	public void aStoppedAnimationHoldsItsFrameAndAFinishedOneGivesWayToTheNext() throws Exception {
		Device.launch();
		CowboyAnimationView cowboy = Main.cowboyView;
		// Banjo_Playing loops on its last frame until it is finished.
		cowboy.playAnimation("Banjo_Playing");
		cowboy.setStopped(true);
		Device.createSurface(cowboy);
		assertFalse(Device.waitFor(() -> cowboy.currentFrame > 0, 1000));
		cowboy.setStopped(false);
		assertTrue(Device.waitFor(() -> cowboy.currentFrame > 0, 2000));
		cowboy.setFinished(true);
		assertTrue(Device.waitFor(() -> "Idle".equals(cowboy.getAnimationName()), 8000));
	}
}
