/*
 * Converts dp and sp values to pixels using the display's density factors.
 */
package com.albetia.hhbaseutils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class HHDensityUtils {

	/**
	 * dp转px，四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 7 dp at density 1.5 is 10.5,
		// plus 0.5 gives 11.
		return (int) (dpValue * density + 0.5f);
	}

	/**
	 * sp转px，四舍五入
	 */
	public static int sp2px(Context context, float spValue) {
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scaledDensity + 0.5f);
	}
}
