/*
 * Form for adding a payout account whose kind comes from the "account_type" argument: "0", "1" or
 * "2". For "0" it shows the bank branch row, switches the account field to a numeric keyboard and
 * groups the typed digits in fours. Both network calls run on plain threads and report back
 * through handler messages that processHandlerMsg handles on the UI thread: GET_CODE carries the
 * reply to a verification code request for the stored phone number, and TIAN_JIA carries the reply
 * to the add-account request. The views must be bound in initView before initValues uses them, and
 * initValues must set account_type before initListeners reads it. The message field is written by
 * the submit thread and read when TIAN_JIA arrives.
 */
package com.albetia.autoparts.fragment;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.utils.ShowTimerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.huilian365.autoparts.R;

public class TianJiaZhangHuFragment extends HHBaseFragment implements View.OnClickListener {
    /**
     * The values of GET_CODE and TIAN_JIA let processHandlerMsg tell the two replies apart in
     * msg.what.
     */
    private static final int GET_CODE = 110;
    private final int TIAN_JIA = 111;
    private static final int latterTime = 120;
    private String account_type;
    private EditText yanEdit;
    private TextView yanText;
    private TextView zhangText;
    private EditText zhangEdit;
    private EditText renEdit;
    private RelativeLayout layout;
    private EditText hangEdit;
    /**
     * Stays empty for every type except "0", and is sent to adduseraccount as it is.
     */
    private String bank_card_name = "";
    private CheckBox checkBox;
    private TextView tianText;
    private Context context;
    private HHTipUtils tipUtils;
    private String userid;
    /**
     * Server text of the last submit reply, written on the worker thread and shown for TIAN_JIA.
     */
    private String message;

    @Override
    public View initView() {
        context = getPageContext();
        tipUtils = HHTipUtils.getInstance();
        View view = View.inflate(context, R.layout.fragment_zhang_hu, null);
        yanEdit = (EditText) getViewByID(view, R.id.et_tian_jia_zhang_yan);
        yanText = (TextView) getViewByID(view, R.id.tv_tian_jia_zhang_yan);
        zhangText = (TextView) getViewByID(view, R.id.tv_tian_jia_zhang_lei);
        zhangEdit = (EditText) getViewByID(view, R.id.et_tian_jia_zhang_hao);
        renEdit = (EditText) getViewByID(view, R.id.et_tian_jia_zhang_ren);
        layout = (RelativeLayout) getViewByID(view, R.id.rl_tian_jia_zhang_yin);
        hangEdit = (EditText) getViewByID(view, R.id.et_tian_jia_zhang_yin);
        checkBox = (CheckBox) getViewByID(view, R.id.cb_tian_jia_zhang);
        tianText = (TextView) getViewByID(view, R.id.tv_tian_jia_zhang_que_ren);
        return view;
    }

    @Override
    public void initValues() {
        getBaseTopLayout().removeAllViews();
        // The argument must be present, because a switch on a null String throws
        // NullPointerException. A value other than "0", "1" or "2" leaves the label and input type
        // at their layout defaults.
        account_type = getArguments().getString("account_type");
        switch (account_type) {
            case "0":
                layout.setVisibility(View.VISIBLE);
                zhangText.setText(getString(R.string.yin_hang_ka_hao));
                zhangEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "1":
                zhangText.setText(getString(R.string.zhi_fu_bao_zhang_hao));
                break;
            case "2":
                zhangText.setText(getString(R.string.wei_xin_zhang_hao));
                break;

        }
        userid = UserInfoUtils.getUserId(context);
    }

    @Override
    public void initListeners() {
        // Only bank card numbers get the grouping watcher.
        if (account_type.equals("0")) {
            zhangEdit.addTextChangedListener(new TextWatcher() {
                // oldLength and emptyNumB describe the text before an edit, curLength its length
                // after, and emptyNumA how many spaces the reformat inserted.
                private int oldLength = 0;
                private boolean isChange = true;
                private int curLength = 0;
                private int emptyNumB = 0;
                private int emptyNumA = 0;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    oldLength = s.length();
                    emptyNumB = 0;
                    for (int i = 0; i < s.toString().length(); i++) {
                        if (s.charAt(i) == ' ') {
                            emptyNumB++;
                        }
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    curLength = s.length();
                    // Reformatting runs only when the length changed and is above 3. The setText
                    // call in afterTextChanged re-enters this watcher, and the recursion stops
                    // once a setText leaves the length unchanged. For example, "12345" becomes
                    // "1234 5" (length 6); that text reformats to itself, so the next pass sees no
                    // length change.
                    if (curLength != oldLength && curLength > 3) {
                        isChange = true;
                    } else {
                        isChange = false;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int selectIndex = 0;
                    if (isChange) {
                        selectIndex = zhangEdit.getSelectionEnd();
                        // Existing spaces are dropped and a space is put after every fourth digit.
                        // For "12345678": at i=3 a space goes in at 4, and at i=7 one goes in at
                        // 9. That gives "1234 5678 ", and the trailing space is cut below, leaving
                        // two spaces counted in emptyNumA.
                        String content = s.toString().replaceAll(" ", "");
                        StringBuffer sb = new StringBuffer(content);
                        int index = 1;
                        emptyNumA = 0;
                        for (int i = 0; i < content.length(); i++) {
                            if ((i + 1) % 4 == 0) {
                                sb.insert(i + index, " ");
                                index++;
                                emptyNumA++;
                            }
                        }
                        String result = sb.toString();
                        if (result.endsWith(" ")) {
                            result = result.substring(0, result.length() - 1);
                        }
                        zhangEdit.setText(result);
                        // The cursor moves right by the number of spaces gained. Typing a fifth
                        // digit after "1234" gives "1234 5", and the cursor moves from 5 to 6.
                        // When spaces are lost, the cursor is not moved back.
                        if (emptyNumA > emptyNumB) {
                            selectIndex = selectIndex + (emptyNumA - emptyNumB);
                        }
                        // A cursor past the end, or one short of it, snaps to the end. In "1234
                        // 5678" (length 9), index 8 becomes 9.
                        if (selectIndex > result.length() || (selectIndex + 1) == result.length()) {
                            selectIndex = result.length();
                        } else if (selectIndex < 0) {
                            selectIndex = 0;
                        }
                        zhangEdit.setSelection(selectIndex);
                        isChange = false;
                    }
                }
            });
        }

        yanText.setOnClickListener(this);
        tianText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tian_jia_zhang_yan:
                getValidationCode();
                break;
            case R.id.tv_tian_jia_zhang_que_ren:
                tianJia();
                break;
        }
    }


