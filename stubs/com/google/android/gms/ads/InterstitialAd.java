/*
 * Stand-in for InterstitialAd of Google's ads SDK, which no registry here serves. Loading reaches
 * no network; it reports onAdLoaded on the main thread, as the SDK loads asynchronously. show()
 * puts a plain placeholder dialog in the ad's place and uses the ad up until the next loadAd.
 */
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	/** The stand-in serves every ad unit alike. */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		new AlertDialog.Builder(context).setTitle("Advertisement")
				.setMessage("An interstitial ad stands here.")
				.setPositiveButton("Close", null).show();
	}
}
