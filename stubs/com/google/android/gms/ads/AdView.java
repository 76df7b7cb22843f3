/*
 * Stand-in for the banner AdView of Google's ads SDK, which no registry here serves: a plain view
 * in the banner's place. Loading reaches no network; it reports onAdLoaded on the main thread, as
 * the SDK loads asynchronously.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	public void destroy() {
		adListener = null;
	}
}
