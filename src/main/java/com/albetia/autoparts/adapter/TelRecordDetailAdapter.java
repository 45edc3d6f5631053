/*
 * Lists a shop's call records, showing the phone number, add time and talk time of each
 * TelRecordDetailModel in an item_tel_record_detail row. Rows are reused through a ViewHolder kept
 * in the view tag.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.autoparts.model.TelRecordDetailModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * [店铺话费明细]<br/>
 */
public class TelRecordDetailAdapter extends HHBaseAdapter<TelRecordDetailModel> {

	public TelRecordDetailAdapter(Context context, List<TelRecordDetailModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are looked up only when a row is first inflated; after that the holder in the tag
		// is reused.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_tel_record_detail, null);

			viewHolder.telNumTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_tel_record_tel_num);
			viewHolder.addTimeTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_tel_record_add_time);
			viewHolder.talkTimeTextView = HHViewHelper.getViewByID(
					convertView, R.id.tv_tel_record_all_time);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TelRecordDetailModel model = getList().get(position);
		viewHolder.telNumTextView.setText(model.getTel_num());
		viewHolder.addTimeTextView.setText(model.getAdd_time());
		// The text of R.string.fen is appended directly after the talk time, with no space between
		// them.
		viewHolder.talkTimeTextView.setText(model.getTalk_time()+getContext().getString(R.string.fen));

		return convertView;
	}

	private class ViewHolder {
		TextView telNumTextView;
		TextView addTimeTextView;
		TextView talkTimeTextView;
	}
}
