/*
 * Builds the request for each circle (topic) action and hands it to BaseDataManager, which adds
 * the version field, posts the request and returns the server's JSON text without parsing it. Each
 * method fills a fresh HashMap with its arguments under the server's field names, and the list
 * calls add page and a fixed page size. The two upload calls, updatebackimg and addtopicinfo,
 * first write a compressed copy of each picture into ConstantParam.UPLOAD_CACHE_DIR. If
 * compression fails they send the original file, and they then post through the multipart path.
 */
package com.albetia.autoparts.data;

import android.text.TextUtils;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.model.CommentGrallyModel;
import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.HHImageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交互圈模块（包括圈子和交易记录）
 * 
 */
public class HuDongShuJuGuanLi {

	/**
	 * 获取交互圈列表
	 * 
	 * @param user_id
	 *            当前用户的id
	 * @param key_words
	 *            按关键字搜索
	 * @param merchant_type_id
	 *            商家类型id
	 * @param city
	 *            当前用户所在城市
	 * @return 请求结果的json字符串
	 */
	public static String topiclist(String page, String user_id, String key_words, String merchant_type_id, String city) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page);
		// The main feed pages with PAGE_SIZE (30), while the personal lists below use
		// LIST_PAGE_SIZE (10).
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		map.put("user_id", user_id);
		map.put("key_words", key_words);
		map.put("merchant_type_id", merchant_type_id);
		// The parameter is named city but is sent under the key city_id.
		map.put("city_id", city);
		return BaseDataManager.getResultWithVersion("topiclistnew", map);
	}

	/**
	 * 获取我发布的文章列表
	 * 
	 * @param user_id
	 *            用户ID
	 * @return 请求结果的json字符串
	 */
	public static String mytopiclist(String page, String user_id) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page);
		map.put("page_size", ConstantParam.LIST_PAGE_SIZE + "");
		map.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("mytopiclist", map);
	}

	/**
	 * 获取我收藏的文章列表
	 * 
	 * @param user_id
	 *            用户id
	 * @return 请求结果的json字符串
	 */
	public static String topiccollectlist(String page, String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page);
		map.put("page_size", ConstantParam.LIST_PAGE_SIZE + "");
		map.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("topiccollectlist", map);
	}

	/**
	 * 获取文章的评论
	 * 
	 * @param user_id
	 *            用户id
	 * @return 请求结果的json字符串
	 */
	public static String exchangereplylist(String page, String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page);
		map.put("page_size", ConstantParam.LIST_PAGE_SIZE + "");
		map.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("exchangereplylist", map);
	}

	/**
	 * 获取帖子的详情
	 * 
	 * @param user_id
	 *            用户ID
	 * @param topic_id
	 *            圈子id
	 * @return 请求结果的json字符串
	 */
	public static String topicinfo(String page, String user_id, String topic_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page);
		// The detail request is paged with PAGE_SIZE as well, so page "1" asks for up to 30
		// entries.
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		map.put("user_id", user_id);
		map.put("topic_id", topic_id);
		return BaseDataManager.getResultWithVersion("topicinfo", map);
	}

	/**
	 * 增加分享次数
	 * 
	 * @param topic_id
	 *            帖子ID
	 * @param user_id
	 *            用户ID
	 * @return 请求结果的json字符串
	 */
	public static String addtopicshareinfo(String topic_id, String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("topic_id", topic_id);
		map.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("addtopicshareinfo", map);
	}

	/**
	 * 增加取消文章收藏
	 * 
	 * @param topic_id
	 *            帖子id
	 * @param user_id
	 *            用户id
	 * @return 请求结果的json字符串
	 */
	public static String addorcanceltopiccollectinfo(String topic_id, String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("topic_id", topic_id);
		map.put("user_id", user_id);
		// The same request covers both adding and cancelling; the map carries no flag that says
		// which one.
		return BaseDataManager.getResultWithVersion("addorcanceltopiccollectinfo", map);
	}

	/**
	 * 增加取消点赞功能
	 * 
	 * @param key_id
	 *            主键id
	 * @param user_id
	 *            用户id
	 * @param type
	 *            点赞类型
	 * @return 请求结果的json字符串
	 */
	public static String addorcanceltopicpraiseinfo(String key_id, String user_id, String type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("key_id", key_id);
		map.put("user_id", user_id);
		// key_id and type are passed through as given, so the caller must supply a type value that
		// matches the item that key_id refers to.
		map.put("type", type);
		return BaseDataManager.getResultWithVersion("addorcanceltopicpraiseinfo", map);
	}

	/**
	 * 删除文章
	 * 
	 * @param topic_id
	 *            帖子ID
	 * @return 请求结果的json字符串
	 */
	public static String deletetopicinfo(String topic_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("topic_id", topic_id);
		return BaseDataManager.getResultWithVersion("deletetopicinfo", map);
	}

	/**
	 * 获取用户的圈子分类列表
	 * 
	 * @param user_id
	 *            用户id
	 * @return 请求结果的json字符串
	 */
	public static String usertopicclasslist(String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("usertopicclasslist", map);
	}

	/**
	 * 获取圈子列表未读信息条数
	 * 
	 * @param user_id
	 *            用户ID
	 * @param city_id
	 *            城市id
	 * @return 请求结果的json字符串
	 */
	public static String topicnoreadmsginfo(String user_id, String city_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("city_id", city_id);
		return BaseDataManager.getResultWithVersion("topicnoreadmsginfo", map);
	}

	/**
	 * 保存用户选择的分类
	 * 
	 * @param user_id
	 *            用户ID
	 * @param topic_class_id_str
	 *            分类id字符串
	 * @return 请求结果的json字符串
	 */
	public static String saveuserselectclass(String user_id, String topic_class_id_str) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("topic_class_id_str", topic_class_id_str);
		return BaseDataManager.getResultWithVersion("saveuserselectclass", map);
	}

	/**
	 * Uploads a new background image for the user. When imagePath is null or empty, fileMap stays
	 * empty and the request carries only user_id and the version.
	 */
	public static String updatebackimg(String user_id, String imagePath) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		Map<String, String> fileMap = new HashMap<String, String>();
		if (!TextUtils.isEmpty(imagePath)) {
			HHFileUtils.createDir(ConstantParam.UPLOAD_CACHE_DIR);
			// Names the copy after System.currentTimeMillis(), inside the upload folder that the
			// previous line makes sure exists.
			String file_path = ConstantParam.UPLOAD_CACHE_DIR + System.currentTimeMillis() + ".jpg";
			// Asks HHImageUtils for a copy limited by 1000 and 1000 at quality 90; the boolean it
			// returns decides which path is sent below.
			boolean compressed = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
					.compressImageFile(imagePath, 1000, 1000, file_path, 90);
			// 压缩成功则上传压缩后的图片，否则上传原图
			if (compressed) {
				fileMap.put("image", file_path);
			} else {
				fileMap.put("image", imagePath);
			}
		}

		return BaseDataManager.getUploadFileResultWithVersion("updatebackimg", map, fileMap);
	}

	/**
	 * 增加帖子的功能
	 * 
	 * @param user_id
	 *            用户ID
	 * @param merchant_type_id
	 *            商家类型id
	 * @param topic_content
	 *            帖子内容
	 * @param city_id
	 *            城市id
	 * @param imageList
	 *            图片列表
	 * @param videoPath
	 *            视频路径
	 * @param type
	 *            类型
	 * @return 请求结果的json字符串
	 */
	public static String addtopicinfo(String user_id, String merchant_type_id, String topic_content, String city_id, List<CommentGrallyModel> imageList,
			String videoPath, String type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("merchant_type_id", merchant_type_id);
		map.put("topic_content", topic_content);
		map.put("city_id", city_id);
		map.put("type", type);

		Map<String, String> fileMap = new HashMap<String, String>();
		// A null list sends no images; each entry's local path is read through getBig_img.
		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++) {
				// "-1"表示占位项，不上传
				if (!imageList.get(i).getBig_img().equals("-1")) {
					HHFileUtils.createDir(ConstantParam.UPLOAD_CACHE_DIR);
					// Every image that is sent gets its own time-named copy, and createDir is
					// repeated for each one inside the loop.
					String file_path = ConstantParam.UPLOAD_CACHE_DIR + System.currentTimeMillis() + ".jpg";
					boolean compressed = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).compressImageFile(imageList.get(i).getBig_img(),
							1000, 1000, file_path, 90);
					if (compressed) {
						// Field names keep the list index, so placeholders leave gaps: for [a,
						// "-1", b] the parts are image0 and image2, with no image1.
						fileMap.put("image" + i, file_path);
					} else {
						fileMap.put("image" + i, imageList.get(i).getBig_img());
					}
				}
			}
		}

		// The video goes as the original file with no compression, under the single field name
		// video.
		if (!TextUtils.isEmpty(videoPath)) {
			fileMap.put("video", videoPath);
		}

		// Always goes through the multipart upload path, even when no image or video was added and
		// fileMap is empty.
		String topiclist = BaseDataManager.getUploadFileResultWithVersion("addtopicinfonew", map, fileMap);
		return topiclist;
	}

	public static String topicclasslist() {
		Map<String, String> map = new HashMap<String, String>();
		// Sends an empty parameter map, so the request carries only the "v" field that
		// BaseDataManager adds.
		return BaseDataManager.getResultWithVersion("topicclasslist", map);
	}

	/**
	 * Files a report on key_id for user_id; the reason and report type are sent as plain form
	 * fields exactly as given.
	 */
	public static String addtopicreportinfo(String key_id, String user_id, String report_reason, String topic_report_type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("key_id", key_id);
		map.put("user_id", user_id);
		map.put("report_reason", report_reason);
		map.put("topic_report_type", topic_report_type);
		return BaseDataManager.getResultWithVersion("addtopicreportinfo", map);
	}

	/**
	 * 增加帖子的评论的功能
	 * 
	 * @param topic_id
	 *            帖子ID
	 * @param user_id
	 *            评论用户ID
	 * @param content
	 *            评论的内容
	 * @param post_id
	 *            被评论的ID
	 * @param p_user_id
	 *            被回复用户的id
	 * @return 请求结果的json字符串
	 */
	public static String addtopiccommentinfo(String topic_id, String user_id, String content, String post_id, String p_user_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("topic_id", topic_id);
		map.put("user_id", user_id);
		map.put("content", content);
		map.put("post_id", post_id);
		map.put("p_user_id", p_user_id);
		return BaseDataManager.getResultWithVersion("addtopiccommentinfo", map);
	}

}
