/*
 * Shows the exchange-record screen as tabs over a ViewPager of three MallOrderFragment instances,
 * given marks "1", "2" and "3". Tab titles come from the mall_order string array. A
 * LocalBroadcastManager receiver, registered in initValues and unregistered in onDestroy, listens
 * for "paySu" and "orderChange". On either action it calls refreshData on every fragment.
 */
package com.albetia.autoparts.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.albetia.autoparts.adapter.CommonPSTAdapter;
import com.albetia.autoparts.fragment.MallOrderFragment;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录activity
 */
public class MallOrderActivity extends HHBaseActivity {

	private TabLayout pstTabStrip;
	private ViewPager fragementViewPager;
	private List<Fragment> fragments;
	private LocalBroadcastManager manger;
	private MyLocationBroadcastReceiver reciver;
	private IntentFilter mIntentFilter;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_my_ad,
				null);
		pstTabStrip = (TabLayout) HHViewHelper.getViewByID(view, R.id.pt_my_order);
		fragementViewPager = (ViewPager) HHViewHelper.getViewByID(view, R.id.pt_vp_my_order);
		return view;
	}

	@Override
	public void initValues() {
		mIntentFilter = new IntentFilter();
		// Only these two local actions reach the receiver.
		mIntentFilter.addAction("paySu");
		mIntentFilter.addAction("orderChange");
		manger = LocalBroadcastManager.getInstance(getPageContext());
		reciver = new MyLocationBroadcastReceiver();
		manger.registerReceiver(reciver, mIntentFilter);
		setPageTitle(R.string.mall_history);
		addDataToView();
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initValues.
		manger.unregisterReceiver(reciver);
	}

	/**
	 * 添加数据到view中
	 */
	private void addDataToView() {
		fragments = new ArrayList<Fragment>();
		String[] typeArray = getResources().getStringArray(R.array.mall_order);

		// 创建各订单分类的fragment
		MallOrderFragment fragement0 = new MallOrderFragment();
		MallOrderFragment fragement1 = new MallOrderFragment();
		MallOrderFragment fragement2 = new MallOrderFragment();

		Bundle bundle0 = new Bundle();
		Bundle bundle1 = new Bundle();
		Bundle bundle2 = new Bundle();

		// The mark string is each fragment's argument, so each tab holds its own fragment
		// instance.
		bundle0.putString("mark", "1");
		bundle1.putString("mark", "2");
		bundle2.putString("mark", "3");

		fragement0.setArguments(bundle0);
		fragement1.setArguments(bundle1);
		fragement2.setArguments(bundle2);

		fragments.add(fragement0);
		fragments.add(fragement1);
		fragments.add(fragement2);

		CommonPSTAdapter adapter = new CommonPSTAdapter(
				getSupportFragmentManager(), getPageContext(), fragments,
				typeArray);

		for (int i = 0; i < typeArray.length; i++) {

			pstTabStrip.addTab(pstTabStrip.newTab().setText(typeArray[i]));

		}

		// 设置viewpager
		fragementViewPager.setOffscreenPageLimit(typeArray.length);

		// 设置数据
		fragementViewPager.setAdapter(adapter);
		// 10 dp in pixels, e.g. 30 px at density 3.
		int pageMargin10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,getResources().getDisplayMetrics());
		fragementViewPager.setPageMargin(pageMargin10);
		// 设置附着
		pstTabStrip.setupWithViewPager(fragementViewPager);
	}

	private class MyLocationBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "paySu" refreshes with "-1", while "orderChange" passes the "orderMark" extra, which
			// may be null if the sender left it out.
			if (intent.getAction().equals("paySu")) {
				changeOrder("-1");
			} else if (intent.getAction().equals("orderChange")) {
				String order_mark = intent.getStringExtra("orderMark");
				changeOrder(order_mark);
			}
		}

		private void changeOrder(String note_mark) {
			// Every entry in fragments is a MallOrderFragment, so the cast holds, and all three
			// tabs get the same mark.
			for (Fragment fregment : fragments) {
				MallOrderFragment myFregment = (MallOrderFragment) fregment;
				myFregment.refreshData(note_mark);
			}
		}
	}
}
