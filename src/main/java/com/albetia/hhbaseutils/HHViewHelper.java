/*
 * findViewById with a cast to whatever type the caller assigns the result to. A mismatched type
 * fails with ClassCastException at the call site.
 */
package com.albetia.hhbaseutils;

import android.view.View;

/**
 * 查找控件
 */
public class HHViewHelper {

	/**
	 * 在parent中查找id对应的控件，返回值按接收的类型转换
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T getViewByID(View parent, int id) {
		return (T) parent.findViewById(id);
	}
}
