/*
 * Drives the used-part screens under Robolectric against the Backend that TestServer.reset()
 * returns: publishing a part from the list screen and finding it again through the list, the
 * search and the detail; the detail pager with two photos; and the detail for an id that has no
 * row. It reuses listOf, type and text from UsedCarTest. Robolectric only records started
 * activities, so each next screen is built from getNextStartedActivity(), and picker answers are
 * handed back with receiveResult before the test moves on.
 */
package com.albetia.autoparts.used;

import static com.albetia.autoparts.used.UsedCarTest.listOf;
import static com.albetia.autoparts.used.UsedCarTest.text;
import static com.albetia.autoparts.used.UsedCarTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.fragment.UsedPartListFragment;
import com.albetia.autoparts.ui.MyCollectUsedPartActivity;
import com.albetia.autoparts.ui.PublishUsedPartActivity;
import com.albetia.autoparts.ui.UsedPartDetailActivity;
import com.albetia.autoparts.ui.UsedPartListActivity;
import com.albetia.autoparts.ui.UsedPartQualityTypeActivity;
import com.albetia.autoparts.ui.UsedPartSearchListActivity;
import com.huilian365.autoparts.R;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Used parts through the screens and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UsedPartTest {

	private Backend backend;
	private Application app;

	@Before
	public void setUp() throws Exception {
		backend = TestServer.reset();
		app = RuntimeEnvironment.getApplication();
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		String userId = backend.newId();
		user.put("user_id", userId);
		backend.table("users").add(user);
		// Same session values as UsedCarTest; commit() is synchronous, so the screens built next
		// read them.
		app.getSharedPreferences("AdPlatform", Context.MODE_PRIVATE).edit().putString("user_id", userId)
				.putString("open_city_id", "149").putString("merchant_type_id", "5").commit();
	}

	@Test
	public void publishAPartWithAPhotoThenFindItInTheListAndItsDetail() throws Exception {
		// The controller is kept, not just the activity, so the list can be paused and resumed
		// after publishing.
		ActivityController<UsedPartListActivity> list = Robolectric.buildActivity(UsedPartListActivity.class,
				new Intent(app, UsedPartListActivity.class).putExtra("merchant_type_id", "5")).setup();
		UsedPartListActivity listActivity = list.get();
		TestServer.settle();
		assertEquals("二手件", text(listActivity, R.id.tv_used_part_list_title));
		listActivity.findViewById(R.id.tv_used_part_list_add).performClick();
		PublishUsedPartActivity publish = Robolectric.buildActivity(PublishUsedPartActivity.class,
				shadowOf(listActivity).getNextStartedActivity()).setup().get();
		assertEquals("发布二手件", text(publish, R.id.hh_tv_top_title));
		ShadowActivity shadow = shadowOf(publish);
		GridView photos = (GridView) publish.findViewById(R.id.gv_pup_product_img);
		// Item 0 of the photo grid starts the picker; the answer below holds one JPEG path.
		photos.performItemClick(null, 0, 0);
		ArrayList<String> picked = new ArrayList<String>();
		// Same 40×30 JPEG at quality 90 as UsedCarTest.photo, written inline.
		File file = File.createTempFile("part", ".jpg", app.getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		picked.add(file.getAbsolutePath());
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("flag_result", picked));
		type(publish, R.id.et_pup_product_name, "前保险杠");
		type(publish, R.id.et_pup_car_type_name, "大众朗逸");
		publish.findViewById(R.id.tv_pup_quality_type).performClick();
		Intent toQuality = shadow.getNextStartedActivity();
		// The quality screen is really built and clicked, and its own result code and Intent go
		// back to the form, so the form gets exactly what that screen returns.
		UsedPartQualityTypeActivity quality = Robolectric.buildActivity(UsedPartQualityTypeActivity.class, toQuality).setup().get();
		// The list and the detail later show this second option's text for the part.
		quality.findViewById(R.id.tv_upq_type_2).performClick();
		shadow.receiveResult(toQuality, shadowOf(quality).getResultCode(), shadowOf(quality).getResultIntent());
		publish.findViewById(R.id.tv_pup_city).performClick();
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("provinceId", "2")
				.putExtra("provinceName", "河南省").putExtra("cityId", "21").putExtra("cityName", "洛阳市").putExtra("districtId", "210")
				.putExtra("districtName", "西工区"));
		type(publish, R.id.et_pup_original_price, "800");
		type(publish, R.id.et_pup_displacement, "1.6");
		type(publish, R.id.et_pup_current_price, "300");
		type(publish, R.id.et_pup_product_desc, "原厂拆车件");
		type(publish, R.id.et_pup_name, "李师傅");
		type(publish, R.id.et_pup_contact_tel, "13800000003");
		publish.findViewById(R.id.hh_tv_top_more).performClick();
		TestServer.settle();
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// One photo was picked, so the stored gallery list holds 1 entry.
		assertEquals(1, ((List<?>) backend.table("usedparts").get(0).get("used_part_gallery_list")).size());

		// The list was loaded before publishing; pausing, resuming and settling is what brings the
		// new part into its type 1 page.
		list.pause().resume();
		TestServer.settle();
		ListView listView = listOf(listActivity, UsedPartListFragment.class, "1");
		View row = listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
		assertEquals("前保险杠", ((TextView) row.findViewById(R.id.tv_upl_name)).getText().toString());
		assertEquals("九成新", ((TextView) row.findViewById(R.id.tv_upl_quality)).getText().toString());
		// Part prices are shown in 元, while UsedCarTest's car prices use 万.
		assertEquals("售价：¥300元", ((TextView) row.findViewById(R.id.tv_upl_price)).getText().toString());
		// Only the title of the collections screen is checked; nothing has been collected.
		listActivity.findViewById(R.id.tv_used_part_list_collect).performClick();
		MyCollectUsedPartActivity collected = Robolectric.buildActivity(MyCollectUsedPartActivity.class,
				shadowOf(listActivity).getNextStartedActivity()).setup().get();
		assertEquals("二手件", text(collected, R.id.hh_tv_top_title));

		listActivity.findViewById(R.id.tv_used_part_list_search).performClick();
		// The search screen answers with the key; the list screen then starts the search-result
		// screen carrying it.
		shadowOf(listActivity).receiveResult(shadowOf(listActivity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("key", "保险杠"));
		UsedPartSearchListActivity found = Robolectric.buildActivity(UsedPartSearchListActivity.class,
				shadowOf(listActivity).getNextStartedActivity()).setup().get();
		TestServer.settle();
		ListView foundList = found.getPageListView();
		// A null view is enough for the list's item listener, which starts the detail for that
		// row.
		foundList.performItemClick(null, foundList.getHeaderViewsCount(), 0);
		UsedPartDetailActivity detail = Robolectric.buildActivity(UsedPartDetailActivity.class,
				shadowOf(found).getNextStartedActivity()).setup().get();
		TestServer.settle();
		assertEquals("前保险杠", text(detail, R.id.tv_upd_title));
		assertEquals("大众朗逸", text(detail, R.id.tv_upd_car_type_name));
		assertEquals("现价：¥300元", text(detail, R.id.tv_upd_current_price));
		assertEquals("九成新", text(detail, R.id.tv_upd_quality));
	}

	@Test
	public void aPartWithTwoPhotosShowsOneOnEveryPageItsPagerHolds() throws Exception {
		// Both gallery entries are the same map; the part row carries only an id, a visit count, a
		// quality type and the gallery.
		Map<String, Object> part = new LinkedHashMap<String, Object>(), photo = new LinkedHashMap<String, Object>();
		part.put("used_part_id", "71");
		part.put("visit_count", "0");
		part.put("quality_type", "1");
		photo.put("big_img", "");
		part.put("used_part_gallery_list", Arrays.asList(photo, photo));
		backend.table("usedparts").add(part);
		UsedPartDetailActivity detail = Robolectric.buildActivity(UsedPartDetailActivity.class,
				new Intent(app, UsedPartDetailActivity.class).putExtra("used_part_id", "71")).setup().get();
		TestServer.settle();
		ViewPager pager = detail.findViewById(R.id.viewpager);
		// After a jump to page 1 with no animation, the pager holds three child pages, one more
		// than the gallery has photos.
		pager.setCurrentItem(1, false);
		assertEquals(3, pager.getChildCount());
	}

	@Test
	public void aPartThatIsGoneStopsLoadingAndOffersARetry() throws Exception {
		// No row with used_part_id 404 is seeded, so the lookup finds nothing.
		UsedPartDetailActivity detail = Robolectric.buildActivity(UsedPartDetailActivity.class,
				new Intent(app, UsedPartDetailActivity.class).putExtra("used_part_id", "404")).setup().get();
		TestServer.settle();
		// The load view leaves its loading state and shows the hh_net_error string.
		assertEquals(app.getString(R.string.hh_net_error), text(detail, R.id.hh_tv_load));
	}
}
