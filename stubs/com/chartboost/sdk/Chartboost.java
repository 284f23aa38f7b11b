// Stand-in for the Chartboost ad SDK: no interstitial is ever cached. No ad server is asked.
package com.chartboost.sdk;

import android.util.Log;

public class Chartboost {

	public static boolean hasInterstitial(String location) {
		return false;
	}

	/**
	 * Only logs the location; the real Chartboost call displays a cached interstitial.
	 */
	public static void showInterstitial(String location) {
		Log.i("Chartboost", "showInterstitial " + location);
	}
}
