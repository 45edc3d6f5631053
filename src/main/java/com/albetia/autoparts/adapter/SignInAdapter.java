/*
 * Lists sign-in points records: each row shows the add time, memo and changed points of a
 * SignInListModel. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.autoparts.model.SignInListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * [签到积分记录]<br/>
 */
public class SignInAdapter extends HHBaseAdapter<SignInListModel> {

	public SignInAdapter(Context context, List<SignInListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a newly inflated row has its three text views looked up; a recycled row takes the
		// holder from its tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View
					.inflate(getContext(), R.layout.item_sign_in, null);

			holder.timeTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_sign_in_add_time);
			holder.memoTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_sign_in_memo);
			holder.changePointsTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_sign_in_change_points);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SignInListModel model = getList().get(position);
		holder.timeTextView.setText(model.getAdd_time());
		holder.memoTextView.setText(model.getMemo());
		// The changed points value is passed to setText as returned by the model, with no
		// formatting.
		holder.changePointsTextView.setText(model.getChange_point());
		// The background is set to white on every bind, for new and recycled rows alike.
		convertView.setBackgroundResource(com.albetia.hhbaseutils.R.color.white);
		return convertView;
	}

	private class ViewHolder {
		TextView timeTextView, memoTextView, changePointsTextView;
	}
}
