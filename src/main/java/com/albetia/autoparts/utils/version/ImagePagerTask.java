package com.albetia.autoparts.utils.version;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

/**
 * 轮播图任务：每隔几秒把ViewPager翻到下一页
 */
public class ImagePagerTask {
	private static final long DELAY = 4000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int count;
	private final ViewPager viewPager;
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			handler.postDelayed(this, DELAY);
		}
	};

	public ImagePagerTask(int count, ViewPager viewPager) {
		this.count = count;
		this.viewPager = viewPager;
	}

	/**
	 * 开始（或重新开始）轮播，图片少于两张时不轮播
	 */
	public void startChange() {
		cancelTask();
		if (count > 1) {
			handler.postDelayed(next, DELAY);
		}
	}

	/**
	 * 停止轮播
	 */
	public void cancelTask() {
		handler.removeCallbacks(next);
	}
}
