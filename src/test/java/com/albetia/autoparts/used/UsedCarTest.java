/*
 * Drives the used-car screens under Robolectric against the Backend that TestServer.reset()
 * returns. The tests cover publishing a car with photos and finding it in the list and its detail,
 * refusing a bare price that is not above the sale price, collecting and uncollecting a car, and
 * marking one's own car sold. setUp adds a user row and writes its id, city 149 and merchant type
 * 5 into the AdPlatform preferences, so the screens act as that user. Every action that reaches
 * the backend is followed by TestServer.settle() before asserting, and results are checked both on
 * screen and in the backend tables. listOf, type and text are package-visible because UsedPartTest
 * reuses them.
 */
package com.albetia.autoparts.used;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.fragment.UsedCarListFragment;
import com.albetia.autoparts.fragment.UsedCarMyPublishFragment;
import com.albetia.autoparts.ui.MyCollectUsedCarActivity;
import com.albetia.autoparts.ui.MyPublishActivity;
import com.albetia.autoparts.ui.PublishUsedCarInfoActivity;
import com.albetia.autoparts.ui.PublishUsedPartActivity;
import com.albetia.autoparts.ui.UsedCarDetailActivity;
import com.albetia.autoparts.ui.UsedCarListActivity;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.huilian365.autoparts.R;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Used cars through the screens and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UsedCarTest {

	/**
	 * Replaced in every setUp; tests read its tables directly to see what the screens sent and
	 * stored.
	 */
	private Backend backend;
	private Application app;
	/**
	 * Id of the user setUp adds; markMyCarSoldFromMyPublications seeds a car owned by this id so
	 * that it shows under the user's own publications.
	 */
	private String userId;

	@Before
	public void setUp() throws Exception {
		backend = TestServer.reset();
		app = RuntimeEnvironment.getApplication();
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		userId = backend.newId();
		user.put("user_id", userId);
		user.put("nick_name", "老王");
		backend.table("users").add(user);
		// commit() writes synchronously, so the activities built right after setUp already see
		// these values.
		app.getSharedPreferences("AdPlatform", Context.MODE_PRIVATE).edit().putString("user_id", userId)
				.putString("open_city_id", "149").putString("merchant_type_id", "5").commit();
	}

	@Test
	public void publishACarWithPhotosThenFindItInTheListAndItsDetail() throws Exception {
		// Bare price 12 is above sale price 9, so the form passes the price check that the 9-and-9
		// case trips.
		PublishUsedCarInfoActivity publish = fillForm("12", "9");
		// The picked photo fades in over the placeholder once Glide has decoded it.
		ImageView front = publish.findViewById(R.id.iv_puci_front);
		// Glide decodes off the main thread and posts back, so this polls up to 500 times 10 ms
		// apart (about 5 s), running main-looper tasks each round, and stops once the transition
		// has been set.
		for (int i = 0; i < 500 && !(front.getDrawable() instanceof TransitionDrawable); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Layer 1 of the transition is the newly decoded photo; layer 0 is whatever showed before
		// it.
		assertTrue(((TransitionDrawable) front.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);
		publish.findViewById(R.id.hh_tv_top_more).performClick();
		TestServer.settle();
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// On success the publish screen sets RESULT_OK for its caller, in addition to the toast.
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
		// Both photo slots were filled in fillForm, so the stored car carries a gallery list of 2.
		assertEquals(2, ((List<?>) backend.table("usedcars").get(0).get("used_car_gallery_list")).size());

		Intent list = new Intent(app, UsedCarListActivity.class).putExtra("merchant_type_id", "5");
		UsedCarListActivity listActivity = Robolectric.buildActivity(UsedCarListActivity.class, list).setup().get();
		TestServer.settle();
		assertEquals("二手车", text(listActivity, R.id.tv_used_car_list_title));
		// Page type "1" is the same value as the used_car_type extra fillForm opens the form with.
		ListView listView = listOf(listActivity, UsedCarListFragment.class, "1");
		// Header views come first in the adapter, so the first data row is at
		// getHeaderViewsCount(); a null convertView makes getView build a fresh row.
		View row = listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
		assertEquals("大众朗逸", ((TextView) row.findViewById(R.id.tv_ucl_name)).getText().toString());
		assertEquals("售价：¥9万", ((TextView) row.findViewById(R.id.tv_ucl_price)).getText().toString());
		// Robolectric only records the Intent this click starts; the detail activity is then built
		// by hand from getNextStartedActivity().
		listView.performItemClick(row, listView.getHeaderViewsCount(), 0);

		UsedCarDetailActivity detail = Robolectric.buildActivity(UsedCarDetailActivity.class,
				shadowOf(listActivity).getNextStartedActivity()).setup().get();
		TestServer.settle();
		assertEquals("大众朗逸", text(detail, R.id.tv_ucd_name));
		assertEquals("河南省 郑州市 金水区", text(detail, R.id.tv_ucd_city));
		// This first opening of the detail is counted as one visit.
		assertEquals("浏览1次", text(detail, R.id.tv_ucd_visit_count));
		assertEquals("售价：¥9万", text(detail, R.id.tv_ucd_sale_price));
		// Two children, the same count as the photos uploaded with the car.
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.scv_view_posi)).getChildCount());
	}

	@Test
	public void aBarePriceNotAboveTheSalePriceIsRefused() throws Exception {
		// Equal prices count as not above, so the submit is refused and nothing reaches the
		// usedcars table.
		PublishUsedCarInfoActivity publish = fillForm("9", "9");
		publish.findViewById(R.id.hh_tv_top_more).performClick();
		TestServer.settle();
		assertEquals("裸车价格须高于售价", ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.table("usedcars").size());
	}

	@Test
	public void collectACarFindItInMyCollectionsThenUncollectIt() throws Exception {
		// Owner "1" is passed as given; the car is opened directly by its used_car_id.
		String carId = seedCar("别克英朗", "1");
		UsedCarDetailActivity detail = Robolectric.buildActivity(UsedCarDetailActivity.class,
				new Intent(app, UsedCarDetailActivity.class).putExtra("used_car_id", carId)).setup().get();
		TestServer.settle();
		detail.findViewById(R.id.tv_ucd_collect).performClick();
		TestServer.settle();
		// The collect control's text goes from 0 to 1 after collecting and back to 0 after
		// uncollecting.
		assertEquals("1", text(detail, R.id.tv_ucd_collect));

		MyCollectUsedCarActivity collected = Robolectric.buildActivity(MyCollectUsedCarActivity.class,
				new Intent(app, MyCollectUsedCarActivity.class).putExtra("type", "1")).setup().get();
		TestServer.settle();
		ListView listView = collected.getPageListView();
		View row = listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
		assertEquals("别克英朗", ((TextView) row.findViewById(R.id.tv_ucl_name)).getText().toString());

		// The detail activity from above is still live, so a second click on the same control
		// undoes the collect.
		detail.findViewById(R.id.tv_ucd_collect).performClick();
		TestServer.settle();
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(detail, R.id.tv_ucd_collect));
		// The collects table is empty afterwards, so uncollecting removes the row rather than
		// flagging it.
		assertEquals(0, backend.table("collects").size());
	}

	@Test
	public void markMyCarSoldFromMyPublications() throws Exception {
		// Owned by the logged-in user, so it is the first row of the user's own car page.
		String carId = seedCar("本田思域", userId);
		MyPublishActivity activity = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
		TestServer.settle();
		ListView listView = listOf(activity, UsedCarMyPublishFragment.class, "1");
		int position = listView.getHeaderViewsCount();
		// The long click goes straight through the listener with a null view; it opens a dialog
		// menu.
		listView.getOnItemLongClickListener().onItemLongClick(listView, null, position, 0);
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		// Entry 0 of the dialog's list is the action that sets is_sale to 1.
		menu.performItemClick(null, 0, 0);
		TestServer.settle();
		assertEquals("1", backend.find("usedcars", "used_car_id", carId).get("is_sale"));
		// The row is rebuilt from the adapter after settle, so it reflects the updated is_sale.
		View row = listView.getAdapter().getView(position, null, listView);
		assertEquals("已售出", ((TextView) row.findViewById(R.id.tv_ucl_state)).getText().toString());

		// The part form opened from tab 二手件 is for that tab's type.
		((TabLayout) activity.findViewById(R.id.tl_my_publish)).getTabAt(2).select();
		// With tab index 2 selected, the top-bar add action starts the part form instead of the
		// car form.
		activity.findViewById(R.id.hh_ll_top_more).performClick();
		PublishUsedPartActivity publish = Robolectric.buildActivity(PublishUsedPartActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("发布二手件", text(publish, R.id.hh_tv_top_title));
	}

	/**
	 * Opens the car form with used_car_type 1 and fills every field the tests need, with both
	 * prices chosen by the caller, but does not submit. Picker activities are never run: each
	 * started Intent is answered through the shadow with receiveResult.
	 */
	private PublishUsedCarInfoActivity fillForm(String barePrice, String salePrice) throws Exception {
		PublishUsedCarInfoActivity activity = Robolectric.buildActivity(PublishUsedCarInfoActivity.class,
				new Intent(app, PublishUsedCarInfoActivity.class).putExtra("used_car_type", "1")).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		// Each slot click starts a photo picker; its answer is a flag_result list holding the path
		// of one new JPEG.
		for (int slot : new int[] { R.id.iv_puci_front, R.id.iv_puci_side }) {
			activity.findViewById(slot).performClick();
			ArrayList<String> photos = new ArrayList<String>();
			photos.add(photo());
			shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("flag_result", photos));
		}
		type(activity, R.id.et_puci_car_model, "大众朗逸");
		activity.findViewById(R.id.tv_puci_license_time).performClick();
		// The date picker opens on today; its first child confirms.
		((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
		activity.findViewById(R.id.tv_puci_city).performClick();
		// The city picker answers with an id and a name for province, city and district; the
		// detail later shows the three names joined by spaces.
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("provinceId", "2")
				.putExtra("provinceName", "河南省").putExtra("cityId", "20").putExtra("cityName", "郑州市").putExtra("districtId", "200")
				.putExtra("districtName", "金水区"));
		type(activity, R.id.et_puci_driven_distance, "52000");
		type(activity, R.id.et_puci_damaged_parts, "无");
		type(activity, R.id.et_puci_bare_price, barePrice);
		type(activity, R.id.et_puci_displacement, "1.6");
		type(activity, R.id.et_puci_sale_price, salePrice);
		type(activity, R.id.et_puci_car_desc, "一手车，按时保养");
		type(activity, R.id.et_puci_name, "王先生");
		type(activity, R.id.et_puci_contact_tel, "13800000002");
		return activity;
	}

	/** A car for sale, as addusedcarinfo leaves it. */
	private String seedCar(String name, String owner) {
		// Inserts the row directly into usedcars with every value as a string, is_sale 0 and an
		// empty gallery list, so screens can show it with no photos.
		Map<String, Object> car = new LinkedHashMap<String, Object>();
		String id = backend.newId();
		for (String[] column : new String[][] { { "used_car_id", id }, { "user_id", owner }, { "publish_city_id", "149" },
				{ "merchant_type_id", "5" }, { "used_car_type", "1" }, { "used_car_name", name }, { "visit_count", "0" },
				{ "deal_state", "1" }, { "is_sale", "0" }, { "advance_price", "8" }, { "add_time", "2026-12-01" } }) {
			car.put(column[0], column[1]);
		}
		car.put("used_car_gallery_list", new ArrayList<Object>());
		backend.table("usedcars").add(car);
		return id;
	}

	/** The list of the activity's tab page of that fragment class and type. */
	static ListView listOf(FragmentActivity activity, Class<?> page, String type) {
		// Scans the fragments the support manager holds; a fragment with no arguments would make
		// getArguments() null and throw NullPointerException here.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(fragment) && type.equals(fragment.getArguments().getString("type"))) {
				// The cast requires every matching page class to extend HHBaseListViewFragement.
				return ((HHBaseListViewFragement<?>) fragment).getPageListView();
			}
		}
		// Failing at once here gives a clearer message than a null list would later.
		throw new AssertionError("no list of type " + type);
	}

	/**
	 * createTempFile gives each call a unique name in the cache dir; the 40×30 bitmap is written
	 * as a JPEG at quality 90 so Glide has a real file to decode.
	 */
	private String photo() throws Exception {
		File file = File.createTempFile("car", ".jpg", app.getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getAbsolutePath();
	}

	/**
	 * setText on an EditText fires its text watchers, as typing would.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
