// Stand-in for HeyZap's interstitial (com.heyzap.sdk.ads): fetch makes one available at once; display
// logs and uses it up. No ad server is asked and nothing is drawn.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {

	private static boolean available;

	/**
	 * HeyZap fetches over the network and the ad becomes available later.
	 */
	public static void fetch() {
		available = true;
		Log.i("HeyZap", "interstitial fetched");
	}

	public static boolean isAvailable() {
		return available;
	}

	public static void display(Activity activity) {
		Log.i("HeyZap", "interstitial shown");
		available = false;
	}
}
