/*
 * Lists second-level channel categories grouped by initial letter. A letter header appears above
 * the first row of each run of equal letters. The constructor builds a map from each letter to its
 * first index, which getIndexPosition uses to turn a letter into a list position. Both assume the
 * list is ordered by letter; otherwise a letter's header repeats and the map points only to its
 * first occurrence.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.model.MerchantSecondClassListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.HashMap;
import java.util.List;

/**
 * 频道二级分类的适配器
 */
public class GoodsTypeAdapter extends
		HHBaseAdapter<MerchantSecondClassListModel> {

	/**
	 * First position of each initial letter; it is filled only in the constructor.
	 */
	private HashMap<String, Integer> indexMap = new HashMap<String, Integer>();

	public GoodsTypeAdapter(Context context,
			List<MerchantSecondClassListModel> list) {
		super(context, list);
		for (int i = 0; i < list.size(); i++) {
			MerchantSecondClassListModel pinYinModel = list.get(i);
			String pinYin = pinYinModel.getInitial_letter();
			// Keeps only the first index: for letters A, A, B the map holds A=0 and B=2.
			if (!indexMap.containsKey(pinYin)) {
				indexMap.put(pinYin, i);
			}
		}
	}

	public int getIndexPosition(String indexLetter) {
		if (indexMap.containsKey(indexLetter)) {
			return indexMap.get(indexLetter);
		}
		// -1 signals a letter with no entries.
		return -1;
	}

	/**
	 * Returns 1 when the row starts a new letter group and 0 otherwise; position 0 always starts
	 * one. Example: letters A, A, B give 1, 0, 1.
	 */
	private int showPinYin(int posi) {
		int flag = 1;
		if (posi != 0) {
			MerchantSecondClassListModel nowModel = (MerchantSecondClassListModel) getList()
					.get(posi);
			MerchantSecondClassListModel topModel = (MerchantSecondClassListModel) getList()
					.get((posi - 1));
			String nowPinYin = nowModel.getInitial_letter();
			String topPinYin = topModel.getInitial_letter();
			if (nowPinYin.equals(topPinYin)) {
				flag = 0;
			} else {
				flag = 1;
			}
		}
		return flag;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.item_goods_type, null);
			viewHolder.indexTextView = (TextView) HHViewHelper.getViewByID(
					view, R.id.tv_goods_type_index);
			viewHolder.imgImageView = (ImageView) HHViewHelper.getViewByID(
					view, R.id.iv_goods_type_img);
			viewHolder.nameTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_goods_type_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		MerchantSecondClassListModel model = getList().get(position);
		int firstPut = showPinYin(position);
		// The header state is set both ways on every bind, because the row view may be recycled
		// from one in the opposite state.
		if (firstPut == 1) {
			viewHolder.indexTextView.setVisibility(View.VISIBLE);
			viewHolder.indexTextView.setText(model.getInitial_letter());
		} else {
			viewHolder.indexTextView.setVisibility(View.GONE);
		}
        Glide.with(getContext())
				.load(model.getThumb_img())
				.placeholder(R.mipmap.logo)
				.error(R.mipmap.logo)
				.into(viewHolder.imgImageView);
		viewHolder.nameTextView.setText(model.getMerchant_class_name());
		return view;
	}

	private class ViewHolder {
		ImageView imgImageView;
		TextView indexTextView;
		TextView nameTextView;
	}
}
