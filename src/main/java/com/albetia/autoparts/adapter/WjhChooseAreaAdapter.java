/*
 * Shows region names from WjhAreaModel entries as a list, one TextView per row. Rows are recycled
 * through a ViewHolder kept in the view tag.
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

public class WjhChooseAreaAdapter extends HHBaseAdapter<WjhAreaModel> {

    public WjhChooseAreaAdapter(Context context, List<WjhAreaModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // With a null parent, the root layout_ attributes in the XML are not applied at
            // inflate time; the list supplies its own layout params.
            convertView = View.inflate(getContext(), R.layout.item_wjh_area, null);
            viewHolder = new ViewHolder();
            viewHolder.areaNameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ia_area_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The name is read by position from the backing list on each bind, so the text follows
        // list changes once the adapter is notified.
        viewHolder.areaNameTextView.setText(getList().get(position).getRegion_name());
        return convertView;
    }

    private class ViewHolder {
        TextView areaNameTextView;
    }
}
