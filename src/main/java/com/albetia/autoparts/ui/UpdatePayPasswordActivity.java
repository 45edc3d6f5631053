/*
 * Lets the user set a new password through LydDataManager.updatewithdrawalspwd, once the server
 * has sent a verification code for the stored phone number. Both requests run on worker threads
 * behind a progress dialog. Code 100 sends a Message with what set to UPDATE_PAY_PSW or
 * GET_VERIFY_CODE and the server text in obj; any other code goes through
 * HandlerUtils.sendHandlerErrorMsg. processHandlerMsg hides the dialog and toasts the text. After
 * a code is sent it starts the button timer. After a reset it opens TiXianActivity when the "qian"
 * extra is true, sets result 111 when "pay" is true, and closes the screen.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.ShowTimerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

/**
 * 重設交易密碼界面
 * 
 */
public class UpdatePayPasswordActivity extends HHBaseActivity implements View.OnClickListener {

	private static final int UPDATE_PAY_PSW = 0;
	private static final int GET_VERIFY_CODE = 1;

	private TextView telTextView;
	private EditText verifyCodeEditText;
	private TextView getVerifyCodeTextView;
	private EditText pswEditText;
	private EditText checkPswEditText;
	private TextView sureTextView;

	private int latterTime = 120;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.wjh_activity_update_pay_psw, null);
		telTextView = (TextView) getViewByID(view, R.id.tv_upp_tel_hint);
		verifyCodeEditText = (EditText) getViewByID(view, R.id.et_upp_verify_code);
		getVerifyCodeTextView = (TextView) getViewByID(view, R.id.tv_upp_get_verify_code);
		pswEditText = (EditText) getViewByID(view, R.id.et_upp_new_pwd);
		checkPswEditText = (EditText) getViewByID(view, R.id.et_upp_sure_pwd);
		sureTextView = (TextView) getViewByID(view, R.id.tv_upp_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.upp_update_pay_psw);
		String userTel = UserInfoUtils.getUserInfo(getPageContext(), "user_tel");
		// Only the last four characters of the stored number go into the hint. Numbers shorter
		// than four are skipped rather than letting substring throw. For example, "13800005678"
		// yields "5678".
		if(!TextUtils.isEmpty(userTel) && userTel.length()>=4){
			String text = String.format(getPageContext().getString(R.string.verify_code_send), userTel.substring(userTel.length()-4, userTel.length()));
			Log.i("zsj", "hint=="+text);
			telTextView.setText(text);
		}
		
	}

	@Override
	public void initListeners() {
		getVerifyCodeTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	/**
	 * 修改交易密码
	 */
	private void updatePayPsw() {

		final String userId = UserInfoUtils.getUserId(getPageContext());
		final String verifyCode = verifyCodeEditText.getText().toString().trim();
		// Checks run in this order and stop at the first failure: code, new password, length,
		// confirmation, match. Only the first problem is toasted.
		if (TextUtils.isEmpty(verifyCode)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_verify_code);
			return;
		}
		final String psw = pswEditText.getText().toString().trim();
		if (TextUtils.isEmpty(psw)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_new_pwd);
			return;
		}
		// Length is counted after trim, so "12345 " fails with 5 characters.
		if (psw.length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_correct_withdraw_password);
			return;
		}
		String checkPsw = checkPswEditText.getText().toString().trim();
		if (TextUtils.isEmpty(checkPsw)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_confirm_new_pwd);
			return;
		}
		// Both sides are trimmed before comparing, so trailing spaces in either field do not make
		// them differ.
		if (!checkPsw.equals(psw)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_password_differ);
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.loadding);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Only the user id, code and new password are sent. The confirmation field is
				// checked locally only.
				String json = LydDataManager.updatewithdrawalspwd(userId, verifyCode, psw);
				int code = JsonParse.getResponceCode(json);
				// The "msg" text is read for every code and passed along, so the error path also
				// has text to show.
				String msg = JsonParse.getParamInfo(json, "msg");
				if(code==100){
					Message handlerMsg = getNewHandlerMessage();
					handlerMsg.what = UPDATE_PAY_PSW;
					handlerMsg.arg1 = code;
					handlerMsg.obj = msg;
					sendHandlerMessage(handlerMsg);
				}else{
					// processHandlerMsg reads these failures under HandlerUtils.ERROR_MESSAGE,
					// using arg1 for the code and obj for the text.
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode(){
		// The number comes from stored user info rather than a field on this screen, so the user
		// cannot choose where the code goes.
		final String tel = UserInfoUtils.getUserInfo(getPageContext(), "user_tel");
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.getting_verification_code, false);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String json = LydDataManager.getVerificationCode("0", tel);
				int code = JsonParse.getResponceCode(json);
				String msg = JsonParse.getParamInfo(json, "msg");
				if(code == 100){
					Message handlerMsg = getNewHandlerMessage();
					handlerMsg.what = GET_VERIFY_CODE;
					handlerMsg.obj = msg;
					sendHandlerMessage(handlerMsg);
				}else{
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_upp_get_verify_code:
			getVerifyCode();
			break;
		case R.id.tv_upp_sure:
			updatePayPsw();
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed first so every outcome, including errors, removes the dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			// A code of -1 shows a fixed network-error text instead of the server message.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
				break;
			}
			break;
		case UPDATE_PAY_PSW:
			HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
			// The two extras are checked independently. A caller that sets both gets
			// TiXianActivity started and result 111 set before finish.
			if(getIntent().getBooleanExtra("qian", false)){
					Intent intent = new Intent(getPageContext(), TiXianActivity.class);
					startActivity(intent);
			}
			if(getIntent().getBooleanExtra("pay", false)){
				setResult(111);
			}
			finish();
			break;
		case GET_VERIFY_CODE:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			// The timer on the get-code text starts only after the server reports success, so a
			// failed request leaves the button usable at once.
			ShowTimerUtils.getInstence().showTimer(getVerifyCodeTextView, getPageContext());
			break;
		}
	}

}
