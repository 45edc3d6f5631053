/*
 * List popup for picking one MerchantThirdClassListModel entry, shown full screen with its own
 * animation style. The constructor inflates the layout and keeps its ListView. Each showListView
 * or showThirdListView call installs a GoodsThirdTypeAdapter over the given list, with a click
 * handler that reports the chosen row and dismisses. Clicks on the outer LinearLayout close the
 * window without a choice. showAsDropDown positions the window itself on Android 7.0 and later.
 */
package com.albetia.autoparts.utils.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.albetia.autoparts.adapter.GoodsThirdTypeAdapter;
import com.albetia.autoparts.model.MerchantThirdClassListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.huilian365.autoparts.R;

import java.util.List;

public class ShowThirdPopupWindow extends PopupWindow {
    /**
     * The only view kept after construction; every show call replaces its adapter and item
     * listener.
     */
    private ListView listView;

    public ShowThirdPopupWindow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.popu_third, null);
        LinearLayout layout = HHViewHelper.getViewByID(view, R.id.ll_third_popu);
        listView = (ListView) view.findViewById(R.id.lv_third_popu);

        this.setContentView(view);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);

        this.setFocusable(true);

        this.setAnimationStyle(R.style.third_anim_style);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context,
                com.albetia.hhbaseutils.R.color.half_transparent));
        this.setBackgroundDrawable(dw);
        this.setBackgroundDrawable(new BitmapDrawable());
        // Clicks that reach the outer container dismiss the window without calling the item
        // listener.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showListView(final Context context, final List<MerchantThirdClassListModel> list, final OnItemChooseCilckListener itemClickListener) {
        showListView(context, list, itemClickListener, null);
    }

    public void showListView(final Context context, final List<MerchantThirdClassListModel> list, final OnItemChooseCilckListener itemClickListener, int[] tagOfType) {
        listView.setAdapter(new GoodsThirdTypeAdapter(context, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list is read by the clicked position, so it must be the same list the adapter
                // was built from. The listener runs before dismiss and receives null as its fourth
                // argument.
                itemClickListener.OnItemCilckListener(position, list.get(position).getId(), list.get(position).getName(), null);
                dismiss();
            }
        });
    }


    /**
     * Binds the list the same way as showListView, with a fresh adapter and a handler that reports
     * the row and then closes.
     */
    public void showThirdListView(Context context, List<MerchantThirdClassListModel> list, OnItemChooseCilckListener itemClickListener) {
        listView.setAdapter(new GoodsThirdTypeAdapter(context, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClickListener.OnItemCilckListener(position, list.get(position).getId(), list.get(position).getName(), null);
                dismiss();
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Below Android 7.0 the platform's own drop-down placement is used unchanged.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.showAsDropDown(anchor, xoff, yoff);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Places the window's top at the anchor's bottom edge on screen plus yoff, with xoff
            // as the absolute x. For an anchor at screen y 250 that is 96 pixels tall, with yoff
            // 10, the window starts at y 356.
            showAtLocation(anchor , Gravity.NO_GRAVITY, xoff, location[1] + yoff + anchor.getHeight());
        }
    }
}
