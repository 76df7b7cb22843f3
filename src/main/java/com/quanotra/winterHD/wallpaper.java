/*
 * A live wallpaper service whose engine paints 80 white circles on a blue background and moves
 * them down a little on each frame. onSurfaceChanged stores the holder and the size, scatters the
 * flakes and draws once. draw locks the canvas, advances and paints every flake, and reposts
 * itself through the Handler every 40 ms while visible is true. Hiding the wallpaper or destroying
 * the surface or the engine removes the pending callback, which ends the loop.
 */
package com.quanotra.winterHD;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.Random;

/**
 * The live wallpaper: snowflakes falling over a winter sky, animated while visible.
 */
public class wallpaper extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new SnowEngine();
	}

	class SnowEngine extends Engine {
		private static final int FLAKES = 80;
		private static final long FRAME_DELAY = 40;

		private final Handler handler = new Handler();
		private final Runnable drawRunner = new Runnable() {
			@Override
			public void run() {
				draw();
			}
		};
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Random random = new Random();
		private final float[] flakeX = new float[FLAKES];
		private final float[] flakeY = new float[FLAKES];
		private final float[] flakeSize = new float[FLAKES];
		private SurfaceHolder holder;
		private int width, height;
		private boolean visible;

		SnowEngine() {
			paint.setColor(Color.WHITE);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			super.onSurfaceChanged(holder, format, width, height);
			this.holder = holder;
			this.width = width;
			this.height = height;
			for (int i = 0; i < FLAKES; i++) {
				flakeX[i] = random.nextInt(width);
				flakeY[i] = random.nextInt(height);
				// The radius is 2 to 6 pixels, since nextInt(5) yields 0 to 4; draw also uses this
				// value as the fall per frame.
				flakeSize[i] = 2 + random.nextInt(5);
			}
			draw();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				draw();
			} else {
				handler.removeCallbacks(drawRunner);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			visible = false;
			this.holder = null;
			handler.removeCallbacks(drawRunner);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			visible = false;
			handler.removeCallbacks(drawRunner);
		}

		private void draw() {
			// Dropping any pending frame first keeps a single loop running when a callback calls
			// draw while a frame is already posted.
			handler.removeCallbacks(drawRunner);
			if (holder == null) {
				return;
			}
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				try {
					canvas.drawColor(Color.rgb(30, 70, 140));
					for (int i = 0; i < FLAKES; i++) {
						// Bigger flakes are nearer, so they fall faster.
						flakeY[i] += flakeSize[i];
						// Wraps once the flake's top edge passes the bottom: with height 200 and
						// size 4, y 205 gives 201 > 200, so y becomes -4, just above the view, at
						// a new random x.
						if (flakeY[i] - flakeSize[i] > height) {
							flakeY[i] = -flakeSize[i];
							flakeX[i] = random.nextInt(width);
						}
						canvas.drawCircle(flakeX[i], flakeY[i], flakeSize[i], paint);
					}
				} finally {
					// Placed in finally so the canvas is posted and released even if drawing
					// throws.
					holder.unlockCanvasAndPost(canvas);
				}
			}
			if (visible) {
				handler.postDelayed(drawRunner, FRAME_DELAY);
			}
		}
	}
}
