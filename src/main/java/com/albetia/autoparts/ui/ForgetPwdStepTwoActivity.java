/*
 * Second step of password recovery. It shows the last four characters of the phone number from
 * step one, starts the resend countdown on latterTimeTextView and lets the user type the received
 * code. Tapping the countdown view asks for a new code on a worker thread, and a successful
 * response restarts the countdown. The typed code is not sent from here; it is handed with the
 * user name to ForgetPwdStepThreeActivity, which submits it with the new password.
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
import com.albetia.autoparts.utils.ShowTimerUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

/**
 * 忘记密码第二页面
 */
public class ForgetPwdStepTwoActivity extends HHBaseActivity implements View.OnClickListener {
	private TextView phoneTextView, latterTimeTextView, applyTextView;
	private EditText verifyCodeEditText;
	private String username;
	private int latterTime = 120;// 剩余时间
	private final static int GET_FORGET_PWD = 0X02;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_forget_pwd_step_two, null);
		phoneTextView = (TextView) getViewByID(view, R.id.tv_upp_tel_hint);
		verifyCodeEditText = (EditText) getViewByID(view, R.id.ed_input_verify_code_forget_pwd);
		latterTimeTextView = (TextView) getViewByID(view, R.id.tv_latter_time);
		applyTextView = (TextView) getViewByID(view, R.id.tv_apply_verify_code_forget_pwd);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.get_verify_code);
		// The countdown starts as soon as the page opens, because step one has just requested a
		// code.
		ShowTimerUtils.getInstence().showTimer(latterTimeTextView, getPageContext());
		username = getIntent().getStringExtra("username");
		// A missing name or one shorter than four characters leaves the layout's own text; e.g.
		// "12345678901" shows "8901" in the formatted message.
		if (!TextUtils.isEmpty(username) && username.length() >= 4) {
			String result = String.format(getPageContext().getString(R.string.verify_code_send),
					username.substring(username.length() - 4, username.length()));
			phoneTextView.setText(result);
		}

	}

	@Override
	public void initListeners() {
		applyTextView.setOnClickListener(this);
		latterTimeTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The countdown view doubles as the resend button.
		case R.id.tv_latter_time:
			getVerifyCode();
			break;
		case R.id.tv_apply_verify_code_forget_pwd:
			
			//获取输入的验证码
			String verifyCode = verifyCodeEditText.getText().toString().trim();
			// An empty code just returns, with no toast, unlike the other checks in this flow.
			if (TextUtils.isEmpty(verifyCode)) {
				return;
			}
			// This page stays open underneath, so going back from step three returns here.
			Intent intent = new Intent(getPageContext(),ForgetPwdStepThreeActivity.class);
			intent.putExtra("verifyCode", verifyCode);
			//传用户名
			intent.putExtra("username", username);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.getting_verification_code, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Uses the user name received from step one, so a resend targets the same number.
				String json = LydDataManager.getVerificationCode("2", username);
				int code = JsonParse.getResponceCode(json);
				String msg = JsonParse.getParamInfo(json, "msg");
				if (100 == code) {
					HandlerUtils.sendHandlerMessage(getHandler(), GET_FORGET_PWD, code, msg);
				} else {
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
			// The countdown restarts only after a successful resend; failures leave the view as
			// the timer left it.
			ShowTimerUtils.getInstence().showTimer(latterTimeTextView, getPageContext());
			break;

		}

	}

}
