/*
 * Shows used parts in two swipeable tabs, each backed by a UsedPartListFragment, and sends the
 * title-bar actions to the search, publish and favourites pages. Pager position 0 lists parts of
 * type "2" and position 1 lists type "1". Every action that needs a type reads the pager's current
 * item and maps it the same way, so the tab order and the fragment order must stay in step. The
 * tab listener moves the pager and updates the title, and the page listener selects the matching
 * tab, so both controls stay aligned whichever one the user touches.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.albetia.autoparts.adapter.TableFragmentAdapter;
import com.albetia.autoparts.base.BaseKeyWorldActivity;
import com.albetia.autoparts.fragment.UsedPartListFragment;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手件列表页面
 */
public class UsedPartListActivity extends HHBaseActivity implements View.OnClickListener,
        TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    /**
     * Request code for the keyword page; onActivityResult matches on it before it starts the
     * search list.
     */
    private static final int SEARCH = 0;
    private TextView titleTextView, seachTextView, backTextView, collectTextView, addTextView;
    private TabLayout tabLayout;
    private ViewPager fragementViewPager;
    private List<Fragment> fragments;

    @Override
    public View initView() {
        // Clears the base class's top area, because this layout brings its own title row with
        // back, search, favourites and add controls.
        getBaseTopLayout().removeAllViews();
        View view = View.inflate(getPageContext(),
                R.layout.activity_used_part_list, null);
        titleTextView = getViewByID(view, R.id.tv_used_part_list_title);
        seachTextView = getViewByID(view, R.id.tv_used_part_list_search);
        backTextView = getViewByID(view, R.id.tv_used_part_list_back);
        collectTextView = getViewByID(view, R.id.tv_used_part_list_collect);
        addTextView = getViewByID(view, R.id.tv_used_part_list_add);
        tabLayout = getViewByID(view, R.id.tl_used_part_list);
        fragementViewPager = getViewByID(view, R.id.vp_used_part_list);
        return view;
    }

    @Override
    public void initValues() {
        addDataToView();
    }

    @Override
    public void initListeners() {
        // Relies on initView having assigned every view field; otherwise these calls hit null.
        backTextView.setOnClickListener(this);
        collectTextView.setOnClickListener(this);
        addTextView.setOnClickListener(this);
        seachTextView.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(this);
        fragementViewPager.addOnPageChangeListener(this);
    }

    /**
     * 将相关数据添加到view中
     */
    private void addDataToView() {
        fragments = new ArrayList<Fragment>();
        // Tab 0 gets the good_part icon and the used_part_1 label, the same text onTabSelected
        // puts in the title for position 0.
        View imgView = View.inflate(getPageContext(), R.layout.item_table, null);
        TextView imgTextView = HHViewHelper.getViewByID(imgView, R.id.tv_tab);
        imgTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good_part, 0, 0, 0);
        imgTextView.setText(getString(R.string.used_part_1));
        // Tab 1 uses the used_part icon and label, matching the title that onTabSelected shows for
        // position 1.
        View vedioView = View.inflate(getPageContext(), R.layout.item_table, null);
        TextView videoTextView = HHViewHelper.getViewByID(vedioView, R.id.tv_tab);
        videoTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.used_part, 0, 0, 0);
        videoTextView.setText(getString(R.string.used_part));
        imgTextView.setFocusable(true);
        tabLayout.addTab(tabLayout.newTab().setCustomView(imgView));
        tabLayout.addTab(tabLayout.newTab().setCustomView(vedioView));
        // Starts on the second tab; setCurrentItem(1) below puts the pager on the same page.
        tabLayout.getTabAt(1).select();
        // Added first, so this type "2" fragment sits at pager position 0, under tab 0.
        UsedPartListFragment fragmentTwo = new UsedPartListFragment();
        Bundle bundleTwo = new Bundle();
        bundleTwo.putString("type", "2");
        bundleTwo.putString("merchant_type_id", getIntent().getStringExtra("merchant_type_id"));
        fragmentTwo.setArguments(bundleTwo);
        fragments.add(fragmentTwo);

        // Added second, so type "1" lives at position 1. Both fragments get the merchant_type_id
        // this activity was started with, which is null if the extra is absent.
        UsedPartListFragment fragmentOne = new UsedPartListFragment();
        Bundle bundleOne = new Bundle();
        bundleOne.putString("type", "1");
        bundleOne.putString("merchant_type_id", getIntent().getStringExtra("merchant_type_id"));
        fragmentOne.setArguments(bundleOne);
        fragments.add(fragmentOne);
        TableFragmentAdapter adapter = new TableFragmentAdapter(getSupportFragmentManager(),
                fragments);
        fragementViewPager.setAdapter(adapter);

        // Converts 10 dp to whole pixels for the gap between pages. At a density of 2.0 this gives
        // 20, and the cast drops any fraction.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        fragementViewPager.setPageMargin(pageMargin);
        fragementViewPager.setCurrentItem(1);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The position picks both the pager page and the title, so a swipe that reselects a tab
        // also updates the title.
        int posi = tab.getPosition();
        fragementViewPager.setCurrentItem(posi);
        if (posi == 1) {
            titleTextView.setText(getString(R.string.used_part));
        } else {
            titleTextView.setText(getString(R.string.used_part_1));
        }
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
        // Mirrors a swipe onto the tab strip. Selecting an already-selected tab goes to
        // onTabReselected, which does nothing, so the two listeners do not keep calling each
        // other.
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result that carries data is acted on; a cancelled keyword page leaves
        // this screen unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case SEARCH:
                    // The keyword page returns the entered text under "key". It is forwarded with
                    // the same type mapping as the tabs: page 0 gives "2" and page 1 gives "1".
                    String keyWord = data.getStringExtra("key");
                    Intent intent = new Intent(getPageContext(), UsedPartSearchListActivity.class);
                    intent.putExtra("merchant_type_id", getIntent().getStringExtra("merchant_type_id"));
                    if (fragementViewPager.getCurrentItem() == 0) {
                        intent.putExtra("type", "2");
                    } else {
                        intent.putExtra("type", "1");
                    }
                    intent.putExtra("key_words", keyWord);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_used_part_list_back:
                finish();
                break;
            case R.id.tv_used_part_list_add:
                // Publishing and favourites both need a logged-in user; otherwise only the login
                // page opens, and the requested page is not started from here.
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    Intent intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getPageContext(), PublishUsedPartActivity.class);
                    // The publish page takes the type under "used_part_type", not under "type" as
                    // the favourites and search pages do.
                    if (fragementViewPager.getCurrentItem() == 0) {
                        intent.putExtra("used_part_type", "2");
                    } else {
                        intent.putExtra("used_part_type", "1");
                    }
                    startActivity(intent);
                }
                break;
            case R.id.tv_used_part_list_collect:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    Intent intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getPageContext(), MyCollectUsedPartActivity.class);
                    if (fragementViewPager.getCurrentItem() == 0) {
                        intent.putExtra("type", "2");
                    } else {
                        intent.putExtra("type", "1");
                    }
                    startActivity(intent);
                }
                break;
            case R.id.tv_used_part_list_search:
                // Type "5" is passed to the shared keyword page; its answer comes back through
                // onActivityResult under request code SEARCH.
                Intent intent = new Intent(getPageContext(), BaseKeyWorldActivity.class);
                intent.putExtra("type", "5");
                startActivityForResult(intent, SEARCH);
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }
}
