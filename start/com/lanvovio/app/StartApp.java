/*
 * Runs as a JUnit test so that Robolectric can host the app. It follows each activity the app
 * starts for a fixed time, then renders the last one to a file and prints its texts.
 */
package com.lanvovio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: Robolectric stands in for the phone. AppTest starts the replacement
 * server and points the device's HTTP proxy and location at this machine; this opens the app from its
 * launcher, lets it go on to the screen it opens, saves a PNG of that screen under target/ and prints
 * the texts on it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Activity top = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// The run time comes from the seconds system property, 8 by default; -Dseconds=20 gives
		// 20000 ms.
		long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 8);
		while (System.currentTimeMillis() < end) {
			// Each pass advances the looper 100 ms and waits 50 ms of real time, so replies from
			// other threads can arrive between passes.
			idle(100);
			Thread.sleep(50);
			Intent next = shadowOf(app).getNextStartedActivity();
			// Only one started intent is taken per pass; a second one started in the same pass is
			// opened on the next pass.
			if (next != null) {
				top = open(next);
			}
		}

		View root = top.getWindow().getDecorView();
		// The bitmap is sized from the decor view as laid out. Native graphics mode makes draw
		// paint real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + top.getClass().getSimpleName() + " (" + png.getAbsolutePath() + ")");
		System.out.print(texts(top));
	}
}
