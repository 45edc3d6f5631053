// Stand-in for the Huahansoft custom-view banner (banner.view.BannerView): a working carousel over a support
// ViewPager. setPages makes one holder per item, creates and binds its page and reports taps on it with the
// page's position; a row of dots marks the current page; start() turns the page every 3 seconds until pause()
// or until the view leaves the window.
package com.huahansoft.huahansoftcustomviewutils.banner.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huahansoft.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.huahansoft.huahansoftcustomviewutils.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds every page at once in setPages, one holder per item, and keeps the pages in a list that
 * the pager adapter serves by position, with one dot per page that is recoloured on each
 * selection. start() schedules a turn every three seconds that wraps from the last page to the
 * first. With fewer than two pages the turn stops rescheduling itself, so pages set later stay
 * still until pause() and start() are called again. pause() and detaching both cancel the pending
 * turn.
 */
public class BannerView<T> extends RelativeLayout {

	public interface BannerPageClickListener {
		void onPageClick(View view, int position);
	}

	private static final long INTERVAL = 3000;

	private final ViewPager viewPager;
	private final LinearLayout indicator;
	private final List<View> pages = new ArrayList<View>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BannerPageClickListener clickListener;
	private boolean running;
	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (running && pages.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
				handler.postDelayed(this, INTERVAL);
			}
		}
	};

	public BannerView(Context context) {
		this(context, null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		viewPager = new ViewPager(context);
		viewPager.setId(View.generateViewId());
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		indicator.setGravity(Gravity.CENTER);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_BOTTOM);
		params.bottomMargin = dp(8);
		addView(indicator, params);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markIndicator(position);
			}
		});
	}

	public void setIndicatorVisible(boolean visible) {
		indicator.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setBannerPageClickListener(BannerPageClickListener listener) {
		clickListener = listener;
	}

	public void setPages(List<T> list, BannerHolderCreator creator) {
		pages.clear();
		indicator.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			BannerViewHolder<T> holder = creator.createViewHolder();
			View page = holder.createView(getContext());
			holder.onBind(getContext(), i, list.get(i));
			final int position = i;
			page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onPageClick(v, position);
					}
				}
			});
			pages.add(page);
			View dot = new View(getContext());
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(6), dp(6));
			dotParams.leftMargin = dotParams.rightMargin = dp(3);
			indicator.addView(dot, dotParams);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = pages.get(position);
				container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		markIndicator(0);
	}

	public void start() {
		if (!running) {
			running = true;
			handler.postDelayed(turn, INTERVAL);
		}
	}

	public void pause() {
		running = false;
		handler.removeCallbacks(turn);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		pause();
	}

	/** 当前页的点为白色，其余为灰色 */
	private void markIndicator(int position) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(i == position ? Color.WHITE : Color.GRAY);
			indicator.getChildAt(i).setBackground(shape);
		}
	}

	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}
}
