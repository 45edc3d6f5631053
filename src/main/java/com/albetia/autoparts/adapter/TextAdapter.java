package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.autoparts.imp.ClazzImp;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 简单文本适配器
 */
public class TextAdapter extends HHBaseAdapter<ClazzImp> {
    /**
     * @param context 上下文
     * @param list    列表数据
     */
    public TextAdapter(Context context, List<? extends ClazzImp> list) {
        // The wildcard list is cast to List<ClazzImp> so that lists of any ClazzImp subtype can be
        // passed; getView reads items only through getName.
        super(context, (List<ClazzImp>) list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // The layout is inflated and tv_text looked up once per new row; recycled rows reuse the
        // holder from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_text, null);
            holder.textView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ClazzImp model = getList().get(position);
        holder.textView.setText(model.getName());
        return view;
    }

    private class ViewHolder {
        TextView textView;
    }
}
