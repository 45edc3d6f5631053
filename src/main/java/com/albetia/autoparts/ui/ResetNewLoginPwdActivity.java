/*
 * Checks the current password, the new password and its repeat locally, then sends the change to
 * the server on a worker thread along with the stored user_id. On response code 100 the thread
 * posts UPDATE_PWD through HandlerUtils, and on any other code it posts an error message;
 * processHandlerMsg handles both. On success the local session is torn down and the user is sent
 * back to LoginActivity.
 */
package com.albetia.autoparts.ui;

import android.app.NotificationManager;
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

import io.rong.imkit.RongIM;

/**
 * 重设新的登录密码页面
 */
public class ResetNewLoginPwdActivity extends HHBaseActivity implements View.OnClickListener {

	private EditText currentPwdEditText, newPwdEditText, confirmNewPwdEditText;
	private TextView updatePwdTextView;
	private static final int UPDATE_PWD = 0;

	@Override
	public View initView() {
		setPageTitle(R.string.update_login_password);
		View view = View.inflate(getPageContext(), R.layout.activity_reset_new_login_pwd, null);
		currentPwdEditText = getViewByID(view, R.id.et_input_current_pwd);
		newPwdEditText = getViewByID(view, R.id.et_input_new_pwd);
		confirmNewPwdEditText = getViewByID(view, R.id.et_input_confirm_new_pwd);
		updatePwdTextView = getViewByID(view, R.id.tv_update_pwd);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		updatePwdTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_update_pwd:
				editOldPwd();
				break;
		}
	}

	/**
	 * 验证修改旧密码填的内容是否是正常的
	 */
	private void editOldPwd() {
		// 判断输入的当前密码
		final String currentPwd = currentPwdEditText.getText().toString().trim();
		if (TextUtils.isEmpty(currentPwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_current_pwd);
			return;
		}
		// 检测输入的新密码
		final String newPwd = newPwdEditText.getText().toString().trim();
		if (TextUtils.isEmpty(newPwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_new_pwd);
			return;
		}
		// Length is counted after trimming. "12345 " with a trailing space counts as 5 characters
		// and is rejected, while 6 or more passes.
		if (newPwd.length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_a_password);
			return;
		}
		// 检测确定新密码的框中是否为空
		final String confirmNewPwd = confirmNewPwdEditText.getText().toString().trim();
		if (TextUtils.isEmpty(confirmNewPwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_new_pwd_sure);
			return;
		}
		// 两次新密码是否一致
		if (!newPwd.equals(confirmNewPwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_password_differ);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// user_id is read from stored user info inside the thread. editPwd receives the
				// new password before the current one.
				String user_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
				String xml = LydDataManager.editPwd(user_id, newPwd, currentPwd);
				int code = JsonParse.getResponceCode(xml);
				// 提取提示信息
				String msg = JsonParse.getParamInfo(xml, "msg");
				if (code == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), UPDATE_PWD, code, msg);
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
			case UPDATE_PWD:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				// Success ends the session: all notifications are cancelled, stored user info is
				// reset, RongIM is logged out and "000" is saved under rong_error before returning
				// to login.
				NotificationManager notificationManager = (NotificationManager) getPageContext().getSystemService(NOTIFICATION_SERVICE);
				notificationManager.cancelAll();
				UserInfoUtils.resetUserInfo(getPageContext());
				RongIM.getInstance().logout();
				UserInfoUtils.saveUserInfo(getPageContext(), "rong_error", "000");
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				// CLEAR_TOP removes any activities above an existing LoginActivity in the task.
				// finish() also closes this screen, so the back button does not return here.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
				break;
			case HandlerUtils.ERROR_MESSAGE:
				switch (msg.arg1) {
					// An arg1 of -1 shows the generic network error string. Any other value shows
					// the server's msg text from msg.obj.
					case -1:
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
						break;
					default:
						HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
						break;
				}
				break;
		}

	}

}
