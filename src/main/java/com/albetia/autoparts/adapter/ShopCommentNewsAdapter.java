/*
 * Fills item_shop_comment_news rows with the avatar, nickname, add time and content of each
 * ShopCommentListModel, reusing rows through a ViewHolder stored in the view tag.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.model.ShopCommentListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 
 * 消息
 */
public class ShopCommentNewsAdapter extends
		HHBaseAdapter<ShopCommentListModel> {

	public ShopCommentNewsAdapter(Context context, List<ShopCommentListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are found by id only when a row is first inflated; a recycled row gets its holder
		// back from the tag set below.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(),
					R.layout.item_shop_comment_news, null);
			holder.imageView=HHViewHelper.getViewByID(convertView, R.id.img_shop_news);
			holder.nickNmaeTextView=HHViewHelper.getViewByID(convertView, R.id.tv_shop_comment_news_nick);
			holder.timeTextView=HHViewHelper.getViewByID(convertView, R.id.tv_shop_comment_new_time);
			holder.contextTextView=HHViewHelper.getViewByID(convertView, R.id.tv_shop_comment_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopCommentListModel model = getList().get(position);
		// default_img is shown while loading and on failure, so a reused row does not keep the
		// previous item's avatar while the new one loads.
		Glide.with(getContext()).load(model.getHead_img())
		.placeholder(R.drawable.default_img).error(R.drawable.default_img)
		.into(holder.imageView);
		holder.nickNmaeTextView.setText(model.getNick_name());
		holder.timeTextView.setText(model.getAdd_time());
		holder.contextTextView.setText(model.getContent());
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nickNmaeTextView,timeTextView,contextTextView;
	}
}
