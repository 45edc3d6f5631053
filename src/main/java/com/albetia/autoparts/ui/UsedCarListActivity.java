/*
 * Shows two tabs of used-car lists, each page a UsedCarListFragment in a ViewPager. Tab 0 and page
 * 0 use type "2" and tab 1 and page 1 use type "1", and both pass on the merchant_type_id from the
 * launching intent. Tab taps and page swipes keep each other in step, and the selected tab sets
 * the title. The add, collect and search header buttons forward the current page's type value. Add
 * and collect first send users who are not logged in to LoginActivity. Search opens a keyword
 * screen for a result, and onActivityResult turns that keyword into a UsedCarSearchListActivity
 * launch.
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
import com.albetia.autoparts.fragment.UsedCarListFragment;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  二手车列表
 */
public class UsedCarListActivity extends HHBaseActivity implements View.OnClickListener,
        TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    /**
     * Request code passed to startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    private static final int SEARCH = 0;
    private TextView titleTextView;
    private TextView searchTextView;
    private TextView backTextView;
    private TextView collectTextView;
    private TextView addTextView;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * List index equals tab position: index 0 holds the type "2" fragment and index 1 holds the
     * type "1" fragment.
     */
    private List<Fragment> fragments;

    /**
     * Looks up every view field that initListeners and addDataToView later dereference, so those
     * methods need this one to have run first.
     */
    @Override
    public View initView() {
        // Empties the base class's top layout, so the header views come only from this inflated
        // layout.
        getBaseTopLayout().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.activity_used_car_list, null);

        titleTextView = getViewByID(view, R.id.tv_used_car_list_title);
        searchTextView = getViewByID(view, R.id.tv_used_car_list_search);
        backTextView = getViewByID(view, R.id.tv_used_car_list_back);
        collectTextView = getViewByID(view, R.id.tv_used_car_list_collect);
        addTextView = getViewByID(view, R.id.tv_used_car_list_add);

        tabLayout = getViewByID(view, R.id.tl_used_car_list);
        viewPager = getViewByID(view, R.id.vp_used_car_list);

        return view;
    }

    @Override
    public void initValues() {
        addDataToView();
    }

    @Override
    public void initListeners() {
        backTextView.setOnClickListener(this);
        collectTextView.setOnClickListener(this);
        addTextView.setOnClickListener(this);
        searchTextView.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Builds the two custom tab views and their fragments, then wires the fragments to the pager
     * through TableFragmentAdapter. Tab order and fragment order must stay aligned because the
     * other methods map by position.
     */
    private void addDataToView(){
        fragments = new ArrayList<>();
        View imgView = View.inflate(getPageContext(), R.layout.item_table, null);
        TextView imgTextView = (TextView) HHViewHelper.getViewByID(imgView, R.id.tv_tab);
        imgTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.accident_car, 0, 0, 0);
        imgTextView.setText(getString(R.string.used_car_1));

        View vedioView = View.inflate(getPageContext(), R.layout.item_table, null);
        TextView videoTextView = (TextView) HHViewHelper.getViewByID(vedioView, R.id.tv_tab);
        videoTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.used_car, 0, 0, 0);
        videoTextView.setText(getString(R.string.used_car));
        imgTextView.setFocusable(true);
        tabLayout.addTab(tabLayout.newTab().setCustomView(imgView));
        tabLayout.addTab(tabLayout.newTab().setCustomView(vedioView));
        // Opens on the second tab; setCurrentItem(1) below puts the pager on the same page.
        tabLayout.getTabAt(1).select();

        // First page, shown under tab 0, gets type "2". onClick and onActivityResult repeat this
        // mapping for page 0.
        UsedCarListFragment f1 = new UsedCarListFragment();
        Bundle b1 = new Bundle();
        b1.putString("type", "2");
        b1.putString("merchant_type_id", getIntent().getStringExtra("merchant_type_id"));
        f1.setArguments(b1);
        fragments.add(f1);
        UsedCarListFragment f2 = new UsedCarListFragment();
        Bundle b2 = new Bundle();
        b2.putString("type", "1");
        b2.putString("merchant_type_id", getIntent().getStringExtra("merchant_type_id"));
        f2.setArguments(b2);
        fragments.add(f2);

        // The adapter receives the fragments in tab order, so page index and tab position name the
        // same list.
        TableFragmentAdapter adapter = new TableFragmentAdapter(getSupportFragmentManager(), fragments);

        // Turns 10 dp into pixels for the gap between pages; at a density of 2.0 this gives 20 px,
        // and the int cast drops any fraction.
        int dimen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        viewPager.setPageMargin(dimen);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    /**
     * Moves the pager to the chosen tab and picks the title. Position 1 gets used_car, and every
     * other position gets used_car_1, the same strings as the tab labels.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int posi = tab.getPosition();
        viewPager.setCurrentItem(posi);
        if(posi==1){
            titleTextView.setText(getString(R.string.used_car));
        }else{
            titleTextView.setText(getString(R.string.used_car_1));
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

    /**
     * Keeps the tabs in step with swipes. Selecting the tab runs onTabSelected, which also updates
     * the title. Its setCurrentItem call targets the page already showing.
     */
    @Override
    public void onPageSelected(int position) {
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only a RESULT_OK reply with non-null data is handled. Any other reply, including a cancelled
     * search, is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case SEARCH:
                    // The keyword screen returns its text under the "key" extra, and it is
                    // forwarded as "key_words".
                    String keyWorld=data.getStringExtra("key");
                    Intent intent = new Intent(getPageContext(), UsedCarSearchListActivity.class);
                    intent.putExtra("merchant_type_id", getIntent().getStringExtra("merchant_type_id"));
                    // Page 0 maps to type "2" and page 1 maps to type "1", matching the fragment
                    // arguments.
                    if(viewPager.getCurrentItem()==0){
                        intent.putExtra("type","2");
                    }else{
                        intent.putExtra("type","1");
                    }
                    intent.putExtra("key_words", keyWorld);
                    startActivity(intent);

                    break;
                default:
                    break;
            }
        }

    }
    /**
     * Dispatches on the clicked view's id, and only the four header views registered in
     * initListeners reach here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_used_car_list_back:
                finish();
                break;
            case R.id.tv_used_car_list_add:
                // A user who is not logged in only goes to the login screen and must tap add again
                // afterwards.
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    Intent intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getPageContext(), PublishUsedCarInfoActivity.class);
                    // The type value goes out under "used_car_type" here rather than "type", with
                    // the same page-to-value mapping.
                    if(viewPager.getCurrentItem()==0){
                        intent.putExtra("used_car_type","2");
                    }else{
                        intent.putExtra("used_car_type","1");
                    }
                    startActivity(intent);
                }
                break;

            case R.id.tv_used_car_list_collect:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    Intent intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getPageContext(), MyCollectUsedCarActivity.class);
                    if(viewPager.getCurrentItem()==0){
                        intent.putExtra("type","2");
                    }else{
                        intent.putExtra("type","1");
                    }
                    startActivity(intent);
                }
                break;

            case R.id.tv_used_car_list_search:
                Intent intent=new Intent(getPageContext(),BaseKeyWorldActivity.class);
                intent.putExtra("type","5");
                // The keyword comes back through onActivityResult under the SEARCH request code.
                startActivityForResult(intent,SEARCH);
                break;
        }
    }
}
