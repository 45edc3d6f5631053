/*
 * Lays out feedback photo thumbnails from a list of image strings. When the last entry equals
 * "add", it is drawn as the upload button instead of a photo. Each cell is a square of a quarter
 * of the screen width less 50dp. Taps on a cell's delete icon go to the hosting Context, which
 * must implement AdapterClickListener.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.huilian365.autoparts.R;

import java.util.List;

public class FeedBackPhotoAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private AdapterClickListener listener;

	public FeedBackPhotoAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		// The cast fails at construction if the context is not an AdapterClickListener.
		listener = (AdapterClickListener) context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the string; getItemId returns 0 for every row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_zsj_activity_add_photo,
					null);
			viewHolder.imageView = (ImageView) HHViewHelper.getViewByID(
					convertView, R.id.iv_avtivity_add_photo);
			viewHolder.delImageView = (ImageView) HHViewHelper.getViewByID(
					convertView, R.id.iv_avtivity_delete_photo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		int width = HHScreenUtils.getScreenWidth(context);
		// Example: a 720px screen at 2x density gives (720 - 100) / 4 = 155px per side.
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams((width-HHDensityUtils.dip2px(context, 50))/4,
				(width-HHDensityUtils.dip2px(context, 50))/4);
		viewHolder.imageView.setLayoutParams(fp);
		// the trailing "add" entry shows the upload button instead of a photo
		if (position == list.size() - 1
				&& "add".equals(list.get(list.size() - 1))) {
			Glide.with(context).load(R.drawable.upload_photo).into(viewHolder.imageView);
			viewHolder.imageView.setImageResource(R.drawable.upload_photo);
			Glide.with(context).load("").into(viewHolder.delImageView);
		} else {
			Glide.with(context).load(list.get(position)).into(
					viewHolder.imageView);
			// Set on every photo bind because the row may be recycled from the add cell, whose
			// branch also loads into this icon.
			viewHolder.delImageView.setImageResource(R.drawable.login_clear);
		}
		// Every cell, including the add cell, forwards delete-icon taps with its own position.
		viewHolder.delImageView
				.setOnClickListener(new MyClickListenr(position));
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		ImageView delImageView;
	}

	private class MyClickListenr implements View.OnClickListener {
		int posi;

		public MyClickListenr(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View view) {
			// Only the delete icon's id reaches the host listener.
			switch (view.getId()) {
			case R.id.iv_avtivity_delete_photo:
				listener.onAdapterClick(posi, view);
				break;
			default:
				break;
			}

		}
	}

}
