/*
 * Holds one cell of the photo grid in the photo selection screen. The cell has a thumbnail, a
 * selection box and the root view, which receives clicks.
 */
package com.albetia.hhbaseutils.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.R;

/**
 * 选择图片列表的条目，布局为hh_item_select_photo
 */
public class HHSelectPhotoHolder extends RecyclerView.ViewHolder {
	/** 图片 */
	public ImageView photoImageView;
	/** 选中标记 */
	public ImageView boxImageView;
	/** 整个条目 */
	public View view;

	public HHSelectPhotoHolder(View itemView) {
		super(itemView);
		view = itemView;
		// Both ids must exist in the inflated layout. Otherwise these fields are null, and binding
		// fails later.
		photoImageView = HHViewHelper.getViewByID(itemView, R.id.hh_img_select_photo);
		boxImageView = HHViewHelper.getViewByID(itemView, R.id.hh_img_select_box);
	}
}
