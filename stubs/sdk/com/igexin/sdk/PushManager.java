// Stand-in for the Getui push SDK 2.x (com.igexin.sdk.PushManager): starts no push service and opens no
// connection; it only keeps what the app registered and the feedback it sent. Pushes reach the app's intent
// service through GTIntentService's intent extras.
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();
	private Class<?> pushService;
	private Class<? extends GTIntentService> intentService;
	private final List<String> feedback = new ArrayList<String>();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context, Class<?> pushService) {
		this.pushService = pushService;
	}

	public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
		this.intentService = intentService;
	}

	/** Only a test calls this: which service the app registered. */
	public Class<? extends GTIntentService> getPushIntentService() {
		return intentService;
	}

	/** 记下回执 "taskId/messageId/actionId" */
	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		feedback.add(taskId + "/" + messageId + "/" + actionId);
		return true;
	}
}
