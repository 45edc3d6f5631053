/*
 * Backend stand-in (see Backend): the friends and chat-group methods — friend requests and relations,
 * remarks and blacklist, user search, profiles as seen by a user, phone-contact matching, customer-service
 * accounts, chat groups and their members (the chat token is in Basics). Relations are kept per direction
 * in "relations" (auser_id sees puser_id with is_follow 0 requested, 1 requested by them, 2 blocked,
 * 3 friend); groups in "msggroups", their members in "msggroupmembers".
 */
package backend;

import static backend.Backend.answer;
import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.pick;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

final class Chat {

	/** Pinyin initials (no I, U, V) and where each starts among the GB2312 level-1 characters (area * 100 + position). */
	private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	private static final int[] BOUNDS = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730,
			3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };

	static void register(Map<String, Backend.Method> m) {
		m.put("getmsguserrelation", Chat::relations);
		m.put("addmsguserrelation", Chat::addRelation);
		m.put("getmsgusermodel", Chat::profile);
		m.put("getuserlist", Chat::searchUsers);
		m.put("addremarks", q -> {
			Map<String, Object> r = relation(q.db, q.p("auser_id"), q.p("puser_id"));
			if (r == null) {
				return fail("对方不是你的好友");
			}
			r.put("remarks", q.p("remarks"));
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("spell", spell(shownName(q.db, q.p("auser_id"), q.p("puser_id"))));
			return ok("修改成功", result);
		});
		m.put("addordelblack", q -> {
			Map<String, Object> r = relation(q.db, q.p("auser_id"), q.p("puser_id"));
			if (r == null) {
				return fail("对方不是你的好友");
			}
			boolean block = !"2".equals(r.get("is_follow"));
			r.put("is_follow", block ? "2" : "3");
			return block ? ok("已加入黑名单", empty()) : answer(104, "已移出黑名单", empty());
		});
		m.put("updatebackimg", q -> {
			Map<String, Object> user = Account.user(q);
			if (user == null) {
				return fail("用户不存在");
			}
			user.put("big_img", q.file("image"));
			return ok("修改成功", empty());
		});
		m.put("phonedirectory", Chat::phoneDirectory);
		m.put("servicelist", q -> {
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> user : q.db.table("users")) {
				if ("1".equals(user.get("is_service"))) {
					rows.add(pick(user, "user_id", "nick_name", "head_img"));
				}
			}
			return q.page(rows);
		});
		m.put("ronguserinfo", q -> {
			Map<String, Object> user = q.db.find("users", "user_id", q.p("puser_id"));
			if (user == null) {
				return fail("用户不存在");
			}
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("nickname", shownName(q.db, q.p("auser_id"), q.p("puser_id")));
			result.put("portraitUri", str(user.get("head_image")));
			return ok("获取成功", result);
		});
		m.put("msggrouplist", q -> {
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> group : q.db.table("msggroups")) {
				if (member(q.db, group.get("group_id"), q.p("user_id")) != null
						&& str(group.get("group_name")).contains(q.p("key_words"))) {
					rows.add(groupModel(q.db, group));
				}
			}
			return q.page(rows);
		});
		m.put("msggroup", q -> {
			Map<String, Object> group = q.db.find("msggroups", "group_id", q.p("group_id"));
			Map<String, Object> me = member(q.db, q.p("group_id"), q.p("user_id"));
			if (group == null || me == null) {
				return fail("你不在该群中");
			}
			Map<String, Object> result = groupModel(q.db, group);
			result.put("remarks", str(me.get("user_name")));
			List<Object> members = new ArrayList<Object>();
			for (Map<String, Object> row : q.db.table("msggroupmembers")) {
				if (row.get("group_id").equals(group.get("group_id"))) {
					Map<String, Object> user = q.db.find("users", "user_id", str(row.get("user_id")));
					Map<String, Object> item = pick(row, "member_id", "user_id", "user_name");
					item.put("remarks", str(remarks(q.db, q.p("user_id"), str(row.get("user_id")))));
					item.put("nick_name", user == null ? "" : str(user.get("nick_name")));
					item.put("head_image", user == null ? "" : str(user.get("head_image")));
					members.add(item);
				}
			}
			result.put("memberlist", members);
			return ok("获取成功", result);
		});
		m.put("adddiscussiongroup", Chat::addGroup);
		m.put("msggroupmemberinvitation", q -> {
			Map<String, Object> group = q.db.find("msggroups", "group_id", q.p("msg_group_id"));
			if (group == null || member(q.db, q.p("msg_group_id"), q.p("user_id")) == null) {
				return fail("你不在该群中");
			}
			for (String id : ids(q.p("puser_ids"))) {
				addMember(q.db, str(group.get("group_id")), id);
			}
			return ok("邀请成功", empty());
		});
		m.put("updatemsggroup", q -> {
			Map<String, Object> group = hostGroup(q);
			if (group == null) {
				return fail("只有群主才能修改群聊名称");
			} else if (q.p("modify_key").trim().isEmpty()) {
				return fail("请输入群聊名称");
			}
			group.put("group_name", q.p("modify_key"));
			return ok("修改成功", empty());
		});
		m.put("updatemsggroupmember", q -> {
			Map<String, Object> me = member(q.db, q.p("group_id"), q.p("user_id"));
			if (me == null) {
				return fail("你不在该群中");
			}
			me.put("user_name", q.p("remarks"));
			return ok("修改成功", empty());
		});
		m.put("updatemsggroupheadimg", q -> {
			Map<String, Object> group = hostGroup(q);
			if (group == null) {
				return fail("只有群主才能修改群头像");
			}
			group.put("group_photo", q.file("group_head"));
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("group_image", group.get("group_photo"));
			return ok("修改成功", result);
		});
		m.put("tirenmsggroupmember", q -> {
			if (hostGroup(q) == null) {
				return fail("只有群主才能移除群成员");
			}
			for (String id : ids(q.p("member_ids"))) {
				if (!id.equals(q.p("user_id"))) {
					q.db.table("msggroupmembers").remove(member(q.db, q.p("group_id"), id));
				}
			}
			return ok("移除成功", empty());
		});
		m.put("deletemsggroupmember", q -> {
			Map<String, Object> group = q.db.find("msggroups", "group_id", q.p("group_id"));
			if (group == null || member(q.db, q.p("group_id"), q.p("user_id")) == null) {
				return fail("你不在该群中");
			}
			if (q.p("user_id").equals(group.get("group_host_id"))) {
				// 群主退出即解散
				q.db.table("msggroups").remove(group);
				q.db.table("msggroupmembers").removeIf(r -> r.get("group_id").equals(group.get("group_id")));
			} else {
				q.db.table("msggroupmembers").remove(member(q.db, q.p("group_id"), q.p("user_id")));
			}
			return ok("退出成功", empty());
		});
	}

	/** data_type 1 friends (matching key_words), 2 requests to and from me and the friends they made, 3 the blacklist. */
	private static Object relations(Backend.Req q) {
		String type = q.p("data_type");
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> r : q.db.table("relations")) {
			if (!r.get("auser_id").equals(q.p("user_id"))) {
				continue;
			}
			String follow = str(r.get("is_follow"));
			Map<String, Object> user = q.db.find("users", "user_id", str(r.get("puser_id")));
			if ("3".equals(type) && "2".equals(follow)) {
				Map<String, Object> row = pick(user, "user_id", "nick_name", "login_name");
				row.put("user_img", str(user.get("head_image")));
				rows.add(row);
			} else if ("2".equals(type) && !"2".equals(follow)
					|| "1".equals(type) && "3".equals(follow) && (str(user.get("nick_name")) + r.get("remarks")).contains(q.p("key_words"))) {
				rows.add(friendRow(q.db, q.p("user_id"), user));
			}
		}
		return rows.isEmpty() ? answer(101, "暂无数据", rows) : ok("获取成功", rows);
	}

	/** relation_type 1 request, 3 accept a request made to me, 2 delete the friend. */
	private static Object addRelation(Backend.Req q) {
		String a = q.p("auser_id"), p = q.p("puser_id");
		Map<String, Object> mine = relation(q.db, a, p), theirs = relation(q.db, p, a);
		if (q.db.find("users", "user_id", p) == null || a.equals(p)) {
			return fail("用户不存在");
		}
		switch (q.p("relation_type")) {
		case "1":
			if (mine != null && ("3".equals(mine.get("is_follow")) || "2".equals(mine.get("is_follow")))) {
				return fail("你们已经是好友了");
			}
			mine = obtainRelation(q.db, a, p);
			theirs = obtainRelation(q.db, p, a);
			mine.put("is_follow", "0");
			theirs.put("is_follow", "1");
			theirs.put("apply_verify_msg", q.p("apply_verify_msg"));
			return ok("好友申请已发送", empty());
		case "3":
			if (mine == null || !"1".equals(mine.get("is_follow"))) {
				return fail("对方没有申请加你为好友");
			}
			mine.put("is_follow", "3");
			theirs.put("is_follow", "3");
			return ok("添加成功", empty());
		case "2":
			q.db.table("relations").remove(mine);
			q.db.table("relations").remove(theirs);
			return ok("删除成功", empty());
		default:
			return fail("参数错误");
		}
	}

	private static Object profile(Backend.Req q) {
		Map<String, Object> user = q.db.find("users", "user_id", q.p("puser_id"));
		if (user == null) {
			return fail("用户不存在");
		}
		Map<String, Object> result = pick(user, "user_id", "nick_name", "user_type", "sex", "signature", "friend_goal",
				"other_description", "address_detail", "big_img");
		Map<String, Object> r = relation(q.db, q.p("auser_id"), q.p("puser_id"));
		result.put("user_img", str(user.get("head_image")));
		result.put("age", age(str(user.get("birth_day"))));
		result.put("distance", distance(q, user));
		result.put("remarks", r == null ? "" : str(r.get("remarks")));
		result.put("spell", spell(shownName(q.db, q.p("auser_id"), q.p("puser_id"))));
		result.put("is_follow", r == null ? "4" : str(r.get("is_follow")));
		result.put("gallery_list", new ArrayList<Object>());
		return ok("获取成功", result);
	}

	/** Users whose phone or nick name holds key_words, except me; source_mark 0 only among my friends. */
	private static Object searchUsers(Backend.Req q) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> user : q.db.table("users")) {
			Map<String, Object> r = relation(q.db, q.p("user_id"), str(user.get("user_id")));
			boolean friend = r != null && "3".equals(r.get("is_follow"));
			if (!str(user.get("user_id")).equals(q.p("user_id")) && ("1".equals(q.p("source_mark")) || friend)
					&& (str(user.get("login_name")).contains(q.p("key_words")) || str(user.get("nick_name")).contains(q.p("key_words")))) {
				rows.add(friendRow(q.db, q.p("user_id"), user));
			}
		}
		return q.page(rows);
	}

	/** One row per uploaded contact: 3/0/1/2 my relation with the user of that phone, 4 a user with none, 5 no user. */
	private static Object phoneDirectory(Backend.Req q) {
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; !q.p("phone_list[" + i + "][phone]").isEmpty(); i++) {
			String phone = q.p("phone_list[" + i + "][phone]").replaceAll("[^0-9]", "");
			Map<String, Object> user = q.db.find("users", "login_name", phone);
			if (user != null && !str(user.get("user_id")).equals(q.p("user_id"))) {
				rows.add(friendRow(q.db, q.p("user_id"), user));
			} else if (user == null) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("user_id", "");
				row.put("nick_name", q.p("phone_list[" + i + "][contacts]"));
				row.put("user_img", "");
				row.put("login_name", phone);
				row.put("spell", spell(q.p("phone_list[" + i + "][contacts]")));
				row.put("is_follow", "5");
				rows.add(row);
			}
		}
		return rows.isEmpty() ? answer(101, "暂无数据", rows) : ok("获取成功", rows);
	}

	/** A group of me (the host) and the chosen members (ids joined by "^" or ","), named by their nick names. */
	private static Object addGroup(Backend.Req q) {
		List<String> members = ids(q.p("member_ids"));
		if (Account.user(q) == null || members.isEmpty()) {
			return fail("请选择群成员");
		}
		members.add(0, q.p("user_id"));
		StringBuilder name = new StringBuilder();
		for (String id : members) {
			Map<String, Object> user = q.db.find("users", "user_id", id);
			if (user != null && name.length() < 20) {
				name.append(name.length() == 0 ? "" : "、").append(str(user.get("nick_name")));
			}
		}
		Map<String, Object> group = new LinkedHashMap<String, Object>();
		group.put("group_id", q.db.newId());
		group.put("group_name", name.toString());
		group.put("group_host_id", q.p("user_id"));
		group.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		group.put("group_photo", "");
		q.db.table("msggroups").add(group);
		for (String id : members) {
			addMember(q.db, str(group.get("group_id")), id);
		}
		return ok("创建成功", pick(group, "group_id", "group_name"));
	}

	private static Map<String, Object> groupModel(Backend db, Map<String, Object> group) {
		Map<String, Object> row = pick(group, "group_id", "group_name", "group_host_id", "create_time", "group_photo");
		Map<String, Object> host = db.find("users", "user_id", str(group.get("group_host_id")));
		row.put("group_host", host == null ? "" : str(host.get("nick_name")));
		return row;
	}

	/** The group, when the request's user_id is its host. */
	private static Map<String, Object> hostGroup(Backend.Req q) {
		Map<String, Object> group = q.db.find("msggroups", "group_id", q.p("group_id"));
		return group != null && q.p("user_id").equals(group.get("group_host_id")) ? group : null;
	}

	private static void addMember(Backend db, String groupId, String userId) {
		if (member(db, groupId, userId) == null && db.find("users", "user_id", userId) != null) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("member_id", db.newId());
			row.put("group_id", groupId);
			row.put("user_id", userId);
			row.put("user_name", "");
			db.table("msggroupmembers").add(row);
		}
	}

	private static Map<String, Object> member(Backend db, Object groupId, String userId) {
		for (Map<String, Object> row : db.table("msggroupmembers")) {
			if (row.get("group_id").equals(str(groupId)) && row.get("user_id").equals(userId)) {
				return row;
			}
		}
		return null;
	}

	private static List<String> ids(String joined) {
		List<String> ids = new ArrayList<String>();
		for (String id : joined.split("[\\^,]")) {
			if (!id.trim().isEmpty() && !ids.contains(id.trim())) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	/** FriendsListModel of the user as seen by me. */
	private static Map<String, Object> friendRow(Backend db, String me, Map<String, Object> user) {
		String id = str(user.get("user_id"));
		Map<String, Object> r = relation(db, me, id);
		Map<String, Object> row = pick(user, "user_id", "nick_name", "login_name");
		row.put("user_img", str(user.get("head_image")));
		row.put("remarks", r == null ? "" : str(r.get("remarks")));
		row.put("spell", spell(shownName(db, me, id)));
		row.put("is_follow", r == null ? "4" : str(r.get("is_follow")));
		row.put("apply_verify_msg", r == null ? "" : str(r.get("apply_verify_msg")));
		return row;
	}

	private static Map<String, Object> relation(Backend db, String a, String p) {
		for (Map<String, Object> r : db.table("relations")) {
			if (r.get("auser_id").equals(a) && r.get("puser_id").equals(p)) {
				return r;
			}
		}
		return null;
	}

	private static Map<String, Object> obtainRelation(Backend db, String a, String p) {
		Map<String, Object> r = relation(db, a, p);
		if (r == null) {
			r = new LinkedHashMap<String, Object>();
			r.put("auser_id", a);
			r.put("puser_id", p);
			r.put("remarks", "");
			r.put("apply_verify_msg", "");
			db.table("relations").add(r);
		}
		return r;
	}

	private static String remarks(Backend db, String a, String p) {
		Map<String, Object> r = relation(db, a, p);
		return r == null ? "" : str(r.get("remarks"));
	}

	/** My remark for the user, else the user's nick name. */
	private static String shownName(Backend db, String a, String p) {
		String remarks = remarks(db, a, p);
		Map<String, Object> user = db.find("users", "user_id", p);
		return !remarks.isEmpty() ? remarks : user == null ? "" : str(user.get("nick_name"));
	}

	/** The index letter: a Latin first letter upper-cased, a common Chinese one by its pinyin initial, else "*". */
	static String spell(String name) {
		if (name == null || name.isEmpty()) {
			return "*";
		}
		String first = name.substring(0, 1);
		if (first.matches("[A-Za-z]")) {
			return first.toUpperCase(Locale.US);
		} else if (!first.matches("[\\u4e00-\\u9fa5]")) {
			return "*";
		}
		byte[] gb = first.getBytes(Charset.forName("GB2312"));
		int code = gb.length == 2 ? ((gb[0] & 0xff) - 160) * 100 + (gb[1] & 0xff) - 160 : 0;
		for (int i = 0; i < INITIALS.length(); i++) {
			if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
				return INITIALS.substring(i, i + 1);
			}
		}
		return "*";
	}

	private static String age(String birthDay) {
		if (!birthDay.matches("\\d{4}-.*")) {
			return "";
		}
		return String.valueOf(Integer.parseInt(new SimpleDateFormat("yyyy", Locale.US).format(new Date())) - Integer.parseInt(birthDay.substring(0, 4)));
	}

	/** Kilometres from the request's lat/lng to the user's last position, "" when either is unknown. */
	private static String distance(Backend.Req q, Map<String, Object> user) {
		try {
			double lat1 = Math.toRadians(Double.parseDouble(q.p("lat"))), lng1 = Math.toRadians(Double.parseDouble(q.p("lng")));
			double lat2 = Math.toRadians(Double.parseDouble(str(user.get("lat")))), lng2 = Math.toRadians(Double.parseDouble(str(user.get("lng"))));
			double d = 6371 * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lng1 - lng2)));
			return String.format(Locale.US, "%.2fkm", d);
		} catch (NumberFormatException e) {
			return "";
		}
	}

	private static Map<String, Object> empty() {
		return new LinkedHashMap<String, Object>();
	}

	private static String str(Object value) {
		return Objects.toString(value, "");
	}
}
