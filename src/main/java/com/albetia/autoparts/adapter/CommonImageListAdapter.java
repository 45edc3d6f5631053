/*
 * Pages a goods image gallery for a ViewPager, folding each virtual position back onto the image
 * list by modulo so that, when a list of image views is supplied, swiping can run across
 * Integer.MAX_VALUE positions. instantiateItem either reuses the matching cached ImageView or
 * builds a new one. It then sizes the view as a screen-width square, loads the big image with
 * Glide, and wires taps to the full-size viewer and long presses to cancelling the pager task.
 * destroyItem removes the page view, so a cached view can be taken again once its page is
 * destroyed.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.model.MallGoodsGrallyModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.version.ImagePagerTask;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.huilian365.autoparts.R;

import java.util.List;

public class CommonImageListAdapter extends PagerAdapter {

	/**
	 * Gallery models; the page at position p shows the entry at p modulo the list size.
	 */
	private List<MallGoodsGrallyModel> list;
	private Context context;
	private ImagePagerTask pagerTask;
	/**
	 * Optional per-image views reused across pages; when null, the adapter reports exactly one
	 * page and builds a new ImageView for it.
	 */
	private List<ImageView> imageViewList;

	/**
	 * 包含图片集合的构造方法
	 * 
	 * @param list
	 *            图片集合
	 * @param context
	 * @param paTask
	 *            图片任务
	 * @param imageViews
	 *            图片控件集合
	 */
	public CommonImageListAdapter(List<MallGoodsGrallyModel> list,
			Context context, ImagePagerTask paTask,
			List<ImageView> imageViews) {
		this.list = list;
		this.context = context;
		pagerTask = paTask;
		this.imageViewList = imageViews;
	}

	@Override
	public int getCount() {
		// Example: with views supplied and a 3-image list, position 7 maps to entry 1.
		return imageViewList == null ? 1 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A negative position would give a negative remainder, so the check folds it back into
		// range: -1 % 3 = -1 becomes 2.
		int posi = position % list.size();
		if (posi < 0) {
			posi = list.size() + posi;
		}
		ImageView imageView;
		if (imageViewList == null) {
			imageView = new ImageView(context);
		}else {
			imageView = imageViewList.get(posi);
			// A cached view still shown by another page is not taken from it; a new one is used.
			if (imageView.getParent() != null) {
				imageView = new ImageView(context);
			}
		}
		// A view can have only one parent, so addView would throw IllegalStateException unless a
		// view that still has one is detached first.
		ViewParent vp = imageView.getParent();
		if (vp != null) {
			ViewGroup parent = (ViewGroup) vp;
			parent.removeView(imageView);
		}
		MallGoodsGrallyModel model = list.get(posi);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Width and height both use the screen width, giving a square page.
		int width = HHScreenUtils.getScreenWidth(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		imageView.setLayoutParams(params);
		// Loads through the application context; the default image shows while loading and on
		// error.
		Glide.with(context.getApplicationContext())
				.load(model.getBig_img())
				.placeholder(R.drawable.default_img)
				.error(R.drawable.default_img)
				.centerCrop()
				.into(imageView);
		// A final copy of the folded index, so the viewer opens at the real list entry, not the
		// virtual position.
		final int temPosi = posi;
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.LookBigImg(context, list, temPosi);
			}
		});
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (pagerTask != null) {
					pagerTask.cancelTask();
				}
				// Returning false leaves the long press marked as not handled.
				return false;
			}
		});
		container.addView(imageView);
		return imageView;
	}
}
