package com.albetia.hhbaseutils.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The paging rule of the list bases: an empty first page shows no data, null shows the failed view,
 * a full page offers the next one when the list is scrolled to its end, and a short page ends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HHBaseListViewActivityTest {

	/** Page number -> the rows the server answers; a missing page answers null (failure). */
	static final Map<Integer, List<String>> pages = new HashMap<Integer, List<String>>();

	public static class PageActivity extends HHBaseListViewActivity<String> {
		final List<Integer> requested = new ArrayList<Integer>();

		@Override
		protected void loadActivityInfo() {
		}

		@Override
		protected int getPageSize() {
			return 30;
		}

		@Override
		protected List<String> getListDataInThread(int pageIndex) {
			return pages.get(pageIndex);
		}

		@Override
		protected BaseAdapter instanceAdapter(List<String> list) {
			return new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}

		@Override
		public void onPageLoad() {
			super.onPageLoad();
			requested.add(requested.size() + 1);
		}
	}

	private static List<String> rows(int count) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			list.add("row " + i);
		}
		return list;
	}

	/** Opens the page and lets its first list answer arrive. */
	private static PageActivity open() throws Exception {
		PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
		settle();
		return page;
	}

	private static void settle() throws Exception {
		for (int i = 0; i < 50; i++) {
			Thread.sleep(10);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String loadText(PageActivity page) {
		return ((TextView) page.findViewById(R.id.hh_tv_load)).getText().toString();
	}

	@Test
	public void emptyFirstPageShowsNoDataAndNullShowsFailed() throws Exception {
		pages.clear();
		pages.put(1, new ArrayList<String>());
		PageActivity page = open();
		assertEquals(page.getString(R.string.hh_no_data), loadText(page));
		assertNull(page.getPageListView());

		pages.clear();
		page = open();
		assertEquals(page.getString(R.string.hh_net_error), loadText(page));
		assertNull(page.getPageListView());
	}

	@Test
	public void fullPageLoadsTheNextWhenScrolledToTheEnd() throws Exception {
		pages.clear();
		pages.put(1, rows(30));
		pages.put(2, rows(5));
		PageActivity page = open();
		AbsListView list = page.getPageListView();
		assertEquals(30, page.getPageDataList().size());
		assertEquals(1, page.getPageListView().getFooterViewsCount());

		// 1 refresh header + 30 rows + the footer visible: the last row is on screen
		page.onScroll(list, 0, 32, 32);
		page.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		assertEquals(2, page.requested.size());
		assertEquals(35, page.getPageDataList().size());
		assertEquals(0, page.getPageListView().getFooterViewsCount());

		// a short page was the last: scrolling again asks for nothing
		page.onScroll(list, 0, 36, 36);
		page.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		assertEquals(2, page.requested.size());
	}
}
