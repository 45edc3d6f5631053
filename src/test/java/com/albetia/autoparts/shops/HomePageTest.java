package com.albetia.autoparts.shops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.ui.MainActivity;
import com.albetia.autoparts.ui.ShopDetailActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.huilian365.autoparts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** H1: the home tab shows the city's shops nearest first, a placeholder ticker without news, and a shop row opens the shop. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	@Before
	public void setUp() throws Exception {
		TestServer.reset();
		Context context = RuntimeEnvironment.getApplication();
		UserInfoUtils.saveCityInfo(context, "149", "郑州", "5", "轿车");
		UserInfoUtils.saveLocationInfo(context, "34.80", "113.70");
	}

	@Test
	public void homeListsNearbyShopsAndOpensOne() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestServer.settle();
		ViewGroup shops = (ViewGroup) main.findViewById(R.id.ll_main_shop);
		assertEquals(3, shops.getChildCount());
		assertEquals("同城快运", ((TextView) shops.getChildAt(0).findViewById(R.id.tv_shop_title)).getText().toString());
		assertEquals("郑州汽配城新品展图集", ((TextView) ((ViewGroup) main.findViewById(R.id.mv_main_property))
				.getChildAt(0)).getText().toString());

		shops.getChildAt(1).performClick();
		Intent shop = shadowOf(main).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("11", shop.getStringExtra("id"));
	}
}
