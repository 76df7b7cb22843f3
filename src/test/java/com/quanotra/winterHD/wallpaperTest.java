/*
 * Checks the snow engine's animation loop against a SurfaceHolder proxy that records a fresh 100
 * by 200 bitmap for each locked canvas. After the surface is sized and made visible, 200 ms of
 * main-looper time must yield several frames with the blue background, some white snow and a
 * change between the first and last frame. After the engine is hidden, another second must add no
 * frames.
 */
package com.quanotra.winterHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class wallpaperTest {
	private final List<Bitmap> frames = new ArrayList<>();

	/** A surface whose every frame is drawn into a Bitmap of its own. */
	private final SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(
			getClass().getClassLoader(), new Class<?>[] { SurfaceHolder.class },
			(proxy, method, args) -> {
				if (method.getName().equals("lockCanvas")) {
					frames.add(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888));
					return new Canvas(frames.get(frames.size() - 1));
				}
				// Every other call, unlockCanvasAndPost included, does nothing and returns null.
				return null;
			});

	private static int snowPixels(Bitmap frame) {
		int count = 0;
		for (int x = 0; x < frame.getWidth(); x++) {
			for (int y = 0; y < frame.getHeight(); y++) {
				// Only exactly white pixels count, so anti-aliased flake edges are left out.
				count += frame.getPixel(x, y) == Color.WHITE ? 1 : 0;
			}
		}
		return count;
	}

	@Test
	public void engineAnimatesFallingSnowWhileVisibleAndStopsWhenHidden() {
		WallpaperService.Engine engine = Robolectric.setupService(wallpaper.class)
				.onCreateEngine();
		engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, 100, 200);
		engine.onVisibilityChanged(true);
		// The surface change and the switch to visible each draw one frame at once, and frames
		// then follow every 40 ms, about seven in all; the test only requires at least four.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		int drawn = frames.size();
		Bitmap first = frames.get(0), last = frames.get(drawn - 1);
		assertFalse(drawn < 4);
		// OR-ing in full alpha makes the comparison depend only on the colour channels of the
		// opaque background colour.
		assertEquals(Color.rgb(30, 70, 140), first.getPixel(0, 0) | 0xFF000000);
		assertFalse(snowPixels(last) == 0);
		assertFalse(first.sameAs(last));

		engine.onVisibilityChanged(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(drawn, frames.size());
	}
}
