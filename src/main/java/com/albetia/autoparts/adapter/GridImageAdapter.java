/*
 * Shows comment images in a grid of square cells. An entry whose big image is "-1" is drawn as an
 * add button, and other entries as photos with a delete icon. The cell size is computed once in
 * the constructor from the screen width and column count and is shared by every cell. Delete taps
 * go to the listener passed in, with the position and a null view.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.autoparts.model.CommentGrallyModel;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 
 * 图片适配器（带删除图片功能）
 *
 */
public class GridImageAdapter extends HHBaseAdapter<CommentGrallyModel> {
	/**
	 * One LayoutParams instance shared by every cell image.
	 */
	private RelativeLayout.LayoutParams params;
	private AdapterClickListener clickListener;

	/**
	 * 
	 * @param context
	 * @param list
	 * @param column
	 *            列数
	 * @param imp
	 *            删除点击的监听
	 */
	public GridImageAdapter(Context context, List<CommentGrallyModel> list,
			int column, AdapterClickListener imp) {
		super(context, list);
		// Subtracts 20dp plus 5dp per gap between columns, then divides: 3 columns on a 1080px
		// screen at 3x density give (1080 - 90) / 3 = 330px.
		int width = (HHScreenUtils.getScreenWidth(context) - HHDensityUtils
				.dip2px(context, 20 + (column - 1) * 5))
				/ column;
		params = new RelativeLayout.LayoutParams(width, width);
		clickListener = imp;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so no state carries
		// over between positions.
		ViewHolder viewHolder = new ViewHolder();
		convertView = View.inflate(getContext(), R.layout.item_grid_photo_del,
				null);
		viewHolder.imageView = (ImageView) HHViewHelper.getViewByID(
				convertView, R.id.iv_grid_photo);
		viewHolder.imageView.setLayoutParams(params);
		viewHolder.shanImage = (ImageView) HHViewHelper.getViewByID(
				convertView, R.id.tv_grid_photo_del);
		convertView.setTag(viewHolder);

		CommentGrallyModel model = getList().get(position);
		// "-1" marks the add-image placeholder entry
		if ("-1".equals(model.getBig_img())) {
			viewHolder.imageView.setImageResource(R.drawable.liao_add_member);
			viewHolder.shanImage.setVisibility(View.GONE);
		} else {
			viewHolder.shanImage.setVisibility(View.VISIBLE);
            Glide.with(getContext())
					.load(model.getBig_img())
					.placeholder(R.drawable.default_img)
					.crossFade()
					.error(R.drawable.default_img)
					.into(viewHolder.imageView);
		}

		viewHolder.shanImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The add cell's icon is GONE and receives no taps, so this fires for photo cells.
				clickListener.onAdapterClick(position, null);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		/** 图片 */
		ImageView imageView;
		/** 删除图片 */
		ImageView shanImage;
	}

}
