// Stand-in for the Answers analytics kit: logs each content view event. Nothing is sent anywhere.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

	private static final Answers INSTANCE = new Answers();

	public static Answers getInstance() {
		return INSTANCE;
	}

	public void logContentView(ContentViewEvent event) {
		Log.i("Answers", "contentView " + event);
	}
}
