/*
 * Lists points of interest from a Baidu Maps search result, showing each one's name above its
 * address. Rows are recycled through a ViewHolder stored in the view tag, and both texts are
 * rewritten on every bind.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class WjhChooseNearbyAddressAdapter extends HHBaseAdapter<PoiInfo> {

    public WjhChooseNearbyAddressAdapter(Context context, List<PoiInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.wjh_item_choose_nearby_address, null);
            viewHolder = new ViewHolder();
            // There are two text views: the name line and the address line beneath it.
            viewHolder.addressTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_icna_name);
            viewHolder.addressInfoTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_icna_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // PoiInfo exposes name and address as public fields, which are read directly. A null field
        // leaves its TextView empty, because setText treats null as empty text.
        PoiInfo model = getList().get(position);
        viewHolder.addressTextView.setText(model.name);
        viewHolder.addressInfoTextView.setText(model.address);
        return convertView;
    }

    private class ViewHolder {
        TextView addressTextView;
        TextView addressInfoTextView;
    }
}
