/*
 * Backend stand-in (see Backend): start-up and reference methods — start image, regions, open cities,
 * merchant types, the home page, the chat token and crash reports.
 */
package backend;

import static backend.Backend.answer;
import static backend.Backend.ok;
import static backend.Backend.pick;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Basics {

	static void register(Map<String, Backend.Method> m) {
		m.put("startimg", Basics::startImg);
		m.put("regionlist", Basics::regionList);
		m.put("opencitylist", Basics::openCityList);
		m.put("merchanttypelist", q -> rows(q.db.table("merchanttypes"), "merchant_type_id", "merchant_type_name"));
		m.put("homeindex", Basics::homeIndex);
		m.put("updaterongtoken", Basics::updateRongToken);
		m.put("addapperrorinfo", q -> {
			Map<String, Object> error = new LinkedHashMap<String, Object>();
			for (String key : new String[] { "user_id", "device_type", "error_content" }) {
				error.put(key, q.p(key));
			}
			q.db.table("apperrors").add(error);
			return ok("提交成功", new LinkedHashMap<String, Object>());
		});
	}

	/** The newest start image; 101 when the app already has it (same timestamp). */
	private static Object startImg(Backend.Req q) {
		Map<String, Object> newest = null;
		for (Map<String, Object> row : q.db.table("startimgs")) {
			if (newest == null || Long.parseLong((String) row.get("timestamp")) > Long.parseLong((String) newest.get("timestamp"))) {
				newest = row;
			}
		}
		if (newest == null || newest.get("timestamp").equals(q.p("timestamp"))) {
			return answer(101, "暂无新启动图", new LinkedHashMap<String, Object>());
		}
		Map<String, Object> result = pick(newest, "source_img", "timestamp");
		result.put("source_img", q.base + result.get("source_img"));
		return ok("获取成功", result);
	}

	/** The children of pid, each with its number of children (0: the picker stops there). */
	private static Object regionList(Backend.Req q) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> region : q.db.table("regions")) {
			if (q.p("pid").equals(region.get("pid"))) {
				Map<String, Object> row = pick(region, "region_id", "region_name");
				int children = 0;
				for (Map<String, Object> child : q.db.table("regions")) {
					children += region.get("region_id").equals(child.get("pid")) ? 1 : 0;
				}
				row.put("child_count", children);
				row.put("city_list", new ArrayList<Object>());
				rows.add(row);
			}
		}
		return rows.isEmpty() ? answer(101, "暂无数据", rows) : ok("获取成功", rows);
	}

	/** Hot cities and all open cities, sorted by their initial letter. */
	private static Object openCityList(Backend.Req q) {
		List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> city : q.db.table("opencities")) {
			if ("1".equals(city.get("is_hot"))) {
				hot.add(pick(city, "city_id", "city_name"));
			}
			all.add(pick(city, "city_id", "city_name", "initial_letter"));
		}
		all.sort(Comparator.comparing(c -> (String) c.get("initial_letter")));
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("hot_city_list", hot);
		result.put("open_city_list", all);
		return ok("获取成功", result);
	}

	/**
	 * The home page of a city and merchant type: banners, category grid, headlines, activity images, and the
	 * merchants of that city and type nearest first; city_or_type_info is the user's own (server-side) choice.
	 */
	private static Object homeIndex(Backend.Req q) {
		String city = q.p("city_id");
		String type = q.p("merchant_type_id");
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("advert_list", filter(q.db.table("adverts"), "city_id", city, "advert_id", "advert_title", "advert_type", "key_id",
				"big_img", "link_url"));
		result.put("class_list", filter(q.db.table("merchantclasses"), "merchant_type_id", type, "merchant_class_id",
				"merchant_class_name", "thumb_img", "merchant_class_type", "jump_type", "merchant_type_id"));
		result.put("news_list", filter(q.db.table("news"), "city_id", city, "news_id", "news_title", "news_type"));
		result.put("activity_photo_list", rows(q.db.table("activityphotos"), "activity_type", "big_img"));
		List<Map<String, Object>> merchants = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> user : q.db.table("users")) {
			if ("1".equals(user.get("user_type")) && city.equals(user.get("open_city_id")) && type.equals(user.get("merchant_type_id"))) {
				Map<String, Object> row = pick(user, "user_id", "head_img", "nick_name", "address_detail", "star_level", "business_major",
						"contact_number", "merchant_identity_type", "is_discount", "reduce_prcie");
				row.put("fulllimit_prcie", user.get("full_limit_prcie")); // the name MerchantModel reads
				row.put("distance_m", distance(q.p("lat"), q.p("lng"), user.get("lat"), user.get("lng")));
				merchants.add(row);
			}
		}
		merchants.sort(Comparator.comparing(r -> (Double) r.get("distance_m")));
		for (Map<String, Object> row : merchants) {
			row.put("distance", String.format("%.1fkm", (Double) row.remove("distance_m") / 1000));
		}
		result.put("merchant_list", merchants);
		Map<String, Object> user = Account.user(q);
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("open_city_id", user == null || "".equals(user.get("open_city_id")) ? city : user.get("open_city_id"));
		info.put("merchant_type_id", user == null || "".equals(user.get("merchant_type_id")) ? type : user.get("merchant_type_id"));
		Map<String, Object> named = Account.withNames(q.db, info, "open_city_id", "open_city_name", "merchant_type_id",
				"merchant_type_name");
		Map<String, Object> cityOrType = new LinkedHashMap<String, Object>();
		cityOrType.put("city_id", named.get("open_city_id"));
		cityOrType.put("city_name", named.get("open_city_name"));
		cityOrType.put("merchant_type_id", named.get("merchant_type_id"));
		cityOrType.put("merchant_type_name", named.get("merchant_type_name"));
		result.put("city_or_type_info", cityOrType);
		return ok("获取成功", result);
	}

	/** A new chat token "<user_id>:<n>" (the RongIM stand-in connects as the part before ':'). */
	private static Object updateRongToken(Backend.Req q) {
		Map<String, Object> user = Account.user(q);
		if (user == null) {
			return Backend.fail("用户不存在");
		}
		user.put("user_rong_token", user.get("user_id") + ":" + q.db.newId());
		return ok("更新成功", pick(user, "user_rong_token"));
	}

	private static List<Map<String, Object>> rows(List<Map<String, Object>> table, String... columns) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table) {
			rows.add(pick(row, columns));
		}
		return rows;
	}

	private static List<Map<String, Object>> filter(List<Map<String, Object>> table, String column, String value, String... columns) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table) {
			if (value.equals(row.get(column))) {
				rows.add(pick(row, columns));
			}
		}
		return rows;
	}

	/** Metres between two points given as decimal-degree strings; unknown points are far away. */
	private static double distance(String lat1, String lng1, Object lat2, Object lng2) {
		try {
			double a = Math.toRadians(Double.parseDouble(lat1)), b = Math.toRadians(Double.parseDouble(String.valueOf(lat2)));
			double d = Math.toRadians(Double.parseDouble(String.valueOf(lng2)) - Double.parseDouble(lng1));
			return 6371000 * Math.acos(Math.min(1, Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(d)));
		} catch (NumberFormatException e) {
			return Double.MAX_VALUE;
		}
	}
}
