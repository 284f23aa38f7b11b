// Stand-in for the Flurry analytics SDK: logs the session and each event with its parameters.
// Nothing is sent anywhere.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {

	private static final String TAG = "Flurry";

	public static void init(Context context, String apiKey) {
		Log.i(TAG, "init " + apiKey);
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "onStartSession " + apiKey);
	}

	public static void logEvent(String event) {
		Log.i(TAG, "logEvent " + event);
	}

	public static void logEvent(String event, Map<String, String> parameters) {
		Log.i(TAG, "logEvent " + event + " " + parameters);
	}
}
