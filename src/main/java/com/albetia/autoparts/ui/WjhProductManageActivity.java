/*
 * A product management screen with two tabs, images and videos, each backed by a
 * WjhProductManagePhotoListFragment given a "type" argument. The fragments sit in a
 * NoScrollViewPager with swiping turned off, so pages change only through onTabSelected. The top
 * "more" button opens WjhProductManageAddActivity for the selected tab's type, and on RESULT_OK
 * only the fragment at the selected tab index is refreshed. Tab position, fragment list index and
 * type line up: position 0 is "1" and position 1 is "2".
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.autoparts.adapter.TableFragmentAdapter;
import com.albetia.autoparts.fragment.WjhProductManagePhotoListFragment;
import com.albetia.autoparts.view.NoScrollViewPager;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理
 */
public class WjhProductManageActivity extends HHBaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    /**
     * Request code that onActivityResult uses to spot a return from the add screen.
     */
    private static final int ADD_PRODUCT = 0;
    private TabLayout tabLayout;
    private List<Fragment> list;
    private NoScrollViewPager viewPager;
    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.wjh_activity_product_manage,null);
        tabLayout=(TabLayout) getViewByID(view, R.id.tl_pm);
        viewPager=(NoScrollViewPager) getViewByID(view, R.id.vp_pm);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.pm_product_manage);
        // The cast assumes the default top manager is the one in use.
        HHDefaultTopViewManager avalibleManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        // Turns the title bar's "more" slot into an Add button with the icon above the text; the
        // click listener goes on its layout, whose id onClick matches.
        avalibleManager.getMoreTextView().setText(R.string.add);
        avalibleManager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.top_add,0,0);
        avalibleManager.getMoreTextView().setTextColor(Color.WHITE);
        avalibleManager.getMoreTextView().setTextSize(12);
        avalibleManager.getMoreLayout().setOnClickListener(this);

        int pad = HHDensityUtils.dip2px(getPageContext(), 10.0F);
        View imgView = View.inflate(getPageContext(), R.layout.item_table, null);
        TextView imgTextView = (TextView) getViewByID(imgView, R.id.tv_tab);
        imgTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_shop_img,0,0,0);
        imgTextView.setText(R.string.shop_img);

        View vedioView = View.inflate(getPageContext(), R.layout.item_table, null);
        TextView videoTextView = (TextView) getViewByID(vedioView, R.id.tv_tab);
        videoTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_shop_video,0,0,0);
        videoTextView.setText(R.string.shop_vedio);
        imgTextView.setFocusable(true);

        // The TabLayout's first child is the strip holding the tab views; dividers go only between
        // tabs, inset 10dp.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.tab_driver));
        linearLayout.setDividerPadding(pad);

        // The order tabs are added sets the positions used by onTabSelected, onClick and
        // onActivityResult.
        tabLayout.addTab(tabLayout.newTab().setCustomView(imgTextView));
        tabLayout.addTab(tabLayout.newTab().setCustomView(videoTextView));

        list= new ArrayList<Fragment>();
        // Fragments are added in tab order so list index matches tab position.
        list.add(getFragmentWithBundle("1"));
        list.add(getFragmentWithBundle("2"));
        TableFragmentAdapter adapter=new TableFragmentAdapter(getSupportFragmentManager(),list);
        // Swiping is disabled so the page can only change through tab selection.
        viewPager.setNoScroll(true);
        viewPager.setPageMargin(HHDensityUtils.dip2px(getPageContext(), 10.0F));
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        tabLayout.addOnTabSelectedListener(this);
    }

    /**
     * Wraps the type in the fragment's arguments under the "type" key.
     */
    private Fragment getFragmentWithBundle(String type) {
        WjhProductManagePhotoListFragment fragment = new WjhProductManagePhotoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    @Override
    public void onTabSelected(android.support.design.widget.TabLayout.Tab tab) {
        int posi = tab.getPosition();
        // Tab position maps one-to-one onto the pager page.
        viewPager.setCurrentItem(posi);
    }

    @Override
    public void onTabUnselected(android.support.design.widget.TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(android.support.design.widget.TabLayout.Tab tab) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_PRODUCT:
                    //刷新数据
                    ((WjhProductManagePhotoListFragment) list.get(tabLayout.getSelectedTabPosition())).refreshData();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.hh_ll_top_more:
                intent = new Intent(getPageContext(), WjhProductManageAddActivity.class);
                // Arithmetic runs left to right before the string join, so tab position 1 gives 1
                // + 1 = 2, which becomes "2", the video type.
                intent.putExtra("type", tabLayout.getSelectedTabPosition() + 1 + "");
                startActivityForResult(intent, ADD_PRODUCT);
                break;
            default:
                break;
        }
    }

}
