/*
 * Drives the topic screens end to end under Robolectric against the Backend that
 * TestServer.reset() returns before each test. Each test seeds rows through logIn() and topic(),
 * starts screens with start(), acts on views by clicks or typed text, then calls
 * TestServer.settle() before asserting on both the backend tables and the rows the screens show.
 * The view helpers walk view trees and adapters to read what is on screen. logIn() must run before
 * a screen is built, because it writes the preferences that screen reads as the logged-in user.
 */
package com.albetia.autoparts.topics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.base.BaseKeyWorldActivity;
import com.albetia.autoparts.fragment.FaXianFragment;
import com.albetia.autoparts.ui.FaBuHuaTIActivity;
import com.albetia.autoparts.ui.HuaTiActivity;
import com.albetia.autoparts.ui.HuaTiXiangQingActivity;
import com.albetia.autoparts.ui.MainActivity;
import com.albetia.autoparts.ui.WoDeHuDongActivity;
import com.albetia.autoparts.ui.WoDeQuanZiActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.ui.HHSelectPhotoActivity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The interaction jobs through their screens and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

	/**
	 * Replaced by each setUp(); tests add rows to its tables and later read them back to check
	 * what the screens sent.
	 */
	private Backend backend;
	/**
	 * Shared by the preference writes in logIn() and the cache-dir files made by photo().
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// A fresh backend keeps earlier tests' rows out of size checks, such as the single topics
		// row expected after publishing.
		backend = TestServer.reset();
	}

	/** A registered user in city 149 with merchant type 5, logged in the way LoginActivity leaves the preferences. */
	private String logIn() {
		// The row gets a fresh id from the backend, so lookups by user_id find it, and that same
		// id becomes the logged-in user in preferences.
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("user_id", backend.newId());
		user.put("user_type", "0");
		user.put("nick_name", "张三");
		user.put("login_name", "13800000001");
		backend.table("users").add(user);
		// The saved city and merchant type equal the ones topic() stamps on every seeded topic.
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.USER_ID, (String) user.get("user_id"));
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.NICK_NAME, "张三");
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.CITY_ID, "149");
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.MERCHANT_TYPE_ID, "5");
		return (String) user.get("user_id");
	}

	/**
	 * setup() runs the activity through create, start and resume; settle() then lets the requests
	 * sent during creation finish before the caller reads any view.
	 */
	private static <T extends Activity> T start(Class<T> screen, Intent intent) throws InterruptedException {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		TestServer.settle();
		return activity;
	}

	/** The first list view under the view. */
	private static ListView list(View view) {
		// Depth-first and pre-order: the view itself is tested before its children, and the first
		// subtree holding a ListView wins; a leaf that is not a ListView yields null.
		if (view instanceof ListView) {
			return (ListView) view;
		}
		// Putting the instanceof test in the loop condition keeps non-group views from being cast.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = list(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	/** The texts of one view in each data row of the list. */
	private static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		// Header and footer rows are skipped: with 1 header, 3 data rows and 0 footers the adapter
		// count is 4, so i runs from 1 to 3. Each row is inflated afresh with a null convertView,
		// so the text reflects the adapter's current data, and every data row must hold a TextView
		// with the given id.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/**
	 * Writes a real 20x20 JPEG, so the publish screen receives paths to readable image files;
	 * reusing a name overwrites the earlier file.
	 */
	private String photo(String name) throws Exception {
		File file = new File(context.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getAbsolutePath();
	}

	/**
	 * Inserts the topic straight into the backend, bypassing the app, with an empty gallery; the
	 * returned row gives tests its topic_id.
	 */
	private Map<String, Object> topic(String userId, String content) {
		Map<String, Object> topic = new LinkedHashMap<String, Object>();
		topic.put("topic_id", backend.newId());
		topic.put("user_id", userId);
		topic.put("city_id", "149");
		topic.put("merchant_type_id", "5");
		topic.put("topic_content", content);
		topic.put("publish_time", "2026-12-01 10:00:00");
		topic.put("topic_gallery_list", new ArrayList<Object>());
		backend.table("topics").add(topic);
		return topic;
	}

	@Test
	public void aTopicWithTwoPhotosIsPublishedAndShowsInTheFeedAndItsDetail() throws Exception {
		logIn();
		FaBuHuaTIActivity publish = start(FaBuHuaTIActivity.class, null);
		GridView grid = publish.findViewById(R.id.gv_fbtz);
		// Clicking the grid's first cell opens a popup window, whose first option launches the
		// photo picker for a result.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_public_window);
		options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
		// Robolectric records the picker launch instead of running it; receiveResult then hands
		// two file paths back as though they had been chosen.
		Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
		assertEquals(HHSelectPhotoActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(HHSelectPhotoActivity.FLAG_RESULT,
				new ArrayList<String>(Arrays.asList(photo("a.jpg"), photo("b.jpg")))));
		((EditText) publish.findViewById(R.id.et_fbtz)).setText("求购大众刹车片");
		publish.findViewById(R.id.tv_fbtz_que).performClick();
		// Publishing reaches the server, so the toast, result code and new row are only checked
		// after settle().
		TestServer.settle();

		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// The result code is the one the publish screen sets for the screen that started it.
		assertEquals(114, shadowOf(publish).getResultCode());
		assertEquals(1, backend.table("topics").size());
		assertEquals(2, ((List<?>) backend.table("topics").get(0).get("topic_gallery_list")).size());

		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.fl_main_tab_2).performClick();
		TestServer.settle();
		// Index 2 is the circle feed; see page().
		ListView rows = list(page(main, 2).getView());
		assertEquals(Arrays.asList("求购大众刹车片"), texts(rows, R.id.tv_htlb_nei));

		// Clicking the first data row starts the detail screen for a result, and the intent it
		// records is what the detail screen is built with next.
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		HuaTiXiangQingActivity detail = start(HuaTiXiangQingActivity.class, open);
		assertEquals("求购大众刹车片", ((TextView) header(detail, R.id.tv_htxq_nei)).getText().toString());
		// The count of two matches the two photos picked above.
		assertEquals(2, countImages(header(detail, R.id.miv_htxq_tu)));
	}

	/** The view in the topic detail's header rows. */
	private static View header(HuaTiXiangQingActivity detail, int id) {
		// Only header rows are searched; null comes back when no header holds the id, and the
		// caller's cast or click then throws.
		ListView list = detail.findViewById(R.id.srlv_base);
		for (int i = 0; i < list.getHeaderViewsCount(); i++) {
			View view = list.getAdapter().getView(i, null, list).findViewById(id);
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	/** A page of the interaction tab: 0 nearby people, 1 nearby shops, 2 the circle feed. */
	private static Fragment page(MainActivity main, int position) {
		// The cast requires the pager's adapter to be a FragmentPagerAdapter; positions follow the
		// mapping given above.
		ViewPager pager = main.findViewById(R.id.nsvp_hu_dong);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
	}

	/** Image views inside the gallery view. */
	private static int countImages(View view) {
		// The view counts itself if it is an ImageView, plus everything under it; for example, a
		// group with two image children and no other images gives 2.
		int n = view instanceof android.widget.ImageView ? 1 : 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			n += countImages(((ViewGroup) view).getChildAt(i));
		}
		return n;
	}

	@Test
	public void aTopicIsCommentedAndPraisedFromItsDetail() throws Exception {
		String me = logIn();
		// The topic belongs to user 11, not to the logged-in user.
		Map<String, Object> topic = topic("11", "有人换过轮胎吗");
		HuaTiXiangQingActivity detail = start(HuaTiXiangQingActivity.class,
				new Intent(context, HuaTiXiangQingActivity.class).putExtra("id", (String) topic.get("topic_id")));

		detail.findViewById(R.id.tv_ping_lun).performClick();
		TestServer.settle();
		// The comment box is a DialogFragment registered under the tag "tag", looked up only after
		// settle().
		DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("tag");
		((EditText) dialog.getDialog().findViewById(R.id.et_comment)).setText("换过，很好");
		dialog.getDialog().findViewById(R.id.tv_send).performClick();
		TestServer.settle();
		assertEquals("换过，很好", backend.table("topiccomments").get(0).get("content"));
		assertEquals(Arrays.asList("换过，很好"), texts((ListView) detail.findViewById(R.id.srlv_base), R.id.tv_htpl_nei));
		// The comment counter reads "1" after the single comment.
		assertEquals("1", ((TextView) detail.findViewById(R.id.tv_ping_lun_fa_biao)).getText().toString());

		header(detail, R.id.tv_htxq_dian_zan).performClick();
		TestServer.settle();
		assertEquals("1", ((TextView) header(detail, R.id.tv_htxq_dian_zan)).getText().toString());
		// The praise row is stored under the logged-in user's id, and that user's nick name
		// appears in the header's list of praisers.
		assertEquals(me, backend.table("praises").get(0).get("user_id"));
		assertTrue(((TextView) header(detail, R.id.ptv_htxq_yi_zan)).getText().toString().contains("张三"));
	}

	@Test
	public void anEmptyTopicIsNotPublished() throws Exception {
		logIn();
		FaBuHuaTIActivity publish = start(FaBuHuaTIActivity.class, null);
		publish.findViewById(R.id.tv_fbtz_que).performClick();
		TestServer.settle();
		// The empty text is refused with a toast, and no row reaches the topics table.
		assertEquals("请输入帖子内容", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.table("topics").isEmpty());
	}

	@Test
	public void nearbyShopsAreOrderedByDistanceFromTheLocation() throws Exception {
		logIn();
		// The screen reads the location from these system properties; the expected order runs
		// nearest first from this point.
		System.setProperty("autoparts.location.lat", "34.80");
		System.setProperty("autoparts.location.lng", "113.70");
		try {
			MainActivity main = start(MainActivity.class, null);
			main.findViewById(R.id.fl_main_tab_2).performClick();
			TestServer.settle();
			// The radio button switches to the shops page, and calling onRefresh() directly makes
			// the fragment reload its list.
			main.findViewById(R.id.rb_hu_dong_you).performClick();
			FaXianFragment shops = (FaXianFragment) page(main, 1);
			shops.onRefresh();
			TestServer.settle();
			// All three shop names come from rows the backend holds after reset; this test adds
			// none.
			assertEquals(Arrays.asList("同城快运", "金水汽配城", "二七轮胎行"), texts(list(shops.getView()), R.id.tv_hao_you_ming));
		} finally {
			// Cleared in finally, even when an assertion fails, because system properties last for
			// the whole JVM and would affect later tests.
			System.clearProperty("autoparts.location.lat");
			System.clearProperty("autoparts.location.lng");
		}
	}

	@Test
	public void myCircleListsOnlyMyTopicsAndDeletesOneAfterTheConfirm() throws Exception {
		String me = logIn();
		topic(me, "我的第一帖");
		Map<String, Object> second = topic(me, "我的第二帖");
		// The other user's topic must not appear in my circle.
		topic("11", "别人的帖子");
		WoDeQuanZiActivity circle = start(WoDeQuanZiActivity.class, null);
		ListView rows = list(circle.getWindow().getDecorView());
		assertEquals(2, texts(rows, R.id.tv_htlb_nei).size());
		assertTrue(texts(rows, R.id.tv_htlb_nei).containsAll(Arrays.asList("我的第一帖", "我的第二帖")));

		// Row order is not assumed: the adapter position is the header count plus the topic's
		// index among the data rows.
		int row = rows.getHeaderViewsCount() + texts(rows, R.id.tv_htlb_nei).indexOf("我的第二帖");
		rows.getAdapter().getView(row, null, rows).findViewById(R.id.tv_htlb_shan).performClick();
		// The latest dialog is the confirmation that the delete click opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		TestServer.settle();
		assertEquals(null, backend.find("topics", "topic_id", (String) second.get("topic_id")));
		// Re-reading the same ListView shows that its list was updated in place after the delete.
		assertEquals(Arrays.asList("我的第一帖"), texts(rows, R.id.tv_htlb_nei));
	}

	@Test
	public void myInteractionShowsMyTopicsTheRepliesToThemAndMyCollectedTopicsWithCounts() throws Exception {
		String me = logIn();
		Map<String, Object> mine = topic(me, "我的帖子");
		topic("11", "收藏的帖子");
		Map<String, Object> collect = new LinkedHashMap<String, Object>();
		collect.put("type", "6");
		// The topics table is empty after reset (the publishing test finds exactly one row), so
		// index 1 is the second topic() row, the one by user 11.
		collect.put("key_id", backend.table("topics").get(1).get("topic_id"));
		collect.put("user_id", me);
		backend.table("collects").add(collect);
		Map<String, Object> comment = new LinkedHashMap<String, Object>();
		comment.put("comment_id", backend.newId());
		comment.put("topic_id", mine.get("topic_id"));
		comment.put("user_id", "11");
		comment.put("post_id", "0");
		comment.put("content", "我也想要");
		comment.put("add_time", "2026-12-02 10:00:00");
		backend.table("topiccomments").add(comment);
		// The copy takes type, key_id and user_id from the collect row; key_id and user_id are
		// then overwritten and an id is added, so only type is kept.
		Map<String, Object> praise = new LinkedHashMap<String, Object>(collect); // 11 praises my topic after commenting
		praise.put("key_id", mine.get("topic_id"));
		praise.put("user_id", "11");
		praise.put("id", backend.newId());
		backend.table("praises").add(praise);

		WoDeHuDongActivity interaction = start(WoDeHuDongActivity.class, null);
		TabLayout tabs = interaction.findViewById(R.id.tl_hu_dong);
		// Each tab title carries the count of its list: one topic, one reply and one collected
		// topic.
		assertEquals(Arrays.asList("发表(1)", "回复(1)", "收藏(1)"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
				tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
		ViewPager pager = interaction.findViewById(R.id.vp_hu_dong);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
		assertEquals(Arrays.asList("我的帖子"), texts(list(pages.getItem(0).getView()), R.id.tv_htlb_nei));
		assertEquals(Arrays.asList("我也想要"), texts(list(pages.getItem(1).getView()), R.id.tv_hdhf_nei));
		assertEquals(Arrays.asList("收藏的帖子"), texts(list(pages.getItem(2).getView()), R.id.tv_htlb_nei));

		// Both were read: the circle feed shows no "new messages" banner
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.fl_main_tab_2).performClick();
		TestServer.settle();
		ListView feed = list(page(main, 2).getView());
		// The banner view is looked up inside the first data row, inflated afresh.
		assertEquals(View.GONE, feed.getAdapter().getView(feed.getHeaderViewsCount(), null, feed).findViewById(R.id.ll_htlb_zui_xin).getVisibility());
	}

	@Test
	public void aSearchFromTheCircleTabListsOnlyTheTopicsWithTheWord() throws Exception {
		logIn();
		topic("11", "求购大众刹车片");
		topic("12", "出售二手轮胎");
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.fl_main_tab_2).performClick();
		TestServer.settle();
		// The search view starts the keyword screen for a result, and its recorded intent is used
		// both to build that screen and to return its result.
		main.findViewById(R.id.tv_hu_dong_sou_suo).performClick();
		Intent keyIntent = shadowOf(main).getNextStartedActivityForResult().intent;
		BaseKeyWorldActivity keys = start(BaseKeyWorldActivity.class, keyIntent);
		((EditText) keys.findViewById(R.id.et_key_word)).setText("轮胎");
		keys.findViewById(R.id.img_key_search).performClick();
		TestServer.settle();
		// Robolectric does not pass results between separately built activities, so the keyword
		// screen's result intent is handed to the main screen by hand.
		shadowOf(main).receiveResult(keyIntent, Activity.RESULT_OK, shadowOf(keys).getResultIntent());
		Intent found = shadowOf(main).getNextStartedActivity();
		assertEquals(HuaTiActivity.class.getName(), found.getComponent().getClassName());
		HuaTiActivity results = start(HuaTiActivity.class, found);
		// Only the topic whose text contains the keyword is listed.
		assertEquals(Arrays.asList("出售二手轮胎"), texts(list(results.getWindow().getDecorView()), R.id.tv_htlb_nei));
	}
}
