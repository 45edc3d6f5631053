/*
 * Lists cities with an initial-letter header above the first city of each letter and reports taps
 * on a city name to a listener. The constructor maps each letter to its first position in the
 * given list. getIndexPosition returns that position for jumping to a letter. The list must be
 * grouped by letter, and the map is not rebuilt if the list changes later.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.autoparts.model.ChengShiListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.HashMap;
import java.util.List;

/**
 * Describe:城市列表适配器
 */

public class ChengshiListAdapter extends HHBaseAdapter<ChengShiListModel> {
    private AdapterClickListener clickListener;
    /**
     * Initial letter to the first position with that letter; duplicates keep the earliest.
     */
    private HashMap<String, Integer> indexMap = new HashMap<>();

    public void setClickListener(AdapterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ChengshiListAdapter(Context context, List<ChengShiListModel> list) {
        super(context, list);
        for (int i = 0; i < list.size(); i++) {
            ChengShiListModel imp = list.get(i);
            if (!indexMap.containsKey(imp.getInitial_letter())) {
                indexMap.put(imp.getInitial_letter(), i);
            }
        }
    }

    /**
     * Returns -1 for a letter absent from the list.
     */
    public int getIndexPosition(String index) {
        return indexMap.containsKey(index) ? indexMap.get(index) : -1;
    }

    /**
     * 判断是否应该显示拼音
     *
     * @return 0隐藏，1显示
     */
    private int showPinYin(int posi) {
        if (posi == 0) {
            return 1;
        }
        ChengShiListModel impCurrent = getList().get(posi);
        ChengShiListModel impFormer = getList().get(posi - 1);
        // Letters A, A, B give 1, 0, 1, so only the first city of each run shows its header.
        return impCurrent.getInitial_letter().equals(impFormer.getInitial_letter()) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        if (null == convertView) {
            hodler = new ViewHodler();
            convertView = View.inflate(getContext(), R.layout.item_city_list, null);
            hodler.indexTextView = HHViewHelper.getViewByID(convertView, R.id.tv_city_index);
            hodler.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_city_name);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        ChengShiListModel model = getList().get(position);
        if (showPinYin(position) == 1) {// 判断是否显示index
            hodler.indexTextView.setVisibility(View.VISIBLE);
        } else {
            hodler.indexTextView.setVisibility(View.GONE);
        }
        // Header text is set even when the header is hidden.
        hodler.indexTextView.setText(model.getInitial_letter());
        hodler.nameTextView.setText(model.getCity_name());
        // The listener is set on every bind so a recycled row reports its current position;
        // without a listener the tap is ignored.
        hodler.nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onAdapterClick(position, view);
                }
            }
        });

        return convertView;
    }

    private class ViewHodler {
        TextView indexTextView;
        TextView nameTextView;
    }
}
