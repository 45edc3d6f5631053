/*
 * Robolectric tests hand intents to GetuiIntentService as the Getui push SDK would, then check the
 * results. A client id must be saved locally and as the device_token on the logged-in user's row.
 * A payload push must post notification 1, whose content intent opens a screen chosen by the
 * payload's type, or the login screen when no user is saved. deliver starts the service and
 * settles any backend calls it makes; tap builds on it by sending the notification's PendingIntent
 * and reading the activity that intent starts.
 */
package com.albetia.autoparts.records;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.ui.JiaoYiListActivity;
import com.albetia.autoparts.ui.LoginActivity;
import com.albetia.autoparts.ui.MallOrderDetailActivity;
import com.albetia.autoparts.ui.PersonalCenterMsgDetailActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.utils.getui.GetuiIntentService;
import com.igexin.sdk.GTIntentService;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** Getui push: the device's client id bound to the user, and pushes shown as notifications that open their screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private Backend backend;
	private Application context;

	@Before
	public void setUp() throws Exception {
		backend = TestServer.reset();
		context = RuntimeEnvironment.getApplication();
	}

	/** Hands the intent's extras to the push service the way the push SDK does. */
	private static void deliver(Intent extras) throws Exception {
		// startCommand runs onStartCommand on the newly created service with flags 0 and start id
		// 1.
		Robolectric.buildService(GetuiIntentService.class, extras).create().startCommand(0, 1);
		TestServer.settle();
	}

	@Test
	public void clientIdWhileLoggedInIsStoredAndSent() throws Exception {
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.USER_ID, "11");
		deliver(new Intent().putExtra(GTIntentService.EXTRA_CLIENT_ID, "cid-42"));
		// The id is checked both in local storage and on user 11's backend row.
		assertEquals("cid-42", UserInfoUtils.getUserInfo(context, "client_id"));
		assertEquals("cid-42", backend.find("users", "user_id", "11").get("device_token"));
	}

	/** Pushes the payload and taps its notification; returns the intent of the screen that opens. */
	private Intent tap(String payload) throws Exception {
		deliver(new Intent().putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes(StandardCharsets.UTF_8)));
		// The test reads notification id 1 after every push, so it sees whatever was most recently
		// posted under that id.
		Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		notification.contentIntent.send();
		// Sending the PendingIntent only queues the start; idling the main looper lets it run
		// before the started activity is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return shadowOf(context).getNextStartedActivity();
	}

	@Test
	public void eachPushTypeOpensItsScreenAndLoginWhenLoggedOut() throws Exception {
		// With no user saved, an order push opens the login screen.
		Intent open = tap("{\"title\":\"订单已发货\",\"content\":\"您兑换的商品已发货\",\"type\":\"1\",\"logid\":\"7\"}");
		assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());

		UserInfoUtils.saveUserInfo(context, UserInfoUtils.USER_ID, "11");
		open = tap("{\"title\":\"系统消息\",\"content\":\"平台服务升级公告\",\"type\":\"0\",\"id\":\"2\"}");
		assertEquals(PersonalCenterMsgDetailActivity.class.getName(), open.getComponent().getClassName());
		// The push's id reaches the detail screen as system_id, and the notification text is the
		// payload's content.
		assertEquals("2", open.getStringExtra("system_id"));
		assertEquals("平台服务升级公告", shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1)
				.extras.getString(Notification.EXTRA_TEXT));
		open = tap("{\"title\":\"订单已发货\",\"content\":\"您兑换的商品已发货\",\"type\":\"1\",\"logid\":\"7\"}");
		assertEquals(MallOrderDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("7", open.getStringExtra("orderId"));
		// Types "2" and "3" both open the transaction list.
		for (String type : new String[] { "2", "3" }) {
			open = tap("{\"title\":\"交易提醒\",\"content\":\"您有一笔新交易\",\"type\":\"" + type + "\"}");
			assertEquals(JiaoYiListActivity.class.getName(), open.getComponent().getClassName());
		}
	}
}
