/*
 * Describes one swipe menu button. Its setters turn resource ids into a drawable and a string at
 * once, using the stored context, and package-private getters supply the values when
 * SwipeMenuLayout builds the button.
 */
package com.albetia.hhbaseutils.view.swipe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 侧滑菜单项：背景、宽度(px)、文字、文字大小(sp)和文字颜色
 */
public class SwipeMenuItem {

	private Context mContext;
	private Drawable background;
	/**
	 * In pixels and 0 by default; the row's menu width is the sum of these, so zero-width items
	 * alone leave the row without a menu.
	 */
	private int width;
	private String title;
	/**
	 * Text size in sp, 16 by default; text colour defaults to white.
	 */
	private int titleSize = 16;
	private int titleColor = Color.WHITE;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	/**
	 * @param resId
	 *            背景资源ID，颜色或图片
	 */
	public void setBackground(int resId) {
		// Resolved immediately, so the context must be usable when this is called.
		background = ContextCompat.getDrawable(mContext, resId);
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(int resId) {
		title = mContext.getString(resId);
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	Drawable getBackground() {
		return background;
	}

	int getWidth() {
		return width;
	}

	String getTitle() {
		return title;
	}

	int getTitleSize() {
		return titleSize;
	}

	int getTitleColor() {
		return titleColor;
	}
}
