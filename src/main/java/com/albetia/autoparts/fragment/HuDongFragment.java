/*
 * Hosts three pages in a pager: two discovery lists that differ only by a type argument of "1" and
 * "2", and a circle list that is shown first. The radio group switches pages and records the index
 * in position. The top button reads position to open a filter screen for page 0 or 1, or a keyword
 * search for page 2. Filter results come back through onActivityResult and are pushed into the
 * matching discovery page, while a search key opens a topic screen. A stored unread value drives a
 * badge capped at 99.
 */
package com.albetia.autoparts.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.albetia.autoparts.adapter.CommonPSTAdapter;
import com.albetia.autoparts.base.BaseKeyWorldActivity;
import com.albetia.autoparts.fragment.interaction.CircleListFragment;
import com.albetia.autoparts.ui.HuaTiActivity;
import com.albetia.autoparts.ui.ShaiXuanActivity;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.view.NoScrollViewPager;
import com.albetia.hhbaseutils.HHLocationUtils;
import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

public class HuDongFragment extends HHBaseFragment {
    private RadioGroup radioGroup;
    private NoScrollViewPager viewPager;
    private List<Fragment> mFragmentList;
    private Context context;
    private CircleListFragment quanZiFragment;
    /**
     * Starts at 2 to match the pager's initial item, so the top button opens search before any
     * radio button is touched; it must stay in step with the page set in the radio listener.
     */
    private int position = 2;
    private TextView souText;
    private TextView msgText;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The null check covers a visibility change that comes before initValues has built the
        // circle page; each time the fragment is shown again, the circle list is refreshed.
        if (!hidden && quanZiFragment != null) {
            quanZiFragment.refresh();
        }
    }

    @Override
    public View initView() {
        //隐藏titleview
        getBaseTopLayout().removeAllViews();
        context = getPageContext();
        // Inflated with no parent; the views found here are used by initValues and initListeners,
        // so this has to run before them.
        View view = View.inflate(context, R.layout.fragment_hu_dong, null);
        radioGroup = getViewByID(view, R.id.rg_hu_dong);
        viewPager = getViewByID(view, R.id.nsvp_hu_dong);
        souText = getViewByID(view, R.id.tv_hu_dong_sou_suo);
        msgText = getViewByID(view, R.id.tv_hu_dong_unread);
        return view;
    }

    @Override
    public void initValues() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new FaXianFragment());
        mFragmentList.add(new FaXianFragment());
        quanZiFragment = new CircleListFragment();
        mFragmentList.add(quanZiFragment);
        // The type values "1" and "2" tell the two otherwise identical discovery pages apart, and
        // the same values are sent to the filter screen for each page.
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "2");
        mFragmentList.get(0).setArguments(bundle);
        mFragmentList.get(1).setArguments(bundle1);
        // Page order matters: onActivityResult casts indices 0 and 1 back to FaXianFragment.
        CommonPSTAdapter adapter = new CommonPSTAdapter(getFragmentManager(),
                getPageContext(), mFragmentList, new String[]{"1", "2", "3"});
        viewPager.setAdapter(adapter);
        viewPager.setNoScroll(true);
        viewPager.setCurrentItem(2);
        // A limit of 3 keeps every one of the three pages alive, so filter marks set through
        // onActivityResult reach pages that are not on screen.
        viewPager.setOffscreenPageLimit(3);
        //设置消息
        String quan = UserInfoUtils.getUserInfo(getPageContext(), "interaction_msg");
        setMsg(quan);
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    @Override
    public void initListeners() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_hu_dong_zhong:
                        position = 0;
                        viewPager.setCurrentItem(0);
                        // Pages 0 and 1 show the filter label and icon, and page 2 switches back
                        // to the search label and icon.
                        souText.setText(getString(R.string.shai_xuan));
                        souText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shai_xuan, 0, 0);
                        break;
                    case R.id.rb_hu_dong_you:
                        souText.setText(getString(R.string.shai_xuan));
                        souText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shai_xuan, 0, 0);
                        position = 1;
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.rb_hu_dong_zuo:
                        position = 2;
                        viewPager.setCurrentItem(2);
                        souText.setText(getString(R.string.search));
                        souText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.top_search, 0, 0);
                        break;

                    default:
                        break;
                }
            }
        });
        souText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each request code is tied to a page: 112 for page 0, 113 for page 1 and 111 for
                // search, and onActivityResult relies on this mapping.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(context, ShaiXuanActivity.class);
                        intent.putExtra("type", "1");
                        startActivityForResult(intent, 112);
                        break;
                    case 1:
                        Intent intent2 = new Intent(context, ShaiXuanActivity.class);
                        intent2.putExtra("type", "2");
                        startActivityForResult(intent2, 113);
                        break;
                    case 2:
                        //搜索圈子
                        Intent intent3 = new Intent(context, BaseKeyWorldActivity.class);
                        intent3.putExtra("type", "2");
                        startActivityForResult(intent3, 111);

                        break;

                    default:
                        break;
                }


            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 111:
                // The returned search key is forwarded to HuaTiActivity.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    //获取搜索的内容
                    String key = data.getStringExtra("key");
                    Intent intent2 = new Intent(context, HuaTiActivity.class);
                    intent2.putExtra("key", key);
                    startActivity(intent2);
                }
                break;
            case 112:
                // Only result code 155 applies filter marks; a cancel or any other code leaves
                // page 0 unchanged.
                if (resultCode == 155 && data != null) {
                    FaXianFragment faXianFragment = (FaXianFragment) mFragmentList.get(0);
                    if (faXianFragment != null) {
                        faXianFragment.setMark(data.getStringExtra("sex_mark"), data.getStringExtra("time_mark"));
                    }
                }
                break;
            case 113:
                // Same rule for page 1, whose filter screen was opened with type "2".
                if (resultCode == 155 && data != null) {
                    FaXianFragment faXianFragment = (FaXianFragment) mFragmentList.get(1);
                    if (faXianFragment != null) {
                        faXianFragment.setMark(data.getStringExtra("sex_mark"), data.getStringExtra("time_mark"));
                    }
                }
                break;

        }
    }

    /**
     * 设置消息数量
     */
    public void setMsg(String msg) {
        // Does nothing if called before initView has found the badge view.
        if (msgText != null) {
            // For "150" the badge shows 99, and for "7" it shows 7; null, empty and "0" hide it.
            if (TextUtils.isEmpty(msg) || "0".equals(msg)) {
                msgText.setVisibility(View.GONE);
            } else {
                msgText.setText(setCount(msg));
                msgText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置数量
     */
    private String setCount(String string) {
        int i = TurnsUtils.getInt(string, 0);
        if (i > 99) {
            return "99";
        }
        return i + "";
    }

    //获取定位数据
    private void getLocation() {
        HHLocationUtils utils = HHLocationUtils.getInstance(getPageContext(), 0);
        utils.requestLocation(new HHLocationUtils.LocationListener() {
            @Override
            public void onGetLocation(BDLocation bdLocation) {
                // Coordinates are saved as strings under "la" and "lo" only when the result check
                // passes, so a failed request keeps the earlier values.
                if (HHLocationUtils.getLocationResult(bdLocation)) {
                    double la = bdLocation.getLatitude();
                    double lo = bdLocation.getLongitude();
                    UserInfoUtils.saveUserInfo(getPageContext(), "la", "" + la);
                    UserInfoUtils.saveUserInfo(getPageContext(), "lo", "" + lo);
                }
            }
        });
    }
}
