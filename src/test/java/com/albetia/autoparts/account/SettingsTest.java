/*
 * Drives the settings screen for logging out and clearing the cache, and the feedback screen,
 * against the backend that TestServer.reset returns with a user logged in through AccountUser.
 * Dialogs and toasts are read through Robolectric shadows. The backend's feedback table shows what
 * was actually sent.
 */
package com.albetia.autoparts.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.ui.FeedBackActivity;
import com.albetia.autoparts.ui.LoginActivity;
import com.albetia.autoparts.ui.PersonalCenterSettingActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.huilian365.autoparts.R;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** Log out, clear the cache (settings), send feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Backend backend;
	private Map<String, Object> user;

	@Before
	public void setUp() throws Exception {
		backend = TestServer.reset();
		user = AccountUser.logIn(backend, RuntimeEnvironment.getApplication());
	}

	@Test
	public void confirmedLogOutClearsTheUserAndOpensLogin() throws Exception {
		Activity activity = Robolectric.setupActivity(PersonalCenterSettingActivity.class);
		activity.findViewById(R.id.tv_setting_exit_login).performClick();
		// The confirmation dialog that the logout click opened; its message is checked before it
		// is confirmed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.is_login_out),
				((TextView) dialog.findViewById(R.id.hh_tv_dialog_msg)).getText().toString());
		dialog.findViewById(R.id.hh_tv_dialog_sure).performClick();
		TestServer.settle();

		assertFalse(UserInfoUtils.isLogin(activity));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TASK makes the login screen start a fresh task instead of stacking
		// on the settings screen.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	@Test
	public void clearingTheCacheDeletesItsFilesAndShowsZero() throws Exception {
		// Empties the whole cache directory first so the displayed size counts only the file
		// written here.
		HHFileUtils.deleteDir(ConstantParam.BASE_CACHR_DIR);
		File cached = new File(ConstantParam.IMAGE_SAVE_CACHE, "a.jpg");
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// 4096 bytes shown in kilobytes: 4096 / 1024 = 4.00, hence 4.00KB.
			out.write(new byte[4096]);
		}
		Activity activity = Robolectric.setupActivity(PersonalCenterSettingActivity.class);
		TextView size = (TextView) activity.findViewById(R.id.tv_setting_cache);
		// The size text arrives asynchronously, so the loop sleeps and idles the main looper until
		// the text is non-empty, giving up after five seconds.
		for (long end = System.currentTimeMillis() + 5000; size.getText().length() == 0 && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("4.00KB", size.getText().toString());

		activity.findViewById(R.id.ll_setting_clear_cache).performClick();
		TestServer.settle();

		assertFalse(cached.exists());
		assertEquals(activity.getString(R.string.size_zero), size.getText().toString());
	}

	@Test
	public void feedbackIsSentWithItsType() throws Exception {
		HHBaseDataActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
		PasswordAndPhoneTest.type(activity, R.id.et_feed_back_content, "搜索结果太少");
		PasswordAndPhoneTest.type(activity, R.id.et_feed_back_phone, "13800000001");
		// The third type button; the backend row records it as "3".
		activity.findViewById(R.id.rb_feed_back_type_3).performClick();
		((HHDefaultTopViewManager) activity.getTopManager().getAvalibleManager()).getMoreTextView().performClick();
		TestServer.settle();

		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		List<Map<String, Object>> feedbacks = backend.table("feedbacks");
		assertEquals(1, feedbacks.size());
		assertEquals("搜索结果太少", feedbacks.get(0).get("feed_back_content"));
		assertEquals("3", feedbacks.get(0).get("feed_back_type"));
		// The feedback is tied to the logged-in user's id.
		assertEquals(user.get("user_id"), feedbacks.get(0).get("user_id"));
	}

	@Test
	public void feedbackWithoutContentIsNotSent() throws Exception {
		HHBaseDataActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
		// Only a phone number is typed, so the missing content is what gets refused.
		PasswordAndPhoneTest.type(activity, R.id.et_feed_back_phone, "13800000001");
		((HHDefaultTopViewManager) activity.getTopManager().getAvalibleManager()).getMoreTextView().performClick();
		TestServer.settle();

		assertEquals(activity.getString(R.string.detailed_description_question), ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.table("feedbacks").size());
	}
}
