package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.model.TelRecordOutModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 通话记录列表适配器
 */

public class TelRecordOutListAdapter extends HHBaseAdapter<TelRecordOutModel>{
	/**
	 * @param context 上下文
	 * @param list 适配器数据
	 */
	public TelRecordOutListAdapter(Context context, List<TelRecordOutModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// This uses the same layout and view IDs as TelRecordInListAdapter; only the model
			// type and the number field differ.
			convertView = View.inflate(getContext(),R.layout.item_tel_record_out, null);
			holder.headImgImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_tel_head_img);
			holder.nickNameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_tel_nickname);
			holder.answerTelTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_tel_answer_num);
			holder.lastTimeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_tel_last_time);
			holder.countTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_tel_count);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		TelRecordOutModel model = getList().get(position);
		Glide.with(getContext()).load(model.getHead_image()).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(holder.headImgImageView);
		holder.nickNameTextView.setText(model.getNick_name());
		// Unlike the incoming list, the number shown here comes from getAnswer_tel_num rather than
		// getTel_num.
		holder.answerTelTextView.setText(model.getAnswer_tel_num());
		holder.lastTimeTextView.setText(model.getLast_time());
		// getTel_count is joined with the ci string, so a count of 12 reads 12 followed by that
		// text.
		holder.countTextView.setText(model.getTel_count()+getContext().getResources().getString(R.string.ci));
		return convertView;
	}

	
	private class ViewHolder{
		ImageView headImgImageView;
		TextView nickNameTextView,answerTelTextView,lastTimeTextView,countTextView;
	}
}
