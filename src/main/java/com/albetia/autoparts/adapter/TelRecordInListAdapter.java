package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.model.TelRecordInModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 通话记录呼入list适配器
 */

public class TelRecordInListAdapter extends HHBaseAdapter<TelRecordInModel>{
	/**
	 * @param context 上下文
	 * @param list 适配器数据
	 */
	public TelRecordInListAdapter(Context context, List<TelRecordInModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// This row layout and its view IDs are shared with TelRecordOutListAdapter.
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
		
		TelRecordInModel model = getList().get(position);
		// default_head shows while the image loads and replaces it if loading fails, so a recycled
		// row shows default_head rather than the previous picture during the load.
		Glide.with(getContext()).load(model.getHead_image()).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(holder.headImgImageView);
		holder.nickNameTextView.setText(model.getNick_name());
		holder.answerTelTextView.setText(model.getTel_num());
		holder.lastTimeTextView.setText(model.getLast_time());
		// The count is joined with the ci string resource, so a count of 5 reads 5 followed by
		// that text.
		holder.countTextView.setText(model.getTel_count()+getContext().getResources().getString(R.string.ci));
		return convertView;
	}

	
	private class ViewHolder{
		ImageView headImgImageView;
		TextView nickNameTextView,answerTelTextView,lastTimeTextView,countTextView;
	}
}
