/*
 * Shows logistics class names as a plain text list, one row per model, each drawn in the base
 * theme color, with no click handling in the rows themselves.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.autoparts.model.LogisticsClassListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class LogisticsClassListAdapter extends HHBaseAdapter<LogisticsClassListModel> {

	public LogisticsClassListAdapter(Context context, List<LogisticsClassListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_logi_textview, null);
			viewHolder.logTextView = HHViewHelper.getViewByID(convertView, R.id.tv_logi_info);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LogisticsClassListModel model = getList().get(position);
		// Text and color are both set on every bind, so a recycled row always shows the current
		// name in main_base_color.
		viewHolder.logTextView.setText(model.getLogistics_class_name());
		viewHolder.logTextView.setTextColor(ContextCompat.getColor(getContext(), com.albetia.hhbaseutils.R.color.main_base_color));
		return convertView;
	}

	/**
	 * Holds the single text view so that each bind skips the id lookup.
	 */
	private class ViewHolder {
		TextView logTextView;
	}
}
