/*
 * Lists payout accounts, each with a type icon, holder name, account number and a default marker,
 * and passes user actions to ZhangHuGuanLiActivity. Binding a row whose is_default is not "0"
 * calls activity.moRen with that position. Tapping the marker on a non-default row calls
 * sheZhiMoRen. Tapping the delete text calls showDeleteDialog, unless the adapter was built with x
 * true, in which case the delete text is hidden.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.autoparts.model.ZhangHuModel;
import com.albetia.autoparts.ui.ZhangHuGuanLiActivity;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class ZhangHuAdapter extends HHBaseAdapter<ZhangHuModel> {
    /**
     * Receives every callback from the rows: moRen, sheZhiMoRen and showDeleteDialog.
     */
    private ZhangHuGuanLiActivity activity;
    /**
     * Set once in the constructor. When true, the delete text is hidden on each bind.
     */
    private boolean xuan;

    public ZhangHuAdapter(Context context, List<ZhangHuModel> list, ZhangHuGuanLiActivity ac, boolean x) {
        super(context, list);
        activity = ac;
        xuan = x;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_zhang_hu, null);
            viewHolder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.iv_zhang_hu);
            viewHolder.mingText = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_zhang_hu_ming);
            viewHolder.haoText = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_zhang_hu_hao);
            viewHolder.moText = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_zhang_hu_mo);
            viewHolder.shanText = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_zhang_hu_shan);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ZhangHuModel model = getList().get(position);
        // "0", "1" and "2" select the bank, alipay and wechat drawables. Any other value leaves
        // the image the recycled view last showed, and a null account type throws
        // NullPointerException.
        switch (model.getAccount_type()) {
            case "0":
                viewHolder.imageView.setImageResource(R.drawable.bank);
                break;
            case "1":
                viewHolder.imageView.setImageResource(R.drawable.alipay);
                break;
            case "2":
                viewHolder.imageView.setImageResource(R.drawable.wechat);
                break;
        }
        viewHolder.mingText.setText(model.getCard_master());
        // The account line is the zhang_hao resource string followed directly by the account
        // value.
        viewHolder.haoText.setText(getContext().getString(R.string.zhang_hao) + model.getUser_account());
        // Any is_default other than "0" counts as default, and a null value throws
        // NullPointerException here.
        if (model.getIs_default().equals("0")) {
            viewHolder.moText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.liao_check_box_wei_xuan, 0, 0, 0);
        } else {
            // This runs on every bind of a default row, so it can fire many times as the list
            // scrolls or redraws.
            activity.moRen(position);
            viewHolder.moText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.liao_check_box_xuan_zhong, 0, 0, 0);
        }
        viewHolder.moText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the model captured at bind time; taps on a row that is already
                // default are ignored.
                if (model.getIs_default().equals("0")) {
                    activity.sheZhiMoRen(position);
                }
            }
        });
        if (xuan) {
            viewHolder.shanText.setVisibility(View.GONE);
        } else {
            // Each bind with xuan false attaches a new listener tied to the current position.
            viewHolder.shanText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showDeleteDialog(position);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView mingText, haoText, moText, shanText;
    }
}
