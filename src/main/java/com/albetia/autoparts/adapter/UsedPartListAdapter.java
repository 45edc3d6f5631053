package com.albetia.autoparts.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.model.UsedPartListModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 二手配件平台列表适配器
 */

public class UsedPartListAdapter extends HHBaseAdapter<UsedPartListModel>{
	/**
	 * @param context 上下文
	 * @param list 列表适配器数据
	 */
	public UsedPartListAdapter(Context context, List<UsedPartListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(),R.layout.item_used_part_list, null);
			holder = new ViewHolder();
			holder.partImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.iv_upl_img);
			holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_upl_name);
			holder.stateText = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_upl_state);
			holder.qualityTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_upl_quality);
			holder.addressTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_upl_address);
			holder.visitTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_upl_visit);
			holder.priceTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_upl_price);
			holder.timeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_upl_time);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		UsedPartListModel model = getList().get(position);

		Glide.with(getContext()).load(model.getThumb_img()).placeholder(R.drawable.default_img).crossFade().error(R.drawable.default_img).into(holder.partImageView);
		CommonUtils.setGildeImage(R.drawable.default_img,model.getThumb_img(),holder.partImageView);
		holder.nameTextView.setText(model.getProduct_name());

		// States "0" and "2" always show their label. State "1" shows yi_shou_chu only if is_sale
		// equals "1", and the literal-first equals means a null is_sale just hides the label. A
		// null deal_state throws NullPointerException here.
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
		holder.qualityTextView.setText(model.getQuality_type_name());
		// Location is a plain concatenation without separators, and a null part is appended as the
		// text null.
		holder.addressTextView.setText(model.getProvince_name() + model.getCity_name() + model.getDistrict_name());
		// news_look is a template filled with the visit count, so a count of 30 simply replaces
		// its placeholder.
		holder.visitTextView.setText(String.format(getContext().getString(R.string.news_look), model.getVisit_count()));
		// The price uses current_price with the price_count_1 suffix, unlike the used-car list's
		// advance price and price_count, inside the same advance_price template parsed as HTML.
		holder.priceTextView.setText(Html.fromHtml(String.format(getContext().getString(R.string.advance_price),
				getContext().getString(R.string.rmb)+model.getCurrent_price()+getContext().getString(R.string.price_count_1))));
		holder.timeTextView.setText(model.getAdd_time());
		return convertView;
	}

	private class ViewHolder{
		ImageView partImageView;
		TextView nameTextView;
		TextView stateText;
		TextView qualityTextView;
		TextView addressTextView;
		TextView visitTextView;
		TextView priceTextView;
		TextView timeTextView;
	}
}
