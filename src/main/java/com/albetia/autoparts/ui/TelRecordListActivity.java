/*
 * Builds a two-tab call-record page: a ViewPager holds a TelRecordOutListFragment first and a
 * TelRecordInListFragment second. The tab titles come from the tel_state string array. initView
 * inflates the layout and stores the pager and the tab strip. initValues then fills and styles
 * them through addDataToView, which depends on those fields already being set. No handler messages
 * or extra listeners are used.
 */
package com.albetia.autoparts.ui;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.albetia.autoparts.adapter.CommonPSTAdapter;
import com.albetia.autoparts.fragment.TelRecordInListFragment;
import com.albetia.autoparts.fragment.TelRecordOutListFragment;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨打记录首页
 */
public class TelRecordListActivity extends HHBaseActivity {

    private PagerSlidingTabStrip pstTabStrip;
    private ViewPager fragementViewPager;
    /**
     * Fragments in tab order. They are paired by index with the titles in tel_state.
     */
    private List<Fragment> fragments;

    /**
     * Tab opened first. This class never changes it, so the first fragment is always shown on
     * entry.
     */
    private int position = 0;

    @Override
    public View initView() {
        setPageTitle(R.string.tel_record_title);
        View view = View.inflate(getPageContext(), R.layout.activity_tel_record_list, null);
        pstTabStrip = (PagerSlidingTabStrip) getViewByID(view, R.id.pst_tel_record);
        fragementViewPager = (ViewPager) getViewByID(view, R.id.vp_tel_record);
        return view;
    }

    @Override
    public void initValues() {
        addDataToView();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    //添加viewpager的数据以及fragment切换标题
    private void addDataToView() {
        fragments = new ArrayList<>();
        // Provides one title per tab, and its length also sets the offscreen limit below.
        String[] typeArray = getResources().getStringArray(R.array.tel_state);
        TelRecordOutListFragment outFragment = new TelRecordOutListFragment();
        fragments.add(outFragment);
        TelRecordInListFragment inFragment = new TelRecordInListFragment();
        fragments.add(inFragment);
        // The adapter receives the fragment list and the titles together, so the first title
        // labels outFragment and the second labels inFragment.
        CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments, typeArray);
        // The limit equals the title count, so with two tabs neither fragment's page is torn down
        // when switching tabs.
        fragementViewPager.setOffscreenPageLimit(typeArray.length);
        fragementViewPager.setAdapter(adapter);
        // Converts 10dp to pixels for the gap between pages. At density 3.0 this gives 30px.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        fragementViewPager.setPageMargin(pageMargin);
        // Binding the strip to the pager keeps tab selection and swiping in step.
        pstTabStrip.setViewPager(fragementViewPager);
        pstTabStrip.setUnderlineColorResource(com.albetia.hhbaseutils.R.color.main_base_color);
        pstTabStrip.setIndicatorHeight(HHDensityUtils.dip2px(getPageContext(), 2));
        // Hides the full-width underline and leaves only the 2dp indicator under the selected tab.
        pstTabStrip.setUnderlineHeight(0);
        pstTabStrip.setIndicatorColorResource(com.albetia.hhbaseutils.R.color.main_base_color);
        pstTabStrip.setTextColorResource(com.albetia.hhbaseutils.R.color.gray_text);
        pstTabStrip.setSelectedTextColorResource(com.albetia.hhbaseutils.R.color.black_text);
        pstTabStrip.setBackgroundResource(com.albetia.hhbaseutils.R.color.white);
        // Stretches the tabs to share the strip's full width.
        pstTabStrip.setShouldExpand(true);
        // Opens the tab given by position, index 0.
        fragementViewPager.setCurrentItem(position);
    }
}
