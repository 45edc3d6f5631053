/*
 * Horizontal tab bar bound to a ViewPager, with one title tab per page inside a single
 * LinearLayout. setViewPager registers the page listener and builds the tabs. onPageScrolled
 * stores the scroll position and offset, scrolls the bar and redraws. onPageSelected records the
 * selected page and recolours the tabs. onDraw paints an underline across all tabs and an
 * indicator that slides between the current tab and the next. Colour and height setters only
 * redraw, while text colour and expand setters rerun updateTabStyles on the existing tabs.
 */
package com.albetia.hhbaseutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.R;

/**
 * ViewPager上方的文字标签栏：标题取自适配器的getPageTitle，指示条跟随页面滑动，当前页标题用选中颜色
 * <p>
 * 各setter可在setViewPager之后调用，会重新设置已有的标签。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Sole child of the scroll view; tab index equals page index.
	 */
	private LinearLayout mTabsContainer;
	private ViewPager mPager;

	/** 页面滑动中的位置和偏移，用于画指示条 */
	private int mCurrentPosition = 0;
	/**
	 * Fraction from 0 to 1 of the way from mCurrentPosition toward the next page.
	 */
	private float mCurrentOffset = 0f;
	/**
	 * Changes only when a page is selected or the pager is bound; only this tab gets the selected
	 * text colour.
	 */
	private int mSelectedPosition = 0;

	private int mIndicatorColor;
	private int mUnderlineColor;
	private int mTextColor;
	private int mSelectedTextColor;
	private int mIndicatorHeight;
	private int mUnderlineHeight;
	/**
	 * False by default, so tabs are as wide as their text plus padding.
	 */
	private boolean mShouldExpand = false;
	private int mTabPadding;
	private int mTextSize;

	/**
	 * Shared by underline and indicator; the colour is set before each rectangle.
	 */
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Kept in one field so setViewPager can remove it before adding it, and a pager never gets it
	 * twice.
	 */
	private ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			mCurrentPosition = position;
			mCurrentOffset = positionOffset;
			scrollToTab(position, positionOffset);
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			mSelectedPosition = position;
			updateTabStyles();
		}
	};

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stretches the container to the viewport width so expanded tabs fill the bar.
		setFillViewport(true);
		// Scroll views skip onDraw by default; this lets the underline and indicator be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicatorColor = ContextCompat.getColor(context, R.color.hh_tab_indicator);
		mUnderlineColor = ContextCompat.getColor(context, R.color.hh_tab_underline);
		mTextColor = ContextCompat.getColor(context, R.color.hh_tab_text);
		// Unless changed, the selected title uses the indicator colour.
		mSelectedTextColor = mIndicatorColor;
		mIndicatorHeight = dip2px(2);
		mUnderlineHeight = dip2px(1);
		mTabPadding = dip2px(12);
		// Kept in pixels and applied with COMPLEX_UNIT_PX, so it is not scaled a second time.
		mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
	}

	/**
	 * 绑定ViewPager，按其适配器的页数和标题建立标签，所以要在ViewPager.setAdapter之后调用
	 */
	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// Removing first makes repeated calls leave a single registration.
		pager.removeOnPageChangeListener(mPageListener);
		pager.addOnPageChangeListener(mPageListener);
		// Old tabs are dropped so rebinding rebuilds the bar from the current adapter.
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// A pager without an adapter gets no tabs.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only changes the page; the page listener then updates position and colours.
					mPager.setCurrentItem(position);
				}
			});
			mTabsContainer.addView(tab);
		}
		// Starts the indicator and colours on the pager's current page without waiting for a
		// scroll.
		mSelectedPosition = mCurrentPosition = pager.getCurrentItem();
		mCurrentOffset = 0f;
		updateTabStyles();
	}

	public void setIndicatorColorResource(int resId) {
		mIndicatorColor = ContextCompat.getColor(getContext(), resId);
		invalidate();
	}

	public void setUnderlineColorResource(int resId) {
		mUnderlineColor = ContextCompat.getColor(getContext(), resId);
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeightPx) {
		mIndicatorHeight = indicatorHeightPx;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		mUnderlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setTextColorResource(int resId) {
		mTextColor = ContextCompat.getColor(getContext(), resId);
		updateTabStyles();
	}

	public void setSelectedTextColorResource(int resId) {
		mSelectedTextColor = ContextCompat.getColor(getContext(), resId);
		updateTabStyles();
	}

	/**
	 * @param shouldExpand
	 *            true时各标签平分宽度，否则按文字宽度排开
	 */
	public void setShouldExpand(boolean shouldExpand) {
		mShouldExpand = shouldExpand;
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			// New layout params on each call let a change to mShouldExpand apply to existing tabs.
			tab.setLayoutParams(mShouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setPadding(mTabPadding, 0, mTabPadding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			tab.setTextColor(i == mSelectedPosition ? mSelectedTextColor : mTextColor);
		}
		invalidate();
	}

	private void scrollToTab(int position, float offset) {
		View tab = mTabsContainer.getChildAt(position);
		if (tab == null) {
			return;
		}
		// 让当前标签尽量处在靠左第二个标签的位置，前面的标签还能看到
		int scrollX = tab.getLeft() + (int) (offset * tab.getWidth()) - tab.getWidth();
		scrollTo(Math.max(0, scrollX), 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		// The container width spans every tab, so the underline also covers tabs scrolled out of
		// view.
		int width = mTabsContainer.getWidth();
		// An underline height of zero or less turns the underline off.
		if (mUnderlineHeight > 0) {
			mPaint.setColor(mUnderlineColor);
			canvas.drawRect(0, height - mUnderlineHeight, width, height, mPaint);
		}
		View tab = mTabsContainer.getChildAt(mCurrentPosition);
		// Without pages there is no tab at the position, and a zero height hides the indicator.
		if (tab == null || mIndicatorHeight <= 0) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
		if (next != null && mCurrentOffset > 0f) {
			// Tab 0 from 0 to 100 and tab 1 from 100 to 250 at offset 0.4 give left 40 and right
			// 160.
			left += (next.getLeft() - left) * mCurrentOffset;
			right += (next.getRight() - right) * mCurrentOffset;
		}
		mPaint.setColor(mIndicatorColor);
		// Drawn after the underline, so it covers it where they overlap.
		canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
	}

	private int dip2px(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
