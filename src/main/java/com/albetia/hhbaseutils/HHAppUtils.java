/*
 * Reads the version name and version code from the package manager; a missing package becomes an
 * empty name or code 0.
 */
package com.albetia.hhbaseutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class HHAppUtils {

	/**
	 * 当前应用的版本名称，读取失败时为空字符串
	 */
	public static String getVerName(Context context) {
		PackageInfo info = getPackageInfo(context, null);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * 应用的版本号，读取失败时为0
	 * 
	 * @param packageName 为null时取当前应用
	 */
	public static int getVerCode(Context context, String packageName) {
		PackageInfo info = getPackageInfo(context, packageName);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context, String packageName) {
		try {
			// Flag 0 asks for basic package info only; NameNotFoundException becomes null, which
			// both callers map to their defaults.
			return context.getPackageManager().getPackageInfo(
					packageName == null ? context.getPackageName() : packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
