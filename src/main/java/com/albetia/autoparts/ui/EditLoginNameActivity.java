/*
 * Lets the user change the phone number they log in with. The first button requests a verification
 * code for the number typed in. The second button sends the new number, the code and the current
 * password together with the stored user id. Each request runs on its own thread and posts a
 * Message: what gives the request kind, arg1 the response code, and obj the server's "msg" text.
 * processHandlerMsg switches on these values. newLoginName is shared between the click handlers
 * and the success branch, which saves it as the new "user_tel", logs out of RongIM and returns to
 * LoginActivity.
 */
package com.albetia.autoparts.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.utils.ShowTimerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import io.rong.imkit.RongIM;

/**
 * 编辑用户手机号
 */
public class EditLoginNameActivity extends HHBaseActivity implements View.OnClickListener {

	private static final int latterTime = 120;
	private TextView editloginNameTextView, getVerifyCodeTextView;
	private EditText loginNameEditText,verifyCodeEditText,passwordEditText;
	/**
	 * Message.what values that tell processHandlerMsg which of the two requests a response belongs
	 * to.
	 */
	private static final int EDIT_LOGIN_NAME = 0x00;
	private static final int GET_VERIFY_CODE = 0x01;
	/**
	 * Overwritten on every click of either button and read later by the EDIT_LOGIN_NAME success
	 * branch, so the saved number is whatever the field held at the most recent click.
	 */
	private String newLoginName = "";
	
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_edit_login_name, null);
		loginNameEditText = (EditText) getViewByID(view, R.id.et_person_info_phone);
		getVerifyCodeTextView = (TextView) getViewByID(view, R.id.tv_person_info_phone_verify);
		verifyCodeEditText = (EditText) getViewByID(view, R.id.et_person_info_phone_verify_code);
		passwordEditText = (EditText) getViewByID(view, R.id.et_person_info_phone_pwd);
		editloginNameTextView = (TextView) getViewByID(view, R.id.tv_person_info_update_phone);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.edit_login_name);
	}

	@Override
	public void initListeners() {
		getVerifyCodeTextView.setOnClickListener(this);
		editloginNameTextView.setOnClickListener(this);
	}

	/**
	 * 获取验证码
	 */
	private void getValidationCode() {
		// Only emptiness and length are checked: "1380013800" (10 characters) is rejected, while
		// any 11-character text passes, digits or not.
		newLoginName = loginNameEditText.getText().toString().trim();
		if (TextUtils.isEmpty(newLoginName)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.phone_number_hint);
		} else if (newLoginName.length() != 11) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_correct_phone);
		} else {
			// Disabled while the request is pending so repeated taps cannot send duplicate
			// requests; processHandlerMsg re-enables it for GET_VERIFY_CODE whatever the outcome.
			getVerifyCodeTextView.setEnabled(false);
			HHTipUtils.getInstance().showProgressDialog(getPageContext(),
					R.string.hh_loading);
			new Thread(new Runnable() {

				@Override
				public void run() {
					String result = LydDataManager.getVerificationCode("0", newLoginName);
					int code = JsonParse.getResponceCode(result);
					Message message = new Message();
					message.what = GET_VERIFY_CODE;
					message.arg1 = code;
					// A code of -1 leaves obj null; the -1 branch in processHandlerMsg shows a
					// fixed network-error string and never reads obj.
					if (code != -1) {
					message.obj = JsonParse.getParamInfo(result, "msg");
							}
					sendHandlerMessage(message);
				}
			}).start();
		}
	}
	
	/**
	 * 编辑登录账号
	 */
	private void editLoginName() {
		newLoginName = loginNameEditText.getText().toString().trim();
		if (TextUtils.isEmpty(newLoginName)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.phone_number_hint);
		} else if (newLoginName.length() != 11) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_correct_phone);
		} else {
			// Inputs are checked in order (phone, code, password), and the first empty or invalid
			// one shows its toast and stops the submission.
			final String verify_code = verifyCodeEditText.getText().toString().trim();
			if (TextUtils.isEmpty(verify_code)) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.input_verify_code);
			} else {
			final	String login_pwd = passwordEditText.getText().toString().trim();
				if (TextUtils.isEmpty(login_pwd)) {
					HHTipUtils.getInstance().showToast(getPageContext(),
							R.string.qsr_mi_ma);
				} else {
					HHTipUtils.getInstance().showProgressDialog(
							getPageContext(),
							getResources().getString(
									R.string.updating), false);
					// Read on the UI thread and captured as final, so the worker thread only does
					// the network call and parsing.
					final String userId = UserInfoUtils.getUserInfo(
							getPageContext(), "user_id");
					new Thread(new Runnable() {

						@Override
						public void run() {
							String result = LydDataManager.resetTelNumber(login_pwd, verify_code, newLoginName, userId);
							int code = JsonParse.getResponceCode(result);
							Message message = new Message();
							message.what = EDIT_LOGIN_NAME;
							message.arg1 = code;
							if (code != -1) {
							message.obj = JsonParse
									.getParamInfo(result, "msg");
									}
							sendHandlerMessage(message);
						}
					}).start();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_person_info_phone_verify:// 获取验证码
			this.getValidationCode();
			break;
		case R.id.tv_person_info_update_phone:// 保存登录账号
			this.editLoginName();
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs for every incoming message, so the dialog from either request is closed before the
		// result is shown.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case EDIT_LOGIN_NAME:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						msg.obj.toString());
				// On code 100, every notification this app posted is cleared, the stored user info
				// is reset, and only the new phone number is written back.
				NotificationManager manager = (NotificationManager) getPageContext().getSystemService(Context.NOTIFICATION_SERVICE);
				manager.cancelAll();
				// 重置用户信息
				UserInfoUtils.resetUserInfo(getPageContext());
				// 保存用户名
				UserInfoUtils.saveUserInfo(getPageContext(),"user_tel", newLoginName);
				RongIM.getInstance().logout();
				Intent in = new Intent(getPageContext(),
						LoginActivity.class);
				// CLEAR_TOP removes any activities above an existing LoginActivity, and finish()
				// closes this screen, so the user cannot go back into the logged-out session.
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				finish();
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						msg.obj.toString());
				break;

			}
			break;


		case GET_VERIFY_CODE:
			getVerifyCodeTextView.setEnabled(true);
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						getString(R.string.net_error));
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						msg.obj.toString());
				// On success the button is handed to ShowTimerUtils.showTimer right after being
				// re-enabled above.
				ShowTimerUtils.getInstence().showTimer(getVerifyCodeTextView,
						getPageContext());
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						msg.obj.toString());
				break;
			}
			break;
		default:
			break;
		}
	}
}
