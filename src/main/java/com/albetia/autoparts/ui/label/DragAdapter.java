/*
 * Grid adapter whose first fixedCount entries are locked: their text view is disabled, and
 * exchange refuses to move them or to move anything onto them. Moves edit the list passed in,
 * which getChannnelLst hands back.
 */
package com.albetia.autoparts.ui.label;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 我的栏目的格子：前fixedCount项固定（不能移走也不能拖动），其余可拖动排序
 */
public class DragAdapter extends OtherAdapter {
	private int fixedCount;

	public DragAdapter(Context context, List<LabelClassListModel> list, int fixedCount) {
		super(context, list);
		this.fixedCount = fixedCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.findViewById(R.id.text_item).setEnabled(position >= fixedCount);
		return view;
	}

	/**
	 * 把from位置的栏目移到to位置，固定项不动
	 */
	public void exchange(int from, int to) {
		if (from < fixedCount || to < fixedCount || from >= list.size() || to >= list.size()) {
			return;
		}
		// Removing first shrinks the list, yet to stays valid as an insert index: with [A,B,C,D]
		// and fixedCount 1, exchange(1,3) gives [A,C,D,B].
		list.add(to, list.remove(from));
		notifyDataSetChanged();
	}

	public List<LabelClassListModel> getChannnelLst() {
		return list;
	}
}
