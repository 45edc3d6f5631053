/*
 * Last step of password recovery. It reads the verification code and user name passed from step
 * two, and checks that the new password and its confirmation are non-empty and equal. It then
 * sends them with the code on a worker thread. On response code 100 it stores the user name as the
 * saved phone number, and the handler shows the server message and returns to LoginActivity; other
 * codes show an error toast.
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
 * 忘记密码第三个页面
 */
public class ForgetPwdStepThreeActivity extends HHBaseActivity implements View.OnClickListener {
	private EditText newPwdEditText,surePwdEditText;
	private TextView applyTextView;
	/**
	 * Neither value is checked on this page; a missing extra leaves the field null.
	 */
	private String verifyCode;
	private String username;
	private final static int GET_FORGET_PWD = 0X00;
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_forget_pwd_step_three, null);
		newPwdEditText = (EditText) getViewByID(view, R.id.ed_reset_forget_pwd);
		surePwdEditText =  (EditText) getViewByID(view, R.id.ed_sure_reset_forget_pwd);
		applyTextView =  (TextView) getViewByID(view, R.id.tv_sure_apply_forget_pwd);
		
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.reset_pwd);
		//获取上一个界面传递的验证码
		verifyCode  = getIntent().getStringExtra("verifyCode");
		//获取用户名
		username = getIntent().getStringExtra("username");
	}

	@Override
	public void initListeners() {
		applyTextView.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure_apply_forget_pwd:
			sureApply();
			break;
			
		}
	}

	/**
	 * 确定
	 */
	private void sureApply() {
		// Both fields are trimmed before checking, so leading or trailing spaces are neither
		// compared nor sent.
		String userPwd = newPwdEditText.getText().toString().trim();
		//判断密码
		if (TextUtils.isEmpty(userPwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.password_hint);
			return;
		}
		final String confirmPwd = surePwdEditText.getText().toString().trim();
		//判断确认密码
		if (TextUtils.isEmpty(confirmPwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_confirm_password);
			return;
		}
		// Compared after trimming; e.g. "abc123" and " abc123 " count as equal.
		if (!userPwd.equals(confirmPwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_password_differ);
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.applying, false);
		//接口
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// confirmPwd is sent, which after the equality check matches userPwd. The code
				// typed in step two was not checked before now; it is sent only with this request.
				String json = LydDataManager.updatePwd(verifyCode, confirmPwd, username);
				int code = JsonParse.getResponceCode(json);
				String msg = JsonParse.getParamInfo(json, "msg");
				if (100 == code) {
					//保存手机号
					UserInfoUtils.saveUserInfo(getPageContext(), "user_tel", username);
					HandlerUtils.sendHandlerMessage(getHandler(), GET_FORGET_PWD, code, msg);
				}else{
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			// An arg1 of -1 shows the network error text; otherwise the server message in obj is
			// shown.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			}
			break;
		case GET_FORGET_PWD:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			Intent intent = new Intent(getPageContext(),LoginActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity is already in the task, the
			// recovery pages above it are closed and the user lands back on that login page.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
			
		}
		
	}
	
}
