/*
 * Displays point-mall goods as rows with a rounded thumbnail, title, price line and sales count.
 * The price line shows the points cost when it is positive and the study hours otherwise. Image
 * size is derived once from the screen width and applied when a row is first inflated.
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
import com.albetia.autoparts.model.MallGoodsModel;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.view.GlideRoundTransform;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class MallMainAdapter extends HHBaseAdapter<MallGoodsModel> {

	private int imgWidth = 0;

	public MallMainAdapter(Context context, List<MallGoodsModel> list) {
		super(context, list);
		// This is half of the screen width left after 30 dp of spacing. On a 1080 px screen where
		// 30 dp is 90 px, it is (1080 - 90) / 2 = 495 px, and the image height set later is half
		// of that, 247 px.
		imgWidth = (HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 30)) / 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_mall, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = HHViewHelper.getViewByID(convertView, R.id.img_mall);
			LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(imgWidth, imgWidth / 2);
			// Layout params are applied only when the row is first inflated; recycled rows keep
			// them, so the image box stays the same size for every item.
			viewHolder.imageView.setLayoutParams(fl);
			viewHolder.titleTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_title);
			viewHolder.priceTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_need_points);
			viewHolder.sellTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_sell);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 初始化数据item_mall
		MallGoodsModel model = getList().get(position);
		Glide.with(getContext()).load(model.getThumb_img()).placeholder(R.drawable.default_img_21).transform(new GlideRoundTransform(getContext(), 0, 5))
				.error(R.drawable.default_img_21).crossFade().centerCrop().into(viewHolder.imageView);
		viewHolder.titleTextView.setText(model.getPoint_goods_name());// 标题
		// Both label formats pass through Html.fromHtml, so the string resources can style the
		// value with markup.
		Spanned msg = null;
		// Points at or below zero, as read by TurnsUtils.getInt, switch the label to the mall_time
		// string with the study hours.
		if (TurnsUtils.getInt(model.getPoints(), 0) > 0) {// 展示积分
			msg = Html.fromHtml(String.format(getContext().getString(R.string.mall_posints),
					model.getPoints()));
		} else {// 展示时间
			msg = Html.fromHtml(String.format(getContext().getString(R.string.mall_time), model.getStudy_hour()));
		}
		viewHolder.priceTextView.setText(msg);//价格
		viewHolder.sellTextView.setText(String.format(getContext().getString(R.string.mall_sell),
				model.getSale_num()));
		return convertView;
	}

	private class ViewHolder {
		// 商品图片
		ImageView imageView;
		// 商品标题
		TextView titleTextView;
		// 所需积分或时间
		TextView priceTextView;
		// 商品销量
		TextView sellTextView;
	}
}
