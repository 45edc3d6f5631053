/*
 * Settings screen: it shows the cache size and clears it, and opens the password, pay-password and
 * feedback screens. It also logs the user out. initView shows the password rows, their dividers
 * and the logout entry only when a user is logged in. Logout is confirmed in a dialog, then a
 * worker thread sends a device-state update of three "0" values. The result comes back through the
 * handler. On response code 100, processHandlerMsg clears notifications, user info and the chat
 * session, then restarts at the login screen in a fresh task.
 */
package com.albetia.autoparts.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.rong.ServiceUtils;
import com.albetia.autoparts.utils.ClearUtils;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHActivityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import io.rong.imkit.RongIM;

/**
 * 设置界面
 * 
 */
public class PersonalCenterSettingActivity extends HHBaseActivity implements
		View.OnClickListener {

	private TextView cacheTextView;
	/**
	 * These rows are clicked through onClick, which switches on the view id.
	 */
	private LinearLayout clearLinearLayout, setPwdLinearLayout, payLayout,
			feedbackLinearLayout;
	private TextView exitTextView;
	private static final int EXIT_LOGIN = 0;
	/**
	 * The dividers sit next to the password rows and share their visibility, so no divider is left
	 * orphaned when a row is hidden.
	 */
	private View loginPwdDivider, payPwdDivider;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_personal_center_setting, null);
		clearLinearLayout = getViewByID(view, R.id.ll_setting_clear_cache);
		cacheTextView = getViewByID(view, R.id.tv_setting_cache);
		setPwdLinearLayout = getViewByID(view, R.id.ll_reset_new_pwd);
		payLayout = getViewByID(view, R.id.ll_reset_pay_pwd);
		feedbackLinearLayout = getViewByID(view, R.id.ll_feedback);
		exitTextView = getViewByID(view, R.id.tv_setting_exit_login);
		loginPwdDivider = getViewByID(view, R.id.view_0000);
		payPwdDivider = getViewByID(view, R.id.view_1111);
		if(UserInfoUtils.isLogin(getPageContext())){
			setPwdLinearLayout.setVisibility(View.VISIBLE);
			payLayout.setVisibility(View.VISIBLE);
			exitTextView.setVisibility(View.VISIBLE);
			loginPwdDivider.setVisibility(View.VISIBLE);
			payPwdDivider.setVisibility(View.VISIBLE);
		}else{
			setPwdLinearLayout.setVisibility(View.GONE);
			payLayout.setVisibility(View.GONE);
			exitTextView.setVisibility(View.GONE);
			loginPwdDivider.setVisibility(View.GONE);
			payPwdDivider.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.setting);
		// Registers this activity with the shared activity list kept by HHActivityUtils.
		HHActivityUtils.getInstance().addActivity(this);
		// Measures the base cache directory and writes the size into cacheTextView.
		ClearUtils.getInstance().getCacheSize(ConstantParam.BASE_CACHR_DIR, cacheTextView, getPageContext());
	}

	@Override
	public void initListeners() {
		clearLinearLayout.setOnClickListener(this);
		setPwdLinearLayout.setOnClickListener(this);
		payLayout.setOnClickListener(this);
		feedbackLinearLayout.setOnClickListener(this);
		exitTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_setting_clear_cache:
			// Clears the same directory that initValues measured and updates cacheTextView to
			// match.
			ClearUtils.getInstance().clear(ConstantParam.BASE_CACHR_DIR,
					cacheTextView, getPageContext(),
					true);
			break;
		case R.id.ll_reset_new_pwd:
			Intent intent = new Intent(getPageContext(),
					ResetNewLoginPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_reset_pay_pwd:
			Intent intent1 = new Intent(getPageContext(),
					UpdatePayPasswordActivity.class);
			startActivity(intent1);
			break;
		case R.id.ll_feedback:
			Intent intent2 = new Intent(getPageContext(), FeedBackActivity.class);
			startActivity(intent2);
			break;
		case R.id.tv_setting_exit_login:
			showLoginOutDialog();
			break;
		}
	}

	/**
	 * 显示登出对话框
	 */
	private void showLoginOutDialog() {
		// The first listener is the confirm action, which dismisses the dialog and starts logout.
		// The second listener only dismisses.
		DialogUtils.showOptionDialog(getPageContext(),
				getString(R.string.is_login_out), new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
						updateToken();
					}
				}, new HHDialogListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true );
	}

	/**
	 * 退出当前登录
	 */
	private void updateToken() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread because it is a network call; the result is posted to
				// the handler.
				String exitLogin = LydDataManager.updateDeviceState("0", "0",
						"0");
				int responceCode = JsonParse.getResponceCode(exitLogin);
				String msg = JsonParse.getParamInfo(exitLogin, "msg");
				// Only code 100 counts as a successful logout. Any other code, including -1, goes
				// to the error branch with the server's msg text.
				if (responceCode == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), EXIT_LOGIN,
							responceCode, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(),
							responceCode, msg);
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismisses any progress dialog first, whatever message arrives.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {

		case EXIT_LOGIN:
			// Cancels all of this app's shown notifications so none remain after logout.
			NotificationManager manager = (NotificationManager) getPageContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancelAll();
			
			//退出时。重新设置这个标识
			UserInfoUtils.resetUserInfo(getPageContext());
			//退出融云服务，并且断开连接
			RongIM.getInstance().logout();
			// Stores the marker "000" under "rong_error" right after the chat logout.
			UserInfoUtils.saveUserInfo(getPageContext(), "rong_error", "000");
			ServiceUtils.stopService(getPageContext());

			final Intent intent = new Intent(getPageContext(),
					LoginActivity.class);
			// 设置成新的flag
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			// CLEAR_TASK with NEW_TASK empties the back stack, so Back from the login screen
			// cannot return to logged-in pages.
			startActivity(intent);
			finish();
			
			break;
			
		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			// A code of -1 shows the generic network error. Any other code shows the server's
			// message carried in msg.obj.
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
