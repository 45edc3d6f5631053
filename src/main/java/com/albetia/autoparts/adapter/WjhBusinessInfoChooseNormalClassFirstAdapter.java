/*
 * Renders the first-level merchant classes as a column of names. The entry whose IsChooseIgnore is
 * "1" gets the main color, a red line drawable and the background color. Every other entry gets
 * gray text, a white line drawable and a white background. Rows are reused through a ViewHolder
 * kept in the view's tag.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.autoparts.model.WjhChooseNormalClassMerchatClassListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class WjhBusinessInfoChooseNormalClassFirstAdapter
		extends HHBaseAdapter<WjhChooseNormalClassMerchatClassListModel> {

	public WjhBusinessInfoChooseNormalClassFirstAdapter(Context context,
			List<WjhChooseNormalClassMerchatClassListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.wjh_activity_business_info_choose_normal_class_item_first,
					null);
			viewHolder = new ViewHolder();
			viewHolder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_bicncif_name);
			viewHolder.layout = (LinearLayout) HHViewHelper.getViewByID(convertView, R.id.ll_bicncif);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WjhChooseNormalClassMerchatClassListModel model = getList().get(position);
		// The constant comes first in equals, so a null flag counts as not chosen. Each branch
		// sets text color, drawable and background, so a recycled row drops the previous item's
		// look.
		if ("1".equals(model.getIsChooseIgnore())) {
			viewHolder.nameTextView.setTextColor(
					ContextCompat.getColor(getContext(), com.albetia.hhbaseutils.R.color.main_base_color));
			// The drawable goes in the left slot; the three zeros leave top, right and bottom
			// empty.
			viewHolder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bicnc_red_line, 0, 0, 0);
			viewHolder.layout.setBackgroundResource(com.albetia.hhbaseutils.R.color.background);
		} else {
			viewHolder.nameTextView.setTextColor(
					ContextCompat.getColor(getContext(), com.albetia.hhbaseutils.R.color.gray_text));
			viewHolder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bicnc_white_line, 0, 0, 0);

			viewHolder.layout.setBackgroundResource(com.albetia.hhbaseutils.R.color.white);
		}

		// The name is set after styling in both cases, so it shows for selected and unselected
		// entries alike.
		viewHolder.nameTextView.setText(model.getMerchant_class_name());
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;
		LinearLayout layout;
	}
}
