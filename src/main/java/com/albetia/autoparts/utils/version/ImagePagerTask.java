/*
 * Advances a ViewPager one page every 4000 ms on the main thread, using a Runnable that reposts
 * itself after each step.
 */
package com.albetia.autoparts.utils.version;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

/**
 * 轮播图定时翻页：startChange 后每隔 4 秒翻到下一页，cancelTask 停止。
 * 页面数多于 1 时才翻页（轮播适配器用很大的 getCount，按 position % size 取图）。
 */
public class ImagePagerTask {
	private static final long PERIOD = 4000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int count;
	private final ViewPager viewPager;
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			handler.postDelayed(this, PERIOD);
		}
	};

	public ImagePagerTask(int count, ViewPager viewPager) {
		this.count = count;
		this.viewPager = viewPager;
	}

	public void startChange() {
		// Cancelling first means repeated startChange calls never leave two loops running.
		cancelTask();
		// With count 0 or 1 nothing is posted, so the pager stays put.
		if (count > 1) {
			handler.postDelayed(next, PERIOD);
		}
	}

	public void cancelTask() {
		handler.removeCallbacks(next);
	}
}
