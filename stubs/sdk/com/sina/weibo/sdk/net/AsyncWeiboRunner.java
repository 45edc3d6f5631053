// Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk.net.AsyncWeiboRunner): there is no network to Weibo, so
// every request answers a WeiboException on the main thread.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {

	public AsyncWeiboRunner(Context context) {
	}

	public void requestAsync(String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onWeiboException(new WeiboException("微博服务不可用"));
				}
			}
		});
	}
}
