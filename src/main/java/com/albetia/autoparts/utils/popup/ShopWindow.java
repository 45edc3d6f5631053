/*
 * Full-width discount popup with a fill amount field and a reduce amount field. Its height is the
 * screen height minus a bottom margin given in dp and minus the status bar. The cancel icon, any
 * touch on the root layout, or a valid submit dismisses it. Submit requires both fields filled and
 * the fill amount above the reduce amount, and otherwise shows a toast. showUp places the popup at
 * given coordinates, adding the status bar height on API 24 and up.
 */
package com.albetia.autoparts.utils.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.huilian365.autoparts.R;

import java.lang.reflect.Field;

public class ShopWindow extends PopupWindow {
    private Context mContext;
    private int maxHeight;
    private LinearLayout linearLayout;
    /**
     * Stays -1 when the API level is 19 or lower or the reflective lookup fails.
     */
    int statusBarHeight = -1;
    private TextView clearText;

    public ShopWindow(Context context, int bottom) {
        super(context);
        mContext = context;
        // 设置弹窗的View
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.wjh_activity_business_info_discount, null);
        // A touch on the layout itself, outside the fields and buttons, closes the popup.
        linearLayout = (LinearLayout) view;

        //取消
        final ImageView cancelImagView = (ImageView) HHViewHelper.getViewByID(view, R.id.img_bid_cancel);
        //填充额度
        final EditText fillPriceEditText = (EditText) HHViewHelper.getViewByID(view, R.id.et_bid_fill_price);
        //满减额度
        final EditText reducePriceEditText = (EditText) HHViewHelper.getViewByID(view, R.id.et_bid_reduce_price);


        //限制最多两位小数
        CommonUtils.decimalNumber(fillPriceEditText, 2);
        CommonUtils.decimalNumber(reducePriceEditText, 2);
        //确认
        final TextView submitTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_bid_submit);


        // 设置按钮监听
        // 取消按钮
        cancelImagView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });

        //计算pop最大高度
        int screenHeight = HHScreenUtils.getScreenHeight(mContext);
        maxHeight = screenHeight / 3;


        // Reads the com.android.internal.R$dimen.status_bar_height resource id by reflection and
        // converts it to pixels; any exception is printed and the -1 default is kept.
        if (Build.VERSION.SDK_INT > 19) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(o).toString());
                statusBarHeight = mContext.getResources().getDimensionPixelSize(x);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // bottom is in dp. Example: a 1920px screen, bottom 50dp at density 3 (about 150px) and a
        // 72px status bar give a height near 1920 - 150 - 72 = 1698px.
        this.setHeight(screenHeight - HHDensityUtils.dip2px(mContext, bottom) - statusBarHeight);
        this.setFocusable(true);//设置PopupWindow可获得焦点
        this.setAnimationStyle(R.style.timepopwindow_anim_style);//设置PopupWindow弹出窗体的动画效果
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, com.albetia.hhbaseutils.R.color.half_transparent));
        this.setBackgroundDrawable(dw);

        this.setBackgroundDrawable(new BitmapDrawable());//设置PopupWindow的背景，不设置的话，点击外部无法取消提示
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // 销毁弹出框
                dismiss();
                return true;
            }
        });

        //提交
        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fillPrice = fillPriceEditText.getText().toString().trim();
                String reducePrice = reducePriceEditText.getText().toString().trim();
                // Empty input fails before parsing, and getFloat is given 0 as its fallback.
                // Example: fill 100 with reduce 20 dismisses, while fill 20 with reduce 20 shows
                // the toast, because equal values fail the strict comparison.
                if (TextUtils.isEmpty(fillPrice) || TextUtils.isEmpty(reducePrice) || TurnsUtils.getFloat(fillPrice, 0) <= TurnsUtils.getFloat(reducePrice, 0)) {
                    //弹出提示框
                    HHTipUtils.getInstance().showToast(mContext, R.string.bi_input_discount_true);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * On API 24 and up, y is shifted down by statusBarHeight: y 100 with a 72px bar shows at 172.
     * Below 24, x and y are used as given.
     */
    public void showUp(View parent, int x, int y) {
        if (Build.VERSION.SDK_INT < 24) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            super.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);

        } else {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            showAtLocation(parent, Gravity.NO_GRAVITY, x, statusBarHeight + y);
        }
    }

}
