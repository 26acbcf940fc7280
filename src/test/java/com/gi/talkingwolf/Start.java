/*
 * Runs the app end to end under Robolectric with native graphics. It launches Main, starts the
 * service Main asked for and gives the cowboy view a surface. It then waits for the friends
 * dialog, saves a PNG of the activity window, and prints the cowboy's animation, the dialog state
 * and the titles of any posted notifications.
 */
package com.gi.talkingwolf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.gi.talkingwolf.views.CowboyAnimationView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game with Robolectric as its host: mvn -q test -Dtest=Start. Writes
 * target/screens/main.png and prints the cowboy's animation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Device.prepare();
		Main main = Device.launch();
		// Robolectric records the service Main requests but doesn't run it, so the test takes the
		// recorded intent and resolves its class name through the package manager.
		Intent started = shadowOf(main.getApplication()).getNextStartedService();
		ServiceInfo service = main.getPackageManager().resolveService(started, 0).serviceInfo;
		// create() followed by startCommand with flags 0 and start id 1 runs the service's start
		// path once, as for a first start.
		Robolectric.buildService(Class.forName(service.name).asSubclass(Service.class), started).create().startCommand(0, 1);
		CowboyAnimationView cowboy = Main.cowboyView;
		Device.createSurface(cowboy);
		Device.waitFor(() -> Main.friendsDialog != null && Main.friendsDialog.isShowing(), 5000);
		// The condition never holds, so this call only lets 1.2 seconds pass before the capture.
		Device.waitFor(() -> false, 1200);

		View decor = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so the whole activity window fits; a
		// view not yet laid out would give a zero size here.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/main.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Cowboy animation: " + cowboy.getAnimationName());
		System.out.println("Friends dialog showing: " + (Main.friendsDialog != null && Main.friendsDialog.isShowing()));
		NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notices may be posted later, so up to 5 seconds are allowed for at least one; the loop
		// then prints whatever has arrived, which may be none.
		Device.waitFor(() -> !shadowOf(notices).getAllNotifications().isEmpty(), 5000);
		for (Notification notice : shadowOf(notices).getAllNotifications())
			System.out.println("Notice: " + shadowOf(notice).getContentTitle());
		Device.destroySurface(cowboy);
	}
}
