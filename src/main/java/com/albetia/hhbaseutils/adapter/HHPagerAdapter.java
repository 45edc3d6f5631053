/*
 * Base PagerAdapter over a List in which each page's key object is the page View itself.
 * Subclasses build the view for one item and add it to the container. isViewFromObject then
 * compares by identity, and destroyItem removes that same view.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器基类，每页对应集合中的一条数据
 * 
 * @param <T>
 *            数据类型
 */
public abstract class HHPagerAdapter<T> extends PagerAdapter {
	private List<T> mList;
	private Context mContext;

	public HHPagerAdapter(List<T> list, Context context) {
		mList = list;
		mContext = context;
	}

	/**
	 * 创建一页，子类把页面加到container中并返回它
	 * 
	 * @param model
	 *            这一页的数据
	 */
	public abstract Object instantiateItem(ViewGroup container, int position, T model);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Passes the item at this position to the subclass. The returned object must be the View
		// added to container, because destroyItem casts it to View.
		return instantiateItem(container, position, mList.get(position));
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	protected Context getContext() {
		return mContext;
	}
}
