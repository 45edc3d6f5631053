package com.albetia.hhbaseutils.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.model.HHLoadState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The load states every data page rests on: LOADING loads, the page body is built on the first
 * SUCCESS only, a tap on the failed view loads again and one on the no-data view does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HHBaseDataActivityTest {

	public static class PageActivity extends HHBaseDataActivity {
		int loads, views, values;
		int handledCode;

		@Override
		public boolean initOnCreate() {
			setPageTitle("标题");
			return false;
		}

		@Override
		public void onPageLoad() {
			loads++;
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getNewHandlerMessage();
					msg.arg1 = 100;
					sendHandlerMessage(msg);
				}
			}).start();
		}

		@Override
		public View initView() {
			views++;
			TextView view = new TextView(this);
			view.setId(android.R.id.text1);
			return view;
		}

		@Override
		public void initValues() {
			values++;
		}

		@Override
		public void initListeners() {
		}

		@Override
		public void processHandlerMsg(Message msg) {
			handledCode = msg.arg1;
		}
	}

	@Test
	public void loadStatesDriveTheLoadViewAndBuildThePageOnce() throws Exception {
		PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
		View loadView = page.findViewById(R.id.hh_tv_load);
		assertEquals(1, page.loads);
		assertEquals(0, page.views);
		assertEquals(page.getString(R.string.hh_loading), ((TextView) loadView).getText().toString());
		assertNull(page.findViewById(android.R.id.text1));
		assertEquals("标题", ((TextView) page.findViewById(R.id.hh_tv_top_title)).getText().toString());

		// the worker thread's message reaches processHandlerMsg on the main thread
		for (int i = 0; i < 100 && page.handledCode == 0; i++) {
			Thread.sleep(10);
			org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(100, page.handledCode);

		page.getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data, "服务器出错");
		page.changeLoadState(HHLoadState.FAILED);
		assertEquals("服务器出错", ((TextView) loadView).getText().toString());
		View shown = (View) loadView.getParent();
		shown.performClick();
		assertEquals(2, page.loads);

		page.changeLoadState(HHLoadState.NODATA);
		assertEquals(page.getString(R.string.hh_no_data), ((TextView) loadView).getText().toString());
		shown.performClick();
		assertEquals(2, page.loads);

		page.changeLoadState(HHLoadState.SUCCESS);
		page.changeLoadState(HHLoadState.SUCCESS);
		assertNotNull(page.findViewById(android.R.id.text1));
		assertEquals(1, page.views);
		assertEquals(1, page.values);
		assertEquals(View.GONE, shown.getVisibility());
	}
}
