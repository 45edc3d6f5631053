/*
 * Backend stand-in (see Backend): the news methods. Classes (newsclasses) and articles (news, with their
 * images in newsgallery) are reference data from seed.json; each user's chosen channels (newsselections),
 * comments and replies (newscomments) and visit/share counts are kept from what the app sends. Praise,
 * collect and share marks live in Common's tables (news: collect/share type 4, praise type 2, comment
 * praise type 3). The article page (content_url, share_url) is served by GET from the article text.
 */
package backend;

import static backend.Backend.answer;
import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.pick;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class News {

	private static final String[] ITEM = { "news_id", "news_title", "news_type", "thumb_img", "big_img", "link_url", "publish_time",
			"visit_count" };

	static void register(Map<String, Backend.Method> m) {
		m.put("newsclasslist", q -> {
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> c : classes(q)) {
				if ("1".equals(c.get("is_select"))) {
					rows.add(c);
				}
			}
			return rows.isEmpty() ? answer(101, "暂无数据", rows) : ok("获取成功", rows);
		});
		m.put("usernewsclasslist", q -> ok("获取成功", classes(q)));
		m.put("saveuserselectnewsclass", q -> {
			if (q.db.find("users", "user_id", q.p("user_id")) == null) {
				return fail("请先登录");
			}
			q.db.table("newsselections").removeIf(row -> q.p("user_id").equals(row.get("user_id")));
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("user_id", q.p("user_id"));
			row.put("ids", q.p("news_class_id_str"));
			q.db.table("newsselections").add(row);
			return ok("保存成功", new LinkedHashMap<String, Object>());
		});
		m.put("newslist", News::list);
		m.put("newscollectlist", q -> {
			List<Object> rows = new ArrayList<Object>();
			for (String id : Common.keys(q.db, "collects", "4", q.p("user_id"))) {
				Map<String, Object> news = q.db.find("news", "news_id", id);
				if (news != null) {
					rows.add(item(q.db, news));
				}
			}
			return q.page(rows);
		});
		m.put("newsinfo", News::info);
		m.put("newscommentlist", q -> q.page(comments(q, q.p("news_id"))));
		m.put("addnewscommentinfo", News::addComment);
		m.put("deletenewscommentinfo", q -> {
			Map<String, Object> c = q.db.find("newscomments", "comment_id", q.p("comment_id"));
			if (c == null) {
				return fail("评论不存在");
			} else if (!q.p("user_id").equals(c.get("user_id"))) {
				return fail("只能删除自己的评论");
			}
			q.db.table("newscomments").removeIf(row -> row == c || q.p("comment_id").equals(row.get("post_id")));
			return ok("删除成功", new LinkedHashMap<String, Object>());
		});
	}

	/** All classes in the user's order, is_select "1" for those chosen (all of them until the user saves a choice). */
	private static List<Map<String, Object>> classes(Backend.Req q) {
		Map<String, Object> saved = q.db.find("newsselections", "user_id", q.p("user_id"));
		List<String> ids = new ArrayList<String>();
		for (Map<String, Object> c : q.db.table("newsclasses")) {
			ids.add((String) c.get("news_class_id"));
		}
		List<String> chosen = saved == null ? ids : new ArrayList<String>(Arrays.asList(((String) saved.get("ids")).split(",")));
		chosen.removeIf(id -> !ids.contains(id));
		List<String> order = new ArrayList<String>(chosen);
		for (String id : ids) {
			if (!order.contains(id)) {
				order.add(id);
			}
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String id : order) {
			Map<String, Object> c = pick(q.db.find("newsclasses", "news_class_id", id), "news_class_id", "news_class_name");
			c.put("is_select", chosen.contains(id) ? "1" : "0");
			c.put("order_num", String.valueOf(rows.size() + 1));
			rows.add(c);
		}
		return rows;
	}

	/** type (news_class_id): 0 local news of city_id, -1 latest, -2 titles holding key_words, else one class; newest first. */
	private static Object list(Backend.Req q) {
		String type = q.p("news_class_id");
		List<Object> rows = new ArrayList<Object>();
		List<Object> top = new ArrayList<Object>();
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(q.db.table("news"));
		all.sort((a, b) -> String.valueOf(b.get("publish_time")).compareTo(String.valueOf(a.get("publish_time"))));
		for (Map<String, Object> news : all) {
			boolean match;
			if ("0".equals(type)) {
				match = q.p("city_id").equals(news.get("city_id"));
			} else if ("-1".equals(type)) {
				match = true;
			} else if ("-2".equals(type)) {
				match = !q.p("key_words").trim().isEmpty() && String.valueOf(news.get("news_title")).contains(q.p("key_words").trim());
			} else {
				match = type.equals(news.get("news_class_id"));
			}
			if (match) {
				rows.add(item(q.db, news));
				if ("1".equals(news.get("is_top")) && !"-2".equals(type)) {
					top.add(item(q.db, news));
				}
			}
		}
		Backend.Answer page = q.page(rows);
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("top_news_list", "1".equals(q.p("page")) ? top : new ArrayList<Object>());
		result.put("news_list", page.result);
		return answer(page.code, page.msg, result);
	}

	private static Map<String, Object> item(Backend db, Map<String, Object> news) {
		Map<String, Object> item = pick(news, ITEM);
		item.put("collect_count", String.valueOf(Common.count(db, "collects", "4", (String) news.get("news_id"))));
		return item;
	}

	/** The article with the viewer's marks, its counts, images and one page of comments; mark 1 counts a visit. */
	private static Object info(Backend.Req q) {
		Map<String, Object> news = q.db.find("news", "news_id", q.p("news_id"));
		if (news == null) {
			return fail("资讯不存在");
		}
		String id = (String) news.get("news_id");
		if ("1".equals(q.p("mark"))) {
			news.put("visit_count", String.valueOf(Integer.parseInt(String.valueOf(news.get("visit_count"))) + 1));
		}
		String page = "/news/" + id + ".html";
		q.db.uploads.put(page, ("<html><head><meta charset=\"utf-8\"><title>" + news.get("news_title") + "</title></head><body>"
				+ news.get("news_content") + "</body></html>").getBytes(StandardCharsets.UTF_8));
		Map<String, Object> r = pick(news, "news_id", "news_title", "news_type", "news_content", "publish_time", "source_address",
				"source_img", "big_img", "thumb_img", "link_url", "visit_count");
		r.put("link_url", String.valueOf(news.get("link_url")).isEmpty() ? "" : q.base + news.get("link_url")); // a video's file
		r.put("content_url", q.base + page.substring(1));
		r.put("share_url", q.base + page.substring(1));
		r.put("share_title", news.get("news_title"));
		r.put("share_content", news.get("source_address"));
		r.put("is_collect", Common.has(q.db, "collects", "4", id, q.p("user_id")));
		r.put("is_praise", Common.has(q.db, "praises", "2", id, q.p("user_id")));
		r.put("collect_count", String.valueOf(Common.count(q.db, "collects", "4", id)));
		r.put("praise_count", String.valueOf(Common.count(q.db, "praises", "2", id)));
		r.put("share_count", String.valueOf(Common.count(q.db, "shares", "4", id)));
		int count = 0;
		for (Map<String, Object> c : q.db.table("newscomments")) {
			count += id.equals(c.get("news_id")) ? 1 : 0;
		}
		r.put("comment_count", String.valueOf(count));
		List<Object> gallery = new ArrayList<Object>();
		for (Map<String, Object> img : q.db.table("newsgallery")) {
			if (id.equals(img.get("news_id"))) {
				gallery.add(pick(img, "news_gallery_id", "img_desc", "source_img", "big_img", "thumb_img"));
			}
		}
		r.put("news_gallery_list", gallery);
		Backend.Answer comments = q.page(comments(q, id));
		r.put("news_comment_list", comments.result);
		return "1".equals(q.p("page")) ? ok("获取成功", r) : answer(comments.code, comments.msg, r);
	}

	/** The article's comments, newest first, each with its replies and the viewer's praise. */
	private static List<Object> comments(Backend.Req q, String newsId) {
		List<Object> rows = new ArrayList<Object>();
		List<Map<String, Object>> all = q.db.table("newscomments");
		for (int i = all.size() - 1; i >= 0; i--) {
			Map<String, Object> c = all.get(i);
			if (newsId.equals(c.get("news_id")) && "0".equals(c.get("post_id"))) {
				String id = (String) c.get("comment_id");
				Map<String, Object> r = pick(c, "comment_id", "user_id", "user_nick_name", "head_img", "comment_content", "add_time");
				r.put("comment_praise_count", String.valueOf(Common.count(q.db, "praises", "3", id)));
				r.put("is_praise", Common.has(q.db, "praises", "3", id, q.p("user_id")));
				List<Object> replies = new ArrayList<Object>();
				for (Map<String, Object> reply : all) {
					if (id.equals(reply.get("post_id"))) {
						replies.add(reply(reply));
					}
				}
				r.put("reply_comment_list", replies);
				rows.add(r);
			}
		}
		return rows;
	}

	private static Map<String, Object> reply(Map<String, Object> c) {
		Map<String, Object> r = pick(c, "comment_id", "user_id", "user_nick_name", "p_user_id", "p_nick_name");
		r.put("nick_name", c.get("user_nick_name"));
		r.put("content", c.get("comment_content"));
		r.put("comment_content", c.get("comment_content"));
		return r;
	}

	/** post_id "0": a comment on the article; else a reply under comment post_id (to p_user_id, "0" for its author). */
	private static Object addComment(Backend.Req q) {
		Map<String, Object> user = q.db.find("users", "user_id", q.p("user_id"));
		Map<String, Object> parent = q.db.find("newscomments", "comment_id", q.p("post_id"));
		if (user == null) {
			return fail("请先登录");
		} else if (q.p("content").trim().isEmpty()) {
			return fail("请输入评论内容");
		} else if (q.db.find("news", "news_id", q.p("news_id")) == null || !"0".equals(q.p("post_id")) && parent == null) {
			return fail("资讯或评论不存在");
		}
		String pUser = "0".equals(q.p("p_user_id")) && parent != null ? (String) parent.get("user_id") : q.p("p_user_id");
		Map<String, Object> target = q.db.find("users", "user_id", pUser);
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("comment_id", q.db.newId());
		c.put("news_id", q.p("news_id"));
		c.put("post_id", q.p("post_id"));
		c.put("user_id", q.p("user_id"));
		c.put("user_nick_name", user.get("nick_name"));
		c.put("head_img", user.get("head_image"));
		c.put("p_user_id", pUser);
		c.put("p_nick_name", target == null ? "" : target.get("nick_name"));
		c.put("comment_content", q.p("content"));
		c.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		q.db.table("newscomments").add(c);
		return ok("评论成功", reply(c));
	}
}
