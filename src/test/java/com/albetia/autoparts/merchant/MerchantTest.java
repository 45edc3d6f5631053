/*
 * Runs the merchant screens as user 11, set only by writing user id, user type and city id into
 * UserInfoUtils, against the backend that TestServer.reset seeds. start builds a screen and
 * settles its requests. photo writes small real JPEGs, pick answers the photo picker a grid cell
 * opens, and shoot plays the camera behind the picker. Tests check both the screens and the
 * backend tables: gallery rows, user fields, VIP orders, comments and shop applications. Finger
 * supplies taps and drags where touch events are needed.
 */
package com.albetia.autoparts.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.autoparts.Finger;
import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.adapter.ShopPhotoAdapter;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.fragment.BusinessHighMarkFragment;
import com.albetia.autoparts.fragment.ShopFavourableCommentListFragment;
import com.albetia.autoparts.ui.BusinessHighMarkActivity;
import com.albetia.autoparts.ui.rong.FriendInfoActivity;
import com.albetia.autoparts.ui.BusinessCheckActivity;
import com.albetia.autoparts.ui.BusinessNotPassActivity;
import com.albetia.autoparts.ui.BusinessPassActivity;
import com.albetia.autoparts.ui.LoginActivity;
import com.albetia.autoparts.ui.MainActivity;
import com.albetia.autoparts.ui.PayActivity;
import com.albetia.autoparts.ui.ShopDetailActivity;
import com.albetia.autoparts.ui.ShopFavourableCommentActivity;
import com.albetia.autoparts.ui.ShopProduceActivity;
import com.albetia.autoparts.ui.WjhBusinessInfoActivity;
import com.albetia.autoparts.ui.WjhBusinessInfoChooseNormalClassActivity;
import com.albetia.autoparts.ui.WjhBusinessInfoWuLiuClassListActivity;
import com.albetia.autoparts.ui.WjhProductManageActivity;
import com.albetia.autoparts.ui.WjhProductManageAddActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.utils.popup.ShopWindow;
import com.albetia.hhbaseutils.HHEncryptUtils;
import com.albetia.hhbaseutils.ui.HHSelectPhotoActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** The merchant tools as the seeded merchant 11, through the screens and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {

	private Backend backend;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		backend = TestServer.reset();
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.USER_ID, "11");
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.USER_TYPE, "1");
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.CITY_ID, "149");
	}

	/**
	 * Builds and sets up the screen, then settles so its first requests have answered; a null
	 * intent gives a default one.
	 */
	private static <T extends Activity> T start(Class<T> screen, Intent intent) throws InterruptedException {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		TestServer.settle();
		return activity;
	}

	/**
	 * Writes a 20×20 bitmap as JPEG at quality 90, so the file decodes as a real image; returns
	 * its absolute path.
	 */
	private String photo(String name) throws Exception {
		File file = new File(context.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getAbsolutePath();
	}

	/** Taps the grid cell, then answers the photo picker it opened with the photos. */
	private void pick(Activity screen, GridView grid, int cell, String... photos) throws Exception {
		// The cell view comes straight from the adapter rather than from a laid-out child.
		grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, 0);
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		// Guards that the tap really opened the photo picker before its result is faked.
		assertEquals(HHSelectPhotoActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(HHSelectPhotoActivity.FLAG_RESULT, new ArrayList<String>(Arrays.asList(photos))));
		TestServer.settle();
	}

	/** Taps the first grid cell, then the picker's camera cell, and plays the camera: it writes a JPEG to the output it is handed. */
	private void shoot(Activity screen, GridView grid) throws Exception {
		// Unlike pick, this starts the real picker, taps its camera cell, writes a JPEG to the URI
		// in EXTRA_OUTPUT through the content resolver, and then forwards the picker's own result
		// to the screen.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
		HHSelectPhotoActivity picker = start(HHSelectPhotoActivity.class, open);
		Finger.tap(picker.findViewById(R.id.hh_img_select_photo));
		Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
		try (OutputStream out = picker.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The camera result carries no data; the picker reads the file at the output it handed
		// out.
		shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(screen).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		TestServer.settle();
	}

	/**
	 * Ids of merchant 11's gallery rows in table order, which is the order the reorder test
	 * compares.
	 */
	private List<Object> galleryIds() {
		List<Object> ids = new ArrayList<Object>();
		for (Map<String, Object> g : backend.table("merchantgallery")) {
			if ("11".equals(g.get("user_id"))) {
				ids.add(g.get("merchant_gallery_id"));
			}
		}
		return ids;
	}

	@Test
	public void twoGalleryPhotosAreAddedAndReordered() throws Exception {
		WjhBusinessInfoActivity info = start(WjhBusinessInfoActivity.class, null);
		GridView grid = info.findViewById(R.id.gv_bi_shop_photo);
		// The last cell is the add cell. After two single picks the merchant has three gallery
		// rows, one seeded and two new, and the grid shows 4 cells: the three photos plus the add
		// cell.
		pick(info, grid, grid.getAdapter().getCount() - 1, photo("a.jpg"));
		pick(info, grid, grid.getAdapter().getCount() - 1, photo("b.jpg"));
		List<Object> ids = galleryIds();
		assertEquals(3, ids.size());
		assertEquals(4, grid.getAdapter().getCount());

		// 拖动结束时 DragGridView 先交换再放下
		ShopPhotoAdapter adapter = (ShopPhotoAdapter) grid.getAdapter();
		// Moving the photo at 2 to the front shifts the others back, so the stored order becomes
		// id2, id0, id1.
		adapter.swapView(2, 0);
		adapter.showHideView();
		TestServer.settle();
		assertEquals("排序成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(ids.get(2), ids.get(0), ids.get(1)), galleryIds());
	}

	@Test
	public void aDraggedGalleryPhotoIsHiddenOnlyAtItsOwnPlace() throws Exception {
		WjhBusinessInfoActivity info = start(WjhBusinessInfoActivity.class, null);
		GridView grid = info.findViewById(R.id.gv_bi_shop_photo);
		ShopPhotoAdapter adapter = (ShopPhotoAdapter) grid.getAdapter();
		// hideView(0) hides only position 0; reusing that view for position 1 shows it visible
		// again.
		adapter.hideView(0);
		View dragged = adapter.getView(0, null, grid);
		assertEquals(View.INVISIBLE, dragged.getVisibility());
		assertEquals(View.VISIBLE, adapter.getView(1, dragged, grid).getVisibility());
	}

	/** The rows of the second-level list of the class screen. */
	private static View secondRow(Activity choose, int row) {
		// Builds a fresh row view from the adapter rather than reading a laid-out child.
		ListView list = choose.findViewById(R.id.lv_bicnc_second_class);
		return list.getAdapter().getView(row, null, list);
	}

	/** Taps a third-level class (row, cell) or, with cell -1, the second-level class of the row. */
	private static void tapClass(Activity choose, int row, int cell) {
		// A negative cell taps the row's second-level name; otherwise the row's grid of
		// third-level classes is clicked at that cell.
		View rowView = secondRow(choose, row);
		if (cell < 0) {
			rowView.findViewById(R.id.tv_bicncis_name).performClick();
			return;
		}
		GridView thirds = rowView.findViewById(R.id.gv_bicncis);
		thirds.performItemClick(thirds.getAdapter().getView(cell, null, thirds), cell, 0);
	}

	private WjhBusinessInfoChooseNormalClassActivity openClasses(WjhBusinessInfoActivity info) throws Exception {
		info.findViewById(R.id.ll_bi_choose_class).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_bidbc_normal).performClick();
		Intent open = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(WjhBusinessInfoChooseNormalClassActivity.class.getName(), open.getComponent().getClassName());
		return start(WjhBusinessInfoChooseNormalClassActivity.class, open);
	}

	@Test
	public void twoClassesAreChosenAndShownOnTheProfileAndASeventhIsRefused() throws Exception {
		// Clears the stored class ids so the screen starts with none chosen.
		backend.find("users", "user_id", "11").put("merchant_class_ids", "");
		WjhBusinessInfoActivity info = start(WjhBusinessInfoActivity.class, null);
		WjhBusinessInfoChooseNormalClassActivity choose = openClasses(info);
		tapClass(choose, 0, 1); // 刹车盘
		tapClass(choose, 1, 0); // 火花塞
		choose.findViewById(R.id.hh_ll_top_more).performClick();
		TestServer.settle();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The chosen class ids are joined with commas in the order they were tapped.
		assertEquals("1102,1103", backend.find("users", "user_id", "11").get("merchant_class_ids"));

		info = start(WjhBusinessInfoActivity.class, null);
		assertEquals("刹车盘,火花塞", ((TextView) info.findViewById(R.id.tv_bi_choose_class)).getText().toString());

		choose = openClasses(info);
		// Added to the two classes saved before, these taps end on the toast for the six-class
		// limit.
		tapClass(choose, 0, -1);
		tapClass(choose, 0, 0);
		tapClass(choose, 1, -1);
		tapClass(choose, 1, 1);
		tapClass(choose, 1, 2);
		assertEquals(context.getString(R.string.bicnc_max_add_six), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDiscountSetOnTheProfileShowsOnTheShopPage() throws Exception {
		// This test runs as user 12.
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.USER_ID, "12");
		WjhBusinessInfoActivity info = start(WjhBusinessInfoActivity.class, null);
		info.findViewById(R.id.ll_bi_discount).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.et_bid_fill_price)).setText("200");
		((EditText) popup.findViewById(R.id.et_bid_reduce_price)).setText("20");
		popup.findViewById(R.id.tv_bid_submit).performClick();
		TestServer.settle();
		ShopDetailActivity shop = start(ShopDetailActivity.class, new Intent(context, ShopDetailActivity.class).putExtra("id", "12"));
		// The shop shows the discount as 满 fill-price 减 reduce-price, here 200 and 20.
		assertEquals("满200减20", ((TextView) shop.findViewById(R.id.id_shop_you)).getText().toString());
	}

	@Test
	public void aRouteIsPickedThroughTheThreeLevelsOfLogisticsClasses() throws Exception {
		WjhBusinessInfoWuLiuClassListActivity routes = start(WjhBusinessInfoWuLiuClassListActivity.class, null);
		ListView list = routes.findViewById(R.id.lv_ca_choose_area);
		// Row index at each of the three levels; each click loads the next level, so the loop
		// settles before building the next row.
		int[] rows = { 1, 0, 0 };
		String[] names = { "城际专线", "郑州", "郑州-洛阳" };
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(rows[i], null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_biwlcli_name)).getText().toString());
			list.performItemClick(row, rows[i], 0);
			TestServer.settle();
		}
		// The final pick sets the result to the route's district id and name.
		assertEquals("221", shadowOf(routes).getResultIntent().getStringExtra("districtId"));
		assertEquals("郑州-洛阳", shadowOf(routes).getResultIntent().getStringExtra("districtName"));
	}

	/**
	 * Each opening starts at the default price of 30.00, which is how the test shows that a
	 * reopened popup resets.
	 */
	private static View openVipPopup(WjhBusinessInfoActivity info) throws Exception {
		Finger.tap(info.findViewById(R.id.ll_bi_open_vip));
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("应付：¥30.00", ((TextView) popup.findViewById(R.id.tv_biv_money)).getText().toString());
		return popup;
	}

	@Test
	public void aVipOrderOfWhatTheReopenedPopupShowsIsPaidFromTheBalanceAndTheShopCentreShowsItsEnd() throws Exception {
		Map<String, Object> merchant = backend.find("users", "user_id", "11");
		// A balance of 100.00 covers the 90.00 order.
		merchant.put("user_fees", "100.00");
		// The payment password is stored as MD5 applied twice, the form the payment step accepts
		// when the same password is typed in.
		merchant.put("withdrawals_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32("123456")));
		merchant.put("is_set_payment_pwd", "1");
		WjhBusinessInfoActivity info = start(WjhBusinessInfoActivity.class, null);
		View popup = openVipPopup(info);
		View levels = popup.findViewById(R.id.vp_biv);
		// Drags from near the right edge leftwards by the width minus 20 pixels, turning the level
		// pager to the next page; the price doubles to 60.00.
		Finger.drag(levels, levels.getWidth() - 10, levels.getHeight() / 2f, 20 - levels.getWidth(), 0);
		assertEquals("应付：¥60.00", ((TextView) popup.findViewById(R.id.tv_biv_money)).getText().toString());
		// Cancelling and reopening shows that the pager's choice does not carry over.
		Finger.tap(popup.findViewById(R.id.img_biv_cancel));

		popup = openVipPopup(info);
		// Three months at the first level: 3 × 30.00 = 90.00.
		Finger.tap(popup.findViewById(R.id.rb_biv_month_3));
		assertEquals("应付：¥90.00", ((TextView) popup.findViewById(R.id.tv_biv_money)).getText().toString());
		Finger.tap(popup.findViewById(R.id.tv_biv_sure));

		// Confirming creates the order before payment and opens the cashier with amount, mark and
		// order number.
		Intent pay = shadowOf(info).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		Bundle bundle = pay.getBundleExtra("bundle");
		assertEquals("90.00", bundle.getString("money"));
		assertEquals("2", bundle.getString("mark"));
		Map<String, Object> order = backend.find("viporders", "order_sn", bundle.getString("order_sn"));
		assertEquals("1", order.get("order_state"));
		assertEquals("1", order.get("vip_level"));
		// Until the order is paid, the profile still shows the VIP as not open.
		info = start(WjhBusinessInfoActivity.class, null);
		assertEquals(context.getString(R.string.bi_is_not_open), ((TextView) info.findViewById(R.id.tv_bi_open_vip)).getText().toString());

		PayActivity cashier = start(PayActivity.class, pay);
		cashier.findViewById(R.id.tv_pay_sure).performClick();
		((EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal)).getChildAt(6)).setText("123456");
		// The password dialog's child 6 is the field that receives the typed password; after
		// settling, the balance is 100.00 − 90.00 = 10.00.
		TestServer.settle();
		assertEquals("10.00", merchant.get("user_fees"));
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.fl_main_tab_5).performClick();
		TestServer.settle();
		// The expiry shown on the shop-centre tab is today plus three months, formatted yyyy-MM-dd
		// and followed by the expiration suffix string.
		Calendar end = Calendar.getInstance();
		end.add(Calendar.MONTH, 3);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()) + context.getString(R.string.expiration_time),
				((TextView) main.findViewById(R.id.tv_expiration_time)).getText().toString());
	}

	@Test
	public void aProductPhotoSetIsPublishedAndShowsOnTheShopPage() throws Exception {
		WjhProductManageActivity manage = start(WjhProductManageActivity.class, null);
		manage.findViewById(R.id.hh_ll_top_more).performClick();
		Intent open = shadowOf(manage).getNextStartedActivityForResult().intent;
		// The management screen opens the add form with type "1".
		assertEquals("1", open.getStringExtra("type"));
		WjhProductManageAddActivity add = start(WjhProductManageAddActivity.class, open);
		shoot(add, (GridView) add.findViewById(R.id.gv_pma_photo));
		((EditText) add.findViewById(R.id.et_pma_desc)).setText("新到刹车片");
		add.findViewById(R.id.tv_pma_sure).performClick();
		TestServer.settle();
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());

		ShopDetailActivity shop = start(ShopDetailActivity.class, new Intent(context, ShopDetailActivity.class).putExtra("id", "11"));
		// Viewing the logged-in merchant's own shop, the pay button is not shown.
		assertFalse(shop.findViewById(R.id.tv_shop_pay_right_now).isShown());
		Finger.tap(shop.findViewById(R.id.tv_shop_more_img));
		ShopProduceActivity more = start(ShopProduceActivity.class, shadowOf(shop).getNextStartedActivity());
		FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) more.findViewById(R.id.viewpager_tb)).getAdapter();
		// The first tab lists photo-set titles: the two seeded ones, then the new set named by its
		// description.
		assertEquals(Arrays.asList("店面", "库房", "新到刹车片"), texts(tabs.getItem(0).getView(), R.id.tv_shop_img_title));
	}

	@Test
	public void aFullProductPhotoSetTakesAnotherPhotoAfterADelete() throws Exception {
		WjhProductManageAddActivity add = start(WjhProductManageAddActivity.class,
				new Intent(context, WjhProductManageAddActivity.class).putExtra("type", "1"));
		GridView grid = add.findViewById(R.id.gv_pma_photo);
		// Nine photos fill the set, and the grid count of 9 shows no add cell is left.
		pick(add, grid, 0, photo("1.jpg"), photo("2.jpg"), photo("3.jpg"), photo("4.jpg"), photo("5.jpg"),
				photo("6.jpg"), photo("7.jpg"), photo("8.jpg"), photo("9.jpg"));
		assertEquals(9, grid.getAdapter().getCount());
		// After deleting one photo, cell 8 is the add cell again and one more pick brings the
		// count back to 9.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_vcpg_delete).performClick();
		pick(add, grid, 8, photo("10.jpg"));
		assertEquals(9, grid.getAdapter().getCount());
	}

	@Test
	public void aPhotoTakenWhileThePickerWasRecreatedIsReturned() throws Exception {
		Intent open = new Intent(context, HHSelectPhotoActivity.class);
		ActivityController<HHSelectPhotoActivity> before = Robolectric.buildActivity(HHSelectPhotoActivity.class, open).setup();
		TestServer.settle();
		Finger.tap(before.get().findViewById(R.id.hh_img_select_photo));
		// The camera request is captured before the picker is destroyed, so its output URI and
		// request code can still be used after recreation.
		ShadowActivity.IntentForResult camera = shadowOf(before.get()).getNextStartedActivityForResult();
		Bundle state = new Bundle();
		before.pause().stop().saveInstanceState(state).destroy();
		// A new picker is built from the saved state, as after the system recreates it while the
		// camera is open.
		HHSelectPhotoActivity picker = Robolectric.buildActivity(HHSelectPhotoActivity.class, open).setup(state).get();
		try (OutputStream out = picker.getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Delivers the camera result with the original request code to the recreated picker.
		shadowOf(picker).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		List<String> result = shadowOf(picker).getResultIntent().getStringArrayListExtra(HHSelectPhotoActivity.FLAG_RESULT);
		assertEquals(1, result.size());
		// One non-empty file comes back, so the recreated picker still knew where the camera
		// wrote.
		assertTrue(new File(result.get(0)).length() > 0);
	}

	/**
	 * Collects, in pre-order, the texts of every TextView in the tree that has the given id.
	 */
	private static List<String> texts(View view, int id) {
		List<String> texts = new ArrayList<String>();
		if (view.getId() == id && view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
		}
		return texts;
	}

	/** A review of shop 11 by a new user with the nickname and score. */
	private String review(String nick, String score) {
		// Adds a new user and a comment from that user on merchant 11 with the given score, and
		// returns the new user's id.
		Map<String, Object> user = new java.util.LinkedHashMap<String, Object>();
		user.put("user_id", backend.newId());
		user.put("nick_name", nick);
		backend.table("users").add(user);
		Map<String, Object> comment = new java.util.LinkedHashMap<String, Object>();
		comment.put("merchant_comment_id", backend.newId());
		comment.put("post_id", "0");
		comment.put("merchant_user_id", "11");
		comment.put("user_id", user.get("user_id"));
		comment.put("score", score);
		comment.put("add_time", "2026-12-01 10:00:00");
		backend.table("comments").add(comment);
		return (String) user.get("user_id");
	}

	@Test
	public void reputationTabsListTheReviewersByGradeAndOpenTheirProfile() throws Exception {
		String fan = review("好评用户", "5");
		review("差评用户", "1");
		BusinessHighMarkActivity marks = start(BusinessHighMarkActivity.class, null);
		ViewPager pager = marks.findViewById(R.id.vp_business_high_mark);
		FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
		// Tab 0 lists high scores and tab 2 low ones, so the score-5 reviewer and the score-1
		// reviewer land on different tabs.
		ListView high = (ListView) ((BusinessHighMarkFragment) tabs.getItem(0)).getPageListView();
		ListView low = (ListView) ((BusinessHighMarkFragment) tabs.getItem(2)).getPageListView();
		assertEquals(Arrays.asList("好评用户"), nicks(high));
		assertEquals(Arrays.asList("差评用户"), nicks(low));

		// A null view at position header count clicks the first review, which opens that
		// reviewer's profile.
		high.performItemClick(null, high.getHeaderViewsCount(), 0);
		Intent profile = shadowOf(marks).getNextStartedActivity();
		assertEquals(FriendInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(fan, profile.getStringExtra("id"));
	}

	@Test
	public void favourableCommentTabsListTheReviewersByGrade() throws Exception {
		review("好评用户", "5");
		ShopFavourableCommentActivity page = start(ShopFavourableCommentActivity.class, null);
		ViewPager pager = page.findViewById(R.id.viewpager_tb);
		FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
		ListView high = (ListView) ((ShopFavourableCommentListFragment) tabs.getItem(0)).getPageListView();
		// The first row after the headers shows the reviewer's nickname.
		View row = high.getAdapter().getView(high.getHeaderViewsCount(), null, high);
		assertEquals("好评用户", ((TextView) row.findViewById(R.id.tv_shop_fav_title)).getText().toString());
	}

	@Test
	public void aTouchOnTheDiscountWindowBesideItsFieldsClosesIt() throws Exception {
		WjhBusinessInfoActivity info = start(WjhBusinessInfoActivity.class, null);
		// A window built with 50 and shown at the origin; a touch down at (10, 10), outside its
		// fields, closes it.
		ShopWindow window = new ShopWindow(info, 50);
		window.showUp(info.getWindow().getDecorView(), 0, 0);
		window.getContentView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(window.isShowing());
	}

	private static List<String> nicks(ListView list) {
		List<String> nicks = new ArrayList<String>();
		// Reads only the data rows, from the header count up to the count minus footers, each
		// built fresh from the adapter.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			nicks.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_business_nickname)).getText().toString());
		}
		return nicks;
	}

	/** Logs the user in on the login screen with the phone and abc123; the screen it opens next. */
	private Intent logIn(String tel) throws Exception {
		// Submits the login form with the phone and password and returns the intent for the screen
		// the login opened; the caller may start that screen from it.
		LoginActivity login = start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.ed_input_phone_number)).setText(tel);
		((EditText) login.findViewById(R.id.ed_input_pwd)).setText("abc123");
		Finger.tap(login.findViewById(R.id.tv_login));
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void anApplicantLogsInOnTheAuditPageOfTheShopApplication() throws Exception {
		String tel = "13800000021";
		// Requests a code, then registers through LydDataManager directly, taking the code the
		// backend stored for the phone.
		LydDataManager.getVerificationCode("1", tel);
		LydDataManager.register("0", "34.7", "113.6", "5", "金水路1号", "149", "200", "20", "2", "张三", "", "1",
				backend.verifyCodes.get(tel), "abc123", tel);
		String userId = (String) backend.find("users", "login_name", tel).get("user_id");
		LydDataManager.applyOpenShop(tel, "刹车片", "金水路1号", "张三", "张三汽配", userId);
		Map<String, Object> apply = backend.find("shopapplies", "user_id", userId);
		// While the application is pending, login opens the check page.
		assertEquals(BusinessCheckActivity.class.getName(), logIn(tel).getComponent().getClassName());

		// 平台审核：不通过，再通过
		apply.put("state", "2");
		// Rejected with a reason, login opens the not-passed page, which shows that reason.
		apply.put("no_pass_reason", "营业执照不清晰");
		BusinessNotPassActivity rejected = start(BusinessNotPassActivity.class, logIn(tel));
		assertEquals("未通过原因：营业执照不清晰", ((TextView) rejected.findViewById(R.id.tv_not_pass_reason)).getText().toString());

		// Once passed, login opens the passed page; tapping its check opens MainActivity and
		// finishes the page, and a later login goes straight to MainActivity.
		apply.put("state", "1");
		BusinessPassActivity passed = start(BusinessPassActivity.class, logIn(tel));
		Finger.tap(passed.findViewById(R.id.tv_check));
		assertEquals(MainActivity.class.getName(), shadowOf(passed).getNextStartedActivity().getComponent().getClassName());
		assertTrue(passed.isFinishing());
		assertEquals(MainActivity.class.getName(), logIn(tel).getComponent().getClassName());
	}
}
