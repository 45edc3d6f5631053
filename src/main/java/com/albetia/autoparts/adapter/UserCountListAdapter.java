/*
 * Binds each account row to a list item showing its nick name and login name, reusing recycled row
 * views through a ViewHolder kept in the view's tag.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.autoparts.model.UserCountListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class UserCountListAdapter extends HHBaseAdapter<UserCountListModel> {

	public UserCountListAdapter(Context context, List<UserCountListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated once
		// and its two text views are cached in the holder stored as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_user_count_list, null);
			holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_user_count_name);
			holder.telTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_user_count_tel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows come from the list held by the base adapter, so the position indexes straight into
		// it.
		UserCountListModel model = getList().get(position);
		holder.nameTextView.setText(model.getNick_name());
		holder.telTextView.setText(model.getLogin_name());
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, telTextView;
	}
}
