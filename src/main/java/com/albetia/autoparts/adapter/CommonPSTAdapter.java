package com.albetia.autoparts.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 带标题的Fragment页面适配器，第i页显示fragments[i]，标题为titles[i]
 */
public class CommonPSTAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;
	private List<String> titles;

	public CommonPSTAdapter(FragmentManager fm, Context context, List<Fragment> list, String[] titles) {
		// Arrays.asList writes through to the array, so a caller that changes a title in its array
		// and calls notifyDataSetChanged sees the new title.
		this(fm, context, list, Arrays.asList(titles));
	}

	public CommonPSTAdapter(FragmentManager fm, Context context, List<Fragment> list, List<String> titles) {
		super(fm);
		this.list = list;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

}
