package com.albetia.hhbaseutils.view.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The swipe-menu list under the delete jobs (blacklist, system messages): a row swiped open and its
 * menu item tapped reports the data index, with the refresh header and a page header in the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwipeRefreshListViewTest {

	@Test
	public void menuItemClickReportsDataIndexBehindHeaders() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeRefreshListView list = new SwipeRefreshListView(activity);
		TextView header = new TextView(activity);
		header.setText("header");
		list.addHeaderView(header);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b", "c")));
		final List<Integer> created = new ArrayList<Integer>();
		list.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public boolean create(SwipeMenu menu, int position) {
				created.add(position);
				SwipeMenuItem del = new SwipeMenuItem(activity);
				del.setBackground(android.R.color.holo_red_light);
				del.setWidth(140);
				del.setTitle(android.R.string.cancel);
				del.setTitleSize(16);
				del.setTitleColor(0xFFFFFFFF);
				menu.addMenuItem(del);
				return true;
			}
		});
		final List<int[]> clicks = new ArrayList<int[]>();
		list.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				clicks.add(new int[] { position, index });
				return false;
			}
		});
		activity.setContentView(list, new ViewGroup.LayoutParams(-1, -1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getHeaderViewsCount());
		assertTrue(created.containsAll(Arrays.asList(0, 1, 2)));

		// Data row 1 is list position 3 (refresh header, page header, row 0, row 1).
		View row = list.getChildAt(3 - list.getFirstVisiblePosition());
		float y = (row.getTop() + row.getBottom()) / 2f;
		float right = list.getWidth() - 10;
		touch(list, MotionEvent.ACTION_DOWN, right, y);
		touch(list, MotionEvent.ACTION_MOVE, right - 40, y);
		touch(list, MotionEvent.ACTION_MOVE, right - 160, y);
		touch(list, MotionEvent.ACTION_UP, right - 160, y);
		shadowOf(Looper.getMainLooper()).idle();

		// Tap the revealed delete item at the row's right edge.
		touch(list, MotionEvent.ACTION_DOWN, right, y);
		touch(list, MotionEvent.ACTION_UP, right, y);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, clicks.size());
		assertEquals(1, clicks.get(0)[0]);
		assertEquals(0, clicks.get(0)[1]);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
