/*
 * Shows a link-type news item. It adds a NewsInfoVideoFragment to fl_news_detail and forwards the
 * base class's collect, share, praise and comment callbacks to it with the current model values.
 * The forwarding methods use the fragment field, so they rely on initValues having created it.
 */
package com.albetia.autoparts.ui;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.albetia.autoparts.base.BaseNewsInfoActivity;
import com.albetia.autoparts.fragment.NewsInfoVideoFragment;
import com.huilian365.autoparts.R;

/**
 * 链接
 */
public class NewsInfoUrlActivity extends BaseNewsInfoActivity {
    private NewsInfoVideoFragment fragment;
    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_news_url, null);
        return view;
    }

    @Override
    public void initValues() {
        super.initValues();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // The field keeps the fragment so the count callbacks can update it after the transaction
        // is committed.
        fragment=new NewsInfoVideoFragment();
        ft.add(R.id.fl_news_detail,fragment);
        ft.commit();
    }

    @Override
    protected void collectSu(){
        fragment.setCollectCount(getModel().getCollect_count(),getModel().getIs_collect());
    }
    @Override
    protected void shareSu(){
        fragment.setShareCount(getModel().getShare_count());
    }
    @Override
    protected void priceSu(){
        fragment.setPriceCount(getModel().getPraise_count(),getModel().getIs_praise());
    }
    @Override
    protected void commentSu(){
        fragment.setComment();
    }
}
