/*
 * Shows a list of short text lines one at a time, flipping to the next every few seconds, and
 * reports taps with the index of the tapped line. Each startWithList call rebuilds all children
 * from the list. The click listener is read at tap time, so setOnItemClickListener may come before
 * or after startWithList.
 */
package com.albetia.autoparts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 竖向滚动的公告条：startWithList 后每 3 秒换下一条，点击时回调当前条目的位置。
 */
public class MarqueeView extends ViewFlipper {

	public interface OnItemClickListener {
		void onNoticeItemClick(View view, int position);
	}

	private OnItemClickListener listener;

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(3000);
	}

	public void startWithList(List<String> notices) {
		stopFlipping();
		removeAllViews();
		for (int i = 0; i < notices.size(); i++) {
			// Captured separately for each row so every TextView reports its own index; for
			// example, the third notice reports 2.
			final int position = i;
			TextView textView = new TextView(getContext());
			textView.setText(notices.get(i));
			textView.setSingleLine(true);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onNoticeItemClick(v, position);
					}
				}
			});
			addView(textView);
		}
		// A single line, or an empty list, is shown without flipping.
		if (notices.size() > 1) {
			startFlipping();
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
}
