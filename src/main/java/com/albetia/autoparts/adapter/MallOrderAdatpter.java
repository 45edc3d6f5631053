/*
 * Binds mall order records to list rows. Each row shows the order number, state, thumbnail, goods
 * name and point cost, plus an operation button. That button's label, visibility and integer tag
 * depend on the refund state and the order state. Row views are looked up once when a row is
 * inflated and kept in a holder stored as the row's tag. Clicks on either operation view or on the
 * goods area go to the listener set through setViewClicklistener, with the row position and the
 * clicked view, so that listener must be set before any click arrives.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.imp.AdapterViewClickListener;
import com.albetia.autoparts.model.MallOrderModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 商城订单适配器
 * 
 */
public class MallOrderAdatpter extends HHBaseAdapter<MallOrderModel> {
	/**
	 * Receives every row click. MyOnclick calls it directly, without checking for null.
	 */
	private AdapterViewClickListener operationListener;


	public MallOrderAdatpter(Context context, List<MallOrderModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		// Only a freshly inflated row builds its holder; a recycled row returns the holder it was
		// tagged with, so the findViews cost is paid once per row view.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = View.inflate(getContext(), R.layout.item_mall_order, null);
			hodler.snTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_sn);
			hodler.stateTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_state);
			hodler.headImageView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_head);
			hodler.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_name);
			hodler.timeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_time);
			hodler.operation1TextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_operation1);
			hodler.operation2TextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_operation2);
			hodler.totlaTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_total);
			hodler.goodsLayout = HHViewHelper.getViewByID(convertView, R.id.ll_mall_order_goods);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		MallOrderModel model = getList().get(position);
		// default_img covers both loading and failure, so a recycled row shows the default image
		// instead of the previous order's picture until the new one arrives.
		Glide.with(getContext()).load(model.getThumb_img()).error(R.drawable.default_img).placeholder(R.drawable.default_img).crossFade().into(hodler.headImageView);
		hodler.snTextView.setText(String.format(getContext().getString(R.string.order_sn), model.getOrder_sn()));
		hodler.stateTextView.setText(model.getOrder_state_str());
		hodler.nameTextView.setText(model.getPoint_goods_name());
		// The time view gets the point cost through the mall_goods_points template, not a time
		// value.
		hodler.timeTextView.setText(String.format(getContext().getString(R.string.mall_goods_points), model.getPoints()));
		// Html.fromHtml makes any tags in the mall_goods_total_points resource render as styling
		// instead of literal text.
		Spanned points=Html.fromHtml(String.format(getContext().getString(R.string.mall_goods_total_points),model.getPoints()));
		hodler.totlaTextView.setText(points);
		// Made visible again on every bind because some branches below hide it, and a recycled row
		// would otherwise stay hidden.
		hodler.operation1TextView.setVisibility(View.VISIBLE);

		//退货/退款 状态
		if("1".equals(model.getRefund_state())){
			// The switch needs a non-null order state. The tag set here (0 pay, 1 replay, 2
			// confirm or taken, 3 delete) travels with the clicked view to the listener.
			switch (model.getOrder_state()) {
				case "1":
					hodler.operation1TextView.setText(R.string.mall_order_pay);
					hodler.operation1TextView.setTag(0);
					break;
				case "2":
				 	hodler.operation1TextView.setText(R.string.mall_order_replay);
					hodler.operation1TextView.setTag(1);
					hodler.operation1TextView.setVisibility(View.GONE);
					break;
				case "3":
					// Delivery type "1" gets the mall_order_taked label and any other value gets
					// mall_order_sure; both share tag 2.
					if("1".equals(model.getDelivery_type())){
						hodler.operation1TextView.setText(R.string.mall_order_taked);
					}else{
						hodler.operation1TextView.setText(R.string.mall_order_sure);
					}
					hodler.operation1TextView.setTag(2);
					break;
				case "4":
				// States 4, 5 and 6 all fall through to the same delete label with tag 3.
				case "5":
				case "6":
					hodler.operation1TextView.setText(R.string.mall_order_del);
					hodler.operation1TextView.setTag(3);
					break;
				 default:
					 break;
			}
		}else if("2".equals(model.getRefund_state())){
			// Refund state "2" hides the operation and replaces the state text with
			// mall_order_replayed.
			hodler.operation1TextView.setVisibility(View.GONE);
			hodler.stateTextView.setText(R.string.mall_order_replayed);
		}else {
			// Any other refund state, null included, ends with the mall_order_replayed_get state
			// text and a delete button tagged 3.
			hodler.stateTextView.setText(model.getOrder_state_str());
			hodler.operation1TextView.setText(R.string.mall_order_del);
			hodler.operation1TextView.setTag(3);
			hodler.stateTextView.setText(R.string.mall_order_replayed_get);
		}


		// A new listener per bind captures this row's current position, so a recycled view never
		// reports an old one. All three clickable views share it, and the receiver can tell them
		// apart by the view passed in.
		MyOnclick listener = new MyOnclick(position);
		hodler.operation1TextView.setOnClickListener(listener);
		hodler.operation2TextView.setOnClickListener(listener);
		hodler.goodsLayout.setOnClickListener(listener);
		return convertView;
	}

	/**
	 * 商城订单条目视图
	 * 
	 */
	private class ViewHodler {
		TextView snTextView, stateTextView,nameTextView,timeTextView,operation1TextView,operation2TextView,totlaTextView;
		ImageView headImageView;
		LinearLayout goodsLayout;
	}
	/**
	 * 商品ViewClick
	 * 
	 * 
	 */
	private class MyOnclick implements View.OnClickListener{
		int posi;
		private MyOnclick(int posi){this.posi=posi;}
		@Override
		public void onClick(View v) {
			operationListener.adapterViewClick(posi, v);
		}
	}

	/**
	 * Replaces any earlier listener; the click path reads it at click time, so setting it after
	 * the list is shown still takes effect.
	 */
	public void setViewClicklistener(AdapterViewClickListener listener) {
		this.operationListener = listener;
	}
}
