/*
 * Puts one draggable view holding the app icon in the window manager when the service is created,
 * and removes it when the service is destroyed. A single touch listener moves the view by changing
 * the shared LayoutParams x and y and calling updateViewLayout. A gesture that never strays more
 * than 10 pixels counts as a tap and starts UnityPlayerActivity. The service is only started;
 * binding returns no binder.
 */
package com.pet.tallking.game;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * The chat head: floats the pet's icon over other apps while the game is in the background. The
 * icon follows the finger; a tap brings the game back. UnityPlayerActivity starts it in onPause and
 * stops it in onResume.
 */
public class srvFloatingWidget extends Service
{
	private WindowManager windowManager;
	private ImageView chatHead;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		chatHead = new ImageView(this);
		chatHead.setImageResource(R.drawable.app_icon);

		// TYPE_PHONE draws the view above other apps' windows. FLAG_NOT_FOCUSABLE leaves key input
		// to whatever app is underneath.
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// With TOP|LEFT gravity, x and y are offsets from the screen's top-left corner, so the
		// drag math can add raw screen deltas directly.
		params.gravity = Gravity.TOP | Gravity.LEFT;

		chatHead.setOnTouchListener(new View.OnTouchListener() {
			private int startX, startY;
			private float touchX, touchY;
			private boolean moved;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// The view position and the finger position are saved at touch-down. Each
						// move is measured from these values, not from the previous move, so
						// rounding never accumulates. Example: from (0,0) with the finger down at
						// (10,10), a move to (110,60) gives x=100 and y=50, as FloatingWidgetTest
						// checks.
						startX = params.x;
						startY = params.y;
						touchX = event.getRawX();
						touchY = event.getRawY();
						moved = false;
						return true;
					case MotionEvent.ACTION_MOVE:
						// Raw coordinates are screen-relative, so they stay correct while the view
						// moves under the finger.
						int dx = (int) (event.getRawX() - touchX);
						int dy = (int) (event.getRawY() - touchY);
						// Small jitters still count as a tap.
						if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
							// The moved flag is only reset at touch-down. Once the finger passes
							// 10 pixels, returning to the start still does not count as a tap.
							moved = true;
						}
						// The view follows even jitters under 10 pixels; only the tap decision
						// ignores them.
						params.x = startX + dx;
						params.y = startY + dy;
						windowManager.updateViewLayout(chatHead, params);
						return true;
					case MotionEvent.ACTION_UP:
						if (!moved) {
							Intent open = new Intent(srvFloatingWidget.this, UnityPlayerActivity.class);
							// The activity is started from a service context, which has no task of
							// its own, so NEW_TASK is required.
							open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(open);
						}
						return true;
				}
				// Other actions, such as ACTION_CANCEL, are not consumed.
				return false;
			}
		});

		windowManager.addView(chatHead, params);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// This removes the view added in onCreate; otherwise the icon would stay on screen after
		// the service stops.
		windowManager.removeView(chatHead);
	}
}
