/*
 * Binds high-scoring businesses to rows of avatar, nickname and added time, reusing recycled rows
 * through a ViewHolder stored in the view's tag.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.model.BusinessHighMarkModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * Describe:高分商家的适配器
 */

public class BusinessHighMarkAdapter extends HHBaseAdapter<BusinessHighMarkModel> {
    public BusinessHighMarkAdapter(Context context, List<BusinessHighMarkModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when the list offers no view to recycle.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_business_high_mark, null);
            viewHolder.headImgImageView = HHViewHelper.getViewByID(convertView, R.id.img_business_high_mark);
            viewHolder.nickNameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_business_nickname);
            viewHolder.addTimeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_business_add_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BusinessHighMarkModel model = getList().get(position);
        // Glide is bound to the application context, so the load follows the app's lifecycle
        // rather than the screen's. The default head shows while loading and on failure, and the
        // image fades in.
        Glide.with(getContext().getApplicationContext()).load(model.getHead_img())
                .placeholder(R.drawable.default_head).error(R.drawable.default_head).crossFade().into(viewHolder.headImgImageView);
        viewHolder.nickNameTextView.setText(model.getNick_name());
        // The add time is shown as the raw string from the model, without formatting.
        viewHolder.addTimeTextView.setText(model.getAdd_time());
        return convertView;
    }

    private class ViewHolder {
        ImageView headImgImageView;
        TextView nickNameTextView, addTimeTextView;
    }
}
