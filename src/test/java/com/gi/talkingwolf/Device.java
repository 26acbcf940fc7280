package com.gi.talkingwolf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.gi.talkingwolf.views.CowboyAnimationView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import web.ReplacementServers;

/**
 * Plays the device's part for the start and the tests: mounted storage, a network, the
 * replacement servers, media players that know their durations, surfaces and passing time.
 */
public final class Device {

	public static void prepare() {
		ReplacementServers.install();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		setOnline(true);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
	}

	public static void setOnline(boolean online) {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Starts the launcher activity of the manifest and waits through the 4 s splash. */
	public static Main launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Main.friendsDialog = null;
		Main main = (Main) Robolectric.buildActivity(launcher, intent).setup().get();
		waitFor(() -> main.findViewById(R.id.imageViewSplash).getVisibility() == View.GONE, 8000);
		return main;
	}

	/** Ends what a test left running: the render and listening threads of the cowboy views. */
	public static void cleanUp() {
		for (CowboyAnimationView view : new CowboyAnimationView[] { Main.cowboyView, DuelActivity.duelView }) {
			if (view != null) {
				view.getThread().setRunning(false);
				view.getAudioThread().stopRecording();
			}
		}
	}

	/** The surface of a SurfaceView is created, as the device does once it is shown. */
	public static void createSurface(SurfaceView view) {
		SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(holder);
	}

	public static void destroySurface(SurfaceView view) {
		SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceDestroyed(holder);
	}

	/** Lets real time pass, running the main looper, until the condition holds. */
	public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			Thread.sleep(20);
		}
	}
}
