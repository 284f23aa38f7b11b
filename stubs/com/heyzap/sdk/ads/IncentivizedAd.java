// Stand-in for HeyZap's rewarded video (com.heyzap.sdk.ads): fetch makes one available at once; display
// logs, uses it up and reports it watched to the end (onComplete). No ad server is asked and nothing
// is played.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class IncentivizedAd {

	private static boolean available;
	private static HeyzapAds.OnIncentiveResultListener listener;

	public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener resultListener) {
		listener = resultListener;
	}

	public static void fetch() {
		available = true;
		Log.i("HeyZap", "rewarded video fetched");
	}

	public static boolean isAvailable() {
		return available;
	}

	public static void display(Activity activity) {
		Log.i("HeyZap", "rewarded video shown");
		available = false;
		if (listener != null) {
			// onIncomplete, which HeyZap calls when the video is not finished, is never called
			// here.
			listener.onComplete("default");
		}
	}
}
