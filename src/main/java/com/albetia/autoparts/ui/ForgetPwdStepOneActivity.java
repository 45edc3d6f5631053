/*
 * First step of password recovery. The user enters a phone number, which must be non-empty and
 * exactly 11 characters, and a verification code is requested for it on a worker thread. The
 * response returns through the page handler. On code 100 the server message is shown and
 * ForgetPwdStepTwoActivity starts with the number under the "username" extra.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

/**
 * 忘记密码第一个页面
 */
public class ForgetPwdStepOneActivity extends HHBaseActivity implements View.OnClickListener {
	private EditText phoneEditText;
	private ImageView clearImageView;
	private TextView getVerifyCodeTextView;
	/**
	 * Set in getVerifyCode and read again in processHandlerMsg, so the number from the latest
	 * request is passed on, not whatever the field holds when the reply arrives.
	 */
	private String loginName;
	private final static int GET_FORGET_PWD = 0X00;
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_forget_pwd_step_one, null);
		phoneEditText = (EditText) getViewByID(view, R.id.ed_input_phone_number_forget_pwd);
		clearImageView =  (ImageView) getViewByID(view, R.id.tv_phone_clear_forget_pwd);
		getVerifyCodeTextView =  (TextView) getViewByID(view, R.id.tv_get_verify_code_forget_pwd);
		
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.get_back_pwd);
	}

	@Override
	public void initListeners() {
		clearImageView.setOnClickListener(this);
		getVerifyCodeTextView.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_phone_clear_forget_pwd:
			// Clearing only empties the field; loginName keeps its last value.
			phoneEditText.setText("");
			break;
		case R.id.tv_get_verify_code_forget_pwd:
			//获取验证码
			getVerifyCode();
			break;
			
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		loginName = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(loginName)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.phone_number_hint);
			return ;
		}
		// Only the length is checked, not the characters; e.g. "1234567890", at 10 characters, is
		// rejected.
		if (loginName.length() != 11) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_correct_phone);
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.getting_verification_code,false);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Sends "2" as the first argument, the same value step two uses when resending, so
				// both steps make the same kind of request.
				String json = LydDataManager.getVerificationCode("2", loginName);
				int code = JsonParse.getResponceCode(json);
				String msg = JsonParse.getParamInfo(json, "msg");
				if (100 == code) {
					HandlerUtils.sendHandlerMessage(getHandler(), GET_FORGET_PWD, code, msg);
				}else{
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed first so the dialog closes whatever the outcome.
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
			// This page is not finished, so going back from step two returns here with the number
			// still filled in.
			Intent intent = new Intent(getPageContext(),ForgetPwdStepTwoActivity.class);
			intent.putExtra("username", loginName);
			startActivity(intent);
			break;
			
		}
		
	}
	
	
}
