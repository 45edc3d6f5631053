/*
 * Tests orders, reviews, replies and reports as user 12, saved in setUp after the Backend is
 * reset. order and review insert one fixed row, with id 501 or 601, and return that same map.
 * Changes the app makes through the backend are therefore read straight from it. open and row work
 * as in the other shop tests: build, settle, then read data rows past the headers.
 */
package com.albetia.autoparts.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.autoparts.Finger;
import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.ui.AddCommentActivity;
import com.albetia.autoparts.ui.JiaoYiListActivity;
import com.albetia.autoparts.ui.ShopCommentActivity;
import com.albetia.autoparts.ui.ShopCommntDetailActiivty;
import com.albetia.autoparts.ui.ShopDetailActivity;
import com.albetia.autoparts.ui.rong.JuBaoActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.R.id;
import com.huilian365.autoparts.R;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Orders with shops, their reviews, the replies under a review and reports. The buyer is user 12, the shop user 11. */
@RunWith(RobolectricTestRunner.class)
public class ShopReviewOrderTest {

	private Backend backend;
	private Context context;

	@Before
	public void setUp() throws Exception {
		backend = TestServer.reset();
		context = RuntimeEnvironment.getApplication();
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.USER_ID, "12");
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		// setClass retargets the Intent, so one captured from another screen reopens as type.
		T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
		TestServer.settle();
		return activity;
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	private Map<String, Object> order(String state) {
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		// Fixed id 501, which the review test passes to AddCommentActivity as order_id.
		order.put("order_id", "501");
		order.put("order_sn", "2026121601");
		order.put("merchant_user_id", "11");
		order.put("user_id", "12");
		order.put("order_state", state);
		order.put("total_fees", "120.00");
		order.put("add_time", "2026-12-16 10:00:00");
		// The table holds this same map, so order.get later sees states the backend sets.
		backend.table("orders").add(order);
		return order;
	}

	private Map<String, Object> review() {
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("merchant_comment_id", "601");
		c.put("merchant_user_id", "11");
		c.put("user_id", "12");
		// A reply posted under this review must carry 601 as post_id, unlike the 0 set here.
		c.put("post_id", "0");
		c.put("score", "5.0");
		c.put("content", "配件正品");
		c.put("add_time", "2026-12-16 11:00:00");
		c.put("read", "0");
		// An empty gallery list, so the review has no photos.
		c.put("comment_gallery_list", new ArrayList<Object>());
		backend.table("comments").add(c);
		return c;
	}

	@Test
	public void cancellingAnUnpaidOrderAfterConfirming() throws Exception {
		Map<String, Object> order = order("1");
		JiaoYiListActivity list = open(JiaoYiListActivity.class, new Intent());
		View row = row(list.getPageListView(), 0);
		assertEquals("金水汽配城", ((TextView) row.findViewById(R.id.tv_jiaoyi_title)).getText().toString());
		row.findViewById(R.id.tv_jiaoyi_operation1).performClick();
		ShadowDialog.getLatestDialog().findViewById(id.hh_tv_dialog_sure).performClick();
		TestServer.settle();
		// Confirming the cancel must move an order in state 1 to state 6, and the redrawn row must
		// show the cancelled label.
		assertEquals("6", order.get("order_state"));
		assertEquals("已取消", ((TextView) row(list.getPageListView(), 0).findViewById(R.id.tv_jiaoyi_state)).getText().toString());
	}

	@Test
	public void reviewingAReceivedOrderNeedsText() throws Exception {
		Map<String, Object> order = order("4");
		AddCommentActivity add = open(AddCommentActivity.class, new Intent().putExtra("order_id", "501").putExtra("userId", "11"));
		View send = add.findViewById(id.hh_tv_top_more);
		Finger.tap(send);
		// The first tap has no text, so it must only show the hint_comment toast and add no
		// comment.
		assertEquals(context.getString(R.string.hint_comment), ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.et_fbtz)).setText("发货快");
		Finger.tap(send);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		assertEquals("发货快", backend.table("comments").get(0).get("content"));
		// 星级未动：页面说“非常好”，提交的也是5星
		assertEquals("5.0", backend.table("comments").get(0).get("score"));
		// Submitting the review must move the order from state 4 to state 5.
		assertEquals("5", order.get("order_state"));
	}

	@Test
	public void shopReviewsAreListedAndTheAuthorRepliesUnderOne() throws Exception {
		review();
		ShopDetailActivity shop = open(ShopDetailActivity.class, new Intent().putExtra("id", "11"));
		Finger.tap(shop.findViewById(R.id.tv_shop_comment));
		Intent all = shadowOf(shop).getNextStartedActivity();
		// The shop page must pass its own id 11 as shopId to the review list.
		assertEquals("11", all.getStringExtra("shopId"));
		ShopCommentActivity reviews = open(ShopCommentActivity.class, all);
		assertEquals("配件正品", ((TextView) row(reviews.getPageListView(), 0).findViewById(R.id.tv_shop_comment_contnt))
				.getText().toString());

		ShopCommntDetailActiivty detail = open(ShopCommntDetailActiivty.class, new Intent().putExtra("commentId", "601")
				.putExtra("shopId", "11"));
		detail.findViewById(R.id.tv_comment_huifu).performClick();
		TestServer.settle();
		// The reply box is a DialogFragment found under the tag "tag". Its views are reached
		// through getDialog.
		DialogFragment reply = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("tag");
		((EditText) reply.getDialog().findViewById(R.id.et_comment)).setText("谢谢老板");
		reply.getDialog().findViewById(R.id.tv_send).performClick();
		TestServer.settle();
		// The reply is the second comments row, after the seeded review at index 0.
		Map<String, Object> added = backend.table("comments").get(1);
		assertEquals("601", added.get("post_id"));
		assertEquals("谢谢老板", added.get("content"));
	}

	@Test
	public void reportNeedsAReasonAndIsKept() throws Exception {
		JuBaoActivity report = open(JuBaoActivity.class, new Intent().putExtra("report_type", "1").putExtra("key_id", "601"));
		report.findViewById(R.id.tv_ju_bao).performClick();
		// Without a reason, the click must only show the qsr_ju_bao_yuan_yin toast.
		assertEquals(context.getString(R.string.qsr_ju_bao_yuan_yin), ShadowToast.getTextOfLatestToast());

		((EditText) report.findViewById(R.id.et_ju_bao)).setText("恶意差评");
		report.findViewById(R.id.tv_ju_bao).performClick();
		TestServer.settle();
		assertTrue(report.isFinishing());
		Map<String, Object> kept = backend.table("reports").get(0);
		assertEquals("恶意差评", kept.get("report_reason"));
		// The report's user_id must match the id saved in setUp.
		assertEquals("12", kept.get("user_id"));
	}
}
