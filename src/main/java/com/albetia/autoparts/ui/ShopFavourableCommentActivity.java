/*
 * Shows a tabbed set of review lists, with one tab and one ShopFavourableCommentListFragment for
 * each entry of the shop_comment string array. Each fragment gets its tab's 1-based number as its
 * "type" argument. A tab selection moves the ViewPager, and a page swipe selects the matching tab,
 * so the two stay in step.
 */
package com.albetia.autoparts.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.albetia.autoparts.adapter.CommonPSTAdapter;
import com.albetia.autoparts.fragment.ShopFavourableCommentListFragment;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

public class ShopFavourableCommentActivity extends HHBaseActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private TabLayout tabLayout;
    private ViewPager tabViewPager;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_shop_produce,null);
        tabLayout = (TabLayout) getViewByID(view, R.id.sliding_tabs);
        tabViewPager = (ViewPager) getViewByID(view, R.id.viewpager_tb);
        return view;
    }

    @Override
    public void initValues() {
        // The title is set from shop_produce.
        setPageTitle(R.string.shop_produce);
        String[] tableArray = getResources().getStringArray(R.array.shop_comment);
        List<Fragment> fragments = new ArrayList<Fragment>();
        // Counts from 1 so that the type argument is 1-based while the label is read at i-1. For
        // example, three labels give tabs 0..2 with types "1", "2" and "3".
        for(int i = 1 ; i < tableArray.length + 1 ; i++){
            String lable = tableArray[i-1];
            tabLayout.addTab(tabLayout.newTab().setText(lable));
            ShopFavourableCommentListFragment fragement = new ShopFavourableCommentListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type",i+"");
            fragement.setArguments(bundle);
            fragments.add(fragement);
        }
        // The same array supplies the adapter's page titles, so the pages line up with the tabs
        // added above.
        CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(),getPageContext(),fragments,tableArray);
        tabViewPager.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        // The two listeners mirror each other: onTabSelected sets the page, and onPageSelected
        // selects the tab.
        tabLayout.addOnTabSelectedListener(this);
        tabViewPager.addOnPageChangeListener(this);
    }



    @Override
    public void processHandlerMsg(Message msg) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int posi = tab.getPosition();
        tabViewPager.setCurrentItem(posi);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tabs and pages are made in the same loop, so every page position has a tab at that
        // index.
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
