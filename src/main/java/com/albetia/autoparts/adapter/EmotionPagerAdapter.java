/*
 * Emoji pager with one page per row of EmotionUtils.emotions. Each page is built on demand as a
 * seven-column GridView whose cells show that row's icons followed by one delete cell. Every grid
 * reports taps to the single listener passed in, which gets the cell position and has to tell the
 * delete cell apart itself.
 */
package com.albetia.autoparts.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.albetia.autoparts.utils.EmotionUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.huilian365.autoparts.R;

/**
 * 表情面板：每页一个7列的格子，前20格是EmotionUtils.emotions[页]的表情，第21格是删除键
 */
public class EmotionPagerAdapter extends PagerAdapter {
	private AdapterView.OnItemClickListener listener;

	public EmotionPagerAdapter(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return EmotionUtils.emotions.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int page) {
		GridView gridView = new GridView(container.getContext());
		gridView.setNumColumns(7);
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// One extra cell holds the delete key. A row of 20 icons gives 21 cells: positions
				// 0 to 19 are icons and 20 is delete.
				return EmotionUtils.emotions[page].length + 1;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				ImageView imageView = new ImageView(parent.getContext());
				int pad = HHDensityUtils.dip2px(parent.getContext(), 8);
				imageView.setPadding(pad, pad, pad, pad);
				// Any position at or past the row length shows the delete icon instead of indexing
				// the row.
				imageView.setImageResource(position < EmotionUtils.emotions[page].length
						? EmotionUtils.emotions[page][position] : R.drawable.emotion_delete);
				return imageView;
			}
		});
		gridView.setOnItemClickListener(listener);
		// The grid is added to the container and also returned as the page key. That lets
		// isViewFromObject match page and key by identity, and lets destroyItem remove the page by
		// casting the key back to a View.
		container.addView(gridView);
		return gridView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
