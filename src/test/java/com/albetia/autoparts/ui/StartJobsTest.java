/*
 * Covers start-up, sign-in, registration, password reset, forced logout, crash restart and tab
 * badges against the Backend from TestServer.reset(). Robolectric builds the screens and records
 * the intents they start without running them, so each next screen is built from the intent the
 * previous one recorded. Many tests first create an account through register() and logIn(), which
 * call LydDataManager directly and save the login reply in preferences, so screens then start as a
 * logged-in user. Each action that reaches the server is followed by TestServer.settle() before
 * any assertion, while the splash's delayed navigation is polled by waitForNextActivity().
 */
package com.albetia.autoparts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.BLogInModel;
import com.albetia.autoparts.ui.rong.ConversationActivity;
import com.albetia.autoparts.ui.rong.FriendRequestActivity;
import com.albetia.autoparts.ui.rong.SampleExtensionModule;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.utils.getui.GetuiIntentService;
import com.albetia.hhbaseutils.HHModelUtils;
import com.huilian365.autoparts.R;

import backend.Backend;

import com.igexin.sdk.PushManager;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Start-up and account jobs from their first screens, through the backend stand-in: splash routing with
 * the chat connection and the main screen's five tabs, crash restart, forced re-login, log in,
 * register, forgot password, tab badges. App start-up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * Used as the login name by register() and by the typed-in login and reset screens.
	 */
	private static final String TEL = "13800000001";
	private Backend backend;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Reset first, so no account or error row carries over from an earlier test.
		backend = TestServer.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void startUpStoresTheLocationFixAndRegistersPushAndChat() throws Exception {
		// No screen is built: what is checked here was done when the application was created, and
		// settle() lets any pending work finish first.
		TestServer.settle();
		assertEquals("34.7466", UserInfoUtils.getUserInfo(app, "la"));
		assertEquals("113.6254", UserInfoUtils.getUserInfo(app, "lo"));
		assertEquals(GetuiIntentService.class, PushManager.getInstance().getPushIntentService());
		// The first registered chat extension module is expected to be a SampleExtensionModule.
		assertTrue(RongExtensionManager.getInstance().getExtensionModules().get(0) instanceof SampleExtensionModule);
	}

	@Test
	public void splashSendsAGuestToLoginAndKeepsTheNewStartImage() throws Exception {
		// No logIn() ran, so the splash routes to LoginActivity and finishes itself.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestServer.settle();
		assertEquals(LoginActivity.class.getName(), waitForNextActivity(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals("1480000000", UserInfoUtils.getTimestamp(app));
		String image = UserInfoUtils.getUserInfo(app, UserInfoUtils.LOCAL_PATH);
		assertTrue(image.endsWith("f/start.png"));
		// The saved path is opened as an HTTP URL and must answer 200, so the value stored is the
		// image's server address.
		assertEquals(200, ((HttpURLConnection) new URL(image).openConnection()).getResponseCode());
	}

	@Test
	public void splashSendsAUserToTheMainScreenConnectedToChatWithItsFiveTabs() throws Exception {
		// register() and then logIn() leave a saved session, which makes the splash pick
		// MainActivity.
		String userId = logIn(register(TEL, "abc123"), "abc123");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = waitForNextActivity(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// Built from the splash's own intent, so any extras it set reach the main screen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TestServer.settle();
		assertEquals(main, MainActivity.getInstance());
		assertEquals("149", main.getCity());
		// The stored token was empty: a new one is fetched (updaterongtoken) and the chat connects with it.
		assertEquals("", UserInfoUtils.getUserInfo(app, UserInfoUtils.RONG_ERROR));
		// The chat client is connected as the app's user.
		assertEquals(userId, RongIM.getInstance().getCurrentUserId());
		// The token now saved locally equals the users row's token, showing that the fetched token
		// was stored.
		assertEquals(backend.find("users", "user_id", userId).get("user_rong_token"), UserInfoUtils.getUserInfo(app, UserInfoUtils.RONG_TOKEN));

		// An incoming message from user 7 gives the conversation tab a row to show.
		RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "7", "7", TextMessage.obtain("有刹车片吗"), null);
		// tabs and shown are parallel arrays: shown[i] must be among the visible texts after
		// tabs[i] is clicked.
		int[] tabs = {R.id.fl_main_tab_1, R.id.fl_main_tab_2, R.id.fl_main_tab_3, R.id.fl_main_tab_4, R.id.fl_main_tab_5};
		// 首页的店铺、附近的店、会话、资讯标题、我的昵称，都来自替身
		String[] shown = {"二七轮胎行", "金水汽配城", "有刹车片吗", "二手车交易新规下月施行", "张三修理厂"};
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			TestServer.settle();
			// Only fl_main_content is read, and only views that are shown count, so a hidden tab's
			// texts cannot satisfy the check; the failure message lists what was found.
			String texts = texts(main.findViewById(R.id.fl_main_content), new StringBuilder()).toString();
			assertTrue(shown[i] + " not in " + texts, texts.contains(shown[i]));
		}
		// the chat stand-in keeps its conversations for the whole test run: leave none to the next test
		RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "7", null);
	}

	@Test
	public void tabBadgesShowCountsAndHideNone() throws Exception {
		logIn(register(TEL, "abc123"), "abc123");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		TestServer.settle();
		TextView chat = main.findViewById(R.id.tv_main_tab_3_msg);
		// With no unread messages the chat badge starts hidden.
		assertEquals(View.GONE, chat.getVisibility());
		RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "7", "7",
				TextMessage.obtain("你好"), null);
		TestServer.settle();
		// One incoming message shows as "1" on the badge and is also saved as the unread chat
		// count.
		assertEquals("1", chat.getText().toString());
		assertEquals("1", UserInfoUtils.getUserInfo(app, UserInfoUtils.UNREAD_CHAT_COUNT));
		// startConversation only records an intent; building ConversationActivity from it opens
		// the conversation, and the badge is hidden after that.
		RongIM.getInstance().startConversation(main, Conversation.ConversationType.PRIVATE, "7", "");
		Robolectric.buildActivity(ConversationActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		TestServer.settle();
		assertEquals(View.GONE, chat.getVisibility());

		// A friend request counted while away shows on return, and is gone once 新的朋友 has been read.
		UserInfoUtils.saveUnreadCount(app, "1");
		// The count was saved while the screen was running, and the badge is checked only after a
		// pause and resume.
		controller.pause().resume();
		TestServer.settle();
		assertEquals(View.VISIBLE, chat.getVisibility());
		controller.pause();
		// The friend request screen is opened while the main screen is paused, and the badge is
		// checked after the main screen resumes.
		Robolectric.buildActivity(FriendRequestActivity.class).setup();
		TestServer.settle();
		controller.resume();
		TestServer.settle();
		assertEquals(View.GONE, chat.getVisibility());

		main.setInteractionMsg("120");
		// The test expects "99" on the badge for "120", while the saved value keeps the full
		// "120".
		assertEquals("99", ((TextView) main.findViewById(R.id.tv_main_tab_2_msg)).getText().toString());
		assertEquals("120", UserInfoUtils.getUserInfo(app, UserInfoUtils.INTERACTION_MSG));
		main.setMineMsg("0");
		// A count of "0" hides the badge rather than showing a zero.
		assertEquals(View.GONE, main.findViewById(R.id.tv_main_tab_5_msg).getVisibility());
	}

	@Test
	public void aSplashLeftBeforeItsTimeIsUpOpensNoScreen() throws Exception {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		TestServer.settle();
		// The splash is destroyed before its timer is due.
		controller.pause().stop().destroy();
		// Sleeping 3.5 s passes the 3 s delay with a 500 ms margin; idling the main looper then
		// runs anything posted, yet no start may be recorded.
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(controller.get()).peekNextStartedActivity());
	}

	@Test
	public void aCrashRestartsAtTheSplashWhichReportsTheError() throws Exception {
		// Calls the installed default handler directly, as a crash on this thread would.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		// The restart is recorded on the application, and its "error" extra carries the exception
		// message.
		Intent restart = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(restart.getStringExtra("error").contains("boom"));

		Robolectric.buildActivity(SplashActivity.class, restart).setup();
		TestServer.settle();
		// A splash built from the restart intent sends the error, stored as one apperrors row that
		// names the exception class and message.
		assertEquals(1, backend.table("apperrors").size());
		assertTrue(((String) backend.table("apperrors").get(0).get("error_content")).contains("IllegalStateException: boom"));
	}

	@Test
	public void signingInElsewhereClearsTheUserAndLeadsToLogin() throws Exception {
		logIn(register(TEL, "abc123"), "abc123");
		Robolectric.buildActivity(MainActivity.class).setup();
		TestServer.settle();
		// Delivering the KICKED status straight to the app's connection listener acts as a sign-in
		// from another client.
		RongIM.getConnectionStatusListener().onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
		Intent kicked = shadowOf(app).getNextStartedActivity();
		assertEquals(OnlyOneLoginActivity.class.getName(), kicked.getComponent().getClassName());

		OnlyOneLoginActivity onlyOne = Robolectric.buildActivity(OnlyOneLoginActivity.class, kicked).setup().get();
		// By the time this screen is up, the saved login and the chat user are both cleared.
		assertFalse(UserInfoUtils.isLogin(app));
		assertNull(RongIM.getInstance().getCurrentUserId());
		onlyOne.findViewById(R.id.tv_only_one_login_sure).performClick();
		Intent login = shadowOf(onlyOne).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TASK means the login screen starts a fresh task instead of returning
		// to the old screens.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	@Test
	public void aSeededShopLogsInAndAWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.ed_input_phone_number, "13800000011");
		type(login, R.id.ed_input_pwd, "123457");
		login.findViewById(R.id.tv_login).performClick();
		TestServer.settle();
		// A wrong password shows the server's message, starts no screen and saves no login.
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(UserInfoUtils.isLogin(app));
		type(login, R.id.ed_input_pwd, "123456");
		login.findViewById(R.id.tv_login).performClick();
		TestServer.settle();
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The account already exists in the backend after reset, with user id 11.
		assertEquals("11", UserInfoUtils.getUserId(app));
	}

	@Test
	public void logInWithoutAPhoneShowsItsHint() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.ed_input_pwd, "abc123");
		// No settle() is needed: the missing phone is refused at once with a hint toast.
		login.findViewById(R.id.tv_login).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerWithACodeThenAPasswordThenLogIn() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.et_register_input_phone_number, TEL);
		register.findViewById(R.id.tv_register_get_verify_code).performClick();
		TestServer.settle();
		type(register, R.id.et_register_input_verify_code, codeFromToast());
		type(register, R.id.et_input_garage, "张三修理厂");
		// The area picker returns province, city and district, and the field shows the three names
		// joined, as asserted just below.
		pick(register, R.id.tv_area, new Intent().putExtra("provinceId", "2").putExtra("provinceName", "河南省").putExtra("cityId", "20")
				.putExtra("cityName", "郑州市").putExtra("districtId", "200").putExtra("districtName", "金水区"));
		type(register, R.id.ed_area_detail, "金水路1号");
		pick(register, R.id.tv_belong_to_area, new Intent().putExtra("city_id", "149").putExtra("city_name", "郑州"));
		pick(register, R.id.tv_belong_to_type, new Intent().putExtra("id", "5").putExtra("name", "轿车"));
		assertEquals("河南省郑州市金水区", ((TextView) register.findViewById(R.id.et_area)).getText().toString());
		// The next intent is read without settle(): the first step opens SetPwdActivity, and the
		// users row is checked only after the password step.
		register.findViewById(R.id.tv_register).performClick();
		Intent step2 = shadowOf(register).getNextStartedActivity();
		assertEquals(SetPwdActivity.class.getName(), step2.getComponent().getClassName());

		SetPwdActivity setPwd = Robolectric.buildActivity(SetPwdActivity.class, step2).setup().get();
		type(setPwd, R.id.et_set_pwd, "abc123");
		type(setPwd, R.id.et_set_pwd_sure, "abc123");
		setPwd.findViewById(R.id.tv_set_pwd_sure).performClick();
		TestServer.settle();
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(setPwd.isFinishing());
		// Both screens finish, so a successful password step also closes the registration screen.
		assertTrue(register.isFinishing());
		Map<String, Object> user = backend.find("users", "login_name", TEL);
		assertEquals("张三修理厂", user.get("nick_name"));
		assertEquals("200", user.get("district_id"));
		assertEquals("149", user.get("open_city_id"));
		assertEquals("5", user.get("merchant_type_id"));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The new login screen comes up with the registered phone already filled in.
		assertEquals(TEL, ((EditText) login.findViewById(R.id.ed_input_phone_number)).getText().toString());
		type(login, R.id.ed_input_pwd, "abc123");
		login.findViewById(R.id.tv_login).performClick();
		TestServer.settle();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(user.get("user_id"), UserInfoUtils.getUserId(app));
		assertEquals("郑州", UserInfoUtils.getUserInfo(app, UserInfoUtils.CITY_NAME));
		// The saved city and merchant type names are the ones chosen in the belong-to pickers.
		assertEquals("轿车", UserInfoUtils.getUserInfo(app, UserInfoUtils.MERCHANT_TYPE));
	}

	@Test
	public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
		register(TEL, "abc123");
		ForgetPwdStepOneActivity one = Robolectric.buildActivity(ForgetPwdStepOneActivity.class).setup().get();
		type(one, R.id.ed_input_phone_number_forget_pwd, TEL);
		one.findViewById(R.id.tv_get_verify_code_forget_pwd).performClick();
		TestServer.settle();
		// The code is read right after settle(), while the toast holding it is still the latest.
		String code = codeFromToast();
		Intent toTwo = shadowOf(one).getNextStartedActivity();

		ForgetPwdStepTwoActivity two = Robolectric.buildActivity(ForgetPwdStepTwoActivity.class, toTwo).setup().get();
		assertEquals("验证码已发送至尾号为0001的手机", ((TextView) two.findViewById(R.id.tv_upp_tel_hint)).getText().toString());
		type(two, R.id.ed_input_verify_code_forget_pwd, code);
		two.findViewById(R.id.tv_apply_verify_code_forget_pwd).performClick();
		Intent toThree = shadowOf(two).getNextStartedActivity();

		ForgetPwdStepThreeActivity three = Robolectric.buildActivity(ForgetPwdStepThreeActivity.class, toThree).setup().get();
		type(three, R.id.ed_reset_forget_pwd, "new456");
		type(three, R.id.ed_sure_reset_forget_pwd, "new456");
		three.findViewById(R.id.tv_sure_apply_forget_pwd).performClick();
		TestServer.settle();
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		Intent toLogin = shadowOf(three).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		// Only the password is typed, so the phone must already be filled in when the screen is
		// built from the reset screen's intent.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		type(login, R.id.ed_input_pwd, "new456");
		login.findViewById(R.id.tv_login).performClick();
		TestServer.settle();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(UserInfoUtils.isLogin(app));
	}

	/** Registers through the app's data manager; returns the phone. */
	private String register(String tel, String pwd) {
		// The code is requested with type "1", and the backend keeps it in verifyCodes under the
		// phone, where register reads it back.
		LydDataManager.getVerificationCode("1", tel);
		String result = LydDataManager.register("0", "34.7", "113.6", "5", "金水路1号", "149", "200", "20", "2", "张三修理厂", "", "1",
				backend.verifyCodes.get(tel), pwd, tel);
		// The test treats a response code of 100 as success; any other value fails here.
		assertEquals(100, JsonParse.getResponceCode(result));
		return tel;
	}

	/** Logs in and stores the user as LoginActivity does; returns the user id. */
	private String logIn(String tel, String pwd) {
		// The "result" part of the reply is parsed into a BLogInModel and saved, and the id
		// returned is the one the app itself will read.
		String result = LydDataManager.login("0", "113.6", "34.7", "", "1", pwd, tel);
		UserInfoUtils.saveUserInfo(app, HHModelUtils.getModel("code", "result", BLogInModel.class, result, true));
		return UserInfoUtils.getUserId(app);
	}

	/**
	 * The view must be an EditText, or the cast throws.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Opens a picker and hands its result back to the screen. */
	private static void pick(Activity activity, int id, Intent result) {
		// getNextStartedActivity() takes the picker launch out of the queue, so later reads of the
		// next started activity do not see it.
		activity.findViewById(id).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, result);
	}

	/** The stand-in sends no SMS: the code is in the message the app shows. */
	private static String codeFromToast() {
		// The first run of six digits in the latest toast; the test fails if no such run exists.
		Matcher m = Pattern.compile("(\\d{6})").matcher(ShadowToast.getTextOfLatestToast());
		assertTrue(m.find());
		return m.group(1);
	}

	/** The texts of the shown text views. */
	private static StringBuilder texts(View view, StringBuilder texts) {
		// isShown() is false for a GONE or INVISIBLE view or one under a hidden ancestor, and the
		// loop condition skips the children of a hidden group; views "A" and "B" give " [A] [B]".
		if (view.isShown() && view instanceof TextView) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), texts);
		}
		return texts;
	}

	/** The splash opens the next screen from its timer after 3 s. */
	private static Intent waitForNextActivity(Activity splash) throws InterruptedException {
		// Polls for up to 6 s of real time, idling the main looper every 50 ms; peek then get
		// consumes the intent it returns.
		long end = System.currentTimeMillis() + 6000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(splash).peekNextStartedActivity();
			if (next != null) {
				return shadowOf(splash).getNextStartedActivity();
			}
			Thread.sleep(50);
		}
		// Fails with the message when no screen was opened; the return after it never runs.
		assertNotNull("the splash opened no screen", null);
		return null;
	}
}
