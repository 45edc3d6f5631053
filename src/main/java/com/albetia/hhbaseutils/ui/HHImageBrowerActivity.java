/*
 * Full-screen pager activity that shows one image per page from intent extras and adds equal-width
 * text buttons to the bottom bar for subclass actions. The big image URL is used only when allowed
 * by the extra or when on WiFi; otherwise the default URL is used.
 */
package com.albetia.hhbaseutils.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.model.HHFabActionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右滑动浏览大图的页面。参数：flag_image_list图片集合，flag_image_position开始显示的位置，
 * flag_default_image_id默认图，flag_load_image_not_wifi不是WiFi时是否加载大图
 */
public abstract class HHImageBrowerActivity extends HHBaseActivity {
	private ViewPager mViewPager;
	private List<HHSmallBigImageImp> mImageList;

	@Override
	public View initView() {
		mViewPager = new ViewPager(getPageContext());
		mViewPager.setBackgroundColor(Color.BLACK);
		return mViewPager;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initValues() {
		// The extra must be a Serializable List of HHSmallBigImageImp. A missing extra becomes an
		// empty list, so the pager shows nothing.
		mImageList = (List<HHSmallBigImageImp>) getIntent().getSerializableExtra("flag_image_list");
		if (mImageList == null) {
			mImageList = new ArrayList<HHSmallBigImageImp>();
		}
		final int defaultImageID = getIntent().getIntExtra("flag_default_image_id", 0);
		// This is evaluated once here. Later network changes do not switch pages that are already
		// built, or built later, between big and default images.
		final boolean loadBig = getIntent().getBooleanExtra("flag_load_image_not_wifi", false) || isWifi();
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mImageList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				HHSmallBigImageImp image = mImageList.get(position);
				// For example, with loadBig true and an empty big URL, the default URL is used;
				// with loadBig false, the default URL is always used.
				String url = loadBig && !TextUtils.isEmpty(image.getBigImage()) ? image.getBigImage() : image.getDefaultImage();
				ImageView imageView = new ImageView(getPageContext());
				HHImageUtils.getInstance(null).loadImage(defaultImageID, url, imageView);
				container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				// The ImageView itself is the page key, which is why isViewFromObject compares by
				// identity.
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The start position is applied after the adapter is set, and ViewPager clamps an
		// out-of-range index into the valid range.
		mViewPager.setCurrentItem(getIntent().getIntExtra("flag_image_position", 0));
		// 底部的操作按钮
		List<HHFabActionModel> actions = getActionTextsAndImages();
		if (actions != null) {
			for (int i = 0; i < actions.size(); i++) {
				// The index is copied to a final local so the anonymous listener reports this
				// button's position.
				final int position = i;
				TextView textView = new TextView(getPageContext());
				textView.setText(actions.get(i).getText());
				textView.setGravity(Gravity.CENTER);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onActionItemClicked(position);
					}
				});
				// A width of 0 with weight 1 gives every action button an equal share of the
				// bottom bar.
				getBaseBottomLayout().addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
		}
	}

	private boolean isWifi() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// There is no active network when info is null, which counts as not WiFi.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}

	/**
	 * 获取浏览的图片集合
	 */
	protected List<HHSmallBigImageImp> getImageList() {
		return mImageList;
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	/**
	 * 点击了底部的操作按钮
	 * 
	 * @param position 按钮在getActionTextsAndImages中的位置
	 */
	public abstract void onActionItemClicked(int position);

	/**
	 * 底部的操作按钮，为null时没有
	 */
	protected abstract List<HHFabActionModel> getActionTextsAndImages();
}
