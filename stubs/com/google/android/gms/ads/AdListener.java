// Stand-in for AdMob's ad listener (Google Mobile Ads SDK): the callbacks the stand-in ads call.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
