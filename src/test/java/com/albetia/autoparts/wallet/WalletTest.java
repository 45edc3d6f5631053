/*
 * Drives wallet and cashier screens under Robolectric against the Backend that TestServer.reset()
 * returns: setting a payment password by SMS code, recharging, adding and managing bank accounts,
 * withdrawing, paying an order from the balance, the WeChat pay answer screen and the wallet
 * overview. setUp stores one user row and keeps that same map in the user field. Tests change it
 * directly to set balances and passwords, and read it back to see what the screens changed, so the
 * backend must update that row in place. Verification codes are read from backend.verifyCodes by
 * phone number after the send-code click has settled.
 */
package com.albetia.autoparts.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.autoparts.TestServer;
import com.albetia.autoparts.ui.ChongZhiActivity;
import com.albetia.autoparts.ui.PayActivity;
import com.albetia.autoparts.ui.QianBaoActivity;
import com.albetia.autoparts.ui.TiXianActivity;
import com.albetia.autoparts.ui.TianJiaZhangHuActivity;
import com.albetia.autoparts.ui.UpdatePayPasswordActivity;
import com.albetia.autoparts.ui.WithdrawalsListActivity;
import com.albetia.autoparts.ui.ZhangHuGuanLiActivity;
import com.albetia.autoparts.ui.ZiJinLiuShuiActivity;
import com.albetia.hhbaseutils.HHEncryptUtils;
import com.huilian365.autoparts.R;
import com.huilian365.autoparts.wxapi.WXPayEntryActivity;

