/*
 * Lists Indexables with a letter header above the first row of each index group and a divider line
 * on the other rows. init records the first position of each index in map, and getSelectItem reads
 * it to jump to a group. The list must be grouped by index for headers and jumps to agree, and
 * init must run again after the list changes.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.autoparts.imp.Indexables;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.HashMap;
import java.util.List;

/**
 * Describe:  带索引的列表适配器
 */
public class BaseIndexAdapter extends HHBaseAdapter<Indexables> {
    /**
     * Index string to the first position holding it; later rows with the same index are not
     * recorded.
     */
    private HashMap<String, Integer> map = new HashMap<>();

    public BaseIndexAdapter(Context context, List<Indexables> list) {
        super(context, list);
        init();
    }

    protected void init() {
        map.clear();
        for (int i = 0, len = getList().size(); i < len; i++) {
            Indexables temp = getList().get(i);
            if (!map.containsKey(temp.getIndex())) {
                map.put(temp.getIndex(), i);
            }

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // 每次都重新创建条目视图
        if (true) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_index, null);
            viewHolder.indexNameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_index_name);
            viewHolder.indexTextView = HHViewHelper.getViewByID(convertView, R.id.tv_index_letter);
            viewHolder.lineTextView = HHViewHelper.getViewByID(convertView, R.id.tv_index_line);
            viewHolder.codeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_index_other);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.codeTextView.setVisibility(View.GONE);// 默认不显示
        // Header text is set on every row, even where it stays hidden.
        viewHolder.indexTextView.setText(getList().get(position).getIndex());
        if (isShowNextType(position)) {// 如果是这个index的第一条，就显示
            viewHolder.indexTextView.setVisibility(View.VISIBLE);
            viewHolder.lineTextView.setVisibility(View.GONE);
        } else {
            viewHolder.indexTextView.setVisibility(View.GONE);
            viewHolder.lineTextView.setVisibility(View.VISIBLE);
        }

        viewHolder.indexNameTextView.setText(getList().get(position).getIndexName());

        return convertView;
    }

    /**
     * True for the first row and for any row whose index differs from the row above, e.g. indices
     * A, A, B give true, false, true.
     */
    protected boolean isShowNextType(int position) {
        if (position == 0) {
            return true;
        } else {
            String cIndex = getList().get(position).getIndex();
            String nIndex = getList().get(position - 1).getIndex();
            if (!cIndex.equals(nIndex)) {
                return true;
            }
            return  false;
        }
    }

    /**
     * Returns the first position of the key's group, or -1 when init never saw the key.
     */
    public int getSelectItem(String key) {
        if (map.containsKey(key)) {
            int i = map.get(key);
            if (i >= 0 && i <= getList().size()) {
                return i;
            } else {
                return -1;
            }
        }
        return -1;
    }

    private class ViewHolder {
        TextView indexNameTextView, indexTextView, lineTextView, codeTextView;
    }
}
