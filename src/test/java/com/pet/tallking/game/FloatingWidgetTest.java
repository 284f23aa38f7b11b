/*
 * Checks when UnityPlayerActivity starts and stops the floating-icon service, and how that
 * service's overlay behaves. Started and stopped services and activities are read from
 * Robolectric's records, and windows from its shadow window manager. Touches are dispatched
 * straight to the overlay view.
 */
package com.pet.tallking.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatingWidgetTest {

	/**
	 * Every controller runs in this application, so its shadow records what both the activity and
	 * the service start.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void pauseStartsTheChatHeadUnlessTheSettingOrTheSessionForbidsIt() {
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		// Pausing starts the service, and resuming stops it.
		controller.pause();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(srvFloatingWidget.class.getName(), started.getComponent().getClassName());
		controller.resume();
		assertEquals(srvFloatingWidget.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		// ZabraniChathead blocks the icon, so the next pause starts nothing.
		controller.get().ZabraniChathead();
		controller.pause();
		// getNextStartedService consumes its entries, so null means nothing new was started since
		// the last read.
		assertNull(shadowOf(app).getNextStartedService());
		controller.resume();

		// The chat-head setting is stored under the key the FloatNotif_string field holds: "PushNotif".
		app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE).edit().putString("PushNotif", "false").commit();
		controller.pause();
		assertNull(shadowOf(app).getNextStartedService());
	}

	private static void touch(View view, int action, float x, float y) {
		// The test relies on raw coordinates equalling x and y, since nothing offsets the event.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void chatHeadFloatsFollowsTheFingerAndATapOpensTheGame() {
		ServiceController<srvFloatingWidget> service = Robolectric.buildService(srvFloatingWidget.class).create();
		ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE));
		// onCreate added exactly one view.
		assertEquals(1, windows.getViews().size());
		View head = windows.getViews().get(0);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) head.getLayoutParams();
		assertEquals(WindowManager.LayoutParams.TYPE_PHONE, params.type);

		touch(head, MotionEvent.ACTION_DOWN, 10, 10);
		// A move of 100 by 50 from (10,10) places the head at (100,50) relative to its start at
		// (0,0). The move passes the 10-pixel limit, so the lift opens nothing.
		touch(head, MotionEvent.ACTION_MOVE, 110, 60);
		touch(head, MotionEvent.ACTION_UP, 110, 60);
		assertEquals(100, ((WindowManager.LayoutParams) head.getLayoutParams()).x);
		assertEquals(50, ((WindowManager.LayoutParams) head.getLayoutParams()).y);
		assertNull(shadowOf(app).getNextStartedActivity());

		touch(head, MotionEvent.ACTION_DOWN, 110, 60);
		// No ACTION_MOVE is sent, so the flag stays false and the lift counts as a tap.
		touch(head, MotionEvent.ACTION_UP, 112, 61);
		assertEquals(UnityPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		service.destroy();
		// Destroying the service removed the view.
		assertTrue(windows.getViews().isEmpty());
	}
}
