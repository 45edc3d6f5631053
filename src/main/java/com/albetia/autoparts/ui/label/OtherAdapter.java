/*
 * Adapter for a grid of column names that builds a new item view on every getView call from the
 * list it was given. addItem appends and refreshes. setVisible(false) makes the last item render
 * invisible only on the next refresh, since setVisible itself does not refresh. setRemove records
 * an index, and remove later deletes it.
 */
package com.albetia.autoparts.ui.label;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 其他栏目的格子。addItem加到末尾，动画期间setVisible(false)隐藏最后一项；
 * setRemove标记要移走的一项，remove在动画结束后真正移走
 */
public class OtherAdapter extends BaseAdapter {
	protected Context context;
	protected List<LabelClassListModel> list;
	private boolean visible = true;
	private int removePosition = -1;

	public OtherAdapter(Context context, List<LabelClassListModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public LabelClassListModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so no visibility or alpha from an earlier row carries over to
		// this one.
		View view = View.inflate(context, R.layout.item_label, null);
		TextView textView = (TextView) view.findViewById(R.id.text_item);
		textView.setText(getItem(position).getNews_class_name());
		if (!visible && position == list.size() - 1) {
			view.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	public void addItem(LabelClassListModel model) {
		list.add(model);
		notifyDataSetChanged();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setRemove(int position) {
		removePosition = position;
		notifyDataSetChanged();
	}

	public void remove() {
		// An unset or out-of-range index removes nothing, and resetting to -1 makes a second
		// remove() a no-op.
		if (removePosition >= 0 && removePosition < list.size()) {
			list.remove(removePosition);
		}
		removePosition = -1;
		notifyDataSetChanged();
	}
}
