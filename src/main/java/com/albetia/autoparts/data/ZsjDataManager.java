package com.albetia.autoparts.data;

import android.text.TextUtils;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.model.UsedPartGalleryListModel;
import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.HHImageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二手车、二手件接口数据管理类
 *
 */
public class ZsjDataManager {

	/**
	 * 获取二手车列表
	 * @param key_words 关键词
	 * @param type  排序类型
	 * @param merchant_type_id  商家分类id
	 * @param city_id 城市id
	 * @param page 页码
	 */
	public static String getUsedCarList(String key_words, String type, String merchant_type_id, String city_id, int page) {
		// Every list request here sends a fixed page size of 30. page becomes its decimal string,
		// so page 2 is sent as "2".
		Map<String, String> map = new HashMap<>();
		map.put("key_words", key_words);
		// key_words, type, merchant_type_id and city_id are forwarded as given. A null argument
		// stays null in the map.
		map.put("type",type);
		map.put("merchant_type_id",merchant_type_id);
		map.put("city_id",city_id);
		map.put("page", page + "");
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		return BaseDataManager.getResultWithVersion("usedcarlist", map);
	}

	/**
	 * 获取二手车我的列表
	 * @param user_id  用户id
	 * @param type  类型
	 * @param page 页码
	 */
	public static String getMyUsedCarList(String user_id, String type, int page) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		map.put("type",type);
		map.put("page", page + "");
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		return BaseDataManager.getResultWithVersion("myusedcarlist", map);
	}
	/**
	 * 获取二手车我的收藏列表
	 * @param user_id  用户id
	 * @param type    类型
	 * @param page 页码
	 */
	public static String getMyCollectUsedCarList(String user_id, String type, int page) {
		// This sends exactly the same endpoint and parameters as getUsedCarCollectList below.
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		map.put("type",type);
		map.put("page", page + "");
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		return BaseDataManager.getResultWithVersion("usedcarcollectlist", map);
	}
/**
 * 获取二手车收藏列表
 * @param user_id  用户id
 * @param type    类型
 * @param page 页码
 */
