/*
 * Fills a list of second-level merchant categories, one text row per category. The chosen row gets
 * the main color, a red left bar and the background color; other rows get gray text, a white bar
 * and a white background. Row views are fetched once and kept in a holder tagged onto the row.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.autoparts.model.MerchantSecondClassListModel;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class MerchantSecondClassAdapter extends HHBaseAdapter<MerchantSecondClassListModel> {

	public MerchantSecondClassAdapter(Context context, List<MerchantSecondClassListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHodler hodler = null;
		if (view == null) {
			hodler = new ViewHodler();
			view = View.inflate(getContext(), R.layout.item_textview, null);
			hodler.textView = HHViewHelper.getViewByID(view, R.id.tv_hot_city);
			hodler.layout = HHViewHelper.getViewByID(view, R.id.ll_itv);
			// Size and padding are fixed only at inflation, because recycled rows keep them. The
			// row is full width and 40dp tall, 120px at density 3, with no padding.
			int height = HHDensityUtils.dip2px(getContext(), 40);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
			hodler.textView.setLayoutParams(params);
			hodler.textView.setPadding(0, 0, 0, 0);
			view.setTag(hodler);
		} else {
			hodler = (ViewHodler) view.getTag();
		}
		MerchantSecondClassListModel model = getList().get(i);
		hodler.textView.setText(model.getMerchant_class_name());
		// Only the string "1" counts as chosen, so null or any other value renders as unchosen.
		// Both branches set the text color, drawable and background, so a recycled row never keeps
		// the other state's look.
		if ("1".equals(model.getIsChooseIgnore())) {
			hodler.textView.setTextColor(ContextCompat.getColor(getContext(),com.albetia.hhbaseutils.R.color.main_base_color));
			// The drawable goes on the left only; the zeros leave top, right and bottom empty.
			hodler.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bicnc_red_line,0,0,0);
			hodler.layout.setBackgroundResource(com.albetia.hhbaseutils.R.color.background);
		} else {
			hodler.textView.setTextColor(ContextCompat.getColor(getContext(),com.albetia.hhbaseutils.R.color.gray_text));
			hodler.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bicnc_white_line,0,0,0);
			hodler.layout.setBackgroundResource(com.albetia.hhbaseutils.R.color.white);
		}
		return view;
	}

	private class ViewHodler {
		TextView textView;
		LinearLayout layout;
	}
}
