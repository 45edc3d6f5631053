/*
 * Backend stand-in (see Backend): the shop marketplace (home, cities and types are in Basics): lists,
 * categories, logistics classes, shop page, works), calls, orders with shops, shop reviews and reports.
 * Merchants are the rows of "users" with user_type 1; their classes are merchant_class_ids (comma-separated).
 * Collects, praises and shares come from Common.
 */
package backend;

import static backend.Backend.answer;
import static backend.Backend.children;
import static backend.Backend.fail;
import static backend.Backend.now;
import static backend.Backend.num;
import static backend.Backend.ok;
import static backend.Backend.pick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Shops {

	private static final String[] MERCHANT = { "user_id", "head_img", "nick_name", "address_detail", "distance", "star_level",
			"business_major", "contact_number", "merchant_identity_type", "is_discount", "fulllimit_prcie", "full_limit_prcie",
			"reduce_prcie" };
	private static final String[] COMMENT = { "merchant_comment_id", "user_id", "nick_name", "head_img", "score", "content",
			"add_time", "comment_gallery_list", "reply_list" };

	static void register(Map<String, Backend.Method> m) {
		Wallet.payable("1", "orders", "need_pay_fees", o -> "1".equals(o.get("order_state")), o -> o.put("order_state", "2"));
		m.put("merchantlist", q -> q.page(merchants(q, filter(q, q.db.table("users")))));
		m.put("merchantotherlist", Shops::otherList);
		m.put("merchantsecondclasslist", Shops::secondClasses);
		m.put("merchantthirdclasslist", q -> list(rows(children(q.db, "merchantclasses", q.p("merchant_class_id")), "merchant_class_id",
				"merchant_class_name", "thumb_img")));
		m.put("logisticsclasslist", Shops::logisticsClasses);
		m.put("merchantinfo", Shops::info);
		m.put("merchantvideolist", q -> rows(works(q.db, q.p("user_id"), q.p("type")), "merchant_video_id", "video_desc", "big_img",
				"video_url", "order_num"));
		m.put("addtelrecordinfo", Shops::call);
		m.put("addmerchantorderinfo", Shops::addOrder);
		m.put("merchantorderlist", Shops::orders);
		m.put("updatemerchantorderstate", Shops::orderState);
		m.put("delmerchantorderinfo", Shops::delOrder);
		m.put("addmerchantcommentinfo", Shops::addComment);
		m.put("merchantcommentlist", Shops::comments);
		m.put("merchantcommentdetail", q -> {
			Map<String, Object> c = q.db.find("comments", "merchant_comment_id", q.p("merchant_comment_id"));
			return c == null || !"0".equals(c.get("post_id")) ? fail("评论不存在") : comment(q.db, c);
		});
		m.put("deletemerchantcommentinfo", Shops::delComment);
		m.put("merchantdynamiclist", Shops::dynamics);
		m.put("addreportinfo", q -> {
			if (q.p("report_reason").trim().isEmpty() || q.p("key_id").isEmpty()) {
				return fail("请输入举报原因");
			}
			q.db.table("reports").add(copy(q, "user_id", "report_type", "key_id", "report_reason"));
			return ok("举报成功，我们会尽快处理", new LinkedHashMap<String, Object>());
		});
	}

	// ---- home, lists and categories ----

	/** Merchants of the request's city, type, class, identity type and keyword ("", "0" or "null" match all). */
	private static List<Map<String, Object>> filter(Backend.Req q, List<Map<String, Object>> users) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		String identity = any(q.p("merchant_identity_type")) ? "1" : q.p("merchant_identity_type");
		for (Map<String, Object> u : users) {
			String key = q.p("key_words");
			if ("1".equals(u.get("user_type")) && (any(q.p("city_id")) || q.p("city_id").equals(u.get("open_city_id")))
					&& (any(q.p("merchant_type_id")) || q.p("merchant_type_id").equals(u.get("merchant_type_id")))
					&& (any(q.p("merchant_class_id")) || classes(q.db, u).contains(q.p("merchant_class_id")))
					&& (q.params.containsKey("merchant_identity_type") ? identity.equals(u.get("merchant_identity_type")) : true)
					&& (any(key) || String.valueOf(u.get("nick_name")).contains(key) || String.valueOf(u.get("business_major")).contains(key))) {
				found.add(u);
			}
		}
		return found;
	}

	/** The shop's classes and every class above them (logistics classes for a carrier). */
	private static List<String> classes(Backend db, Map<String, Object> u) {
		boolean logistics = "2".equals(u.get("merchant_identity_type"));
		String table = logistics ? "logisticsclasses" : "merchantclasses", column = logistics ? "logistics_class_id" : "merchant_class_id";
		List<String> ids = new ArrayList<String>();
		for (String id : String.valueOf(u.get("merchant_class_ids")).split(",")) {
			for (Map<String, Object> c = db.find(table, column, id); c != null; c = db.find(table, column, String.valueOf(c.get("pid")))) {
				ids.add(String.valueOf(c.get(column)));
			}
		}
		return ids;
	}

	private static boolean any(String value) {
		return value.isEmpty() || "0".equals(value);
	}

	/** The merchant rows as MerchantModel, nearest first from the request's lat/lng. */
	private static List<Object> merchants(Backend.Req q, List<Map<String, Object>> users) {
		List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(users);
		sorted.sort(Comparator.comparingDouble(u -> km(q, u)));
		List<Object> result = new ArrayList<Object>();
		for (Map<String, Object> u : sorted) {
			result.add(merchant(q, u, MERCHANT));
		}
		return result;
	}

	private static Map<String, Object> merchant(Backend.Req q, Map<String, Object> u, String... columns) {
		Map<String, Object> row = new LinkedHashMap<String, Object>(u);
		row.put("distance", String.format("%.1fkm", km(q, u)));
		row.put("fulllimit_prcie", u.get("full_limit_prcie")); // the name the lists' MerchantModel reads
		return pick(row, columns);
	}

	private static double km(Backend.Req q, Map<String, Object> u) {
		double lat1 = Math.toRadians(num(q.p("lat"))), lat2 = Math.toRadians(num(u.get("lat")));
		double dLng = Math.toRadians(num(u.get("lng")) - num(q.p("lng")));
		double c = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng);
		return 6371 * Math.acos(Math.max(-1, Math.min(1, c)));
	}

	/** Type 1 collected, 2 praised, 3 visited, 4 collected by my friends, 5 shared. */
	private static Object otherList(Backend.Req q) {
		List<String> ids = new ArrayList<String>();
		String type = q.p("type");
		if ("4".equals(type)) {
			for (Map<String, Object> friend : q.db.table("friends")) {
				if (q.p("user_id").equals(friend.get("user_id"))) {
					ids.addAll(Common.keys(q.db, "collects", "3", String.valueOf(friend.get("friend_id"))));
				}
			}
		} else {
			String[] tables = { "", "collects", "praises", "footprints", "", "shares" };
			int t = Math.max(0, Math.min(5, (int) num(type)));
			ids = tables[t].isEmpty() ? ids : Common.keys(q.db, tables[t], "2".equals(type) ? "1" : "3", q.p("user_id"));
		}
		List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
		for (String id : ids) {
			Map<String, Object> u = q.db.find("users", "user_id", id);
			if (u != null && !users.contains(u)) {
				users.add(u);
			}
		}
		List<Object> result = new ArrayList<Object>();
		for (Map<String, Object> u : filter(q, users)) {
			result.add(merchant(q, u, MERCHANT));
		}
		return q.page(result);
	}

	private static Object secondClasses(Backend.Req q) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("praise_count", Common.keys(q.db, "praises", "1", q.p("user_id")).size());
		r.put("collect_count", Common.keys(q.db, "collects", "3", q.p("user_id")).size());
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> c : children(q.db, "merchantclasses", q.p("merchant_class_id"))) {
			Map<String, Object> row = pick(c, "merchant_class_id", "merchant_class_name", "thumb_img", "initial_letter");
			row.put("third_list", rows(children(q.db, "merchantclasses", String.valueOf(c.get("merchant_class_id"))), "merchant_class_id",
					"merchant_class_name", "thumb_img"));
			list.add(row);
		}
		r.put("merchant_class_list", list);
		return list.isEmpty() ? fail("暂无分类") : r;
	}

	private static Object logisticsClasses(Backend.Req q) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> c : children(q.db, "logisticsclasses", q.p("pid"))) {
			if (String.valueOf(c.get("logistics_class_name")).contains(q.p("key_word"))) {
				Map<String, Object> row = pick(c, "logistics_class_id", "logistics_class_name");
				int count = 0;
				for (Map<String, Object> u : q.db.table("users")) {
					count += "2".equals(u.get("merchant_identity_type")) && classes(q.db, u).contains(c.get("logistics_class_id")) ? 1 : 0;
				}
				row.put("merchant_count", count);
				list.add(row);
			}
		}
		return list(list);
	}

	// ---- the shop page and calls ----

	private static Object info(Backend.Req q) {
		Map<String, Object> u = q.db.find("users", "user_id", q.p("merchant_user_id"));
		if (u == null || !"1".equals(u.get("user_type"))) {
			return fail("商家不存在");
		}
		String id = q.p("merchant_user_id"), viewer = q.p("user_id");
		u.put("visit_count", (int) num(u.get("visit_count")) + 1);
		if (!viewer.isEmpty()) {
			Map<String, Object> step = new LinkedHashMap<String, Object>();
			step.put("type", "3");
			step.put("key_id", id);
			step.put("user_id", viewer);
			q.db.table("footprints").add(step);
		}
		Map<String, Object> r = merchant(q, u, "user_id", "nick_name", "head_img", "star_level", "visit_count", "dial_count",
				"is_discount", "full_limit_prcie", "reduce_prcie", "contact_number", "address_detail", "distance", "lat", "lng",
				"business_major", "business_range", "company_details");
		r.put("praise_count", Common.count(q.db, "praises", "1", id));
		r.put("is_praise", Common.has(q.db, "praises", "1", id, viewer));
		r.put("collect_count", Common.count(q.db, "collects", "3", id));
		r.put("is_collect", Common.has(q.db, "collects", "3", id, viewer));
		r.put("share_count", Common.count(q.db, "shares", "3", id));
		r.put("is_follow", "4");
		for (Map<String, Object> f : q.db.table("friends")) {
			if (viewer.equals(f.get("user_id")) && id.equals(f.get("friend_id"))) {
				r.put("is_follow", "3");
			}
		}
		r.put("share_title", u.get("nick_name"));
		r.put("share_content", u.get("business_major"));
		r.put("share_url", q.base + "shop/" + id);
		List<Map<String, Object>> photos = works(q.db, id, "1"), videos = works(q.db, id, "2");
		r.put("img_count", photos.size());
		r.put("video_count", videos.size());
		r.put("merchant_img_list", rows(photos.subList(0, Math.min(3, photos.size())), "merchant_video_id", "video_desc", "big_img", "video_url"));
		r.put("merchant_video_list", rows(videos.subList(0, Math.min(3, videos.size())), "merchant_video_id", "video_desc", "big_img", "video_url"));
		List<Map<String, Object>> gallery = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : q.db.table("merchantgallery")) {
			if (id.equals(g.get("user_id"))) {
				gallery.add(g);
			}
		}
		r.put("merchant_gallery_list", rows(gallery, "merchant_gallery_id", "big_img", "source_img"));
		List<Object> comments = new ArrayList<Object>();
		for (Map<String, Object> c : topComments(q.db, id)) {
			comments.add(comment(q.db, c));
		}
		r.put("comment_count", comments.size());
		r.put("merchant_comment_list", comments.subList(0, Math.min(2, comments.size())));
		return r;
	}

	private static Object call(Backend.Req q) {
		Map<String, Object> u = q.db.find("users", "user_id", q.p("answer_user_id"));
		if (u == null || q.p("user_id").isEmpty()) {
			return fail("参数错误");
		}
		u.put("dial_count", (int) num(u.get("dial_count")) + 1);
		Map<String, Object> call = copy(q, "answer_tel_num", "answer_user_id", "user_id", "talk_time");
		call.put("add_time", now());
		q.db.table("telrecords").add(call);
		return ok("记录成功", new LinkedHashMap<String, Object>());
	}

	// ---- orders ----

	private static Object addOrder(Backend.Req q) {
		Map<String, Object> shop = q.db.find("users", "user_id", q.p("merchant_user_id"));
		double total = num(q.p("total_fees"));
		if (shop == null || Account.user(q) == null) {
			return fail("用户不存在");
		} else if (total <= 0) {
			return fail("请输入正确的金额");
		}
		double pay = "1".equals(shop.get("is_discount")) && total >= num(shop.get("full_limit_prcie")) ? total - num(shop.get("reduce_prcie")) : total;
		Map<String, Object> order = copy(q, "merchant_user_id", "user_id");
		order.put("order_id", q.db.newId());
		order.put("order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.get("order_id"));
		order.put("order_state", "1");
		order.put("total_fees", String.format("%.2f", total));
		order.put("need_pay_fees", String.format("%.2f", Math.max(0, pay)));
		order.put("add_time", now());
		q.db.table("orders").add(order);
		return ok("下单成功", pick(order, "order_sn", "need_pay_fees"));
	}

	private static final String[] STATES = { "", "待付款", "待发货", "待收货", "已完成", "已评价", "已取消" };

	/** Type 0: orders I placed; 1: orders placed with my shop. Orders deleted by that side are left out. */
	private static Object orders(Backend.Req q) {
		String side = "1".equals(q.p("type")) ? "merchant_user_id" : "user_id";
		List<Object> list = new ArrayList<Object>();
		List<Map<String, Object>> orders = q.db.table("orders");
		for (int i = orders.size() - 1; i >= 0; i--) {
			Map<String, Object> o = orders.get(i);
			if (q.p("user_id").equals(o.get(side)) && !"1".equals(o.get("del_" + side))) {
				Map<String, Object> shop = q.db.find("users", "user_id", String.valueOf(o.get("merchant_user_id")));
				Map<String, Object> row = pick(o, "order_id", "order_sn", "order_state", "total_fees", "add_time", "merchant_user_id", "user_id");
				row.put("order_state_name", STATES[(int) num(o.get("order_state"))]);
				row.put("head_img", shop == null ? "" : shop.get("head_img"));
				row.put("merchant_nick_name", shop == null ? "" : shop.get("nick_name"));
				list.add(row);
			}
		}
		return q.page(list);
	}

	/** The orders on the user's side (user_id or merchant_user_id) in one of the states, less those that side deleted. */
	static int count(Backend db, String userId, String side, String... states) {
		int n = 0;
		for (Map<String, Object> o : db.table("orders")) {
			n += userId.equals(o.get(side)) && !"1".equals(o.get("del_" + side)) && Arrays.asList(states).contains(o.get("order_state")) ? 1 : 0;
		}
		return n;
	}

	/** Only 1 -> 6 (cancel), 2 -> 3 (ship) and 3 -> 4 (received); payment alone moves 1 -> 2. */
	private static Object orderState(Backend.Req q) {
		Map<String, Object> o = q.db.find("orders", "order_id", q.p("order_id"));
		String to = q.p("order_state"), from = o == null ? "" : String.valueOf(o.get("order_state"));
		if (!("1".equals(from) && "6".equals(to) || "2".equals(from) && "3".equals(to) || "3".equals(from) && "4".equals(to))) {
			return fail("订单状态不允许此操作");
		}
		o.put("order_state", to);
		return ok("操作成功", new LinkedHashMap<String, Object>());
	}

	private static Object delOrder(Backend.Req q) {
		Map<String, Object> o = q.db.find("orders", "order_id", q.p("order_id"));
		if (o == null || !Arrays.asList("4", "5", "6").contains(String.valueOf(o.get("order_state")))) {
			return fail("订单状态不允许删除");
		}
		o.put("1".equals(q.p("type")) ? "del_merchant_user_id" : "del_user_id", "1");
		return ok("删除成功", new LinkedHashMap<String, Object>());
	}

	// ---- reviews ----

	private static Object addComment(Backend.Req q) {
		Map<String, Object> author = Account.user(q);
		Map<String, Object> shop = q.db.find("users", "user_id", q.p("merchant_user_id"));
		boolean reply = !any(q.p("post_id"));
		Map<String, Object> parent = reply ? q.db.find("comments", "merchant_comment_id", q.p("post_id")) : null;
		if (author == null || q.p("content").trim().isEmpty() || (reply ? parent == null : shop == null)) {
			return fail(q.p("content").trim().isEmpty() ? "请输入评论内容" : "参数错误");
		}
		Map<String, Object> order = q.db.find("orders", "order_id", q.p("order_id"));
		if (!reply && (order == null || !"4".equals(order.get("order_state")) || !q.p("user_id").equals(order.get("user_id")))) {
			return fail("订单不可评价");
		}
		Map<String, Object> c = copy(q, "score", "p_user_id", "post_id", "content", "user_id", "order_id");
		c.put("merchant_comment_id", q.db.newId());
		c.put("post_id", reply ? q.p("post_id") : "0");
		c.put("merchant_user_id", reply ? parent.get("merchant_user_id") : q.p("merchant_user_id"));
		c.put("add_time", now());
		c.put("read", "0");
		List<Object> gallery = new ArrayList<Object>();
		for (int i = 0; i < 9; i++) {
			String url = q.file("image" + i);
			if (!url.isEmpty()) {
				Map<String, Object> g = new LinkedHashMap<String, Object>();
				g.put("gallery_id", q.db.newId());
				g.put("big_img", url);
				g.put("thumb_img", url);
				g.put("source_img", url);
				gallery.add(g);
			}
		}
		c.put("comment_gallery_list", gallery);
		q.db.table("comments").add(c);
		if (reply) {
			return ok("回复成功", second(q.db, c));
		}
		order.put("order_state", "5");
		double sum = 0;
		List<Map<String, Object>> all = topComments(q.db, q.p("merchant_user_id"));
		for (Map<String, Object> one : all) {
			sum += num(one.get("score"));
		}
		shop.put("star_level", String.valueOf(Math.round(sum / all.size())));
		return ok("评价成功", new LinkedHashMap<String, Object>());
	}

	private static Object comments(Backend.Req q) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		List<Object> list = new ArrayList<Object>();
		String head = "";
		int unread = 0;
		for (Map<String, Object> c : topComments(q.db, q.p("user_id"))) {
			list.add(comment(q.db, c));
		}
		for (Map<String, Object> c : q.db.table("comments")) {
			if (q.p("user_id").equals(c.get("merchant_user_id")) && "0".equals(c.get("read"))) {
				unread++;
				head = String.valueOf(userOf(q.db, c).get("head_image"));
			}
		}
		Object page = q.page(list);
		r.put("head_img", head);
		r.put("no_read_count", unread);
		r.put("comment_list", ((Backend.Answer) page).result);
		return ((Backend.Answer) page).code == 100 ? r : page;
	}

	/** Deletes a review or reply and its replies; without merchant_comment_id (the app's favour list) nothing. */
	private static Object delComment(Backend.Req q) {
		if (q.p("merchant_comment_id").isEmpty()) {
			return answer(101, "暂无数据", new ArrayList<Object>());
		}
		Map<String, Object> c = q.db.find("comments", "merchant_comment_id", q.p("merchant_comment_id"));
		if (c == null) {
			return fail("评论不存在");
		}
		q.db.table("comments").removeIf(one -> one == c || q.p("merchant_comment_id").equals(one.get("post_id")));
		return ok("删除成功", new LinkedHashMap<String, Object>());
	}

	/** New reviews and replies on my shop, newest first; reading them marks them read. */
	private static Object dynamics(Backend.Req q) {
		List<Object> list = new ArrayList<Object>();
		List<Map<String, Object>> all = q.db.table("comments");
		for (int i = all.size() - 1; i >= 0; i--) {
			Map<String, Object> c = all.get(i);
			if (q.p("user_id").equals(c.get("merchant_user_id")) && !q.p("user_id").equals(c.get("user_id"))) {
				Map<String, Object> row = pick(c, "merchant_comment_id", "content", "add_time");
				row.put("merchant_comment_id", "0".equals(c.get("post_id")) ? c.get("merchant_comment_id") : c.get("post_id"));
				row.put("nick_name", userOf(q.db, c).get("nick_name"));
				row.put("head_img", userOf(q.db, c).get("head_image"));
				list.add(row);
				c.put("read", "1");
			}
		}
		return q.page(list);
	}

	private static List<Map<String, Object>> topComments(Backend db, String shopId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> all = db.table("comments");
		for (int i = all.size() - 1; i >= 0; i--) {
			if (shopId.equals(all.get(i).get("merchant_user_id")) && "0".equals(all.get(i).get("post_id"))) {
				list.add(all.get(i));
			}
		}
		return list;
	}

	private static Map<String, Object> comment(Backend db, Map<String, Object> c) {
		Map<String, Object> row = new LinkedHashMap<String, Object>(c);
		row.put("nick_name", userOf(db, c).get("nick_name"));
		row.put("head_img", userOf(db, c).get("head_image"));
		List<Object> replies = new ArrayList<Object>();
		for (Map<String, Object> r : db.table("comments")) {
			if (String.valueOf(c.get("merchant_comment_id")).equals(r.get("post_id"))) {
				replies.add(second(db, r));
			}
		}
		row.put("reply_list", replies);
		return pick(row, COMMENT);
	}

	private static Map<String, Object> second(Backend db, Map<String, Object> r) {
		Map<String, Object> row = pick(r, "merchant_comment_id", "user_id", "p_user_id", "content");
		row.put("nick_name", userOf(db, r).get("nick_name"));
		Map<String, Object> p = db.find("users", "user_id", String.valueOf(r.get("p_user_id")));
		row.put("p_nick_name", p == null ? "" : p.get("nick_name"));
		return row;
	}

	private static Map<String, Object> userOf(Backend db, Map<String, Object> row) {
		Map<String, Object> u = db.find("users", "user_id", String.valueOf(row.get("user_id")));
		return u == null ? new LinkedHashMap<String, Object>() : pick(u, "nick_name", "head_image");
	}

	// ---- helpers ----

	private static List<Map<String, Object>> works(Backend db, String userId, String type) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : db.table("merchantvideos")) {
			if (userId.equals(row.get("user_id")) && type.equals(row.get("type"))) {
				list.add(row);
			}
		}
		list.sort(Comparator.comparingDouble(row -> num(row.get("order_num"))));
		return list;
	}

	private static List<Object> rows(List<Map<String, Object>> rows, String... columns) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> row : rows) {
			list.add(pick(row, columns));
		}
		return list;
	}

	private static Object list(List<Object> rows) {
		return rows.isEmpty() ? answer(101, "暂无数据", rows) : rows;
	}

	private static Map<String, Object> copy(Backend.Req q, String... params) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (String p : params) {
			row.put(p, q.p(p));
		}
		return row;
	}
}
