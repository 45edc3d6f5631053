/*
 * Shows a gallery news item as a swipeable ScaleViewPager of images from the model that
 * BaseNewsInfoActivity provides. A caption bar is laid over the bottom of the pager frame. It
 * shows "current/total", a blank separator and the title, plus the current image's description.
 * initValues fills the caption for the first image, and onPageSelected refreshes it on every
 * swipe. The collect, share, praise and comment hooks do nothing on this screen.
 */
package com.albetia.autoparts.ui;

import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albetia.autoparts.adapter.NewsImgAdapter;
import com.albetia.autoparts.base.BaseNewsInfoActivity;
import com.albetia.autoparts.model.NewsImgModel;
import com.albetia.autoparts.model.NewsInfoModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.view.HHSelectCircleView;
import com.albetia.utils.view.scaleimage.ScaleViewPager;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 组图
 */
public class NewsImgInfoActivity extends BaseNewsInfoActivity implements ViewPager.OnPageChangeListener {
    private ScaleViewPager viewPager;
    private HHSelectCircleView circleView;
    private TextView dscTextView,titleTextView;
    private FrameLayout frameLayout;
    @Override
    public View initView() {
        // initValues and initListeners use the views found here.
        View view = View.inflate(getPageContext(), R.layout.activity_news_image, null);
        viewPager = (ScaleViewPager) getViewByID(view, R.id.svp_vp_image_news);
        circleView = (HHSelectCircleView) getViewByID(view, R.id.scv_image_news);
        frameLayout = (FrameLayout) getViewByID(view, R.id.fl_image_news_viewpager);
        return view;
    }

    @Override
    public void initValues() {
        super.initValues();
        //bind views
        circleView.setVisibility(View.GONE);
        NewsInfoModel model = getModel();
        NewsImgAdapter imgAdapter = new NewsImgAdapter(model.getNews_gallery_list(), getPageContext());
        viewPager.setAdapter(imgAdapter);
        // The caption is inflated on its own and added to the frame last, so it draws on top of
        // the pager.
        View view = View.inflate(getPageContext(), R.layout.view_news_img_msg, null);
        titleTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_img_news_title);
        dscTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_img_news_msg);
        FrameLayout.LayoutParams fl=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        // Full width, wrapped height and bottom gravity pin the caption to the bottom edge of the
        // frame.
        fl.gravity=Gravity.BOTTOM;
        frameLayout.addView(view,fl);
        List<NewsImgModel> list = model.getNews_gallery_list();
        // A null or empty gallery leaves the caption empty. With 4 images the title line starts
        // "1/4", followed by the blank_space text and the news title.
        if (list != null && list.size()>0) {
            String coutmsg="1"+"/"+model.getNews_gallery_list().size();
            StringBuilder builder=new StringBuilder();
            builder.append(coutmsg);
            // StringBuilder.append copies only the characters of the spannable, so this adds plain
            // separator text.
            Spannable blankSpace = new SpannableString(getResources().getString(R.string.blank_space));
            builder.append(blankSpace);
            builder.append(model.getNews_title());
            titleTextView.setText(builder);
            dscTextView.setText(model.getNews_gallery_list().get(0).getImg_desc());
        }
    }

    /**
     * Gallery news has no counters or fragment to refresh, so these base hooks are left empty.
     */
    @Override
    protected void collectSu() {

    }

    @Override
    protected void shareSu() {

    }

    @Override
    protected void priceSu() {

    }

    @Override
    protected void commentSu() {

    }


    @Override
    public void initListeners() {
        super.initListeners();
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so swiping to position 2 of 5 images shows "3/5" and the
        // description of image index 2.
        String coutmsg = (position + 1) + "/" + getModel().getNews_gallery_list().size();
        StringBuilder builder=new StringBuilder();
        builder.append(coutmsg);
        Spannable blankSpace = new SpannableString(getResources().getString(R.string.blank_space));
        builder.append(blankSpace);
        builder.append(getModel().getNews_title());
        titleTextView.setText(builder);
        dscTextView.setText(getModel().getNews_gallery_list().get(position).getImg_desc());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
