/*
 * Connects the RongCloud IM client and keeps its progress in the saved RONG_ERROR value. The
 * public connect first installs a kick listener and providers for user and group info, and only
 * then opens the connection with the saved token. When the server rejects the token, the private
 * connect fetches a new one on a background thread, saves it and retries once with updateToken
 * false, so a second rejection stops. The two info providers return null at once and later fill
 * RongIM's cache from server replies. The group methods only drop the local group conversation.
 */
package com.albetia.autoparts.rong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.PengYouShuJuGuanLi;
import com.albetia.autoparts.ui.OnlyOneLoginActivity;
import com.albetia.autoparts.ui.rong.FriendGroupDetailModel;
import com.albetia.autoparts.ui.rong.RongUserInfoModel;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * 融云：用保存的token连接，会话中的用户名和群名从服务器取（融云缓存），账号在其他设备登录时提示重新登录，群解散、被踢出群时删除会话
 */
public class RongUtils {
	private static RongUtils rongUtils;

	/**
	 * Creates the shared instance on first call; later calls return the same object.
	 */
	public static RongUtils getInstance() {
		if (rongUtils == null) {
			rongUtils = new RongUtils();
		}
		return rongUtils;
	}

	/**
	 * 连接融云。连接中 rong_error 为"000"，连接成功清空，失败保存错误码（CommonUtils.startChat 据此判断能否聊天）
	 */
	public void connect(Context context) {
		// The application context is used because the listener, providers and threads below
		// outlive any single Activity that calls this.
		final Context appContext = context.getApplicationContext();
		UserInfoUtils.saveUserInfo(appContext, UserInfoUtils.RONG_ERROR, "000");
		// Installed before connecting so status changes from this connection reach it.
		RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
			@Override
			public void onChanged(ConnectionStatus status) {
				// 账号在其他设备登录
				if (status == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
					Intent intent = new Intent(appContext, OnlyOneLoginActivity.class);
					// NEW_TASK is required when starting an Activity from an application context,
					// and CLEAR_TASK drops the existing back stack so only the re-login screen
					// remains.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					appContext.startActivity(intent);
				}
			}
		});
		// The second argument true turns on RongIM's caching of user info, which lets the
		// refreshUserInfoCache call below serve later lookups.
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
			@Override
			public UserInfo getUserInfo(final String userId) {
				// 先返回null，在子线程取到后刷新融云缓存
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Runs on its own thread because it is a blocking network call; any code
						// other than 100 leaves the cache as it was.
						String json = PengYouShuJuGuanLi.ronguserinfo(UserInfoUtils.getUserID(appContext), userId);
						if (JsonParse.getResponceCode(json) == 100) {
							RongUserInfoModel model = HHModelUtils.getModel("code", "result", RongUserInfoModel.class, json, true);
							RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, model.getNickname(), Uri.parse(model.getPortraitUri())));
						}
					}
				}).start();
				return null;
			}
		}, true);
		// Same pattern for groups: return null now and refresh the group cache when msggroup
		// answers with code 100.
		RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
			@Override
			public Group getGroupInfo(final String groupId) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						String json = PengYouShuJuGuanLi.msggroup(UserInfoUtils.getUserID(appContext), groupId);
						if (JsonParse.getResponceCode(json) == 100) {
							FriendGroupDetailModel model = HHModelUtils.getModel("code", "result", FriendGroupDetailModel.class, json, true);
							RongIM.getInstance().refreshGroupInfoCache(new Group(groupId, model.getGroup_name(), Uri.parse(model.getGroup_photo())));
						}
					}
				}).start();
				return null;
			}
		}, true);
		// The saved token may be stale; passing true allows one refresh through onTokenIncorrect
		// before giving up.
		connect(appContext, UserInfoUtils.getUserInfo(appContext, UserInfoUtils.RONG_TOKEN), true);
	}

	/**
	 * @param updateToken token失效时是否从服务器更新token后再连一次
	 */
	private void connect(final Context context, String token, final boolean updateToken) {
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				// On the retry pass updateToken is false, so a second rejection records
				// token_incorrect and stops instead of refreshing again.
				if (!updateToken) {
					UserInfoUtils.saveUserInfo(context, UserInfoUtils.RONG_ERROR, "token_incorrect");
					return;
				}
				// Read before the worker starts and sent to updaterongtoken to get a token for
				// this user.
				final String userId = UserInfoUtils.getUserID(context);
				new Thread(new Runnable() {
					@Override
					public void run() {
						String result = PengYouShuJuGuanLi.updaterongtoken(userId);
						if (JsonParse.getResponceCode(result) == 100) {
							String token = JsonParse.getResult(result, "result", UserInfoUtils.RONG_TOKEN);
							// Saved before reconnecting so the next call to the public connect
							// starts with the new token.
							UserInfoUtils.saveUserInfo(context, UserInfoUtils.RONG_TOKEN, token);
							// For example: first token rejected, refresh succeeds, second token
							// also rejected, then RONG_ERROR becomes token_incorrect and no
							// further request is made.
							connect(context, token, false);
						} else {
							UserInfoUtils.saveUserInfo(context, UserInfoUtils.RONG_ERROR, "token_incorrect");
						}
					}
				}).start();
			}

			@Override
			public void onSuccess(String userId) {
				UserInfoUtils.saveUserInfo(context, UserInfoUtils.RONG_ERROR, "");
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				// Stores the error enum's name, so callers see a readable code instead of "000" or
				// empty.
				UserInfoUtils.saveUserInfo(context, UserInfoUtils.RONG_ERROR, errorCode.name());
			}
		});
	}

	/**
	 * 群解散或退出群：删除群会话
	 */
	public void groupDissolution(Context context, Group group) {
		// Removes only the local group conversation; passing null as the callback means the
		// outcome is not reported.
		RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, group.getId(), null);
	}

	/**
	 * 被踢出群：删除群会话
	 */
	public void groupKicked(Context context, Group group) {
		// Same removal as groupDissolution, kept as a separate entry point for the kicked event.
		RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, group.getId(), null);
	}
}
