/*
 * Feeds a ViewPager of news notice titles that wraps around when there is more than one notice,
 * folding each virtual position back onto the list by modulo. Each page is a TextView inflated
 * from item_guang_bo. Tapping a page opens a detail screen chosen by the notice's news type and
 * passes the news id. destroyItem is empty, so the adapter never removes pages from the container.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.autoparts.model.NewsItemModel;
import com.albetia.autoparts.ui.NewsImgInfoActivity;
import com.albetia.autoparts.ui.NewsInfoUrlActivity;
import com.albetia.autoparts.ui.NewsInfoVedioActivity;
import com.albetia.hhbaseutils.HHViewHelper;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 公告栏的adapter
 *
 */
public class GuangBoAdapter extends PagerAdapter {

    /**
     * Notices; the one shown at position p is at p modulo the list size.
     */
    private List<NewsItemModel> list;
    private Context context;

    public GuangBoAdapter(List<NewsItemModel> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list or a single notice gives one page with no looping, and an empty list gives
        // no pages. Otherwise the count is endless and positions wrap.
        return list != null && list.isEmpty() ? 0
                : list == null || list.size() == 1 ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 notices, position 7 shows index 1; the negative branch only handles a
        // negative position.
        int posi = position % list.size();
        if (posi < 0) {
            posi = list.size() + posi;
        }
        View view = View.inflate(context, R.layout.item_guang_bo, null);
        TextView textView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_gong_gao);
        final NewsItemModel model = list.get(posi);
        textView.setText(model.getNews_title());
        // The TextView itself, not the inflated root, is added and returned as the page, so
        // isViewFromObject matches it.
        container.addView(textView);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Type 1 opens the video screen, types 2 and 4 the URL screen, and type 3 the
                // image screen; any other type starts nothing.
                switch (model.getNews_type()) {
                    case "1":
                        intent.setClass(context, NewsInfoVedioActivity.class);
                        intent.putExtra("id", model.getNews_id());
                        // The video and URL screens also receive list=false; the image screen gets
                        // only the id.
                        intent.putExtra("list", false);
                        context.startActivity(intent);
                        break;
                    case "2":
                    case "4":
                        intent.setClass(context, NewsInfoUrlActivity.class);
                        intent.putExtra("id", model.getNews_id());
                        intent.putExtra("list", false);
                        context.startActivity(intent);
                        break;
                    case "3":
                        intent.setClass(context, NewsImgInfoActivity.class);
                        intent.putExtra("id", model.getNews_id());
                        context.startActivity(intent);
                        break;
                }
            }
        });
        return textView;
    }
}
