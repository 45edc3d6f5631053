/*
 * Wraps the Weibo users/show endpoint. show builds parameters from the app key and uid and sends a
 * GET through the base class, which adds the token.
 */
package com.albetia.autoparts.sinaapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 微博用户接口
 */
public class UsersAPI extends AbsOpenAPI {

	private static final String SHOW_URL = API_SERVER + "/users/show.json";

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		super(context, appKey, accessToken);
	}

	/**
	 * 按 uid 取用户资料，结果是用户的 JSON，可用 {@link User#parse(String)} 解析。
	 */
	public void show(long uid, RequestListener listener) {
		WeiboParameters params = new WeiboParameters(mAppKey);
		// uid is a long, so it goes into the query as a number.
		params.put("uid", uid);
		requestAsync(SHOW_URL, params, "GET", listener);
	}
}
