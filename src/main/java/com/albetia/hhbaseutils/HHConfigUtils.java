/*
 * Writes one string into a private SharedPreferences file and waits for the synchronous commit to
 * finish.
 */
package com.albetia.hhbaseutils;

import android.content.Context;

/**
 * 配置信息（SharedPreferences）
 */
public class HHConfigUtils {

	/**
	 * 把value保存到名为fileName的配置文件
	 */
	public static void setConfigInfo(Context context, String fileName, String key, String value) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
