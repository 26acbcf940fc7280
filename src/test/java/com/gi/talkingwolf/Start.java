package com.gi.talkingwolf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.gi.talkingwolf.views.CowboyAnimationView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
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
		CowboyAnimationView cowboy = Main.cowboyView;
		Device.createSurface(cowboy);
		Device.waitFor(() -> Main.friendsDialog != null && Main.friendsDialog.isShowing(), 5000);
		Device.waitFor(() -> false, 1200);

		View decor = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/main.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Cowboy animation: " + cowboy.getAnimationName());
		System.out.println("Friends dialog showing: " + (Main.friendsDialog != null && Main.friendsDialog.isShowing()));
		Device.destroySurface(cowboy);
	}
}
