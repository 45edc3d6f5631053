/*
 * Shows point history rows with the change type, time, memo, the balance after the change and the
 * amount changed. A holder stored on the row's tag keeps the five views, so each is found only
 * once per inflated row.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.autoparts.model.MyPointsListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 积分明细
 */
public class MyPointsAdapter extends HHBaseAdapter<MyPointsListModel> {


	public MyPointsAdapter(Context context, List<MyPointsListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is created only with a new row; afterwards the tag returns it.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_my_points, null);

			holder.typeTextView = HHViewHelper.getViewByID(convertView,R.id.tv_points_change_type);
			holder.timeTextView = HHViewHelper.getViewByID(convertView,R.id.tv_points_add_time);
			holder.memoTextView = HHViewHelper.getViewByID(convertView,R.id.tv_points_memo);
			holder.userPointTextView = HHViewHelper.getViewByID(convertView,R.id.tv_current_points_number);
			holder.changePointTextView = HHViewHelper.getViewByID(convertView,R.id.tv_points_change_points);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		MyPointsListModel model =getList().get(position);
		// Only the type and the balance go through the change_type and current_points_number
		// templates with String.format; time, memo and change amount are shown exactly as the
		// model gives them.
		String type = String.format(getContext().getString(R.string.change_type), model.getType_str());
		String userPoint =  String.format(getContext().getString(R.string.current_points_number), model.getUser_point());
		holder.typeTextView.setText(type);
		holder.timeTextView.setText(model.getAdd_time());
		holder.memoTextView.setText(model.getMemo());
		holder.userPointTextView.setText(userPoint);
		holder.changePointTextView.setText(model.getChange_point());


		return convertView;
	}

	/**
	 * Caches the five views of one row so rebinding skips the lookups.
	 */
	private class ViewHolder {
		TextView typeTextView;
		TextView timeTextView;
		TextView memoTextView;
		TextView userPointTextView;
		TextView changePointTextView;
	}
}
