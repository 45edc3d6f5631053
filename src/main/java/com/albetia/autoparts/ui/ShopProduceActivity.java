/*
 * Shows a shop's images and videos as two tabs over a ViewPager. Each page is a
 * ShopProduceListFragment that gets a "type" argument ("1" for images, "2" for videos) and the
 * "shopId" extra from the launching intent. initView finds the tab bar and pager, and initValues
 * builds the custom tab views, dividers, fragments and adapter, then opens the page named by the
 * "posi" extra. The two listeners keep tab selection and page selection in step in both
 * directions.
 */
package com.albetia.autoparts.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.autoparts.adapter.TableFragmentAdapter;
import com.albetia.autoparts.fragment.ShopProduceListFragment;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺相册，视频
 */
public class ShopProduceActivity extends HHBaseActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private TabLayout tabLayout;
    private ViewPager tabViewPager;


    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_shop_produce, null);
        tabLayout = getViewByID(view, R.id.sliding_tabs);
        tabViewPager = getViewByID(view, R.id.viewpager_tb);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.shop_produce);
        // Ten dp converted to pixels, used only as the divider padding between the two tabs.
        int pad = HHDensityUtils.dip2px(getPageContext(), 10);

        View imgView = View.inflate(getPageContext(), R.layout.item_table, null);
        TextView imgTextView = HHViewHelper.getViewByID(imgView, R.id.tv_tab);
        imgTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_shop_img, 0, 0, 0);
        imgTextView.setText(R.string.shop_img);

        View vedioView = View.inflate(getPageContext(), R.layout.item_table, null);
        TextView videoTextView = HHViewHelper.getViewByID(vedioView, R.id.tv_tab);
        videoTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_shop_video, 0, 0, 0);
        videoTextView.setText(R.string.shop_vedio);

        imgTextView.setFocusable(true);

        // The cast relies on the TabLayout's first child being the LinearLayout strip that holds
        // the tab views, so dividers set on it are drawn between the tabs.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.tab_driver));
        linearLayout.setDividerPadding(pad);

        // Tabs are added image first, then video; this order must match the fragment order below,
        // because tab index and page index are used interchangeably.
        tabLayout.addTab(tabLayout.newTab().setCustomView(imgTextView));
        tabLayout.addTab(tabLayout.newTab().setCustomView(videoTextView));
        List<Fragment> fragments = new ArrayList<>();
        ShopProduceListFragment imgFragment = new ShopProduceListFragment();
        ShopProduceListFragment videoFragment = new ShopProduceListFragment();
        Bundle imgBundle = new Bundle();
        Bundle videoBundle = new Bundle();
        // Both fragments share one fragment class and differ only by "type": "1" for the image
        // list, "2" for the video list.
        imgBundle.putString("type", "1");
        imgBundle.putString("shopId", getIntent().getStringExtra("shopId"));
        videoBundle.putString("type", "2");
        videoBundle.putString("shopId", getIntent().getStringExtra("shopId"));
        imgFragment.setArguments(imgBundle);
        videoFragment.setArguments(videoBundle);

        fragments.add(imgFragment);
        fragments.add(videoFragment);
        TableFragmentAdapter adapter = new TableFragmentAdapter(getSupportFragmentManager(), fragments);
        tabViewPager.setAdapter(adapter);
        // "posi" defaults to 0, the image page; it must be 0 or 1, as only two tabs exist for
        // getTabAt to return.
        int posi = getIntent().getIntExtra("posi", 0);
        tabLayout.getTabAt(posi).select();
        tabViewPager.setCurrentItem(posi);

    }

    @Override
    public void initListeners() {
        // The two listeners call each other: selecting a tab moves the pager, and the page change
        // selects the tab again. That selection fires onTabReselected, which is empty, so the loop
        // stops after one round.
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
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