public static String getUsedCarCollectList(String user_id, String type, int page) {
	Map<String, String> map = new HashMap<>();
	map.put("user_id", user_id);
	map.put("type",type);
	map.put("page", page + "");
	map.put("page_size", ConstantParam.PAGE_SIZE + "");
	return BaseDataManager.getResultWithVersion("usedcarcollectlist", map);
}
	/**
	 *发布二手车
	 * @param user_id  用户id
	 * @param publishCityId  发布城市id
	 * @param used_car_type  二手车类型
	 * @param used_car_name  二手车名字
	 * @param listing_time  上市时间
	 * @param province_id  省id
	 * @param city_id  城市id
	 * @param district_id  区县id
	 * @param running_miles  行驶里程
	 * @param damaged_part  是否有事故
	 * @param used_car_price   价格
	 * @param car_out_put  排放量
	 * @param advance_price   预付价格
	 * @param used_car_desc   描述
	 * @param contact_name   联系人姓名
	 * @param contact_tel   联系人电话
	 * @param merchant_type_id  二手车分类id
	 * @param fileMap  文件路径集合
	 */
	public static String publishUsedCar(String user_id,
										String publishCityId,
										String used_car_type,
										String used_car_name,
										String listing_time,
										String province_id,
										String city_id,
										String district_id,
										String running_miles,
										String damaged_part,
										String used_car_price,
										String car_out_put,
										String advance_price,
										String used_car_desc,
										String contact_name,
										String contact_tel,
										String merchant_type_id,
										Map<String, String> fileMap) {
		// Text fields go in map and image paths stay in fileMap. This method passes fileMap on
		// without reading it.
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		map.put("publish_city_id", publishCityId);
		map.put("used_car_type", used_car_type);
		map.put("used_car_name", used_car_name);
		map.put("listing_time", listing_time);
		map.put("province_id", province_id);
		map.put("city_id", city_id);
		map.put("district_id", district_id);
		map.put("running_miles", running_miles);
		map.put("damaged_part", damaged_part);
		map.put("used_car_price", used_car_price);
		map.put("car_out_put", car_out_put);
		map.put("advance_price", advance_price);
		map.put("used_car_desc", used_car_desc);
		map.put("contact_name", contact_name);
		map.put("contact_tel", contact_tel);
		map.put("merchant_type_id", merchant_type_id);
		return BaseDataManager.getUploadFileResultWithVersion("addusedcarinfo", map, fileMap);
	}

	/**
	 *编辑二手车
	 * @param user_id  用户id
	 * @param used_car_id  二手车id
	 * @param used_car_type  二手车类型
	 * @param used_car_name  二手车名字
	 * @param listing_time  上市时间
	 * @param province_id  省id
	 * @param city_id  城市id
	 * @param district_id  区县id
	 * @param running_miles  行驶里程
	 * @param damaged_part  是否有事故
	 * @param used_car_price   价格
	 * @param car_out_put  排放量
	 * @param advance_price   预付价格
	 * @param used_car_desc   描述
	 * @param contact_name   联系人姓名
	 * @param contact_tel   联系人电话
	 * @param del_img_str   删除车图的id
	 * @param fileMap  文件路径集合
	 */
	public static String editUsedCar(String user_id,
										String used_car_id,
										String used_car_type,
										String used_car_name,
										String listing_time,
										String province_id,
										String city_id,
										String district_id,
										String running_miles,
										String damaged_part,
										String used_car_price,
										String car_out_put,
										String advance_price,
										String used_car_desc,
										String contact_name,
										String contact_tel,
									 	String del_img_str,
										Map<String, String> fileMap) {
		// Unlike publishUsedCar, the car is identified by used_car_id, and publish_city_id and
		// merchant_type_id are not sent. del_img_str names the images to remove.
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		map.put("used_car_id", used_car_id);
		map.put("used_car_type", used_car_type);
		map.put("used_car_name", used_car_name);
		map.put("listing_time", listing_time);
		map.put("province_id", province_id);
		map.put("city_id", city_id);
		map.put("district_id", district_id);
		map.put("running_miles", running_miles);
		map.put("damaged_part", damaged_part);
		map.put("used_car_price", used_car_price);
		map.put("car_out_put", car_out_put);
		map.put("advance_price", advance_price);
		map.put("used_car_desc", used_car_desc);
		map.put("contact_name", contact_name);
		map.put("contact_tel", contact_tel);
		map.put("del_img_str", del_img_str);
		return BaseDataManager.getUploadFileResultWithVersion("editusedcarinfo", map, fileMap);
	}
/**
 * 删除二手车
 * @param used_car_id  二手车id
 */
