/*
 * Binds each TelRecordDetailModel in the adapter's list to one row that shows its number, the time
 * it was added and its talk time, using a ViewHolder so row views are looked up only when a row is
 * first inflated.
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
 * 通话记录详情应答电话list适配器
 */

public class TelRecordDetailAnswerAdapter extends HHBaseAdapter<TelRecordDetailModel>{
	/**
	 * @param context 上下文
	 * @param list 适配器数据
	 */
	public TelRecordDetailAnswerAdapter(Context context, List<TelRecordDetailModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so a new row is inflated and its
		// three text views are found once and stored in the tag; recycled rows get them back from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(),R.layout.item_tel_record_answer_detail, null);
			holder.telNumTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_tel_record_tel_num);
			holder.addTimeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_tel_record_add_time);
			holder.talkTimeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_tel_record_all_time);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		TelRecordDetailModel model = getList().get(position);
		holder.telNumTextView.setText(model.getTel_num());
		holder.addTimeTextView.setText(model.getAdd_time());
		// The fen string resource is appended right after the talk time, so a talk time of 3 reads
		// 3 followed by that text.
		holder.talkTimeTextView.setText(model.getTalk_time()+getContext().getString(R.string.fen));
		return convertView;
	}

	
	private class ViewHolder{
		TextView telNumTextView,addTimeTextView,talkTimeTextView;
	}
}
