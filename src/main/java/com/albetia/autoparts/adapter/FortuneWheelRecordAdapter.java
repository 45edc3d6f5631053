/*
 * Lists fortune wheel records, one row each, showing the nickname, the add time and the reward
 * placed into the record_get string resource. Rows are recycled through a ViewHolder kept in the
 * view's tag. The data comes from the list held by HHBaseAdapter.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.autoparts.model.FortuneWheelRecordModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class FortuneWheelRecordAdapter extends HHBaseAdapter<FortuneWheelRecordModel> {
    public FortuneWheelRecordAdapter(Context context, List<FortuneWheelRecordModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated and looked up only when no recycled row is passed in; otherwise the
        // cached holder is reused.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_record, null);
            holder = new ViewHolder();
            holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_name);
            holder.addTimeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_time);
            holder.getTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_get);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binds by index into the base adapter's list, so position must be within its size.
        FortuneWheelRecordModel model=getList().get(position);
        holder.nameTextView.setText(model.getNick_name());
        holder.addTimeTextView.setText(model.getAdd_time());
        // The format text comes from resources, so the surrounding wording follows the device
        // language while the reward value is inserted as is.
        holder.getTextView.setText(String.format(getContext().getString(R.string.record_get),model.getWinning_reward()));
        return convertView;
    }

    private class ViewHolder {
        //昵称
        TextView nameTextView;
        //时间
        TextView addTimeTextView;
        //奖励
        TextView getTextView;
    }
}