import backend.Backend;
import backend.Wallet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** Wallet jobs and the cashier through the screens and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	/**
	 * Used as login_name and user_tel; verification codes are looked up under it.
	 */
	private static final String TEL = "13800000001";
	private Backend backend;
	private Application app;
	/**
	 * The very map stored in the users table, not a copy made by this test.
	 */
	private Map<String, Object> user;

	@Before
	public void setUp() throws Exception {
		backend = TestServer.reset();
		app = RuntimeEnvironment.getApplication();
		user = new LinkedHashMap<String, Object>();
		user.put("user_id", backend.newId());
		user.put("login_name", TEL);
		// Money is kept as strings with two decimals and compared as text in the asserts.
		user.put("user_fees", "0.00");
		user.put("is_set_payment_pwd", "0");
		backend.table("users").add(user);
		app.getSharedPreferences("AdPlatform", Context.MODE_PRIVATE).edit().putString("user_id", (String) user.get("user_id"))
				.putString("user_tel", TEL).commit();
	}

	/**
	 * Stores the password after encodeMD5_32 applied twice and flags it as set; that is the form
	 * the password checks in these tests accept.
	 */
	private void payPassword(String plain) {
		user.put("withdrawals_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(plain)));
		user.put("is_set_payment_pwd", "1");
	}

	/** Fills the add-account form with the texted code and card 6222000011112222 of 张三, and confirms it. */
	private void addAccount(View form) throws Exception {
		// The code is sent and settled first, so verifyCodes holds it for TEL before it is typed.
		form.findViewById(R.id.tv_tian_jia_zhang_yan).performClick();
		TestServer.settle();
		type(form, R.id.et_tian_jia_zhang_yan, backend.verifyCodes.get(TEL));
		// The saved account must equal these 16 digits with no spaces, as
		// bankCardNumberIsSavedWithoutTheGroupingSpaces asserts.
		type(form, R.id.et_tian_jia_zhang_hao, "6222000011112222");
		type(form, R.id.et_tian_jia_zhang_ren, "张三");
		type(form, R.id.et_tian_jia_zhang_yin, "工商银行郑州支行");
		// Confirm is clicked last, after every field is filled.
		form.findViewById(R.id.tv_tian_jia_zhang_que_ren).performClick();
		TestServer.settle();
	}

	/**
	 * Looks views up from a root view rather than an Activity, so it works on decor views.
	 */
	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	@Test
	public void setThePaymentPasswordWithTheCodeSentToMyPhone() throws Exception {
		UpdatePayPasswordActivity page = Robolectric.buildActivity(UpdatePayPasswordActivity.class).setup().get();
		// The decor view serves as the root for type and findViewById on this screen.
		View root = page.getWindow().getDecorView();
		// With no code typed, confirming only raises the input_verify_code toast, with no settle
		// needed.
		root.findViewById(R.id.tv_upp_sure).performClick();
		assertEquals(app.getString(R.string.input_verify_code), ShadowToast.getTextOfLatestToast());
		root.findViewById(R.id.tv_upp_get_verify_code).performClick();
		TestServer.settle();
		type(root, R.id.et_upp_verify_code, backend.verifyCodes.get(TEL));
		type(root, R.id.et_upp_new_pwd, "123456");
		type(root, R.id.et_upp_sure_pwd, "123456");
		root.findViewById(R.id.tv_upp_sure).performClick();
		TestServer.settle();
		assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
		// The flag is read from the same user map, which shows the backend updated that row.
		assertEquals("1", user.get("is_set_payment_pwd"));
	}

	@Test
	public void aRechargeThroughAlipayEndsUnpaidAndLeavesTheBalance() throws Exception {
		ChongZhiActivity page = Robolectric.buildActivity(ChongZhiActivity.class).setup().get();
		View root = page.getWindow().getDecorView();
		type(root, R.id.et_chong_money, "50");
		// Alipay is chosen; the recharge row is stored with pay_state 0 and the balance stays
		// 0.00.
		root.findViewById(R.id.cb_chong_alipay).performClick();
		root.findViewById(R.id.tv_chong_sure).performClick();
		TestServer.settle();
		assertEquals(1, backend.table("recharges").size());
		Map<String, Object> recharge = backend.table("recharges").get(0);
		assertEquals(user.get("user_id"), recharge.get("user_id"));
		assertEquals("50.00", recharge.get("money"));
		assertEquals("0", recharge.get("pay_state"));
		assertEquals("0.00", user.get("user_fees"));
		// A pay_su toast here would mean the recharge had been treated as paid.
		assertTrue(!app.getString(R.string.pay_su).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void bankCardNumberIsSavedWithoutTheGroupingSpaces() throws Exception {
		View form = Robolectric.buildActivity(TianJiaZhangHuActivity.class).setup().get().getWindow().getDecorView();
		addAccount(form);
		assertEquals("6222000011112222", backend.table("accounts").get(0).get("user_account"));
	}

	@Test
	public void addAnAccountThenWithdraw100AndSeeItInTheRecords() throws Exception {
		// Balance 250.00 and pay password 123456 are set before any screen is built.
		user.put("user_fees", "250.00");
		payPassword("123456");
		TianJiaZhangHuActivity add = Robolectric.buildActivity(TianJiaZhangHuActivity.class).setup().get();
		View form = add.getWindow().getDecorView();
		addAccount(form);
		// The first account added becomes the default.
		assertEquals("1", backend.table("accounts").get(0).get("is_default"));

		TiXianActivity withdraw = Robolectric.buildActivity(TiXianActivity.class).setup().get();
		TestServer.settle();
		View root = withdraw.getWindow().getDecorView();
		// An amount of 150 is refused on the spot with the ti_xian_zui_di toast, while 100 below
		// passes.
		type(root, R.id.et_ti_xian_jin, "150");
		type(root, R.id.et_ti_xian_mi, "123456");
		root.findViewById(R.id.tv_ti_xian_shen).performClick();
		assertEquals(app.getString(R.string.ti_xian_zui_di), ShadowToast.getTextOfLatestToast());
		type(root, R.id.et_ti_xian_jin, "100");
		root.findViewById(R.id.tv_ti_xian_shen).performClick();
		TestServer.settle();
		// 250.00 − 100.00 = 150.00: the balance is reduced at once, while the withdrawal row waits
		// at deal_state 0.
		assertEquals("150.00", user.get("user_fees"));
		assertEquals("0", backend.table("withdrawals").get(0).get("deal_state"));

		WithdrawalsListActivity list = Robolectric.buildActivity(WithdrawalsListActivity.class).setup().get();
		TestServer.settle();
		ListView rows = list.getPageListView();
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		// Every character that is not a digit or a dot is removed before comparing with 100.00.
		assertEquals("100.00", ((TextView) row.findViewById(R.id.tv_withdraw_list_count)).getText().toString().replaceAll("[^0-9.]", ""));
	}

	@Test
	public void aBalancePaymentNeedsTheRightPassword() throws Exception {
		// Order S1 due 30.00 against a 100.00 balance, with password 123456.
		Map<String, Object> order = order("S1", "30.00");
		user.put("user_fees", "100.00");
		payPassword("123456");

		PayActivity pay = pay("S1", "30.00");
		// A wrong password leaves the order at state 1 and only raises a toast.
		enterPassword(pay, "654321");
		assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("1", order.get("order_state"));
		// The right password moves the order to state 2 and leaves 100.00 − 30.00 = 70.00.
		enterPassword(pay, "123456");
		assertEquals(app.getString(R.string.pay_su), ShadowToast.getTextOfLatestToast());
		assertEquals("2", order.get("order_state"));
		assertEquals("70.00", user.get("user_fees"));

		// 100.00 due: the 70.00 balance with Alipay for the rest takes the pay password too, and Alipay pays nothing
		order.put("need_pay_fees", "100.00");
		order.put("order_state", "1");
		pay = pay("S1", "100.00");
		pay.findViewById(R.id.cb_pay_alipay).performClick();
		enterPassword(pay, "654321");
		assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
		enterPassword(pay, "123456");
		// Even with the right password the order stays at state 1 and the 70.00 balance is
		// untouched.
		assertEquals("1", order.get("order_state"));
		assertEquals("70.00", user.get("user_fees"));
	}

	/** An unpaid order of the user, registered with the cashier the way the shop area does (Shops.register). */
	private Map<String, Object> order(String orderSn, String due) {
		// Stores only sn, user, due amount and state 1; pay() opens the cashier with the same sn
		// and amount.
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		order.put("order_sn", orderSn);
		order.put("user_id", user.get("user_id"));
		order.put("need_pay_fees", due);
		order.put("order_state", "1");
		backend.table("orders").add(order);
		return order;
	}

	/** The cashier opened for the order, as the shop area opens it (mark 1). */
	private PayActivity pay(String orderSn, String money) throws Exception {
		// The cashier reads its arguments from a Bundle under the bundle extra, not from top-level
		// extras.
		Bundle bundle = new Bundle();
		bundle.putString("money", money);
		bundle.putString("order_sn", orderSn);
		bundle.putString("mark", "1");
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent(app, PayActivity.class).putExtra("bundle", bundle)).setup().get();
		// Settles once so whatever the cashier loads on start has arrived before the test clicks.
		TestServer.settle();
		return pay;
	}

	@Test
	public void aBalanceShortOfTheOrderIsToppedUpWithAlipayByDefault() throws Exception {
		// A 70.00 balance against 100.00 due leaves 30.00 uncovered.
		order("S2", "100.00");
		user.put("user_fees", "70.00");
		payPassword("123456");
		PayActivity pay = pay("S2", "100.00");
		enterPassword(pay, "123456");
		// The shortfall does not stop the payment with a 余额不足 toast; instead the Alipay box ends
		// up checked.
		assertTrue(!"余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(((CheckBox) pay.findViewById(R.id.cb_pay_alipay)).isChecked());
	}

	@Test
	public void aWeChatPayAnswerWithNothingPaidTellsTheCashierItWasCancelled() throws Exception {
		// No order S1 is seeded in this test; only the cashier screen is needed.
		Bundle bundle = new Bundle();
		bundle.putString("money", "30.00");
		bundle.putString("order_sn", "S1");
		bundle.putString("mark", "1");
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent(app, PayActivity.class).putExtra("bundle", bundle)).setup().get();
		// Built with no Intent data; it finishes itself, the cashier stays open and the
		// wx_pay_cancel toast shows.
		WXPayEntryActivity back = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		TestServer.settle();
		assertTrue(back.isFinishing());
		assertTrue(!pay.isFinishing());
		assertEquals(app.getString(R.string.wx_pay_cancel), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Confirm opens a dialog with the gpv_normal password view; typing the digits into its first
	 * EditText is all that is done before settling, with no further click.
	 */
	private static void enterPassword(PayActivity pay, String password) throws Exception {
		pay.findViewById(R.id.tv_pay_sure).performClick();
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
		((EditText) firstEditText(dialog)).setText(password);
		TestServer.settle();
	}

	/**
	 * Depth-first, children in order; returns null when no EditText lies under the view, which
	 * enterPassword would then hit as NullPointerException.
	 */
	private static View firstEditText(View view) {
		if (view instanceof EditText) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = firstEditText(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void theWalletShowsMyBalanceAndMoneyMovementsAndAsksForAPayPasswordBeforeAWithdrawal() throws Exception {
		// One income row of 150.00 for the user, which the flow screen should list.
		Map<String, Object> log = new LinkedHashMap<String, Object>();
		log.put("user_id", user.get("user_id"));
		log.put("log_title", "充值");
		log.put("account_change_fees", "150.00");
		log.put("account_balance", "150.00");
		log.put("is_income", "1");
		log.put("add_time", "2026-12-01 10:00");
		backend.table("feeslog").add(log);
		// The wallet takes balance and password state from the yu and pay_pwd extras; with pay_pwd
		// 0 the withdraw action starts the password screen instead.
		QianBaoActivity wallet = Robolectric.buildActivity(QianBaoActivity.class,
				new Intent(app, QianBaoActivity.class).putExtra("yu", "150.00").putExtra("pay_pwd", "0")).setup().get();
		assertEquals("150.00", ((TextView) wallet.findViewById(R.id.tv_qian_bao_yu)).getText().toString());

		wallet.findViewById(R.id.tv_qian_bao_zi).performClick();
		ZiJinLiuShuiActivity flow = Robolectric.buildActivity(ZiJinLiuShuiActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
		TestServer.settle();
		// The flow list is found under srlv_base and read through its adapter.
		ListView rows = flow.findViewById(R.id.srlv_base);
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		assertEquals("充值", ((TextView) row.findViewById(R.id.tv_fee_flow_name)).getText().toString());
		assertEquals("150.00", ((TextView) row.findViewById(R.id.tv_fee_flow_change)).getText().toString());

		wallet.findViewById(R.id.tv_qian_bao_ti).performClick();
		Intent next = shadowOf(wallet).getNextStartedActivity();
		assertEquals(UpdatePayPasswordActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("qian", false));
	}

	/**
	 * Adds an account row of type 0 for the user with the given default flag; ids come from
	 * backend.newId().
	 */
	private Map<String, Object> account(String master, String number, String isDefault) {
		Map<String, Object> account = new LinkedHashMap<String, Object>();
		account.put("user_account_id", backend.newId());
		account.put("user_id", user.get("user_id"));
		account.put("account_type", "0");
		account.put("card_master", master);
		account.put("user_account", number);
		account.put("is_default", isDefault);
		backend.table("accounts").add(account);
		return account;
	}

	@Test
	public void anotherAccountBecomesTheDefaultAndTheOldOneIsDeleted() throws Exception {
		Map<String, Object> first = account("张三", "6222000011112222", "1");
		Map<String, Object> second = account("李四", "6222000033334444", "0");
		ZhangHuGuanLiActivity accounts = Robolectric.buildActivity(ZhangHuGuanLiActivity.class).setup().get();
		TestServer.settle();
		ListView rows = accounts.findViewById(R.id.srlv_base);
		int top = rows.getHeaderViewsCount();
		// 新加的账户在前：第 0 行是李四，第 1 行是张三
		rows.getAdapter().getView(top, null, rows).findViewById(R.id.tv_zhang_hu_mo).performClick();
		TestServer.settle();
		// Only one account is default at a time: making the second one default clears the first.
		assertEquals("1", second.get("is_default"));
		assertEquals("0", first.get("is_default"));

		// Row 1 is now the old default; deleting it goes through a confirm dialog.
		rows.getAdapter().getView(top + 1, null, rows).findViewById(R.id.tv_zhang_hu_shan).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
		TestServer.settle();
		assertEquals(1, backend.table("accounts").size());
		// Adapter count minus headers and footers is the number of data rows, one after the
		// delete.
		assertEquals(1, rows.getAdapter().getCount() - top - rows.getFooterViewsCount());
		assertEquals("李四", ((TextView) rows.getAdapter().getView(top, null, rows).findViewById(R.id.tv_zhang_hu_ming)).getText().toString());
	}
}
