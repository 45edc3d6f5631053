/*
 * Backend stand-in (see Backend): the account-settings methods — change password and login phone, edit the
 * profile (with the head-image upload) and its region, feedback with images, the share text, help pages
 * (served by the stand-in itself), the city service centre and the version check (on the version host).
 */
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.pick;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountSettings {

	/** edituserinfo: the user column each text mark writes. */
	private static final String[] MARK_COLUMNS = { null, null, "nick_name", "birth_day", "sex", "friend_goal", "signature",
			"other_description", "address_detail", "open_city_id", "merchant_type_id", "business_major", "business_range", "company_details",
			"contact_number", null, "merchant_type_id", "open_city_id" };

	static void register(Map<String, Backend.Method> m) {
		m.put("editoldpwd", q -> {
			Map<String, Object> user = Account.user(q);
			if (user == null || !q.p("old_pwd").equals(user.get("login_pwd"))) {
				return fail("原密码错误");
			}
			user.put("login_pwd", q.p("new_pwd"));
			return ok("密码修改成功，请重新登录", new LinkedHashMap<String, Object>());
		});
		m.put("editloginname", AccountSettings::editLoginName);
		m.put("edituserinfo", AccountSettings::editUserInfo);
		m.put("edituseraddress", q -> {
			Map<String, Object> user = Account.user(q);
			if (user == null) {
				return fail("用户不存在");
			}
			for (String level : new String[] { "province", "city", "district" }) {
				user.put(level + "_id", q.p(level + "_id"));
			}
			return ok("修改成功", new LinkedHashMap<String, Object>());
		});
		m.put("addfeedback", q -> {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("user_id", q.p("user_id"));
			row.put("feed_back_content", q.p("feed_back_content"));
			row.put("tel_phone", q.p("tel_phone"));
			row.put("feed_back_type", q.p("feed_back_type"));
			List<String> images = new ArrayList<String>();
			for (int i = 0; i < 9; i++) {
				String url = q.file("image" + i);
				if (!url.isEmpty()) {
					images.add(url);
				}
			}
			row.put("images", images);
			q.db.table("feedbacks").add(row);
			return ok("感谢您的反馈", new LinkedHashMap<String, Object>());
		});
		m.put("shareaddress", q -> pick(q.db.table("shares").get(0), "share_title", "share_content", "share_address"));
		m.put("userhelpdetail", q -> {
			Map<String, Object> help = q.db.find("helps", "helper_id", q.p("helper_id"));
			if (help == null) {
				return fail("暂无内容");
			}
			String path = "/help/" + q.p("helper_id") + ".html";
			q.db.uploads.put(path, ("<html><head><meta charset=\"utf-8\"><title>" + help.get("title") + "</title></head><body><h3>"
					+ help.get("title") + "</h3><p>" + help.get("content") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("detail_url", q.base + path.substring(1));
			return result;
		});
		m.put("citycustominfo", AccountSettings::cityCustomInfo);
		m.put("checksoftversion", q -> {
			Map<String, Object> last = null;
			for (Map<String, Object> row : q.db.table("versions")) {
				if (q.p("category").equals(row.get("category"))
						&& (last == null || Integer.parseInt((String) row.get("version_num")) > Integer.parseInt((String) last.get("version_num")))) {
					last = row;
				}
			}
			return last == null ? Backend.answer(101, "暂无版本", new LinkedHashMap<String, Object>())
					: pick(last, "version_num", "version_name", "update_time", "update_content", "itunes_url", "is_must_update");
		});
	}

	/** The password must match, the code must be the one issued for the new phone, and the phone unused. */
	private static Object editLoginName(Backend.Req q) {
		Map<String, Object> user = Account.user(q);
		String tel = q.p("user_tel");
		if (user == null || !q.p("login_pwd").equals(user.get("login_pwd"))) {
			return fail("密码错误");
		} else if (q.p("verify_code").isEmpty() || !q.p("verify_code").equals(q.db.verifyCodes.get(tel))) {
			return fail("验证码错误");
		} else if (q.db.find("users", "login_name", tel) != null) {
			return fail("该手机号已注册");
		}
		q.db.verifyCodes.remove(tel);
		user.put("login_name", tel);
		user.put("user_tel", tel);
		return ok("手机号修改成功，请重新登录", new LinkedHashMap<String, Object>());
	}

	/** Mark 1 stores the uploaded head image and answers its URL; marks 2..17 (but 15) write one column. */
	private static Object editUserInfo(Backend.Req q) {
		Map<String, Object> user = Account.user(q);
		int mark = q.p("mark").matches("\\d+") ? Integer.parseInt(q.p("mark")) : 0;
		if (user == null) {
			return fail("用户不存在");
		} else if (mark == 1) {
			String url = q.file("head_img");
			if (url.isEmpty()) {
				return fail("请选择头像");
			}
			user.put("head_image", url);
			return ok("头像修改成功", pick(user, "head_image"));
		} else if (mark < 2 || mark >= MARK_COLUMNS.length || MARK_COLUMNS[mark] == null) {
			return fail("参数错误");
		}
		user.put(MARK_COLUMNS[mark], q.p("userinfo_str"));
		return ok("修改成功", new LinkedHashMap<String, Object>());
	}

	/** The city's service centre, with the calls and sign-ins counted from what the app recorded. */
	private static Object cityCustomInfo(Backend.Req q) {
		Map<String, Object> custom = q.db.find("citycustoms", "city_id", q.p("city_id"));
		if (custom == null) {
			return Backend.answer(101, "该城市暂无客服", new LinkedHashMap<String, Object>());
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int todayCalls = 0;
		for (Map<String, Object> call : q.db.table("telrecords")) {
			if (String.valueOf(call.get("add_time")).startsWith(today)) {
				todayCalls++;
			}
		}
		Map<String, Object> result = pick(custom, "custom_tel", "address_detail", "qr_code_url");
		result.put("today_tel_count", todayCalls);
		result.put("total_tel_count", q.db.table("telrecords").size());
		result.put("total_sign_count", q.db.table("signins").size());
		return result;
	}
}
