/*
 * Stand-in for AdListener of Google's ads SDK, which no registry here serves: the callbacks
 * through which an ad reports its loading.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
