/*
 * Formats dates, truncates the current time to a pattern's precision, and checks the shape of
 * phone numbers.
 */
package com.albetia.hhbaseutils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 格式转换和校验
 */
public class HHFormatUtils {

	/** 手机号：1开头的11位数字 */
	private static final String MOBILE_REGEX = "1\\d{10}";

	/** 固定电话：0开头的区号，可带“-”，7到8位号码 */
	private static final String TEL_REGEX = "0\\d{2,3}-?\\d{7,8}";

	/**
	 * 按pattern格式化时间
	 */
	public static String convertToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * 按pattern截取的当前时间，如"yyyy-MM-dd"得到今天0点；解析失败时返回当前时间
	 */
	public static Date getNowFormatDate(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		Date now = new Date();
		try {
			// Formatting and then parsing drops every field the pattern lacks: with yyyy-MM-dd,
			// 15:42 today becomes 00:00 today.
			return format.parse(format.format(now));
		} catch (ParseException e) {
			return now;
		}
	}

	/**
	 * 是否是手机号或固定电话
	 */
	public static boolean isPhone(String phone) {
		// matches requires the whole string to fit, so spaces or a leading plus sign fail.
		return !TextUtils.isEmpty(phone) && (phone.matches(MOBILE_REGEX) || phone.matches(TEL_REGEX));
	}
}
