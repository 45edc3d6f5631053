/*
 * Lists messages. Each row has an icon loaded by Glide, an unread dot, a title, content and a
 * time. A holder kept on the row's tag means views are looked up only when a row is first
 * inflated.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.model.MsgModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 消息详情
 */
public class MsgAdapter extends HHBaseAdapter<MsgModel> {

	public MsgAdapter(Context context, List<MsgModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows inflate item_msg and cache their five views; recycled rows reuse the cached
		// holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_msg, null);

			holder.messageImageView = HHViewHelper.getViewByID(convertView,R.id.iv_message);
			holder.dotTextView= HHViewHelper.getViewByID(convertView,R.id.tv_message_dot);
			holder.systemMessageTextView = HHViewHelper.getViewByID(convertView,R.id.tv_system_message);
			holder.messageInfoTextView = HHViewHelper.getViewByID(convertView,R.id.tv_message_info);
			holder.timeTextView = HHViewHelper.getViewByID(convertView,R.id.tv_message_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		MsgModel model =getList().get(position);
		// system_message serves both while loading and on failure, so a recycled row doesn't keep
		// showing the previous message's icon.
		Glide.with(getContext())
				.load(model.getSystem_img())
				.placeholder(R.drawable.system_message)
				.crossFade()
				.error(R.drawable.system_message)
				.into(holder.messageImageView);
		// Only state "0" shows the dot. Any other value, null included, uses INVISIBLE, which
		// hides the dot but keeps its layout space.
		if("0".equals(model.getState())){
			holder.dotTextView.setVisibility(View.VISIBLE);
		}else {
			holder.dotTextView.setVisibility(View.INVISIBLE);
		}
		holder.systemMessageTextView.setText(model.getTitle());
		holder.messageInfoTextView.setText(model.getContent());
		holder.timeTextView.setText(model.getAdd_time());

		return convertView;
	}

	private class ViewHolder {
		ImageView messageImageView;
		TextView dotTextView;
		TextView systemMessageTextView;
		TextView messageInfoTextView;
		TextView timeTextView;

	}
}
