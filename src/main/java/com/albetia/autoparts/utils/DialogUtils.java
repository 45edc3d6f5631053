/*
 * Static helpers that each build and show one modal dialog: a confirm box built by the
 * HHDialogUtils builder, a two-action notice, a list of options, a number-entry box and a
 * payment-password grid. Each custom method inflates its own layout into a new Dialog, looks up
 * the views, sizes the window from the screen width, wires click handlers and then calls show. No
 * state is shared between calls, so every call creates a separate dialog. Results reach the caller
 * only through the listener or callback passed in, which runs on a later click or on finished
 * input.
 */
package com.albetia.autoparts.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.autoparts.adapter.TextAdapter;
import com.albetia.autoparts.imp.BaseCallBack;
import com.albetia.autoparts.imp.ClazzImp;
import com.albetia.autoparts.imp.CountClickListener;
import com.albetia.autoparts.imp.ItemClickListener;
import com.albetia.autoparts.model.ShopTypeModel;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHDialogUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.view.GridPasswordView.GridPasswordView;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {

    /**
     * 提示弹框
     */
    public static void showOptionDialog(Context context, String message, HHDialogListener positiveListener, HHDialogListener nagetivtAListener, boolean isShowAllButton) {
        // All layout and button handling is left to the HHDialogUtils builder; isShowAllButton is
        // passed straight to isShowAllBotton, and that builder decides which buttons appear.
        HHDialogUtils.Builder builder = new HHDialogUtils.Builder(context);
        builder.setMessage(message);
        builder.setPositiveListener(positiveListener);
        builder.setNegativeListener(nagetivtAListener);
        builder.isShowAllBotton(isShowAllButton);
        builder.createOptionDialog().show();
    }

    /**
     * 荣云弹框
     */
    public static void showRongDialog(Context context, String content, String notice, final HHDialogListener ddingListener, final HHDialogListener yiListener) {
        // The dialog is built from R.style.albetia_dialog and the diaolog_liao_rong_yun layout;
        // content fills the message view and notice becomes the text of the tv_rong_ding button.
        final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
        View view = View.inflate(context, R.layout.diaolog_liao_rong_yun, null);
        TextView tv_rong_content = (TextView) HHViewHelper.getViewByID(view, R.id.tv_ti_shi_rong);
        final TextView tv_rong_ding = (TextView) HHViewHelper.getViewByID(view, R.id.tv_ti_shi_rong_ding);
        final TextView tv_rong_yi = (TextView) HHViewHelper.getViewByID(view, R.id.tv_ti_shi_rong_yi);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is the screen width minus 50 dp. For example, if dip2px scales by a density of
        // 3, a 1080 px screen gives 1080 - 150 = 930 px. The attributes only take effect once they
        // are written back with setAttributes on the next line.
        lp.width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 50);
        dialog.getWindow().setAttributes(lp);
        tv_rong_content.setText(content);
        tv_rong_ding.setText(notice);
        tv_rong_ding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it receives a dialog that is still showing.
                // A null listener is allowed, and the button then just closes the dialog; the same
                // holds for yiListener below.
                if (ddingListener != null) {
                    ddingListener.onClick(dialog, tv_rong_ding);
                }
                dialog.dismiss();
            }
        });
        tv_rong_yi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (yiListener != null) {
                    yiListener.onClick(dialog, tv_rong_yi);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /***
     * 聊天框的底部弹框
     */
    public static void showOperDialog(Context context, int stringArrayId, final ItemClickListener listener) {
        // Labels come from the string-array resource. Each model's id is its position as a string
        // ("0", "1", …), and a click reports the ListView position, so the index the caller
        // receives matches the index in its own array.
        final Dialog dialog = new Dialog(context, R.style.albetia_dialog_operation);
        View view = View.inflate(context, R.layout.dialog_chat_oper, null);
        dialog.setContentView(view);
        final ListView listview = (ListView) HHViewHelper.getViewByID(view, R.id.listview);
        List<ClazzImp> data = new ArrayList<ClazzImp>();
        final String[] array = context.getResources().getStringArray(stringArrayId);
        for (int i = 0; i < array.length; i++) {
            ShopTypeModel model = new ShopTypeModel();
            model.setMerchant_type_id(i + "");
            model.setMerchant_type_name(array[i]);
            data.add(model);
        }

        listview.setAdapter(new TextAdapter(context, data));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The dialog is dismissed before the listener runs, so the listener can open
                // another dialog without both being on screen.
                dialog.dismiss();
                listener.onItemClick(arg2);
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is the screen width minus 56 dp. The height wraps its content, so the number
        // of items sets the dialog's height.
        params.width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 56);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.show();
    }

    /***
     * 聊天框的底部弹框
     */
    public static void showOperDialog(Context context, List<String> array, final ItemClickListener listener) {
        // This works like the resource-based overload, but the labels come from a List; the list
        // order sets the positions passed to onItemClick.
        final Dialog dialog = new Dialog(context, R.style.albetia_dialog_operation);
        View view = View.inflate(context, R.layout.dialog_chat_oper, null);
        dialog.setContentView(view);
        final ListView listview = (ListView) HHViewHelper.getViewByID(view, R.id.listview);
        List<ClazzImp> data = new ArrayList<ClazzImp>();
        for (int i = 0; i < array.size(); i++) {
            ShopTypeModel model = new ShopTypeModel();
            model.setMerchant_type_id(i + "");
            model.setMerchant_type_name(array.get(i));
            data.add(model);
        }

        listview.setAdapter(new TextAdapter(context, data));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                dialog.dismiss();
                listener.onItemClick(arg2);
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 56);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.show();
    }

    /***
     * 聊天框的底部弹框
     */
    public static void showOperDialog(Context context, String[] arrayList, final ItemClickListener listener) {
        // This works like the other overloads, but the labels come from a plain String array;
        // element i is reported as position i.
        final Dialog dialog = new Dialog(context, R.style.albetia_dialog_operation);
        View view = View.inflate(context, R.layout.dialog_chat_oper, null);
        dialog.setContentView(view);
        final ListView listview = (ListView) HHViewHelper.getViewByID(view, R.id.listview);
        List<ClazzImp> data = new ArrayList<ClazzImp>();
        for (int i = 0; i < arrayList.length; i++) {
            ShopTypeModel model = new ShopTypeModel();
            model.setMerchant_type_id(i + "");
            model.setMerchant_type_name(arrayList[i]);
            data.add(model);
        }

        listview.setAdapter(new TextAdapter(context, data));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                dialog.dismiss();
                listener.onItemClick(arg2);
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 56);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * 聊天增加数量
     */
    public static void showEditDialog(final Context context, String title, final String hint, final CountClickListener countClickListener) {
        final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
        View view = View.inflate(context, R.layout.dialog_add_count_layout, null);
        // The title id comes from io.rong.imkit.R rather than the app's own R, so the lookup
        // succeeds only if dialog_add_count_layout holds a view with that id.
        TextView tv_title = (TextView) HHViewHelper.getViewByID(view, io.rong.imkit.R.id.tv_title);
        final EditText edt_count = (EditText) HHViewHelper.getViewByID(view, R.id.et_count);
        TextView tv_cancle = (TextView) HHViewHelper.getViewByID(view, R.id.tv_cancel);
        TextView tv_sure = (TextView) HHViewHelper.getViewByID(view, R.id.tv_sure);
        dialog.setContentView(view);
        tv_title.setText(title);
        edt_count.setHint(hint);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is the screen width minus 50 dp, as in showRongDialog, and the height wraps
        // the content.
        lp.width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 50);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validation runs only when countClickListener is set. Empty text shows the hint
                // as a toast, and any value that parses to 0 or below shows the "correct amount"
                // toast. In both cases the method returns early, so the dialog stays open for
                // another try. TurnsUtils.getFloat is given 0 as its fallback value. Input such as
                // "2.5" passes, and the listener gets the trimmed string rather than the parsed
                // number.
                String countStr = edt_count.getText().toString().trim();
                if (countClickListener != null) {
                    float count = TurnsUtils.getFloat(countStr, 0);
                    if (TextUtils.isEmpty(countStr)) {
                        HHTipUtils.getInstance().showToast(context, hint);
                        return;
                    } else if (count <= 0) {
                        HHTipUtils.getInstance().showToast(context, context.getString(R.string.please_enter_the_correct_amount));
                        return;
                    }
                    countClickListener.explain(countStr);
                }

                // This line is reached only when the input passes or no listener is set; with a
                // null listener, tapping confirm just closes the dialog.
                dialog.dismiss();
            }

        });
        dialog.show();
    }

    /**
     * 支付密码对话框，输入完成后回调密码
     */
    public static void showPayPwdDialog(Context context, String money, final BaseCallBack baseCallBack) {
        final Dialog dialog = new Dialog(context, R.style.albetia_dialog);
        View view = View.inflate(context, R.layout.dialog_packet_pwd, null);
        ImageView iv_pay_pwd_close = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_pay_pwd_close);
        TextView tv_pay_pwd_money = (TextView) HHViewHelper.getViewByID(view, R.id.tv_pay_pwd_money);
        GridPasswordView gpv = (GridPasswordView) HHViewHelper.getViewByID(view, R.id.gpv_normal);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // This dialog is wider than the others: the screen width minus 30 dp.
        lp.width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 30);
        dialog.getWindow().setAttributes(lp);
        // The money string is placed into the format_packet_monty_total resource pattern through
        // String.format.
        tv_pay_pwd_money.setText(String.format(context.getString(R.string.format_packet_monty_total), money));
        gpv.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            // Partial input is ignored; only a complete entry in onInputFinish reaches the caller.
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // The whole entered password goes to baseCallBack before the dialog is dismissed.
                baseCallBack.callBack(psw);
                dialog.dismiss();
            }
        });
        iv_pay_pwd_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only dismisses the dialog. baseCallBack is not called, so the
                // caller receives nothing when the user cancels.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
