/*
 * Backend stand-in (see Backend): used cars and used parts — public lists and search, details (a visit
 * counted), publish and edit with photos, delete, my posts, my collections; and updatesalestate, which
 * flips the sale flag of a car or part, or the end flag of a job position, by the type the callers send.
 * Cars and parts are rows of the tables usedcars / usedparts, each holding its photo list; collects and
 * shares are Common's rows of type 1 (car) or 2 (part).
 */
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Used {

	/** What tells a car from a part: table, columns, photo parts and the collect/share type. */
	private static final class Kind {
		final String table, id, type, name, gallery, galleryId, collectType, desc;
		final List<String> fields, parts;
		final String[] row;

		Kind(String table, String id, String type, String name, String gallery, String collectType, String desc, String fields,
				String parts, String row) {
			this.table = table;
			this.id = id;
			this.type = type;
			this.name = name;
			this.gallery = gallery;
			this.galleryId = gallery.replace("_list", "_id");
			this.collectType = collectType;
			this.desc = desc;
			this.fields = Arrays.asList(fields.split(","));
			this.parts = Arrays.asList(parts.split(","));
			this.row = row.split(",");
		}
	}

	private static final Kind CAR = new Kind("usedcars", "used_car_id", "used_car_type", "used_car_name", "used_car_gallery_list", "1",
			"used_car_desc", "used_car_type,used_car_name,listing_time,province_id,city_id,district_id,running_miles,damaged_part,"
					+ "used_car_price,car_out_put,advance_price,used_car_desc,contact_name,contact_tel",
			"1,2,3,4,5,6", "used_car_id,used_car_name,thumb_img,used_car_price,advance_price,car_out_put,running_miles,province_name,"
					+ "city_name,district_name,add_time,visit_count,deal_state,is_sale");
	private static final Kind PART = new Kind("usedparts", "used_part_id", "used_part_type", "product_name", "used_part_gallery_list", "2",
			"product_desc", "used_part_type,product_name,car_type_name,quality_type,province_id,city_id,district_id,original_price,"
					+ "car_out_put,current_price,product_desc,contact_name,contact_tel",
			"0,1,2,3,4,5,6,7,8", "used_part_id,product_name,thumb_img,current_price,quality_type_name,province_name,city_name,"
					+ "district_name,add_time,visit_count,deal_state,is_sale");
	/** updatesalestate's type: the table, its id column and the flag it flips. */
	private static final String[][] SALE_STATE = { { "1", "positions", "position_id", "is_end" }, { "2", "usedcars", "used_car_id", "is_sale" },
			{ "3", "usedparts", "used_part_id", "is_sale" } };
	private static final String[] QUALITY = { "全新", "九成新", "其他" };

	static void register(Map<String, Backend.Method> m) {
		for (final Kind k : new Kind[] { CAR, PART }) {
			String s = k == CAR ? "usedcar" : "usedpart";
			m.put(s + "list", q -> q.page(rows(q, k, null)));
			m.put("my" + s + "list", q -> q.page(rows(q, k, q.p("user_id"))));
			m.put(s + "collectlist", q -> {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (String key : Common.keys(q.db, "collects", k.collectType, q.p("user_id"))) {
					Map<String, Object> row = q.db.find(k.table, k.id, key);
					if (row != null && (q.p("type").isEmpty() || q.p("type").equals(row.get(k.type)))) {
						rows.add(listRow(q.db, k, row));
					}
				}
				return q.page(rows);
			});
			m.put(s + "info", q -> info(q, k));
			m.put("add" + s + "info", q -> save(q, k, true));
			m.put("edit" + s + "info", q -> save(q, k, false));
			m.put("delete" + s + "info", q -> q.db.table(k.table).remove(q.db.find(k.table, k.id, q.p(k.id))) ? ok("删除成功", new LinkedHashMap<String, Object>())
					: fail("信息不存在"));
		}
		m.put("updatesalestate", Used::updateSaleState);
	}

	/** The rows of the kind, newest first: a user's own (all states), or the public ones matching the search. */
	private static List<Map<String, Object>> rows(Backend.Req q, Kind k, String userId) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> all = q.db.table(k.table);
		for (int i = all.size() - 1; i >= 0; i--) {
			Map<String, Object> row = all.get(i);
			boolean show = userId != null ? userId.equals(row.get("user_id")) : "1".equals(row.get("deal_state"))
					&& String.valueOf(row.get(k.name)).contains(q.p("key_words")) && matches(q.p("merchant_type_id"), row.get("merchant_type_id"))
					&& matches(q.p("city_id"), row.get("publish_city_id"));
			if (show && matches(q.p("type"), row.get(k.type))) {
				rows.add(listRow(q.db, k, row));
			}
		}
		return rows;
	}

	/** An empty or "0" filter matches everything. */
	private static boolean matches(String filter, Object value) {
		return filter.isEmpty() || "0".equals(filter) || filter.equals(value);
	}

	private static Map<String, Object> listRow(Backend db, Kind k, Map<String, Object> row) {
		Map<String, Object> named = Account.withNames(db, row, k.row);
		List<?> gallery = (List<?>) row.get(k.gallery);
		named.put("thumb_img", gallery.isEmpty() ? "" : Backend.cast(gallery.get(0)).get("thumb_img"));
		return named;
	}

	private static Object info(Backend.Req q, Kind k) {
		Map<String, Object> row = q.db.find(k.table, k.id, q.p(k.id));
		if (row == null) {
			return fail("信息不存在");
		}
		row.put("visit_count", String.valueOf(Integer.parseInt((String) row.get("visit_count")) + 1));
		List<String> columns = new ArrayList<String>(row.keySet());
		columns.addAll(Arrays.asList("province_name", "city_name", "district_name"));
		Map<String, Object> info = Account.withNames(q.db, row, columns.toArray(new String[0]));
		Map<String, Object> user = q.db.find("users", "user_id", (String) row.get("user_id"));
		info.put("nick_name", user == null ? "" : user.get("nick_name"));
		info.put("collect_count", String.valueOf(Common.count(q.db, "collects", k.collectType, q.p(k.id))));
		info.put("is_collect", Common.has(q.db, "collects", k.collectType, q.p(k.id), q.p("user_id")));
		info.put("share_count", String.valueOf(Common.count(q.db, "shares", k.collectType, q.p(k.id))));
		info.put("share_title", row.get(k.name));
		info.put("share_content", row.get(k.desc));
		info.put("share_url", q.base + (k == CAR ? "usedcarinfo?used_car_id=" : "usedpartinfo?used_part_id=") + q.p(k.id));
		return info;
	}

	/** Publishes or edits the user's post: its fields, then the photos named in del_img_str out and the uploaded ones in. */
	private static Object save(Backend.Req q, Kind k, boolean add) {
		Map<String, Object> row = add ? null : q.db.find(k.table, k.id, q.p(k.id));
		if (q.db.find("users", "user_id", q.p("user_id")) == null) {
			return fail("请先登录");
		} else if (!add && (row == null || !q.p("user_id").equals(row.get("user_id")))) {
			return fail("信息不存在");
		}
		if (add) {
			row = new LinkedHashMap<String, Object>();
			row.put(k.id, q.db.newId());
			row.put("user_id", q.p("user_id"));
			row.put("publish_city_id", q.p("publish_city_id"));
			row.put("merchant_type_id", q.p("merchant_type_id"));
			row.put("add_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			row.put("visit_count", "0");
			row.put("deal_state", "1");
			row.put("is_sale", "0");
			row.put(k.gallery, new ArrayList<Map<String, Object>>());
			q.db.table(k.table).add(row);
		}
		for (String field : k.fields) {
			row.put(field, q.p(field));
		}
		if (k == PART) {
			int quality = "123".indexOf(q.p("quality_type"));
			row.put("quality_type_name", quality < 0 || q.p("quality_type").length() != 1 ? "" : QUALITY[quality]);
		}
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> gallery = (List<Map<String, Object>>) row.get(k.gallery);
		List<String> deleted = Arrays.asList(q.p("del_img_str").split(","));
		gallery.removeIf(photo -> deleted.contains(photo.get(k.galleryId)));
		for (String part : k.parts) {
			String url = q.file(part);
			if (!url.isEmpty()) {
				Map<String, Object> photo = new LinkedHashMap<String, Object>();
				photo.put(k.galleryId, q.db.newId());
				photo.put("order_num", part);
				photo.put("big_img", url);
				photo.put("thumb_img", url);
				photo.put("source_img", url);
				gallery.add(photo);
			}
		}
		gallery.sort((a, b) -> Integer.parseInt((String) a.get("order_num")) - Integer.parseInt((String) b.get("order_num")));
		return ok(add ? "发布成功" : "编辑成功", new LinkedHashMap<String, Object>());
	}

	private static Object updateSaleState(Backend.Req q) {
		for (String[] t : SALE_STATE) {
			Map<String, Object> row = t[0].equals(q.p("type")) ? q.db.find(t[1], t[2], q.p("key_id")) : null;
			if (row != null) {
				row.put(t[3], "1".equals(row.get(t[3])) ? "0" : "1");
				return ok("修改成功", new LinkedHashMap<String, Object>());
			}
		}
		return fail("信息不存在");
	}
}
