/*
 * Static helpers for a merchant's own data: profile, gallery, address, discount, class tags,
 * logistics classes, VIP levels, and its videos or photos. Each builds a fresh HashMap of string
 * fields and returns the String from BaseDataManager for a named operation, with no shared state
 * or required call order. addMerchantGallery and addProduct also build a file map. They compress
 * each image into ConstantParam.UPLOAD_CACHE_DIR, fall back to the original path when compression
 * fails, and then call the upload variant.
 */
package com.albetia.autoparts.data;

import android.text.TextUtils;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.model.WjhBusinessInfoGalleryListModel;
import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.HHImageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家模块的网络请求管理类
 */

public class WjhDataManager {
	/**
	 * 获取商家信息
	 */
	public static String getMerchantInfo(String user_id) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("getmerchantinfo", map);
	}

	/**
	 * 添加商家图集
	 */
	public static String addMerchantGallery(String user_id, String img) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		Map<String, String> fileMap = new HashMap<>();
		// A null or empty img leaves fileMap empty, so the upload call still goes out with only
		// user_id.
		if (!TextUtils.isEmpty(img)) {
			HHFileUtils.createDir(ConstantParam.UPLOAD_CACHE_DIR);
			// The compressed copy is named by the current time in milliseconds plus .jpg in the
			// upload cache directory, which is created just before.
			String savePath = ConstantParam.UPLOAD_CACHE_DIR + System.currentTimeMillis() + ".jpg";
			boolean compressed = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
					.compressImageFile(img, 1000, 1000, savePath, 90);
			// Either the compressed copy or, if compression failed, the original file goes under
			// merchant_img. One image is therefore sent whenever img is non-empty.
			if (compressed) {
				fileMap.put("merchant_img", savePath);
			} else {
				fileMap.put("merchant_img", img);
			}
		}
		return BaseDataManager.getUploadFileResultWithVersion(
				"addmerchantgalleryinfo", map, fileMap);
	}

	/**
	 * 删除商家图集
	 */
	public static String deleteMerchantGallery(String merchant_gallery_id) {
		Map<String, String> map = new HashMap<>();
		map.put("merchant_gallery_id", merchant_gallery_id);
		return BaseDataManager.getResultWithVersion("delmerchantgalleryinfo", map);
	}

	/**
	 * 更改商家地址
	 */
	public static String editMerchantAddress(String user_id, String address,
											 String lat, String lng, String type) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		// Java names map to shop_-prefixed keys: address becomes shop_address_detail, lat becomes
		// shop_lat and lng becomes shop_lng.
		map.put("shop_address_detail", address);
		map.put("shop_lat", lat);
		map.put("shop_lng", lng);
		map.put("type", type);
		return BaseDataManager.getResultWithVersion("editshopaddress", map);
	}

	/**
	 * 更改满减折扣
	 */
	public static String editDiscount(String reduce_prcie, String full_limit_prcie,
									  String is_discount, String user_id) {
		Map<String, String> map = new HashMap<>();
		// reduce_prcie and full_limit_prcie are the exact key spellings sent. The prices and
		// is_discount travel as unchecked strings.
		map.put("reduce_prcie", reduce_prcie);
		map.put("full_limit_prcie", full_limit_prcie);
		map.put("is_discount", is_discount);
		map.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("editisdiscount", map);
	}

	/**
	 * 获取一级分类
	 */
	public static String getMerchantClassFirstList(String user_id) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("merchantclassfirstlist", map);
	}

	/**
	 * 获取二级分类
	 */
	public static String getMerchantClassSecondList(String merchant_class_id) {
		Map<String, String> map = new HashMap<>();
		map.put("merchant_class_id", merchant_class_id);
		return BaseDataManager.getResultWithVersion("merchantclasssecondlist", map);
	}

	/**
	 * 更改店铺标签
	 */
	public static String editMerchantClass(String user_id, String merchant_identity_type, String merchant_class_ids) {
		Map<String, String> map = new HashMap<>();
		// merchant_class_ids is a single string, so several class ids must be joined by the
		// caller.
		map.put("merchant_class_ids", merchant_class_ids);
		map.put("merchant_identity_type", merchant_identity_type);
		map.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("editmerchantclassids", map);
	}


	/**
	 * 获取物流服务分类的列表
	 */

	public static String getWuLiuClassList(String pid, String layer_id, String key_word) {
		Map<String, String> map = new HashMap<>();
		map.put("pid", pid);
		map.put("layer_id", layer_id);
		// The search key here is key_word, singular, unlike the key_words used by list methods
		// elsewhere in this package.
		map.put("key_word", key_word);
		return BaseDataManager.getResultWithVersion("logisticsclasslist", map);
	}

	/**
	 * 获取已选择物流服务分类的列表
	 */
	public static String getChoosedWuLiuClassList(String user_id) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("selectedlogisticsclasslist", map);
	}

	/**
	 * 获取vip商家等级
	 */
	public static String getVipLevelList(String user_id) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("viplevellist", map);
	}


	/**
	 * 获取商家视频或作品集
	 */
	public static String getMerchantVideoPhotoList(String user_id, String type) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		map.put("type", type);
		return BaseDataManager.getResultWithVersion("merchantvideolist", map);
	}

	/**
	 * 添加短视频或照片
	 */
	public static String addProduct(String user_id, String type, String video_desc, List<WjhBusinessInfoGalleryListModel> imgList, String video) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		map.put("type", type);
		map.put("video_desc", video_desc);
		Map<String, String> fileMap = new HashMap<>();
		// A null imgList adds no images. Entries with an empty image are skipped but still use up
		// their index, so keys can have gaps, such as image0 and image2.
		if (imgList != null) {
			for (int i = 0; i < imgList.size(); i++) {
				if (!TextUtils.isEmpty(imgList.get(i).getImage())) {
					HHFileUtils.createDir(ConstantParam.UPLOAD_CACHE_DIR);
					// Naming and compression follow addMerchantGallery: a millisecond-named .jpg
					// in the upload cache, with the original path used when compressImageFile
					// returns false.
					String file_path = ConstantParam.UPLOAD_CACHE_DIR + System.currentTimeMillis() + ".jpg";
					boolean compressed = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
							.compressImageFile(imgList.get(i).getImage(),
									1000, 1000, file_path, 90);
					if (compressed) {
						fileMap.put("image" + i, file_path);
					} else {
						fileMap.put("image" + i, imgList.get(i).getImage());
					}
				}
			}
		}
		// The video path is added as is under video, without compression, and only when non-empty.
		// Images and a video can go out together in one call.
		if (!TextUtils.isEmpty(video)) {
			fileMap.put("video", video);
		}
		return BaseDataManager.getUploadFileResultWithVersion("addmerchantvideoinfo", map, fileMap);
	}

	/**
	 * 删除短视频或照片
	 */
	public static String deleteMerchantProduct(String merchant_video_id) {
		Map<String, String> map = new HashMap<>();
		map.put("merchant_video_id", merchant_video_id);
		return BaseDataManager.getResultWithVersion("delmerchantvideoinfo", map);
	}


	/**
	 * 排序短视频或照片
	 */
	public static String orderMerchantProduct(String merchant_video_id_str, String type) {
		Map<String, String> map = new HashMap<>();
		// merchant_video_id_str carries the whole new order as one string built by the caller, and
		// type is sent alongside it.
		map.put("merchant_video_id_str", merchant_video_id_str);
		map.put("type", type);
		return BaseDataManager.getResultWithVersion("updatemerchantvideoordernum", map);
	}

}
