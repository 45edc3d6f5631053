/*
 * Shows three BusinessHighMarkFragment tabs in a ViewPager tied to a PagerSlidingTabStrip, with
 * tab titles from the business_high_mark string array. Each fragment gets a "type" argument of
 * "1", "2" or "3" by position, and the first tab opens first.
 */
package com.albetia.autoparts.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.albetia.autoparts.adapter.CommonPSTAdapter;
import com.albetia.autoparts.fragment.BusinessHighMarkFragment;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 知名度和商家层级
 */
public class BusinessHighMarkActivity extends HHBaseActivity {
	/** 顶部选择TAB */
	private PagerSlidingTabStrip pstTabStrip;
	/** 内容展示 */
	private ViewPager fragementViewPager;
	/** Fragment列表 */
	private List<Fragment> fragments;
	/** 当前选中页 */
	private int position = 0;

	@Override
	public View initView() {
		setPageTitle(R.string.business_high_mark);
		View ll = View.inflate(getPageContext(), R.layout.activity_business_high_mark, null);
		pstTabStrip = getViewByID(ll, R.id.pst_business_high_mark);
		fragementViewPager = getViewByID(ll, R.id.vp_business_high_mark);
		return ll;
	}

	@Override
	public void initValues() {
		addDataToView();
	}

	private void addDataToView() {
		fragments = new ArrayList<Fragment>();
		String[] typeArray = getResources().getStringArray(R.array.business_high_mark);
		// The count is fixed at three fragments, while the titles come from the array passed to
		// the adapter with them.
		for (int i = 0; i < 3; i++) {
			BusinessHighMarkFragment fragment = new BusinessHighMarkFragment();
			Bundle bundle = new Bundle();
			// Position 0 gives "1", so types run from 1 to 3.
			bundle.putString("type", (i + 1) + "");
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments,
				typeArray);
		// An offscreen limit equal to the title count keeps every tab's fragment alive when
		// switching tabs.
		fragementViewPager.setOffscreenPageLimit(typeArray.length);
		fragementViewPager.setAdapter(adapter);
		// 10dp turned into pixels for the gap between pages.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		fragementViewPager.setPageMargin(pageMargin);
		pstTabStrip.setViewPager(fragementViewPager);
		pstTabStrip.setUnderlineColorResource(com.albetia.hhbaseutils.R.color.main_base_color);
		pstTabStrip.setIndicatorHeight(HHDensityUtils.dip2px(getPageContext(), 2));
		// Zero underline height leaves only the 2dp indicator under the selected tab.
		pstTabStrip.setUnderlineHeight(0);
		pstTabStrip.setIndicatorColorResource(com.albetia.hhbaseutils.R.color.main_base_color);
		pstTabStrip.setTextColorResource(com.albetia.hhbaseutils.R.color.gray_text);
		pstTabStrip.setSelectedTextColorResource(com.albetia.hhbaseutils.R.color.black_text);
		pstTabStrip.setBackgroundResource(com.albetia.hhbaseutils.R.color.white);
		pstTabStrip.setShouldExpand(true);
		fragementViewPager.setCurrentItem(position);
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}
}
