/*
 * Builds the tabbed "my collection" screen: a ViewPager holds seven collection fragments, and a
 * scrollable TabLayout shows the titles from the my_collect string array. initView must run before
 * initValues, because addDataToView uses the tabLayout and fragementViewPager fields that initView
 * sets. The optional "position" intent extra picks which tab opens first. The two used-car
 * fragments, and likewise the two used-part fragments, share a class and differ only in the "type"
 * argument each receives.
 */
package com.albetia.autoparts.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.albetia.autoparts.adapter.CommonPSTAdapter;
import com.albetia.autoparts.fragment.BusinessMyCollectFragment;
import com.albetia.autoparts.fragment.NewsCollectFragment;
import com.albetia.autoparts.fragment.UsedCarMyCollectFragment;
import com.albetia.autoparts.fragment.UsedPartMyCollectFragment;
import com.albetia.autoparts.fragment.ZhaoPinShouCangFragment;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 *
 */
public class MyCollectActivity extends HHBaseActivity {

	/**
	 * Set in initView and linked to the pager in addDataToView, which builds its tabs from the
	 * adapter's page titles.
	 */
	private TabLayout tabLayout;// 滑动条
	/**
	 * List order is tab order, and each fragment is matched by index to a title in typeArray.
	 */
	private List<Fragment> fragments;
	private ViewPager fragementViewPager;
	/** 默认选中的页签下标 */
	private int position = 0;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_my_publish, null);
		tabLayout = (TabLayout) getViewByID(view, R.id.tl_my_publish);
		fragementViewPager = (ViewPager) getViewByID(view, R.id.vp_my_publish);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.my_collection);
		// Zero-based tab index, defaulting to 0 (the business tab) when the extra is absent; for
		// example, 2 opens the used-car fragment created with type "2".
		position = getIntent().getIntExtra("position", 0);
		addDataToView();
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	/**
	 * 添加值到控件
	 */
	private void addDataToView() {
		// The order of the adds fixes the tab indices: 0 business, 1 and 2 used car types "1" and
		// "2", 3 and 4 used part types "1" and "2", 5 ZhaoPinShouCangFragment, 6 news.
		fragments = new ArrayList<Fragment>();
		// Titles are paired with fragments by position, so this array's order must follow the
		// order of the adds below.
		String[] typeArray = getResources().getStringArray(R.array.my_collect);
		BusinessMyCollectFragment businessFragment = new BusinessMyCollectFragment();
		fragments.add(businessFragment);
		UsedCarMyCollectFragment usedCarFragment1 = new UsedCarMyCollectFragment();
		Bundle usedCarBundle1 = new Bundle();
		// The "type" argument is the only difference between the two UsedCarMyCollectFragment
		// instances.
		usedCarBundle1.putString("type", "1");
		usedCarFragment1.setArguments(usedCarBundle1);
		fragments.add(usedCarFragment1);

		UsedCarMyCollectFragment usedCarFragment2 = new UsedCarMyCollectFragment();
		Bundle usedCarBundle2 = new Bundle();
		usedCarBundle2.putString("type", "2");
		usedCarFragment2.setArguments(usedCarBundle2);
		fragments.add(usedCarFragment2);

		UsedPartMyCollectFragment usedPartFragment1 = new UsedPartMyCollectFragment();
		Bundle usedPartBundle1 = new Bundle();
		usedPartBundle1.putString("type", "1");
		usedPartFragment1.setArguments(usedPartBundle1);
		fragments.add(usedPartFragment1);

		UsedPartMyCollectFragment usedPartFragment2 = new UsedPartMyCollectFragment();
		Bundle usedPartBundle2 = new Bundle();
		usedPartBundle2.putString("type", "2");
		usedPartFragment2.setArguments(usedPartBundle2);
		fragments.add(usedPartFragment2);

		ZhaoPinShouCangFragment onlineInquiryFragment = new ZhaoPinShouCangFragment();
		fragments.add(onlineInquiryFragment);
		NewsCollectFragment newsCollectFragment = new NewsCollectFragment();
		fragments.add(newsCollectFragment);
		CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments, typeArray);
		// The limit equals the title count, so the pages either side of the current one stay alive
		// and are not rebuilt on every swipe.
		fragementViewPager.setOffscreenPageLimit(typeArray.length);
		fragementViewPager.setAdapter(adapter);
		// Converts 10dp to pixels for this screen's density; at density 2.0 the margin is 20px.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		fragementViewPager.setPageMargin(pageMargin);
		tabLayout.setupWithViewPager(fragementViewPager);
		// Scrollable mode lets seven tabs run wider than the screen instead of squeezing them to
		// fit.
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		CommonPSTAdapter adapter1 = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments, typeArray);
		fragementViewPager.setAdapter(adapter1);
		// Called after an adapter is set so the page exists; ViewPager clamps an index outside 0
		// to 6 into that range.
		fragementViewPager.setCurrentItem(position);
	}
}
