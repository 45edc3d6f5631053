/*
 * Shows the user's own posts in five swipeable tabs: used cars for sale, used cars wanted, used
 * parts for sale, used parts wanted, and recruitment. addDataToView creates one fragment per tab
 * with its arguments and binds them to the ViewPager and TabLayout, taking tab titles from
 * R.array.my_publish. The top-bar add button opens the publish screen for the current tab with
 * request codes 1000 to 1004. A RESULT_OK then refreshes the fragment at the matching index, so
 * the fragment order, the switch in jumpPublishPageByPosi and the casts in onActivityResult must
 * stay aligned.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.albetia.autoparts.adapter.CommonPSTAdapter;
import com.albetia.autoparts.fragment.UsedCarMyPublishFragment;
import com.albetia.autoparts.fragment.UsedPartMyPublishFragment;
import com.albetia.autoparts.fragment.ZhaoPinMyPublishFragment;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/** * * function:我的发布界面*/
public class MyPublishActivity extends HHBaseActivity implements View.OnClickListener{

	/**tablayout对象*/
	private TabLayout tabLayout;
	/**viewpager对象*/
	private ViewPager fragementViewPager;
	/**fragment的list集合*/
	private List<Fragment> fragments;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_my_publish, null);
		tabLayout = getViewByID(view,R.id.tl_my_publish);
		fragementViewPager = getViewByID(view,R.id.vp_my_publish);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.my_publish);
		addDataToView();
		// The available top manager is cast to HHDefaultTopViewManager so its "more" text can be
		// styled as an add button with an icon above the text.
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager)getTopManager().getAvalibleManager();
		manager.getMoreTextView().setText(getString(R.string.add));
		manager.getMoreTextView().setTextSize(12);
		manager.getMoreTextView().setTextColor(ContextCompat.getColor(getPageContext(), com.albetia.hhbaseutils.R.color.white));
		manager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.top_add, 0, 0);
		manager.getMoreTextView().setCompoundDrawablePadding(HHDensityUtils.dip2px(getPageContext(), 3));
		// Taps on the more layout reach onClick with the id hh_ll_top_more.
		manager.getMoreLayout().setOnClickListener(this);
	}

	@Override
	public void initListeners() {

	}
	
	/**
	 * 添加fragment和适配器数据到view
	 */
	private void addDataToView() {
		fragments = new ArrayList<Fragment>();
		// Each title pairs with the fragment at the same index, and the number of titles also sets
		// the offscreen page limit.
		String[] typeArray = getResources().getStringArray(R.array.my_publish);
		/************************************* 二手车出售 *********************************************/
		UsedCarMyPublishFragment usedCarSaleFragment = new UsedCarMyPublishFragment();
		Bundle usedCarSaleBundle = new Bundle();
		// As the section headers show, type "1" is the for-sale list and "2" is the wanted list.
		// Each list fragment also gets load_more and refresh flags.
		usedCarSaleBundle.putString("type", "1");
		usedCarSaleBundle.putBoolean("load_more",true);
		usedCarSaleBundle.putBoolean("refresh",true);
		usedCarSaleFragment.setArguments(usedCarSaleBundle);
		fragments.add(usedCarSaleFragment);
		/************************************* 二手车求购 *********************************************/
		UsedCarMyPublishFragment usedCarWantedFragment = new UsedCarMyPublishFragment();
		Bundle usedCarWantedBundle = new Bundle();
		usedCarWantedBundle.putString("type", "2");
		usedCarWantedBundle.putBoolean("load_more",true);
		usedCarWantedBundle.putBoolean("refresh",true);
		usedCarWantedFragment.setArguments(usedCarWantedBundle);
		fragments.add(usedCarWantedFragment);
		/************************************* 二手配件出售 *********************************************/
		UsedPartMyPublishFragment usedPartSaleFragment = new UsedPartMyPublishFragment();
		Bundle usedPartSaleBundle = new Bundle();
		usedPartSaleBundle.putString("type", "1");
		usedPartSaleBundle.putBoolean("load_more",true);
		usedPartSaleBundle.putBoolean("refresh",true);
		usedPartSaleFragment.setArguments(usedPartSaleBundle);
		fragments.add(usedPartSaleFragment);
		/************************************* 二手配件求购 *********************************************/
		UsedPartMyPublishFragment usedPartWantedFragment = new UsedPartMyPublishFragment();
		Bundle usedPartWantedBundle = new Bundle();
		usedPartWantedBundle.putString("type", "2");
		usedPartWantedBundle.putBoolean("load_more",true);
		usedPartWantedBundle.putBoolean("refresh",true);
		usedPartWantedFragment.setArguments(usedPartWantedBundle);
		fragments.add(usedPartWantedFragment);
		/************************************* 招聘信息 *********************************************/
		ZhaoPinMyPublishFragment zhaoPinFragment = new ZhaoPinMyPublishFragment();
		// The recruitment tab gets no arguments.
		fragments.add(zhaoPinFragment);
		/** 新建viewPager的适配器*/
		CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments,typeArray);
		//将缓存页面的数量设置为标签的数量
		fragementViewPager.setOffscreenPageLimit(typeArray.length);
		fragementViewPager.setAdapter(adapter);
		//设置pager的间距为10dp
		int pagerMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		fragementViewPager.setPageMargin(pagerMargin);
		// The tabs take their titles from the pager adapter.
		tabLayout.setupWithViewPager(fragementViewPager);
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		CommonPSTAdapter mInformationOrderAdapter = new CommonPSTAdapter(
				getSupportFragmentManager(), getPageContext(), fragments, typeArray);
		// A fresh adapter over the same fragment list and titles replaces the one set above.
		fragementViewPager.setAdapter(mInformationOrderAdapter);
	}
	
	/**
	 * 根据当前页面跳转发布对应的页面
	 */
	private void jumpPublishPageByPosi() {
		// The current tab index chooses the publish screen, and request code 1000 plus the index
		// identifies the tab again in onActivityResult.
		switch (fragementViewPager.getCurrentItem()) {
		case 0:
			//二手车出售
			Intent usedCarSaleIntent = new Intent(getPageContext(),PublishUsedCarInfoActivity.class);
			// The used_car_type extra equals the type argument of the fragment at the same index.
			usedCarSaleIntent.putExtra("used_car_type","1");
			startActivityForResult(usedCarSaleIntent, 1000);
			break;
		case 1:
			//二手车求购
			Intent usedCarWantedIntent = new Intent(getPageContext(),PublishUsedCarInfoActivity.class);
			usedCarWantedIntent.putExtra("used_car_type","2");
			startActivityForResult(usedCarWantedIntent, 1001);
			break;
		case 2:
			Intent usedPartWantedIntent = new Intent(getPageContext(),PublishUsedPartActivity.class);
			// Tab 2 passes "1" and tab 3 passes "2", matching the types given to those part
			// fragments.
			usedPartWantedIntent.putExtra("used_part_type","1");
			startActivityForResult(usedPartWantedIntent, 1002);
			break;
		case 3:
			Intent usedPartSaleIntent = new Intent(getPageContext(),PublishUsedPartActivity.class);
			usedPartSaleIntent.putExtra("used_part_type","2");
			startActivityForResult(usedPartSaleIntent, 1003);
			break;
		case 4:
			//招聘信息
			Intent zhaoPinIntent = new Intent(getPageContext(),FaBuZhaoPinActivity.class);
			startActivityForResult(zhaoPinIntent, 1004);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a refresh; request code N refreshes fragments.get(N - 1000),
		// which is cast to the class created at that index.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				//二手车出售
				((UsedCarMyPublishFragment)fragments.get(0)).onRefresh();
				break;
			case 1001:
				//二手车求购
				((UsedCarMyPublishFragment)fragments.get(1)).onRefresh();
				break;
			case 1002:
				((UsedPartMyPublishFragment)fragments.get(2)).onRefresh();
				break;
			case 1003:
				((UsedPartMyPublishFragment)fragments.get(3)).onRefresh();
				break;
			case 1004:
				//招聘信息
				((ZhaoPinMyPublishFragment)fragments.get(4)).onRefresh();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			//跳转发布的对应页面
			jumpPublishPageByPosi();
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

}
