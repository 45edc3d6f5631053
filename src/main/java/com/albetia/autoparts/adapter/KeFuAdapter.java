/*
 * Lists customer-service contacts by nickname and circular avatar, reusing the friend-list row
 * layout with its index view always hidden.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.autoparts.model.KeFuModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class KeFuAdapter extends HHBaseAdapter<KeFuModel> {

	public KeFuAdapter(Context context, List<KeFuModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_liao_friend_list, null);
			viewHolder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_car_name);
			viewHolder.indexTextView = HHViewHelper.getViewByID(convertView, R.id.tv_index);
			viewHolder.imageView = HHViewHelper.getViewByID(convertView, R.id.imageview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		KeFuModel model = getList().get(position);
		// The index view from the shared row layout is hidden on every bind, recycled rows
		// included, since this adapter never fills it.
		viewHolder.indexTextView.setVisibility(View.GONE);
		viewHolder.nameTextView.setText(getList().get(position).getNick_name());
		// Loads the head image URL into the circular avatar view, with default_head as the given
		// default drawable.
		CommonUtils.setGildeCircleImage(getContext(), R.drawable.default_head, model.getHead_img(), viewHolder.imageView);

		return convertView;
	}

	/**
	 * Row views are looked up once when the row is inflated and kept in the view tag for reuse.
	 */
	private class ViewHolder {
		TextView indexTextView;
		TextView nameTextView;
		ImageView imageView;
	}
}
