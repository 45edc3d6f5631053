package com.albetia.autoparts.rong;

import android.content.Context;
import android.content.Intent;

import com.albetia.autoparts.utils.getui.GetuiPushService;

/**
 * 后台服务
 */
public class ServiceUtils {

	/**
	 * 退出登录时停止推送服务
	 */
	public static void stopService(Context context) {
		context.stopService(new Intent(context, GetuiPushService.class));
	}
}
