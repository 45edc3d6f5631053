/*
 * Binds each comment of a topic into a recycled list row: avatar, nickname, time, emoji-rendered
 * text, praise count and state, and a nested CommentItemView holding that comment's replies. The
 * hosting context acts as both the reply-send listener and the row-action listener. Taps on the
 * praise and complaint views only report the row position with an action code to the activity, and
 * the adapter sends no requests itself.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.imp.OnSendClickListener;
import com.albetia.autoparts.imp.PingLunAdapterClicklistener;
import com.albetia.autoparts.model.HuaTiPingLunModel;
import com.albetia.autoparts.ui.HuaTiXiangQingActivity;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.EmotionUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.view.CommentItemView;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.view.roundimageview.CircleImageView;
import com.huilian365.autoparts.R;

import java.util.List;

public class HuaTiPingLunAdapter extends HHBaseAdapter<HuaTiPingLunModel> {
	private HHImageUtils imageUtils;
	private int width;
	private OnSendClickListener listener;
	private String topic_id;//话题ID
	private PingLunAdapterClicklistener adapterClickListener;

	public HuaTiPingLunAdapter(Context context, List<HuaTiPingLunModel> list, String topic_id) {
		super(context, list);
		// Both casts require the context to be a HuaTiXiangQingActivity; any other context throws
		// ClassCastException here.
		listener = (HuaTiXiangQingActivity) context;
		adapterClickListener = (HuaTiXiangQingActivity) context;
		imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
		this.topic_id = topic_id;
		width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 82);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_hua_ti_ping_lun, null);
			holder.touImage = HHViewHelper.getViewByID(convertView, R.id.civ_htpl);
			holder.mingText = HHViewHelper.getViewByID(convertView, R.id.tv_htpl_ming);
			holder.shiText = HHViewHelper.getViewByID(convertView, R.id.tv_htpl_shi);
			holder.neiText = HHViewHelper.getViewByID(convertView, R.id.tv_htpl_nei);
			holder.zanText = HHViewHelper.getViewByID(convertView, R.id.tv_htpl_dian_zan);
			holder.touText = HHViewHelper.getViewByID(convertView, R.id.tv_htpl_tou_su);
			holder.commentItemView = HHViewHelper.getViewByID(convertView, R.id.civ_htpl_er);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Click listeners are created anew on each bind so that a recycled row reports the model
		// and position it now shows, not the ones it was first built for.
		final HuaTiPingLunModel model = getList().get(position);
		imageUtils.loadImage(R.drawable.default_head, model.getHead_img(), holder.touImage);
		holder.touImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.startFriendInfoActivity(getContext(), model.getNick_name(), model.getUser_id());
			}
		});
		holder.mingText.setText(model.getNick_name());
		holder.shiText.setText(model.getAdd_time());
		EmotionUtils.replaceEmotion(holder.neiText, model.getContent(), true);
		// 设置评论
		holder.commentItemView.setClicklableColor(getContext().getResources().getColor(com.albetia.hhbaseutils.R.color.prise_count))
				.setList(model.getReply_list()).setKeyId(topic_id).setPosition(position).init();
		// The send listener is set on every bind, after the chained setup above, whose init call
		// comes last so it runs once the color, reply list, topic id and row position are in
		// place.
		holder.commentItemView.setSendListener(listener);
		// 判断是否是自己的评论
		if (!UserInfoUtils.getUserId(getContext()).equals(model.getUser_id())) {
			// The complaint action is shown only for comments whose user id differs from the
			// signed-in user's, so a user's own comments show no complaint action.
			holder.touText.setVisibility(View.VISIBLE);
		} else {
			holder.touText.setVisibility(View.GONE);
		}
		// An empty or null praise count is shown as "0" rather than as a blank label.
		String zan = "";
		if (TextUtils.isEmpty(model.getPraise_count())) {
			zan = "0";
		} else {
			zan = model.getPraise_count();
		}
		holder.zanText.setText(zan);
		// Only an is_praise value of exactly "1" shows the already-praised icon; any other value,
		// including null, shows the plain praise icon.
		if ("1".equals(model.getIs_praise())) {
			holder.zanText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.htlb_yi_zan, 0, 0, 0);
		} else {
			holder.zanText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.htlb_dian_zan, 0, 0, 0);
		}

		holder.zanText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Action code 1 marks a praise tap and code 2 below marks a complaint; the
				// activity receives only the row position and this code.
				adapterClickListener.onAdapterClick(position, 1);// 点赞
			}
		});
		holder.touText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapterClickListener.onAdapterClick(position, 2);// 投诉
			}
		});
		return convertView;
	}

	/**
	 * Caches the child views, found once per inflated row and reused through the view tag.
	 */
	private class ViewHolder {
		CircleImageView touImage;
		TextView mingText, shiText, neiText, zanText, touText;
		CommentItemView commentItemView;
	}
}
