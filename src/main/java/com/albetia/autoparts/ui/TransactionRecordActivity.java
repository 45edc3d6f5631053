/*
 * Shows transaction records as two tabbed pages, each a TransactionRecordFragment told apart by an
 * int "type" argument of 0 or 1. The fragments and the titles from the order_type string array go
 * into one adapter on the ViewPager. The sliding tab strip is then bound to that pager and styled.
 * The pager opens on the page held in position, which stays 0.
 */
package com.albetia.autoparts.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.albetia.autoparts.adapter.CommonPSTAdapter;
import com.albetia.autoparts.fragment.TransactionRecordFragment;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

public class TransactionRecordActivity extends HHBaseActivity {
    private PagerSlidingTabStrip pstTabStrip;
    private ViewPager fragementViewPager;
    private int position = 0;
    private List<Fragment> fragments;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_business_high_mark, null);
        pstTabStrip = (PagerSlidingTabStrip) getViewByID(view, R.id.pst_business_high_mark);
        fragementViewPager = (ViewPager) getViewByID(view, R.id.vp_business_high_mark);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.jioayi);
        fragments = new ArrayList<Fragment>();
        // The titles come from this resource array, while the page count is fixed at 2 in the loop
        // below. The two must be kept in step by hand if a tab is added.
        String[] technicianType = getResources().getStringArray(R.array.order_type);
        for (int i = 0; i < 2; i++) {
            TransactionRecordFragment fragment = new TransactionRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments,
                technicianType);
        // A limit of 2 with only two pages keeps both fragments alive once created, so switching
        // tabs does not destroy and rebuild a page.
        fragementViewPager.setOffscreenPageLimit(2);
        fragementViewPager.setAdapter(adapter);
        // Converts 10dp to pixels for the current screen density. At density 2.0 this gives a gap
        // of 20 px between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        fragementViewPager.setPageMargin(pageMargin);
        // The strip is bound after setAdapter, so the pager already holds its pages when the strip
        // attaches.
        pstTabStrip.setViewPager(fragementViewPager);
        pstTabStrip.setUnderlineColorResource(com.albetia.hhbaseutils.R.color.main_base_color);
        pstTabStrip.setIndicatorHeight(HHDensityUtils.dip2px(getPageContext(), 2));
        // An underline height of 0 hides the full-width line, leaving only the 2dp indicator under
        // the selected tab.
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

    }
}
