package com.albetia.autoparts.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 无标题的Fragment页面适配器，标签页由调用者自己添加
 */
public class TableFragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public TableFragmentAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public int getCount() {
		return list.size();
	}

}
