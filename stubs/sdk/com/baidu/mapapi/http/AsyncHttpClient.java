// Stand-in for the Baidu Map SDK 4.x (com.baidu.mapapi.http.AsyncHttpClient): no network; every request fails
// with NETWORK_ERROR, reported on the main thread.
package com.baidu.mapapi.http;

import android.os.Handler;
import android.os.Looper;

public class AsyncHttpClient {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void get(String url, final HttpClient.ProtoResultCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onFailed(HttpClient.HttpStateError.NETWORK_ERROR);
			}
		});
	}
}
