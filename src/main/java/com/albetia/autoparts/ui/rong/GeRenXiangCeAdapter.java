/*
 * Album adapter that shows each GalleryListModel's thumbnail in a square ImageView of side
 * imgWidth. Images load through a shared HHImageUtils instance, with default_img as the
 * placeholder.
 */
package com.albetia.autoparts.ui.rong;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 功能:个人资料页的相册，一格一张边长为 imgWidth 的正方形缩略图
 */
public class GeRenXiangCeAdapter extends HHBaseAdapter<GalleryListModel> {
	private HHImageUtils imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
	private int imgWidth;

	public GeRenXiangCeAdapter(Context context, List<GalleryListModel> list, int imgWidth) {
		super(context, list);
		this.imgWidth = imgWidth;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		// Only a freshly made ImageView gets its scale type and size; a recycled view already has
		// them, so only the image is reloaded.
		if (imageView == null) {
			imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// AbsListView.LayoutParams is the layout params type that cells of a GridView or
			// ListView take.
			imageView.setLayoutParams(new AbsListView.LayoutParams(imgWidth, imgWidth));
		}
		imageUtils.loadImage(R.drawable.default_img, getList().get(position).getThumb_img(), imageView);
		return imageView;
	}
}
