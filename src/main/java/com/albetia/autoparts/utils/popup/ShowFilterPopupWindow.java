/*
 * Full-screen popup with two list columns of FilterCondition items, each filled by a
 * FilterTextViewAdapter. Callers fill the first column with showFirstListView, which also decides
 * whether the second column keeps its space, and can later fill the second with
 * showSecondListView. Tapping the rl_pop layout dismisses the popup. On API 24 and up,
 * showAsDropDown computes the drop-down position itself.
 */
package com.albetia.autoparts.utils.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.albetia.hhbaseutils.HHViewHelper;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 两条竖列筛选框
 */
public class ShowFilterPopupWindow extends PopupWindow {

    private View view;
    private ListView listView;
    private ListView secondListView;


    @SuppressLint("InflateParams")
    public ShowFilterPopupWindow(Context context) {
        super(context);
        // 设置弹窗的View
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.include_filter_popup_window_list, null);
        listView = (ListView) view.findViewById(R.id.listView_first);
        secondListView = (ListView) view.findViewById(R.id.listView_second);

        LinearLayout layout = (LinearLayout) HHViewHelper.getViewByID(view, R.id.rl_pop);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);//设置PopupWindow可获得焦点
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, com.albetia.hhbaseutils.R.color.half_transparent));
        this.setBackgroundDrawable(dw);

        this.setBackgroundDrawable(new BitmapDrawable());//设置PopupWindow的背景，不设置的话，点击外部无法取消提示
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 销毁弹出框
                ShowFilterPopupWindow.this.dismiss();
            }
        });
    }

    /**
     * Each call installs a new adapter. INVISIBLE keeps the second column's layout space for a
     * later showSecondListView, while GONE removes the column from layout.
     */
    public void showFirstListView(Context context, List<? extends FilterCondition> list, OnItemChooseCilckListener itemClickListener, boolean isNeedSecond, boolean isNeedArrow) {
        listView.setAdapter(new FilterTextViewAdapter(context, list, isNeedArrow, itemClickListener));
        if (isNeedSecond) {
            secondListView.setVisibility(View.INVISIBLE);
        } else {
            secondListView.setVisibility(View.GONE);
        }
    }

    public void showSecondListView(Context context, List<? extends FilterCondition> list, OnItemChooseCilckListener itemClickListener) {
        secondListView.setVisibility(View.VISIBLE);
        // The second column never shows arrows.
        secondListView.setAdapter(new FilterTextViewAdapter(context, list, false, itemClickListener));
    }

    @Override
    public void showAsDropDown(View anchor, int X, int Y) {
        // Below API 24 the platform drop-down is used. From 24 on, the popup is placed under the
        // anchor using its screen position: an anchor whose top is at y 200 and whose height is
        // 48, with Y 0, gives y 248.
        if (Build.VERSION.SDK_INT < 24) {
            super.showAsDropDown(anchor, X, Y);
        } else {
            int screenHeight;
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            screenHeight = location[1];
            showAtLocation(anchor, Gravity.NO_GRAVITY, X, screenHeight + Y + anchor.getHeight());
        }

    }
}
