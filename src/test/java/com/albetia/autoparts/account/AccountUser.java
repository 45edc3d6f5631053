/*
 * Seeds one user row into the backend and stores that user's id, login name and city on the
 * device, so screens behave as after a login.
 */
package com.albetia.autoparts.account;

import android.content.Context;

import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHEncryptUtils;

import backend.Backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** A registered user in the stand-in (password abc123, city 郑州) who is logged in on the device. */
final class AccountUser {

	static final String TEL = "13800000001";
	static final String PASSWORD = "abc123";

	static Map<String, Object> logIn(Backend backend, Context context) {
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("user_id", backend.newId());
		user.put("login_name", TEL);
		user.put("user_tel", TEL);
		user.put("login_pwd", md5Twice(PASSWORD));
		user.put("nick_name", "张三");
		user.put("sex", "0");
		user.put("user_type", "0");
		user.put("user_points", "20");
		user.put("user_fees", "8.50");
		user.put("open_city_id", "149");
		user.put("merchant_type_id", "5");
		// The map added to the table is the one returned. Tests read server-side changes from it
		// and can edit it before a screen loads.
		backend.table("users").add(user);
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.USER_ID, (String) user.get("user_id"));
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.LOGIN_NAME, TEL);
		UserInfoUtils.saveCityInfo(context, "149", "郑州");
		return user;
	}

	static String md5Twice(String password) {
		// The stored password is encodeMD5_32 applied to its own output, and tests compare
		// login_pwd with this value.
		return HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(password));
	}
}
