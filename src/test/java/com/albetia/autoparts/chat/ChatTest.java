/*
 * Exercises friend requests, conversation lists, discussion groups, a service chat and a
 * friend-removal push. Switching between seeded users works by writing a user id and a RongIM
 * token into UserInfoUtils, without any login request. Screens are built with Robolectric, and
 * friendships and groups are checked in the backend's "users", "relations", "msggroups" and
 * "msggroupmembers" tables. The helpers walk view trees to find lists, rows and texts by what they
 * display rather than by row ids.
 */
package com.albetia.autoparts.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.ui.MainActivity;
import com.albetia.autoparts.ui.rong.ConversationActivity;
import com.albetia.autoparts.ui.rong.FriendAddDiscussionActivity;
import com.albetia.autoparts.ui.rong.FriendGroupDetailActivity;
import com.albetia.autoparts.ui.rong.FriendInfoActivity;
import com.albetia.autoparts.ui.rong.FriendRequestActivity;
import com.albetia.autoparts.ui.rong.FriendValidation;
import com.albetia.autoparts.ui.rong.KeFuActivity;
import com.albetia.autoparts.ui.rong.RongYunNotificationReceiver;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.huilian365.autoparts.R;

import backend.Backend;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Chat and friends through the screens, the RongIM stand-in and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestServer.reset();
		// Three users, each with a phone number as login name and an empty head image.
		user("101", "王师傅", "13800000001");
		user("102", "李老板", "13800000002");
		user("103", "赵经理", "13800000003");
	}

	@Test
	public void friendRequestAcceptedShowsBothInContacts() throws Exception {
		logIn("101");
		// MainActivity is set up for the logged-in user before the screen under test; its instance
		// is not used further.
		Robolectric.buildActivity(MainActivity.class).setup();
		Activity profile = Robolectric.buildActivity(FriendInfoActivity.class,
				new Intent().putExtra("id", "102").putExtra("title", "李老板")).setup().get();
		TestServer.settle();
		profile.findViewById(R.id.ll_friend_info_hao).performClick();
		TestServer.settle();
		// The apply form is built from the intent the profile screen started.
		Activity apply = Robolectric.buildActivity(FriendValidation.class, shadowOf(profile).getNextStartedActivity()).setup().get();
		apply.findViewById(R.id.tv_friend_apply_send).performClick();
		TestServer.settle();
		assertTrue(apply.isFinishing());
		// Sending finishes both the apply form and the profile behind it.
		assertTrue(profile.isFinishing());

		// The request is now in the backend, so the second user sees it after switching the stored
		// login.
		logIn("102");
		Robolectric.buildActivity(MainActivity.class).setup();
		Activity requests = Robolectric.buildActivity(FriendRequestActivity.class).setup().get();
		TestServer.settle();
		View row = row(requests, "王师傅");
		assertEquals("我是王师傅", ((TextView) row.findViewById(R.id.tv_friend_request_content)).getText().toString());
		row.findViewById(R.id.tv_friend_request_accept).performClick();
		TestServer.settle();
		// contacts logs in as each user in turn, so after these checks the stored login is user
		// 101.
		assertTrue(contacts("102").contains("王师傅"));
		assertTrue(contacts("101").contains("李老板"));
	}

	@Test
	public void privateMessageShowsInConversationList() throws Exception {
		logIn("101");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestServer.settle();
		// Inserts a message from user 102 as if it had arrived, before the conversation tab is
		// opened.
		RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "102", "102",
				TextMessage.obtain("刹车片有货吗"), null);
		main.findViewById(R.id.fl_main_tab_3).performClick();
		TestServer.settle();
		ListView list = findList(main.findViewById(R.id.fl_chat_list));
		// One text view in the row shows the sender's nickname with the unread count of 1, then
		// the message on the next line.
		assertTrue(texts(list).contains("李老板 (1)\n刹车片有货吗"));

		// Calls the long-click listener on the first row directly; the dialog it opens offers
		// deleting the conversation.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		TestServer.settle();
		TextView delete = ShadowDialog.getLatestDialog().findViewById(R.id.tv_ti_shi_rong_yi);
		assertEquals("删除会话", delete.getText().toString());
		delete.performClick();
		TestServer.settle();
		// toString joins every text, so the check catches the nickname anywhere in the list,
		// including inside a longer text.
		assertFalse(texts(list).toString().contains("李老板"));
	}

	@Test
	public void groupOfTwoFriendsRenamedByHostOnly() throws Exception {
		// Seeds both friendships in both directions, so the host can choose either friend.
		friends("101", "102");
		friends("101", "103");
		logIn("101");
		Activity pick = Robolectric.buildActivity(FriendAddDiscussionActivity.class).setup().get();
		TestServer.settle();
		row(pick, "李老板").findViewById(R.id.rl_friend_discussion).performClick();
		row(pick, "赵经理").findViewById(R.id.rl_friend_discussion).performClick();
		// The top-bar action creates the group from the two selected friends.
		pick.findViewById(R.id.hh_ll_top_more).performClick();
		TestServer.settle();
		Map<String, Object> group = backend.table("msggroups").get(0);
		String groupId = String.valueOf(group.get("group_id"));
		// Three members: the host and the two friends chosen.
		assertEquals(3, backend.table("msggroupmembers").size());
		// The group conversation is opened through a URI with the rong scheme.
		assertEquals("rong", shadowOf(pick).getNextStartedActivity().getData().getScheme());

		// FriendValidation with type 2 acts as the rename form; the hint carries the group's
		// current name.
		Activity rename = Robolectric.buildActivity(FriendValidation.class, new Intent().putExtra("type", 2)
				.putExtra("id", groupId).putExtra("hint", String.valueOf(group.get("group_name")))).setup().get();
		((EditText) rename.findViewById(R.id.et_friend_apply)).setText("配件群");
		rename.findViewById(R.id.tv_friend_apply_send).performClick();
		TestServer.settle();
		// group is the backend's own row map, so it shows the saved name directly.
		assertEquals("配件群", group.get("group_name"));

		// As a member who is not the host, tapping the group name only shows a refusal toast and
		// the name stays the same.
		logIn("102");
		Activity detail = Robolectric.buildActivity(FriendGroupDetailActivity.class, new Intent().putExtra("id", groupId)).setup().get();
		TestServer.settle();
		detail.findViewById(R.id.tv_friend_group_name).performClick();
		assertEquals("只有群主才能修改群聊名称", ShadowToast.getTextOfLatestToast());
		assertEquals("配件群", group.get("group_name"));
	}

	@Test
	public void friendRemovedPushDropsFriendFromContacts() throws Exception {
		friends("101", "102");
		logIn("101");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.fl_main_tab_3).performClick();
		TestServer.settle();
		assertTrue(texts(main.findViewById(R.id.amlv_friend)).contains("李老板"));

		// 推送的值和服务器的回答一样是 Base64：type 2（好友被删除），user_id 102
		new RongYunNotificationReceiver().onReceive(main, new Intent(PushMessageReceiver.MESSAGE_ARRIVED)
				.putExtra(PushMessageReceiver.EXTRA_OBJECT_NAME, "HH:CustomMsg")
				.putExtra(PushMessageReceiver.EXTRA_EXTRA, "{\"type\":\"Mg==\",\"user_id\":\"MTAy\"}"));
		TestServer.settle();
		assertFalse(texts(main.findViewById(R.id.amlv_friend)).contains("李老板"));
	}

	/**
	 * Adds a user row with an empty head image.
	 */
	private void user(String id, String nick, String phone) {
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("user_id", id);
		user.put("nick_name", nick);
		user.put("login_name", phone);
		user.put("head_image", "");
		backend.table("users").add(user);
	}

	/** Friends already, as after a request accepted. */
	private void friends(String a, String b) {
		// Writes one relation row per direction, so each user finds the other as a friend.
		for (String[] pair : new String[][] { { a, b }, { b, a } }) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("auser_id", pair[0]);
			row.put("puser_id", pair[1]);
			row.put("is_follow", "3");
			row.put("remarks", "");
			row.put("apply_verify_msg", "");
			backend.table("relations").add(row);
		}
	}

	/**
	 * Only local state changes: the user id and a token built from it, such as 101:token for user
	 * 101.
	 */
	private static void logIn(String userId) {
		Context context = RuntimeEnvironment.getApplication();
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.USER_ID, userId);
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.RONG_TOKEN, userId + ":token");
	}

	/** The names in the user's contacts tab. */
	private static List<String> contacts(String userId) throws Exception {
		// Switches the stored login to the user as a side effect, then opens the contacts tab of a
		// new MainActivity.
		logIn(userId);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.fl_main_tab_3).performClick();
		TestServer.settle();
		return texts(main.findViewById(R.id.amlv_friend));
	}

	/** The row of the screen's list that shows the name. */
	private static View row(Activity activity, String name) {
		// Finds the first ListView in the window, lays out its rows, and returns the first row
		// that has a text exactly equal to the name; throws AssertionError if none does.
		ListView list = findList(activity.getWindow().getDecorView());
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * Depth-first search in child order that returns the view itself when it is a ListView;
	 * returns null when the tree has none.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = findList(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	/** Every text shown in the view and, for a list, in its rows. */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof ListView) {
			// Lays out a list's rows before reading its children, so they exist.
			shadowOf((ListView) view).populateItems();
		}
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	@Test
	public void aServiceAccountIsChattedWithFromTheServiceList() throws Exception {
		logIn("101");
		Robolectric.buildActivity(MainActivity.class).setup();
		Activity service = Robolectric.buildActivity(KeFuActivity.class).setup().get();
		TestServer.settle();
		ListView list = findList(service.getWindow().getDecorView());
		// The position is the header count, which is the first data row; the row view is the one
		// found by its displayed name.
		list.performItemClick(row(service, "汇联客服"), list.getHeaderViewsCount(), 0);
		Intent open = shadowOf(service).getNextStartedActivity();
		// The conversation target id comes from the targetId query parameter of the URI the list
		// item opened.
		assertEquals("9", open.getData().getQueryParameter("targetId"));

		Activity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
		TestServer.settle();
		assertEquals("汇联客服", ((TextView) chat.findViewById(R.id.hh_tv_top_title)).getText().toString());
		View page = chat.getWindow().getDecorView();
		((EditText) first(page, EditText.class)).setText("订单什么时候发货");
		// The send button is found by its label among all Buttons in the page; every Button with
		// that label is clicked.
		for (View button : all(page, android.widget.Button.class)) {
			if ("发送".contentEquals(((TextView) button).getText())) {
				button.performClick();
			}
		}
		TestServer.settle();
		// The message list shows the sender's nickname and the sent text.
		assertTrue(texts(findList(page)).containsAll(Arrays.asList("王师傅", "订单什么时候发货")));
	}

	/**
	 * Throws IndexOutOfBoundsException when the tree has no view of the type.
	 */
	private static View first(View view, Class<?> type) {
		return all(view, type).get(0);
	}

	/**
	 * Collects in pre-order, the view itself first, then each child's subtree in child order.
	 */
	private static List<View> all(View view, Class<?> type) {
		List<View> views = new ArrayList<View>();
		if (type.isInstance(view)) {
			views.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			views.addAll(all(((ViewGroup) view).getChildAt(i), type));
		}
		return views;
	}

	@Test
	public void aFriendIsDeletedFromTheirProfileAndLeavesMyContacts() throws Exception {
		friends("101", "102");
		logIn("101");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.fl_main_tab_3).performClick();
		TestServer.settle();
		Activity profile = Robolectric.buildActivity(FriendInfoActivity.class,
				new Intent().putExtra("id", "102").putExtra("title", "李老板")).setup().get();
		TestServer.settle();
		assertEquals("李老板", ((TextView) profile.findViewById(R.id.tv_friend_info_nick)).getText().toString());
		TextView relation = profile.findViewById(R.id.tv_friend_info_hao);
		assertEquals("删除好友", relation.getText().toString());

		profile.findViewById(R.id.ll_friend_info_hao).performClick();
		// Confirms the deletion in the dialog that the click opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		TestServer.settle();
		// The deletion removes both direction rows, leaving the relations table empty.
		assertTrue(backend.table("relations").isEmpty());
		assertTrue(profile.isFinishing());
		// The contact list of the MainActivity already open is updated without rebuilding it.
		assertFalse(texts(main.findViewById(R.id.amlv_friend)).contains("李老板"));
	}
}
