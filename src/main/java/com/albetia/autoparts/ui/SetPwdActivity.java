/*
 * Second registration screen. It checks that both password fields are non-empty and equal, then
 * registers on a background thread. The request carries the phone and form values from the
 * launching Intent plus saved location and push client id. The thread posts REGISTER or an error
 * message to the handler. There the progress dialog is closed, a toast shows the result, and on
 * success both the registration screen and this one finish.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Message;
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
 * 注册第二步：设置密码并注册，成功后回到登录页
 */
public class SetPwdActivity extends HHBaseActivity implements View.OnClickListener {
	private EditText pwdEditText, surePwdEditText;
	private TextView sureTextView;
	/**
	 * What code for a successful registration; failures use HandlerUtils.ERROR_MESSAGE instead.
	 */
	private final static int REGISTER = 0X00;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_set_pwd, null);
		pwdEditText = getViewByID(view, R.id.et_set_pwd);
		surePwdEditText = getViewByID(view, R.id.et_set_pwd_sure);
		sureTextView = getViewByID(view, R.id.tv_set_pwd_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.set_pwd);
	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_set_pwd_sure:
			register();
			break;
		}
	}

	/**
	 * 注册
	 */
	private void register() {
		// Both inputs are trimmed, so leading or trailing spaces never become part of the password
		// and a spaces-only entry counts as empty.
		final String pwd = pwdEditText.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.password_hint);
			return;
		}
		String confirmPwd = surePwdEditText.getText().toString().trim();
		if (TextUtils.isEmpty(confirmPwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_confirm_password);
			return;
		}
		// Checked only after both are non-empty, so each case gets its own toast; for example
		// "abc" and "abd" reach this line and show the differ message.
		if (!pwd.equals(confirmPwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_password_differ);
			return;
		}
		// Form values come from extras set by the previous step; a missing extra arrives as null
		// and is sent as is.
		final Intent data = getIntent();
		final String tel = data.getStringExtra("tel");
		final String la = UserInfoUtils.getUserInfo(getPageContext(), "la");
		final String lo = UserInfoUtils.getUserInfo(getPageContext(), "lo");
		// The saved client_id is sent as the device token.
		final String device_token = UserInfoUtils.getUserInfo(getPageContext(), "client_id");
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.registering, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Blocking network call, hence the worker thread; values must stay in the order
				// register declares.
				String json = LydDataManager.register("0", la, lo, data.getStringExtra("merchant_type_id"),
						data.getStringExtra("detailAddress"), data.getStringExtra("open_city_id"),
						data.getStringExtra("districtId"), data.getStringExtra("cityId"),
						data.getStringExtra("provinceId"), data.getStringExtra("nick_name"), device_token, "1",
						data.getStringExtra("verify_code"), pwd, tel);
				int code = JsonParse.getResponceCode(json);
				String msg = JsonParse.getParamInfo(json, "msg");
				// Only code 100 counts as success; any other code, with the server's msg, goes to
				// the error branch.
				if (100 == code) {
					//保存手机号，登录页显示
					UserInfoUtils.saveUserInfo(getPageContext(), "user_tel", tel);
					HandlerUtils.sendHandlerMessage(getHandler(), REGISTER, code, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Closed first so the dialog goes away for both success and failure.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			// -1 shows the generic network toast instead of the server text.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				// Any other failure code shows the msg text returned by the server.
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			}
			break;
		case REGISTER:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// 注册页和本页都关闭，回到登录页
			if (RegisterActivity.instance != null) {
				RegisterActivity.instance.finish();
			}
			finish();
			break;
		}
	}
}
