/*
 * Reads fields out of server JSON replies: the numeric result code, a Base64-encoded payload
 * field, or a plain string value. Each method prints any parse error it catches and returns a
 * fallback, -1 or an empty string.
 */
package com.albetia.autoparts.data;

import android.text.TextUtils;

import com.albetia.hhbaseutils.HHEncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有json解析方法的父类
 * 
 */
public class JsonParse {

	/**
	 * 获取返回码
	 * 
	 * @param result
	 *            服务器返回的json字符串
	 * @return 返回码，数据为空或解析失败时返回-1
	 */
	public static int getResponceCode(String result) {
		return getResponceCode(result, "code");
	}

	public static int getResponceCode(String result, String codeName) {
		int code = -1;
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// getString also accepts a JSON number, so {"code":200} and {"code":"200"} both
				// give 200. A missing key or text such as "ok" falls back to -1.
				code = Integer.valueOf(jsonObject.getString(codeName));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
				code = -1;
			}
		}
		return code;
	}

	/**
	 * 获取结果字段并进行Base64解码
	 * 
	 * @param data 数据
	 * @param resultName 结果字段名
	 * @param name 结果中的字段名，为空时直接解码结果字段
	 * @return 解码后的内容，失败时返回空字符串
	 */
	public static String getResult(String data, String resultName, String name) {
		String content;
		try {
			JSONObject jsonObject = new JSONObject(data);
			String result = jsonObject.getString(resultName);
			if (TextUtils.isEmpty(name)) {
				content = HHEncryptUtils.decodeBase64(result);
			}else {
				// With a name, the result field must itself hold a JSON object, and only its named
				// entry is Base64-decoded; without a name, the whole result field is decoded.
				JSONObject jObject = new JSONObject(result);
				content = HHEncryptUtils.decodeBase64(jObject.getString(name));
			}
		} catch (Exception e) {
			e.printStackTrace();
			content = "";
		}
		return content;
	}
	
	/**
	 * 通过key获取value
	 * @param data 数据
	 * @param nameKey key
	 * @return value
	 */
	public static String getParamInfo(String data, String nameKey){
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				// optString returns an empty string for a missing key instead of throwing.
				String s = jsonObject.optString(nameKey);
				if (TextUtils.isEmpty(s)) {
					s = "";
				}
				return s;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
}