    private void getValidationCode() {
        // Stays disabled until the GET_CODE reply re-enables it, so only one request is pending at
        // a time.
        yanText.setEnabled(false);
        tipUtils.showProgressDialog(context, R.string.hh_loading);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The phone number is read from the stored user info under "user_tel".
                String json = LydDataManager.getVerificationCode("0", UserInfoUtils.getUserInfo(context, "user_tel"));
                int code = JsonParse.getResponceCode(json);
                Message message = new Message();
                message.what = GET_CODE;
                message.arg1 = code;
                // A code of -1 leaves obj null; processHandlerMsg shows the network error for -1
                // and does not read obj.
                if (code != -1) {
                    message.obj = JsonParse.getParamInfo(json, "msg");
                }
                sendHandlerMessage(message);
            }
        }).start();
    }

    private void tianJia() {
        final String verify_code = yanEdit.getText().toString().trim();
        // Fields are checked in this order: code, account, name, then branch for type "0". The
        // first empty one shows its toast and ends the submit.
        if (TextUtils.isEmpty(verify_code)) {
            tipUtils.showToast(context, R.string.qsr_yan_zheng_ma);
            return;
        } else {
            // For type "0" the grouping spaces added by the watcher are removed from account_no.
            final String account_no = account_type.equals("0")
                    ? zhangEdit.getText().toString().replace(" ", "")
                    : zhangEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account_no)) {
                tipUtils.showToast(context, R.string.qsr_zhang_hao);
                return;
            } else {
                final String true_name = renEdit.getText().toString().trim();
                if (TextUtils.isEmpty(true_name)) {
                    tipUtils.showToast(context, R.string.qsr_xing_ming);
                    return;
                } else {
                    if (account_type.equals("0")) {
                        bank_card_name = hangEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(bank_card_name)) {
                            tipUtils.showToast(context, R.string.qsr_kai_hu_zhi_hang);
                            return;
                        }
                    }
                    final String is_default;
                    // The checkbox is sent as "1" when checked and "0" when not.
                    if (checkBox.isChecked()) {
                        is_default = "1";
                    } else {
                        is_default = "0";
                    }
                    HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String json = LydDataManager.adduseraccount(userid, verify_code,
                                    account_no, account_type, true_name, is_default, bank_card_name);
                            int code = JsonParse.getResponceCode(json);
                            if (code != -1) {
                                // When the code is -1, message keeps its previous value, but that
                                // case shows the network error instead.
                                message = JsonParse.getParamInfo(json, "msg");
                            }
                            Message msg = getHandler().obtainMessage();
                            msg.what = TIAN_JIA;
                            msg.arg1 = code;
                            sendHandlerMessage(msg);
                        }
                    }).start();
                }

            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Runs for both replies, closing whichever progress dialog was opened.
        tipUtils.dismissProgressDialog();
        switch (msg.what) {
            case GET_CODE:
                yanText.setEnabled(true);
                switch (msg.arg1) {
                    case -1:
                        tipUtils.showToast(context, getString(R.string.net_error));
                        break;
                    case 100:
                        tipUtils.showToast(context, msg.obj.toString());
                        // On code 100 the button, which was just re-enabled, is handed to
                        // ShowTimerUtils.showTimer.
                        ShowTimerUtils.getInstence().showTimer(yanText, context);
                        break;
                    default:
                        tipUtils.showToast(context, msg.obj.toString());
                        break;
                }
                break;
            case TIAN_JIA:
                switch (msg.arg1) {
                    case -1:
                        tipUtils.showToast(context, R.string.net_error);
                        break;
                    case 100:
                        tipUtils.showToast(context, message);
                        // Result code 111 is set before finishing, so the launching activity
                        // receives it in onActivityResult.
                        getActivity().setResult(111);
                        getActivity().finish();
                        break;
                    default:
                        tipUtils.showToast(context, message);
                        break;
                }
                break;
        }
    }
}
