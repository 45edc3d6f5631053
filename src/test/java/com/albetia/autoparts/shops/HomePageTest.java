/*
 * Checks MainActivity's home tab against a Backend reset in setUp, with a city and a location
 * saved first. The test loads the tab and checks the shop rows and the ticker. It then renames a
 * user in the backend, pulls to refresh with Finger.drag and ends the refresh by hand. Last, it
 * taps a category cell and a shop row and reads the Intents Robolectric recorded.
 */
package com.albetia.autoparts.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.autoparts.Finger;
import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.ui.MainActivity;
import com.albetia.autoparts.ui.ShopDetailActivity;
import com.albetia.autoparts.ui.UsedCarListActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.huilian365.autoparts.R;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The home tab shows the city's shops nearest first and a placeholder ticker without news; a pull from the top
 * reloads it, a category cell opens its list and a shop row opens the shop.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestServer.reset();
		Context context = RuntimeEnvironment.getApplication();
		// Saved before MainActivity starts. The 5 given here comes back as merchant_type_id on the
		// category Intent.
		UserInfoUtils.saveCityInfo(context, "149", "郑州", "5", "轿车");
		UserInfoUtils.saveLocationInfo(context, "34.80", "113.70");
	}

	@Test
	public void homeListsNearbyShopsRefreshesOnAPullAndOpensACategoryAndAShop() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestServer.settle();
		ViewGroup shops = (ViewGroup) main.findViewById(R.id.ll_main_shop);
		assertEquals(3, shops.getChildCount());
		assertEquals("同城快运", titles(shops).get(0));
		assertEquals("郑州汽配城新品展图集", ((TextView) ((ViewGroup) main.findViewById(R.id.mv_main_property))
				.getChildAt(0)).getText().toString());

		// The name is changed only in the backend, so a row showing it proves the list was loaded
		// again.
		backend.find("users", "user_id", "13").put("nick_name", "同城快运物流");
		SwipeRefreshLayout page = (SwipeRefreshLayout) main.findViewById(R.id.srl_main);
		// Starts a drag near the top edge at the page's horizontal centre.
		Finger.drag(page, page.getWidth() / 2f, 5, 0, 300);
		assertTrue(page.isRefreshing());
		// Robolectric draws no frames: the one that ends the spinner's (an ImageView's) animation tells the page to refresh.
		Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
		animationEnd.setAccessible(true);
		// Each ImageView child gets the call, since the spinner is not looked up by id.
		for (int i = 0; i < page.getChildCount(); i++) {
			if (page.getChildAt(i) instanceof ImageView) {
				animationEnd.invoke(page.getChildAt(i));
			}
		}
		TestServer.settle();
		assertTrue(titles(shops).toString(), titles(shops).contains("同城快运物流"));
		// Once the reload is done, the spinner must be off.
		assertFalse(page.isRefreshing());

		// 第二个分类格子：二手车
		Finger.tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.viewpager_main_clazz)).getChildAt(0)).getChildAt(1));
		Intent used = shadowOf(main).getNextStartedActivity();
		assertEquals(UsedCarListActivity.class.getName(), used.getComponent().getClassName());
		assertEquals("5", used.getStringExtra("merchant_type_id"));

		// The row is found by title, not by position, so the test does not depend on distance
		// order. The Intent must carry shop id 11.
		Finger.tap(shops.getChildAt(titles(shops).indexOf("金水汽配城")));
		Intent shop = shadowOf(main).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("11", shop.getStringExtra("id"));
	}

	private static List<String> titles(ViewGroup shops) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < shops.getChildCount(); i++) {
			titles.add(((TextView) shops.getChildAt(i).findViewById(R.id.tv_shop_title)).getText().toString());
		}
		return titles;
	}
}
