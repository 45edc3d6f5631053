/*
 * Revokes the current Weibo OAuth2 authorization: logout sends the app key as a POST to the revoke
 * endpoint through the inherited async request helper, and the result comes back on the caller's
 * listener.
 */
package com.albetia.autoparts.sinaapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 注销
 * 
 */
public class LogoutAPI extends AbsOpenAPI {

	public LogoutAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		super(context, appKey, accessToken);
	}

	private static final String REVOKE_OAUTH_URL = "https://api.weibo.com/oauth2/revokeoauth2";

	/**
	 * 注销微博认证。
	 * 
	 * @param listener        操作的回调。
	 */
	public void logout(RequestListener listener) {
		WeiboParameters params = new WeiboParameters(mAppKey);
		requestAsync(REVOKE_OAUTH_URL, params, "POST", listener);
	}
}
