/*
 * List adapter that shows each FilterCondition's name in a popup row, optionally with a left icon
 * taken from an array by position.
 */
package com.albetia.autoparts.utils.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class PopupWindowAdapter extends HHBaseAdapter<FilterCondition> {

    public PopupWindowAdapter(Context context, List<? extends FilterCondition> list) {
        super(context, (List<FilterCondition>) list);
    }

    /**
     * Left-drawable resource ids indexed by list position; null means rows have no icon.
     */
    private int[] icons;

    public PopupWindowAdapter(Context context, List<? extends FilterCondition> list,int[] icons) {
        super(context, (List<FilterCondition>) list);
        this.icons = icons;
    }

    private class ViewHolder {
        TextView textView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_popup_window, null);
            holder.textView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_pop_win);
            // The icon and gravity are set only when a row view is first inflated. icons needs an
            // entry for each position inflated, or an ArrayIndexOutOfBoundsException follows.
            if (icons != null){
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
                holder.textView.setGravity(Gravity.CENTER_VERTICAL);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the text is rebound for recycled views.
        holder.textView.setText(getList().get(position).getName());

        return convertView;
    }
}
