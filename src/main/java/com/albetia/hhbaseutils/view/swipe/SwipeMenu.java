/*
 * Holds one row's swipe menu items in the order they were added, together with the context used to
 * build them, for SwipeMenuLayout to read.
 */
package com.albetia.hhbaseutils.view.swipe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单，由若干菜单项组成
 */
public class SwipeMenu {

	private Context mContext;
	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		mContext = context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	/**
	 * Returns the list it holds, not a copy.
	 */
	List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}

	Context getContext() {
		return mContext;
	}
}
