/*
 * Robolectric tests cover the account record screens: shop collections, call records in both
 * directions, system messages with paging and pull-to-refresh, the blacklist, user statistics
 * search and the open-a-shop application. setUp resets the backend and saves a city id. Each test
 * logs in by saving USER_ID and opens screens through open, which settles requests before
 * returning. Lists are read through row, rows and text, which all skip header views. touch, drag
 * and swipeAndTapMenu send real MotionEvent sequences, so swipe menus and pull-to-refresh react as
 * they would to a finger. Network failures are made by removing a method from backend.methods and
 * putting it back after the request.
 */
package com.albetia.autoparts.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.fragment.BusinessMyCollectFragment;
import com.albetia.autoparts.fragment.TelRecordInListFragment;
import com.albetia.autoparts.fragment.TelRecordOutListFragment;
import com.albetia.autoparts.ui.ApplyOpenShopActivity;
import com.albetia.autoparts.ui.BlackListActivity;
import com.albetia.autoparts.ui.MyCollectActivity;
import com.albetia.autoparts.ui.PersonalCenterMsgActivity;
import com.albetia.autoparts.ui.PersonalCenterMsgDetailActivity;
import com.albetia.autoparts.ui.ShopListActivity;
import com.albetia.autoparts.ui.TelRecordListActivity;
import com.albetia.autoparts.ui.UserCountActivity;
import com.albetia.autoparts.utils.PhoneUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;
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

import java.util.LinkedHashMap;
import java.util.Map;

