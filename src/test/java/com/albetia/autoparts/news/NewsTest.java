/*
 * Drives the news screens under Robolectric against a backend that setUp resets before each test,
 * covering channel tabs, top-article paging, video and gallery details, comments, keyword search,
 * favourites and channel editing. Screens are started through start or favourites, which call
 * TestServer.settle after setup so the first responses land before any assertion. Taps are
 * likewise followed by settle. Data is seeded by writing rows into backend tables before a screen
 * starts, and outcomes are checked both on the views and back in those tables.
 */
package com.albetia.autoparts.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.base.BaseKeyWorldActivity;
import com.albetia.autoparts.fragment.NewsCollectFragment;
import com.albetia.autoparts.fragment.NewsListFragment;
import com.albetia.autoparts.ui.MainActivity;
import com.albetia.autoparts.ui.NewsCommentListActivity;
import com.albetia.autoparts.ui.NewsImgInfoActivity;
import com.albetia.autoparts.ui.NewsInfoVedioActivity;
import com.albetia.autoparts.ui.NewsListActivity;
import com.albetia.autoparts.ui.label.MyTagActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.huilian365.autoparts.R;

import backend.Backend;
import cn.jzvd.JZVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The news jobs through their screens and the stand-in's seeded articles. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * Replaced before every test by setUp; tests add and edit its table rows directly to shape
	 * what the screens load.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestServer.reset();
	}

	/** A registered user, logged in the way LoginActivity leaves the preferences. */
	private String logIn() {
		// The same generated id goes into the users row and into the saved preferences, so the
		// screens' logged-in user and the backend row match.
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("user_id", backend.newId());
		user.put("nick_name", "张三");
		user.put("login_name", "13800000001");
		backend.table("users").add(user);
		Context context = RuntimeEnvironment.getApplication();
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.USER_ID, (String) user.get("user_id"));
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.NICK_NAME, "张三");
		return (String) user.get("user_id");
	}

	/** The titles the list's article rows show, headers and footers skipped. */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		// Reads only the positions between headers and footers; with one header and one footer in
		// a four-item adapter, only positions 1 and 2 are read.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter build a fresh row from its data, so nothing
			// depends on which rows are on screen.
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.tv_news_title)).getText().toString());
		}
		return titles;
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) throws InterruptedException {
		// setup drives create, start and resume, and settle then waits for the requests those
		// steps began.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		TestServer.settle();
		return activity;
	}

	@Test
	public void aChannelListsItsSeededArticles() throws Exception {
		// A null intent lets Robolectric supply a default launch intent.
		MainActivity main = start(MainActivity.class, null);
		// This tab opens the news section; the settle that follows lets its channel tabs arrive
		// before they are read.
		main.findViewById(R.id.fl_main_tab_4).performClick();
		TestServer.settle();
		TabLayout tabs = main.findViewById(R.id.tbl_news);
		assertEquals("本地", tabs.getTabAt(0).getText().toString());
		assertEquals("行业", tabs.getTabAt(2).getText().toString());
		// Selecting the tab and settling lets the pager's channel at position 2 load its list.
		tabs.getTabAt(2).select();
		TestServer.settle();

		ViewPager pager = main.findViewById(R.id.viewpager_news);
		// getItem returns the fragment at position 2; the expected titles and their order are
		// those the reset backend seeds for that channel.
		NewsListFragment channel = (NewsListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2);
		assertEquals(java.util.Arrays.asList("郑州汽配城新品展图集", "冬季轮胎保养指南"), titles(channel.getListView()));
	}

	@Test
	public void twoTopArticlesShowOneOnEveryPageTheirPagerHolds() throws Exception {
		// The row at index 3 is flagged as top before the screen starts, so the flag is already
		// present in the first response.
		backend.table("news").get(3).put("is_top", "1");
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.fl_main_tab_4).performClick();
		TestServer.settle();
		((TabLayout) main.findViewById(R.id.tbl_news)).getTabAt(2).select();
		TestServer.settle();
		ViewPager pager = main.findViewById(R.id.viewpager_news);
		NewsListFragment channel = (NewsListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2);
		ViewPager top = channel.getListView().findViewById(R.id.viewpager);
		// With the default offscreen limit of one, item 1 keeps pages 0 to 2 attached, so three
		// children means the pager holds at least three pages.
		top.setCurrentItem(1, false);
		assertEquals(3, top.getChildCount());
	}

	@Test
	public void aVideoArticleHandsThePlayerAServedFile() throws Exception {
		NewsInfoVedioActivity article = start(NewsInfoVedioActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewsInfoVedioActivity.class).putExtra("id", "3").putExtra("list", false));
		String url = ((JZVideoPlayer) article.findViewById(R.id.jz_video)).getCurrentUrl();
		// Opens a real connection to the URL the player holds, so a 200 shows the backend actually
		// serves that file.
		assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
	}

	@Test
	public void aGalleryArticleShowsItsImagesWithCaptionsAndCountsTheVisit() throws Exception {
		NewsImgInfoActivity article = start(NewsImgInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewsImgInfoActivity.class).putExtra("id", "1"));
		TextView title = article.findViewById(R.id.tv_img_news_title);
		TextView caption = article.findViewById(R.id.tv_img_news_msg);
		// The title is "position/total", two spaces, then the article title; the caption belongs
		// to the first image.
		assertEquals("1/3  郑州汽配城新品展图集", title.getText().toString());
		assertEquals("展会入口", caption.getText().toString());
		ViewPager pager = article.findViewById(R.id.svp_vp_image_news);
		assertEquals(3, pager.getAdapter().getCount());

		// The page-change handling updates the title and caption in place, so they are read right
		// after the move with no settle.
		pager.setCurrentItem(1);
		assertEquals("2/3  郑州汽配城新品展图集", title.getText().toString());
		assertEquals("新款刹车系统", caption.getText().toString());
		// The visit is checked in the backend row, where the count is stored as a string.
		assertEquals("13", backend.find("news", "news_id", "1").get("visit_count"));
	}

	@Test
	public void aCommentIsCountedAndListedButAnEmptyOneIsNotSent() throws Exception {
		// Logging in first makes the comment belong to this user, whose nick name the comment list
		// later shows.
		logIn();
		NewsImgInfoActivity article = start(NewsImgInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewsImgInfoActivity.class).putExtra("id", "1"));
		TextView count = article.findViewById(R.id.tv_news_comment_count);
		assertEquals("0", count.getText().toString());
		article.findViewById(R.id.tv_news_to_comment).performClick();
		TestServer.settle();
		// The comment box is a fragment added under the tag "tag".
		Fragment dialog = article.getSupportFragmentManager().findFragmentByTag("tag");
		// Sending with the text still empty must leave the comments table without rows.
		dialog.getView().findViewById(R.id.tv_send).performClick();
		TestServer.settle();
		assertTrue(backend.table("newscomments").isEmpty());

		((EditText) dialog.getView().findViewById(R.id.et_comment)).setText("展会很精彩");
		dialog.getView().findViewById(R.id.tv_send).performClick();
		TestServer.settle();
		// The count changes from 0 to 1 on the open screen without restarting it.
		assertEquals("1", count.getText().toString());
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		count.performClick();
		// The click only records the intent; start then launches that screen for real.
		Intent next = shadowOf(article).getNextStartedActivity();
		assertEquals(NewsCommentListActivity.class.getName(), next.getComponent().getClassName());
		NewsCommentListActivity comments = start(NewsCommentListActivity.class, next);
		ListView list = comments.getPageListView();
		// The first row after the headers is the comment just sent.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("张三", ((TextView) row.findViewById(R.id.tv_comment_name)).getText().toString());
		assertEquals("展会很精彩", ((TextView) row.findViewById(R.id.tv_comment_content)).getText().toString());
	}

	@Test
	public void searchFindsAnArticleByAWordOfItsTitleOnly() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.fl_main_tab_4).performClick();
		TestServer.settle();
		// Only the visible fragment's top-right button is clicked, as other fragments' views may
		// carry the same id.
		for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
			if (tab.isVisible()) {
				tab.getView().findViewById(R.id.hh_tv_top_more).performClick();
			}
		}
		// This same intent is passed again to receiveResult so the result is matched to its
		// request.
		Intent keyIntent = shadowOf(main).getNextStartedActivityForResult().intent;
		BaseKeyWorldActivity keys = start(BaseKeyWorldActivity.class, keyIntent);
		keys.findViewById(R.id.img_key_search).performClick();
		// An empty keyword shows a toast and leaves the search screen open.
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertFalse(keys.isFinishing());

		((EditText) keys.findViewById(R.id.et_key_word)).setText("轮胎");
		keys.findViewById(R.id.img_key_search).performClick();
		TestServer.settle();
		assertEquals(Activity.RESULT_OK, shadowOf(keys).getResultCode());
		// Hands the search screen's result back to the main screen, which reacts by starting the
		// results list.
		shadowOf(main).receiveResult(keyIntent, Activity.RESULT_OK, shadowOf(keys).getResultIntent());
		Intent found = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsListActivity.class.getName(), found.getComponent().getClassName());
		NewsListActivity results = start(NewsListActivity.class, found);
		assertEquals(java.util.Collections.singletonList("冬季轮胎保养指南"), titles(results.getPageListView()));

		// Copies the found intent with only the key replaced, so a word that matches no title
		// shows the empty state.
		NewsListActivity none = start(NewsListActivity.class, new Intent(found).putExtra("key", "发动机"));
		TextView state = none.findViewById(com.albetia.hhbaseutils.R.id.hh_tv_load);
		assertEquals("暂无数据", state.getText().toString());
		assertEquals(View.VISIBLE, state.getVisibility());
	}

	/** Marks the article as collected by the user, as the news detail's collect button does. */
	private void collect(String userId, String newsId) {
		Map<String, Object> mark = new LinkedHashMap<String, Object>();
		// Type "4" is what the favourites list is checked against here, with key_id holding the
		// news id.
		mark.put("type", "4");
		mark.put("key_id", newsId);
		mark.put("user_id", userId);
		backend.table("collects").add(mark);
	}

	/** The favourites list in the host, after its first load. */
	private static NewsCollectFragment favourites(FragmentActivity host) throws Exception {
		NewsCollectFragment favourites = new NewsCollectFragment();
		// commitNow attaches the fragment at once, so its first load is already running when
		// settle waits.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, favourites).commitNow();
		TestServer.settle();
		return favourites;
	}

	@Test
	public void tappingTheLoadingFooterOfAFullFavouritesPageOpensNothing() throws Exception {
		String userId = logIn();
		// Thirty collected copies of the first seeded row, with ids "90" to "929", are meant to
		// fill a page so that a loading footer appears.
		for (int i = 0; i < 30; i++) {
			Map<String, Object> news = new LinkedHashMap<String, Object>(backend.table("news").get(0));
			news.put("news_id", "9" + i);
			backend.table("news").add(news);
			collect(userId, "9" + i);
		}
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		NewsCollectFragment favourites = favourites(host);
		ListView list = favourites.getPageListView();
		// The footer sits at the last adapter position.
		int footer = list.getAdapter().getCount() - 1;
		assertEquals(1, list.getFooterViewsCount());
		list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
		// A null here means the footer click started no activity.
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void unCollectingRemovesTheArticleFromMyFavourites() throws Exception {
		String userId = logIn();
		// Article 2 is collected before article 1, yet the list below expects article 1 first.
		for (String newsId : new String[] { "2", "1" }) {
			collect(userId, newsId);
		}
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		NewsCollectFragment favourites = favourites(host);
		ListView list = favourites.getPageListView();
		assertEquals(java.util.Arrays.asList("郑州汽配城新品展图集", "二手车交易新规下月施行"), titles(list));

		int first = list.getHeaderViewsCount();
		// The long-click listener is called directly with the first article's position.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(first, null, list), first, first);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertNotNull(confirm);
		// Confirming sends the un-collect; after settle, both the list and the collects table keep
		// only article 2.
		confirm.findViewById(com.albetia.hhbaseutils.R.id.hh_tv_dialog_sure).performClick();
		TestServer.settle();
		assertEquals(java.util.Collections.singletonList("二手车交易新规下月施行"), titles(list));
		assertEquals(java.util.Collections.singletonList("2"), backend.table("collects").stream().map(r -> r.get("key_id")).collect(java.util.stream.Collectors.toList()));
	}

	@Test
	public void droppingAChannelSavesItAndRebuildsTheTabs() throws Exception {
		String userId = logIn();
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.fl_main_tab_4).performClick();
		TestServer.settle();
		main.findViewById(R.id.img_add_tag_news).performClick();
		Intent editIntent = shadowOf(main).getNextStartedActivityForResult().intent;
		MyTagActivity editor = start(MyTagActivity.class, editIntent);
		GridView mine = editor.findViewById(R.id.userGridView);
		// The user's own channel grid starts with five entries.
		assertEquals(5, mine.getAdapter().getCount());
		// Clicking position 2 drops the third channel; idleFor advances the main looper one second
		// so the delayed removal finishes.
		mine.performItemClick(mine.getChildAt(2), 2, 2);
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(4, mine.getAdapter().getCount());
		editor.findViewById(R.id.hh_tv_top_more).performClick();
		TestServer.settle();
		// The saved ids keep a trailing comma after each entry.
		assertEquals("2,3,", backend.find("newsselections", "user_id", userId).get("ids"));

		// The editor finishes with code 555, which is delivered to the main screen so it rebuilds
		// its tabs.
		assertEquals(555, shadowOf(editor).getResultCode());
		shadowOf(main).receiveResult(editIntent, 555, shadowOf(editor).getResultIntent());
		TestServer.settle();
		TabLayout tabs = main.findViewById(R.id.tbl_news);
		assertEquals(4, tabs.getTabCount());
		// After the drop, the channel formerly at position 3 moves into position 2.
		assertEquals("政策", tabs.getTabAt(2).getText().toString());
		tabs.getTabAt(2).select();
		TestServer.settle();
		ViewPager pager = main.findViewById(R.id.viewpager_news);
		NewsListFragment channel = (NewsListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2);
		assertEquals(java.util.Collections.singletonList("二手车交易新规下月施行"), titles(channel.getListView()));
	}
}
