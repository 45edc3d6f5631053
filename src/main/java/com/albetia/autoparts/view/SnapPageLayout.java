/*
 * Stacks two pages in one frame and shows one at a time by switching visibility. setSnapPages has
 * to be called first; until then interception falls back to the frame's default. While
 * intercepting, it records where a drag starts. Once the finger moves past four times the system
 * touch slop, it switches pages if the visible page is at the matching edge: an upward drag when
 * the top page is at its bottom, or a downward drag when the bottom page is at its top. Each
 * switch passes the new page index to the listener.
 */
package com.albetia.autoparts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 上下两页的布局：上页滑到底部后继续上拉显示下页，下页在顶部时下拉回到上页
 */
public class SnapPageLayout extends FrameLayout {

	/**
	 * 一页内容
	 */
	public interface SnapPage {
		View getRootView();

		boolean isAtTop();

		boolean isAtBottom();
	}

	/**
	 * 切换完成，derection：1 到下页，0 回到上页
	 */
	public interface PageSnapedListener {
		void onSnapedCompleted(int derection);
	}

	private SnapPage topPage;
	private SnapPage bottomPage;
	private PageSnapedListener listener;
	private int current = 0;// 0 上页 1 下页
	private float downY;
	private int touchSlop;

	public SnapPageLayout(Context context) {
		this(context, null);
	}

	public SnapPageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With a system slop of 8 px, a drag must pass 32 px before a switch is considered.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
	}

	public void setSnapPages(SnapPage topPage, SnapPage bottomPage) {
		this.topPage = topPage;
		this.bottomPage = bottomPage;
		removeAllViews();
		addView(topPage.getRootView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(bottomPage.getRootView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		snapTo(0);
	}

	public void setPageSnapListener(PageSnapedListener listener) {
		this.listener = listener;
	}

	private void snapTo(int page) {
		current = page;
		topPage.getRootView().setVisibility(page == 0 ? VISIBLE : GONE);
		bottomPage.getRootView().setVisibility(page == 1 ? VISIBLE : GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (topPage == null) {
			return super.onInterceptTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Negative dy means the finger moved up since the down event.
			float dy = ev.getY() - downY;
			if (current == 0 && dy < -touchSlop && topPage.isAtBottom()) {
				snap(1);
				return true;
			}
			if (current == 1 && dy > touchSlop && bottomPage.isAtTop()) {
				snap(0);
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void snap(int page) {
		snapTo(page);
		if (listener != null) {
			listener.onSnapedCompleted(page);
		}
	}
}
