/*
 * Parses trimmed strings into int, float or double, returning the given default whenever parsing
 * throws.
 */
package com.albetia.autoparts.utils;

/**
 * 字符串转数字，转换失败（空、null、非数字）时返回默认值
 */
public class TurnsUtils {

	public static int getInt(String value, int defaultValue) {
		try {
			// A null value throws on trim and is caught as well; " 12 " gives 12, while "1.5"
			// gives the default.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static float getFloat(String value, float defaultValue) {
		try {
			return Float.parseFloat(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static double getDouble(String value, double defaultValue) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
