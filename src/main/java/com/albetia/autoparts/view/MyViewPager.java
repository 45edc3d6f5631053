/*
 * ViewPager that asks its parent not to intercept on every touch event it receives, so horizontal
 * drags stay with the pager inside a scrolling page.
 */
package com.albetia.autoparts.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页分类翻页：放在可滚动的页面里，手指在它上面时不让外层抢走横向滑动。
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Asked again on each event because a parent clears this disallow flag when a new gesture
		// starts; getParent must be non-null, so the view must be attached.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
}
