/*
 * Backend stand-in (see Backend): the wallet — balance ledger, payout accounts, withdrawals (recorded pending,
 * never paid out), the payment password, recharge and the cashier. Billing stays unpaid: Alipay gets an unsigned
 * order string (its SDK stand-in answers not paid) and WeChat is refused; only a balance payment, the app's own
 * rule, moves money. The balance is users.user_fees; usercenter and getverifycode (mark 0) stay in Account.
 *
 * The cashier (hybridpaycashier) pays the orders of other areas through one hook: an area calls
 *   Wallet.payable(mark, table, amountColumn, unpaid, paid)
 * in its register(), e.g. Wallet.payable("1", "orders", "need_pay_fees", o -> "1".equals(o.get("order_state")),
 * o -> o.put("order_state", "2")); the order is the row of that table whose order_sn the app sends, its payer
 * the row's user_id.
 */
package backend;

import static backend.Backend.fail;
import static backend.Backend.mine;
import static backend.Backend.now;
import static backend.Backend.num;
import static backend.Backend.ok;
import static backend.Backend.pick;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

public final class Wallet {

	/** How the cashier finds and settles one area's orders. */
	private static final class Payable {
		final String table, amount;
		final Predicate<Map<String, Object>> unpaid;
		final Consumer<Map<String, Object>> paid;

		Payable(String table, String amount, Predicate<Map<String, Object>> unpaid, Consumer<Map<String, Object>> paid) {
			this.table = table;
			this.amount = amount;
			this.unpaid = unpaid;
			this.paid = paid;
		}
	}

	private static final Map<String, Payable> PAYABLES = new HashMap<String, Payable>();

	/** Lets the cashier pay the orders of the table under the mark the app sends (1 shop order, 2 VIP order, ...). */
	public static void payable(String mark, String table, String amount, Predicate<Map<String, Object>> unpaid,
			Consumer<Map<String, Object>> paid) {
		PAYABLES.put(mark, new Payable(table, amount, unpaid, paid));
	}

	static void register(Map<String, Backend.Method> m) {
		m.put("accountchangefeeslist", q -> q.page(mine(q, "feeslog")));
		m.put("withdrawalslist", q -> q.page(mine(q, "withdrawals")));
		m.put("myaccountlist", q -> q.page(mine(q, "accounts")));
		m.put("userfeesanddefault", Wallet::feesAndDefault);
		m.put("adduseraccount", Wallet::addAccount);
		m.put("setdefaultaccount", q -> {
			Map<String, Object> account = q.db.find("accounts", "user_account_id", q.p("user_account_id"));
			if (account == null) {
				return fail("账户不存在");
			}
			setDefault(q.db, account);
			return ok("设置成功", new LinkedHashMap<String, Object>());
		});
		m.put("deluseraccount", q -> {
			Map<String, Object> account = q.db.find("accounts", "user_account_id", q.p("user_account_id"));
			if (account == null || !q.p("user_id").equals(account.get("user_id"))) {
				return fail("账户不存在");
			}
			q.db.table("accounts").remove(account);
			return ok("删除成功", new LinkedHashMap<String, Object>());
		});
		m.put("updatewithdrawalspwd", q -> {
			Map<String, Object> user = Account.user(q);
			if (user == null) {
				return fail("用户不存在");
			} else if (!codeOk(q, user)) {
				return fail("验证码错误");
			}
			user.put("withdrawals_pwd", q.p("withdrawals_pwd"));
			user.put("is_set_payment_pwd", "1");
			return ok("支付密码设置成功", new LinkedHashMap<String, Object>());
		});
		m.put("addwithdrawalsapply", Wallet::withdraw);
		m.put("addrecharge", q -> {
			if (Account.user(q) == null) {
				return fail("用户不存在");
			} else if (num(q.p("money")) <= 0) {
				return fail("请输入正确的金额");
			}
			Map<String, Object> recharge = pick(null);
			recharge.put("recharge_sn", "R" + q.db.newId());
			recharge.put("user_id", q.p("user_id"));
			recharge.put("money", money(num(q.p("money"))));
			recharge.put("pay_state", "0");
			q.db.table("recharges").add(recharge);
			return external(q.p("pay_type"), recharge.get("recharge_sn"), recharge.get("money"), "余额充值");
		});
		m.put("hybridpaycashier", Wallet::cashier);
	}

	private static Object feesAndDefault(Backend.Req q) {
		Map<String, Object> user = Account.user(q);
		if (user == null) {
			return fail("用户不存在");
		}
		Map<String, Object> account = null;
		for (Map<String, Object> row : mine(q, "accounts")) {
			account = "1".equals(row.get("is_default")) ? row : account;
		}
		Map<String, Object> result = pick(user, "user_fees", "login_name");
		result.put("rate", "0");
		result.put("is_set_pay_pwd", "1".equals(user.get("is_set_payment_pwd")) ? "1" : "0");
		result.put("account_info", pick(account, "user_account_id", "user_id", "user_account", "account_type", "card_master", "bank_name",
				"is_default"));
		return result;
	}

