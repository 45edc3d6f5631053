/*
 * Base for Weibo API wrappers. It keeps the context, app key and token given at construction, and
 * every subclass call goes through requestAsync.
 */
package com.albetia.autoparts.sinaapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 微博 OpenAPI 的基类：每个请求都带上 access_token，异步发出，结果回调到 listener。
 */
public abstract class AbsOpenAPI {

	/**
	 * Endpoint paths are appended to this root; UsersAPI builds /users/show.json from it.
	 */
	protected static final String API_SERVER = "https://api.weibo.com/2";

	protected Context mContext;
	protected String mAppKey;
	protected Oauth2AccessToken mAccessToken;

	protected AbsOpenAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		mContext = context;
		mAppKey = appKey;
		mAccessToken = accessToken;
	}

	/**
	 * Puts access_token into the caller's params object in place, so that object is changed;
	 * mAccessToken must be non-null or this throws before any request is sent.
	 */
	protected void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
		params.put("access_token", mAccessToken.getToken());
		new AsyncWeiboRunner(mContext).requestAsync(url, params, httpMethod, listener);
	}
}
