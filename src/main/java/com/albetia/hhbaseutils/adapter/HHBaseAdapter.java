/*
 * Base for list adapters that hold a Context and a List. getCount treats a null list as empty, and
 * subclasses only supply getView, reading items through getList or getItem.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，持有数据集合，子类只实现getView
 * 
 * @param <T>
 *            数据类型
 */
public abstract class HHBaseAdapter<T> extends BaseAdapter {
	private Context mContext;
	private List<T> mList;

	public HHBaseAdapter(Context context, List<T> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Not null-checked: it is only reached for positions below getCount, which is 0 for a null
		// list.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs change when items are inserted or removed.
		return position;
	}

	/**
	 * 获取数据集合，和构造时传入的是同一个对象
	 */
	protected List<T> getList() {
		return mList;
	}

	protected Context getContext() {
		return mContext;
	}
}
