/*
 * Bottom comment-input popup that temporarily replaces an anchor view. The text watcher shows the
 * count label while the input is empty and the send button once text is typed. showPopuWindow
 * prefills and opens the popup and wires three ways to close it: a tap on the ll_add_pingjia
 * layout, the send button, or the soft keyboard closing. Each one dismisses the popup, makes the
 * anchor visible again, reports the trimmed text with type 0 (or 1 for send), and clears the
 * input.
 */
package com.albetia.autoparts.utils.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.huilian365.autoparts.R;

/**   * 底部评论框弹窗
 */
public class ShowPingLunPopupWindow extends PopupWindow {

    private Context context;
    private View view;
    private EditText editText;
    private TextView countTextView;
    private TextView sendTextView;
    private LinearLayout layout;

    @SuppressLint("InflateParams")
    public ShowPingLunPopupWindow(final Context context) {
        super(context);
        this.context = context;

        view = View.inflate(context,R.layout.include_comment_bottom,null);
        editText = (EditText) HHViewHelper.getViewByID(view, R.id.et_comment_input);
        countTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_comment_count);
        sendTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_comment_send);
        layout = (LinearLayout) HHViewHelper.getViewByID(view, R.id.ll_add_pingjia);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);//设置PopupWindow可获得焦点
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, com.albetia.hhbaseutils.R.color.transparent));
        this.setBackgroundDrawable(dw);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0){
                    countTextView.setVisibility(View.GONE);
                    sendTextView.setVisibility(View.VISIBLE);
                }else {
                    countTextView.setVisibility(View.VISIBLE);
                    sendTextView.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * popupWindow is the window actually shown, and view both anchors it and stays hidden until
     * the popup closes. text must not be null, because its length sets the cursor.
     */
    public void showPopuWindow(final PopupWindow popupWindow, final View view, String mCount, String text,
                               String replyName, final PingLunWindowSureListener listener) {
        HHSystemUtils.toogleKeyboard(context);
        popupWindow.showAsDropDown(view,0,0);

        view.setVisibility(View.GONE);
        countTextView.setText(mCount);
        // An empty replyName gives the plain comment hint; otherwise the reply prefix is followed
        // by the name.
        if (TextUtils.isEmpty(replyName)){
            editText.setHint(R.string.my_talk);
        }else {
            editText.setHint(context.getString(R.string.huifu) + replyName);
        }

        editText.setText(text);
        // Puts the cursor after the prefilled text.
        editText.setSelection(text.length());

        // Each call replaces the click listeners, so the latest listener receives the result.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                view.setVisibility(View.VISIBLE);
                HHSystemUtils.hideSystemKeyBoard(context,editText);
                // The text is read before it is cleared so the listener gets what was typed;
                // clearing also makes the watcher show the count label again.
                listener.OnSureCilckListener(editText.getText().toString().trim(),0);
                editText.setText("");
            }
        });

        sendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                view.setVisibility(View.VISIBLE);
                HHSystemUtils.hideSystemKeyBoard(context,editText);
                listener.OnSureCilckListener(editText.getText().toString().trim(),1);
                editText.setText("");
            }
        });

        // A new SoftKeyboardStateHelper is attached to layout on each call. A keyboard close
        // reports type 0 like a tap on the layout, but skips hiding the keyboard since it is
        // already closed.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(layout);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                dismiss();
                view.setVisibility(View.VISIBLE);
                listener.OnSureCilckListener(editText.getText().toString().trim(),0);
                editText.setText("");
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor, int X, int Y) {
        // Same placement as ShowFilterPopupWindow.showAsDropDown: from API 24 the y position is
        // the anchor's screen top plus its height plus Y.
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
