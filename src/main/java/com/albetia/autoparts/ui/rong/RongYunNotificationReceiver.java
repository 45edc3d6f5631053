/*
 * Handles incoming Rong push notifications. Messages whose object name is "HH:CustomMsg" carry a
 * JSON extra whose numeric "type" picks one action. The actions are a local friend-invitation
 * notification, a MainActivity refresh, or updates to the RongIM user and group caches or
 * RongUtils group state. Every other message only stores an unread-chat flag. A click on a
 * notification passes the message's target id to CommonUtils.destroyChat.
 */
package com.albetia.autoparts.ui.rong;

import android.content.Context;
import android.net.Uri;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.rong.RongUtils;
import com.albetia.autoparts.ui.MainActivity;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.huilian365.autoparts.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongYunNotificationReceiver extends PushMessageReceiver {

	@Override
	public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
		// Stays false for non-custom messages; every custom message returns true, including types
		// that match no case.
		boolean b = false;
		if(pushNotificationMessage.getObjectName().equals("HH:CustomMsg")){

			//消息内容	
			String content = pushNotificationMessage.getExtra();
			//消息类型
			int type = TurnsUtils.getInt(JsonParse.getResult(content, "type", ""), 0);
			switch (type) {
			case 1:
				//发送了好友邀请
				NotificationUtils.addNotification(context, context.getString(R.string.friend_invitation), pushNotificationMessage.getPushContent(), "0", 0);
				// Writes the fixed value "1" rather than incrementing, so several invitations
				// leave the same stored count.
				UserInfoUtils.saveUnreadCount(context, "1");
				break;
			case 2:
				//通过了好友邀请
				MainActivity.getInstance().xiaoXiChuLi(2, JsonParse.getResult(content, "user_id", ""), null);
				break;
			case 3:
				//		发送单聊消息刷新会话
				FriendsListModel se = new FriendsListModel();
				se.setNick_name(JsonParse.getResult(content, "user_name", ""));
				se.setSpell(JsonParse.getResult(content, "spell", ""));
				se.setUser_id(JsonParse.getResult(content, "user_id", ""));
				se.setUser_img(JsonParse.getResult(content, "user_image", ""));
				MainActivity.getInstance().xiaoXiChuLi(3, "", se);
				break;
			case 4:
				// 刷新用户信息缓存
				RongIM.getInstance().refreshUserInfoCache(new UserInfo(pushNotificationMessage.getSenderId(), JsonParse.getResult(content, "user_name", ""), Uri.parse(JsonParse.getResult(content, "user_image", ""))));				break;
			case 5:
				//			刷新群聊消息
				String gid = JsonParse.getResult(content, "group_id", "");
				String gname = JsonParse.getResult(content, "group_name", "");
				String gimg = JsonParse.getResult(content, "group_image", "");
				RongIM.getInstance().refreshGroupInfoCache(new Group(gid, gname, Uri.parse(gimg)));
				break;
			case 6:
				//			群聊解散或者退群更新群成员
				String group_id = JsonParse.getResult(content, "group_id", "");
				String gm = JsonParse.getResult(content, "group_name", "");
				// The payload has no group image for types 6 and 7, so the Group is built with a
				// null portrait.
				RongUtils.getInstance().groupDissolution(context, new Group(group_id, gm, null));
				break;
			case 7:
				//			踢出群聊
				String g_id = JsonParse.getResult(content, "group_id", "");
				String g_name = JsonParse.getResult(content, "group_name", "");
				RongUtils.getInstance().groupKicked(context, new Group(g_id, g_name, null));
				break;
			default:
				break;
			}
			b = true;
		}else{
			// The object name is compared with equals on the left, so it must not be null.
			UserInfoUtils.saveUserInfo(context, "unread_chat_count", "1");
		}
		return b;
	}
	@Override
	public boolean onNotificationMessageClicked(Context context,
			PushNotificationMessage message) {

		CommonUtils.destroyChat(message.getTargetId());

		return false;
	}
	
	
}
