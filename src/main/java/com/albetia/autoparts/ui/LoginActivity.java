/*
 * Collects a phone number and password, logs in on a worker thread, saves the returned user, and
 * opens a screen chosen from the shop audit status. On setup it also fetches a customer-service
 * number in the background and shows it in a text view that places a call when tapped. Worker
 * threads write custom_tel, model, is_audit and no_pass_reason before sending a handler message,
 * and processHandlerMsg reads them on arrival of that message. These fields therefore hold
 * meaningful values only once their message has been sent. A text view toggles the password
 * between hidden and visible.
 */
package com.albetia.autoparts.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.BLogInModel;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

/**
 * Login screen. The static instance points to the most recently created login screen until that
 * screen is destroyed, so other screens can reach it.
 */
public class LoginActivity extends HHBaseActivity implements View.OnClickListener {
    private EditText  phoneEditText;
    private TextView  pwdShowOrNotTextView;
    private EditText  pwdEditText;
    private TextView  loginTextView;
    private TextView  forgetPwdTextView;
    private TextView  registerTextView;
    private TextView  phoneTextView;

    private boolean   eyeOpen        = false ;                          // 该变量用于控制眼睛图标的切换
    private String    custom_tel;                                       // 客服电话
    private BLogInModel model;
    private String    no_pass_reason;                                    // 审核不通过理由
    private String    is_audit;                                          // 是否审核通过
    private String    loginPwd;
    private static final int GET_LOGIN_RESULT = 0;                       // 登录结果
    private static final int GET_CUSTOMER_TEL = 1;                       // 获取客服电话
    public static        Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so a newer login screen
        // created before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_login, null);
        phoneEditText = (EditText) getViewByID(view, R.id.ed_input_phone_number);
        pwdEditText = (EditText) getViewByID(view, R.id.ed_input_pwd);
        pwdShowOrNotTextView = (TextView) getViewByID(view, R.id.tv_pwd_on_or_not);
        loginTextView = (TextView) getViewByID(view, R.id.tv_login);
        forgetPwdTextView = (TextView) getViewByID(view, R.id.tv_forget_pwd);
        registerTextView = (TextView) getViewByID(view, R.id.tv_register);
        phoneTextView = (TextView) getViewByID(view, R.id.tv_custom_service_phone);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.login);

        // 设置用户登录账号
        String loginName = UserInfoUtils.getUserInfo(getPageContext(), "user_tel");
        // Prefills the account with the saved "user_tel" value and moves the cursor to the end of
        // it.
        if (!TextUtils.isEmpty(loginName)) {
            phoneEditText.setText(loginName);
            phoneEditText.setSelection(loginName.length());
        }
        // 获取客服电话
        getPhone();
    }

    @Override
    public void initListeners() {
        loginTextView.setOnClickListener(this);
        forgetPwdTextView.setOnClickListener(this);
        registerTextView.setOnClickListener(this);
        phoneTextView.setOnClickListener(this);
        pwdShowOrNotTextView.setOnClickListener(this);
    }

    /**
     * 获取客服电话
     */
    private void getPhone() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only response code 100 sends GET_CUSTOMER_TEL. On any other code no message is
                // sent, and the phone text view is never filled or made visible.
                String result = LydDataManager.customertel("1");
                if (JsonParse.getResponceCode(result) == 100) {
                    Message msg = getNewHandlerMessage();
                    // The number is taken from result.set_content and stored before the message is
                    // sent, so the handler can read it.
                    custom_tel = JsonParse.getResult(result, "result", "set_content");
                    msg.what = GET_CUSTOMER_TEL;
                    sendHandlerMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 登录
     */
    private void userLogin() {
        // Checks run in order: an empty entry shows the phone hint, and any length other than 11
        // characters shows the correct-phone toast. A 10-character entry is rejected by length
        // alone, because the content is not checked for digits.
        final String loginName = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(loginName)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.phone_number_hint);
        } else if (loginName.length() != 11){
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_correct_phone);
        }else {
            // The password is trimmed and kept in a field so the worker thread below can read it.
            loginPwd = pwdEditText.getText().toString().trim();
            if (TextUtils.isEmpty(loginPwd)) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.password_hint);
            } else {
                // 开始登录
                final String device_token = UserInfoUtils.getUserInfo(getPageContext(), "client_id");
                final String longitude = UserInfoUtils.getUserInfo(getPageContext(), "lo");
                final String latitude = UserInfoUtils.getUserInfo(getPageContext(), "la");

                HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.login_ing, false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The first and fifth arguments are fixed as "0" and "1"; the password and
                        // phone number are passed last.
                        String result = LydDataManager.login("0", longitude, latitude, device_token, "1",
                                                             loginPwd, loginName);
                        int code = JsonParse.getResponceCode(result);
                        String message = JsonParse.getParamInfo(result, "msg");
                        // The model is parsed whatever the code, but only GET_LOGIN_RESULT reads
                        // it, and that message is sent only on code 100.
                        model = HHModelUtils.getModel("code", "result", BLogInModel.class, result, true);
                        if (code == 100) {
                            // 保存审核状态及不通过理由
                            no_pass_reason = JsonParse.getResult(result, "result", "no_pass_reason");
                            is_audit = JsonParse.getResult(result, "result", "is_audit");
                            // The audit fields are written before the success message is sent, so
                            // processHandlerMsg sees them when it routes.
                            HandlerUtils.sendHandlerMessage(getHandler(), GET_LOGIN_RESULT, code, message);
                        } else {
                            HandlerUtils.sendHandlerErrorMsg(getHandler(), code, message);
                        }
                    }
                }).start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pwd_on_or_not:
                // Toggles between hidden and visible password input and swaps the eye icon to
                // match; eyeOpen records the current state.
                if (eyeOpen) {
                    pwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    pwdShowOrNotTextView.setBackgroundResource(R.drawable.eye_close);
                    eyeOpen = false;
                } else {
                    pwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    pwdShowOrNotTextView.setBackgroundResource(R.drawable.eye_open);
                    eyeOpen = true;
                }
                // Moves the cursor to the end after the input type changes, so typing continues
                // from the end of the password.
                pwdEditText.setSelection(pwdEditText.length());
                break;
            case R.id.tv_login:
                userLogin();
                break;
            case R.id.tv_forget_pwd:
                Intent intent = new Intent(getPageContext(), ForgetPwdStepOneActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_register:
                Intent registerIntent = new Intent(getPageContext(), RegisterActivity.class);
                startActivity(registerIntent);
                break;
            case R.id.tv_custom_service_phone:
                // ACTION_CALL dials directly instead of opening the dialer, which on Android needs
                // the CALL_PHONE permission.
                Intent intent1 = new Intent(Intent.ACTION_CALL);
                intent1.setData(Uri.parse("tel:" + custom_tel));
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismisses the progress dialog for every message, including GET_CUSTOMER_TEL, for which
        // no dialog was opened here.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_LOGIN_RESULT:// 登录结果
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // The model saved here is the one parsed on the worker thread before this message
                // was sent.
                UserInfoUtils.saveUserInfo(getPageContext(), model);
                // When the user has no open city id, a default city id and names from string
                // resources are saved.
                if (TextUtils.isEmpty(model.getOpen_city_id())) {
                    UserInfoUtils.saveCityInfo(getPageContext(), "149",getString(R.string.zheng_zhou), "5",
                                               getString(R.string.jiao_che));
                }
                Log.i("dev", "登陆成功");
                // is_audit of the user's shop application: 0 under audit, 2 not passed (with the
                // reason), 3 just passed; any other value opens the main screen.
                Intent intentmain = new Intent(getPageContext(), "0".equals(is_audit) ? BusinessCheckActivity.class
                        : "2".equals(is_audit) ? BusinessNotPassActivity.class
                        : "3".equals(is_audit) ? BusinessPassActivity.class : MainActivity.class);
                // The rejection reason is passed to whichever screen opens, even when it is not
                // the not-passed screen.
                intentmain.putExtra("no_pass_reason", no_pass_reason);
                startActivity(intentmain);
                // Finishing removes the login screen, so Back from the next screen does not return
                // to it.
                finish();
                break;
            case GET_CUSTOMER_TEL:
                // Fills the customer-service format string with the fetched number and makes the
                // view visible.
                phoneTextView.setText(String.format(getString(R.string.ke_fu_dian_hua), custom_tel));
                phoneTextView.setVisibility(View.VISIBLE);
                break;
            case HandlerUtils.ERROR_MESSAGE:// 获取网络数据失败
                // An arg1 of -1 shows the generic network error resource; any other code shows the
                // server's message.
                switch (msg.arg1) {
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;
                }
                break;
            default:
                break;
        }
    }
}
