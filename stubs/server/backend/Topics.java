/*
 * Backend stand-in (see Backend): the interaction (topic circle) methods and the nearby list. Topics
 * (topics, images and video kept from the upload), comments and replies (topiccomments), reports
 * (topicreports), each user's chosen classes (topicselections) and what each user has already seen
 * (topicreads: the last topic of the feed, the last reply or praise to me) are kept from what the app sends;
 * the topic classes (topicclasses) are reference data from seed.json. Praise, collect and share marks live
 * in Common's tables: praise type 6 topic and 7 topic comment, collect and share type 6 topic.
 * getnearbyuserlist: users (type 1) or merchants (type 2) by distance from the sent lat/lng.
 */
package backend;

import static backend.Backend.answer;
import static backend.Backend.fail;
import static backend.Backend.now;
import static backend.Backend.num;
import static backend.Backend.ok;
import static backend.Backend.pick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Topics {

	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	static void register(Map<String, Backend.Method> m) {
		m.put("topiclistnew", Topics::feed);
		m.put("topicinfo", Topics::info);
		m.put("addtopicinfonew", Topics::publish);
		m.put("addtopiccommentinfo", Topics::comment);
		m.put("mytopiclist", q -> q.page(rows(q, topicsOf(q.db, q.p("user_id")))));
		m.put("topiccollectlist", q -> {
			List<Map<String, Object>> topics = new ArrayList<Map<String, Object>>();
			for (String id : Common.keys(q.db, "collects", "6", q.p("user_id"))) {
				if (q.db.find("topics", "topic_id", id) != null) {
					topics.add(q.db.find("topics", "topic_id", id));
				}
			}
			return q.page(rows(q, topics));
		});
		m.put("exchangereplylist", Topics::replies);
		m.put("addorcanceltopicpraiseinfo", q -> toggle(q, "praises", "1".equals(q.p("type")) ? "7" : "6", q.p("key_id"), "点赞成功", "取消点赞成功"));
		m.put("addorcanceltopiccollectinfo", q -> toggle(q, "collects", "6", q.p("topic_id"), "收藏成功", "取消收藏成功"));
		m.put("addtopicshareinfo", q -> {
			if (q.db.find("topics", "topic_id", q.p("topic_id")) == null) {
				return fail("话题不存在");
			}
			q.db.table("shares").add(mark(q.db, "6", q.p("topic_id"), q.p("user_id")));
			return ok("分享成功", new LinkedHashMap<String, Object>());
		});
		m.put("deletetopicinfo", q -> {
			if (!q.db.table("topics").removeIf(t -> q.p("topic_id").equals(t.get("topic_id")))) {
				return fail("话题不存在");
			}
			q.db.table("topiccomments").removeIf(c -> q.p("topic_id").equals(c.get("topic_id")));
			return ok("删除成功", new LinkedHashMap<String, Object>());
		});
		m.put("addtopicreportinfo", q -> {
			if (q.p("report_reason").trim().isEmpty() || q.p("key_id").isEmpty()) {
				return fail("请输入投诉原因");
			}
			Map<String, Object> row = pick(new LinkedHashMap<String, Object>(q.params), "key_id", "user_id",
					"report_reason", "topic_report_type");
			row.put("add_time", now());
			q.db.table("topicreports").add(row);
			return ok("投诉成功", new LinkedHashMap<String, Object>());
		});
		m.put("topicclasslist", q -> ok("获取成功", classes(q.db, null)));
		m.put("usertopicclasslist", q -> {
			Map<String, Object> saved = q.db.find("topicselections", "user_id", q.p("user_id"));
			Map<String, Object> result = pick(Account.user(q), "big_img");
			result.put("head_img", pick(Account.user(q), "head_image").get("head_image"));
			result.put("topic_class_list", classes(q.db, saved == null ? null : String.valueOf(saved.get("ids"))));
			return ok("获取成功", result);
		});
		m.put("saveuserselectclass", q -> {
			if (Account.user(q) == null) {
				return fail("请先登录");
			}
			q.db.table("topicselections").removeIf(row -> q.p("user_id").equals(row.get("user_id")));
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("user_id", q.p("user_id"));
			row.put("ids", q.p("topic_class_id_str"));
			q.db.table("topicselections").add(row);
			return ok("保存成功", new LinkedHashMap<String, Object>());
		});
		m.put("topicnoreadmsginfo", q -> {
			Map<String, Object> result = unread(q.db, q.p("user_id"));
			result.put("new_topic_count", String.valueOf(newTopics(q).size()));
			return ok("获取成功", result);
		});
		m.put("getnearbyuserlist", Topics::nearby);
	}

	/** The circle feed: the viewer's header, counts of what is new, and one page of the matching topics. */
	private static Object feed(Backend.Req q) {
		List<Map<String, Object>> topics = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : newestFirst(q.db.table("topics"))) {
			if (matches(q, t) && (q.p("key_words").trim().isEmpty() || String.valueOf(t.get("topic_content")).contains(q.p("key_words").trim()))) {
				topics.add(t);
			}
		}
		Map<String, Object> result = unread(q.db, q.p("user_id"));
		result.put("user_id", q.p("user_id"));
		result.put("head_img", pick(Account.user(q), "head_image").get("head_image"));
		result.put("big_img", pick(Account.user(q), "big_img").get("big_img"));
		result.put("new_topic_count", String.valueOf(newTopics(q).size()));
		if (!topics.isEmpty() && Account.user(q) != null) {
			seen(q.db, q.p("user_id")).put("feed_seen", topics.get(0).get("topic_id"));
		}
		Backend.Answer page = q.page(rows(q, topics));
		if (page.code == 101 && "1".equals(q.p("page"))) {
			page = ok("获取成功", new ArrayList<Object>()); // the header and counts still show
		}
		result.put("topic_list", page.result);
		return answer(page.code, page.msg, result);
	}

	/** merchant_type_id and city_id "0" or empty match all; the type matches the topic's merchant type or class. */
	private static boolean matches(Backend.Req q, Map<String, Object> t) {
		String type = q.p("merchant_type_id"), city = q.p("city_id");
		return (type.isEmpty() || "0".equals(type) || type.equals(t.get("merchant_type_id")) || type.equals(t.get("topic_class_id")))
				&& (city.isEmpty() || "0".equals(city) || city.equals(t.get("city_id")));
	}

	/** Topics of the viewer's feed published by others since the viewer last opened it. */
	private static List<Map<String, Object>> newTopics(Backend.Req q) {
		List<Map<String, Object>> topics = new ArrayList<Map<String, Object>>();
		double seen = num(seen(q.db, q.p("user_id")).get("feed_seen"));
		for (Map<String, Object> t : q.db.table("topics")) {
			if (matches(q, t) && num(t.get("topic_id")) > seen && !q.p("user_id").equals(t.get("user_id"))) {
				topics.add(t);
			}
		}
		return topics;
	}

	private static Object info(Backend.Req q) {
		Map<String, Object> t = q.db.find("topics", "topic_id", q.p("topic_id"));
		if (t == null) {
			return fail("话题不存在");
		}
		if ("1".equals(q.p("page")) || q.p("page").isEmpty()) {
			t.put("visit_count", String.valueOf((long) num(t.get("visit_count")) + 1));
		}
		Map<String, Object> result = row(q, t);
		result.put("share_count", String.valueOf(Common.count(q.db, "shares", "6", q.p("topic_id"))));
		String content = String.valueOf(t.get("topic_content"));
		result.put("share_title", content.length() > 20 ? content.substring(0, 20) : content);
		result.put("share_content", content);
		result.put("share_url", q.base + "topic/" + t.get("topic_id"));
		List<Object> praises = new ArrayList<Object>();
		for (Map<String, Object> p : q.db.table("praises")) {
			if ("6".equals(p.get("type")) && q.p("topic_id").equals(p.get("key_id"))) {
				praises.add(pick(q.db.find("users", "user_id", String.valueOf(p.get("user_id"))), "user_id", "nick_name"));
			}
		}
		result.put("topic_praise_list", praises);
		List<Object> comments = new ArrayList<Object>();
		for (Map<String, Object> c : q.db.table("topiccomments")) {
			if (q.p("topic_id").equals(c.get("topic_id")) && "0".equals(c.get("post_id"))) {
				Map<String, Object> row = pick(c, "comment_id", "user_id", "content", "add_time");
				row.put("nick_name", nick(q.db, c.get("user_id")));
				row.put("head_img", pick(q.db.find("users", "user_id", String.valueOf(c.get("user_id"))), "head_image").get("head_image"));
				row.put("praise_count", String.valueOf(Common.count(q.db, "praises", "7", (String) c.get("comment_id"))));
				row.put("is_praise", Common.has(q.db, "praises", "7", (String) c.get("comment_id"), q.p("user_id")));
				row.put("reply_list", replyList(q.db, c.get("comment_id")));
				comments.add(row);
			}
		}
		Backend.Answer page = q.page(comments);
		if (page.code == 101 && ("1".equals(q.p("page")) || q.p("page").isEmpty())) {
			page = ok("获取成功", new ArrayList<Object>());
		}
		result.put("comment_list", page.result);
		return answer(page.code, page.msg, result);
	}

	private static List<Object> replyList(Backend db, Object commentId) {
		List<Object> replies = new ArrayList<Object>();
		for (Map<String, Object> r : db.table("topiccomments")) {
			if (String.valueOf(commentId).equals(r.get("post_id"))) {
				Map<String, Object> reply = pick(r, "comment_id", "user_id", "content", "p_user_id");
				reply.put("nick_name", nick(db, r.get("user_id")));
				reply.put("p_nick_name", nick(db, r.get("p_user_id")));
				replies.add(reply);
			}
		}
		return replies;
	}

	/** A new topic of text with images (type 1, parts image0..8) or a video (type 2, part video). */
	private static Object publish(Backend.Req q) {
		Map<String, Object> user = Account.user(q);
		if (user == null) {
			return fail("请先登录");
		} else if (q.p("topic_content").trim().isEmpty()) {
			return fail("请输入帖子内容");
		}
		Map<String, Object> t = pick(new LinkedHashMap<String, Object>(q.params), "user_id", "merchant_type_id", "city_id", "topic_content", "type");
		t.put("topic_id", q.db.newId());
		t.put("publish_time", now());
		t.put("visit_count", "0");
		List<Object> gallery = new ArrayList<Object>();
		for (int i = 0; i < 9; i++) {
			String url = q.file("image" + i);
			if (!url.isEmpty()) {
				Map<String, Object> image = new LinkedHashMap<String, Object>();
				image.put("gallery_id", q.db.newId());
				image.put("big_img", url);
				image.put("thumb_img", url);
				image.put("source_img", url);
				gallery.add(image);
			}
		}
		t.put("topic_gallery_list", gallery);
		t.put("video_url", q.file("video"));
		t.put("video_img", "");
		q.db.table("topics").add(t);
		return ok("发布成功", pick(t, "topic_id"));
	}

	private static Object comment(Backend.Req q) {
		Map<String, Object> t = q.db.find("topics", "topic_id", q.p("topic_id"));
		if (t == null) {
			return fail("话题不存在");
		} else if (Account.user(q) == null) {
			return fail("请先登录");
		} else if (q.p("content").trim().isEmpty()) {
			return fail("请输入评论内容");
		}
		Map<String, Object> c = pick(new LinkedHashMap<String, Object>(q.params), "topic_id", "user_id", "content", "post_id", "p_user_id");
		c.put("post_id", q.p("post_id").isEmpty() ? "0" : q.p("post_id"));
		c.put("comment_id", q.db.newId());
		c.put("add_time", now());
		q.db.table("topiccomments").add(c);
		return ok("评论成功", pick(c, "comment_id", "add_time"));
	}

	/** Comments on my topics and replies to me by others, newest first; reading them clears the unread count. */
	private static Object replies(Backend.Req q) {
		List<Map<String, Object>> mine = toMe(q.db, q.p("user_id"));
		List<Object> rows = new ArrayList<Object>();
		for (int i = mine.size() - 1; i >= 0; i--) {
			Map<String, Object> c = mine.get(i);
			Map<String, Object> t = q.db.find("topics", "topic_id", String.valueOf(c.get("topic_id")));
			String top = "0".equals(c.get("post_id")) ? (String) c.get("comment_id") : (String) c.get("post_id");
			Map<String, Object> row = pick(c, "topic_id", "user_id", "content");
			row.put("comment_id", top);
			row.put("head_img", pick(q.db.find("users", "user_id", String.valueOf(c.get("user_id"))), "head_image").get("head_image"));
			row.put("comment_nick_name", nick(q.db, c.get("user_id")));
			row.put("publish_nick_name", nick(q.db, t.get("user_id")));
			row.put("publish_time", c.get("add_time"));
			List<?> gallery = (List<?>) t.get("topic_gallery_list");
			row.put("thumb_img", gallery.isEmpty() ? t.get("video_img") : Backend.cast(gallery.get(0)).get("thumb_img"));
			row.put("count", String.valueOf(mine.size()));
			row.put("comment_list", replyList(q.db, top));
			rows.add(row);
		}
		if (Account.user(q) != null) { // comments and praises take ids from one counter: all so far are seen
			seen(q.db, q.p("user_id")).put("reply_seen", q.db.newId());
		}
		return q.page(rows);
	}

	/** Others' comments on the user's topics and replies to the user, oldest first. */
	private static List<Map<String, Object>> toMe(Backend db, String userId) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : db.table("topiccomments")) {
			Map<String, Object> t = db.find("topics", "topic_id", String.valueOf(c.get("topic_id")));
			boolean onMine = "0".equals(c.get("post_id")) && t != null && userId.equals(t.get("user_id"));
			if (!userId.equals(c.get("user_id")) && (onMine || userId.equals(c.get("p_user_id")))) {
				rows.add(c);
			}
		}
		return rows;
	}

	/** no_read_count (unread comments, replies and praises to the user) and last_head_img (the latest of those people). */
	private static Map<String, Object> unread(Backend db, String userId) {
		double seen = num(seen(db, userId).get("reply_seen"));
		List<Map<String, Object>> news = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : toMe(db, userId)) {
			if (num(c.get("comment_id")) > seen) {
				news.add(c);
			}
		}
		for (Map<String, Object> p : db.table("praises")) {
			Map<String, Object> t = db.find("topics", "topic_id", String.valueOf(p.get("key_id")));
			if ("6".equals(p.get("type")) && t != null && userId.equals(t.get("user_id")) && !userId.equals(p.get("user_id"))
					&& num(p.get("id")) > seen) {
				news.add(p);
			}
		}
		news.sort((a, b) -> Double.compare(num(a.containsKey("id") ? a.get("id") : a.get("comment_id")),
				num(b.containsKey("id") ? b.get("id") : b.get("comment_id"))));
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("no_read_count", String.valueOf(news.size()));
		result.put("last_head_img", news.isEmpty() ? ""
				: pick(db.find("users", "user_id", String.valueOf(news.get(news.size() - 1).get("user_id"))), "head_image").get("head_image"));
		return result;
	}

	/** The user's row of topicreads (what was seen last), made on first use. */
	private static Map<String, Object> seen(Backend db, String userId) {
		Map<String, Object> row = db.find("topicreads", "user_id", userId);
		if (row == null) {
			row = new LinkedHashMap<String, Object>();
			row.put("user_id", userId);
			db.table("topicreads").add(row);
		}
		return row;
	}

	/** Adds the user's mark on the key (100) or, when there is one, removes it (103). */
	private static Object toggle(Backend.Req q, String table, String type, String keyId, String on, String off) {
		if (Account.user(q) == null || keyId.isEmpty()) {
			return fail("参数错误");
		}
		for (Iterator<Map<String, Object>> it = q.db.table(table).iterator(); it.hasNext();) {
			Map<String, Object> row = it.next();
			if (type.equals(row.get("type")) && keyId.equals(row.get("key_id")) && q.p("user_id").equals(row.get("user_id"))) {
				it.remove();
				return answer(103, off, new LinkedHashMap<String, Object>());
			}
		}
		q.db.table(table).add(mark(q.db, type, keyId, q.p("user_id")));
		return ok(on, new LinkedHashMap<String, Object>());
	}

	private static Map<String, Object> mark(Backend db, String type, String keyId, String userId) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("type", type);
		row.put("key_id", keyId);
		row.put("user_id", userId);
		row.put("add_time", now());
		row.put("id", db.newId());
		return row;
	}

	private static List<Map<String, Object>> topicsOf(Backend db, String userId) {
		List<Map<String, Object>> topics = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : newestFirst(db.table("topics"))) {
			if (userId.equals(t.get("user_id"))) {
				topics.add(t);
			}
		}
		return topics;
	}

	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> topics) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(topics);
		rows.sort((a, b) -> Double.compare(num(b.get("topic_id")), num(a.get("topic_id"))));
		return rows;
	}

	private static List<Object> rows(Backend.Req q, List<Map<String, Object>> topics) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> t : topics) {
			Map<String, Object> row = row(q, t);
			row.put("count", String.valueOf(topics.size()));
			rows.add(row);
		}
		return rows;
	}

	/** A topic as the lists show it (HuaTiModel), with its author, counts and the viewer's marks. */
	private static Map<String, Object> row(Backend.Req q, Map<String, Object> t) {
		String id = (String) t.get("topic_id");
		Map<String, Object> author = q.db.find("users", "user_id", String.valueOf(t.get("user_id")));
		Map<String, Object> row = pick(t, "topic_id", "user_id", "publish_time", "topic_content", "video_url", "video_img", "visit_count",
				"topic_gallery_list");
		row.put("user_type", pick(author, "user_type").get("user_type"));
		row.put("nick_name", pick(author, "nick_name").get("nick_name"));
		row.put("head_img", pick(author, "head_image").get("head_image"));
		row.put("merchant_type_name", Account.withNames(q.db, t, "merchant_type_name").get("merchant_type_name"));
		row.put("collect_count", String.valueOf(Common.count(q.db, "collects", "6", id)));
		row.put("is_collect", Common.has(q.db, "collects", "6", id, q.p("user_id")));
		row.put("praise_count", String.valueOf(Common.count(q.db, "praises", "6", id)));
		row.put("is_praise", Common.has(q.db, "praises", "6", id, q.p("user_id")));
		int comments = 0;
		for (Map<String, Object> c : q.db.table("topiccomments")) {
			comments += id.equals(c.get("topic_id")) ? 1 : 0;
		}
		row.put("comment_count", String.valueOf(comments));
		return row;
	}

	/** All topic classes by order_num; is_select "1" for those in ids (all of them while ids is null). */
	private static List<Object> classes(Backend db, String ids) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(db.table("topicclasses"));
		all.sort((a, b) -> Double.compare(num(a.get("order_num")), num(b.get("order_num"))));
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> c : all) {
			Map<String, Object> row = pick(c, "topic_class_id", "topic_class_name", "order_num");
			row.put("is_select", ids == null || ("," + ids + ",").contains("," + c.get("topic_class_id") + ",") ? "1" : "0");
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Users (type 1) or merchants (type 2) other than the asker, nearest first from lat/lng, with the distance;
	 * key_words matches the phone or nick name; sex_mark 1 men, 2 women; time_mark 1/2/3 online within an hour,
	 * a day, three days (0: no filter). Asking marks the asker online now, at the sent position.
	 */
	private static Object nearby(Backend.Req q) {
		Map<String, Object> me = Account.user(q);
		if (me != null) {
			me.put("last_online_time", now());
			me.put("lat", q.p("lat"));
			me.put("lng", q.p("lng"));
		}
		double lat = num(q.p("lat")), lng = num(q.p("lng"));
		long[] within = { 0, 3600000L, 86400000L, 3 * 86400000L };
		int time = (int) Math.min(3, Math.max(0, num(q.p("time_mark"))));
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> u : q.db.table("users")) {
			boolean merchant = "1".equals(u.get("user_type"));
			String key = q.p("key_words").trim();
			if (u == me || merchant != "2".equals(q.p("type")) || String.valueOf(u.get("lat")).isEmpty() || String.valueOf(u.get("lat")).equals("null")
					|| (!key.isEmpty() && !(String.valueOf(u.get("login_name")).contains(key) || String.valueOf(u.get("nick_name")).contains(key)))
					|| ("1".equals(q.p("sex_mark")) && !"0".equals(u.get("sex"))) || ("2".equals(q.p("sex_mark")) && !"1".equals(u.get("sex")))
					|| (time > 0 && !onlineWithin(u.get("last_online_time"), within[time]))) {
				continue;
			}
			Map<String, Object> row = pick(u, "user_id", "nick_name", "user_type", "last_online_time", "sex");
			row.put("user_img", pick(u, "head_image").get("head_image"));
			row.put("metres", distance(lat, lng, num(u.get("lat")), num(u.get("lng"))));
			found.add(row);
		}
		found.sort((a, b) -> Double.compare((Double) a.get("metres"), (Double) b.get("metres")));
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> row : found) {
			double metres = (Double) row.remove("metres");
			row.put("distance", metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000));
			rows.add(row);
		}
		return q.page(rows);
	}

	private static boolean onlineWithin(Object time, long millis) {
		try {
			return System.currentTimeMillis() - new SimpleDateFormat(TIME).parse(String.valueOf(time)).getTime() <= millis;
		} catch (java.text.ParseException e) {
			return false;
		}
	}

	/** Metres between two positions on the earth (haversine). */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String nick(Backend db, Object userId) {
		return String.valueOf(pick(db.find("users", "user_id", String.valueOf(userId)), "nick_name").get("nick_name"));
	}
}
