/*
 * Static helpers for shop, order, comment, praise, collection, share and call-record operations.
 * Each builds a fresh HashMap of string parameters and returns the String that BaseDataManager
 * gives back for a named operation. The class keeps no fields, so calls can come in any order.
 * Each paged list method takes an int page, turns it into text and adds page_size from
 * ConstantParam.PAGE_SIZE. addComment is the only method here that prepares files: it compresses
 * comment images into the upload cache directory before handing the paths to the upload variant.
 * addCall may skip the request and return an empty string.
 */
package com.albetia.autoparts.data;

import android.text.TextUtils;
import android.util.Log;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.model.CommentGrallyModel;
import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.HHImageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于从服务器获取店铺数据的类
 */
public class ShopDataManger {
    // 获取店铺信息
    public static String getShopInfo(String shopId, String userId, String lat, String lngt) {
        Map<String, String> map = new HashMap<>();
        map.put("lat", lat);
        // Java names differ from the keys sent: lngt goes out as lng and shopId as
        // merchant_user_id.
        map.put("lng", lngt);
        map.put("merchant_user_id", shopId);
        map.put("user_id", userId);
        return BaseDataManager.getResultWithVersion("merchantinfo",map);
    }

    // 点赞
    public static String clickPraise(String type, String key_id, String user_id) {
        Map<String,String> map = new HashMap<>();
        // No add or cancel flag is sent. The same three fields go out on every call.
        map.put("type",type);
        map.put("key_id",key_id);
        map.put("user_id",user_id);
        return BaseDataManager.getResultWithVersion("addorcancelpraiseinfo", map);
    }

    // 删除商家动态评论
    public static String deletenewscommentinfo(String comment_id, String user_id) {
        Map<String,String> map = new HashMap<>();
        map.put("comment_id", comment_id);
        map.put("user_id",user_id);
        return BaseDataManager.getResultWithVersion("deletenewscommentinfo", map);
    }

    // 收藏或取消收藏
    public static String collect(String type, String key_id, String user_id) {
        Map<String,String> map = new HashMap<>();
        map.put("type", type);
        map.put("key_id", key_id);
        map.put("user_id",user_id);
        return BaseDataManager.getResultWithVersion("addorcancelcollectinfo",map);
    }

    // 商家端订单状态更改
    public static String updateOrderState(String order_state, String order_id) {
        Map<String,String> map = new HashMap<>();
        map.put("order_state", order_state);
        map.put("order_id",order_id);
        return BaseDataManager.getResultWithVersion("updatemerchantorderstate",map);
    }

    // 删除商家订单
    public static String delOrder(String order_id, String type) {
        Map<String,String> map = new HashMap<>();
        map.put("type",type);
        // Only order_id and type are sent. No user id is attached to this deletion.
        map.put("order_id", order_id);
        return BaseDataManager.getResultWithVersion("delmerchantorderinfo",map);
    }

    // 删除商家评论
    public static String delComment(String merchant_comment_id) {
        Map<String,String> map = new HashMap<>();
        map.put("merchant_comment_id", merchant_comment_id);
        return BaseDataManager.getResultWithVersion("deletemerchantcommentinfo", map);
    }

    // 获取店铺收藏或点赞列表
    public static String getShopFavComment(String type, String user_id, int page) {
        Map<String,String> map = new HashMap<>();
        map.put("type",type);
        map.put("user_id",user_id);
        // page + "" converts the int, so page 2 becomes "2". page_size is the fixed
        // ConstantParam.PAGE_SIZE, which keeps pages aligned across calls.
        map.put("page",page + "");
        map.put("page_size",ConstantParam.PAGE_SIZE + "");
        return BaseDataManager.getResultWithVersion("merchantshighpraiselist", map);
    }

    // 获取店铺动态列表
    public static String getShopNewsComment(String user_id, int page) {
        Map<String,String> map = new HashMap<>();
        map.put("user_id",user_id);
        map.put("page",page+"");
        map.put("page_size",ConstantParam.PAGE_SIZE + "");
        return BaseDataManager.getResultWithVersion("merchantdynamiclist", map);
    }

    // 上传商家评论
    public static String addComment(String score, String p_user_id,
                                    String post_id, String content, String user_id,
                                    String merchant_user_id, String order_id,
                                    List<CommentGrallyModel> fileList) {
        Map<String,String> map = new HashMap<>();
        map.put("score", score);
        map.put("p_user_id",p_user_id);
        map.put("post_id",post_id);
        map.put("content",content);
        map.put("user_id",user_id);
        map.put("order_id", order_id);
        map.put("merchant_user_id",merchant_user_id);
        // fileMap stays empty when fileList is null or every entry is "-1". In that case only the
        // text fields are uploaded.
        Map<String,String> fileMap = new HashMap<>();
        if(fileList != null)
        for (int i = 0; i < fileList.size(); i++) {
            // Entries whose big image is the string "-1" are skipped. The other entries keep their
            // list index in the key, so a list [a, "-1", b] yields image0 and image2 with no
            // image1.
            if (!fileList.get(i).getBig_img().equals("-1")) {
                // The cache directory is created before each compression, so the target folder
                // exists even on first use.
                HHFileUtils.createDir(ConstantParam.UPLOAD_CACHE_DIR);
                // Each compressed copy is named by the current time in milliseconds plus .jpg
                // inside UPLOAD_CACHE_DIR.
                String file_path = ConstantParam.UPLOAD_CACHE_DIR + System.currentTimeMillis() + ".jpg";
                // Compression uses the same 1000, 1000 and 90 arguments as the merchant upload
                // methods and reports success as a boolean.
                boolean compressed = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
                        .compressImageFile(fileList.get(i).getBig_img(),
                                1000, 1000, file_path, 90);
                // When compression fails, the original path is uploaded instead, so a selected
                // picture is still sent.
                if (compressed) {
                    fileMap.put("image" + i, file_path);
                } else {
                    fileMap.put("image" + i, fileList.get(i).getBig_img());
                }
            }
        }
        // The upload variant receives both maps even when fileMap is empty.
        return BaseDataManager.getUploadFileResultWithVersion("addmerchantcommentinfo",map,fileMap);
    }

