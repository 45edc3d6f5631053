/*
 * Wraps another ListAdapter so that each list row shows several of its items side by side.
 * getCount turns the item count into a row count. getView builds a new horizontal LinearLayout for
 * each row, asks the wrapped adapter for each item view, and wires clicks to report the item's
 * original position. Rows are never recycled: convertView is ignored and every item view is
 * created anew.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 把一个适配器的条目每行显示多个的适配器
 * <p>
 * getCount返回行数；点击某个条目时以条目在原适配器中的位置回调OnItemClickListener。
 */
public class HHMultiItemRowListAdapter extends BaseAdapter {
	private Context mContext;
	private ListAdapter mAdapter;
	private int mItemsPerRow;
	private int mSpacing;
	private AdapterView.OnItemClickListener mListener;

	/**
	 * @param adapter
	 *            原适配器
	 * @param itemsPerRow
	 *            每行条目数
	 * @param spacing
	 *            条目之间的间距，px
	 * @param listener
	 *            条目点击，position为条目在原适配器中的位置
	 */
	public HHMultiItemRowListAdapter(Context context, ListAdapter adapter, int itemsPerRow, int spacing,
			AdapterView.OnItemClickListener listener) {
		mContext = context;
		mAdapter = adapter;
		mItemsPerRow = itemsPerRow;
		mSpacing = spacing;
		mListener = listener;
	}

	/**
	 * Ceiling division of items by row size, so itemsPerRow must be at least 1.
	 */
	@Override
	public int getCount() {
		// 例如5个条目每行2个，共3行
		return (mAdapter.getCount() + mItemsPerRow - 1) / mItemsPerRow;
	}

	@Override
	public Object getItem(int position) {
		// A row has no single data object. Item data comes from the wrapped adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When the parent is not an AdapterView, the click listener receives null as its
		// AdapterView argument.
		final AdapterView<?> adapterView = parent instanceof AdapterView ? (AdapterView<?>) parent : null;
		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// There is no bottom padding, because the next row's top padding provides the vertical
		// gap.
		row.setPadding(mSpacing, mSpacing, mSpacing, 0);
		for (int i = 0; i < mItemsPerRow; i++) {
			// Maps a cell to its source position: row 2 with 3 items per row covers items 6, 7 and
			// 8.
			final int itemPosition = position * mItemsPerRow + i;
			// Width 0 with weight 1 splits the row evenly, whatever each item's content width is.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			if (i > 0) {
				params.leftMargin = mSpacing;
			}
			if (itemPosition >= mAdapter.getCount()) {
				// 最后一行不满时用空白占位，保持每个条目的宽度一样
				row.addView(new View(mContext), params);
				continue;
			}
			// Passing null as convertView makes the wrapped adapter build a fresh view every time.
			View itemView = mAdapter.getView(itemPosition, null, row);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// Reports the position and ID in the wrapped adapter, not the row index.
						mListener.onItemClick(adapterView, v, itemPosition, mAdapter.getItemId(itemPosition));
					}
				}
			});
			row.addView(itemView, params);
		}
		return row;
	}
}
