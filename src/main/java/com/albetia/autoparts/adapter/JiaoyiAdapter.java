/*
 * Renders a user's orders as list rows showing the merchant avatar, order number, state label,
 * merchant name, total fees and time. Up to two action buttons are chosen by the order state. Each
 * button carries an integer tag naming its action, and both buttons share one listener that passes
 * the row position and the tapped view to the JiaoYiListActivity, so the activity can tell the
 * actions apart by the view's tag. The adapter performs no order operations itself.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.model.JiaoyiModel;
import com.albetia.autoparts.ui.JiaoYiListActivity;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class JiaoyiAdapter extends HHBaseAdapter<JiaoyiModel> {

	private JiaoYiListActivity activity;

	public JiaoyiAdapter(Context context, List<JiaoyiModel> list) {
		super(context, list);
		// The context must be a JiaoYiListActivity, since button taps are delivered straight to
		// it; any other context fails this cast.
		activity = (JiaoYiListActivity) context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_jiaoyi, null);
			holder.imageView = HHViewHelper.getViewByID(convertView, R.id.img_jiaoyi);
			holder.orderSnTextView = HHViewHelper.getViewByID(convertView, R.id.tv_jiaoyi_order_sn);
			holder.stateTextView = HHViewHelper.getViewByID(convertView, R.id.tv_jiaoyi_state);
			holder.titleTextView = HHViewHelper.getViewByID(convertView, R.id.tv_jiaoyi_title);
			holder.jiaoyiTextView = HHViewHelper.getViewByID(convertView, R.id.tv_jiaoyi_jine);
			holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_jiaoyi_time);
			holder.lineView = HHViewHelper.getViewByID(convertView, R.id.v_line);
			holder.operation1TextView = HHViewHelper.getViewByID(convertView, R.id.tv_jiaoyi_operation1);
			holder.operation2TextView = HHViewHelper.getViewByID(convertView, R.id.tv_jiaoyi_operation2);
			convertView.setTag(holder);
		} else {
			holder = (JiaoyiAdapter.ViewHolder) convertView.getTag();
		}
		JiaoyiModel model = getList().get(position);
		// Glide shows default_img while the image loads and when the avatar URL fails to load.
		Glide.with(getContext()).load(model.getHead_img()).placeholder(R.drawable.default_img)
				.error(R.drawable.default_img).into(holder.imageView);
		// 获取订单编号
		holder.orderSnTextView.setText(String.format(getContext().getString(R.string.order_sn), model.getOrder_sn()));
		holder.stateTextView.setText(model.getOrder_state_name());
		holder.titleTextView.setText(model.getMerchant_nick_name());
		// Html.fromHtml lets the jioayi_count string resource style the formatted total fees with
		// markup.
		holder.jiaoyiTextView.setText(Html.fromHtml(String.format(getContext().getString(R.string.jioayi_count),
				model.getTotal_fees())));
		holder.timeTextView.setText(model.getAdd_time());

		// One listener is made per bind and captures the current position, so a recycled row
		// reports the row it now shows; both buttons use it and are told apart by their tags.
		OnSingleClickListener listener = new OnSingleClickListener(position);
		holder.operation1TextView.setOnClickListener(listener);
		holder.operation2TextView.setOnClickListener(listener);
		// Tags map to actions by their labels: 1 cancel_order, 2 to_pay, 3 sure_get, 4 del and 5
		// to_comment. State "4" and states "5"/"6" all give the first button tag 4, so delete is a
		// single action for all three. Each case sets the visibility of both buttons and the
		// divider line, because the row may be a recycled one that showed another state.
		switch (model.getOrder_state()) {
			case "1":
				holder.operation1TextView.setVisibility(View.VISIBLE);
				holder.operation2TextView.setVisibility(View.VISIBLE);
				holder.lineView.setVisibility(View.VISIBLE);
				holder.operation1TextView.setText(R.string.cancel_order);
				holder.operation2TextView.setText(R.string.to_pay);
				holder.operation1TextView.setTag(1);
				holder.operation2TextView.setTag(2);
				break;
			case "2":
				// With both buttons hidden, the divider line is hidden too, so the row has no
				// action bar.
				holder.operation1TextView.setVisibility(View.GONE);
				holder.operation2TextView.setVisibility(View.GONE);
				holder.lineView.setVisibility(View.GONE);
				break;
			// 确认收货
			case "3":
				holder.operation1TextView.setVisibility(View.VISIBLE);
				holder.operation2TextView.setVisibility(View.GONE);
				holder.lineView.setVisibility(View.VISIBLE);
				holder.operation1TextView.setText(R.string.sure_get);
				holder.operation1TextView.setTag(3);
				break;
			// 评价
			case "4":
				holder.operation1TextView.setVisibility(View.VISIBLE);
				holder.operation2TextView.setVisibility(View.VISIBLE);
				holder.lineView.setVisibility(View.VISIBLE);
				holder.operation1TextView.setText(R.string.del);
				holder.operation2TextView.setText(R.string.to_comment);
				holder.operation1TextView.setTag(4);
				holder.operation2TextView.setTag(5);
				break;
			case "5":
			case "6":
				holder.operation1TextView.setVisibility(View.VISIBLE);
				holder.operation2TextView.setVisibility(View.GONE);
				holder.lineView.setVisibility(View.VISIBLE);
				holder.operation1TextView.setText(R.string.del);
				holder.operation1TextView.setTag(4);
				break;
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView orderSnTextView, stateTextView;
		TextView titleTextView;
		TextView jiaoyiTextView;
		TextView timeTextView;
		TextView operation1TextView, operation2TextView;
		View lineView;
	}

	/**
	 * Holds the row position for the shared button listener; the tapped view is also passed on, so
	 * its tag reaches the activity.
	 */
	private class OnSingleClickListener implements View.OnClickListener {
		private int posi = 0;

		public OnSingleClickListener() {

		}

		public OnSingleClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			activity.onAdapterClick(posi, v);
		}
	}
}
