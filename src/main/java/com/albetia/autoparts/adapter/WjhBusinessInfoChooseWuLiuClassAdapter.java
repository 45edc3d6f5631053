/*
 * Lists chosen logistics classes by name, each with a delete icon. Taps on that icon go to the
 * hosting Context through AdapterClickListener, along with the row position. The row whose name
 * equals the string resource qing_xuan_ze shows no delete icon; every other row shows it.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.autoparts.model.WjhBusinessInfoChooseWuLiulClassModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class WjhBusinessInfoChooseWuLiuClassAdapter extends HHBaseAdapter<WjhBusinessInfoChooseWuLiulClassModel> {

    /**
     * The hosting Context, cast once in the constructor, which receives the delete taps.
     */
    private AdapterClickListener listener;

    public WjhBusinessInfoChooseWuLiuClassAdapter(Context context, List<WjhBusinessInfoChooseWuLiulClassModel> list) {
        super(context, list);
        // The context passed in must implement AdapterClickListener; otherwise this cast throws
        // ClassCastException and the adapter cannot be built.
        listener = (AdapterClickListener) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.wjh_activity_business_info_choose_normal_class_item_choosed, null);
            viewHolder = new ViewHolder();
            viewHolder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_bicncic_name);
            viewHolder.delImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_bicncic_del);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WjhBusinessInfoChooseWuLiulClassModel model = getList().get(position);
        viewHolder.nameTextView.setText(model.getLogistics_class_name());
        // Comparing against the localized resource string marks the placeholder row. Visibility is
        // set in both branches, so a recycled row never keeps the previous item's icon state.
        if (getContext().getString(R.string.qing_xuan_ze).equals(model.getLogistics_class_name())) {
            viewHolder.delImageView.setVisibility(View.GONE);
        } else {
            viewHolder.delImageView.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind, so the captured position matches the item
        // shown now, not the one the recycled view held before.
        viewHolder.delImageView.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    /**
     * Carries the row position captured at bind time and reports it together with the clicked
     * view.
     */
    private class MyClickListener implements View.OnClickListener {

        int posi;

        public MyClickListener(int position) {
            posi = position;
        }

        @Override
        public void onClick(View v) {
            // Only the delete icon's id is handled; a tap from any other view id does nothing.
            switch (v.getId()) {
                case R.id.img_bicncic_del://删除
                    listener.onAdapterClick(posi, v);
                    break;
            }
        }
    }

    private class ViewHolder {
        TextView nameTextView;
        ImageView delImageView;
    }
}
