/*
 * Adds a menu that slides out of each row of the pull-to-refresh list. setAdapter wraps the
 * caller's adapter in MenuAdapter, whose getView puts each row's content into a SwipeMenuLayout
 * bound with the menu from mMenuCreator and with this list. dispatchTouchEvent sorts each gesture
 * on its down event and its first moves. A sideways drag on a row with a menu moves that row, and
 * a touch away from an open menu only closes it. Other touches go to the parent list, and
 * mTouchView and mOpenView carry the dragged row and the open row across events.
 */
package com.albetia.hhbaseutils.view.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

/**
 * 可下拉刷新、每行可向左滑出菜单的ListView
 * <p>
 * 设置的适配器被包一层，每行放进SwipeMenuLayout，菜单由SwipeMenuCreator按数据下标创建。
 * 菜单项点击回调的position是数据下标(不含头部)，可直接用于数据集合。没有设置SwipeMenuCreator时和HHRefreshListView一样。
 */
public class SwipeRefreshListView extends HHRefreshListView {

	/** 菜单项点击回调，返回false时关闭菜单 */
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * Gesture states, reset to TOUCH_NONE on each down: TOUCH_X means the row is dragged sideways,
	 * and TOUCH_Y means a vertical move that is left to the list.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_X = 1;
	private static final int TOUCH_Y = 2;
	/** 触摸只用于关闭已打开的菜单，本次手势不再传下去 */
	private static final int TOUCH_SWALLOW = 3;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;

	private int mTouchSlop;
	private int mTouchState = TOUCH_NONE;
	private float mDownX;
	private float mDownY;
	/**
	 * The row's offset at the down event, so dragging a row that is already open continues from
	 * where it stands.
	 */
	private int mStartOffset;
	/**
	 * The row under the current gesture, or null when there is none or it has no menu.
	 */
	private SwipeMenuLayout mTouchView;
	/**
	 * The row left open by the last settle that reported true; the next down anywhere outside its
	 * menu closes it.
	 */
	private SwipeMenuLayout mOpenView;

	public SwipeRefreshListView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
		// 已显示的行重新绑定，带上菜单
		if (getAdapter() != null) {
			// Rebinds the rows on screen through MenuAdapter.getView, so they gain or lose their
			// menus now rather than when they are scrolled.
			invalidateViews();
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Null stays null so the list can be emptied; any other adapter gets the menu wrapper.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/**
	 * Receives a menu item click for the row at position; a null listener counts as false, so the
	 * menu closes unless a listener returns true.
	 */
	void onMenuItemClick(SwipeMenuLayout layout, int position, SwipeMenu menu, int index) {
		boolean keepOpen = mOnMenuItemClickListener != null
				&& mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
		if (!keepOpen) {
			layout.close();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTouchState = TOUCH_NONE;
			// pointToPosition gives -1 off every row, and getChildAt returns null for the negative
			// index. row is then null, which makes row != mOpenView true, so the check below never
			// calls getLeft on null.
			View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			SwipeMenuLayout row = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
			// 有打开的菜单时，除了点在该菜单上，其余触摸只把它关上
			if (mOpenView != null && mOpenView.isOpen()
					&& (row != mOpenView || !mOpenView.isInMenu(mDownX - row.getLeft()))) {
				mOpenView.close();
				mOpenView = null;
				// Every later event of this gesture, up to the next down, is consumed without
				// reaching the list.
				mTouchState = TOUCH_SWALLOW;
				return true;
			}
			mTouchView = row != null && row.hasMenu() ? row : null;
			mStartOffset = mTouchView == null ? 0 : mTouchView.getOffset();
		} else if (mTouchState == TOUCH_SWALLOW) {
			return true;
		} else if (action == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_NONE) {
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// A move belongs to the row once its horizontal travel passes the slop and beats the
			// vertical travel. With slop 16, dx 20 and dy 10 pick TOUCH_X, while dx 10 and dy 20
			// pick TOUCH_Y. Without a menu row only the vertical case can fire, and small moves
			// keep the state undecided.
			if (mTouchView != null && dx > mTouchSlop && dx > dy) {
				// 横向滑动归菜单，列表本身(点击、下拉)收到取消
				mTouchState = TOUCH_X;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// The list has already seen the down, so a cancel copy ends its pending click or
				// pull before the row takes over.
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			} else if (dy > mTouchSlop) {
				mTouchState = TOUCH_Y;
			}
		}
		if (mTouchState == TOUCH_X) {
			if (action == MotionEvent.ACTION_MOVE) {
				// The offset is the start offset plus the finger's travel: start 0, down at x 100
				// and now at 60 give -40. The move that picked TOUCH_X is applied here as well.
				mTouchView.setOffset(mStartOffset + (int) (ev.getX() - mDownX));
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// settle decides where the row rests on release; when it reports true, the row is
				// remembered as open.
				if (mTouchView.settle()) {
					mOpenView = mTouchView;
				}
			}
			// No event of a sideways drag reaches the parent list.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 包装页面的适配器，数据和刷新通知都交给原适配器，只把每行放进SwipeMenuLayout
	 */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its wrapper, and the wrapped adapter gets the wrapper's inner
			// content view to reuse.
			SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
			View content = mAdapter.getView(position, layout != null ? layout.getContentView() : convertView, parent);
			// With no creator and no wrapper to reuse, the row is returned as the wrapped adapter
			// made it.
			if (layout == null && mMenuCreator == null) {
				return content;
			}
			if (layout == null) {
				layout = new SwipeMenuLayout(getContext());
			}
			// A new menu is built for each bind; when create returns false, the row is bound with
			// a null menu.
			SwipeMenu menu = new SwipeMenu(getContext());
			boolean hasMenu = mMenuCreator != null && mMenuCreator.create(menu, position);
			layout.bind(content, hasMenu ? menu : null, position, SwipeRefreshListView.this);
			return layout;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		/**
		 * View types pass through, so the list only hands back a recycled view for a position of
		 * the same type.
		 */
		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
