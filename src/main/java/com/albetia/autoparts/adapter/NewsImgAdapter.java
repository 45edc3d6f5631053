/*
 * Supplies one zoomable image page per NewsImgModel to a pager. The base adapter hands each page
 * its model; instantiateItem inflates a new view, loads the big image into its ScaleImageView with
 * Glide, adds it to the container and returns that view as the page key.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.model.NewsImgModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHPagerAdapter;
import com.albetia.utils.view.scaleimage.ScaleImageView;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 新闻图片适配器
 */
public class NewsImgAdapter extends HHPagerAdapter<NewsImgModel> {

    public NewsImgAdapter(List<NewsImgModel> list, Context context) {
        super(list, context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position, NewsImgModel model) {
        View inflate = View.inflate(getContext(), R.layout.item_img_news_info, null);
        ScaleImageView imageView = (ScaleImageView) HHViewHelper.getViewByID(inflate, R.id.imt_news_img);
        // Glide is bound to the application context, so the load is not tied to an activity's
        // lifecycle; fitCenter shows the whole image inside the view.
        Glide.with(getContext().getApplicationContext()).load(model.getBig_img()).placeholder
                (R.drawable.default_img).error(R.drawable.default_img).crossFade().fitCenter().into(imageView);
        container.addView(inflate);
        return inflate;
    }

}
