/*
 * Shows a grid of images chosen for publishing. An item with an empty image string renders as the
 * upload button, and any other item renders its image plus a delete icon. The hosting Context must
 * also implement AdapterClickListener, since the constructor casts it. Delete taps are forwarded
 * to it with the item position, and that listener decides what to remove.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.autoparts.imp.CommonPublishImgImp;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 发布图片的adapter（带删除图片功能）
 *
 */
public class CommonPublishGalleryAdapter extends BaseAdapter {

	private Context context;
	private List<? extends CommonPublishImgImp> list;
	private AdapterClickListener listener;

	public CommonPublishGalleryAdapter(Context context,
			List<? extends CommonPublishImgImp> list) {
		this.context = context;
		this.list = list;
		// Throws ClassCastException if the context does not implement AdapterClickListener.
		listener = (AdapterClickListener) context;
	}

	@Override
	public int getCount() {
		// A null list is shown as empty rather than failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Row views are recycled; the holder stored as the tag spares the view lookups on reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.view_common_publish_gallery, null);
			viewHolder.imageView = (ImageView) HHViewHelper.getViewByID(
					convertView, R.id.iv_avtivity_add_photo);
			viewHolder.delImageView = (ImageView) HHViewHelper.getViewByID(
					convertView, R.id.img_vcpg_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		int width = HHScreenUtils.getScreenWidth(context);
		// Four square cells per row after 50dp of padding: a 1080px screen at 3x density gives
		// (1080 - 150) / 4 = 232px.
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
				(width - HHDensityUtils.dip2px(context, 50)) / 4,
				(width - HHDensityUtils.dip2px(context, 50)) / 4);
		viewHolder.imageView.setLayoutParams(fp);
		CommonPublishImgImp model = list.get(position);
		if (TextUtils.isEmpty(model.getImage())) {
			// Cancels any pending Glide load on this recycled view, so a late image cannot replace
			// the upload icon.
			Glide.clear(viewHolder.imageView);
			viewHolder.imageView.setImageResource(R.drawable.upload_photo);
			viewHolder.delImageView.setVisibility(View.GONE);
		} else {
			HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
					.loadImage(R.drawable.default_img,
							model.getImage(),
							viewHolder.imageView);
			viewHolder.delImageView.setVisibility(View.VISIBLE);
		}
		// A new listener on each bind keeps the captured position matching the item now shown in
		// the recycled view.
		viewHolder.delImageView.setOnClickListener(new MyClickListenr(position));
		return convertView;
	}
	
	private class ViewHolder {
		ImageView imageView;
		ImageView delImageView;
	}
	
	private class MyClickListenr implements View.OnClickListener{
		int posi;
		public MyClickListenr(int posi) {
			this.posi = posi;
		}
		@Override
		public void onClick(View view) {
			// Only taps on the delete icon are forwarded; any other view id is ignored.
			switch (view.getId()) {
			case R.id.img_vcpg_delete:
				listener.onAdapterClick(posi, view);
				break;
			default:
				break;
			}
			
		}
	}

}
