/*
 * Lists second-level merchant classes, each with a title and a grid of its third-level classes
 * built by WjhBusinessInfoChooseNormalClassThirdAdapter. Taps on the title and on grid cells both
 * go to the hosting context through secondLevelClickPosi, with the second-level position first. A
 * title tap passes -1 as the inner index along with the title view. A cell tap passes the cell
 * index along with the grid.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.albetia.autoparts.imp.SecondLevelClickImp;
import com.albetia.autoparts.model.WjhChooseNormalClassMerchatClassSecondListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.huilian365.autoparts.R;

import java.util.List;

public class WjhBusinessInfoChooseNormalClassSecondAdapter
		extends HHBaseAdapter<WjhChooseNormalClassMerchatClassSecondListModel> {

	private SecondLevelClickImp listener;

	public WjhBusinessInfoChooseNormalClassSecondAdapter(Context context,
			List<WjhChooseNormalClassMerchatClassSecondListModel> list) {
		super(context, list);
		// The context must implement SecondLevelClickImp, or this cast throws ClassCastException.
		listener = (SecondLevelClickImp) context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.wjh_activity_business_info_choose_normal_class_item_second, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_bicncis_name);
			viewHolder.gridView = (HHAtMostGridView) HHViewHelper.getViewByID(convertView, R.id.gv_bicncis);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final WjhChooseNormalClassMerchatClassSecondListModel model = getList().get(position);
		viewHolder.nameTextView.setText(model.getMerchant_class_name());
		viewHolder.nameTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// -1 marks a title tap rather than a cell; for example, tapping row 0's title
					// reports (0, -1, title view).
					listener.secondLevelClickPosi(position, -1, v);
				}
			}
		});
		// A fresh third-level adapter is made on every bind, so a recycled row's grid shows the
		// current item's list.
		WjhBusinessInfoChooseNormalClassThirdAdapter adapter = new WjhBusinessInfoChooseNormalClassThirdAdapter(
				getContext(), model.getThird_list());
		viewHolder.gridView.setAdapter(adapter);
		viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
				if (listener != null) {
					// The outer position is captured from getView and posi is the cell index; for
					// example, the third cell in row 1's grid reports (1, 2, grid).
					listener.secondLevelClickPosi(position, posi, parent);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;
		HHAtMostGridView gridView;
	}
}
