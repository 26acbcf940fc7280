/*
 * Drives the cowboy's listen-and-repeat cycle through the simulated microphone level in Device. A
 * loud level makes him listen and a quiet one makes him speak back. The test then checks the saved
 * voice file's WAV header and that the audio played equals its samples byte for byte. A second
 * test walks the five sensitivity settings and the mic level at which each starts listening. Each
 * test gets a fresh Device setup and cleanup and goes offline before the cycle starts.
 */
package com.gi.talkingwolf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;

import com.gi.playinglibrary.Ids;
import com.gi.playinglibrary.SettingsActivity;
import com.gi.playinglibrary.core.storage.AppConfig;
import com.gi.talkingwolf.data.CowboyData;
import com.gi.talkingwolf.views.CowboyAnimationView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class TalkingTest {

	@Before
	public void setUp() {
		Device.prepare();
	}

	@After
	public void tearDown() {
		Device.cleanUp();
	}

	@Test
	public void cowboyListensAndRepeatsWhatHeHears() throws Exception {
		Main main = Device.launch();
		Device.setOnline(false);
		CowboyAnimationView cowboy = Main.cowboyView;
		Device.createSurface(cowboy);
		assertTrue(Device.waitFor(() -> cowboy.getAnimationName().equals("Idle"), 8000));

		ByteArrayOutputStream played = new ByteArrayOutputStream();
		// Every buffer written to any AudioTrack is appended here, so played holds all audio
		// output in order.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
		Device.micLevel = 20000;
		assertTrue(Device.waitFor(() -> cowboy.getAnimationName().equals("Listen_in"), 8000));
		// Holds the loud level for 1.5 seconds before dropping to 1000, the quiet level that must
		// lead to Speaking.
		Device.waitFor(() -> false, 1500);
		Device.micLevel = 1000;
		assertTrue(Device.waitFor(() -> cowboy.getAnimationName().equals("Speaking"), 8000));
		List frames = CowboyData.findAnimation("Speaking").getFrames();
		int loudMouth = main.getResources().getIdentifier("vaquero_00525", "drawable", main.getPackageName());
		int quietMouth = main.getResources().getIdentifier("vaquero_00521", "drawable", main.getPackageName());
		// Both drawables must be among Speaking's frames; a name absent from the resources gives
		// id 0 from getIdentifier.
		assertTrue(frames.contains(loudMouth) && frames.contains(quietMouth));

		File[] voices = new File(AppConfig.mediaDir).listFiles((dir, name) -> name.startsWith("voice_"));
		// Exactly one voice_ file is expected; listFiles gives null if the media directory doesn't
		// exist, which fails here with a NullPointerException.
		assertEquals(1, voices.length);
		// The file can exist before its header is complete, so the test polls until the first
		// chunk tag of the 44-byte WAV header is in place.
		assertTrue(Device.waitFor(() -> header(voices[0]).getInt(0) == 0x46464952, 8000));
		ByteBuffer header = header(voices[0]);
		// Checks the standard WAV layout: offset 4 holds the file length minus 8, 40 the data
		// size, 22 the channel count, 24 the sample rate, 28 the byte rate and 32 the block align.
		// Example: mono at 22050 Hz with 2-byte blocks gives 22050 × 2 = 44100 bytes per second.
		assertEquals(voices[0].length() - 8, header.getInt(4));
		assertEquals(0x45564157, header.getInt(8));
		assertTrue(header.getInt(40) > 0 && header.getInt(40) <= voices[0].length() - 44);
		assertEquals(1, header.getShort(22));
		assertEquals(22050, header.getInt(24));
		assertEquals(44100, header.getInt(28));
		assertEquals(2, header.getShort(32));
		byte[] wav = Files.readAllBytes(voices[0].toPath());
		assertTrue(Device.waitFor(() -> played.size() >= wav.length - 44, 8000));
		// Playback must equal the file after its 44-byte header exactly, neither resampled nor cut
		// short.
		assertArrayEquals(Arrays.copyOfRange(wav, 44, wav.length), played.toByteArray());

		Device.micLevel = 4000;
		Device.waitFor(() -> false, 5000);
		// A steady 4000 for five seconds must not send him back into listening under the
		// sensitivity in force at launch.
		assertFalse(cowboy.getAnimationName().startsWith("Listen"));
		Device.destroySurface(cowboy);
		// The surface goes and the activity pauses before settings open, as when Main leaves the
		// foreground; resume then brings Main back after the radioTwo choice.
		Device.controller.pause();
		shadowOf(main).clickMenuItem(Ids.settingsItem);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((RadioButton) settings.findViewById(Ids.radioTwo)).setChecked(true);
		settings.findViewById(Ids.buttonOk).performClick();
		Device.controller.resume();
		// After the radioTwo choice, the same 4000 level must bring him to Speaking again, so the
		// setting has to take effect by the time Main resumes.
		assertTrue(Device.waitFor(() -> Main.cowboyView.getAnimationName().equals("Speaking"), 8000));
	}

	@Test
	public void listeningStartsAtTheThresholdOfEachSensitivity() throws Exception {
		Main main = Device.launch();
		Device.setOnline(false);
		CowboyAnimationView cowboy = Main.cowboyView;
		int[] sensitivities = { -2, -1, 0, 1, 2 };
		int[] thresholds = { 24000, 18000, 12000, 6000, 3000 };
		// Sensitivities -2 to 2 map to thresholds 24000 down to 3000. Each round checks that 1000
		// below the threshold stays Idle for a second and that the threshold itself leaves Idle;
		// for example, sensitivity 0 holds at 11000 and starts at 12000.
		for (int i = 0; i < sensitivities.length; i++) {
			cowboy.playAnimation("Laugh");
			// The preference is written only once Laugh has ended the audio thread and recording,
			// and Idle plays after the write, so each round listens under the new value.
			assertTrue(Device.waitFor(() -> !cowboy.getAudioThread().isAlive() && !cowboy.getSoundPlayer().isRecording(), 8000));
			// commit writes synchronously, so the value is stored before Idle starts.
			main.getSharedPreferences("talking_prefs", 0).edit().putInt("talking_sensibility", sensitivities[i]).commit();
			Device.micLevel = thresholds[i] - 1000;
			cowboy.playAnimation("Idle");
			Device.waitFor(() -> false, 1000);
			assertEquals("sensitivity " + sensitivities[i], "Idle", cowboy.getAnimationName());
			Device.micLevel = thresholds[i];
			assertTrue("sensitivity " + sensitivities[i], Device.waitFor(() -> !cowboy.getAnimationName().equals("Idle"), 8000));
		}
	}

	/**
	 * Reads the first 44 bytes as little-endian, as WAV stores them. A missing or shorter file
	 * gives a blank buffer instead of an exception, so the polling above just keeps waiting.
	 */
	private static ByteBuffer header(File file) {
		byte[] bytes = new byte[44];
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			in.readFully(bytes);
		} catch (Exception e) {
			return ByteBuffer.allocate(44);
		}
		return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
	}
}
