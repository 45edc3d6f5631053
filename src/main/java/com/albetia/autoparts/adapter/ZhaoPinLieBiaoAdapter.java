/*
 * Builds one row per list item: it inflates a row layout, sets a status badge from the item's
 * past-due, deal-state and end flags, fills the text fields, and adds up to three label chips
 * parsed from a comma-separated string. The badge and the salary-style text (qianText) are toggled
 * together, so when the badge is shown that text is hidden. All state comes from the model at the
 * given position; the adapter keeps no state of its own between calls.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.autoparts.model.ZhaoPinModel;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 招聘
 */
public class ZhaoPinLieBiaoAdapter extends HHBaseAdapter<ZhaoPinModel> {
    public ZhaoPinLieBiaoAdapter(Context context, List<ZhaoPinModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call instead of reusing convertView, so the label
        // container below always starts empty before chips are added.
        ViewHolder viewHolder = new ViewHolder();
        convertView = View.inflate(getContext(), R.layout.item_zhao_pin, null);
        viewHolder.layout = HHViewHelper.getViewByID(convertView, R.id.ll_zhao_pin_lie_biao);
        // Only the first row gets extra padding of 10 dp on every side; the other rows keep the
        // padding set in the layout file.
        if (position == 0) {
            int padding = HHDensityUtils.dip2px(getContext(), 10);
            viewHolder.layout.setPadding(padding, padding, padding, padding);
        }
        viewHolder.stateLayout = HHViewHelper.getViewByID(convertView, R.id.rl_zp_state);
        viewHolder.stateText = HHViewHelper.getViewByID(convertView, R.id.tv_zp_state);
        viewHolder.mingText = HHViewHelper.getViewByID(convertView, R.id.tv_zhao_pin_lie_biao_ming);
        viewHolder.qianText = HHViewHelper.getViewByID(convertView, R.id.tv_zhao_pin_lie_biao_xin);
        viewHolder.leiText = HHViewHelper.getViewByID(convertView, R.id.tv_zhao_pin_lie_biao_lei);
        viewHolder.qianLayout = HHViewHelper.getViewByID(convertView, R.id.ll_zhao_pin_lie_biao_qian);
        viewHolder.gongText = HHViewHelper.getViewByID(convertView, R.id.tv_zhao_pin_lie_biao_gong);
        viewHolder.diText = HHViewHelper.getViewByID(convertView, R.id.tv_zhao_pin_lie_biao_di);
        convertView.setTag(viewHolder);

        ZhaoPinModel model = getList().get(position);
        // An empty flag hides the badge. "0" picks text from the deal state. Any other value shows
        // the expired text and hides qianText. A deal state other than "0", "1" or "2" leaves both
        // views as the layout inflated them.
        if (TextUtils.isEmpty(model.getIs_past_due())) {
            viewHolder.stateLayout.setVisibility(View.GONE);
        } else if ("0".equals(model.getIs_past_due())) {
            //未过期
            switch (model.getDeal_state()) {
                case "0"://待审核
                    viewHolder.stateLayout.setVisibility(View.VISIBLE);
                    viewHolder.qianText.setVisibility(View.GONE);
                    viewHolder.stateText.setText(getContext().getString(R.string.wei_shen_he));
                    break;
                case "1"://通过
                    // Deal state "1" shows the badge only when the end flag is "1"; otherwise the
                    // badge is hidden and qianText is shown.
                    if (model.getIs_end().equals("1")) {//已截止
                        viewHolder.stateLayout.setVisibility(View.VISIBLE);
                        viewHolder.qianText.setVisibility(View.GONE);
                        viewHolder.stateText.setText(getContext().getString(R.string.yi_jie_zhi));
                    } else {//未截止
                        viewHolder.stateLayout.setVisibility(View.GONE);
                        viewHolder.qianText.setVisibility(View.VISIBLE);
                    }
                    break;
                case "2"://不通过
                    viewHolder.stateLayout.setVisibility(View.VISIBLE);
                    viewHolder.qianText.setVisibility(View.GONE);
                    viewHolder.stateText.setText(getContext().getString(R.string.wei_tong_guo));
                    break;
            }
        } else {
            viewHolder.stateLayout.setVisibility(View.VISIBLE);
            viewHolder.qianText.setVisibility(View.GONE);
            viewHolder.stateText.setText(getContext().getString(R.string.yi_guo_qi));
        }


        // These texts are set whatever the badge state, so qianText still receives the salary text
        // while it is hidden.
        viewHolder.mingText.setText(model.getPosition_tiltle());
        viewHolder.qianText.setText(model.getSalary_name());
        viewHolder.leiText.setText(model.getIndustry_name());
        viewHolder.gongText.setText(model.getCompany_name());
        viewHolder.diText.setText(model.getCity_name());

        if (!TextUtils.isEmpty(model.getPosition_label_names())) {
            //有标签
            viewHolder.qianLayout.setVisibility(View.VISIBLE);

            // At most three labels are shown. For example "a,b,c,d" splits into four parts, zhao
            // stays 3 and chips a, b and c are added, while "a,b" gives zhao 2.
            String[] textList = model.getPosition_label_names().split(",");
            int zhao = 3;
            if (textList.length < 3) {
                zhao = textList.length;
            }

            int textPadding = HHDensityUtils.dip2px(getContext(), 6);
            // One LayoutParams object is shared by every chip, and its 6 dp right margin spaces
            // them apart.
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textViewParams.rightMargin = textPadding;
            for (int i = 0; i < zhao; i++) {
                TextView textView = new TextView(getContext());
                textView.setText(textList[i]);
                textView.setTextColor(ContextCompat.getColor(getContext(), com.albetia.hhbaseutils.R.color.main_base_color));
                textView.setBackgroundResource(R.drawable.shape_yuan_jiao_hui_kuang_3);
                textView.setTextSize(12);
                // Vertical padding is half the horizontal padding, and integer division rounds
                // down, so 15 px gives 7 px.
                textView.setPadding(textPadding, textPadding / 2, textPadding, textPadding / 2);
                textView.setLayoutParams(textViewParams);
                viewHolder.qianLayout.addView(textView);
            }

        } else {
            viewHolder.qianLayout.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Holds the row's views, and is stored as the row's tag.
     */
    private class ViewHolder {
        RelativeLayout layout, stateLayout;
        TextView mingText, qianText, leiText, gongText, diText, stateText;
        LinearLayout qianLayout;
    }
}
