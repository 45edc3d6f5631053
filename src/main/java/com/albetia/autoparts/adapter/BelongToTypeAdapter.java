/*
 * Shows each business category as one checkable row. The row text is the category name and the
 * tick mirrors the model's flag, with rows taken from the list HHBaseAdapter holds.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.albetia.autoparts.model.BelongToTypeModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 经营品类列表的适配器，多选时勾出选中的品类
 */
public class BelongToTypeAdapter extends HHBaseAdapter<BelongToTypeModel> {

	public BelongToTypeAdapter(Context context, List<BelongToTypeModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a row only when the list view has no recycled one to hand back. A recycled row
		// is reused as it is and overwritten below.
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.item_belong_to_type, null);
		}
		CheckedTextView nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_belong_to_type_name);
		nameTextView.setText(getList().get(position).getMerchant_type_name());
		// Ticked only when the flag equals the string "1"; null, "0" or any other value clears the
		// tick. This matters because a recycled row keeps its old checked state otherwise.
		nameTextView.setChecked("1".equals(getList().get(position).getIsChooseIgnore()));
		return convertView;
	}
}
