/*
 * Opens the main screen's fifth tab for a plain user, a merchant and a guest, with rows seeded in
 * the backend first. Each test checks texts, images, badges and where taps lead. setUp only resets
 * the backend, so each test decides whether to log in.
 */
package com.albetia.autoparts.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.ui.ContactUsActivity;
import com.albetia.autoparts.ui.LoginActivity;
import com.albetia.autoparts.ui.MainActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.huilian365.autoparts.R;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/** The personal centre tab of the main screen (the shop centre for a merchant). */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestServer.reset();
	}

	@Test
	public void loggedInUserSeesBalancePointsAndUnreadBadges() throws Exception {
		Map<String, Object> user = AccountUser.logIn(backend, RuntimeEnvironment.getApplication());
		Map<String, Object> order = new LinkedHashMap<String, Object>(); // unpaid: it waits on the user
		order.put("user_id", user.get("user_id"));
		order.put("order_state", "1");
		backend.table("orders").add(order);
		// The order is seeded before the screen is built, so the first load already sees it.
		Activity main = openMineTab();

		assertEquals("张三", text(main, R.id.tv_nickname));
		assertNotNull(((ImageView) main.findViewById(R.id.img_personal_center_head_img)).getDrawable());
		// Wallet and points show the row's user_fees and user_points after a fixed label and
		// unchanged, so 8.50 keeps both decimals.
		assertEquals("钱包8.50", text(main, R.id.tv_center_wallet));
		assertEquals("积分20", text(main, R.id.tv_center_point));
		assertEquals("2", text(main, R.id.tv_person_msg_unread)); // the two seeded notices
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_person_order_unread).getVisibility());
		// The single seeded unpaid order shows as a visible badge of 1.
		assertEquals("1", text(main, R.id.tv_person_order_unread));
	}

	@Test
	public void merchantSeesTheShopCentreWithItsExpiry() throws Exception {
		Map<String, Object> user = AccountUser.logIn(backend, RuntimeEnvironment.getApplication());
		// The merchant type is set both in the backend row and on the device, along with an expiry
		// that the row returns.
		user.put("user_type", "1");
		user.put("expiration_time", "2027-06-30");
		UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), UserInfoUtils.USER_TYPE, "1");
		Activity main = openMineTab();

		assertEquals("张三", text(main, R.id.tv_nickname));
		// The expiry date is followed by the text of the expiration_time string.
		assertEquals("2027-06-30" + main.getString(R.string.expiration_time), text(main, R.id.tv_expiration_time));
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_business_info).getVisibility());
		assertNotNull(((ImageView) main.findViewById(R.id.img_bg_center)).getDrawable());
	}

	@Test
	public void guestIsSentToLoginExceptForOpenEntries() throws Exception {
		Activity main = openMineTab();
		// Without a login, the nickname is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.tv_nickname).getVisibility());

		// The wallet needs a login, so this tap opens the login screen, while contact us opens for
		// guests too.
		main.findViewById(R.id.tv_center_wallet).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.tv_connect_us).performClick();
		assertEquals(ContactUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	private static Activity openMineTab() throws Exception {
		Activity main = Robolectric.setupActivity(MainActivity.class);
		TestServer.settle();
		main.findViewById(R.id.fl_main_tab_5).performClick();
		TestServer.settle();
		// Drops any activity started so far, so later getNextStartedActivity checks see only the
		// ones their own taps started.
		shadowOf(main).getNextStartedActivity();
		return main;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
