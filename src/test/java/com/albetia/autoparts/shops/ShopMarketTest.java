/*
 * Exercises the marketplace screens, one per test, against a Backend reset in setUp with city 149
 * saved. open builds an activity for an Intent retargeted to the given class and settles before
 * returning, so callers can read lists at once. row reads a data row past the headers. Tests chain
 * screens by taking the Intent an activity started or set as its result and opening the next class
 * with it. They then check rows, toasts, saved preferences, the search-history database and
 * backend tables.
 */
package com.albetia.autoparts.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.base.BaseKeyWorldActivity;
import com.albetia.autoparts.db.DBManager;
import com.albetia.autoparts.ui.ChooseCityActivity;
import com.albetia.autoparts.ui.GoodsClassActivity;
import com.albetia.autoparts.ui.LogisticsClassListActivity;
import com.albetia.autoparts.ui.ShopCollectListActivity;
import com.albetia.autoparts.ui.ShopDetailActivity;
import com.albetia.autoparts.ui.ShopListActivity;
import com.albetia.autoparts.ui.ShopTypeActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.huilian365.autoparts.R;

import backend.Backend;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home marketplace jobs: shop types, keyword search, categories, my shop lists, the shop page and paying a shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopMarketTest {

	/**
	 * Replaced before every test, so backend rows never carry between tests.
	 */
	private Backend backend;
	private Context context;

	@Before
	public void setUp() throws Exception {
		backend = TestServer.reset();
		context = RuntimeEnvironment.getApplication();
		// Every test starts with city 149. A user id is saved only where logIn is called.
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.CITY_ID, "149");
	}

	private void logIn(String userId) {
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.USER_ID, userId);
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		// setClass overwrites the component, so an Intent captured from another activity can be
		// reopened as type.
		T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
		TestServer.settle();
		return activity;
	}

	/** The text of row i of the list, as its adapter draws it. */
	private static View row(ListView list, int i) {
		ListAdapter adapter = list.getAdapter();
		// i counts data rows only. With one header, row(list, 0) asks the adapter for position 1.
		return adapter.getView(i + list.getHeaderViewsCount(), null, list);
	}

	@Test
	public void shopTypeIsPickedFromTheServersList() throws Exception {
		ShopTypeActivity activity = open(ShopTypeActivity.class, new Intent());
		ListView list = activity.getPageListView();
		assertEquals("轿车", ((TextView) row(list, 0).findViewById(R.id.tv_text)).getText().toString());
		// performItemClick also counts headers. The second type must come back as id 6.
		list.performItemClick(row(list, 1), 1 + list.getHeaderViewsCount(), 1);
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("6", result.getStringExtra("id"));
		assertEquals("货车", result.getStringExtra("name"));
	}

	@Test
	public void cityIsPickedFromTheOpenCitiesAndRemembered() throws Exception {
		ChooseCityActivity activity = open(ChooseCityActivity.class, new Intent().putExtra("is_choose", true));
		TextView first = (TextView) row((ListView) activity.findViewById(R.id.hh_most_lv), 0).findViewById(R.id.tv_city_name);
		assertEquals("洛阳", first.getText().toString());
		// Clicking the city must both set the result and save 150 over the 149 saved in setUp.
		first.performClick();
		assertEquals("150", shadowOf(activity).getResultIntent().getStringExtra("city_id"));
		assertEquals("150", UserInfoUtils.getUserInfo(context, UserInfoUtils.CITY_ID));
	}

	@Test
	public void keywordSearchRemembersTheWordAndListsMatchingShops() throws Exception {
		BaseKeyWorldActivity search = open(BaseKeyWorldActivity.class, new Intent().putExtra("type", "1"));
		// The first click has no keyword and must only show the input_search_key_words toast.
		search.findViewById(R.id.img_key_search).performClick();
		assertEquals(context.getString(R.string.input_search_key_words), ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.id.et_key_word)).setText("轮胎");
		search.findViewById(R.id.img_key_search).performClick();
		TestServer.settle();
		assertEquals("轮胎", shadowOf(search).getResultIntent().getStringExtra("key"));
		// The word is kept under search type 1, the same type the activity was opened with.
		assertTrue(DBManager.getInstance(context).getSearchHistoryList("1").contains("轮胎"));

		// 配件商 (class 1) opens the list with its class; 二七轮胎行 is in 米其林 below it
		ShopListActivity shops = open(ShopListActivity.class, new Intent().putExtra("keyWord", "轮胎").putExtra("clazz", "1"));
		// Data rows are count minus headers and footers. Exactly one shop must match the keyword
		// under class 1.
		assertEquals(1, shops.getPageListView().getAdapter().getCount() - shops.getPageListView().getHeaderViewsCount()
				- shops.getPageListView().getFooterViewsCount());
		assertEquals("二七轮胎行", ((TextView) row(shops.getPageListView(), 0).findViewById(R.id.tv_shop_title)).getText().toString());
	}

	@Test
	public void categoryLeafOpensTheShopsOfThatClass() throws Exception {
		GoodsClassActivity classes = open(GoodsClassActivity.class, new Intent().putExtra("merchant_type_id", "5")
				.putExtra("merchant_class_id", "1").putExtra("jump_type", "1").putExtra("title", "汽车配件"));
		android.widget.GridView grid = (android.widget.GridView) classes.findViewById(R.id.gv_car_class);
		// Class 1 under type 5 has two leaf cells in the reset data.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent next = shadowOf(classes).getNextStartedActivity();
		assertEquals(ShopListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1101", next.getStringExtra("clazz"));

		// The captured Intent is reopened as it is; open only resets its class.
		ShopListActivity shops = open(ShopListActivity.class, next);
		assertEquals("金水汽配城", ((TextView) row(shops.getPageListView(), 0).findViewById(R.id.tv_shop_title)).getText().toString());
	}

	@Test
	public void logisticsClassesAreWalkedDownToTheCarriersOfTheLast() throws Exception {
		LogisticsClassListActivity classes = open(LogisticsClassListActivity.class, new Intent());
		android.widget.GridView grid = (android.widget.GridView) classes.findViewById(R.id.gv_lcl_log);
		assertEquals(2, grid.getAdapter().getCount());
		// Each pass clicks cell 0 and settles before the next click. After the third level an
		// Intent for the carriers' list must have been started.
		for (int level = 0; level < 3; level++) { // 市区配送, 郑州, 郑州市区
			grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
			TestServer.settle();
		}
		Intent next = shadowOf(classes).getNextStartedActivity();
		assertEquals("2", next.getStringExtra("merchant_identity_type"));
		ShopListActivity shops = open(ShopListActivity.class, next);
		assertEquals("同城快运", ((TextView) row(shops.getPageListView(), 0).findViewById(R.id.tv_shop_title)).getText().toString());
	}

	@Test
	public void collectingAShopTogglesAndListsItUnderMyCollections() throws Exception {
		logIn("12");
		ShopDetailActivity detail = open(ShopDetailActivity.class, new Intent().putExtra("id", "11"));
		assertEquals("金水汽配城", ((TextView) detail.findViewById(R.id.tv_shop_name)).getText().toString());
		detail.findViewById(R.id.tv_shop_collect).performClick();
		TestServer.settle();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The toggle's text changes with the collect: 1 after the first click, 0 after the second.
		assertEquals("1", ((TextView) detail.findViewById(R.id.tv_shop_collect)).getText().toString());

		ShopCollectListActivity mine = open(ShopCollectListActivity.class, new Intent().putExtra("type", "1")
				.putExtra("typeId", "5").putExtra("clazzId", "1")); // as 配件商's 收藏 opens it
		assertEquals("金水汽配城", ((TextView) row(mine.getPageListView(), 0).findViewById(R.id.tv_shop_title)).getText().toString());

		detail.findViewById(R.id.tv_shop_collect).performClick();
		TestServer.settle();
		assertEquals("0", ((TextView) detail.findViewById(R.id.tv_shop_collect)).getText().toString());
		// The second click must delete the collects row, not just change it.
		assertEquals(0, backend.table("collects").size());
	}

	@Test
	public void aShopWithTwoPhotosShowsOneOnEveryPageItsPagerHolds() throws Exception {
		// The copy differs from the first gallery row only in merchant_gallery_id, giving the shop
		// two photos.
		Map<String, Object> second = new HashMap<String, Object>(backend.table("merchantgallery").get(0));
		second.put("merchant_gallery_id", "42");
		backend.table("merchantgallery").add(second);
		ShopDetailActivity detail = open(ShopDetailActivity.class, new Intent().putExtra("id", "11"));
		ViewPager pager = detail.findViewById(R.id.viewpager);
		// Jumps to item 1 without animation. With two photos, the pager must still hold three
		// child views.
		pager.setCurrentItem(1, false);
		assertEquals(3, pager.getChildCount());
	}

	@Test
	public void payingAShopAsksForAnAmountAndOpensTheCashierWithTheDiscountedSum() throws Exception {
		logIn("12");
		ShopDetailActivity detail = open(ShopDetailActivity.class, new Intent().putExtra("id", "11"));
		detail.findViewById(R.id.tv_shop_pay_right_now).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_count)).setText("0");
		dialog.findViewById(R.id.tv_sure).performClick();
		assertEquals(context.getString(R.string.please_enter_the_correct_amount), ShadowToast.getTextOfLatestToast());

		((EditText) dialog.findViewById(R.id.et_count)).setText("120");
		dialog.findViewById(R.id.tv_sure).performClick();
		TestServer.settle();
		Intent cashier = shadowOf(detail).getNextStartedActivity();
		// An entry of 120 must reach the cashier as 110.00, formatted with two decimals. The new
		// orders row must have order_state 1.
		assertEquals("110.00", cashier.getBundleExtra("bundle").getString("money"));
		assertEquals("1", backend.table("orders").get(0).get("order_state"));
	}

	@Test
	public void aShopThatDidNotLoadCanGoToTheBackground() throws Exception {
		// without the method the stand-in answers 404: the load fails as on a dead network
		Backend.Method merchantInfo = backend.methods.remove("merchantinfo");
		ActivityController<ShopDetailActivity> detail = Robolectric.buildActivity(ShopDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("id", "11")).setup();
		TestServer.settle();
		backend.methods.put("merchantinfo", merchantInfo);
		// The detail page never got its data. Pausing, saving state and stopping must not throw,
		// and that is the whole check.
		detail.pause().saveInstanceState(new Bundle()).stop();
	}
}
