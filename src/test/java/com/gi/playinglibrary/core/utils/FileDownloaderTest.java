/*
 * Tests FileDownloader.fetch, which keeps a downloaded file in the current activity's cache under
 * .tmp, named after the url's last path segment. setUp points PlayingBaseActivity.currentActivity
 * at a fresh activity, restored in tearDown, and marks external storage as unmounted.
 * Device.setOnline then switches the network to show when the cached copy is reused and when the
 * file is fetched again.
 */
package com.gi.playinglibrary.core.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.os.Environment;

import com.gi.libraryutility.main.ActivityUtility;
import com.gi.playinglibrary.PlayingBaseActivity;
import com.gi.talkingwolf.Device;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
	private static final String LOGO = "https://catalog.example/logos/cowboyfriend.png";
	private Activity previous;
	private Activity activity;

	@Before
	public void setUp() {
		Device.prepare();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		previous = PlayingBaseActivity.currentActivity;
		activity = Robolectric.buildActivity(ActivityUtility.class).create().get();
		PlayingBaseActivity.currentActivity = activity;
	}

	@After
	public void tearDown() {
		PlayingBaseActivity.currentActivity = previous;
	}

	@Test
	public void downloadsOnceIntoTheCacheAndAgainWhenStaleOrShort() throws Exception {
		// The expected bytes are the file the replacement servers hold for the logo url.
		byte[] logo = Files.readAllBytes(new File("stubs/web/files/catalog.example/logos/cowboyfriend.png").toPath());
		File cached = FileDownloader.fetch(LOGO);
		assertEquals(new File(activity.getCacheDir(), ".tmp/cowboyfriend.png"), cached);
		assertArrayEquals(logo, Files.readAllBytes(cached.toPath()));

		// 201 bytes of 'x' make the cached copy differ from the served logo. Each later fetch
		// therefore shows whether its result came from the cache or from the network.
		byte[] kept = new byte[201];
		Arrays.fill(kept, (byte) 'x');
		Files.write(cached.toPath(), kept);
		Device.setOnline(false);
		// Offline, the cached copy is returned, even when it is 25 hours old.
		assertArrayEquals(kept, Files.readAllBytes(FileDownloader.fetch(LOGO).toPath()));
		cached.setLastModified(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
		assertArrayEquals(kept, Files.readAllBytes(FileDownloader.fetch(LOGO).toPath()));

		Device.setOnline(true);
		// Online, an age of 25 hours makes the copy stale, so it is downloaded again.
		cached.setLastModified(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
		assertArrayEquals(logo, Files.readAllBytes(FileDownloader.fetch(LOGO).toPath()));

		// A 200-byte copy with a fresh timestamp is fetched again, so a copy that short is not
		// treated as complete.
		Files.write(cached.toPath(), Arrays.copyOf(kept, 200));
		assertArrayEquals(logo, Files.readAllBytes(FileDownloader.fetch(LOGO).toPath()));
	}

	@Test
	public void failsOfflineWithoutCacheAndOnMissingFilesLeavingNothing() {
		Device.setOnline(false);
		// Offline with nothing cached, there is no copy to return, so fetch throws IOException.
		assertThrows(IOException.class, () -> FileDownloader.fetch(LOGO));

		Device.setOnline(true);
		// A url the server does not have fails with IOException and leaves no partial file in the
		// cache.
		assertThrows(IOException.class, () -> FileDownloader.fetch("https://catalog.example/logos/missing.png"));
		assertFalse(new File(activity.getCacheDir(), ".tmp/missing.png").exists());
	}
}