/** My records: collections, call records, system messages, the blacklist, user statistics and applying to open a shop. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	private Backend backend;
	private Context context;

	@Before
	public void setUp() throws Exception {
		backend = TestServer.reset();
		context = RuntimeEnvironment.getApplication();
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.CITY_ID, "149");
	}

	/**
	 * Logging in or switching user only saves USER_ID; no login request is sent.
	 */
	private void logIn(String userId) {
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.USER_ID, userId);
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		// setClass fills in the component, so callers can pass a bare Intent or one that another
		// page started.
		T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
		TestServer.settle();
		return activity;
	}

	/** Data row i of the list as its adapter draws it (with its swipe menu, if any). */
	private static View row(ListView list, int i) {
		// The adapter builds a fresh view for the position, so the result reflects the data at
		// call time whether or not the row is on screen.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	private static int rows(ListView list) {
		// For example, 32 adapter items with one header and one footer give 30 data rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The view under root that shows the text (a swipe menu item, say). */
	private static View withText(View root, String text) {
		// Depth-first: the root is checked first, then each child in order, and the first match is
		// returned; null means no view shows the text.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A system message to everyone, the newest so far. */
	private void message(int id) {
		// Every call uses the same add_time and an empty user_id; the title is "消息" plus the id,
		// which lets tests tell rows apart.
		Map<String, Object> msg = new LinkedHashMap<String, Object>();
		msg.put("system_id", String.valueOf(id));
		msg.put("user_id", "");
		msg.put("title", "消息" + id);
		msg.put("content", "");
		msg.put("add_time", "2016-12-09 10:00:00");
		msg.put("system_img", "");
		backend.table("systemmsgs").add(msg);
	}

	/** A finger drag on the view from (x, y) by (dx, dy) that stops before it lifts (no fling). */
	private static void drag(View view, float x, float y, float dx, float dy) throws Exception {
		long time = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, x, y, time);
		// Ten MOVE events 100 ms apart cover the distance in equal steps; for example, dy 300
		// moves 30 px per step.
		for (int i = 1; i <= 10; i++) {
			touch(view, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, time + i * 100);
		}
		// UP comes 1000 ms after the last MOVE and at the same point, so no velocity remains for a
		// fling.
		touch(view, MotionEvent.ACTION_UP, x + dx, y + dy, time + 2000);
		TestServer.settle();
	}

	/** Fills the open-a-shop form for 王师傅修理厂 with the contact phone. */
	private static void fillShopApplication(ApplyOpenShopActivity apply, String tel) {
		((EditText) apply.findViewById(R.id.ed_shop_name)).setText("王师傅修理厂");
		((EditText) apply.findViewById(R.id.ed_connect_person_name)).setText("王师傅");
		((EditText) apply.findViewById(R.id.ed_connect_person_tel)).setText(tel);
		((EditText) apply.findViewById(R.id.ed_address_detail_open_shop)).setText("郑州市中原区建设路8号");
		((EditText) apply.findViewById(R.id.ed_main_to_sell)).setText("汽车维修");
	}

	private static void touch(View view, int action, float x, float y, long time) {
		// MotionEvent.obtain takes the event from a pool, so it is recycled once dispatched.
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Swipes data row i of the shown list to the left and taps the menu item it uncovers at the row's right end. */
	private static void swipeAndTapMenu(ListView list, int i) throws Exception {
		// getChildAt counts only the views on screen, so the adapter position is shifted back by
		// the first visible position.
		View row = list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
		float y = (row.getTop() + row.getBottom()) / 2f;
		// The first drag pulls 160 px left from 10 px inside the right edge to uncover the menu;
		// the second, with zero movement, is a tap on the same spot that lands on the menu item.
		drag(list, list.getWidth() - 10, y, -160, 0);
		drag(list, list.getWidth() - 10, y, 0, 0);
	}

	private static ListView tab(FragmentActivity activity, Class<? extends HHBaseListViewFragement<?>> type) {
		// The first attached fragment of the given type supplies the list; the test fails if there
		// is none.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return ((HHBaseListViewFragement<?>) fragment).getPageListView();
			}
		}
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	@Test
	public void callFromAShopRowShowsInMyOutgoingAndTheShopsIncomingRecords() throws Exception {
		logIn("11");
		// The shop list is opened with type "5" and a keyword, and row 0 is the shop that gets
		// called.
		ShopListActivity shops = open(ShopListActivity.class, new Intent().putExtra("type", "5").putExtra("keyWord", "轮胎"));
		row(shops.getPageListView(), 0).findViewById(R.id.img_shop_call).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		// Confirming the dialog starts an ACTION_CALL intent.
		assertEquals(Intent.ACTION_CALL, shadowOf(shops).getNextStartedActivity().getAction());
		PhoneStateListener listener = PhoneUtils.getInstance();
		// Off-hook then idle are fed straight to the shared listener, standing in for the call
		// starting and ending.
		listener.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "");
		listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
		TestServer.settle();

		ListView out = tab(open(TelRecordListActivity.class, new Intent()), TelRecordOutListFragment.class);
		assertEquals(1, rows(out));
		assertEquals("二七轮胎行", text(row(out, 0), R.id.tv_tel_nickname));
		assertEquals("13800000012", text(row(out, 0), R.id.tv_tel_answer_num));
		assertEquals("1次", text(row(out, 0), R.id.tv_tel_count));

		// Logged in as the called shop (user 12), the same call shows as incoming, with the
		// caller's name and number.
		logIn("12");
		ListView in = tab(open(TelRecordListActivity.class, new Intent()), TelRecordInListFragment.class);
		assertEquals(1, rows(in));
		assertEquals("金水汽配城", text(row(in, 0), R.id.tv_tel_nickname));
		assertEquals("13800000011", text(row(in, 0), R.id.tv_tel_answer_num));
	}

	@Test
	public void systemMessageIsReadThenOneDeletedThenAllCleared() throws Exception {
		logIn("11");
		PersonalCenterMsgActivity messages = open(PersonalCenterMsgActivity.class, new Intent());
		ListView list = messages.getPageListView();
		// Two seeded messages; row 0 is the newest and shows its unread dot.
		assertEquals(2, rows(list));
		assertEquals("平台服务升级公告", text(row(list, 0), R.id.tv_system_message));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_message_dot).getVisibility());

		// The click passes data row 0's adapter position, which is after the headers.
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(messages).getNextStartedActivity();
		assertEquals("2", detail.getStringExtra("system_id"));
		Activity page = open(PersonalCenterMsgDetailActivity.class, detail);
		assertEquals("平台服务升级公告", ((TextView) page.findViewById(R.id.tv_system_msg_title)).getText().toString());
		// Opening the detail writes a systemreads row with state "1".
		assertEquals("1", backend.table("systemreads").get(0).get("state"));

		// Swiping row 0 deletes that message, and the other one moves up.
		swipeAndTapMenu(list, 0);
		assertEquals(1, rows(list));
		assertEquals("欢迎使用汇联汽配", text(row(list, 0), R.id.tv_system_message));

		// The top-right action clears everything: the list empties and both read rows end with
		// state "2".
		messages.findViewById(R.id.hh_ll_top_more).performClick();
		TestServer.settle();
		assertEquals(0, rows(list));
		assertEquals(2, backend.table("systemreads").size());
		for (Map<String, Object> read : backend.table("systemreads")) {
			assertEquals("2", read.get("state"));
		}
		// A newly opened list then shows the no-data text.
		TextView none = open(PersonalCenterMsgActivity.class, new Intent()).findViewById(R.id.hh_tv_load);
		assertEquals(context.getString(R.string.hh_no_data), none.getText().toString());
	}

	@Test
	public void systemMessageListLoadsAgainAfterAFailureRefreshesOnAPullAndPagesAtTheEnd() throws Exception {
		// Ids 3 to 31 add 29 messages to the 2 seeded ones, 31 in all, so a first page of 30
		// leaves one for the next page.
		for (int i = 3; i <= 31; i++) {
			message(i);
		}
		logIn("11");
		// without the method the stand-in answers 404: the first load fails as on a dead network
		Backend.Method systemList = backend.methods.remove("systemlist");
		PersonalCenterMsgActivity messages = open(PersonalCenterMsgActivity.class, new Intent());
		// The method is put back right after the failed load, so the retry tap succeeds.
		backend.methods.put("systemlist", systemList);
		TextView load = messages.findViewById(R.id.hh_tv_load);
		assertEquals(context.getString(R.string.hh_net_error), load.getText().toString());
		((View) load.getParent()).performClick();
		TestServer.settle();
		ListView list = messages.getPageListView();
		assertEquals(30, rows(list));
		// Newest first: message 31 heads the list.
		assertEquals("消息31", text(row(list, 0), R.id.tv_system_message));

		// a pull shorter than the header does not reload; one past it does, and the header closes after
		message(32);
		int header = context.getResources().getDimensionPixelSize(R.dimen.hh_refresh_header_height);
		drag(list, 20, 20, 0, header);
		assertEquals("消息31", text(row(list, 0), R.id.tv_system_message));
		drag(list, 20, 20, 0, header * 3);
		// The refresh reloads the first page from the newest, so message 32 is now on top and the
		// list again holds 30 of the 32 messages.
		assertEquals("消息32", text(row(list, 0), R.id.tv_system_message));
		// Child 0 is the refresh header, which has height 0 once it has closed.
		assertEquals(0, list.getChildAt(0).getHeight());

		// a full page is followed by the next at the end of the list; the short page was the last: no 暂无数据 toast
		drag(list, 20, list.getHeight() - 20, 0, -3000);
		assertEquals(32, rows(list));
		assertEquals(0, list.getFooterViewsCount());
		// At the end of a short last page, a second drag loads nothing and shows no toast.
		drag(list, 20, list.getHeight() - 20, 0, -3000);
		assertEquals(32, rows(list));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/** User 11 has blocked shop 12, which follows 11 back; 11's blacklist is opened. */
	private ListView blacklistOfUser11BlockingShop12() throws Exception {
		// Two relation rows: 11 to 12 with is_follow "2" and 12 to 11 with "3"; unblocking is
		// expected to turn the first row's "2" into "3", the value the reverse row already holds.
		for (String[] pair : new String[][] { { "11", "12", "2" }, { "12", "11", "3" } }) {
			Map<String, Object> relation = new LinkedHashMap<String, Object>();
			relation.put("auser_id", pair[0]);
			relation.put("puser_id", pair[1]);
			relation.put("is_follow", pair[2]);
			relation.put("remarks", "");
			backend.table("relations").add(relation);
		}
		logIn("11");
		BlackListActivity black = open(BlackListActivity.class, new Intent());
		ListView list = black.getPageListView();
		return list;
	}

	@Test
	public void blockedUserIsUnblockedFromTheBlacklist() throws Exception {
		ListView list = blacklistOfUser11BlockingShop12();
		assertEquals(1, rows(list));
		assertEquals("二七轮胎行", text(row(list, 0), R.id.tv_nickname_black));
		assertNotNull(((ImageView) row(list, 0).findViewById(R.id.img_head_img_black)).getDrawable());

		// The delete menu item is found by its text in the row's own view tree, menu included.
		withText(row(list, 0), context.getString(R.string.shan_chu)).performClick();
		TestServer.settle();
		assertEquals("已移出黑名单", ShadowToast.getTextOfLatestToast());
		// The first broadcast sent after unblocking has the action autoparts_tong.
		assertEquals("autoparts_tong", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		assertEquals("3", backend.table("relations").get(0).get("is_follow"));
		assertEquals(0, rows(list));
	}

	@Test
	public void aBlacklistOfThirtyIsListedOnceWhenScrolledToItsEnd() throws Exception {
		for (int i = 0; i < 30; i++) {
			Map<String, Object> user = new LinkedHashMap<String, Object>(), relation = new LinkedHashMap<String, Object>();
			user.put("user_id", "30" + i);
			backend.table("users").add(user);
			relation.put("auser_id", "11");
			relation.put("puser_id", "30" + i);
			relation.put("is_follow", "2");
			backend.table("relations").add(relation);
		}
		logIn("11");
		BlackListActivity black = open(BlackListActivity.class, new Intent());
		ListView list = black.getPageListView();
		// The scroll callbacks are called directly, first with the whole adapter visible and then
		// with the idle state, as if the list had been scrolled to its end.
		black.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
		black.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestServer.settle();
		// Thirty rows after reaching the end means the same users were not added a second time.
		assertEquals(30, rows(list));
	}

	@Test
	public void blacklistRowStaysWhenUnblockingFails() throws Exception {
		ListView list = blacklistOfUser11BlockingShop12();
		// without the method the stand-in answers 404, as on a dead network
		Backend.Method addOrDelBlack = backend.methods.remove("addordelblack");
		withText(row(list, 0), context.getString(R.string.shan_chu)).performClick();
		TestServer.settle();
		backend.methods.put("addordelblack", addOrDelBlack);
		assertEquals(context.getString(R.string.hh_net_error), ShadowToast.getTextOfLatestToast());
		// When unblocking fails, no broadcast is sent and the row stays.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		assertEquals(1, rows(list));
	}

	@Test
	public void applicationToOpenAShopIsSentOnceThePhoneHasElevenDigits() throws Exception {
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("user_id", "201");
		user.put("user_type", "0");
		user.put("nick_name", "王师傅");
		user.put("login_name", "13900000001");
		backend.table("users").add(user);
		logIn("201");
		ApplyOpenShopActivity apply = open(ApplyOpenShopActivity.class, new Intent());
		// A ten-digit phone must be refused with a toast, with nothing sent.
		fillShopApplication(apply, "1390000000");
		apply.findViewById(R.id.tv_apply_to_open_shop).performClick();
		TestServer.settle();
		assertEquals(context.getString(R.string.input_correct_phone), ShadowToast.getTextOfLatestToast());
		assertTrue(backend.table("shopapplies").isEmpty());

		((EditText) apply.findViewById(R.id.ed_connect_person_tel)).setText("13900000001");
		apply.findViewById(R.id.tv_apply_to_open_shop).performClick();
		TestServer.settle();
		assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
		assertTrue(apply.isFinishing());
		Map<String, Object> sent = backend.table("shopapplies").get(0);
		assertEquals("王师傅修理厂", sent.get("shop_name"));
		assertEquals("13900000001", sent.get("contact_tel"));
	}

	@Test
	public void aSecondTapWhileTheApplicationIsSentSendsNoSecondOne() throws Exception {
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("user_id", "201");
		user.put("user_type", "0");
		backend.table("users").add(user);
		logIn("201");
		ApplyOpenShopActivity apply = open(ApplyOpenShopActivity.class, new Intent());
		fillShopApplication(apply, "13900000001");
		View button = apply.findViewById(R.id.tv_apply_to_open_shop);
		// Two full tap gestures, each a DOWN and an UP 100 ms apart with the main looper idled
		// after it; there is no settle between them, so the second tap lands while the first
		// request is unanswered.
		for (int i = 0; i < 2; i++) {
			long time = SystemClock.uptimeMillis();
			touch(button, MotionEvent.ACTION_DOWN, button.getWidth() / 2f, button.getHeight() / 2f, time);
			touch(button, MotionEvent.ACTION_UP, button.getWidth() / 2f, button.getHeight() / 2f, time + 100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		TestServer.settle();
		assertEquals(1, backend.table("shopapplies").size());
		// Exactly one application row, and no toast saying an application is already under review.
		assertFalse(ShadowToast.showedToast("您的开店申请正在审核中"));
	}

	@Test
	public void collectedShopIsListedInMyCollectionsAndUncollectedByLongPress() throws Exception {
		Map<String, Object> collect = new LinkedHashMap<String, Object>();
		collect.put("type", "3");
		collect.put("key_id", "12");
		collect.put("user_id", "11");
		backend.table("collects").add(collect);
		logIn("11");
		ListView shops = tab(open(MyCollectActivity.class, new Intent()), BusinessMyCollectFragment.class);
		assertEquals(1, rows(shops));
		assertEquals("二七轮胎行", text(row(shops, 0), R.id.tv_shop_title));

		// The long-click listener is called directly with data row 0's position, and confirming
		// the dialog then deletes the collect row.
		shops.getOnItemLongClickListener().onItemLongClick(shops, row(shops, 0), shops.getHeaderViewsCount(), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		TestServer.settle();
		assertEquals(0, rows(shops));
		assertTrue(backend.table("collects").isEmpty());
	}

	@Test
	public void userStatisticsSearchShowsTheMatchingUsersAndTheirCount() throws Exception {
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("user_id", "201");
		user.put("nick_name", "王师傅");
		user.put("login_name", "13900000001");
		backend.table("users").add(user);
		logIn("11");
		UserCountActivity count = open(UserCountActivity.class, new Intent());
		count.findViewById(R.id.ed_search_name_or_tel).performClick();
		Intent search = shadowOf(count).getNextStartedActivity();
		// Tapping the search field starts the search screen with type "6"; its result is supplied
		// directly, with the search word under key.
		assertEquals("6", search.getStringExtra("type"));
		shadowOf(count).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("key", "王师傅"));
		TestServer.settle();

		ListView list = (ListView) count.findViewById(R.id.lv_user_count);
		assertEquals(1, rows(list));
		assertEquals("13900000001", text(row(list, 0), R.id.tv_user_count_tel));
		// The count is searched for anywhere in the window by its full text.
		assertTrue(withText(count.getWindow().getDecorView(), "用户统计（人气：1）") != null);
	}
}
