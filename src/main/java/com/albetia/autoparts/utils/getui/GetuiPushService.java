/*
 * Empty Service that only refuses binding, returning null from onBind.
 */
package com.albetia.autoparts.utils.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务（PushManager.initialize 时传入）
 */
public class GetuiPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
