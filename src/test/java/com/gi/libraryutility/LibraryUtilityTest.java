/*
 * Checks four helpers of the utility library under Robolectric: the base activity's wake lock,
 * JSON loading from gzip or plain files, JSON storage on external storage, and the plist reader.
 * Each test builds its own inputs, either in a temporary folder or in memory. It then reads the
 * results back through the same helper or through the file system, so no test depends on another
 * test's state or order.
 */
package com.gi.libraryutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.PowerManager;

import com.gi.libraryutility.c.JsonLoader;
import com.gi.libraryutility.d.a.ExternalStorage;
import com.gi.libraryutility.main.ActivityUtility;
import com.gi.libraryutility.parser.plist.PlistReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class LibraryUtilityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void activityHoldsItsWakeLockWhileResumed() {
		// setup() runs the activity through create, start and resume. The shadow then returns the
		// wake lock created last, which the test takes to be the activity's lock.
		ActivityController<ActivityUtility> controller = Robolectric.buildActivity(ActivityUtility.class).setup();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());

		controller.pause();
		assertFalse(lock.isHeld());
	}

	@Test
	public void jsonLoaderReadsGzipAndPlainText() throws Exception {
		File gzip = folder.newFile("news.json.gz");
		// Try-with-resources closes the gzip stream before the load, and closing writes the gzip
		// trailer. Without it the file would be incomplete when it is read.
		try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gzip))) {
			out.write("{\"version\":\n 3}".getBytes(StandardCharsets.UTF_8));
		}
		File plain = folder.newFile("news.json");
		// The plain file contains a non-ASCII character, so the assertions pass only if the loader
		// decodes with the UTF-8 charset name it is given.
		Files.write(plain.toPath(), "{\"title\":\n \"Ya está\"}".getBytes(StandardCharsets.UTF_8));

		assertEquals(3, ((JSONObject) JsonLoader.loadJson(gzip.toURI().toString(), "UTF-8")).getInt("version"));
		assertEquals("Ya está", ((JSONObject) JsonLoader.loadJson(plain.toURI().toString(), "UTF-8", false)).getString("title"));
		assertEquals("Ya está", ((JSONObject) JsonLoader.loadJson(plain.toURI().toString(), "UTF-8")).getString("title"));
	}

	@Test
	public void externalStorageWritesAndReadsJsonOnlyWhenMounted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ExternalStorage.writeFile("/Playing/test.json", "{\"version\": 12, \"name\": \"long\"}");
		// The second write is shorter than the first. The expected result shows that a write
		// replaces the whole file, with no bytes of the earlier content left over.
		ExternalStorage.writeFile("/Playing/test.json", "{\"version\": 3}");
		// The comparison uses the JSONObject's toString, which has no spaces, so the stored text
		// is parsed rather than returned as written.
		assertEquals("{\"version\":3}", ExternalStorage.readJson("/Playing/test.json").toString());
		// A missing file gives null, not an exception.
		assertNull(ExternalStorage.readJson("/Playing/missing.json"));

		// Once storage reports unmounted, writeFile must neither throw nor create the file. Any
		// exception would fail the test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ExternalStorage.writeFile("/Playing/other.json", "{\"version\": 1}");
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Playing/other.json").exists());
	}

	@Test
	public void plistReaderMapsDictArrayStringAndInteger() throws Exception {
		// The document has a DOCTYPE, tab and newline whitespace, an integer with spaces around
		// its digits, and a dict nested inside an array. Together these reach every branch of
		// readValue, including the trim on integers.
		String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
				+ "<plist version=\"1.0\">\n<dict>\n\t<key>TEName</key>\n\t<string>Welcome</string>\n"
				+ "\t<key>TEFrames</key>\n\t<array>\n\t\t<integer> 1 </integer>\n\t\t<dict>\n\t\t\t<key>TESound</key>\n"
				+ "\t\t\t<string>saludo.ogg</string>\n\t\t</dict>\n\t</array>\n</dict>\n</plist>\n";
		// A one-element array lets the anonymous stream subclass record from inside close() that
		// parse closed its input.
		boolean[] closed = { false };
		Map root = new PlistReader(new ByteArrayInputStream(plist.getBytes(StandardCharsets.UTF_8)) {
			@Override
			public void close() {
				closed[0] = true;
			}
		}).parse();

		assertEquals("Welcome", root.get("TEName"));
		// The parsed ArrayList equals Arrays.asList because List equality compares elements in
		// order. The first element must therefore be Integer 1, not the string " 1 ".
		assertEquals(Arrays.asList(1, Map.of("TESound", "saludo.ogg")), root.get("TEFrames"));
		assertTrue(closed[0]);
		// The input stops inside a key's text, so the pull parser hits the end of the document and
		// parse must rethrow that error as IOException.
		assertThrows(IOException.class, () -> new PlistReader(new ByteArrayInputStream("<plist><dict><key>a".getBytes())).parse());
	}
}
