/*
 * Shows a list of phone number strings, each with a delete icon. Taps on the icon are passed, with
 * the tapped position, to the hosting Context, which must implement AdapterClickListener. When the
 * list holds one entry or none, the delete icon is hidden on every row.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class WjhBusinessInfoTelAdapter extends HHBaseAdapter<String> {

    private AdapterClickListener listener;

    public WjhBusinessInfoTelAdapter(Context context, List<String> list) {
        super(context, list);
        // If the context does not implement AdapterClickListener, this cast throws
        // ClassCastException. A null context casts to null.
        listener = (AdapterClickListener) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.wjh_activity_business_info_item_tel, null);
            viewHolder = new ViewHolder();
            viewHolder.telTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_biit_tel);
            viewHolder.deleteImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_biit_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift. For
        // example, two numbers both show the icon; once the list shrinks to one and the adapter
        // redraws, that single row hides it.
        if (getList().size() <= 1) {
            viewHolder.deleteImageView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.deleteImageView.setVisibility(View.VISIBLE);
        }

        viewHolder.telTextView.setText(getList().get(position));
        // A fresh listener per bind keeps posi equal to the position of the item currently
        // displayed.
        viewHolder.deleteImageView.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    private class ViewHolder {
        TextView telTextView;
        ImageView deleteImageView;
    }

    private class MyClickListener implements View.OnClickListener {

        private int posi;

        public MyClickListener(int position) {
            posi = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_biit_delete:
                    // The listener can be null when the adapter was built with a null context, so
                    // it is checked before use.
                    if (listener != null) {
                        listener.onAdapterClick(posi, v);
                    }
                    break;
            }
        }
    }
}
