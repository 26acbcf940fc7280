/*
 * Walks the Wanted poster screen opened from Main. A photo picked from the gallery and then one
 * taken with the camera each show on the draggable poster; the poster is then sent as a JPEG
 * through a share chooser, a pick is cancelled, and the screen exits. Robolectric runs neither
 * picker nor camera, so the test answers their requests itself. A media provider registered under
 * the authority media returns the file named in galleryFile, and the camera's output is written
 * straight to ImagePickerDialog.photoFile before the result is delivered.
 */
package com.gi.talkingwolf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.gi.talkingwolf.audio.SoundConfig;
import com.gi.talkingwolf.listeners.DragTouchListener;
import com.gi.talkingwolf.ui.ImagePickerDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WantedTest {
	/**
	 * The path MediaProvider returns for every query. It is static because Robolectric creates the
	 * provider, and it must be set before a pick result is delivered.
	 */
	private static String galleryFile;

	/** The device's media provider: answers a picked image URI with its file and scans a camera's output file. */
	public static class MediaProvider extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * Ignores the URI, projection and selection, so any image id resolves to galleryFile in a
		 * single DATA column.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { galleryFile });
			return cursor;
		}
		/**
		 * Answers every method with the same content URI under EXTRA_STREAM.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle result = new Bundle();
			result.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
			return result;
		}
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUp() {
		Device.prepare();
		Robolectric.buildContentProvider(MediaProvider.class).create("media");
	}

	@After
	public void tearDown() {
		Device.cleanUp();
		// photoFile is static and outlives the test, so the camera output it names is deleted
		// here.
		if (ImagePickerDialog.photoFile != null)
			ImagePickerDialog.photoFile.delete();
	}

	@Test
	public void posterTakesAPickedOrTakenPhotoAndIsSentAsAJpeg() throws Exception {
		Main main = Device.launch();
		main.findViewById(R.id.btWanted).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WantedActivity.class.getName(), intent.getComponent().getClassName());
		WantedActivity wanted = Robolectric.buildActivity(WantedActivity.class, intent).setup().get();
		ShadowActivity shadow = shadowOf(wanted);
		ImageView poster = (ImageView) wanted.findViewById(R.id.selectedImageDialog);

		// The gallery image is 40×30, so a width of 40 on the poster later shows the gallery file
		// was used.
		galleryFile = writeImage(new File(main.getCacheDir(), "picked.png"), 40, 30).getPath();
		wanted.findViewById(R.id.imageButtonCam).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The gallery pick is request 1; the camera capture below is request 0.
		assertEquals(1, pick.requestCode);
		shadow.receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(40, photo(poster).getWidth());
		assertTrue(shadowOf(poster).getOnTouchListener() instanceof DragTouchListener);

		wanted.findViewById(R.id.imageButtonCam).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.takephoto).performClick();
		ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
		assertEquals(0, capture.requestCode);
		// The capture result carries no data, so the test writes a 20×50 image to photoFile
		// itself; a poster width of 20 afterwards tells it apart from the 40-wide gallery image.
		writeImage(ImagePickerDialog.photoFile, 20, 50);
		shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
		assertEquals(20, photo(poster).getWidth());
		assertTrue(shadowOf(poster).getOnTouchListener() instanceof DragTouchListener);

		wanted.findViewById(R.id.imageButtonSend).performClick();
		byte[] head = new byte[2];
		// Both source images are PNGs, yet the e-card must begin with the JPEG start marker, so
		// sending writes the poster out anew as JPEG.
		try (FileInputStream in = new FileInputStream(SoundConfig.ecardPath)) {
			assertEquals(2, in.read(head));
		}
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, head);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpg", send.getType());
		assertEquals(Uri.parse("file://" + SoundConfig.ecardPath), send.getParcelableExtra(Intent.EXTRA_STREAM));

		wanted.findViewById(R.id.imageButtonCam).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
		// A cancelled pick must leave the current poster alone: the only effects are a toast and a
		// bitmap that is still not recycled.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
		assertFalse(photo(poster).isRecycled());

		wanted.findViewById(R.id.imageButtonExit).performClick();
		assertTrue(wanted.isFinishing());
	}

	/**
	 * Assumes the poster holds a BitmapDrawable; any other drawable throws ClassCastException.
	 */
	private static Bitmap photo(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/**
	 * Writes an opaque width×height PNG and returns the same file, so the caller can chain
	 * getPath.
	 */
	private static File writeImage(File file, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF884422);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