public static String deleteUsedCar(String used_car_id) {
	// Only the id is sent, with no user id; deleteUsedPart below works the same way.
	Map<String, String> map = new HashMap<>();
	map.put("used_car_id", used_car_id);
	return BaseDataManager.getResultWithVersion("deleteusedcarinfo", map);
}

	/**
	 *删除二手件
	 * @param used_part_id  二手件id
	 */
	public static String deleteUsedPart(String used_part_id) {
		Map<String, String> map = new HashMap<>();
		map.put("used_part_id", used_part_id);
		return BaseDataManager.getResultWithVersion("deleteusedpartinfo", map);
	}

	/**
	 * 获取二手车详情
	 * @param user_id 用户id
	 * @param used_car_id  二手车id
	 */
	public static String getUsedCarInfo(String user_id, String used_car_id) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		map.put("used_car_id", used_car_id);
		return BaseDataManager.getResultWithVersion("usedcarinfo", map);
	}
	/**
	 * 发布二手件
	 * @param user_id 用户id
	 * @param publishCityId 发布城市id
	 * @param used_part_type  二手件类型
	 * @param product_name 商品名称
	 * @param car_type_name   车型名称
	 * @param quality_type  品相
	 * @param province_id  省id
	 * @param city_id 城市id
	 * @param district_id 区县id
	 * @param original_price 原价
	 * @param car_out_put  排量
	 * @param current_price  价格
	 * @param product_desc  描述
	 * @param contact_name  联系人姓名
	 * @param contact_tel 联系人电话
	 * @param merchant_type_id 商品分类id
	 * @param list 图片列表，big_img 为 "add" 的项不上传
	 */
	public static String publishUsedPart(String user_id,
											String publishCityId,
										 String used_part_type,
										 String product_name,
										 String car_type_name,
										 String quality_type,
										 String province_id,
										 String city_id,
										 String district_id,
										 String original_price,
										 String car_out_put,
										 String current_price,
										 String product_desc,
										 String contact_name,
										 String contact_tel,
										 String merchant_type_id,
									List<UsedPartGalleryListModel> list
										 ) {
		// publish_city_id and merchant_type_id are sent here but not by editUsedPart.
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		map.put("publish_city_id",publishCityId);
		map.put("used_part_type", used_part_type);
		map.put("product_name", product_name);
		map.put("car_type_name", car_type_name);
		map.put("quality_type",quality_type);
		map.put("province_id",province_id);
		map.put("city_id",city_id);
		map.put("district_id",district_id);
		map.put("original_price",original_price);
		map.put("car_out_put",car_out_put);
		map.put("current_price",current_price);
		map.put("product_desc",product_desc);
		map.put("contact_name",contact_name);
		map.put("contact_tel",contact_tel);
		map.put("merchant_type_id",merchant_type_id);
		// Keys are list positions, not a running count, so skipped entries leave gaps. For [photo,
		// photo, "add"] the keys are "0" and "1". For ["add", photo] the only key is "1".
		Map<String, String> fileMap = new HashMap<>();
		// list must not be null. An empty list, or one holding only "add" entries, sends an empty
		// fileMap.
		for (int i = 0; i < list.size(); i++) {
			// Entries whose big_img is "add" are never uploaded.
			if(!"add".equals(list.get(i).getBig_img())){

			// The cache directory is created on each pass so the compressed copy has somewhere to
			// be written before compressImageFile runs.
			HHFileUtils.createDir(ConstantParam.UPLOAD_CACHE_DIR);
			String file_path = ConstantParam.UPLOAD_CACHE_DIR + System.currentTimeMillis() + ".jpg";
			// compressImageFile receives the source path, 1000, 1000, the target path and 90. Its
			// boolean result decides which of the two paths is uploaded.
			boolean ya = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).compressImageFile(list.get(i).getBig_img(), 1000, 1000, file_path, 90);
			// 压缩失败时上传原图
			if (ya) {
				fileMap.put(i + "", file_path);
			}else{
				fileMap.put(i + "", list.get(i).getBig_img());
			}
			}
		}
		return BaseDataManager.getUploadFileResultWithVersion("addusedpartinfo", map, fileMap);
	}
/**
 * 编辑二手件
 * @param user_id 用户id
 * @param used_part_type 二手件类型
 * @param used_part_id  二手件id
 * @param product_name 商品名称
 * @param car_type_name   车型名称
 * @param quality_type  品相
 * @param province_id  省id
 * @param city_id 城市id
 * @param district_id 区县id
 * @param original_price 原价
 * @param car_out_put  排量
 * @param current_price  价格
 * @param product_desc  描述
 * @param contact_name  联系人姓名
 * @param contact_tel 联系人电话
 * @param del_img_str 删除的原图的id
 * @param list 图片列表，只上传新添加的图片
 */
