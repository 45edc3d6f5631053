/*
 * Shows each ShopCommentListModel as an item_shop_favourable_item row: a rounded head image, the
 * nickname as the title and the add time. Rows are reused through a ViewHolder kept in the view
 * tag.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.model.ShopCommentListModel;
import com.albetia.autoparts.view.GlideRoundTransform;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * @说明 优惠活动
 */
public class ShopFavCommentAdapter extends
		HHBaseAdapter<ShopCommentListModel> {
	public ShopFavCommentAdapter(Context context,
			List<ShopCommentListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row is inflated and has its views looked up; a reused row takes its holder
		// from the tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(),
					R.layout.item_shop_favourable_item, null);
			holder.imageView = HHViewHelper.getViewByID(convertView,
					R.id.img_shop_fav_comment);
			holder.titleTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_shop_fav_title);
			holder.timeTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_shop_fav_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopCommentListModel model = getList().get(position);
		// GlideRoundTransform rounds the image before display, and default_img stands in while
		// loading and after a failed load.
		Glide.with(getContext()).load(model.getHead_img())
				.transform(new GlideRoundTransform(getContext()))
				.placeholder(R.drawable.default_img)
				.error(R.drawable.default_img).into(holder.imageView);
		// The title text is read from getNick_name, the same field the comment adapters show as
		// the commenter's name.
		holder.titleTextView.setText(model.getNick_name());
		holder.timeTextView.setText(model.getAdd_time());
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView titleTextView;
		TextView timeTextView;
	}
}
