/*
 * Grid that lets a long press pick up an item at or after posi and dims it. When the finger lifts,
 * it asks the adapter to move that item to the cell under the finger. The adapter must be a
 * DragAdapter, since onTouchEvent casts to it.
 */
package com.albetia.autoparts.ui.label;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 我的栏目：长按一项后拖到另一位置松手，把它移到那里；posi之前的项固定
 */
public class DragGrid extends OtherGridView implements AdapterView.OnItemLongClickListener {
	private int posi = 0;
	private int dragPosition = INVALID_POSITION;

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	/**
	 * 第一个可拖动的位置
	 */
	public void setPosi(int posi) {
		this.posi = posi;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < posi) {
			return false;
		}
		dragPosition = position;
		view.setAlpha(0.5f);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While an item is picked up, onTouchEvent returns true for every event, so the GridView's
		// own scrolling and click handling are bypassed.
		if (dragPosition != INVALID_POSITION) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				int to = pointToPosition((int) ev.getX(), (int) ev.getY());
				// A release outside any cell, or a cancel, still refreshes the adapter;
				// OtherAdapter builds fresh views, which clears the 0.5 alpha set on the
				// long-pressed view.
				if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION) {
					((DragAdapter) getAdapter()).exchange(dragPosition, to);
				} else {
					((DragAdapter) getAdapter()).notifyDataSetChanged();
				}
				dragPosition = INVALID_POSITION;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
