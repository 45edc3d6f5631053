/*
 * Renders FilterCondition items as single text rows for the filter popup, colouring chosen items
 * (isChoose "1") in the main colour and the rest black. A tap passes the row's position, id and
 * name, plus this adapter, to the OnItemChooseCilckListener, then colours the tapped row at once.
 * Other rows change colour only when getView runs again for them.
 */
package com.albetia.autoparts.utils.popup;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**   * 筛选框条目 
 */
public class FilterTextViewAdapter extends HHBaseAdapter<FilterCondition> {

    private OnItemChooseCilckListener listener;
    private boolean is_need_arrow = false;
    /**
     * Holds this adapter so the anonymous click listener, where this means the listener, can pass
     * it on.
     */
    private FilterTextViewAdapter adapter;

    public FilterTextViewAdapter(Context context, List<? extends FilterCondition> list,boolean is_need_arrow, OnItemChooseCilckListener listener) {
        // The unchecked cast lets lists of any FilterCondition subtype be passed; the adapter only
        // reads from the list.
        super(context, (List<FilterCondition>) list);
        this.is_need_arrow = is_need_arrow;
        this.listener = listener;
        this.adapter = this;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_filter_textview, null);
            holder.textView = (TextView) HHViewHelper.getViewByID(convertView, R.id.textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TextView t = holder.textView;
        // Without the arrow, the layout's compound drawables are cleared on every bind.
        if (!is_need_arrow){
            t.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }

        // isChoose must not return null, or equals throws.
        if (getList().get(position).isChoose().equals("1")){
            t.setTextColor(ContextCompat.getColor(getContext(), com.albetia.hhbaseutils.R.color.main_base_color));
        }else {
            t.setTextColor(ContextCompat.getColor(getContext(), com.albetia.hhbaseutils.R.color.black_text));
        }

        t.setText(getList().get(position).getName());

        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnItemCilckListener(position, getList().get(position).getId(), getList().get(position).getName(),adapter);
                t.setTextColor(ContextCompat.getColor(getContext(), com.albetia.hhbaseutils.R.color.main_base_color));
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView textView;
    }
}
