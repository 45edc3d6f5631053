/*
 * Lists hot cities by name, one TextView row each, with a ViewHolder kept in the view tag so
 * recycled rows skip the lookup. The data comes from the list held by HHBaseAdapter.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.autoparts.model.HotCityModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 热门城市的适配器
 *
 */
public class HotCityListAdapter extends HHBaseAdapter<HotCityModel> {
    public HotCityListAdapter(Context context, List<HotCityModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHodler viewHodler;
        // A new row inflates item_textview and caches its TextView; a recycled row reuses the
        // cached one.
        if (view == null) {
            viewHodler = new ViewHodler();
            view = View.inflate(getContext(), R.layout.item_textview, null);
            viewHodler.nameTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_hot_city);
            view.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) view.getTag();
        }
        // Binds by index into the base adapter's list, so i must be within its size.
        HotCityModel model=getList().get(i);
        viewHodler.nameTextView.setText(model.getCity_name());
        return view;
    }

    private class ViewHodler {

        TextView nameTextView;
    }
}
