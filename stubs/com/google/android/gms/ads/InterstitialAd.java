// Stand-in for AdMob's interstitial (Google Mobile Ads SDK): loadAd makes it loaded at once, show logs,
// uses it up and calls onAdClosed. No ad server is asked and nothing is drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * AdMob loads over the network and calls onAdLoaded later, not within this call.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
		Log.i("AdMob", "interstitial " + adUnitId + " loaded");
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("AdMob", "interstitial " + adUnitId + " shown");
		loaded = false;
		if (listener != null) {
			listener.onAdClosed();
		}
	}
}