public static String editUsedPart(String user_id,String used_part_type, String used_part_id,String product_name, String car_type_name, String quality_type, String province_id, String city_id, String district_id,
								  String original_price, String car_out_put, String current_price, String product_desc, String contact_name, String contact_tel, String del_img_str, List<UsedPartGalleryListModel> list) {
	// Unlike publishUsedPart, publish_city_id and merchant_type_id are not sent, and del_img_str
	// names the existing images to delete.
	Map<String, String> map = new HashMap<>();
	map.put("user_id", user_id);
	map.put("used_part_type",used_part_type);
	map.put("used_part_id",used_part_id);
	map.put("product_name", product_name);
	map.put("car_type_name", car_type_name);
	map.put("quality_type",quality_type);
	map.put("province_id",province_id);
	map.put("city_id",city_id);
	map.put("district_id",district_id);
	map.put("original_price",original_price);
	map.put("car_out_put",car_out_put);
	map.put("current_price",current_price);
	map.put("product_desc",product_desc);
	map.put("contact_name",contact_name);
	map.put("contact_tel",contact_tel);
	map.put("del_img_str",del_img_str);

	// Keys stay the original list index. For [existing, new] only "1" is sent, and for [new,
	// "add"] only "0".
	Map<String, String> fileMap = new HashMap<>();
	for (int i = 0; i < list.size(); i++) {
		// 已有图库id的是原图，不再上传
		if (!"add".equals(list.get(i).getBig_img()) && TextUtils.isEmpty(list.get(i).getUsed_part_gallery_id())) {
			HHFileUtils.createDir(ConstantParam.UPLOAD_CACHE_DIR);
			String file_path = ConstantParam.UPLOAD_CACHE_DIR + System.currentTimeMillis() + ".jpg";
			// This is the same compression as in publishUsedPart: the cached copy in
			// UPLOAD_CACHE_DIR on success, otherwise the source path.
			boolean ya = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).compressImageFile(list.get(i).getBig_img(), 1000, 1000, file_path, 90);
			if (ya) {
				fileMap.put(i + "", file_path);
			}else{
				fileMap.put(i + "", list.get(i).getBig_img());
			}
		}
	}

	return BaseDataManager.getUploadFileResultWithVersion("editusedpartinfo", map, fileMap);
}
	/**
	 *获取二手件列表
	 * @param key_words  关键字
	 * @param type  排序类型
	 * @param merchant_type_id  商品分类id
	 * @param city_id  城市id
	 * @param page 页码
	 */
	public static String getUsedPartList(String key_words, String type, String merchant_type_id, String city_id, int page) {
		Map<String, String> map = new HashMap<>();
		map.put("key_words", key_words);
		map.put("type",type);
		map.put("merchant_type_id",merchant_type_id);
		map.put("city_id",city_id);
		map.put("page", page + "");
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		return BaseDataManager.getResultWithVersion("usedpartlist", map);
	}
	/**
	 *获取二手件我的列表
	 * @param user_id  用户id
	 * @param type  类型
	 * @param page 页码
	 */
	public static String getMyUsedPartList(String user_id, String type, int page) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		map.put("type",type);
		map.put("page", page + "");
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		return BaseDataManager.getResultWithVersion("myusedpartlist", map);
	}

	/**
	 *获取二手件我的收藏列表
	 * @param user_id  用户id
	 * @param type  类型
	 * @param page 页码
	 */
	public static String getMyCollectUsedPartList(String user_id, String type, int page) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		map.put("type",type);
		map.put("page", page + "");
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		return BaseDataManager.getResultWithVersion("usedpartcollectlist", map);
	}



	/**
	 * 获取二手件详情
	 * @param user_id 用户id
	 * @param used_part_id  二手件id
	 */
	public static String getUsedPartInfo(String user_id, String used_part_id) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		map.put("used_part_id", used_part_id);
		return BaseDataManager.getResultWithVersion("usedpartinfo", map);
	}
	/**
	 * 获取二级商家分类
	 * @param user_id 用户id
	 * @param merchant_type_id  一级分类id
	 * @param merchant_class_id  商品分类id
	 * @param jump_type  跳转类型
	 */
	public static String getMerchantSecondClassList(String user_id, String merchant_type_id, String merchant_class_id, String jump_type) {
		// All four values, including user_id, are forwarded as given.
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		map.put("merchant_type_id",merchant_type_id);
		map.put("merchant_class_id",merchant_class_id);
		map.put("jump_type",jump_type);
		return BaseDataManager.getResultWithVersion("merchantsecondclasslist", map);
	}
	/**
	 * 获取三级商家分类
	 * @param merchant_class_id  商品分类id
	 */
	public static String getMerchantThirdClassList(String merchant_class_id) {
		// Only the class id is sent, with no user id, unlike the second-level call.
		Map<String, String> map = new HashMap<>();
		map.put("merchant_class_id",merchant_class_id);
		return BaseDataManager.getResultWithVersion("merchantthirdclasslist", map);
	}
/**
 * 获取物流分类列表
 * @param key_word  关键字
 * @param pid  上级分类id
 * @param layer_id  层级id
 */
public static String getLogisticsClassList(String key_word, String pid, String layer_id) {
	Map<String, String> map = new HashMap<>();
	// The key here is key_word, singular, while the list calls use key_words.
	map.put("key_word",key_word);
	map.put("pid",pid);
	map.put("layer_id",layer_id);
	return BaseDataManager.getResultWithVersion("logisticsclasslist", map);
}
}
