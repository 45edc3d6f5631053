/*
 * Provides a single-field text editor that is reused for several profile attributes. The "mark"
 * extra chooses the attribute and the "content" extra supplies the starting text. initValues sets
 * the page title, the hint and, for some marks, a length limit. On confirm, mark "16" hands the
 * trimmed text straight back to the caller. Every other mark sends the text, the mark and the user
 * id to the server on a worker thread. A HandlerUtils message then either returns the text as the
 * activity result or shows an error toast.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

/**
 * 修改个人信息
 */
public class EditPersonInfoActivity extends HHBaseActivity implements
        View.OnClickListener {
    /**
     * Success message code; failures arrive as HandlerUtils.ERROR_MESSAGE with the response code
     * in arg1.
     */
    private static final int UPLOAD_MY_INFO = 0x00;
    private EditText nameEditText;
    private TextView sureTextView;
    /**
     * content first holds the incoming text, then the trimmed edited text that the success branch
     * returns; mark is the attribute selector sent to the server.
     */
    private String content = "", mark = "";

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(),
                R.layout.activity_edit_person_info, null);
        nameEditText = (EditText) getViewByID(view, R.id.et_edit_person_info);
        sureTextView = (TextView) getViewByID(view, R.id.tv_sure_person_info);
        return view;
    }

    @Override
    public void initValues() {
        // "mark" must be present, because a switch on a null String throws NullPointerException.
        mark = getIntent().getStringExtra("mark");
        content = getIntent().getStringExtra("content");
        nameEditText.setText(content);
        // 将光标放到最后
        nameEditText.setSelection(nameEditText.getText().toString().trim()
                .length());
        // 2:昵称,5:交友要求,6:个性签名,7:其他描述,8:详细地址
        switch (mark) {
            // LengthFilter stops input beyond the limit, so a nickname stays at most 15 characters
            // even when pasted.
            case "2":
                setPageTitle(R.string.edit_nickname);
                // 设置只能输入15个字符
                InputFilter[] filters = {new InputFilter.LengthFilter(15)};
                nameEditText.setFilters(filters);
                nameEditText.setHint(R.string.edit_nickname_hint);
                break;
            // No length limit for "16", since its text is never sent from here and onClick returns
            // it directly.
            case "16":
                setPageTitle(R.string.edit_business_address_details);
                nameEditText.setHint(R.string.input_details_address);
                break;

            case "5":

                setPageTitle(R.string.edit_make_friend);
                // 设置只能输入80个字符
                InputFilter[] friendFilters = {new InputFilter.LengthFilter(80)};
                nameEditText.setFilters(friendFilters);
                nameEditText.setHint(R.string.edit_make_friend_hint);

                break;
            case "6":
                setPageTitle(R.string.edit_signature);
                nameEditText.setHint(R.string.edit_signature_hint);
                // 设置只能输入255个字符
                InputFilter[] signatureFilters = {new InputFilter.LengthFilter(255)};
                nameEditText.setFilters(signatureFilters);

                break;

            case "7":
                setPageTitle(R.string.edit_other_desc);
                // 设置只能输入255个字符
                InputFilter[] otherDescFilters = {new InputFilter.LengthFilter(255)};
                nameEditText.setFilters(otherDescFilters);
                nameEditText.setHint(R.string.edit_other_desc_hint);
                break;
            case "8":
                setPageTitle(R.string.edit_address_detail);
                // 设置只能输入255个字符
                InputFilter[] addressDetailFilters = {new InputFilter.LengthFilter(255)};
                nameEditText.setFilters(addressDetailFilters);
                nameEditText.setHint(R.string.edit_address_detail_hint);
                break;
            // Marks "13", "12" and "11" get a title and hint but no length limit; a mark with no
            // case keeps the default title and hint.
            case "13"://公司详细
                setPageTitle(R.string.edit_company_details);
                nameEditText.setHint(R.string.input_company_details);
                break;
            case "12"://经营范围
                setPageTitle(R.string.edit_range);
                nameEditText.setHint(R.string.input_range);
                break;
            case "11"://专业
                setPageTitle(R.string.edit_major);
                nameEditText.setHint(R.string.input_major);
                break;
        }

    }

    @Override
    public void initListeners() {
        sureTextView.setOnClickListener(this);
    }

    /**
     * 修改信息
     */
    private void editUserInfo() {

        // Overwrites the field so that the worker thread and the success branch both use this
        // trimmed value.
        content = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            // 按类型选择提示语,-1 不提示
            int msgId;
            // Maps the mark to a prompt index. Marks without a case, such as "11", "12" or "13",
            // give -1, and then an empty field does nothing: no toast and no request.
            switch (mark) {
                case "2":
                    msgId = 0;
                    break;
                case "5":
                    msgId = 1;
                    break;
                case "6":
                    msgId = 2;
                    break;
                case "7":
                    msgId = 3;
                    break;
                case "8":
                    msgId = 4;
                    break;
                case "10":
                    msgId = 5;
                    break;
                default:
                    msgId = -1;
                    break;
            }
            switch (msgId) {
                case 0:
                    HHTipUtils.getInstance().showToast(getPageContext(),
                            R.string.edit_nickname_hint);
                    break;
                case 1:
                    HHTipUtils.getInstance().showToast(getPageContext(),
                            R.string.edit_make_friend_hint);
                    break;
                case 2:
                    HHTipUtils.getInstance().showToast(getPageContext(),
                            R.string.edit_signature_hint);

                    break;
                case 3:
                    HHTipUtils.getInstance().showToast(getPageContext(),
                            R.string.edit_other_desc_hint);
                    break;
                case 4:
                    HHTipUtils.getInstance().showToast(getPageContext(),
                            R.string.edit_address_detail_hint);
                    break;
                case 5:
                    HHTipUtils.getInstance().showToast(getPageContext(),
                            R.string.input_major);
                    break;

            }

        } else {
            HHTipUtils.getInstance().showProgressDialog(getPageContext(),
                    getResources().getString(R.string.updating), false);
            // The progress dialog opened just before this is closed in processHandlerMsg by either
            // the success or the error message.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String user_id = UserInfoUtils.getUserId(getPageContext());
                    String result = LydDataManager.setMyInfo(content, mark,
                            user_id);
                    int code = JsonParse.getResponceCode(result);
                    // msg is parsed for every response; only code 100 counts as success, and any
                    // other code, including -1, goes through sendHandlerErrorMsg.
                    String msg = JsonParse.getParamInfo(result, "msg");
                    if (code == 100) {
                        HandlerUtils.sendHandlerMessage(getHandler(),
                                UPLOAD_MY_INFO, code, msg);
                    } else {
                        HandlerUtils.sendHandlerErrorMsg(getHandler(), code,
                                msg);
                    }

                }
            }).start();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure_person_info:
                // For "16" no network call is made: an empty field is rejected, otherwise the text
                // goes back as "content" with RESULT_OK.
                if ("16".equals(mark)) {
                    // This local variable shadows the field, so the content field keeps its
                    // earlier value on this path.
                    String content = nameEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_details_address);
                        return;
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("content", content);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    editUserInfo();
                }
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Called for both the success and the error messages, so the dialog never stays open after
        // a response.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case UPLOAD_MY_INFO:
                // Only the nickname is also cached in the local user info; other attributes are
                // passed back to the caller alone.
                if ("2".equals(mark)) {
                    UserInfoUtils
                            .saveUserInfo(getPageContext(), "nick_name", content);
                }
                Intent intent = new Intent();
                intent.putExtra("content", content);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case HandlerUtils.ERROR_MESSAGE:
                switch (msg.arg1) {
                    // -1 means no usable response, so a generic network error is shown; other
                    // codes show the server's msg text.
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(),
                                R.string.hh_net_error);
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(),
                                (String) msg.obj);
                        break;
                }
                break;
        }
    }
}
