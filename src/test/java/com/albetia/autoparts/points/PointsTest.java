/*
 * Robolectric tests drive the points screens (daily sign-in, the fortune wheel and its record,
 * delivery addresses, and redeeming mall goods) against the Backend from TestServer.reset, and
 * assert on both views and backend rows. setUp inserts one user row and saves its id through
 * UserInfoUtils, so pages treat that user as logged in. Each test opens pages with Robolectric and
 * calls TestServer.settle after every action that sends a request, and only then reads views or
 * tables. Point totals are read from the user map itself, so those checks rely on the backend
 * changing the inserted row in place. addAddress and indexOf are helpers for the address and order
 * tests.
 */
package com.albetia.autoparts.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.fragment.MallOrderFragment;
import com.albetia.autoparts.ui.FortuneWheelActivity;
import com.albetia.autoparts.ui.FortuneWheelRecordActivity;
import com.albetia.autoparts.ui.MallGoodsDetailsActivity;
import com.albetia.autoparts.ui.MallMainActivity;
import com.albetia.autoparts.ui.MallOrderActivity;
import com.albetia.autoparts.ui.MallOrderDetailActivity;
import com.albetia.autoparts.ui.MallSureToOrderActivity;
import com.albetia.autoparts.ui.SignInActivity;
import com.albetia.autoparts.ui.WjhAddressAddActivity;
import com.albetia.autoparts.ui.WjhAddressListActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.huilian365.autoparts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/** Points jobs through the stand-in, logged in as user 7 with 30 points. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	/**
	 * Replaced in every setUp by TestServer.reset; tests read its tables and temporarily swap
	 * entries in its methods map.
	 */
	private Backend backend;
	/**
	 * The row inserted for the logged-in user; every user_points assertion reads this map rather
	 * than querying the backend.
	 */
	private Map<String, Object> user;

	@Before
	public void setUp() throws Exception {
		backend = TestServer.reset();
		user = new LinkedHashMap<String, Object>();
		user.put("user_id", "7");
		user.put("nick_name", "王师傅");
		user.put("login_name", "13900000007");
		user.put("user_points", "30");
		backend.table("users").add(user);
		// The saved USER_ID must equal the user_id of the inserted row, or the pages would ask
		// about a user the backend does not have.
		UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), UserInfoUtils.USER_ID, "7");
	}

	@Test
	public void signInRaisesThePointsOnceADay() throws Exception {
		SignInActivity page = Robolectric.setupActivity(SignInActivity.class);
		TestServer.settle();
		assertEquals("签到", ((TextView) page.findViewById(R.id.hh_tv_top_title)).getText().toString());
		ListView list = page.findViewById(R.id.lv_sign_in_list);
		// Adapter position 0 is the header holding the sign-in button and the points total;
		// getView builds it without needing a laid-out list.
		View header = list.getAdapter().getView(0, null, list);
		TextView button = header.findViewById(R.id.tv_sign_in_button);
		assertEquals(page.getString(R.string.sign_in_button), button.getText().toString());
		button.performClick();
		TestServer.settle();
		// 30 points before plus 5 for signing in gives 35, the same 5 the reward dialog reports
		// next.
		assertEquals("35", user.get("user_points"));
		assertEquals("获得5积分", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_fmssd_get_integral)).getText().toString());
		assertEquals("35", ((TextView) header.findViewById(R.id.tv_sign_in_points)).getText().toString());
		assertEquals(page.getString(R.string.sign_in_success), button.getText().toString());
		// The count includes the header at position 0.
		assertEquals(2, list.getAdapter().getCount());
		// A second tap on the same day must only toast the already-signed-in text and leave the
		// total at 35.
		button.performClick();
		TestServer.settle();
		assertEquals(page.getString(R.string.sign_in_success), ShadowToast.getTextOfLatestToast());
		assertEquals("35", user.get("user_points"));
	}

	@Test
	public void aWheelDrawSpendsPointsAndIsListed() throws Exception {
		FortuneWheelActivity wheel = Robolectric.setupActivity(FortuneWheelActivity.class);
		TestServer.settle();
		TextView count = wheel.findViewById(R.id.tv_for_have_count);
		// The wheel starts from 30 points with 3 draws left.
		assertEquals("当前积分30，剩余抽奖3次", count.getText().toString());
		wheel.findViewById(R.id.mind).performClick();
		TestServer.settle();
		// One draw costs 10 points: 30 becomes 20 and draws left drop from 3 to 2.
		assertEquals("20", user.get("user_points"));
		assertEquals("当前积分20，剩余抽奖2次", count.getText().toString());
		ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS); // the wheel turns, then tells what it landed on
		String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The top-right button starts the record screen, which is built from that exact intent so
		// it gets whatever extras the wheel put in it.
		wheel.findViewById(R.id.hh_ll_top_more).performClick();
		FortuneWheelRecordActivity record = Robolectric.buildActivity(FortuneWheelRecordActivity.class,
				shadowOf(wheel).getNextStartedActivity()).setup().get();
		TestServer.settle();
		ListView list = record.getPageListView();
		// The first data row comes after the header views and is taken to be the draw just made.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// With the prefix stripped, the prize name picks the expected alert: the no-prize text
		// maps to the consolation message, and any other prize maps to the congratulation text
		// followed by the name.
		String won = ((TextView) row.findViewById(R.id.tv_get)).getText().toString().replace("获得", "");
		assertEquals("谢谢参与".equals(won) ? "亲这次没有中奖哦，下次努力。" : "恭喜您您获得了" + won, shown);
	}

	@Test
	public void aSecondTapWhileTheDrawIsPendingDrawsNoMore() throws Exception {
		FortuneWheelActivity wheel = Robolectric.setupActivity(FortuneWheelActivity.class);
		TestServer.settle();
		// Two taps with no settle between them, so the second arrives while the first draw is
		// still unanswered; only one 10-point charge (30 to 20) may follow.
		wheel.findViewById(R.id.mind).performClick();
		wheel.findViewById(R.id.mind).performClick();
		TestServer.settle();
		assertEquals("20", user.get("user_points"));
	}

	@Test
	public void secondAddressBecomesTheDefault() throws Exception {
		WjhAddressListActivity page = Robolectric.setupActivity(WjhAddressListActivity.class);
		TestServer.settle();
		addAddress(page, "张三", "13900000001", "花园路1号");
		addAddress(page, "李四", "13900000002", "大学路2号");
		ListView list = page.getPageListView();
		// indexOf gives a data index, so the header count is added back to get the adapter
		// position.
		int second = list.getHeaderViewsCount() + indexOf(page, "李四");
		list.getAdapter().getView(second, null, list).findViewById(R.id.tv_address_default).performClick();
		TestServer.settle();
		// Making the second address the default must clear the flag on the first: is_default is
		// "1" only on the second.
		assertEquals("1", backend.find("addresses", "consignee", "李四").get("is_default"));
		assertEquals("0", backend.find("addresses", "consignee", "张三").get("is_default"));
	}

	@Test
	public void redeemedGoodsIsListedAndItsReceiptConfirmed() throws Exception {
		WjhAddressListActivity addresses = Robolectric.setupActivity(WjhAddressListActivity.class);
		TestServer.settle();
		// An address is added first because the confirmation page shows its consignee.
		addAddress(addresses, "张三", "13900000001", "花园路1号");
		MallMainActivity mall = Robolectric.setupActivity(MallMainActivity.class);
		TestServer.settle();
		ListView grid = mall.findViewById(R.id.rlv_base);
		// Each grid row is a ViewGroup of goods cells; child 0 of the first data row is the first
		// goods.
		ViewGroup firstRow = (ViewGroup) grid.getAdapter().getView(grid.getHeaderViewsCount(), null, grid);
		firstRow.getChildAt(0).performClick();
		// Each following screen is built from the intent the previous one started, so it receives
		// the extras that screen chose.
		Activity goods = Robolectric.buildActivity(MallGoodsDetailsActivity.class,
				shadowOf(mall).getNextStartedActivity()).setup().get();
		TestServer.settle();
		goods.findViewById(R.id.tv_mall_goods_detail_buy).performClick();
		Activity sure = Robolectric.buildActivity(MallSureToOrderActivity.class,
				shadowOf(goods).getNextStartedActivity()).setup().get();
		TestServer.settle();
		assertEquals("收货人：张三", ((TextView) sure.findViewById(R.id.tv_mall_sure_order_context)).getText().toString());
		sure.findViewById(R.id.tv_mall_goods_buy_sure).performClick();
		// Buying asks for confirmation in a dialog, and only its confirm button sends the order.
		ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		TestServer.settle();
		// This goods costs 20 points here: 30 drops to 10.
		assertEquals("10", user.get("user_points"));
		// The detail intent is taken now and used later, after the order list has been checked.
		Intent detailIntent = shadowOf(sure).getNextStartedActivity();
		assertTrue(sure.isFinishing());

		MallOrderActivity orders = Robolectric.setupActivity(MallOrderActivity.class);
		TestServer.settle();
		ViewPager pager = orders.findViewById(R.id.pt_vp_my_order);
		// getItem(0) of the pager's adapter is the first tab's fragment; its list must hold the
		// one redeemed order.
		MallOrderFragment all = (MallOrderFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
		ListView rows = all.getPageListView();
		// Data rows are the adapter count minus header and footer views.
		assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());

		Activity detail = Robolectric.buildActivity(MallOrderDetailActivity.class, detailIntent).setup().get();
		TestServer.settle();
		assertEquals("汽车香水", ((TextView) detail.findViewById(R.id.tv_mall_order_goods_name)).getText().toString());
		TextView operation = detail.findViewById(R.id.tv_mall_order_detail_operation1);
		// Before confirming, the operation button offers receipt confirmation; after confirming,
		// the same view offers deletion.
		assertEquals(detail.getString(R.string.mall_order_sure), operation.getText().toString());
		operation.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		TestServer.settle();
		// The only exchange order's order_state becomes "4" once receipt is confirmed.
		assertEquals("4", backend.table("exchangeorders").get(0).get("order_state"));
		assertEquals(detail.getString(R.string.mall_order_del), operation.getText().toString());
	}

	@Test
	public void emptyConsigneeIsRefused() throws Exception {
		Activity page = Robolectric.setupActivity(WjhAddressAddActivity.class);
		TestServer.settle();
		// Saving with every field empty must only toast the consignee prompt and leave the
		// addresses table empty.
		page.findViewById(R.id.hh_tv_top_more).performClick();
		TestServer.settle();
		assertEquals(page.getString(R.string.input_address_add_user), ShadowToast.getTextOfLatestToast());
		assertTrue(backend.table("addresses").isEmpty());
	}

	@Test
	public void goodsWithTwoPhotosShowOneOnEveryPageItsPagerHolds() throws Exception {
		// The original method is kept so it can be put back once the page has loaded.
		Backend.Method goodsInfo = backend.methods.get("pointgoodsinfo");
		backend.methods.put("pointgoodsinfo", q -> {
			// The replacement answers with a copy of the first pointgoods row whose gallery list
			// holds that row twice, which gives two photos.
			Map<String, Object> photo = backend.table("pointgoods").get(0), goods = new LinkedHashMap<String, Object>(photo);
			goods.put("goods_gallery_list", Arrays.asList(photo, photo));
			return Backend.ok("获取成功", goods);
		});
		Activity page = Robolectric.buildActivity(MallGoodsDetailsActivity.class, new Intent().putExtra("goodsId", "1")).setup().get();
		TestServer.settle();
		// The method is restored only after settle, once the page has received its answer.
		backend.methods.put("pointgoodsinfo", goodsInfo);
		ViewPager pager = page.findViewById(R.id.viewpager);
		pager.setCurrentItem(1, false);
		// With ViewPager's default offscreen limit of one, page 1 keeps a neighbour on each side,
		// so three children mean pages 0, 1 and 2 all exist although only two photos were given.
		assertEquals(3, pager.getChildCount());
	}

	@Test
	public void aMallBannerOfTwoAdvertsShowsOneOnEveryPageItsPagerHolds() throws Exception {
		// A copy of the first advert row gives the banner two adverts.
		backend.table("adverts").add(new LinkedHashMap<String, Object>(backend.table("adverts").get(0)));
		UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), UserInfoUtils.CITY_ID, "149");
		MallMainActivity mall = Robolectric.setupActivity(MallMainActivity.class);
		TestServer.settle();
		ViewPager pager = mall.findViewById(R.id.viewpager);
		pager.setCurrentItem(1, false);
		assertEquals(3, pager.getChildCount());
	}

	/** Adds an address in Zhengzhou through the add page the list opens, and hands its result back. */
	private void addAddress(WjhAddressListActivity list, String name, String tel, String detail) throws Exception {
		list.findViewById(R.id.hh_ll_top_more).performClick();
		// The list opens the add page for a result, and this same intent is passed back later so
		// the list can match the result to its request.
		Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
		WjhAddressAddActivity add = Robolectric.buildActivity(WjhAddressAddActivity.class, open).setup().get();
		TestServer.settle();
		((EditText) add.findViewById(R.id.et_address_add_user)).setText(name);
		((EditText) add.findViewById(R.id.et_address_add_phone)).setText(tel);
		((EditText) add.findViewById(R.id.et_address_detail)).setText(detail);
		add.findViewById(R.id.tv_address_select).performClick();
		// The area picker is never run; its result is handed straight to the add page with
		// province, city and district ids and names.
		Intent area = shadowOf(add).getNextStartedActivityForResult().intent;
		shadowOf(add).receiveResult(area, Activity.RESULT_OK, new Intent().putExtra("provinceId", "2").putExtra("provinceName", "河南省")
				.putExtra("cityId", "20").putExtra("cityName", "郑州市").putExtra("districtId", "200").putExtra("districtName", "金水区"));
		add.findViewById(R.id.hh_tv_top_more).performClick();
		TestServer.settle();
		// The success toast confirms the save before the result is relayed to the list.
		assertEquals(add.getString(R.string.add_su), ShadowToast.getTextOfLatestToast());
		// The add page's own result code and intent go back to the list, and the settle after it
		// answers any request the list sends on receiving them.
		shadowOf(list).receiveResult(open, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		TestServer.settle();
	}

	private static int indexOf(WjhAddressListActivity page, String consignee) {
		ListView list = page.getPageListView();
		// Counts only data rows and looks each one up at its index plus the header count; rows
		// that are not WjhAddressListModel are skipped, and the first matching consignee wins.
		for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++) {
			Object row = list.getAdapter().getItem(i + list.getHeaderViewsCount());
			if (row instanceof com.albetia.autoparts.model.WjhAddressListModel
					&& consignee.equals(((com.albetia.autoparts.model.WjhAddressListModel) row).getConsignee())) {
				return i;
			}
		}
		// A missing consignee fails the test with its name instead of returning an index.
		throw new AssertionError(consignee + " is not listed");
	}
}
