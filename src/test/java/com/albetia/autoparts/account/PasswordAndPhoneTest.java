/*
 * Drives the password and phone change screens, filling fields through setText. Tests then check
 * the toast, the user row in the backend, the next started activity and the device's login state.
 * The failure cases check that the stored password or the session stay as they were.
 */
package com.albetia.autoparts.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.ui.EditLoginNameActivity;
import com.albetia.autoparts.ui.LoginActivity;
import com.albetia.autoparts.ui.ResetNewLoginPwdActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.huilian365.autoparts.R;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Change the login password or the login phone; both end the session on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndPhoneTest {

	private Backend backend;
	private Map<String, Object> user;

	@Before
	public void setUp() throws Exception {
		backend = TestServer.reset();
		// The returned row is the backend's own, so assertions on it show what the server stored.
		user = AccountUser.logIn(backend, RuntimeEnvironment.getApplication());
	}

	@Test
	public void changedPasswordIsStoredAndTheUserLogsInAgain() throws Exception {
		Activity activity = Robolectric.setupActivity(ResetNewLoginPwdActivity.class);
		type(activity, R.id.et_input_current_pwd, AccountUser.PASSWORD);
		type(activity, R.id.et_input_new_pwd, "xyz789");
		type(activity, R.id.et_input_confirm_new_pwd, "xyz789");
		activity.findViewById(R.id.tv_update_pwd).performClick();
		// settle waits for the request thread and for the toast it posts.
		TestServer.settle();

		assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		// The server now holds the new password, hashed the same way as the seeded one.
		assertEquals(AccountUser.md5Twice("xyz789"), user.get("login_pwd"));
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The session is cleared, and the login screen is the next activity.
		assertEquals(false, UserInfoUtils.isLogin(activity));
	}

	@Test
	public void passwordsThatDifferAreRefusedBeforeSending() throws Exception {
		Activity activity = Robolectric.setupActivity(ResetNewLoginPwdActivity.class);
		type(activity, R.id.et_input_current_pwd, AccountUser.PASSWORD);
		type(activity, R.id.et_input_new_pwd, "xyz789");
		type(activity, R.id.et_input_confirm_new_pwd, "xyz780");
		activity.findViewById(R.id.tv_update_pwd).performClick();
		TestServer.settle();

		assertEquals(activity.getString(R.string.input_password_differ), ShadowToast.getTextOfLatestToast());
		// The refusal happens on the device: the toast is a local string, and the stored hash is
		// still the original one.
		assertEquals(AccountUser.md5Twice(AccountUser.PASSWORD), user.get("login_pwd"));
	}

	@Test
	public void wrongCurrentPasswordShowsTheServersMessage() throws Exception {
		Activity activity = Robolectric.setupActivity(ResetNewLoginPwdActivity.class);
		type(activity, R.id.et_input_current_pwd, "wrong1");
		type(activity, R.id.et_input_new_pwd, "xyz789");
		type(activity, R.id.et_input_confirm_new_pwd, "xyz789");
		activity.findViewById(R.id.tv_update_pwd).performClick();
		TestServer.settle();

		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		// The text is the server's own message, and the user stays logged in.
		assertEquals(true, UserInfoUtils.isLogin(activity));
	}

	@Test
	public void newPhoneWithItsCodeBecomesTheLoginName() throws Exception {
		Activity activity = Robolectric.setupActivity(EditLoginNameActivity.class);
		type(activity, R.id.et_person_info_phone, "13900000002");
		activity.findViewById(R.id.tv_person_info_phone_verify).performClick();
		TestServer.settle();
		// The backend keeps the codes it sent, keyed by phone number; the toast must show the same
		// code.
		String code = backend.verifyCodes.get("13900000002");
		assertEquals("验证码已发送：" + code, ShadowToast.getTextOfLatestToast());

		// The confirming password is the account's current one.
		type(activity, R.id.et_person_info_phone_verify_code, code);
		type(activity, R.id.et_person_info_phone_pwd, AccountUser.PASSWORD);
		activity.findViewById(R.id.tv_person_info_update_phone).performClick();
		TestServer.settle();

		assertEquals("13900000002", user.get("login_name"));
		// Both the server row and the device's stored login name change, and the app returns to
		// the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Context context = activity;
		assertEquals("13900000002", UserInfoUtils.getUserInfo(context, UserInfoUtils.LOGIN_NAME));
	}

	/**
	 * Sets the text directly, without key events, and other tests in this package can use it as
	 * well.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
