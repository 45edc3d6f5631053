package com.albetia.autoparts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test suite): runs the backend stand-in, boots the app through
 * its launcher (AutoPartsApplication, SplashActivity), lets the splash run out, and prints the screen that
 * shows, its visible texts and a screenshot. With -Dstart.login=phone:password that user (registered in the
 * stand-in if new) is logged in first, so the main screen shows, and each of its five tabs in turn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	private static final String[] TABS = {"Home", "Interaction", "Messages", "News", "Mine"};
	private static final int[] TAB_IDS = {R.id.fl_main_tab_1, R.id.fl_main_tab_2, R.id.fl_main_tab_3, R.id.fl_main_tab_4, R.id.fl_main_tab_5};

	@Test
	public void start() throws Exception {
		Backend backend = TestServer.reset();
		String login = System.getProperty("start.login", "");
		if (login.contains(":")) {
			String tel = login.substring(0, login.indexOf(':')), pwd = login.substring(login.indexOf(':') + 1);
			LydDataManager.getVerificationCode("1", tel);
			LydDataManager.register("0", "34.7", "113.6", "5", "", "149", "", "", "", tel, "", "1", backend.verifyCodes.get(tel), pwd, tel);
			String result = LydDataManager.login("0", "113.6", "34.7", "", "1", pwd, tel);
			UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), HHModelUtils.getModel("code", "result", BLogInModel.class, result, true));
		}
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		long end = System.currentTimeMillis() + 10000;
		while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Activity screen = Robolectric.buildActivity(Class.forName(shadowOf(splash).getNextStartedActivity().getComponent().getClassName())
				.asSubclass(Activity.class)).setup().get();
		TestServer.settle();
		if (screen instanceof MainActivity) {
			for (int i = 0; i < TABS.length; i++) {
				screen.findViewById(TAB_IDS[i]).performClick();
				TestServer.settle();
				show(screen, TABS[i]);
			}
		} else {
			show(screen, screen.getClass().getSimpleName());
		}
	}

	/** Prints the screen's visible texts and writes its screenshot to target/start-<name>.png. */
	private static void show(Activity screen, String name) throws Exception {
		View root = screen.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-" + name + ".png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + screen.getClass().getName() + (screen instanceof MainActivity ? " / " + name : ""));
		System.out.println("Texts:" + texts);
		System.out.println("Screenshot: " + png);
	}

	/** The texts (or hints of empty fields) of the visible text views, in layout order. */
	private static void collectTexts(View view, StringBuilder texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				texts.append(" [").append(shown).append(']');
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
