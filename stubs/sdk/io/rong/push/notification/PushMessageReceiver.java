// Stand-in for the RongCloud push SDK 2.x (io.rong.push.notification.PushMessageReceiver): the receiver base of
// chat push events. An intent with action MESSAGE_ARRIVED or MESSAGE_CLICKED and the extras named below becomes
// a PushNotificationMessage handed to the matching callback.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
	public static final String MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
	public static final String EXTRA_OBJECT_NAME = "objectName";
	public static final String EXTRA_PUSH_CONTENT = "pushContent";
	public static final String EXTRA_EXTRA = "extra";
	public static final String EXTRA_SENDER_ID = "senderId";
	public static final String EXTRA_TARGET_ID = "targetId";

	public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

	public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);

	@Override
	public void onReceive(Context context, Intent intent) {
		PushNotificationMessage message = new PushNotificationMessage();
		message.setObjectName(intent.getStringExtra(EXTRA_OBJECT_NAME));
		message.setPushContent(intent.getStringExtra(EXTRA_PUSH_CONTENT));
		message.setExtra(intent.getStringExtra(EXTRA_EXTRA));
		message.setSenderId(intent.getStringExtra(EXTRA_SENDER_ID));
		message.setTargetId(intent.getStringExtra(EXTRA_TARGET_ID));
		if (MESSAGE_CLICKED.equals(intent.getAction())) {
			onNotificationMessageClicked(context, message);
		} else if (MESSAGE_ARRIVED.equals(intent.getAction())) {
			onNotificationMessageArrived(context, message);
		}
	}
}
