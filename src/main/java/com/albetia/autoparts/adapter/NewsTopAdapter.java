/*
 * Feeds a looping banner of top news items to a ViewPager. When prebuilt page views are supplied,
 * the page count is effectively unbounded and instantiateItem wraps each page position onto a list
 * index by modulo, reusing the prebuilt view at that index or inflating a fresh one if it is
 * already attached. Each page shows a banner image half as tall as the screen is wide, a play icon
 * for video items and an optional title. Tapping the image opens the video, article or
 * picture-gallery screen chosen by the item's news type.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.model.NewsItemModel;
import com.albetia.autoparts.ui.NewsImgInfoActivity;
import com.albetia.autoparts.ui.NewsInfoUrlActivity;
import com.albetia.autoparts.ui.NewsInfoVedioActivity;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.version.ImagePagerTask;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 图片新闻适配器
 */

public class NewsTopAdapter extends PagerAdapter{
    private List<NewsItemModel> list;
    private Context context;
    private ImagePagerTask pagerTask;
    private List<View> imageViewList;
    public NewsTopAdapter(List<NewsItemModel> list, Context context, ImagePagerTask
            paTask, List<View> im) {
        this.list = list;
        this.context = context;
        this.pagerTask = paTask;
        this.imageViewList = im;
    }

    @Override
    public int getCount() {
        // With no prebuilt views the count is 1, so only the first item appears; otherwise
        // Integer.MAX_VALUE lets the user keep swiping while positions wrap in instantiateItem.
        return imageViewList == null ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, as returned by instantiateItem.
        return view == object;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The list must be non-empty, since size 0 makes the modulo throw ArithmeticException.
        // With 3 items, position 7 gives 7 % 3 = 1; Java's remainder keeps the sign of the
        // dividend, so a negative result such as -1 is shifted to -1 + 3 = 2.
        final int i = (position) % list.size();
        position = i < 0 ? i + list.size() : i;
        View inflate;
        if (imageViewList == null) {
            inflate = View.inflate(context, R.layout.item_news_top, null);
        } else {
            // The prebuilt view at the wrapped index is used, so every page showing the same item
            // shares one view unless it is already attached.
            inflate = imageViewList.get(position);
            // A prebuilt view still shown by another page is not taken from it; a new one is used.
            if (inflate.getParent() != null) {
                inflate = View.inflate(context, R.layout.item_news_top, null);
            }
        }
        // addView throws IllegalStateException for a child that already has a parent, so such a
        // view is detached first.
        ViewParent vp = inflate.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(inflate);
        }
        final NewsItemModel model = list.get(position);
        ImageView imageView = (ImageView) HHViewHelper.getViewByID(inflate, R.id.img_news_top);
        ImageView playImageView = (ImageView) HHViewHelper.getViewByID(inflate, R.id.img_news_top_play);
        TextView titleTextView = (TextView) HHViewHelper.getViewByID(inflate, R.id.tv_news_top_title);
        // The image is as wide as the screen and half as tall, e.g. a 1080 px screen gives a 1080
        // x 540 banner.
        int width = HHScreenUtils.getScreenWidth(context);
        FrameLayout.LayoutParams laparams = new FrameLayout.LayoutParams(width, width / 2);
        imageView.setLayoutParams(laparams);
        // Only news type "1" shows the play icon; comparing from the constant side makes a null
        // type count as not "1".
        if ("1".equals(model.getNews_type())) {
            playImageView.setVisibility(View.VISIBLE);
        } else {
            playImageView.setVisibility(View.GONE);
        }
        Glide.with(context.getApplicationContext()).load(model.getBig_img()).placeholder
                (R.drawable.default_img_21).error(R.drawable.default_img_21).crossFade()
                .into
                (imageView);
        // A null or empty title hides the title view instead of showing a blank bar.
        if (TextUtils.isEmpty(model.getNews_title())) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(model.getNews_title());
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Types 1 to 4 start an activity with the news id; any other value matches no
                // case, so the tap does nothing.
                switch (TurnsUtils.getInt(model.getNews_type(), 0)) {
                    case 1:
                        intent.setClass(context, NewsInfoVedioActivity.class);
                        intent.putExtra("id", model.getNews_id());
                        intent.putExtra("list",false);
                        // The video and article screens get "list" set to false; the gallery
                        // screen in case 3 gets only the id.
                        context.startActivity(intent);
                        break;
                    case 2://文章类型
                    case 4:
                        intent.setClass(context, NewsInfoUrlActivity.class);
                        intent.putExtra("id", model.getNews_id());
                        intent.putExtra("list",false);
                        context.startActivity(intent);
                        break;
                    case 3://组图类型
                        intent.setClass(context, NewsImgInfoActivity.class);
                        intent.putExtra("id", model.getNews_id());
                        context.startActivity(intent);
                        break;
                }
            }
        });
        // The view has been detached from any earlier parent above, so adding it here does not
        // throw.
        container.addView(inflate);
        return inflate;
    }
}
