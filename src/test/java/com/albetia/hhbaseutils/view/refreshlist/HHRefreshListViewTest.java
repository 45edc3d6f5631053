package com.albetia.hhbaseutils.view.refreshlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.albetia.hhbaseutils.R;

/**
 * Pull-to-refresh under every list page: only a pull past the header's height reloads, the
 * header shows the refreshing state until onRefreshComplete, and onManualRefresh reloads from code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HHRefreshListViewTest {

	private int refreshes = 0;

	@Test
	public void onlyPullPastHeaderRefreshesUntilComplete() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HHRefreshListView list = new HHRefreshListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b", "c")));
		list.setOnRefreshListener(new HHRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
		activity.setContentView(list, new ViewGroup.LayoutParams(-1, -1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getHeaderViewsCount());
		int headerHeight = activity.getResources().getDimensionPixelSize(R.dimen.hh_refresh_header_height);
		TextView tip = (TextView) list.findViewById(R.id.hh_tv_refresh);

		// A short pull (half the header) springs back without a refresh.
		pull(list, headerHeight);
		assertEquals(0, refreshes);
		assertEquals(0, list.getChildAt(0).getHeight());

		// A pull past the header's height, once released, refreshes and keeps the header open.
		pull(list, headerHeight * 3);
		assertEquals(1, refreshes);
		assertEquals(activity.getString(R.string.hh_refresh_loading), tip.getText().toString());
		assertEquals(headerHeight, list.getChildAt(0).getHeight());

		list.onRefreshComplete();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getChildAt(0).getHeight());

		list.onManualRefresh();
		assertEquals(2, refreshes);
		assertEquals(activity.getString(R.string.hh_refresh_loading), tip.getText().toString());
	}

	/** Drags down by the given distance in steps from near the top, then lifts. */
	private static void pull(View list, int distance) {
		float y = 5;
		touch(list, MotionEvent.ACTION_DOWN, y);
		for (int i = 1; i <= 5; i++) {
			touch(list, MotionEvent.ACTION_MOVE, y + distance * i / 5f);
		}
		touch(list, MotionEvent.ACTION_UP, y + distance);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 20, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
