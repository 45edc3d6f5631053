/*
 * Fills one page of the main category grid: each cell shows a category thumbnail and name, and a
 * tap passes that cell's model to an optional MainClazzClickLinstener. MainClazzAdapter builds one
 * of these for each page, with a slice of the category list. Cell sizing is done only when a cell
 * is first inflated, because recycled cells already carry those layout params.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.imp.MainClazzClickLinstener;
import com.albetia.autoparts.model.MainClazzModel;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class MainClassGridAdapter extends HHBaseAdapter<MainClazzModel> {

	private MainClazzClickLinstener linstener;

	public MainClassGridAdapter(Context context, List<MainClazzModel> list) {
		super(context, list);
	}

	/**
	 * Returns this so it can be chained on construction; a null listener is allowed and makes taps
	 * do nothing.
	 */
	public MainClassGridAdapter setOnItemClickListener(MainClazzClickLinstener linstener) {
		this.linstener = linstener;
		return this;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_main_clazz, null);

			holder.layout = HHViewHelper.getViewByID(convertView, R.id.ll_main_clazz);
			holder.imageView = HHViewHelper.getViewByID(convertView, R.id.img_mian_clazz);
			holder.textView = HHViewHelper.getViewByID(convertView, R.id.tv_main_clazz);

			// 设置大小
			int width = HHScreenUtils.getScreenWidth(getContext());
			int indexHeight = HHDensityUtils.dip2px(getContext(), 15);
			int mt = HHDensityUtils.dip2px(getContext(), 3);
			// The cell is a quarter of the screen wide, and its height is two fifths of the screen
			// width minus a 15 dp gap, halved; the square image gets what remains after the 12 sp
			// text line and the margins. On a 1080 px screen where 15 dp is 45 px, 3 dp is 9 px
			// and 12 sp is 36 px: itemHeight = (432 - 45) / 2 = 193, textHeight = 45, imgWidth =
			// 193 - 45 - 9 - 18 = 121, and cells are 270 px wide.
			int itemHeight = (width * 2 / 5 - indexHeight) / 2;
			int textHeight = mt + HHDensityUtils.sp2px(getContext(), 12);
			int imgWidth = itemHeight - textHeight - mt - mt * 2;
			AbsListView.LayoutParams itemLl = new AbsListView.LayoutParams(width / 4, itemHeight);
			LinearLayout.LayoutParams imgLl = new LinearLayout.LayoutParams(imgWidth, imgWidth);
			imgLl.setMargins(0, mt, 0, 0);
			holder.imageView.setLayoutParams(imgLl);
			convertView.setLayoutParams(itemLl);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MainClazzModel model = getList().get(position);
		// A new listener on each bind ties the tap to the model this cell now shows.
		OnSingleClickListener listener = new OnSingleClickListener(model);
		Glide.with(getContext()).load(model.getThumb_img()).placeholder(R.drawable.default_img)
				.error(R.drawable.default_img).into(holder.imageView);
		holder.layout.setOnClickListener(listener);
		holder.textView.setText(model.getMerchant_class_name());
		return convertView;
	}

	private class ViewHolder {
		LinearLayout layout;
		ImageView imageView;
		TextView textView;
	}

	private class OnSingleClickListener implements View.OnClickListener {
		private MainClazzModel model;

		public OnSingleClickListener() {

		}

		public OnSingleClickListener(MainClazzModel model) {
			this.model = model;
		}

		@Override
		public void onClick(View v) {
			if (linstener != null) {
				linstener.onItemlick(model);
			}
		}
	}
}
