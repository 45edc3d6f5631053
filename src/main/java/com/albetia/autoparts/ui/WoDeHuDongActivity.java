/*
 * Hosts three tabbed pages in a ViewPager tied to a TabLayout: a posts list with argument type
 * "1", a replies list, and the same posts list with type "2". Tab titles come from a string array,
 * and setCount rewrites them with counts.
 */
package com.albetia.autoparts.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.albetia.autoparts.adapter.CommonPSTAdapter;
import com.albetia.autoparts.fragment.HuDongFaBiaoFragment;
import com.albetia.autoparts.fragment.HuDongHuiFuFragment;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动模块
 */
public class WoDeHuDongActivity extends HHBaseActivity {

	private TabLayout tabLayout;
	private ViewPager viewPager;
	private CommonPSTAdapter adapter;
	private List<Fragment> fragments;
	private String[] strings;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_hu_dong_hui_fu, null);
		tabLayout = (TabLayout) getViewByID(view, R.id.tl_hu_dong);
		viewPager = (ViewPager) getViewByID(view, R.id.vp_hu_dong);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.wo_de_hu_dong);
		fragments = new ArrayList<>();
		HuDongFaBiaoFragment fragment = new HuDongFaBiaoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", "1");
		fragment.setArguments(bundle);
		fragments.add(fragment);
		fragments.add(new HuDongHuiFuFragment());
		fragment = new HuDongFaBiaoFragment();
		bundle = new Bundle();
		bundle.putString("type", "2");
		fragment.setArguments(bundle);
		fragments.add(fragment);
		strings = getResources().getStringArray(R.array.hu_dong);
		adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments, strings);
		viewPager.setAdapter(adapter);
		// The "san" extra opens the screen on the second tab, the replies list.
		boolean san = getIntent().getBooleanExtra("san", false);
		if (san) {
			viewPager.setCurrentItem(1);
		}
		tabLayout.setupWithViewPager(viewPager);
		// A limit of three keeps the other pages alive while swiping.
		viewPager.setOffscreenPageLimit(3);
	}

	@Override
	public void initListeners() {

	}

	/**
	 * Replaces the title at posi with a formatted string that contains count; for example, posi 1
	 * uses the replies format. A posi outside 0 to 2 changes nothing, but the adapter is still
	 * notified.
	 */
	public void setCount(int posi, String count) {
		switch (posi) {
		case 0:
			strings[posi] = String.format(getString(R.string.hu_dong_fa_biao), count);
			break;
		case 1:
			strings[posi] = String.format(getString(R.string.hu_dong_hui_fu), count);
			break;
		case 2:
			strings[posi] = String.format(getString(R.string.hu_dong_shou_cang), count);
			break;
		default:
			break;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

}
