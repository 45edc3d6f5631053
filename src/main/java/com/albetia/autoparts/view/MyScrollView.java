/*
 * ScrollView that lets a caller ask whether its content is scrolled to the top or to the bottom.
 */
package com.albetia.autoparts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 商品详情上半页的滑动布局，可查询是否滑到顶部或底部
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 是否在顶部
	 */
	public boolean isAtTop() {
		return getScrollY() <= 0;
	}

	/**
	 * 是否在底部（内容不足一屏时也算在底部）
	 */
	public boolean isAtBottom() {
		if (getChildCount() == 0) {
			return true;
		}
		// Bottom means the visible bottom edge has reached the child's height, e.g. scrollY 400 +
		// height 600 >= child 1000; content shorter than the view passes at scrollY 0.
		return getScrollY() + getHeight() >= getChildAt(0).getHeight();
	}
}
