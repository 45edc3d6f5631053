/*
 * Feeds a ViewPager with one full-width image per advert, cycling through the adverts endlessly
 * when there is more than one. Each page position is reduced modulo the advert count. The same
 * advert therefore serves many positions, and so does the same cached ImageView when a view list
 * is given. Tapping a page opens a web page or a shop depending on the advert type. A long press
 * cancels the given pager task.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.model.AdvertModel;
import com.albetia.autoparts.ui.ShopDetailActivity;
import com.albetia.autoparts.ui.WebViewHelperActivity;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.version.ImagePagerTask;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * Describe:广告图片适配器
 */
public class AdvertAdapter extends PagerAdapter {
    private List<AdvertModel> list;
    /**
     * Optional views parallel to list and indexed the same way; when null, a new ImageView is made
     * for every page.
     */
    private List<ImageView> imageViewList;
    private Context context;
    private ImagePagerTask pagerTask;

    public AdvertAdapter(List<AdvertModel> list, Context context, ImagePagerTask paTask, List<ImageView> im) {
        this.list = list;
        this.context = context;
        this.pagerTask = paTask;
        this.imageViewList = im;
    }

    @Override
    public int getCount() {
        // A view list of exactly one, or no list at all, gives a single page; any other size
        // reports Integer.MAX_VALUE pages so swiping seems endless.
        return imageViewList != null && imageViewList.size() != 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the page position onto the adverts, e.g. position 7 with 3 adverts gives 1. The
        // list must not be empty. Java's % keeps the sign of the dividend, hence the fix-up for a
        // negative remainder.
        int coun = position % list.size();
        if (coun < 0) {
            coun = coun + list.size();
        }
        ImageView imageView = null;
        if (imageViewList == null) {
            imageView = new ImageView(context);
        } else {
            imageView = imageViewList.get(coun);
            // A cached view still shown by another page is not taken from it; a new one is used.
            if (imageView.getParent() != null) {
                imageView = new ImageView(context);
            }
        }
        // A view that still has a parent is detached first, because addView fails on a child that
        // has a parent.
        ViewParent vp = imageView.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(imageView);
        }
        final AdvertModel model = list.get(coun);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int width = HHScreenUtils.getScreenWidth(context);
        // Height is half the screen width, e.g. a 1080 px wide screen gives a 540 px tall banner.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width / 2);
        imageView.setLayoutParams(layoutParams);
        Glide.with(context.getApplicationContext()).load(model.getBig_img())
                .placeholder(R.drawable.default_img_21).error(R.drawable.default_img_21).crossFade().into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = model.getLink_url();
                // Types 1 and 2 open a web page titled with at most the first 10 characters of the
                // advert title. Type 3 opens the shop detail by key id, and any other value does
                // nothing.
                int type = TurnsUtils.getInt(model.getAdvert_type(), 0);
                switch (type) {
                    case 1:
                    case 2:
                        String title = model.getAdvert_title();
                        if (title.length() > 10) {
                            title = title.substring(0, 10);
                        }
                        Intent intent = new Intent(context, WebViewHelperActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                        break;
                    case 3:
                        Intent intent1 = new Intent();
                        intent1.setClass(context, ShopDetailActivity.class);
                        intent1.putExtra("id", model.getKey_id());
                        context.startActivity(intent1);
                        break;
                }
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (pagerTask != null) {
                    pagerTask.cancelTask();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        container.addView(imageView);
        return imageView;
    }
}
