// Stand-in for the Baidu Map SDK 4.x (com.baidu.mapapi.http.HttpClient): there is no key service offline, so no
// auth token; the phone info is the OS name only.
package com.baidu.mapapi.http;

public class HttpClient {

	public enum HttpStateError {
		NETWORK_ERROR, SERVER_ERROR
	}

	public static abstract class ProtoResultCallback {

		public abstract void onSuccess(String result);

		public abstract void onFailed(HttpStateError error);
	}

	/** 没有鉴权服务，返回 null */
	public static String getAuthToken() {
		return null;
	}

	public static String getPhoneInfo() {
		return "&os=android";
	}
}
