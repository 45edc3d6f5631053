/*
 * ViewGroup that places a list row's content and its menu strip side by side, shifted together by
 * mOffset. bind installs the content view and rebuilds one button per menu item. It sums the item
 * widths into mMenuWidth and closes the row. setOffset clamps the shift and lays the children out
 * again, and settle snaps to open or closed. Menu clicks go to the list view with the row position
 * and item index.
 */
package com.albetia.hhbaseutils.view.swipe;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SwipeRefreshListView的一行：适配器给出的内容View，右侧跟着侧滑菜单。
 * 内容向左移动mOffset(0为关闭，-菜单宽度为打开)，菜单随之露出。
 */
class SwipeMenuLayout extends ViewGroup {

	private View mContentView;
	private LinearLayout mMenuView;
	private int mMenuWidth = 0;
	/**
	 * Kept between -mMenuWidth and 0; the content is laid out that far to the left.
	 */
	private int mOffset = 0;

	SwipeMenuLayout(Context context) {
		super(context);
		mMenuView = new LinearLayout(context);
		mMenuView.setOrientation(LinearLayout.HORIZONTAL);
		addView(mMenuView);
	}

	View getContentView() {
		return mContentView;
	}

	/**
	 * 绑定一行的内容和菜单，菜单为null时该行不能侧滑。绑定后菜单处于关闭状态。
	 */
	void bind(View content, final SwipeMenu menu, final int position, final SwipeRefreshListView listView) {
		// Reusing the same content view skips moving it between parents.
		if (mContentView != content) {
			if (mContentView != null) {
				removeView(mContentView);
			}
			// A view can have only one parent, so it is detached first; addView would throw
			// otherwise.
			if (content.getParent() instanceof ViewGroup) {
				((ViewGroup) content.getParent()).removeView(content);
			}
			// Index 0 keeps the content ahead of the menu strip among the children.
			addView(content, 0);
			mContentView = content;
		}
		// Rebuilt on every bind so a reused row never keeps the previous row's buttons.
		mMenuView.removeAllViews();
		mMenuWidth = 0;
		if (menu != null) {
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				TextView itemView = new TextView(getContext());
				itemView.setGravity(Gravity.CENTER);
				itemView.setText(item.getTitle());
				itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				itemView.setTextColor(item.getTitleColor());
				itemView.setBackground(item.getBackground());
				// Copied into a final local so each button reports its own item index.
				final int index = i;
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						listView.onMenuItemClick(SwipeMenuLayout.this, position, menu, index);
					}
				});
				mMenuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
				mMenuWidth += item.getWidth();
			}
		}
		mOffset = 0;
		requestLayout();
	}

	boolean hasMenu() {
		return mMenuWidth > 0;
	}

	boolean isOpen() {
		return mOffset != 0;
	}

	int getOffset() {
		return mOffset;
	}

	/** x为本行内的横坐标，判断是否落在露出的菜单上 */
	boolean isInMenu(float x) {
		// Width 400 and offset -120 put the menu at x of 280 or more; when closed only x at or
		// past the width counts.
		return x >= getWidth() + mOffset;
	}

	void setOffset(int offset) {
		// A 200px menu turns setOffset(-260) into -200 and setOffset(30) into 0.
		mOffset = Math.max(-mMenuWidth, Math.min(0, offset));
		// Only positions change, so the children are laid out directly rather than measured again.
		layoutChildren();
	}

	/**
	 * 手指抬起：拉出超过一半则完全打开，否则关闭
	 * 
	 * @return 是否打开
	 */
	boolean settle() {
		// For a 200px menu, an offset of -120 is past -100 and opens to -200, while -80 closes;
		// odd widths round the half toward zero.
		setOffset(mOffset < -mMenuWidth / 2 ? -mMenuWidth : 0);
		return isOpen();
	}

	void close() {
		setOffset(0);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// bind must have run before measuring, since the content view is read here.
		LayoutParams lp = mContentView.getLayoutParams();
		// A fixed content height is measured exactly; otherwise the content chooses its own
		// height.
		int heightSpec = lp != null && lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		int height = mContentView.getMeasuredHeight();
		// The menu gets exactly the summed item widths and the row's height.
		mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren();
	}

	private void layoutChildren() {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		mContentView.layout(mOffset, 0, mOffset + width, height);
		// The menu starts at the content's right edge, so it slides into view as the content moves
		// left.
		mMenuView.layout(width + mOffset, 0, width + mOffset + mMenuWidth, height);
		invalidate();
	}
}
