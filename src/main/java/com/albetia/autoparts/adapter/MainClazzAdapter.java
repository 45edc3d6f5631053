/*
 * Splits the category list into pages of eight and shows each page as a four-column GridView
 * inside a ViewPager. Each page is built on demand with a new MainClassGridAdapter over its slice
 * of the list, and it is removed from the container when the pager destroys it. The click listener
 * is handed to each grid adapter when its page is created, so pages built earlier keep the
 * listener they were given.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.albetia.autoparts.imp.MainClazzClickLinstener;
import com.albetia.autoparts.model.MainClazzModel;
import com.albetia.hhbaseutils.R;

import java.util.List;

public class MainClazzAdapter extends PagerAdapter {

	private List<MainClazzModel> list;
	private Context context;
	private final int maxCount = 8;
	private MainClazzClickLinstener linstener;

	public MainClazzAdapter(List<MainClazzModel> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// 页数计算
		int count = (list.size() + maxCount - 1) / maxCount;// 页数
		// Ceiling division: 17 categories give (17 + 7) / 8 = 3 pages, 16 give 2, and an empty
		// list gives 0.
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		// instantiateItem returns the GridView itself as the page key, so an identity comparison
		// is enough.
		return view == o;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	
	public MainClazzAdapter setOnItemClickListener(MainClazzClickLinstener linstener){
		this.linstener=linstener;
		return this;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		GridView gridView = new GridView(context);
		gridView.setHorizontalSpacing(0);
		gridView.setVerticalSpacing(0);
		gridView.setNumColumns(4);
		gridView.setSelector(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(ll);
		int start = position * maxCount;
		int end = (position + 1) * maxCount;
		// The last page may be partial: with 17 items, page 2 spans start 16 to end 24, which is
		// clamped to 17, so it holds one category. subList shares its elements with the backing
		// list rather than copying them.
		if (end > list.size()) {
			end = list.size();
		}
		MainClassGridAdapter adapter = new MainClassGridAdapter(context, list.subList(start, end)).setOnItemClickListener(linstener);
		gridView.setAdapter(adapter);
		container.addView(gridView);
		return gridView;
	}

	private class OnSingleClickListener implements View.OnClickListener {
		private MainClazzModel model;

		public OnSingleClickListener() {

		}

		public OnSingleClickListener(MainClazzModel model) {
			this.model = model;
		}

		@Override
		public void onClick(View v) {
			if (linstener != null) {
				linstener.onItemlick(model);
			}
		}
	}
}
