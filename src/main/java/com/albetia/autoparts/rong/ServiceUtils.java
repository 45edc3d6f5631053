package com.albetia.autoparts.rong;

import android.content.Context;

import io.rong.imkit.RongIM;

/**
 * 退出登录时停止聊天服务：断开融云，不再接收消息
 */
public class ServiceUtils {

	public static void stopService(Context context) {
		RongIM.getInstance().logout();
	}
}
