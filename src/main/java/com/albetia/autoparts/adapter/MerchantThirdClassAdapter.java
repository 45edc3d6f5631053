/*
 * Shows third-level merchant categories as rows with a thumbnail and a name. Views are found once
 * per inflated row and kept in a holder on the row's tag. On each bind, the image is requested
 * through the HHImageUtils instance for ConstantParam.IMAGE_SAVE_CACHE, with default_img and the
 * item's thumbnail address.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.model.MerchantThirdClassListModel;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class MerchantThirdClassAdapter extends HHBaseAdapter<MerchantThirdClassListModel> {

	public MerchantThirdClassAdapter(Context context, List<MerchantThirdClassListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHodler hodler = null;
		// A new row is inflated and its holder built; a recycled row brings its holder back
		// through the tag.
		if (view == null) {
			hodler = new ViewHodler();
			view = View.inflate(getContext(), R.layout.item_class_jingqu, null);
			hodler.imageView = HHViewHelper.getViewByID(view, R.id.iv_class_image);
			hodler.nameTextView = HHViewHelper.getViewByID(view, R.id.tv_class_name);
			view.setTag(hodler);
		} else {
			hodler = (ViewHodler) view.getTag();
		}
		MerchantThirdClassListModel model = getList().get(i);
		// Requested on every bind, so a recycled ImageView is always handed the current item's
		// thumbnail.
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(
		        R.drawable.default_img, model.getThumb_img(), hodler.imageView);
		hodler.nameTextView.setText(model.getMerchant_class_name());
		return view;
	}

	private class ViewHodler {
		ImageView imageView;
		TextView nameTextView;
	}
}
