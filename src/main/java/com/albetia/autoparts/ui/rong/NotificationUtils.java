/*
 * Posts and cancels chat notifications through the system NotificationManager, choosing from
 * groupId what a tap opens. The same id serves as both notification id and PendingIntent request
 * code, so removeNotification(id) clears the notification posted with that id.
 */
package com.albetia.autoparts.ui.rong;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.albetia.autoparts.ui.MainActivity;

/**
 * 聊天的本地通知
 */
public class NotificationUtils {

	/**
	 * @param groupId 群id，点击时打开这个群聊（NotificationClickReceiver）；"0"为不是群消息，点击打开主页
	 * @param id      通知id，同一id的新通知替换旧的
	 */
	public static void addNotification(Context context, String title, String content, String groupId, int id) {
		PendingIntent pi;
		// Only the exact string "0" opens the main screen; null or any other value takes the
		// broadcast branch.
		if ("0".equals(groupId)) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// FLAG_UPDATE_CURRENT, with the id as request code, means a later notification with
			// the same id replaces the extras of the earlier PendingIntent instead of keeping
			// stale ones.
			pi = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			Intent intent = new Intent(context, NotificationClickReceiver.class);
			intent.putExtra("id", groupId);
			intent.putExtra("name", title);
			pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		Notification notification = new Notification.Builder(context)
				.setAutoCancel(true)
				.setContentTitle(title)
				.setContentText(content)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(pi)
				.build();
		getManager(context).notify(id, notification);
	}

	public static void removeNotification(Context context, int id) {
		getManager(context).cancel(id);
	}

	private static NotificationManager getManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
