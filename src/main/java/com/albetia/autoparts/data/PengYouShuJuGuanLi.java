/*
 * Static helpers that each build a fresh HashMap of string parameters for one friend, contact,
 * chat-group, blacklist, report or token operation and return whatever String BaseDataManager
 * yields for that operation name. The class keeps no fields, so calls need no order and share no
 * state. Most methods go through getResultWithVersion with plain fields. phonedirectory also
 * passes a list map, and updatemsggroupheadimg goes through getUploadFileResultWithVersion with a
 * file map. Each paged list method takes the page from the caller but sends page_size from
 * ConstantParam.PAGE_SIZE.
 */
package com.albetia.autoparts.data;

import android.text.TextUtils;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.ui.rong.TongXunLuModel;
import com.albetia.hhbaseutils.model.HHAbsNameValueModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于从服务器获取朋友请求的数据
 *
 */
public class PengYouShuJuGuanLi {

	// 获取关系用户信息
	public static String getmsguserrelation(String user_id, String key_words, String data_type) {
		// Values are stored exactly as given, with no empty check, so a null argument becomes a
		// null map value.
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		map.put("key_words", key_words);
		map.put("data_type", data_type);
		// group_id is fixed to "0" here and callers cannot set it, so this lookup never names a
		// specific group.
		map.put("group_id", "0");
		return BaseDataManager.getResultWithVersion("getmsguserrelation",
				map);
	}

	// 添加好友关系
	public static String addmsguserrelation(String auser_id, String puser_id, String relation_type, String apply_verify_msg) {
		Map<String, String> map = new HashMap<>();
		map.put("auser_id", auser_id);
		map.put("puser_id", puser_id);
		map.put("relation_type", relation_type);
		map.put("apply_verify_msg", apply_verify_msg);
		return BaseDataManager.getResultWithVersion("addmsguserrelation",
				map);
	}

	// 查看密友基本信息
	public static String getmsgusermodel(String auser_id, String puser_id, String lat, String lng) {
		Map<String, String> map = new HashMap<>();
		map.put("auser_id", auser_id);
		map.put("puser_id", puser_id);
		map.put("lat", lat);
		map.put("lng", lng);
		// lat and lng are passed on as the caller's strings, unparsed and unchecked.
		return BaseDataManager.getResultWithVersion("getmsgusermodel", map);
	}

