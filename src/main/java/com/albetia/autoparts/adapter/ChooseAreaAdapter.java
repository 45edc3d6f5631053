/*
 * Shows each area's region name in a one-text row, reusing recycled rows through a ViewHolder kept
 * in the view's tag.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.autoparts.model.WjhAreaModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * Describe : 选择区域的适配器
 */
public class ChooseAreaAdapter extends HHBaseAdapter<WjhAreaModel> {
    public ChooseAreaAdapter(Context context, List<WjhAreaModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view is inflated only when none is offered for reuse; the holder is stored as the tag
        // so later binds skip the id lookups.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_area, null);
            viewHolder = new ViewHolder();
            viewHolder.areaNameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_ia_area_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the region name is bound; nothing else in the model is read.
        viewHolder.areaNameTextView.setText(getList().get(position).getRegion_name());
        return convertView;
    }

    private class ViewHolder {
        TextView areaNameTextView;
    }
}
