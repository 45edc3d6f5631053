/*
 * Fragment pager with no page titles.
 */
package com.albetia.autoparts.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 不带标题的 Fragment 分页适配器（标题由页面自己的 Tab 设置）。
 */
public class TableFragmentAdapter extends CommonPSTAdapter {

	public TableFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		// The cast picks the array constructor. With both the array and the list null,
		// getPageTitle returns null for every page.
		super(fm, null, fragments, (String[]) null);
	}
}