	private static Object addAccount(Backend.Req q) {
		Map<String, Object> user = Account.user(q);
		if (user == null) {
			return fail("用户不存在");
		} else if (!codeOk(q, user)) {
			return fail("验证码错误");
		} else if (q.p("user_account").isEmpty() || q.p("card_master").isEmpty()) {
			return fail("请填写完整的账户信息");
		}
		Map<String, Object> account = pick(null);
		account.put("user_account_id", q.db.newId());
		for (String key : new String[] { "user_id", "user_account", "account_type", "card_master", "bank_name" }) {
			account.put(key, q.p(key));
		}
		account.put("is_default", "0");
		q.db.table("accounts").add(account);
		if ("1".equals(q.p("is_default")) || mine(q, "accounts").size() == 1) {
			setDefault(q.db, account);
		}
		return ok("添加成功", new LinkedHashMap<String, Object>());
	}

	private static void setDefault(Backend db, Map<String, Object> account) {
		for (Map<String, Object> row : db.table("accounts")) {
			if (account.get("user_id").equals(row.get("user_id"))) {
				row.put("is_default", row == account ? "1" : "0");
			}
		}
	}

	private static Object withdraw(Backend.Req q) {
		Map<String, Object> user = Account.user(q);
		Map<String, Object> account = q.db.find("accounts", "user_account_id", q.p("account_id"));
		double amount = num(q.p("withdrawals_amount"));
		if (user == null) {
			return fail("用户不存在");
		} else if (account == null || !q.p("user_id").equals(account.get("user_id"))) {
			return fail("请选择提现账户");
		} else if (!"1".equals(user.get("is_set_payment_pwd")) || !q.p("apply_take_pwd").equals(user.get("withdrawals_pwd"))) {
			return fail("支付密码错误");
		} else if (amount <= 0 || amount % 100 != 0) {
			return fail("提现金额须为100的整数倍");
		} else if (amount > num(user.get("user_fees"))) {
			return fail("余额不足");
		}
		Map<String, Object> row = pick(null);
		row.put("withdrawals_id", q.db.newId());
		row.put("user_id", q.p("user_id"));
		row.put("withdrawals_amount", money(amount));
		row.put("type", account.get("account_type"));
		row.put("withdrawals_account", account.get("user_account"));
		row.put("add_time", now().substring(0, 16));
		row.put("week_day", new SimpleDateFormat("EEEE", java.util.Locale.CHINA).format(new Date()));
		row.put("deal_state", "0");
		row.put("deal_str", "审核中");
		q.db.table("withdrawals").add(row);
		move(q.db, user, -amount, "提现");
		return ok("提现申请已提交，请等待审核", new LinkedHashMap<String, Object>());
	}

	/**
	 * A balance payment moves the money and settles the order. Alipay and WeChat leave it unpaid; with the
	 * balance (is_use_fees 1) they take the pay password and are asked for what the balance leaves.
	 */
	private static Object cashier(Backend.Req q) {
		Payable payable = PAYABLES.get(q.p("mark"));
		Map<String, Object> order = payable == null ? null : q.db.find(payable.table, "order_sn", q.p("order_sn"));
		if (order == null || !payable.unpaid.test(order)) {
			return fail("订单不存在或已支付");
		}
		double due = num(order.get(payable.amount));
		boolean balance = "0".equals(q.p("pay_type")) || "1".equals(q.p("is_use_fees"));
		Map<String, Object> user = q.db.find("users", "user_id", String.valueOf(order.get("user_id")));
		if (balance && (user == null || !"1".equals(user.get("is_set_payment_pwd")))) {
			return fail("请先设置支付密码");
		} else if (balance && !md5(md5(q.p("pay_pwd"))).equals(user.get("withdrawals_pwd"))) {
			return fail("支付密码错误");
		} else if (!"0".equals(q.p("pay_type"))) {
			return external(q.p("pay_type"), order.get("order_sn"), money(due - (balance ? num(user.get("user_fees")) : 0)), "订单支付");
		} else if (num(user.get("user_fees")) < due) {
			return fail("余额不足");
		}
		move(q.db, user, -due, "订单支付");
		payable.paid.accept(order);
		return ok("支付成功", new LinkedHashMap<String, Object>());
	}

	/** Alipay (1): an unsigned order string for its SDK, which answers not paid. WeChat (2): no merchant account here. */
	private static Object external(String payType, Object sn, Object fees, String subject) {
		if (!"1".equals(payType)) {
			return fail("暂不支持微信支付");
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("alipay_result", "out_trade_no=\"" + sn + "\"&subject=\"" + subject + "\"&total_fee=\"" + fees + "\"");
		return ok("请在支付宝中完成支付", result);
	}

	/** Changes the balance and writes the ledger row (accountchangefeeslist). */
	private static void move(Backend db, Map<String, Object> user, double change, String title) {
		double balance = num(user.get("user_fees")) + change;
		user.put("user_fees", money(balance));
		Map<String, Object> log = pick(null);
		log.put("user_id", user.get("user_id"));
		log.put("log_title", title);
		log.put("account_change_fees", money(Math.abs(change)));
		log.put("account_balance", money(balance));
		log.put("is_income", change > 0 ? "1" : "0");
		log.put("add_time", now().substring(0, 16));
		db.table("feeslog").add(log);
	}

	/** The code getverifycode (Account) last sent to the user's phone. */
	private static boolean codeOk(Backend.Req q, Map<String, Object> user) {
		String tel = String.valueOf(user.get("login_name"));
		boolean ok = !q.p("verify_code").isEmpty() && q.p("verify_code").equals(q.db.verifyCodes.get(tel));
		if (ok) {
			q.db.verifyCodes.remove(tel);
		}
		return ok;
	}

	private static String money(double value) {
		return String.format("%.2f", value);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
