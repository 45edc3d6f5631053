/*
 * Shows logistics class models as a plain list of names, one TextView per row. The row layout is
 * inflated only when no recycled view is offered. Otherwise the ViewHolder stored in the tag
 * supplies the TextView, which avoids repeated ID lookups.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.autoparts.model.WjhBusinessInfoWuLiuClassListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class WjhBusinessInfoWuLiuClassListAdapter extends HHBaseAdapter<WjhBusinessInfoWuLiuClassListModel> {

    public WjhBusinessInfoWuLiuClassListAdapter(Context context, List<WjhBusinessInfoWuLiuClassListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.wjh_activity_business_info_wu_liu_class_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_biwlcli_name);
            // Storing the holder here lets later binds of this view take the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WjhBusinessInfoWuLiuClassListModel model = getList().get(position);
        // The text is set on every bind, including for recycled rows, so a reused row never shows
        // the name of the item it held before.
        viewHolder.nameTextView.setText(model.getLogistics_class_name());
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;
    }
}
