/*
 * Fills each withdrawal row with weekday, time, amount and account text, a status label and an
 * icon for the payout channel. Rows are reused through a ViewHolder kept in the view's tag. Rows
 * are read from the list reference kept in this class rather than from the base adapter.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.autoparts.model.WithdrawalsListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class WithdrawalsListAdapter extends HHBaseAdapter<WithdrawalsListModel> {
	/**
	 * The list as passed to the constructor; getView indexes into it by position.
	 */
	private List<WithdrawalsListModel> list;

	public WithdrawalsListAdapter(Context context, List<WithdrawalsListModel> list) {
		super(context, list);
		this.list = list;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHodler;
		// Inflation and the six view lookups happen only for a new row; recycled rows reuse the
		// holder from the tag.
		if (view == null) {
			viewHodler = new ViewHolder();
			view = View.inflate(getContext(), R.layout.item_withdraw_list, null);
			viewHodler.weekTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_withdraw_list_week);
			viewHodler.dateTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_withdraw_list_date);
			viewHodler.priceTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_withdraw_list_count);
			viewHodler.accountTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_withdraw_list_account);
			viewHodler.stateTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_withdraw_list_state);
			viewHodler.photoImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_withdraw_list_photo);

			view.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) view.getTag();
		}
		WithdrawalsListModel model = list.get(position);
		viewHodler.weekTextView.setText(model.getWeek_day());
		viewHodler.dateTextView.setText(model.getAdd_time());
		viewHodler.priceTextView.setText(model.getWithdrawals_amount());
		viewHodler.accountTextView.setText(model.getWithdrawals_account());
		// Only state codes "0" and "1" have labels. Any other value, including null, sets empty
		// text, so a recycled row shows no earlier state.
		if ("0".equals(model.getDeal_state())) {
			viewHodler.stateTextView.setText(getContext().getString(R.string.deal_state_0));
		} else if ("1".equals(model.getDeal_state())) {
			viewHodler.stateTextView.setText(getContext().getString(R.string.deal_state_1));
		} else {
			viewHodler.stateTextView.setText("");
		}
		// A switch on a String needs a non-null type code, or it throws NullPointerException.
		// Codes other than "1", "2" and "3" set no icon.
		switch (model.getType()) {
		case "1":// 支付宝
			viewHodler.photoImageView.setImageResource(R.drawable.alipay);
			break;
		case "2":// 微信
			viewHodler.photoImageView.setImageResource(R.drawable.wechat);
			break;
		case "3":// 银行
			viewHodler.photoImageView.setImageResource(R.drawable.bank);
			break;
		}
		return view;
	}

	private class ViewHolder {
		TextView weekTextView, dateTextView, priceTextView, accountTextView, stateTextView;
		ImageView photoImageView;
	}
}
