/*
 * Backend stand-in (see Backend): the account methods — customer tel, verification codes, register,
 * log in, reset password, user info, personal centre, push device token.
 */
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.pick;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

final class Account {

	private static final Random RANDOM = new Random();

	static void register(Map<String, Backend.Method> m) {
		m.put("customertel", q -> pick(q.db.find("settings", "set_type", q.p("set_type")), "set_content"));
		m.put("getverifycode", Account::verifyCode);
		m.put("regist", Account::regist);
		m.put("login", Account::login);
		m.put("updatepwd", Account::updatePwd);
		m.put("userinfo", q -> user(q) == null ? fail("用户不存在") : withNames(q.db, user(q), "user_id", "head_image", "nick_name",
				"birth_day", "sex", "friend_goal", "signature", "other_description", "province_name", "city_name", "district_name",
				"address_detail", "login_name", "open_city_name", "merchant_type_name"));
		m.put("usercenter", Account::center);
		m.put("updatedevicestate", q -> {
			if (user(q) != null) {
				user(q).put("device_token", q.p("device_token"));
				user(q).put("device_type", q.p("device_type"));
			}
			return ok("更新成功", new LinkedHashMap<String, Object>());
		});
	}

	/** The personal centre, with the unread system messages and the orders that wait on the user (to pay or receive; to ship). */
	private static Object center(Backend.Req q) {
		if (user(q) == null) {
			return fail("用户不存在");
		}
		Map<String, Object> result = pick(user(q), "user_id", "user_points", "user_fees", "nick_name", "head_image", "audit_state",
				"no_pass_reason", "expiration_time", "star_level", "is_set_payment_pwd");
		result.put("systeminfo_count", String.valueOf(Records.unread(q.db, q.p("user_id"))));
		result.put("user_order_count", String.valueOf(Shops.count(q.db, q.p("user_id"), "user_id", "1", "3")));
		result.put("merchant_order_count", String.valueOf(Shops.count(q.db, q.p("user_id"), "merchant_user_id", "2")));
		return result;
	}

	static Map<String, Object> user(Backend.Req q) {
		return q.db.find("users", "user_id", q.p("user_id"));
	}

	/** Mark 1 (register) needs a new phone, mark 2 (forgot password) a registered one. */
	private static Object verifyCode(Backend.Req q) {
		String tel = q.p("user_tel");
		boolean registered = q.db.find("users", "login_name", tel) != null;
		if (!tel.matches("1\\d{10}")) {
			return fail("手机号格式不正确");
		} else if ("1".equals(q.p("code_mark")) && registered) {
			return fail("该手机号已注册");
		} else if ("2".equals(q.p("code_mark")) && !registered) {
			return fail("该手机号未注册");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		q.db.verifyCodes.put(tel, code);
		return ok("验证码已发送：" + code, new LinkedHashMap<String, Object>());
	}

	private static Object regist(Backend.Req q) {
		String tel = q.p("login_name");
		if (q.db.find("users", "login_name", tel) != null) {
			return fail("该手机号已注册");
		} else if (q.p("verify_code").isEmpty() || !q.p("verify_code").equals(q.db.verifyCodes.get(tel))) {
			return fail("验证码错误");
		}
		q.db.verifyCodes.remove(tel);
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		for (String key : new String[] { "user_type", "lat", "lng", "merchant_type_id", "address_detail", "open_city_id", "district_id",
				"city_id", "province_id", "nick_name", "device_token", "device_type", "login_pwd", "login_name" }) {
			user.put(key, q.p(key));
		}
		user.put("user_id", q.db.newId());
		user.put("user_type", q.p("user_type").isEmpty() ? "0" : q.p("user_type"));
		user.put("user_tel", tel);
		user.put("user_points", "0");
		user.put("user_fees", "0.00");
		user.put("sex", "2");
		user.put("star_level", "1");
		user.put("is_audit", "1");
		user.put("audit_state", "1");
		user.put("is_set_payment_pwd", "0");
		q.db.table("users").add(user);
		return ok("注册成功", logInModel(q.db, user));
	}

	private static Object login(Backend.Req q) {
		Map<String, Object> user = q.db.find("users", "login_name", q.p("login_name"));
		if (user == null || !q.p("login_pwd").equals(user.get("login_pwd"))) {
			return fail("账号或密码错误");
		}
		for (String key : new String[] { "device_token", "device_type", "lat", "lng" }) {
			user.put(key, q.p(key));
		}
		// is_audit from the user's latest shop application (applyopenshop), as the platform's audit left its state:
		// 0 under audit, 2 not passed (with its no_pass_reason), 1 passed: 3 at the first login after, later as before.
		Map<String, Object> answer = logInModel(q.db, user);
		Map<String, Object> apply = null;
		for (Map<String, Object> a : q.db.table("shopapplies")) {
			apply = String.valueOf(user.get("user_id")).equals(a.get("user_id")) ? a : apply;
		}
		if (apply != null && !apply.containsKey("pass_told")) {
			String state = String.valueOf(apply.get("state"));
			answer.put("is_audit", "1".equals(state) ? "3" : state);
			answer.put("no_pass_reason", "2".equals(state) ? apply.get("no_pass_reason") : "");
			if ("1".equals(state)) {
				apply.put("pass_told", "1");
			}
		}
		return ok("登录成功", answer);
	}

	private static Object updatePwd(Backend.Req q) {
		Map<String, Object> user = q.db.find("users", "login_name", q.p("user_tel"));
		if (user == null) {
			return fail("该手机号未注册");
		} else if (q.p("verify_code").isEmpty() || !q.p("verify_code").equals(q.db.verifyCodes.get(q.p("user_tel")))) {
			return fail("验证码错误");
		}
		q.db.verifyCodes.remove(q.p("user_tel"));
		user.put("login_pwd", q.p("new_login_pwd"));
		return ok("密码修改成功", new LinkedHashMap<String, Object>());
	}

	/** What login and regist answer (BLogInModel). */
	private static Map<String, Object> logInModel(Backend db, Map<String, Object> user) {
		return withNames(db, user, "user_id", "user_rong_token", "user_tel", "user_type", "merchant_type_id", "merchant_type_name",
				"is_audit", "no_pass_reason", "open_city_id", "open_city_name");
	}

	/** The user's columns, with the names of its city, merchant type and regions looked up from the reference data. */
	static Map<String, Object> withNames(Backend db, Map<String, Object> user, String... columns) {
		Map<String, Object> row = new LinkedHashMap<String, Object>(user);
		row.put("open_city_name", name(db, "opencities", "city_id", user.get("open_city_id"), "city_name"));
		row.put("merchant_type_name", name(db, "merchanttypes", "merchant_type_id", user.get("merchant_type_id"), "merchant_type_name"));
		for (String level : new String[] { "province", "city", "district" }) {
			row.put(level + "_name", name(db, "regions", "region_id", user.get(level + "_id"), "region_name"));
		}
		return pick(row, columns);
	}

	private static Object name(Backend db, String table, String column, Object id, String nameColumn) {
		Map<String, Object> row = db.find(table, column, String.valueOf(id));
		return row == null ? "" : row.get(nameColumn);
	}
}
