/*
 * Binds account flow entries to rows of title, time, balance and change, colouring the change by
 * whether the entry is income. Recycled rows are reused through a ViewHolder in the view's tag.
 * Every visibility and colour is therefore set in both branches, clearing whatever a previous
 * entry left.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.autoparts.model.ZiJinLiuShuiModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * Describe:我的花费的适配器
 */
public class CardFeesFlowAdapter extends HHBaseAdapter<ZiJinLiuShuiModel> {
    private int type = 0;

    public CardFeesFlowAdapter(Context context, List<ZiJinLiuShuiModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_card_fees_flow, null);
            viewHolder.touView = HHViewHelper.getViewByID(convertView, R.id.view_zjls);
            viewHolder.feeFlowNameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_fee_flow_name);
            viewHolder.feeFlowBalanceTextView = HHViewHelper.getViewByID(convertView, R.id.tv_fee_flow_balance);
            viewHolder.feeFlowTimeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_fee_flow_time);
            viewHolder.feeFlowChangeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_fee_flow_change);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ZiJinLiuShuiModel model = getList().get(position);
        // Only the first row shows the top view; the others hide it, which also resets a recycled
        // row that was once first.
        if (position == 0) {
            viewHolder.touView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.touView.setVisibility(View.GONE);
        }
        viewHolder.feeFlowNameTextView.setText(model.getLog_title());
        viewHolder.feeFlowTimeTextView.setText(model.getAdd_time());
        // The balance text is the R.string.yu_e text followed directly by the raw balance, with no
        // separator added.
        viewHolder.feeFlowBalanceTextView.setText(getContext().getString(R.string.yu_e)
                + model.getAccount_balance());
        // Only the string "1" counts as income and gets zi_jin_huang; any other value, null
        // included, gets zi_jin_lan. The change amount is shown as given in both cases, with no
        // sign added.
        if ("1".equals(model.getIs_income())) {
            viewHolder.feeFlowChangeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.zi_jin_huang));
            viewHolder.feeFlowChangeTextView.setText(model.getAccount_change_fees());
        } else {
            viewHolder.feeFlowChangeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.zi_jin_lan));
            viewHolder.feeFlowChangeTextView.setText(model.getAccount_change_fees());
        }
        return convertView;
    }

    class ViewHolder {
        View touView;
        TextView feeFlowNameTextView, feeFlowBalanceTextView,
                feeFlowTimeTextView, feeFlowChangeTextView;
    }
}
