/*
 * Horizontal row of page indicator dots. addChild appends dots that use a background drawable
 * reacting to the selected state. setSelectPosition marks exactly one dot as selected, and clear
 * removes all dots.
 */
package com.albetia.hhbaseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.R;

/**
 * 轮播图下方的页面指示小圆点
 */
public class HHSelectCircleView extends LinearLayout {

	public HHSelectCircleView(Context context) {
		super(context);
	}

	public HHSelectCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HHSelectCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 添加count个小圆点，第一个为选中
	 */
	public void addChild(int count) {
		// Each dot is 6dp square with 3dp on every side, so dots sit 6dp apart.
		int size = dip2px(6);
		int margin = dip2px(3);
		// Dots are appended to any already present; call clear first to rebuild for a new count.
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			dot.setBackgroundResource(R.drawable.hh_select_circle);
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(margin, margin, margin, margin);
			addView(dot, params);
		}
		// Selects the first dot; when there are no dots this does nothing.
		setSelectPosition(0);
	}

	/**
	 * 只选中第index个小圆点，超出范围时不变
	 */
	public void setSelectPosition(int index) {
		// An out-of-range index keeps the previous selection.
		if (index < 0 || index >= getChildCount()) {
			return;
		}
		// Every dot is set so the old selection is cleared while the new one is marked.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == index);
		}
	}

	/**
	 * 移除全部小圆点
	 */
	public void clear() {
		removeAllViews();
	}

	/**
	 * The cast truncates the pixel size toward zero.
	 */
	private int dip2px(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
