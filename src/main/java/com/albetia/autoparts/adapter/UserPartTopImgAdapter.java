/*
 * Feeds a ViewPager with one ImageView per gallery item of a used part, sized to the screen width
 * at a 2:5 height, with the big image loaded by Glide. With a view list supplied, the pager
 * reports Integer.MAX_VALUE pages and folds each position onto the gallery by modulo, so paging
 * wraps around. Pages are removed from the container on destroy. A cached view that is still
 * attached elsewhere is replaced by a fresh ImageView. A tap opens the big-image viewer at the
 * item's index, and a long press cancels the supplied pager task.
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
import com.albetia.autoparts.model.UsedPartGalleryListModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.version.ImagePagerTask;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.huilian365.autoparts.R;

import java.util.List;

public class UserPartTopImgAdapter extends PagerAdapter {
	private List<UsedPartGalleryListModel> list;
	private List<ImageView> imageViewList;
	// 任务
	private ImagePagerTask pagerTask;
	private Context context;

	public UserPartTopImgAdapter(List<UsedPartGalleryListModel> list, Context context, ImagePagerTask paTask,
			List<ImageView> im) {
		this.list = list;
		this.context = context;
		this.pagerTask = paTask;
		imageViewList = im;
	}

	@Override
	public int getCount() {
		// Without a view list, only one page is reported, and it is built from the item at index
		// 0.
		return imageViewList == null ? 1 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the page view frees its cached ImageView, so a later page that folds to the
		// same index can take it from the list again.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int i;
		// Example: with 3 items, position 7 folds to index 1. The gallery list must be non-empty,
		// and the view list, when given, needs at least list.size() entries.
		i = position % list.size();
		if (i < 0) {
			i = i + list.size();
		}
		ImageView imageView;
		if (imageViewList == null) {
			imageView = new ImageView(context);
		} else {
			imageView = imageViewList.get(i);
			// A cached view still shown by another page is not taken from it; a new one is used.
			if (imageView.getParent() != null) {
				imageView = new ImageView(context);
			}
		}
		ViewParent vp = imageView.getParent();
		if (vp != null) {
			ViewGroup parent = (ViewGroup) vp;
			parent.removeView(imageView);
		}
		UsedPartGalleryListModel model = list.get(i);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		int width = HHScreenUtils.getScreenWidth(context);
		// Height is two fifths of the screen width; for example, 720 px wide gives 288 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 2 / 5);
		imageView.setLayoutParams(params);
		Glide.with(context.getApplicationContext()).load(model.getBig_img()).placeholder(R.drawable.default_img_95)
				.error(R.drawable.default_img_95).crossFade().into(imageView);

		// The folded index is captured, so the viewer opens at the gallery item shown rather than
		// at the raw pager position.
		final int posi = i;
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CommonUtils.LookBigImg(context, list, posi);
			}
		});
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				if (pagerTask != null) {
					pagerTask.cancelTask();
				}
				// Returning false leaves the long press unconsumed once the task is cancelled.
				return false;
			}
		});
		container.addView(imageView);
		return imageView;
	}
}
