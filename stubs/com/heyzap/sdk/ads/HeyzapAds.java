// Stand-in for HeyZap's ad mediation SDK (com.heyzap.sdk.ads): start logs and fetches an interstitial,
// as the SDK does by itself; no network is initialized and no ad is ever open, so onBackPressed answers
// false. No ad server is asked.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class HeyzapAds {

	public interface NetworkCallbackListener {
		void onNetworkCallback(String network, String event);
	}

	public interface OnIncentiveResultListener {
		void onComplete(String tag);

		void onIncomplete(String tag);
	}

	public static void start(String publisherId, Activity activity) {
		Log.i("HeyZap", "start " + publisherId);
		InterstitialAd.fetch();
	}

	/**
	 * The listener is dropped and never called, whereas HeyZap reports network events to it.
	 */
	public static void setNetworkCallbackListener(NetworkCallbackListener listener) {
	}

	public static boolean isNetworkInitialized(String network) {
		return false;
	}

	public static boolean onBackPressed() {
		Log.i("HeyZap", "onBackPressed: no ad open");
		return false;
	}
}
