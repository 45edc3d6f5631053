/*
 * Supplies one fragment per topic category to a tabbed pager, taking the tab titles from the
 * category list at the same index.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.albetia.autoparts.model.HuaTiLeiBieModel;

import java.util.List;

public class SlidingAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;
	private List<HuaTiLeiBieModel> typeList;

	public SlidingAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * list and typeList are matched by index, so typeList must have at least as many entries as
	 * list; the context is not stored.
	 */
	public SlidingAdapter(FragmentManager fm, Context context,
			List<Fragment> list, List<HuaTiLeiBieModel> typeList) {
		super(fm);
		this.list = list;
		this.typeList = typeList;
	}

	@Override
	public Fragment getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Reads typeList with the same index as getItem, so the tab title and fragment at a
		// position belong together.
		return typeList.get(position).getTopic_class_name();
	}

	@Override
	public int getCount() {
		// The page count comes from the fragment list only.
		return list.size();
	}

}
