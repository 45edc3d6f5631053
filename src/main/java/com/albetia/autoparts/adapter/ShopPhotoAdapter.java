/*
 * Shows gallery images in square cells that can be rearranged by dragging. A cell with no image
 * path shows an upload tile; a cell with an image also shows a delete button, and a tap on it goes
 * to the hosting context. Drag state is kept in hidePosition. hideView blanks the dragged cell,
 * swapView moves the item in the shared list and keeps its new cell blank, and showHideView shows
 * all cells again and notifies the order listener.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.base.AutoPartsApplication;
import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.autoparts.imp.CommonPublishImgImp;
import com.albetia.autoparts.imp.ProductOrderImp;
import com.albetia.autoparts.model.WjhBusinessInfoGalleryListModel;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * [相册适配器]<br/>
 */
public class ShopPhotoAdapter extends
		HHBaseAdapter<WjhBusinessInfoGalleryListModel> {

	/**
	 * Optional; when set, it is told through productOrder each time showHideView ends a drag.
	 */
	private ProductOrderImp orderListener;
	/**
	 * Index of the cell drawn invisible; INVALID_POSITION means every cell is visible.
	 */
	private int hidePosition = AdapterView.INVALID_POSITION;
	private AdapterClickListener listener;
	private int rowWidth;

	public ShopPhotoAdapter(Context context,
			List<WjhBusinessInfoGalleryListModel> list) {
		super(context, list);
		// The context must implement AdapterClickListener, or this cast throws ClassCastException;
		// delete taps are sent to it.
		listener = (AdapterClickListener) context;
		// Row width is the screen minus 50dp, and each image is rowWidth/4 square. E.g. 1080px at
		// density 3: 1080 - 150 = 930, so 232px.
		rowWidth = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 50);
	}

	public void setOrderListener(ProductOrderImp orderListener) {
		this.orderListener = orderListener;
	}

	/**
	 * Marks pos as hidden and redraws, so the cell under the dragged item is left blank.
	 */
	public void hideView(int pos) {
		hidePosition = pos;
		notifyDataSetChanged();
	}

	/**
	 * Clears the hidden cell and redraws before telling orderListener, so the listener runs after
	 * the list is back in its visible state.
	 */
	public void showHideView() {
		hidePosition = AdapterView.INVALID_POSITION;
		notifyDataSetChanged();
		if (orderListener != null) {
			orderListener.productOrder();
		}
	}

	/**
	 * Moves the item in place. For [A,B,C,D], dragging 0 to 2 adds A at 3 ([A,B,C,A,D]) and
	 * removes index 0, giving [B,C,A,D]. Dragging 3 to 1 adds D at 1 ([A,D,B,C,D]) and removes
	 * index 4, giving [A,D,B,C]. Equal positions change nothing, and the hidden cell follows to
	 * destPos.
	 */
	public void swapView(int draggedPos, int destPos) {
		// 从第个item开始向末尾拖动的情况
		if (draggedPos < destPos) {
			getList().add(destPos + 1,
					(WjhBusinessInfoGalleryListModel) getItem(draggedPos));
			getList().remove(draggedPos);
		}
		// 从末尾向第个item拖动的情况
		else if (draggedPos > destPos) {
			getList().add(destPos,
					(WjhBusinessInfoGalleryListModel) getItem(draggedPos));
			getList().remove(draggedPos + 1);
		}
		hidePosition = destPos;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(getContext(),
					R.layout.view_common_publish_gallery, null);
			// 图片
			viewHolder.imageView = HHViewHelper.getViewByID(convertView,
					R.id.iv_avtivity_add_photo);
			FrameLayout.LayoutParams fp =new FrameLayout.LayoutParams(rowWidth/4, rowWidth/4);
			viewHolder.imageView.setLayoutParams(fp);
			viewHolder.delImageView = HHViewHelper.getViewByID(convertView,
					R.id.img_vcpg_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each list element must also implement CommonPublishImgImp, because it is cast here to
		// read its image path.
		CommonPublishImgImp model = (CommonPublishImgImp) getList().get(
				position);
		// Glide.clear cancels any load still pending for this recycled view, so an earlier image
		// cannot land on top of the upload tile.
		if (TextUtils.isEmpty(model.getImage())) {
			Glide.clear(viewHolder.imageView);
			viewHolder.imageView.setImageResource(R.drawable.upload_photo);
			viewHolder.delImageView.setVisibility(View.GONE);
		} else {
			Glide.with(AutoPartsApplication.application).load(model.getImage())
			.centerCrop()
			.error(R.drawable.default_img)
			.placeholder(R.drawable.default_img).crossFade()
			.into(viewHolder.imageView);
			viewHolder.delImageView.setVisibility(View.VISIBLE);
		}
		
		// A new listener is set on every bind so the delete button reports the position this view
		// shows now.
		viewHolder.delImageView.setOnClickListener(new MyClickListenr(position));
		// Recycled views are set back to VISIBLE unless they hold the hidden position.
		convertView.setVisibility(position == hidePosition ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	private class MyClickListenr implements View.OnClickListener {
		int posi;

		public MyClickListenr(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_vcpg_delete:
				listener.onAdapterClick(posi, v);
				break;
			}
		}
	}

	private class ViewHolder {
		ImageView imageView, delImageView;
	}
}
