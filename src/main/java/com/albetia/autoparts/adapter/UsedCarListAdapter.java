package com.albetia.autoparts.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.model.UsedCarListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 二手车平台列表适配器
 */

public class UsedCarListAdapter extends HHBaseAdapter<UsedCarListModel>{
	/**
	 * @param context 上下文
	 * @param list 列表适配器数据
	 */
	public UsedCarListAdapter(Context context, List<UsedCarListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(),R.layout.item_used_car_list, null);
			holder = new ViewHolder();
			holder.carImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.iv_ucl_img);
			holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ucl_name);
			holder.stateText = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ucl_state);
			holder.milesTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ucl_running_miles);
			holder.addressTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ucl_address);
			holder.visitTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ucl_visit);
			holder.priceTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ucl_price);
			holder.timeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ucl_time);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		UsedCarListModel model = getList().get(position);
		// default_img covers both the loading period and a failed load, and crossFade animates the
		// switch to the loaded image.
		Glide.with(getContext()).load(model.getThumb_img()).placeholder(R.drawable.default_img).crossFade().error(R.drawable.default_img).into(holder.carImageView);
		holder.nameTextView.setText(model.getUsed_car_name());

		// Deal states "0" and "2" always show a label. State "1" shows yi_shou_chu only when
		// is_sale is exactly "1", so deal_state "1" with is_sale "0" gives no label; the
		// literal-first equals means a null is_sale simply hides it. A null deal_state throws
		// NullPointerException in this switch.
		switch (model.getDeal_state()){
			case "0":	//未审核
				holder.stateText.setVisibility(View.VISIBLE);
				holder.stateText.setText(getContext().getString(R.string.wei_shen_he));
				break;
			case "1":
				if("1".equals(model.getIs_sale())){
					holder.stateText.setVisibility(View.VISIBLE);
					holder.stateText.setText(getContext().getString(R.string.yi_shou_chu));
				}else{
					holder.stateText.setVisibility(View.GONE);
				}
				break;
			case "2":	//未通过
				holder.stateText.setVisibility(View.VISIBLE);
				holder.stateText.setText(getContext().getString(R.string.wei_tong_guo));
				break;
		}

		// running_miles is a format template whose placeholder is filled with the mileage value.
		String miles = String.format(getContext().getString(R.string.running_miles),model.getRunning_miles());
		holder.milesTextView.setText(miles);
		// Province, city and district are joined with no separator, and a null part is appended as
		// the text null.
		holder.addressTextView.setText(model.getProvince_name() + model.getCity_name() + model.getDistrict_name());
		holder.visitTextView.setText(String.format(getContext().getString(R.string.news_look), model.getVisit_count()));
		// The rmb string, the advance price and price_count are joined, inserted into the
		// advance_price template and parsed as HTML, so a price of 8 appears as rmb, 8 and
		// price_count inside that template.
		holder.priceTextView.setText(Html.fromHtml(String.format(getContext().getString(R.string.advance_price),
				getContext().getString(R.string.rmb)+model.getAdvance_price()+getContext().getString(R.string.price_count))));
		holder.timeTextView.setText(model.getAdd_time());
		return convertView;
	}

	private class ViewHolder{
		ImageView carImageView;
		TextView nameTextView;
		TextView stateText;
		TextView milesTextView;
		TextView addressTextView;
		TextView visitTextView;
		TextView priceTextView;
		TextView timeTextView;
	}
}
