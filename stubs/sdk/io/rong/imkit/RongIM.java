// Stand-in for the RongCloud IM SDK 2.x (io.rong.imkit.RongIM): a small working chat kit. Conversations and
// messages are kept in memory per connected user; user, group and group-member info are cached maps with
// optional providers; an unread-count listener hears each change of the unread total; every callback is posted
// to the main thread; startConversation builds the SDK's rong://<package>/conversation/<type>?targetId=&title=
// intent. Nothing leaves the process.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.ResultCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unlike RongIM, which keeps conversations and messages in a local database, this stub holds them
 * only in process memory, so they are gone when the process ends; calls made while no user is
 * connected share one store of their own.
 */
public class RongIM {

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, ConversationType conversationType, UserInfo user);

		boolean onUserPortraitLongClick(Context context, ConversationType conversationType, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	public interface ConversationListBehaviorListener {
		boolean onConversationPortraitClick(Context context, ConversationType conversationType, String targetId);

		boolean onConversationPortraitLongClick(Context context, ConversationType conversationType, String targetId);

		boolean onConversationLongClick(Context context, View view, UIConversation conversation);

		boolean onConversationClick(Context context, View view, UIConversation conversation);
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface GroupInfoProvider {
		Group getGroupInfo(String groupId);
	}

	public interface OnReceiveUnreadCountChangedListener {
		void onMessageIncreased(int count);
	}

	public interface LocationProvider {
		void onStartLocation(Context context, LocationCallback callback);

		interface LocationCallback {
			void onSuccess(LocationMessage message);

			void onFailure(String msg);
		}
	}

	private static final RongIM INSTANCE = new RongIM();
	private static Context appContext;
	private static final List<Class<? extends MessageContent>> messageTypes = new ArrayList<Class<? extends MessageContent>>();
	private static ConversationBehaviorListener conversationBehaviorListener;
	private static ConversationListBehaviorListener conversationListBehaviorListener;
	private static LocationProvider locationProvider;
	private static UserInfoProvider userInfoProvider;
	private static GroupInfoProvider groupInfoProvider;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, UserInfo> userCache = new ConcurrentHashMap<String, UserInfo>();
	private final Map<String, Group> groupCache = new ConcurrentHashMap<String, Group>();
	private final Map<String, GroupUserInfo> groupUserCache = new ConcurrentHashMap<String, GroupUserInfo>();
	/** 每个用户自己的会话表：用户 id -> (类型/目标 id -> 会话) */
	private final Map<String, Map<String, Conversation>> stores = new HashMap<String, Map<String, Conversation>>();
	private final Map<Conversation, List<Message>> messages = new HashMap<Conversation, List<Message>>();
	private final List<Runnable> changeListeners = new ArrayList<Runnable>();
	private String currentUserId;
	private int nextMessageId = 1;
	private OnReceiveUnreadCountChangedListener unreadListener;
	private List<ConversationType> unreadTypes;
	private int reportedUnread;

	public static RongIM getInstance() {
		return INSTANCE;
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void registerMessageType(Class<? extends MessageContent> type) {
		if (!messageTypes.contains(type)) {
			messageTypes.add(type);
		}
	}

	/** 空 token 回调 onTokenIncorrect；否则连上，用户 id 为 token 中 ':' 之前的部分（没有 ':' 时为整个 token） */
	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		// Unlike RongIM, which checks the token with its server, this stub accepts any non-empty
		// token, so the only failure it ever reports is onTokenIncorrect.
		INSTANCE.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(token)) {
					INSTANCE.currentUserId = null;
					if (callback != null) {
						callback.onTokenIncorrect();
					}
					return;
				}
				int i = token.indexOf(':');
				INSTANCE.currentUserId = i > 0 ? token.substring(0, i) : token;
				INSTANCE.changed();
				if (callback != null) {
					callback.onSuccess(INSTANCE.currentUserId);
				}
			}
		});
	}

	private static RongIMClient.ConnectionStatusListener connectionStatusListener;

	/**
	 * The listener is only stored here; nothing in this stub reports status changes to it, whereas
	 * RongIM calls it as the link to its server changes.
	 */
	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		connectionStatusListener = listener;
	}

	/** 只有测试调用：代替服务器报告连接状态 */
	public static RongIMClient.ConnectionStatusListener getConnectionStatusListener() {
		return connectionStatusListener;
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		conversationBehaviorListener = listener;
	}

	public static ConversationBehaviorListener getConversationBehaviorListener() {
		return conversationBehaviorListener;
	}

	public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
		conversationListBehaviorListener = listener;
	}

	public static ConversationListBehaviorListener getConversationListBehaviorListener() {
		return conversationListBehaviorListener;
	}

	public static void setLocationProvider(LocationProvider provider) {
		locationProvider = provider;
	}

	public static LocationProvider getLocationProvider() {
		return locationProvider;
	}

	/**
	 * isCacheUserInfo is ignored here, and getUserInfo caches every provider result; RongIM uses
	 * the flag to decide whether provider results are cached.
	 */
	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
	}

	/**
	 * isCacheGroupInfo is ignored here, and getGroupInfo caches every provider result; RongIM uses
	 * the flag to decide whether provider results are cached.
	 */
	public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
		groupInfoProvider = provider;
	}

	/** 只有测试调用：当前连接的用户 id，未连接时为 null */
	public String getCurrentUserId() {
		return currentUserId;
	}

	public void logout() {
		currentUserId = null;
		changed();
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		if (userInfo != null) {
			userCache.put(userInfo.getUserId(), userInfo);
			changed();
		}
	}

	public void refreshGroupInfoCache(Group group) {
		if (group != null) {
			groupCache.put(group.getId(), group);
			changed();
		}
	}

	public void refreshGroupUserInfoCache(GroupUserInfo info) {
		if (info != null) {
			groupUserCache.put(info.getGroupId() + "/" + info.getUserId(), info);
			changed();
		}
	}

	/** 先查缓存，再问提供者（结果放进缓存） */
	public UserInfo getUserInfo(String userId) {
		UserInfo info = userCache.get(userId);
		if (info == null && userInfoProvider != null && userId != null) {
			info = userInfoProvider.getUserInfo(userId);
			if (info != null) {
				userCache.put(userId, info);
			}
		}
		return info;
	}

	public Group getGroupInfo(String groupId) {
		Group group = groupCache.get(groupId);
		if (group == null && groupInfoProvider != null && groupId != null) {
			group = groupInfoProvider.getGroupInfo(groupId);
			if (group != null) {
				groupCache.put(groupId, group);
			}
		}
		return group;
	}

	/** 会话标题：群组用群名，私聊用用户名，都没有时用目标 id */
	public String getConversationTitle(ConversationType type, String targetId) {
		String title = null;
		if (type == ConversationType.PRIVATE) {
			UserInfo info = getUserInfo(targetId);
			title = info == null ? null : info.getName();
		} else {
			Group group = getGroupInfo(targetId);
			title = group == null ? null : group.getName();
		}
		return TextUtils.isEmpty(title) ? targetId : title;
	}

	public void startConversation(Context context, ConversationType type, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(type.getName())
				.appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage(context.getPackageName());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void startGroupChat(Context context, String targetId, String title) {
		startConversation(context, ConversationType.GROUP, targetId, title);
	}

	public void getConversation(ConversationType type, String targetId, ResultCallback<Conversation> callback) {
		success(callback, store().get(key(type, targetId)));
	}

	/** 置顶的在前，其余按最后一条消息的时间倒序 */
	public void getConversationList(ResultCallback<List<Conversation>> callback) {
		List<Conversation> list = new ArrayList<Conversation>(store().values());
		Collections.sort(list, new Comparator<Conversation>() {
			@Override
			public int compare(Conversation a, Conversation b) {
				if (a.isTop() != b.isTop()) {
					return a.isTop() ? -1 : 1;
				}
				return Long.compare(time(b), time(a));
			}
		});
		success(callback, list);
	}

	public void getConversationNotificationStatus(ConversationType type, String targetId,
			ResultCallback<ConversationNotificationStatus> callback) {
		Conversation conversation = store().get(key(type, targetId));
		success(callback, conversation == null ? ConversationNotificationStatus.NOTIFY : conversation.getNotificationStatus());
	}

	public void setConversationNotificationStatus(ConversationType type, String targetId,
			ConversationNotificationStatus status, ResultCallback<ConversationNotificationStatus> callback) {
		obtain(type, targetId).setNotificationStatus(status);
		changed();
		success(callback, status);
	}

	public void setConversationToTop(ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
		obtain(type, targetId).setTop(isTop);
		changed();
		success(callback, true);
	}

	/** 清空消息，会话本身保留 */
	public void clearMessages(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
		Conversation conversation = store().get(key(type, targetId));
		if (conversation != null) {
			messages.remove(conversation);
			conversation.setLatestMessage(null);
			conversation.setUnreadMessageCount(0);
			changed();
		}
		success(callback, true);
	}

	public void removeConversation(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
		Conversation conversation = store().remove(key(type, targetId));
		messages.remove(conversation);
		changed();
		success(callback, conversation != null);
	}

	public void clearMessagesUnreadStatus(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
		Conversation conversation = store().get(key(type, targetId));
		if (conversation != null && conversation.getUnreadMessageCount() > 0) {
			conversation.setUnreadMessageCount(0);
			changed();
		}
		success(callback, true);
	}

	public void getTotalUnreadCount(ResultCallback<Integer> callback) {
		int count = 0;
		for (Conversation conversation : store().values()) {
			count += conversation.getUnreadMessageCount();
		}
		success(callback, count);
	}

	/** 最近的 count 条消息，按时间正序 */
	public void getLatestMessages(ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
		List<Message> list = messages.get(store().get(key(type, targetId)));
		list = list == null ? new ArrayList<Message>() : new ArrayList<Message>(list.subList(Math.max(0, list.size() - count), list.size()));
		success(callback, list);
	}

	/** 以当前用户身份发送；未连接时回调 RC_NET_UNAVAILABLE */
	public void sendMessage(ConversationType type, String targetId, MessageContent content, String pushContent,
			String pushData, ResultCallback<Message> callback) {
		if (currentUserId == null) {
			error(callback, ErrorCode.RC_NET_UNAVAILABLE);
			return;
		}
		// pushContent and pushData are ignored here, whereas RongIM passes them on for the
		// receiver's push notification.
		success(callback, add(type, targetId, currentUserId, content, false));
	}

	/** 只有测试调用：存入一条别人发来的消息（未读数加一），代替服务器的推送 */
	public void insertIncomingMessage(ConversationType type, String targetId, String senderUserId, MessageContent content,
			ResultCallback<Message> callback) {
		success(callback, add(type, targetId, senderUserId, content, true));
	}

	/** 所给类型会话的未读总数变化时在主线程回调新的总数 */
	public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener, ConversationType... types) {
		unreadListener = listener;
		unreadTypes = Arrays.asList(types);
		reportedUnread = unreadCount();
	}

	private int unreadCount() {
		int count = 0;
		for (Conversation conversation : store().values()) {
			if (unreadTypes.contains(conversation.getConversationType())) {
				count += conversation.getUnreadMessageCount();
			}
		}
		return count;
	}

	/** 会话或缓存变化时在主线程调用 */
	public void addOnChangeListener(Runnable listener) {
		changeListeners.add(listener);
	}

	public void removeOnChangeListener(Runnable listener) {
		changeListeners.remove(listener);
	}

	private Message add(ConversationType type, String targetId, String senderUserId, MessageContent content, boolean incoming) {
		Conversation conversation = obtain(type, targetId);
		Message message = Message.obtain(targetId, type, content);
		message.setMessageId(nextMessageId++);
		message.setSenderUserId(senderUserId);
		message.setSentTime(System.currentTimeMillis());
		List<Message> list = messages.get(conversation);
		if (list == null) {
			list = new ArrayList<Message>();
			messages.put(conversation, list);
		}
		list.add(message);
		conversation.setLatestMessage(message);
		if (incoming) {
			conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
		}
		changed();
		return message;
	}

	private Map<String, Conversation> store() {
		String user = currentUserId == null ? "" : currentUserId;
		Map<String, Conversation> store = stores.get(user);
		if (store == null) {
			store = new LinkedHashMap<String, Conversation>();
			stores.put(user, store);
		}
		return store;
	}

	private Conversation obtain(ConversationType type, String targetId) {
		Conversation conversation = store().get(key(type, targetId));
		if (conversation == null) {
			conversation = new Conversation(type, targetId);
			store().put(key(type, targetId), conversation);
		}
		return conversation;
	}

	private static String key(ConversationType type, String targetId) {
		return type.getName() + "/" + targetId;
	}

	private static long time(Conversation conversation) {
		return conversation.getLatestMessage() == null ? 0 : conversation.getLatestMessage().getSentTime();
	}

	private void changed() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Runnable listener : new ArrayList<Runnable>(changeListeners)) {
					listener.run();
				}
				if (unreadListener != null && unreadCount() != reportedUnread) {
					reportedUnread = unreadCount();
					unreadListener.onMessageIncreased(reportedUnread);
				}
			}
		});
	}

	private <T> void success(final ResultCallback<T> callback, final T result) {
		if (callback != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(result);
				}
			});
		}
	}

	private <T> void error(final ResultCallback<T> callback, final ErrorCode code) {
		if (callback != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onError(code);
				}
			});
		}
	}
}
