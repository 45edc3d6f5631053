/*
 * ListView with a pull-to-refresh header added as its first header view. Its touch handling
 * follows a drag that starts, or arrives, while the first visible position is 0, and shows half
 * the drag distance of the header. Past the header's full height it moves from pull to release,
 * and lifting there enters refreshing and calls onRefresh. changeState sets the tip text, the
 * progress bar and the header height for each state, and onRefreshComplete collapses the header.
 * Every touch is still passed on to ListView for normal scrolling.
 */
package com.albetia.hhbaseutils.view.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albetia.hhbaseutils.R;

/**
 * 下拉刷新的ListView
 * <p>
 * 刷新头部是第一个HeaderView，所以页面不添加头部时getHeaderViewsCount()也为1。
 * 页面在自己的onScroll里通过setFirstVisibleItem告诉本控件第一个可见位置，只有在顶部时才能下拉。
 * 加载更多的底部(hh_include_footer)由页面自己添加和移除。
 */
public class HHRefreshListView extends ListView {

	/** 下拉刷新回调 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 拉动距离与头部露出高度的比例 */
	private static final float RATIO = 2f;

	/**
	 * DONE hides the header, PULL and RELEASE follow the finger, and REFRESHING keeps the header
	 * fully shown.
	 */
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private View mHeaderView;
	private ProgressBar mProgressBar;
	private TextView mTipTextView;
	private int mHeaderHeight;

	private int mState = STATE_DONE;
	/**
	 * Starts at 0, so dragging is allowed until the page reports another position.
	 */
	private int mFirstVisibleItem = 0;
	/**
	 * True while the current drag started at, or has reached, the top of the list.
	 */
	private boolean mTracking = false;
	private float mStartY;

	private OnRefreshListener mRefreshListener;

	public HHRefreshListView(Context context) {
		super(context);
		initHeader(context);
	}

	public HHRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public HHRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	private void initHeader(Context context) {
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.hh_refresh_header, this, false);
		mProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.hh_pb_refresh);
		mTipTextView = (TextView) mHeaderView.findViewById(R.id.hh_tv_refresh);
		// Full header height, used as both the release threshold and the height shown while
		// refreshing.
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.hh_refresh_header_height);
		// Added in the constructor so it precedes any headers the page adds, then collapsed.
		addHeaderView(mHeaderView);
		setHeaderVisibleHeight(0);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	/**
	 * 由页面的onScroll传入第一个可见位置，为0时才允许下拉
	 */
	public void setFirstVisibleItem(int firstVisibleItem) {
		mFirstVisibleItem = firstVisibleItem;
	}

	/**
	 * 刷新结束，头部收起。不在刷新时调用也无妨
	 */
	public void onRefreshComplete() {
		changeState(STATE_DONE);
	}

	/**
	 * 代码触发刷新：显示正在刷新的头部并回调onRefresh
	 */
	public void onManualRefresh() {
		// Without a listener there is nothing to notify, so the header stays hidden.
		if (mRefreshListener == null) {
			return;
		}
		changeState(STATE_REFRESHING);
		// Scrolls to the top so the refreshing header is visible.
		setSelection(0);
		mRefreshListener.onRefresh();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, or without a listener, drags are ignored here and only scroll the
		// list.
		if (mRefreshListener != null && mState != STATE_REFRESHING) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mTracking = mFirstVisibleItem == 0;
				mStartY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// 从中间滑回顶部时，以到达顶部的位置作为起点
				if (!mTracking && mFirstVisibleItem == 0) {
					mTracking = true;
					mStartY = ev.getY();
				}
				if (mTracking) {
					// Header 60px and a 150px drag give 75, which is at least 60, so RELEASE; an
					// 80px drag gives 40, which is PULL.
					int distance = (int) ((ev.getY() - mStartY) / RATIO);
					if (distance > 0) {
						changeState(distance >= mHeaderHeight ? STATE_RELEASE : STATE_PULL);
						setHeaderVisibleHeight(distance);
						// Keeps the list pinned at the top while the header grows.
						setSelection(0);
					} else if (mState != STATE_DONE) {
						// Moving back above the start point collapses the header.
						changeState(STATE_DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mTracking = false;
				// A cancelled gesture never starts a refresh, even past the threshold.
				if (mState == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					changeState(STATE_REFRESHING);
					mRefreshListener.onRefresh();
				} else if (mState != STATE_DONE) {
					changeState(STATE_DONE);
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void changeState(int state) {
		// The header height is changed only for refreshing and done; pull and release leave it to
		// the caller.
		mState = state;
		switch (state) {
		case STATE_PULL:
			mProgressBar.setVisibility(View.GONE);
			mTipTextView.setText(R.string.hh_refresh_pull);
			break;
		case STATE_RELEASE:
			mProgressBar.setVisibility(View.GONE);
			mTipTextView.setText(R.string.hh_refresh_release);
			break;
		case STATE_REFRESHING:
			mProgressBar.setVisibility(View.VISIBLE);
			mTipTextView.setText(R.string.hh_refresh_loading);
			setHeaderVisibleHeight(mHeaderHeight);
			break;
		default:
			mProgressBar.setVisibility(View.GONE);
			mTipTextView.setText(R.string.hh_refresh_pull);
			setHeaderVisibleHeight(0);
			break;
		}
	}

	/** 通过负的上边距只露出头部的一部分 */
	private void setHeaderVisibleHeight(int height) {
		// Header 60px: height 0 gives top padding -60 (hidden), 60 gives 0 (fully shown), 75 gives
		// 15 extra space above.
		mHeaderView.setPadding(0, height - mHeaderHeight, 0, 0);
	}
}