	/*
		请求参数 page 	page 	int 	页码
		page_size 	page_size 	int 	每页数量
		user_id 	user_id 	string 	用户ID
		key_words 	key_words 	string 	搜索值
		lat 	lat 	string 	纬度
		lng 	lng 	string 	经度
		type 	type 	string 	排序类型
		sex_mark 	sex_mark 	string 	性别
		time_mark 	time_mark 	string 	时间
	 */
	// 	查看附近好友
	public static String getnearbyuserlist(String page, String user_id, String key_words,
										   String lat, String lng, String type, String sex_mark, String time_mark) {
		Map<String, String> map = new HashMap<>();
		map.put("page",page);
		// PAGE_SIZE is turned into text by concatenating it with an empty string. Only page
		// changes between calls, so successive pages use the same page size.
		map.put("page_size",ConstantParam.PAGE_SIZE + "");
		map.put("user_id", user_id);
		map.put("key_words", key_words);
		map.put("lat", lat);
		map.put("lng", lng);
		map.put("type", type);
		map.put("sex_mark",sex_mark);
		map.put("time_mark", time_mark);
		return BaseDataManager.getResultWithVersion("getnearbyuserlist", map);
	}
	// 发送通讯录到服务器
	public static String phonedirectory(String user_id, List<TongXunLuModel> phone_list) {
		Map<String,String> map = new HashMap<>();
		map.put("user_id", user_id);
		// The contact list goes in a second map under phone_list, typed to HHAbsNameValueModel
		// subclasses, because the first map holds only strings. The three-argument overload
		// receives both maps.
		Map<String, List<? extends HHAbsNameValueModel>> mapList = new HashMap<>();
		mapList.put("phone_list", phone_list);
		return BaseDataManager.getResultWithVersion("phonedirectory", map, mapList);
	}
	// 获取会话列表
	public static String msggrouplist(String user_id, String key_words,
									  String page, String data_type) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		map.put("key_words", key_words);
		// page is forwarded as the caller's string, so page numbering is decided by the caller.
		map.put("page", page);
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		map.put("data_type", data_type);
		return BaseDataManager.getResultWithVersion("msggrouplist", map);
	}
	// 获取通讯录里的用户
	public static String getuserlist(String user_id, String key_words, String source_mark, String page) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id",user_id);
		map.put("key_words",key_words);
		map.put("source_mark", source_mark);
		map.put("page",page);
		map.put("page_size",ConstantParam.PAGE_SIZE + "");
		return BaseDataManager.getResultWithVersion("getuserlist", map);
	}
	// 获取服务列表
	public static String servicelist(String user_id, String page) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id",user_id);
		// Like the other paged methods, this sends the caller's page together with the fixed
		// ConstantParam.PAGE_SIZE.
		map.put("page",page);
		map.put("page_size",ConstantParam.PAGE_SIZE + "");
		return BaseDataManager.getResultWithVersion("servicelist", map);
	}
	// 获取用户基本信息
	public static String ronguserinfo(String auser_id, String puser_id) {
		Map<String, String> map = new HashMap<>();
		map.put("auser_id", auser_id);
		map.put("puser_id", puser_id);
		return BaseDataManager.getResultWithVersion("ronguserinfo",
				map);
	}
	// 获取群组信息
	public static String msggroup(String user_id, String group_id) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", user_id);
		map.put("group_id", group_id);
		return BaseDataManager.getResultWithVersion("msggroup",
				map);
	}
	// 上传聊天头像
	public static String updatemsggroupheadimg(String user_id, String group_id, String headImgPath) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id",user_id);
		map.put("group_id",group_id);
		Map<String, String> fileMap = new HashMap<>();
		// An empty or null path leaves fileMap empty, so the upload call still runs with only
		// user_id and group_id and no group_head file. Unlike the merchant uploads, the image is
		// sent without compression.
		if (!TextUtils.isEmpty(headImgPath)) {
			fileMap.put("group_head", headImgPath);
		}
		// This uses the upload variant instead of getResultWithVersion because a file map travels
		// alongside the fields.
		return BaseDataManager.getUploadFileResultWithVersion(
				"updatemsggroupheadimg", map, fileMap);
	}
	// 加入或删除黑名单
	public static String addordelblack(String auser_id, String puser_id) {
		Map<String, String> map = new HashMap<>();
		map.put("auser_id", auser_id);
		map.put("puser_id", puser_id);
		return BaseDataManager.getResultWithVersion("addordelblack",
				map);
	}
	// 创建讨论组
	public static String adddiscussiongroup(String user_id, String member_ids) {
		Map<String,String> map = new HashMap<>();
		map.put("user_id", user_id);
		// member_ids is a single string, so several members must already be joined by the caller.
		map.put("member_ids",member_ids);
		return BaseDataManager.getResultWithVersion("adddiscussiongroup",map);
	}
	// 讨论组成员邀请
	public static String msggroupmemberinvitation(String user_id, String puser_ids, String msg_group_id) {
		Map<String,String> map = new HashMap<>();
		map.put("user_id", user_id);
		// puser_ids is one string holding every invited user, and the group is named here by
		// msg_group_id, not group_id.
		map.put("puser_ids",puser_ids);
		map.put("msg_group_id",msg_group_id);
		return BaseDataManager.getResultWithVersion("msggroupmemberinvitation",map);
	}
	// 删除讨论组成员
	public static String deletemsggroupmember(String user_id, String group_id) {
		Map<String,String> map = new HashMap<>();
		map.put("user_id", user_id);
		map.put("group_id",group_id);
		return BaseDataManager.getResultWithVersion("deletemsggroupmember",map);
	}
	// 踢人
	public static String tirenmsggroupmember(String user_id, String group_id, String member_ids) {
		Map<String,String> map = new HashMap<>();
		map.put("user_id", user_id);
		map.put("group_id",group_id);
		// member_ids is a single string naming the members removed, sent with the acting user_id
		// and the group_id.
		map.put("member_ids", member_ids);
		return BaseDataManager.getResultWithVersion("tirenmsggroupmember",map);
	}
	// 修改群成员备注
	public static String updatemsggroupmember(String user_id, String group_id, String remarks) {
		Map<String,String> map = new HashMap<>();
		map.put("user_id", user_id);
		map.put("group_id",group_id);
		map.put("remarks",remarks);
		return BaseDataManager.getResultWithVersion("updatemsggroupmember",map);
	}
	// 修改群聊名称
	public static String updatemsggroup(String user_id, String group_id, String modify_key) {
		Map<String,String> map = new HashMap<>();
		map.put("user_id", user_id);
		map.put("group_id",group_id);
		// oper_type is fixed to "1", and modify_key carries the new name. This method cannot send
		// any other oper_type.
		map.put("oper_type", "1");
		map.put("modify_key", modify_key);
		return BaseDataManager.getResultWithVersion("updatemsggroup",map);
	}
	// 修改单聊备注
	public static String addremarks(String auser_id, String puser_id, String remarks) {
		Map<String, String> map = new HashMap<>();
		map.put("auser_id", auser_id);
		map.put("puser_id", puser_id);
		map.put("remarks",remarks);
		return BaseDataManager.getResultWithVersion("addremarks",map);
	}
	// 提交举报
	public static String adddiaryreportinfo(String user_id, String report_type, String key_id, String report_reason){
		Map<String,String> map = new HashMap<>();
		map.put("user_id",user_id);
		map.put("report_type",report_type);
		map.put("key_id",key_id);
		map.put("report_reason",report_reason);
		// The operation name sent is addreportinfo, not the method's name. Search for that string
		// when tracing this call.
		return BaseDataManager.getResultWithVersion("addreportinfo", map);
	}
	// 更新融云token
	public static String updaterongtoken(String user_id){
		Map<String,String> map = new HashMap<>();
		map.put("user_id",user_id);
		return BaseDataManager.getResultWithVersion("updaterongtoken", map);
	}
}
