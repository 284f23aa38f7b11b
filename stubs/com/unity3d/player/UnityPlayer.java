// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer): a plain view that logs what
// the activity tells it, so a run shows the messages the game would receive. No engine runs here.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	private static final String TAG = "Unity";

	public static Activity currentActivity;

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
		Log.i(TAG, "player created for " + activity.getClass().getSimpleName());
	}

	public static void UnitySendMessage(String object, String method, String arg) {
		Log.i(TAG, object + "." + method + "(" + arg + ")");
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void quit() {
		Log.i(TAG, "quit");
	}

	public void configurationChanged(Configuration newConfig) {
		Log.i(TAG, "configurationChanged " + newConfig);
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "windowFocusChanged " + hasFocus);
	}

	public boolean injectEvent(InputEvent event) {
		Log.i(TAG, "injectEvent " + event);
		// Always reports the event as handled, where Unity's player returns whether the engine
		// consumed it.
		return true;
	}
}
