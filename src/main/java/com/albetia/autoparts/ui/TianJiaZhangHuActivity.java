/*
 * Shows a three-page screen for adding an account, where every page is the same fragment told
 * apart by an "account_type" argument of "0", "1" or "2". The three radio buttons and the
 * ViewPager are kept in step both ways. A click moves the pager to the matching page. A page
 * change checks the matching button and draws an underline under that button alone. The views are
 * found in initView and used by initValues and initListeners, so those two need initView to have
 * run first.
 */
package com.albetia.autoparts.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.albetia.autoparts.adapter.CommonPSTAdapter;
import com.albetia.autoparts.fragment.TianJiaZhangHuFragment;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

public class TianJiaZhangHuActivity extends HHBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private Context context;
    private RadioGroup radioGroup;
    private RadioButton yinButton;
    private RadioButton weiXinButton;
    private RadioButton zhiFuBaoButton;
    private ViewPager viewPager;
    private List<Fragment> mFragmentList;

    @Override
    public View initView() {
        context = getPageContext();
        View view = View.inflate(context, R.layout.activity_tian_jia_zhang_hao, null);
        radioGroup = (RadioGroup) getViewByID(view, R.id.rg_tian_jia_zhang_hu);
        yinButton = (RadioButton) getViewByID(view, R.id.rb_zhang_hu_yin);
        weiXinButton = (RadioButton) getViewByID(view, R.id.rb_zhang_hu_wei_xin);
        zhiFuBaoButton = (RadioButton) getViewByID(view, R.id.rb_zhang_hu_zhi_fu_bao);
        viewPager = (ViewPager) getViewByID(view, R.id.vp_zhang_hu);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.tian_jia_zhang_hu);
        // Three separate instances are needed because each fragment carries its own argument
        // bundle. The index in this list is the page index that onPageSelected and onClick switch
        // on.
        mFragmentList = new ArrayList<Fragment>();
        mFragmentList.add(new TianJiaZhangHuFragment());
        mFragmentList.add(new TianJiaZhangHuFragment());
        mFragmentList.add(new TianJiaZhangHuFragment());
        //type 0:银行 1:支付宝 2:微信
        Bundle mBundle = new Bundle();
        mBundle.putString("account_type", "0");
        mFragmentList.get(0).setArguments(mBundle);

        Bundle mBundle1 = new Bundle();
        mBundle1.putString("account_type", "1");
        mFragmentList.get(1).setArguments(mBundle1);

        Bundle mBundle2 = new Bundle();
        mBundle2.putString("account_type", "2");
        mFragmentList.get(2).setArguments(mBundle2);
        // The adapter gets the three fragments together with one title string per page, "1" to
        // "3", in the same order.
        CommonPSTAdapter mAdapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(),
                mFragmentList, new String[]{"1", "2", "3"});
        viewPager.setAdapter(mAdapter);
    }

    @Override
    public void initListeners() {
        yinButton.setOnClickListener(this);
        weiXinButton.setOnClickListener(this);
        zhiFuBaoButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

    }

    /**
     * This screen posts no handler messages, so there is nothing to process.
     */
    @Override
    public void processHandlerMsg(Message msg) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Index to button mapping is 0 to rb_zhang_hu_yin, 1 to rb_zhang_hu_zhi_fu_bao and 2 to
        // rb_zhang_hu_wei_xin, the same as in onClick. Each case clears the bottom drawable of the
        // other two buttons so only one underline shows. Any other index changes nothing.
        switch (i) {
            case 0:
                // Checking the group from code keeps the selection right after a swipe. It does
                // not fire the buttons' OnClickListener, so it cannot loop back into
                // setCurrentItem.
                radioGroup.check(R.id.rb_zhang_hu_yin);
                yinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_xia_hua_xian);
                weiXinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                zhiFuBaoButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 1:
                radioGroup.check(R.id.rb_zhang_hu_zhi_fu_bao);
                yinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                zhiFuBaoButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_xia_hua_xian);
                weiXinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 2:
                radioGroup.check(R.id.rb_zhang_hu_wei_xin);
                yinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                weiXinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_xia_hua_xian);
                zhiFuBaoButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * A click only moves the pager, and the check and underline are then set by onPageSelected.
     * Clicking the button of the page already shown does not change the page, so onPageSelected
     * does not run again.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_zhang_hu_yin://选中银行
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_zhang_hu_zhi_fu_bao:
                viewPager.setCurrentItem(1);
                break;
            case R.id.rb_zhang_hu_wei_xin:
                viewPager.setCurrentItem(2);
                break;
        }
    }
}
