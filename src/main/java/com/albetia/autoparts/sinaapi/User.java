/*
 * Holds four public Weibo profile fields and fills them from a JSON string through a static
 * parser.
 */
package com.albetia.autoparts.sinaapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博用户资料，字段名同接口返回的 JSON。
 */
public class User {

	public String id;
	public String name;
	public String avatar_large;
	public String avatar_hd;

	/**
	 * 不是 JSON 时返回 null。
	 */
	public static User parse(String json) {
		try {
			// Any key that is missing becomes an empty string, because optString is given "" as
			// its fallback. A valid but sparse object therefore still yields a User rather than
			// null.
			JSONObject obj = new JSONObject(json);
			User user = new User();
			// The id is read from the idstr key, the string form of the id, not from the numeric
			// id key.
			user.id = obj.optString("idstr", "");
			user.name = obj.optString("name", "");
			user.avatar_large = obj.optString("avatar_large", "");
			user.avatar_hd = obj.optString("avatar_hd", "");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
