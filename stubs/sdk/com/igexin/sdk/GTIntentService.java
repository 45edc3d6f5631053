// Stand-in for the Getui push SDK 2.x (com.igexin.sdk.GTIntentService): the base of the app's push receiver
// service. Each start intent is handed to the callbacks on the main thread: extra "clientid" (String) to
// onReceiveClientId; extra "payload" (byte[], with optional "appid", "taskid", "messageid") to
// onReceiveMessageData as a GTTransmitMessage of this package and client id.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

	public static final String EXTRA_CLIENT_ID = "clientid";
	public static final String EXTRA_PAYLOAD = "payload";
	public static final String EXTRA_APP_ID = "appid";
	public static final String EXTRA_TASK_ID = "taskid";
	public static final String EXTRA_MESSAGE_ID = "messageid";

	public abstract void onReceiveServicePid(Context context, int pid);

	public abstract void onReceiveClientId(Context context, String clientid);

	public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

	public abstract void onReceiveOnlineState(Context context, boolean online);

	public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String clientId = intent.getStringExtra(EXTRA_CLIENT_ID);
			if (clientId != null) {
				onReceiveClientId(this, clientId);
			}
			byte[] payload = intent.getByteArrayExtra(EXTRA_PAYLOAD);
			if (payload != null) {
				GTTransmitMessage msg = new GTTransmitMessage();
				msg.setAppid(intent.getStringExtra(EXTRA_APP_ID));
				msg.setTaskId(intent.getStringExtra(EXTRA_TASK_ID));
				msg.setMessageId(intent.getStringExtra(EXTRA_MESSAGE_ID));
				msg.setPayload(payload);
				msg.setPkgName(getPackageName());
				msg.setClientId(clientId);
				onReceiveMessageData(this, msg);
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
