/*
 * Logs at info level and turns a null message into the text "null".
 */
package com.albetia.hhbaseutils;

import android.util.Log;

/**
 * 日志
 */
public class HHLog {

	/**
	 * 输出info日志，msg可为null
	 */
	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
