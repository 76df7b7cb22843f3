/*
 * Renders the launcher activity's window to a PNG. It takes the activity through setup, measures
 * and lays out the decor view at exactly 480 by 800, draws it into a bitmap, writes the file and
 * prints its absolute path. NATIVE graphics mode lets Robolectric draw real pixels into the
 * bitmap.
 */
package com.quanotra.winterHD;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the launcher screen under Robolectric, the Android host here, and writes
 * what it shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void launch() throws Exception {
		View decor = Robolectric.buildActivity(Winterlivewallpaper.class).setup().get()
				.getWindow().getDecorView();
		int width = 480, height = 800;
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory; if target does not exist,
		// FileOutputStream throws and the test fails.
		File file = new File("target/screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + file);
	}
}
