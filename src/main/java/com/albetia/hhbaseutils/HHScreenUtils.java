/*
 * Reads the screen size in pixels from the display metrics, and sets the alpha of an activity's
 * window.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * 屏幕信息
 */
public class HHScreenUtils {

	/**
	 * 屏幕宽度（px）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度（px）
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 设置页面窗口的透明度，弹出PopupWindow前变暗，关闭后恢复1.0
	 */
	public static void setWindowDim(Activity activity, float alpha) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// Alpha runs from 0 (transparent) to 1 (opaque); the change takes effect when the
		// attributes are set back on the window.
		params.alpha = alpha;
		activity.getWindow().setAttributes(params);
	}
}
