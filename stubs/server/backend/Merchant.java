/*
 * Backend stand-in (see Backend): the merchant's own tools — shop profile (getmerchantinfo), gallery, address,
 * discount, business classes (normal: merchantclasses, at most 6; logistics: logisticsclasses, at most 9),
 * product photos and videos (the merchantvideos rows Shops shows), reviews by grade, and the paid VIP
 * membership: addorderinfo writes an unpaid row of "viporders" (mark 2 at the cashier); only the cashier's
 * balance payment (Wallet) settles it and extends users.expiration_time. Prices: seed "viplevels".
 */
package backend;

import static backend.Backend.answer;
import static backend.Backend.children;
import static backend.Backend.fail;
import static backend.Backend.mine;
import static backend.Backend.num;
import static backend.Backend.ok;
import static backend.Backend.pick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Merchant {

	private static final String[] MONTHS = { "1", "3", "6", "12" };

	static void register(Map<String, Backend.Method> m) {
		m.put("getmerchantinfo", Merchant::info);
		m.put("addmerchantgalleryinfo", q -> {
			Map<String, Object> u = Account.user(q);
			String url = q.file("merchant_img");
			if (u == null || url.isEmpty()) {
				return fail(u == null ? "用户不存在" : "请选择图片");
			} else if (mine(q, "merchantgallery").size() >= 9) {
				return fail("最多上传9张图片");
			}
			Map<String, Object> g = new LinkedHashMap<String, Object>();
			g.put("merchant_gallery_id", q.db.newId());
			g.put("user_id", q.p("user_id"));
			g.put("big_img", url);
			g.put("thumb_img", url);
			g.put("source_img", url);
			q.db.table("merchantgallery").add(g);
			return ok("上传成功", pick(g, "merchant_gallery_id"));
		});
		m.put("delmerchantgalleryinfo", q -> remove(q.db, "merchantgallery", "merchant_gallery_id", q.p("merchant_gallery_id")));
		m.put("delmerchantvideoinfo", q -> remove(q.db, "merchantvideos", "merchant_video_id", q.p("merchant_video_id")));
		m.put("updatemerchantvideoordernum", Merchant::order);
		m.put("editshopaddress", q -> {
			Map<String, Object> u = Account.user(q);
			if (u == null || q.p("shop_address_detail").trim().isEmpty()) {
				return fail(u == null ? "用户不存在" : "请输入地址");
			}
			u.put("address_detail", q.p("shop_address_detail"));
			if ("0".equals(q.p("type"))) {
				u.put("lat", q.p("shop_lat"));
				u.put("lng", q.p("shop_lng"));
			}
			return ok("修改成功", new LinkedHashMap<String, Object>());
		});
		m.put("editisdiscount", q -> {
			Map<String, Object> u = Account.user(q);
			boolean on = "1".equals(q.p("is_discount"));
			if (u == null || on && num(q.p("full_limit_prcie")) <= num(q.p("reduce_prcie"))) {
				return fail(u == null ? "用户不存在" : "满额须大于减额");
			}
			u.put("is_discount", on ? "1" : "0");
			if (on) {
				u.put("full_limit_prcie", q.p("full_limit_prcie"));
				u.put("reduce_prcie", q.p("reduce_prcie"));
			}
			return ok(on ? "满减已开启" : "满减已关闭", new LinkedHashMap<String, Object>());
		});
		m.put("merchantclassfirstlist", q -> {
			Map<String, Object> u = Account.user(q);
			List<Object> first = new ArrayList<Object>();
			for (Map<String, Object> c : children(q.db, "merchantclasses", "0")) {
				if (u != null && (!u.containsKey("merchant_type_id") || String.valueOf(u.get("merchant_type_id")).equals(c.get("merchant_type_id")))) {
					Map<String, Object> row = pick(c, "merchant_class_id", "merchant_class_name");
					row.put("second_list", seconds(q.db, String.valueOf(c.get("merchant_class_id"))));
					first.add(row);
				}
			}
			if (first.isEmpty()) {
				return answer(101, "暂无分类", new LinkedHashMap<String, Object>());
			}
			Map<String, Object> r = new LinkedHashMap<String, Object>();
			r.put("merchant_class_List", first);
			List<Object> selected = new ArrayList<Object>();
			if ("1".equals(u.get("merchant_identity_type"))) {
				for (Map<String, Object> c : classes(q.db, u, "merchantclasses", "merchant_class_id")) {
					selected.add(pick(c, "merchant_class_id", "merchant_class_name"));
				}
			}
			r.put("merchant_class_selected_list", selected);
			return r;
		});
		m.put("merchantclasssecondlist", q -> {
			List<Object> list = seconds(q.db, q.p("merchant_class_id"));
			return list.isEmpty() ? answer(101, "暂无分类", list) : list;
		});
		m.put("selectedlogisticsclasslist", q -> {
			Map<String, Object> u = Account.user(q);
			List<Object> list = new ArrayList<Object>();
			if (u != null && "2".equals(u.get("merchant_identity_type"))) {
				for (Map<String, Object> c : classes(q.db, u, "logisticsclasses", "logistics_class_id")) {
					Map<String, Object> row = pick(c, "logistics_class_name");
					row.put("merchant_class_id", c.get("logistics_class_id"));
					list.add(row);
				}
			}
			return list.isEmpty() ? answer(101, "暂无数据", list) : list;
		});
		m.put("editmerchantclassids", q -> {
			Map<String, Object> u = Account.user(q);
			boolean logistics = "2".equals(q.p("merchant_identity_type"));
			List<String> ids = Arrays.asList(q.p("merchant_class_ids").split(","));
			if (u == null || q.p("merchant_class_ids").isEmpty() || !logistics && !"1".equals(q.p("merchant_identity_type"))) {
				return fail("请选择业务类型");
			} else if (ids.size() > (logistics ? 9 : 6)) {
				return fail(logistics ? "最多添加9条线路或区域" : "最多选择6个业务类型");
			}
			for (String id : ids) {
				if (q.db.find(logistics ? "logisticsclasses" : "merchantclasses", logistics ? "logistics_class_id" : "merchant_class_id", id) == null) {
					return fail("业务类型不存在");
				}
			}
			u.put("merchant_identity_type", q.p("merchant_identity_type"));
			u.put("merchant_class_ids", q.p("merchant_class_ids"));
			return ok("修改成功", new LinkedHashMap<String, Object>());
		});
		m.put("viplevellist", q -> {
			Map<String, Object> u = Account.user(q);
			if (u == null) {
				return fail("用户不存在");
			}
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> level : q.db.table("viplevels")) {
				for (String months : MONTHS) {
					Map<String, Object> row = pick(level, "vip_level");
					row.put("month_num", months);
					row.put("total_fees", String.format("%.2f", num(level.get("month_fees")) * Integer.parseInt(months)));
					row.put("start_time", day(vipStart(u)));
					row.put("expiration_time", day(plus(vipStart(u), months)));
					list.add(row);
				}
			}
			return list;
		});
		m.put("addorderinfo", q -> {
			Map<String, Object> level = q.db.find("viplevels", "vip_level", q.p("vip_level"));
			if (Account.user(q) == null || level == null || !Arrays.asList(MONTHS).contains(q.p("month_num"))) {
				return fail("请选择会员等级和时长");
			}
			Map<String, Object> order = pick(null);
			order.put("order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + q.db.newId());
			order.put("user_id", q.p("user_id"));
			order.put("vip_level", q.p("vip_level"));
			order.put("month_num", q.p("month_num"));
			order.put("total_fees", String.format("%.2f", num(level.get("month_fees")) * Integer.parseInt(q.p("month_num"))));
			order.put("order_state", "1");
			order.put("payer", Account.user(q));
			q.db.table("viporders").add(order);
			return ok("订单已生成，请支付", pick(order, "order_sn", "total_fees"));
		});
		m.put("addmerchantvideoinfo", Merchant::addWork);
		m.put("merchantshighpraiselist", q -> {
			List<Object> rows = new ArrayList<Object>();
			List<Map<String, Object>> all = q.db.table("comments");
			for (int i = all.size() - 1; i >= 0; i--) {
				Map<String, Object> c = all.get(i);
				double score = num(c.get("score"));
				int grade = score >= 4 ? 1 : score >= 3 ? 2 : 3;
				if (q.p("user_id").equals(c.get("merchant_user_id")) && "0".equals(c.get("post_id")) && q.p("type").equals(String.valueOf(grade))) {
					Map<String, Object> author = q.db.find("users", "user_id", String.valueOf(c.get("user_id")));
					Map<String, Object> row = pick(author, "user_id", "nick_name");
					row.put("head_img", author == null ? "" : author.get("head_image"));
					row.put("add_time", c.get("add_time"));
					rows.add(row);
				}
			}
			return q.page(rows);
		});
		// 只有收银台的余额支付会走到这里（Wallet）：订单记下付款的商家，付清后开通或续期
		Wallet.payable("2", "viporders", "total_fees", o -> "1".equals(o.get("order_state")), o -> {
			Map<String, Object> u = Backend.cast(o.get("payer"));
			o.put("order_state", "2");
			u.put("vip_level", o.get("vip_level"));
			u.put("expiration_time", day(plus(vipStart(u), String.valueOf(o.get("month_num")))));
		});
	}

	private static Object info(Backend.Req q) {
		Map<String, Object> u = Account.user(q);
		if (u == null || !"1".equals(u.get("user_type"))) {
			return fail("商家不存在");
		}
		Map<String, Object> r = pick(u, "business_range", "business_major", "company_details", "is_discount", "full_limit_prcie",
				"reduce_prcie", "star_level", "open_city_id", "merchant_identity_type", "merchant_class_ids", "contact_number");
		r.put("merchant_name", u.get("nick_name"));
		r.put("shop_address_detail", u.get("address_detail"));
		r.put("shop_lat", u.get("lat"));
		r.put("shop_lng", u.get("lng"));
		String end = u.containsKey("expiration_time") ? String.valueOf(u.get("expiration_time")) : "";
		r.put("is_open_vip", day(new Date()).compareTo(end) <= 0 ? "1" : "0");
		r.put("expiration_time", end);
		r.put("open_city_name", pick(q.db.find("opencities", "city_id", String.valueOf(u.get("open_city_id"))), "city_name").get("city_name"));
		r.put("merchant_type_ids", u.get("merchant_type_id"));
		r.put("merchant_type_name",
				pick(q.db.find("merchanttypes", "merchant_type_id", String.valueOf(u.get("merchant_type_id"))), "merchant_type_name").get("merchant_type_name"));
		boolean logistics = "2".equals(u.get("merchant_identity_type"));
		StringBuilder names = new StringBuilder();
		for (Map<String, Object> c : classes(q.db, u, logistics ? "logisticsclasses" : "merchantclasses", logistics ? "logistics_class_id" : "merchant_class_id")) {
			names.append(names.length() == 0 ? "" : ",").append(c.get(logistics ? "logistics_class_name" : "merchant_class_name"));
		}
		r.put("merchant_class_name", names.toString());
		List<Object> gallery = new ArrayList<Object>();
		List<Map<String, Object>> photos = mine(q, "merchantgallery");
		Collections.reverse(photos); // in the order the merchant set
		for (Map<String, Object> g : photos) {
			gallery.add(pick(g, "merchant_gallery_id", "big_img", "thumb_img", "source_img"));
		}
		r.put("gallery_list", gallery);
		return r;
	}

	/** Type 2: the shop gallery (its rows are moved into the new order); else the works (order_num = position). */
	private static Object order(Backend.Req q) {
		boolean gallery = "2".equals(q.p("type"));
		String table = gallery ? "merchantgallery" : "merchantvideos", column = gallery ? "merchant_gallery_id" : "merchant_video_id";
		int n = 0;
		for (String id : q.p("merchant_video_id_str").split(",")) {
			Map<String, Object> row = q.db.find(table, column, id);
			if (row != null) {
				row.put("order_num", String.valueOf(++n));
				q.db.table(table).remove(row);
				q.db.table(table).add(row);
			}
		}
		return n == 0 ? fail("排序失败") : ok("排序成功", new LinkedHashMap<String, Object>());
	}

	/** Type 1: one row per uploaded image (image0..image8); type 2: the video. Each row takes the description. */
	private static Object addWork(Backend.Req q) {
		boolean photos = "1".equals(q.p("type"));
		List<String> urls = new ArrayList<String>();
		for (int i = 0; photos && i < 9; i++) {
			String url = q.file("image" + i);
			if (!url.isEmpty()) {
				urls.add(url);
			}
		}
		String video = photos ? "" : q.file("video");
		if (Account.user(q) == null || q.p("video_desc").trim().isEmpty()) {
			return fail("请输入描述");
		} else if (photos ? urls.isEmpty() : video.isEmpty()) {
			return fail(photos ? "请选择图片" : "请选择视频");
		}
		if (!photos) {
			urls.add("");
		}
		int last = 0;
		for (Map<String, Object> w : q.db.table("merchantvideos")) {
			last = q.p("user_id").equals(w.get("user_id")) ? Math.max(last, (int) num(w.get("order_num"))) : last;
		}
		for (String url : urls) {
			Map<String, Object> w = pick(null);
			w.put("merchant_video_id", q.db.newId());
			w.put("user_id", q.p("user_id"));
			w.put("type", photos ? "1" : "2");
			w.put("video_desc", q.p("video_desc"));
			w.put("big_img", url);
			w.put("video_url", video);
			w.put("order_num", String.valueOf(++last));
			q.db.table("merchantvideos").add(w);
		}
		return ok("发布成功", new LinkedHashMap<String, Object>());
	}

	private static Object remove(Backend db, String table, String column, String id) {
		Map<String, Object> row = db.find(table, column, id);
		if (row == null) {
			return fail("删除失败");
		}
		db.table(table).remove(row);
		return ok("删除成功", new LinkedHashMap<String, Object>());
	}

	private static List<Object> seconds(Backend db, String firstId) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> c : children(db, "merchantclasses", firstId)) {
			Map<String, Object> row = pick(c, "merchant_class_id", "merchant_class_name");
			List<Object> third = new ArrayList<Object>();
			for (Map<String, Object> t : children(db, "merchantclasses", String.valueOf(c.get("merchant_class_id")))) {
				Map<String, Object> r = pick(t, "merchant_class_id", "merchant_class_name", "thumb_img");
				r.put("big_img", t.get("thumb_img"));
				r.put("source_img", t.get("thumb_img"));
				third.add(r);
			}
			row.put("third_list", third);
			list.add(row);
		}
		return list;
	}

	/** The rows of the merchant's chosen classes, in the order chosen. */
	private static List<Map<String, Object>> classes(Backend db, Map<String, Object> u, String table, String column) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String id : String.valueOf(u.get("merchant_class_ids")).split(",")) {
			Map<String, Object> c = db.find(table, column, id);
			if (c != null) {
				list.add(c);
			}
		}
		return list;
	}

	/** A renewal starts when the running membership ends, a new one today. */
	private static Date vipStart(Map<String, Object> u) {
		try {
			Date end = new SimpleDateFormat("yyyy-MM-dd").parse(String.valueOf(u.get("expiration_time")));
			return end.after(new Date()) ? end : new Date();
		} catch (Exception e) {
			return new Date();
		}
	}

	private static Date plus(Date from, String months) {
		Calendar c = Calendar.getInstance();
		c.setTime(from);
		c.add(Calendar.MONTH, Integer.parseInt(months));
		return c.getTime();
	}

	private static String day(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
