/*
 * Feeds the shop's top banner ViewPager with full-width images at a 2:1 ratio. When a list of
 * image views is supplied, the pager reports Integer.MAX_VALUE pages and folds each page onto an
 * item with a modulo, which gives endless swiping. Each page opens the full-size image viewer on a
 * tap and cancels the supplied ImagePagerTask on a long press.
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
import com.albetia.autoparts.model.ShopGrallyModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.version.ImagePagerTask;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * [店铺顶部图片]<br/>
 */
public class ShopTopImgAdapter extends PagerAdapter {

	private List<ShopGrallyModel> list;

	private Context context;

	private ImagePagerTask pagerTask;
	/**
	 * Optional views indexed like list; it must hold at least list.size() entries. When it is
	 * null, getCount is 1 and a new ImageView is made for each page.
	 */
	private List<ImageView> imageViewList;

	public ShopTopImgAdapter(List<ShopGrallyModel> list, Context context,
			ImagePagerTask paTask, List<ImageView> im) {
		this.list = list;
		this.context = context;
		pagerTask = paTask;
		this.imageViewList = im;
	}

	@Override
	public int getCount() {
		// With cached views the page count is effectively unbounded; instantiateItem maps each
		// page back into the list.
		return imageViewList == null ? 1 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the ImageView itself as the page key, so identity is enough
		// here.
		return arg0 == arg1;
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key is the page's view, so removing it from the container is all the teardown
		// needed.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// list must be non-empty, or the modulo divides by zero. With 3 items, page 7 maps to 7 %
		// 3 = 1; a negative remainder would be moved back into 0..size-1.
		int i = position % list.size();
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
		// A view that still has a parent is detached first, because addView throws for a view
		// that already has a parent.
		ViewParent vp = imageView.getParent();
		if (vp != null) {
			ViewGroup parent = (ViewGroup) vp;
			parent.removeView(imageView);
		}
		ShopGrallyModel model = list.get(i);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The image spans the screen width at half that height, e.g. 1080 x 540px.
		int width = HHScreenUtils.getScreenWidth(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width/2);
		imageView.setLayoutParams(params);
		Glide.with(context.getApplicationContext())
				.load(model.getBig_img())
				.placeholder(R.drawable.default_img_21)
				.error(R.drawable.default_img_21).crossFade().into(imageView);
		final int posi = i;
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The viewer gets the whole list and the folded index, so it opens on the tapped
				// image.
				CommonUtils.LookBigImg(context, list, posi);
			}
		});
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (pagerTask != null) {
					pagerTask.cancelTask();
				}
				return false;
			}
		});
		// The view is added before it is returned, so ViewPager can later hand the same object to
		// destroyItem.
		container.addView(imageView);
		return imageView;
	}
}
