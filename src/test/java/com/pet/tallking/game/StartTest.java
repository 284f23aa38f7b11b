/*
 * Tests the activity's first-launch setup and its input routing. It covers the default player data
 * written to the prefs, the loading overlay, the language sent to Unity, the delayed microphone
 * request, and key, touch and back events.
 */
package com.pet.tallking.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchStoresPlayerDataAndTellsUnity() {
		// Prints Robolectric's log to standard output, so start-up messages appear in the test
		// output.
		ShadowLog.stream = System.out;
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		UnityPlayerActivity activity = controller.get();
		SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);

		// First-launch defaults are 200 coins, no sale, the floating icon on, and an ad type of 0
		// or 1.
		assertEquals(200, pref.getInt("coins", -1));
		assertEquals("Ne", pref.getString("ImaProdaja", null));
		assertEquals("true", pref.getString("imaFloatingIcon", null));
		assertTrue(pref.getInt("tipReklama", -1) == 0 || pref.getInt("tipReklama", -1) == 1);
		ViewGroup overlay = (ViewGroup) activity.layout_fadeInOut.getChildAt(0);
		assertTrue(overlay.getChildAt(0) instanceof ProgressBar);
		assertTrue(TestLogs.has("Unity", "_LNG.SetLanguage(local_en)"));

		// The microphone request comes after a delay, so it appears only once the looper has run
		// for a second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

		pref.edit().putInt("coins", 35).commit();
		// A second launch does not overwrite coins that are already saved.
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		assertEquals(35, pref.getInt("coins", -1));
	}

	@Test
	public void inputGoesToUnityAndBackToHeyZap() {
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		ShadowLog.clear();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Each event logs one message, showing that both the key and the touch reached the Unity
		// player.
		assertEquals(2, ShadowLog.getLogsForTag("Unity").size());

		activity.onBackPressed();
		// Back is handed to HeyZap, and the activity does not finish.
		assertTrue(TestLogs.has("HeyZap", "onBackPressed"));
		assertFalse(activity.isFinishing());
	}
}
