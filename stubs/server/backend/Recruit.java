/*
 * Backend stand-in (see Backend): recruitment — industry, position-class and label lists, publish a
 * vacancy, the public list with its filters, the detail (counts a visit), my collected and my published
 * vacancies and delete. Vacancies are rows of the table positions (Used's updatesalestate type 1 ends or
 * reopens one); their names (industry, class, labels, salary, experience, education, regions) are
 * looked up from the reference data when answered. Collects (type 5) are Common's.
 */
package backend;

import static backend.Backend.answer;
import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.pick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Recruit {

	private static final String[] SENT = { "industry_id", "company_name", "addrss_detail", "company_type", "company_desc",
			"position_class_id", "position_tiltle", "need_num", "province_id", "city_id", "district_id", "salary_type", "end_time",
			"position_desc", "work_experience", "sex", "education_limit", "age_limit", "position_temptation", "position_label_ids",
			"contact_name", "contact_tel", "user_id" };
	private static final String[] ITEM = { "position_id", "position_tiltle", "salary_name", "industry_name", "company_name",
			"city_name", "position_label_names", "deal_state", "is_end", "is_past_due" };

	static void register(Map<String, Backend.Method> m) {
		m.put("industrylist", q -> classes(q.db, "industries"));
		m.put("positionclasslist", q -> classes(q.db, "positionclasses"));
		m.put("positionlabellist", q -> classes(q.db, "positionlabels"));
		m.put("addpositioninfo", Recruit::add);
		m.put("positionlist", Recruit::list);
		m.put("positioninfo", Recruit::info);
		m.put("mypositionlist", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (String id : Common.keys(q.db, "collects", "5", q.p("user_id"))) {
				Map<String, Object> row = q.db.find("positions", "position_id", id);
				if (row != null) {
					rows.add(row);
				}
			}
			return q.page(items(q.db, rows));
		});
		m.put("mypublicpositionlist", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : q.db.table("positions")) {
				if (q.p("user_id").equals(row.get("user_id"))) {
					rows.add(0, row);
				}
			}
			return q.page(items(q.db, rows));
		});
		m.put("deletepositioninfo", q -> q.db.table("positions").remove(q.db.find("positions", "position_id", q.p("position_id")))
				? ok("删除成功", new LinkedHashMap<String, Object>()) : fail("招聘信息不存在"));
	}

	private static List<Object> classes(Backend db, String table) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> row : db.table(table)) {
			list.add(pick(row, "class_id", "class_name"));
		}
		return list;
	}

	private static Object add(Backend.Req q) {
		if (q.db.find("users", "user_id", q.p("user_id")) == null) {
			return fail("请先登录");
		} else if (q.p("company_name").isEmpty() || q.p("position_tiltle").isEmpty() || q.p("city_id").isEmpty()) {
			return fail("请填写完整的招聘信息");
		}
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (String key : SENT) {
			row.put(key, q.p(key));
		}
		row.put("position_id", q.db.newId());
		row.put("deal_state", "1");
		row.put("is_end", "0");
		row.put("visit_count", "0");
		row.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		q.db.table("positions").add(row);
		return ok("发布成功", new LinkedHashMap<String, Object>());
	}

	/** Approved, open, not past-due vacancies that match every filter (empty, or "0" but for salary_type whose 0 is a range: no filter) and the key words. */
	private static Object list(Backend.Req q) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : q.db.table("positions")) {
			Map<String, Object> named = named(q.db, row);
			boolean match = "1".equals(row.get("deal_state")) && "0".equals(row.get("is_end")) && "0".equals(named.get("is_past_due"))
					&& (String.valueOf(row.get("position_tiltle")) + row.get("company_name")).contains(q.p("key_words"));
			for (String filter : new String[] { "industry_id", "position_class_id", "salary_type", "city_id" }) {
				match &= q.p(filter).isEmpty() || "0".equals(q.p(filter)) && !"salary_type".equals(filter) || q.p(filter).equals(row.get(filter));
			}
			if (match) {
				rows.add(0, row);
			}
		}
		int size = q.p("page_size").isEmpty() ? 10 : Integer.parseInt(q.p("page_size"));
		int from = (Math.max(1, q.p("page").isEmpty() ? 1 : Integer.parseInt(q.p("page"))) - 1) * size;
		if (from >= rows.size()) {
			return answer(101, "暂无数据", new ArrayList<Object>());
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("industry_list", classes(q.db, "industries"));
		result.put("position_class_list", classes(q.db, "positionclasses"));
		result.put("position_list", items(q.db, rows.subList(from, Math.min(rows.size(), from + size))));
		return ok("获取成功", result);
	}

	private static Object info(Backend.Req q) {
		Map<String, Object> row = q.db.find("positions", "position_id", q.p("position_id"));
		if (row == null) {
			return fail("招聘信息不存在");
		}
		row.put("visit_count", String.valueOf(Integer.parseInt(String.valueOf(row.get("visit_count"))) + 1));
		Map<String, Object> named = named(q.db, row);
		Map<String, Object> user = q.db.find("users", "user_id", String.valueOf(row.get("user_id")));
		named.put("nick_name", user == null ? "" : user.get("nick_name"));
		named.put("is_collect", Common.has(q.db, "collects", "5", String.valueOf(row.get("position_id")), q.p("user_id")));
		named.put("share_title", row.get("position_tiltle"));
		named.put("share_content", row.get("company_name") + " " + named.get("salary_name"));
		named.put("share_url", "http://share.example/position/" + row.get("position_id"));
		return named;
	}

	private static List<Object> items(Backend db, List<Map<String, Object>> rows) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> row : rows) {
			list.add(pick(named(db, row), ITEM));
		}
		return list;
	}

	/** The row with the names of its ids and is_past_due (end_time before today). */
	private static Map<String, Object> named(Backend db, Map<String, Object> row) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(row);
		r.put("salary", row.get("salary_type"));
		r.put("salary_name", name(db, "salaries", "id", row.get("salary_type"), "name"));
		r.put("work_experience_name", name(db, "experiences", "id", row.get("work_experience"), "name"));
		r.put("education_limit_name", name(db, "educations", "id", row.get("education_limit"), "name"));
		r.put("industry_name", name(db, "industries", "class_id", row.get("industry_id"), "class_name"));
		r.put("position_class_name", name(db, "positionclasses", "class_id", row.get("position_class_id"), "class_name"));
		for (String level : new String[] { "province", "city", "district" }) {
			r.put(level + "_name", name(db, "regions", "region_id", row.get(level + "_id"), "region_name"));
		}
		List<String> labels = new ArrayList<String>();
		for (String id : String.valueOf(row.get("position_label_ids")).split(",")) {
			if (!id.isEmpty()) {
				labels.add(String.valueOf(name(db, "positionlabels", "class_id", id, "class_name")));
			}
		}
		r.put("position_label_names", String.join(",", labels));
		r.put("is_past_due", String.valueOf(row.get("end_time")).compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0 ? "1" : "0");
		return r;
	}

	private static Object name(Backend db, String table, String column, Object id, String nameColumn) {
		Map<String, Object> row = db.find(table, column, String.valueOf(id));
		return row == null ? "" : row.get(nameColumn);
	}
}
