/*
 * Backend stand-in (see Backend): the toggles and counters several areas share — collect
 * (addorcancelcollectinfo), praise (addorcancelpraiseinfo) and share (addshareinfo). Each keeps rows
 * {type, key_id, user_id, add_time} in its table (collects, praises, shares); the `type` the callers send
 * tells what key_id names (collect/share: 1 used car, 2 used part, 3 merchant, 4 news, 5 position;
 * praise: 1 merchant, 2 news, 3 news comment). Other modules read the state back through count, has and keys.
 */
package backend;

import static backend.Backend.answer;
import static backend.Backend.fail;
import static backend.Backend.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Common {

	static void register(Map<String, Backend.Method> m) {
		m.put("addorcancelcollectinfo", q -> toggle(q, "collects", "收藏成功", "取消收藏成功"));
		m.put("addorcancelpraiseinfo", q -> toggle(q, "praises", "点赞成功", "取消点赞成功"));
		m.put("addshareinfo", q -> {
			if (q.p("key_id").isEmpty() || q.p("type").isEmpty()) {
				return fail("参数错误");
			}
			q.db.table("shares").add(mark(q));
			return ok("分享成功", new LinkedHashMap<String, Object>());
		});
	}

	/** Adds the user's mark (100) or, when there is one, removes it (103). */
	private static Object toggle(Backend.Req q, String table, String on, String off) {
		if (q.p("user_id").isEmpty() || q.p("key_id").isEmpty() || q.p("type").isEmpty()) {
			return fail("参数错误");
		}
		for (Iterator<Map<String, Object>> it = q.db.table(table).iterator(); it.hasNext();) {
			if (same(it.next(), q.p("type"), q.p("key_id"), q.p("user_id"))) {
				it.remove();
				return answer(103, off, new LinkedHashMap<String, Object>());
			}
		}
		q.db.table(table).add(mark(q));
		return ok(on, new LinkedHashMap<String, Object>());
	}

	private static Map<String, Object> mark(Backend.Req q) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("type", q.p("type"));
		row.put("key_id", q.p("key_id"));
		row.put("user_id", q.p("user_id"));
		row.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return row;
	}

	private static boolean same(Map<String, Object> row, String type, String keyId, String userId) {
		return type.equals(row.get("type")) && keyId.equals(row.get("key_id")) && (userId == null || userId.equals(row.get("user_id")));
	}

	/** How many marks of the type the key holds in the table (collects, praises or shares). */
	static int count(Backend db, String table, String type, String keyId) {
		int n = 0;
		for (Map<String, Object> row : db.table(table)) {
			n += same(row, type, keyId, null) ? 1 : 0;
		}
		return n;
	}

	/** "1" when the user marked the key, else "0" (the is_collect / is_praise fields). */
	static String has(Backend db, String table, String type, String keyId, String userId) {
		for (Map<String, Object> row : db.table(table)) {
			if (same(row, type, keyId, userId)) {
				return "1";
			}
		}
		return "0";
	}

	/** The keys of the type the user marked, newest first, each once (for "my collections" lists). */
	static List<String> keys(Backend db, String table, String type, String userId) {
		List<String> keys = new ArrayList<String>();
		List<Map<String, Object>> rows = db.table(table);
		for (int i = rows.size() - 1; i >= 0; i--) {
			Map<String, Object> row = rows.get(i);
			if (type.equals(row.get("type")) && userId.equals(row.get("user_id")) && !keys.contains(row.get("key_id"))) {
				keys.add((String) row.get("key_id"));
			}
		}
		return keys;
	}
}
