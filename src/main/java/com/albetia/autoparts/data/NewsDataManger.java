/*
 * Request builders for the news module. They cover the tabs a user follows, the full tab list for
 * editing, saving the chosen tabs, news lists, favourites, one news item with a page of its
 * comments, and posting comments. Each method puts its arguments into a new map and returns the
 * string from BaseDataManager.getResultWithVersion for one action name.
 */
package com.albetia.autoparts.data;

import com.albetia.autoparts.constant.ConstantParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 资讯模块
 */
public class NewsDataManger {

	/**
	 * 获取用户的资讯栏目（资讯页的标签）
	 */
	public static String getNewClazz(String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("newsclasslist", map);
	}

	/**
	 * 获取全部资讯栏目，is_select为1的是用户已选的（编辑标签用）
	 */
	public static String getNewClazzForEdit(String user_id) {
		// Takes the same single parameter as getNewClazz; only the action name differs.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("usernewsclasslist", map);
	}

	/**
	 * 保存用户选择的资讯栏目
	 * 
	 * @param ids
	 *            栏目id，以逗号结尾，如"3,7,"
	 */
	public static String saveuserselectclass(String user_id, String ids) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		// The ids string is forwarded untouched, trailing comma included, under news_class_id_str.
		map.put("news_class_id_str", ids);
		return BaseDataManager.getResultWithVersion("saveuserselectnewsclass", map);
	}

	/**
	 * 获取资讯列表
	 * 
	 * @param type
	 *            0本地 -1最新 -2关键字搜索 其他为栏目id
	 */
	public static String getNewList(int page, String type, String key_words, String city_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page + "");
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		// The type code is sent as news_class_id, so the special values and real tab ids share one
		// field. key_words is sent even when type is not the search code.
		map.put("news_class_id", type);
		map.put("key_words", key_words);
		map.put("city_id", city_id);
		return BaseDataManager.getResultWithVersion("newslist", map);
	}

	/**
	 * 获取我收藏的资讯
	 */
	public static String getCollectNewList(int page, String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		// Paging here follows the same rule as getNewList: an int page turned into text and the
		// fixed ConstantParam.PAGE_SIZE.
		map.put("page", page + "");
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		map.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("newscollectlist", map);
	}

	/**
	 * 获取资讯详情及其评论的一页
	 * 
	 * @param mark
	 *            1详情页打开（计一次浏览） 0评论翻页
	 */
	public static String getNewsInfo(String news_id, String user_id, String page, String mark) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("news_id", news_id);
		map.put("user_id", user_id);
		// page arrives as a string and is forwarded without conversion, unlike the int page of
		// getCommeltList.
		map.put("page", page);
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		map.put("mark", mark);
		return BaseDataManager.getResultWithVersion("newsinfo", map);
	}

	/**
	 * 获取资讯的评论列表
	 */
	public static String getCommeltList(String news_id, String user_id, int page) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("news_id", news_id);
		map.put("user_id", user_id);
		map.put("page", page + "");
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		return BaseDataManager.getResultWithVersion("newscommentlist", map);
	}

	/**
	 * 评论资讯或回复评论
	 * 
	 * @param p_user_id
	 *            被回复人id，评论资讯或回复一级评论时为0
	 * @param post_id
	 *            被回复的评论id，评论资讯时为0
	 */
	public static String addComment(String p_user_id, String post_id, String user_id, String news_id, String content) {
		Map<String, String> map = new HashMap<String, String>();
		// For a comment on the news item itself, both p_user_id and post_id are "0". A reply fills
		// them with the target user and the target comment.
		map.put("p_user_id", p_user_id);
		map.put("post_id", post_id);
		map.put("user_id", user_id);
		map.put("news_id", news_id);
		map.put("content", content);
		return BaseDataManager.getResultWithVersion("addnewscommentinfo", map);
	}
}