    // 获取话题分类列表
    public static String topicclasslist() {
        Map<String,String> map = new HashMap<>();
        // Sends an empty parameter map, because this operation takes no fields from the caller.
        return BaseDataManager.getResultWithVersion("topicclasslist", map);
    }

    // 添加分享记录
    public static String addShare(String type, String key_id, String user_id) {
        Map<String,String> map = new HashMap<>();
        map.put("type",type);
        map.put("key_id",key_id);
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("addshareinfo",map);
    }

    // 添加打电话记录
    public static String addCall(String answer_tel_num, String answer_user_id, String user_id, String talkTime) {
        // result starts as an empty string and is returned unchanged when any input fails the
        // check below. An empty return can therefore mean that no request was made.
        String result = "";
        Map<String,String> paramMap = new HashMap<>();
        // All four values must be non-empty. TextUtils.isEmpty treats null and "" alike, so a
        // talkTime of "" skips the record entirely.
        if (!TextUtils.isEmpty(answer_tel_num) && !TextUtils.isEmpty(answer_user_id)
                && !TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(talkTime)) {

            paramMap.put("answer_tel_num", answer_tel_num);
            paramMap.put("answer_user_id", answer_user_id);
            paramMap.put("user_id", user_id);
            if (talkTime == null) {
                paramMap.put("talk_time", "0");
            } else {
                paramMap.put("talk_time", talkTime);
            }
            Log.i("zhang", "map-" + paramMap);
            // This call is reached only after the check, with answer_tel_num, answer_user_id,
            // user_id and talk_time in the map.
            result = BaseDataManager
                    .getResultWithVersion("addtelrecordinfo", paramMap);
        }
        return result;
    }

    // 获取更多短视频
    public static String getMoreProduce(String user_id, String type) {
        // Sends the same two fields to the same merchantvideolist operation as
        // WjhDataManager.getMerchantVideoPhotoList.
        Map<String, String> map =  new HashMap<>();
        map.put("type", type);
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("merchantvideolist", map);
    }

    // 店铺列表
    public static String getShopList(String key_words, String lng, String lat, String merchant_type_id,
                                     String city_id, String merchant_class_id, int page, String merchant_identity_type) {
        // None of the filters is checked for empty here. An unused filter is sent as whatever
        // string or null the caller supplies.
        Map<String,String> map = new HashMap<>();
        map.put("key_words", key_words);
        map.put("lng", lng);
        map.put("lat",lat);
        map.put("merchant_type_id",merchant_type_id);
        map.put("city_id", city_id);
        map.put("merchant_class_id",merchant_class_id);
        map.put("merchant_identity_type",merchant_identity_type);
        map.put("page_size",ConstantParam.PAGE_SIZE + "");
        map.put("page",page+"");
        return BaseDataManager.getResultWithVersion("merchantlist", map);
    }

    // 收藏或点赞店铺列表
    public static String getCollectShopList(String user_id, String type, String lng, String lat,
                                            String merchant_type_id, String merchant_class_id, int page) {
        // Unlike getShopList, this sends user_id and type and has no key_words, city_id or
        // merchant_identity_type.
        Map<String,String> map = new HashMap<>();
        map.put("user_id",user_id);
        map.put("type",type);
        map.put("lng", lng);
        map.put("lat",lat);
        map.put("merchant_type_id",merchant_type_id);
        map.put("merchant_class_id",merchant_class_id);
        map.put("page_size",ConstantParam.PAGE_SIZE + "");
        map.put("page",page+"");
        return BaseDataManager.getResultWithVersion("merchantotherlist", map);
    }

    // 评论列表
    public static String getCommentList(String user_id, int page) {
        Map<String,String> map = new HashMap<>();
        map.put("page_size",ConstantParam.PAGE_SIZE + "");
        map.put("page",page+"");
        map.put("user_id", user_id);
        return BaseDataManager.getResultWithVersion("merchantcommentlist", map);
    }

    // 评论详情
    public static String getCommentInfo(String merchant_comment_id) {
        // Only the comment id is sent. No user id accompanies the detail request.
        Map<String,String> map = new HashMap<>();
        map.put("merchant_comment_id", merchant_comment_id);
        return BaseDataManager.getResultWithVersion("merchantcommentdetail", map);
    }

    // 添加商家订单
    public static String addmerchantorderinfo(String merchant_user_id, String user_id, String total_fees) {
        Map<String, String> map = new HashMap<>();
        map.put("merchant_user_id", merchant_user_id);
        map.put("user_id", user_id);
        // total_fees is a string formatted by the caller. No amount check or rounding happens
        // here.
        map.put("total_fees", total_fees);
        return BaseDataManager.getResultWithVersion("addmerchantorderinfo", map);
    }
}
