package com.albetia.autoparts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.BLogInModel;
import com.albetia.autoparts.ui.MainActivity;
import com.albetia.autoparts.ui.SplashActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.huilian365.autoparts.R;

import backend.Backend;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app as one: a registered user starts it from the launcher, reaches the main screen and opens its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class WholeAppTest {

	@Test
	public void fromTheLauncherThroughTheFiveTabs() throws Exception {
		Backend backend = TestServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		LydDataManager.getVerificationCode("1", "13800000002");
		LydDataManager.register("0", "34.7", "113.6", "5", "", "149", "", "", "", "张三", "", "1",
				backend.verifyCodes.get("13800000002"), "abc123", "13800000002");
		String result = LydDataManager.login("0", "113.6", "34.7", "", "1", "abc123", "13800000002");
		UserInfoUtils.saveUserInfo(app, HHModelUtils.getModel("code", "result", BLogInModel.class, result, true));

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		long end = System.currentTimeMillis() + 6000;
		while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TestServer.settle();
		RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "7", "7", TextMessage.obtain("有刹车片吗"), null);

		int[] tabs = {R.id.fl_main_tab_1, R.id.fl_main_tab_2, R.id.fl_main_tab_3, R.id.fl_main_tab_4, R.id.fl_main_tab_5};
		// 首页的店铺、附近的店、会话、资讯标题、我的昵称，都来自替身
		String[] shown = {"二七轮胎行", "金水汽配城", "有刹车片吗", "二手车交易新规下月施行", "张三"};
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			TestServer.settle();
			String texts = texts(main.findViewById(R.id.fl_main_content), new StringBuilder()).toString();
			assertTrue(shown[i] + " not in " + texts, texts.contains(shown[i]));
		}
	}

	/** The texts of the shown text views. */
	private static StringBuilder texts(View view, StringBuilder texts) {
		if (view.isShown() && view instanceof TextView) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), texts);
		}
		return texts;
	}
}
