package com.albetia.autoparts.ui.rong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.albetia.autoparts.utils.CommonUtils;

import io.rong.imlib.model.Conversation;

/** 
 * Opens the group chat given by the "id" and "name" extras.
 */
public class NotificationClickReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra is passed to startChat as null.
		CommonUtils.startChat(context,Conversation.ConversationType.GROUP, intent.getStringExtra("id"), intent.getStringExtra("name"));
	}
}
