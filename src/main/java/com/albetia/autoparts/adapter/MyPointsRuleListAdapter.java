/*
 * Fills the points-rule list with one row per model showing the rule name and its points. The two
 * text views are cached on each row through a holder stored as the view tag.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.autoparts.model.MyPointsRuleListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 积分规则列表
 */
public class MyPointsRuleListAdapter extends HHBaseAdapter<MyPointsRuleListModel> {
	public MyPointsRuleListAdapter(Context context, List<MyPointsRuleListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_points_rule, null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_rule_name);
			holder.pointTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_rule_point);
			// Storing the holder as the tag lets recycled rows skip the view lookups. The else
			// branch relies on every row built here carrying one.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyPointsRuleListModel model = getList().get(position);
		holder.nameTextView.setText(model.getRule_name());
		holder.pointTextView.setText(model.getPoint());
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;// 规则名称
		TextView pointTextView;// 积分
	}
}
