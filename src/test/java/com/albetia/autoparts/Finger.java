package com.albetia.autoparts;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Test helper: a finger on the screen. Its touches go to the window a view is shown in, at the place it is drawn, so
 * they reach whatever the user would touch there: a view of no size, covered or scrolled away is not hit.
 */
public final class Finger {

	/** Scrolls the view into sight through its scrolling parents, as the user would, taps its middle and lets the app run. */
	public static void tap(View view) throws InterruptedException {
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		TestServer.settle();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
		TestServer.settle();
	}

	/** Puts the finger down on the view, (x, y) from its top left, drags it by (dx, dy) in steps and lifts it. */
	public static void drag(View view, float x, float y, float dx, float dy) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		for (int i = 0; i <= 11; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			touch(view, action, at[0] + x + dx * Math.min(i, 10) / 10, at[1] + y + dy * Math.min(i, 10) / 10);
		}
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.getRootView().dispatchTouchEvent(event);
		event.recycle();
	}
}
