/*
 * Stand-in for AdRequest of Google's ads SDK, which no registry here serves. A request carries
 * nothing: the stand-in loads no ads over the network.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
