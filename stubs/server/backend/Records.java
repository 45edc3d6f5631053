/*
 * Backend stand-in (see Backend): my records — system messages, call records and the user statistics, and
 * the application to open a shop. System messages are the rows of "systemmsgs" (seeded; user_id "" is
 * for everyone); what a user has read or deleted is kept per user in "systemreads" (state 1 read, 2
 * deleted). Calls are the rows of "telrecords" that addtelrecordinfo (Shops) writes.
 */
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Records {

	static void register(Map<String, Backend.Method> m) {
		m.put("systemlist", q -> {
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> msg : messages(q.db, q.p("user_id"))) {
				Map<String, Object> row = Backend.pick(msg, "system_id", "title", "content", "add_time", "system_img");
				row.put("state", state(q.db, q.p("user_id"), msg));
				rows.add(row);
			}
			return q.page(rows);
		});
		m.put("systeminfo", q -> {
			Map<String, Object> msg = message(q.db, q.p("user_id"), q.p("system_id"));
			if (msg == null) {
				return fail("消息不存在");
			}
			mark(q.db, q.p("user_id"), msg, "1");
			String path = "/system/" + msg.get("system_id") + ".html";
			q.db.uploads.put(path, ("<html><head><meta charset=\"utf-8\"><title>" + msg.get("title") + "</title></head><body><p>"
					+ msg.get("content") + "</p><p>" + msg.get("add_time") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
			Map<String, Object> result = Backend.pick(msg, "title");
			result.put("system_url", q.base + path.substring(1));
			return result;
		});
		m.put("delsinglesystemuser", q -> {
			Map<String, Object> msg = message(q.db, q.p("user_id"), q.p("system_id"));
			if (msg == null) {
				return fail("消息不存在");
			}
			mark(q.db, q.p("user_id"), msg, "2");
			return ok("删除成功", empty());
		});
		m.put("emptysystemuserinfo", q -> {
			for (Map<String, Object> msg : messages(q.db, q.p("user_id"))) {
				mark(q.db, q.p("user_id"), msg, "2");
			}
			return ok("清空成功", empty());
		});
		m.put("telrecordoutlist", q -> q.page(grouped(q.db, q.p("user_id"), "user_id", "answer_user_id")));
		m.put("telrecordoutinlist", q -> q.page(grouped(q.db, q.p("user_id"), "answer_user_id", "user_id")));
		m.put("telrecordinlist", q -> {
			boolean in = "1".equals(q.p("type"));
			String caller = in ? q.p("click_user_id") : q.p("user_id"), callee = in ? q.p("user_id") : q.p("click_user_id");
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> call : calls(q.db)) {
				if (caller.equals(call.get("user_id")) && callee.equals(call.get("answer_user_id"))) {
					Map<String, Object> row = Backend.pick(call, "add_time", "talk_time", "user_id", "answer_user_id");
					row.put("tel_num", in ? phone(q.db, caller) : call.get("answer_tel_num"));
					rows.add(row);
				}
			}
			return q.page(rows);
		});
		m.put("usercountinfo", q -> {
			List<Object> users = new ArrayList<Object>();
			for (Map<String, Object> user : q.db.table("users")) {
				if (String.valueOf(user.get("nick_name")).contains(q.p("key_word")) || String.valueOf(user.get("login_name")).contains(q.p("key_word"))) {
					users.add(Backend.pick(user, "nick_name", "login_name"));
				}
			}
			Object page = q.page(users);
			if (((Backend.Answer) page).code != 100) {
				return page;
			}
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("user_count", users.size());
			result.put("user_list", ((Backend.Answer) page).result);
			return result;
		});
		m.put("applyopenshop", q -> {
			Map<String, Object> user = Account.user(q);
			if (user == null) {
				return fail("用户不存在");
			}
			if ("1".equals(user.get("user_type"))) {
				return fail("您已经是商家了");
			}
			for (Map<String, Object> apply : q.db.table("shopapplies")) {
				if (q.p("user_id").equals(apply.get("user_id")) && "0".equals(apply.get("state"))) {
					return fail("您的开店申请正在审核中");
				}
			}
			Map<String, Object> apply = new LinkedHashMap<String, Object>();
			for (String p : new String[] { "user_id", "shop_name", "contact", "contact_tel", "address_detail", "main_business" }) {
				apply.put(p, q.p(p));
			}
			apply.put("state", "0");
			q.db.table("shopapplies").add(apply);
			return ok("申请已提交，请等待审核", empty());
		});
	}

	/** The messages the user has not deleted, newest first. */
	private static List<Map<String, Object>> messages(Backend db, String userId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> msg : db.table("systemmsgs")) {
			String to = String.valueOf(msg.get("user_id"));
			if (!userId.isEmpty() && (to.isEmpty() || to.equals(userId)) && !"2".equals(state(db, userId, msg))) {
				list.add(0, msg);
			}
		}
		return list;
	}

	private static Map<String, Object> message(Backend db, String userId, String systemId) {
		for (Map<String, Object> msg : messages(db, userId)) {
			if (systemId.equals(String.valueOf(msg.get("system_id")))) {
				return msg;
			}
		}
		return null;
	}

	/** 0 unread, 1 read, 2 deleted. */
	private static String state(Backend db, String userId, Map<String, Object> msg) {
		for (Map<String, Object> read : db.table("systemreads")) {
			if (userId.equals(read.get("user_id")) && msg.get("system_id").equals(read.get("system_id"))) {
				return (String) read.get("state");
			}
		}
		return "0";
	}

	/** How many of the user's messages are unread (usercenter's systeminfo_count). */
	static int unread(Backend db, String userId) {
		int unread = 0;
		for (Map<String, Object> m : messages(db, userId)) {
			unread += "0".equals(state(db, userId, m)) ? 1 : 0;
		}
		return unread;
	}

	/** Records the new state. */
	private static void mark(Backend db, String userId, Map<String, Object> msg, String state) {
		Map<String, Object> read = null;
		for (Map<String, Object> r : db.table("systemreads")) {
			if (userId.equals(r.get("user_id")) && msg.get("system_id").equals(r.get("system_id"))) {
				read = r;
			}
		}
		if (read == null) {
			read = new LinkedHashMap<String, Object>();
			read.put("user_id", userId);
			read.put("system_id", msg.get("system_id"));
			db.table("systemreads").add(read);
		}
		read.put("state", state);
	}

	/** The calls, newest first. */
	private static List<Map<String, Object>> calls(Backend db) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(db.table("telrecords"));
		Collections.reverse(list);
		return list;
	}

	/**
	 * My calls (mine = "user_id": made, "answer_user_id": received) grouped by the other side, newest first:
	 * the other's name, head and number, the count and the last time.
	 */
	private static List<Object> grouped(Backend db, String userId, String mine, String other) {
		Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
		boolean made = "user_id".equals(mine);
		for (Map<String, Object> call : calls(db)) {
			if (!userId.equals(call.get(mine))) {
				continue;
			}
			String id = String.valueOf(call.get(other));
			Map<String, Object> row = groups.get(id);
			if (row == null) {
				Map<String, Object> user = Backend.pick(db.find("users", "user_id", id), "nick_name", "head_image", "head_img");
				row = new LinkedHashMap<String, Object>();
				row.put(made ? "answer_user_id" : "user_id", id);
				row.put(made ? "answer_tel_num" : "tel_num", made ? call.get("answer_tel_num") : phone(db, id));
				row.put("nick_name", user.get("nick_name"));
				row.put("head_image", "".equals(user.get("head_image")) ? user.get("head_img") : user.get("head_image"));
				row.put("last_time", call.get("add_time"));
				row.put("tel_count", 0);
				groups.put(id, row);
			}
			row.put("tel_count", (Integer) row.get("tel_count") + 1);
		}
		return new ArrayList<Object>(groups.values());
	}

	private static Object phone(Backend db, String userId) {
		return Backend.pick(db.find("users", "user_id", userId), "login_name").get("login_name");
	}

	private static Map<String, Object> empty() {
		return new LinkedHashMap<String, Object>();
	}
}
