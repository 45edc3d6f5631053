/*
 * Search-keyword page that returns a chosen keyword to the screen that opened it and keeps a
 * per-type history. On open, a worker thread loads the history for the intent's "type" into the
 * shared list, and the GET_SEARCH_LIST message tells the UI thread to reverse it and draw one chip
 * per entry. A keyword can be submitted through the search icon, the Enter key or a tap on a chip.
 * Each of these saves it to history, returns it as "key" with RESULT_OK and finishes. Long-press
 * deletes one entry and the clean button deletes all of them. Both run on worker threads, then
 * processHandlerMsg updates the list and chips.
 */
package com.albetia.autoparts.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.albetia.autoparts.db.DBManager;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import java.util.Collections;
import java.util.List;

public class BaseKeyWorldActivity extends HHBaseActivity {
    /**
     * Chip tags are indices into list, so the chips must be rebuilt whenever list changes order or
     * length.
     */
    private FlexboxLayout layout;
    private List<String> list;

    private EditText keyEditText;
    private ImageView searchImageView;
    private TextView cleanTextView;

    /**
     * These what codes route worker-thread results to processHandlerMsg.
     */
    private static final int GET_SEARCH_LIST = 0;
    private static final int DELTE_SEARCH_HISTORY = 2;
    private static final int DELTE_SINGLE_SEARCH_HISTORY = 3;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_key, null);
        keyEditText = HHViewHelper.getViewByID(view, R.id.et_key_word);
        searchImageView = HHViewHelper.getViewByID(view, R.id.img_key_search);
        layout = HHViewHelper.getViewByID(view, R.id.flex_key);
        cleanTextView = HHViewHelper.getViewByID(view, R.id.tv_base_key_clean);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.search);
        CommonUtils.showSystemKeyBoard(getPageContext(), keyEditText);
        // "hint" and "key" are optional extras. A non-empty "key" prefills the field with the
        // cursor at its end.
        final String hint = getIntent().getStringExtra("hint");
        String key = getIntent().getStringExtra("key");
        //获取搜索关键字
        getSearchKeyWordsByType();
        if (!TextUtils.isEmpty(key)) {
            keyEditText.setText(key);
            keyEditText.setSelection(key.length());
        }
        if (!TextUtils.isEmpty(hint)) {
            keyEditText.setHint(hint);
        }
        searchImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Input is trimmed and then every space is removed, so " brake pad " becomes
                // "brakepad". An empty result only shows a toast and the page stays open.
                String key = keyEditText.getText().toString().trim().replace(" ", "");
                if (TextUtils.isEmpty(key)) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_search_key_words);
                } else {
                    //添加搜索记录
                    DBManager.getInstance(getPageContext()).addSearchHistory(key, getIntent().getStringExtra("type"));
                    Intent intent = new Intent();
                    intent.putExtra("key", key);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void initListeners() {
        keyEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the first key-up of Enter submits, so one press sends exactly one result.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP
                        && event.getRepeatCount() == 0) {//这里注意要作判断处理，ACTION_DOWN和ACTION_UP都会触发
                    String key = keyEditText.getText().toString().trim().replace(" ", "");
                    if (TextUtils.isEmpty(key)) {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_search_key_words);
                    } else {
                        //添加搜索记录
                        DBManager.getInstance(getPageContext()).addSearchHistory(key, getIntent().getStringExtra("type"));
                        Intent intent = new Intent();
                        intent.putExtra("key", key);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default handling.
                return false;
            }
        });

    }

    /**
     * 删除单条搜索记录
     */
    private void deleteSingleSearchHistory(final int position) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                // The row is deleted by its text and type. The index then goes back in arg1 so the
                // UI thread removes the same position from list.
                DBManager.getInstance(getPageContext()).deleteSingleSearchHistoryByType(list.get(position), getIntent().getStringExtra("type"));
                Message msg = getNewHandlerMessage();
                msg.what = DELTE_SINGLE_SEARCH_HISTORY;
                msg.arg1 = position;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 清理所有搜索历史
     */
    private void clean() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Every history row of this type is deleted, then the UI clears its list and chips
                // when the message arrives.
                DBManager.getInstance(getPageContext()).deleteSearchHistoryByType(getIntent().getStringExtra("type"));
                Message msg = getNewHandlerMessage();
                msg.what = DELTE_SEARCH_HISTORY;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    private void closeSoftKeyWorld() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(keyEditText.getWindowToken(), 0);
    }

    /**
     * 获取搜索关键字
     */
    private void getSearchKeyWordsByType() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String type = getIntent().getStringExtra("type");
                // The worker thread replaces list, and the UI thread reads it only after the
                // message, which orders the access.
                list = DBManager.getInstance(getPageContext()).getSearchHistoryList(type);
                sendHandlerMessage(GET_SEARCH_LIST);
            }
        }).start();
    }

    /**
     * Rebuilds all chips from scratch and re-attaches the clean listener each time. When list is
     * empty, the chip area is hidden.
     */
    private void setTag() {
        layout.removeAllViews();
        final int pad = HHDensityUtils.dip2px(getPageContext(), 8);
        cleanTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.clean_history), new HHDialogListener() {

                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        clean();
                    }
                }, new HHDialogListener() {

                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, true);
            }
        });
        if (list != null && list.size() > 0) {
            layout.setVisibility(View.VISIBLE);
            cleanTextView.setVisibility(View.VISIBLE);
            // One LayoutParams is shared by all chips, giving an 8 dp margin left, right and below
            // and none above.
            FlexboxLayout.LayoutParams flexl = new FlexboxLayout.LayoutParams
                    (FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            flexl.setMargins(pad, 0, pad, pad);
            for (int i = 0; i < list.size(); i++) {
                OnSingleClickListener listener = new OnSingleClickListener();
                TextView textView = new TextView(getPageContext());
                textView.setTextSize(14);
                textView.setTextColor(ContextCompat.getColor(getPageContext(),
                        com.albetia.hhbaseutils.R.color.black_text));
                textView.setPadding(pad, pad / 2, pad, pad / 2);
                textView.setBackgroundResource(R.drawable.shape_whit_gray_3);
                textView.setGravity(Gravity.CENTER);
                textView.setOnClickListener(listener);
                textView.setOnLongClickListener(listener);
                textView.setText(list.get(i).trim());
                // The tag is the chip's index. After list [a,b,c] loses b at index 1, setTag
                // redraws a and c with tags 0 and 1.
                textView.setTag(i);
                layout.addView(textView, flexl);
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Any progress dialog is dismissed for every message, whichever code it carries.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_SEARCH_LIST://获取搜索历史
                // Shows the history in the reverse of the order the database returned it, so
                // [x,y,z] becomes [z,y,x].
                Collections.reverse(list);
                setTag();
                break;
            case DELTE_SEARCH_HISTORY://删除所有搜索历史
                list.clear();
                layout.removeAllViews();
                cleanTextView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                break;
            case DELTE_SINGLE_SEARCH_HISTORY://删除单个搜索历史
                // arg1 is an int, so this removes by index, not by value. An empty list afterwards
                // hides the area instead of rebuilding it.
                list.remove(msg.arg1);
                if (list.size() == 0) {
                    layout.removeAllViews();
                    cleanTextView.setVisibility(View.GONE);
                    layout.setVisibility(View.GONE);
                } else {
                    setTag();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each chip gets its own instance, and both handlers read the chip's index from its tag.
     */
    private class OnSingleClickListener implements View.OnLongClickListener, View.OnClickListener {

        @Override
        public boolean onLongClick(View view) {
            final int tag = (int) view.getTag();
            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_del), new HHDialogListener() {

                @Override
                public void onClick(Dialog dialog, View paramView) {
                    deleteSingleSearchHistory(tag);
                    dialog.dismiss();
                }
            }, new HHDialogListener() {

                @Override
                public void onClick(Dialog dialog, View paramView) {
                    dialog.dismiss();
                }
            }, true);
            // Returning true consumes the long-press, so the chip's click handler does not also
            // fire and submit the keyword.
            return true;
        }

        @Override
        public void onClick(View view) {
            int tag = (int) view.getTag();
            // A tapped keyword is saved to history again on the UI thread and then returned
            // exactly like a typed one.
            String key = list.get(tag);
            //添加搜索记录
            DBManager.getInstance(getPageContext()).addSearchHistory(key, getIntent().getStringExtra("type"));
            Intent intent = new Intent();
            intent.putExtra("key", key);
            setResult(RESULT_OK, intent);
            finish();
        }

    }


}
