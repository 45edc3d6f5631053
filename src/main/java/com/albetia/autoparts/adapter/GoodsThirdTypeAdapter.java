/*
 * Lists third-level channel categories, each row showing a thumbnail and the class name. It
 * inflates the same item_goods_type layout as the second-level list, but always hides that
 * layout's letter header. The logo is shown while the thumbnail loads or if loading fails.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.model.MerchantThirdClassListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 
 * 频道三级分类的适配器
 */
public class GoodsThirdTypeAdapter extends
        HHBaseAdapter<MerchantThirdClassListModel> {

	public GoodsThirdTypeAdapter(Context context, List<MerchantThirdClassListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHodler viewHodler = null;
		// Recycled rows reuse the holder from the tag; new rows inflate and cache their views.
		if (view == null) {
			viewHodler = new ViewHodler();
			view = View.inflate(getContext(), R.layout.item_goods_type, null);
			viewHodler.indexTextView = (TextView) HHViewHelper.getViewByID(
					view, R.id.tv_goods_type_index);
			viewHodler.imgImageView = (ImageView) HHViewHelper.getViewByID(
					view, R.id.iv_goods_type_img);
			viewHodler.nameTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_goods_type_name);
			view.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) view.getTag();
		}
		MerchantThirdClassListModel model = getList().get(position);
		// Hidden on every bind, since this list has no letter grouping but the layout includes the
		// header.
		viewHodler.indexTextView.setVisibility(View.GONE);
        Glide.with(getContext())
				.load(model.getThumb_img())
				.placeholder(R.mipmap.logo)
				.error(R.mipmap.logo)
				.into(viewHodler.imgImageView);
		viewHodler.nameTextView.setText(model.getMerchant_class_name());
		return view;
	}

	private class ViewHodler {
		ImageView imgImageView;
		TextView indexTextView;
		TextView nameTextView;
	}
}
