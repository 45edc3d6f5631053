/*
 * Pager adapter that gives ViewPager one fragment per page. The page count comes from the fragment
 * list, and titles come from whichever title source the chosen constructor filled.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标题的 Fragment 分页适配器：第 i 页显示 fragments[i]，标题为 titles[i]。
 * 标题数组按引用保存，调用者改写数组后 notifyDataSetChanged 即可刷新标题。
 */
public class CommonPSTAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private String[] titles;
	private List<String> titleList;

	public CommonPSTAdapter(FragmentManager fm, Context context, List<Fragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	public CommonPSTAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titleList = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The array wins if both sources are set, and with neither every page title is null. A
		// title source shorter than the fragment list throws for the later pages.
		if (titles != null) {
			return titles[position];
		}
		return titleList == null ? null : titleList.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
