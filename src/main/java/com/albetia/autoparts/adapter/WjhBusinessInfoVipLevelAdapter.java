/*
 * Builds one ViewPager page per string in the list. Each page inflates an image view and picks a
 * level badge drawable from the strings "1" through "5". The page is added to the container and
 * returned as the pager's key for that position.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHPagerAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class WjhBusinessInfoVipLevelAdapter extends HHPagerAdapter<String> {

    public WjhBusinessInfoVipLevelAdapter(List<String> list, Context context) {
        super(list, context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position, String model) {
        View view = View.inflate(getContext(), R.layout.wjh_activity_business_info_item_vip_level, null);
        ImageView imageView = (ImageView) HHViewHelper.getViewByID(view, R.id.img_biivl_level);
        // A value outside "1" to "5" matches no case, so the image keeps whatever the layout
        // defines. A null model throws NullPointerException, because switch on a String
        // dereferences it.
        switch (model) {
            case "1":
                imageView.setImageResource(R.drawable.bi_vip_level_1);
                break;
            case "2":
                imageView.setImageResource(R.drawable.bi_vip_level_2);
                break;
            case "3":
                imageView.setImageResource(R.drawable.bi_vip_level_3);
                break;
            case "4":
                imageView.setImageResource(R.drawable.bi_vip_level_4);
                break;
            case "5":
                imageView.setImageResource(R.drawable.bi_vip_level_5);
                break;
        }
        // PagerAdapter expects instantiateItem to add the page to the container itself. The
        // returned view is the object later used to identify this page.
        container.addView(view);
        return view;
    }
}
