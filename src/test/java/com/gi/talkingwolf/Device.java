/*
 * Sets up Robolectric's shadows so that app code and tests see a working device. prepare must run
 * before each test: it installs the replacement servers, mounted storage, a Wi-Fi network, fixed
 * media durations and a microphone fed from micLevel. Media players created afterwards are
 * recorded, so isPlaying can match their data source against an asset. Sources are named by the
 * real file path and offset behind the descriptor, so two descriptors of the same asset compare
 * equal. launch, waitFor and the surface helpers then drive the app, and cleanUp stops the cowboy
 * views' threads that tests leave running.
 */
package com.gi.talkingwolf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.gi.talkingwolf.views.CowboyAnimationView;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import web.ReplacementServers;

/**
 * Plays the device's part for the start and the tests: mounted storage, a network, the
 * replacement servers, media players that know their durations, surfaces and passing time.
 */
public final class Device {
	/** Drives the lifecycle of the last launched activity. */
	public static ActivityController<? extends Activity> controller;
	/** The loudness of every 16-bit sample that the microphone hears, in real time at 22050 Hz. */
	public static volatile int micLevel;
	/**
	 * Cleared in prepare and filled by the create listener. isPlaying scans it.
	 */
	private static final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	public static void prepare() {
		ReplacementServers.install();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		setOnline(true);
		// Every media source reports a duration of 10000 ms and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		// Keying sources by the descriptor's file path and offset makes a player's source equal to
		// the one asset() builds from its own, separate descriptor of the same asset.
		DataSource.setFileDescriptorTransform((fd, offset) -> fileOf(fd) + "@" + offset);
		micLevel = 0;
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// Fills each byte pair with micLevel as a little-endian 16-bit sample. The bound i
				// + 1 < offset + size keeps the high byte in range, so an odd last byte is left
				// untouched.
				for (int i = offset; i + 1 < offset + size; i += 2) {
					data[i] = (byte) micLevel;
					data[i + 1] = (byte) (micLevel >> 8);
				}
				try {
					// Makes each read take real time at 44100 bytes per second, which is 22050
					// two-byte samples per second. For example, 4410 bytes take 100 ms, and at
					// least 1 ms always passes.
					Thread.sleep(Math.max(1, size * 1000L / 44100));
				} catch (InterruptedException e) {
					// The interrupt flag is set again, so the thread that reads the microphone
					// still sees it and can stop.
					Thread.currentThread().interrupt();
				}
				// Always reports the full requested size as read.
				return size;
			}
		});
		players.clear();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** True when a media player made since prepare() is playing this asset. */
	public static boolean isPlaying(String asset) throws IOException {
		// Opens a fresh descriptor for the asset. Through the transform set in prepare, its source
		// equals that of any player given the same asset.
		DataSource source = asset(asset);
		for (MediaPlayer player : players)
			if (player.isPlaying() && source.equals(shadowOf(player).getDataSource())) return true;
		return false;
	}

	/** The source that a player reads when it is given this asset, to tell which sound plays. */
	private static DataSource asset(String name) throws IOException {
		AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd(name);
		DataSource source = DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		afd.close();
		return source;
	}

	/**
	 * Reads the descriptor's private fd number and resolves /proc/self/fd/<n> to the file it
	 * refers to. If the link cannot be read or the reflection is refused, it falls back to the
	 * descriptor's toString.
	 */
	private static String fileOf(FileDescriptor fd) {
		try {
			Field number = FileDescriptor.class.getDeclaredField("fd");
			number.setAccessible(true);
			return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + number.getInt(fd))).toString();
		} catch (Exception e) {
			return fd.toString();
		}
	}

	public static void setOnline(boolean online) {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Online installs a connected Wi-Fi network as the active one. Offline clears it, so
		// getActiveNetworkInfo returns null.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Starts the launcher activity of the manifest and waits through the 4 s splash. */
	public static Main launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the manifest's launch intent, and that same intent is passed to
		// buildActivity, so the activity starts as it would from a launcher.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// friendsDialog is cleared, so a dialog kept from an earlier launch in this process is not
		// reused.
		Main.friendsDialog = null;
		controller = Robolectric.buildActivity(launcher, intent).setup();
		Main main = (Main) controller.get();
		// The result of waitFor is not checked. If the splash is still visible after 8 s, launch
		// returns anyway.
		waitFor(() -> main.findViewById(R.id.imageViewSplash).getVisibility() == View.GONE, 8000);
		return main;
	}

	/** Ends what a test left running: the render and listening threads of the cowboy views. */
	public static void cleanUp() {
		// Either view may be null when its activity never ran. Each view that exists has its
		// render thread and its recording stopped.
		for (CowboyAnimationView view : new CowboyAnimationView[] { Main.cowboyView, DuelActivity.duelView }) {
			if (view != null) {
				view.getThread().setRunning(false);
				view.getAudioThread().stopRecording();
			}
		}
	}

	/** The surface of a SurfaceView is created, as the device does once it is shown. */
	public static void createSurface(SurfaceView view) {
		// Calls surfaceCreated on every callback registered with the view's fake holder.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
	}

	public static void destroySurface(SurfaceView view) {
		// Calls surfaceDestroyed on every registered callback, mirroring createSurface.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceDestroyed(holder);
	}

	/** Lets real time pass, running the main looper, until the condition holds. */
	public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		// The main looper is idled before every check, so work posted to it runs before the
		// condition is tested. One last check follows after the deadline has passed, then the
		// method gives false. The 20 ms sleeps let background threads make progress between
		// checks.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			Thread.sleep(20);
		}
	}
}
