/*
 * Builds request parameters for the points mall, exchange orders and shipping addresses. Each
 * method except getAreaList puts its arguments into a new HashMap under the server's field names.
 * It then passes the map with an action name to BaseDataManager.getResultWithVersion and returns
 * that call's string unchanged. getAreaList instead delegates to LydDataManager. The methods are
 * static and keep no state between calls.
 */
package com.albetia.autoparts.data;

import com.albetia.autoparts.constant.ConstantParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分商城、收货地址的数据管理
 */
public class MellDataManger {

	/**
	 * 地区列表（与 LydDataManager.getAreaList 是同一个接口 regionlist）
	 */
	public static String getAreaList(String pid, String layerId) {
		// Adds nothing of its own, so the result matches LydDataManager.getAreaList for the same
		// pid and layerId.
		return LydDataManager.getAreaList(pid, layerId);
	}

	/**
	 * 积分商城首页（广告、积分商品）
	 */
	public static String getMallMain(int page, String user_id, String city_id, String merchant_type_id) {
		Map<String, String> map = new HashMap<String, String>();
		// Page numbers go out as decimal text, so page 2 becomes "2". The page size always comes
		// from ConstantParam.PAGE_SIZE, so callers cannot change it per request.
		map.put("page", page + "");
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		map.put("user_id", user_id);
		map.put("city_id", city_id);
		map.put("merchant_type_id", merchant_type_id);
		return BaseDataManager.getResultWithVersion("pointgoodslist", map);
	}

	/**
	 * 积分商品详情
	 */
	public static String getGoodsDetail(String point_goods_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("point_goods_id", point_goods_id);
		return BaseDataManager.getResultWithVersion("pointgoodsinfo", map);
	}

	/**
	 * 积分兑换下单；address_id 为 0 表示无需收货地址
	 */
	public static String sureToOrder(String user_id, String point_goods_id, String buy_num, String telphone, String address_id, String memo) {
		// buy_num and address_id are already strings and are forwarded as given, with no check
		// here that they hold numbers.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("point_goods_id", point_goods_id);
		map.put("buy_num", buy_num);
		map.put("telphone", telphone);
		map.put("address_id", address_id);
		map.put("memo", memo);
		return BaseDataManager.getResultWithVersion("exchangepointgoods", map);
	}

	/**
	 * 兑换订单列表；mark 1 全部 2 待发货 3 待收货
	 */
	public static String getOrderList(String user_id, String mark, int page) {
		// mark chooses which orders come back and travels as text, for example "2" for orders
		// awaiting shipment.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("mark", mark);
		map.put("page", page + "");
		map.put("page_size", ConstantParam.PAGE_SIZE + "");
		return BaseDataManager.getResultWithVersion("exchangerecordlist", map);
	}

	/**
	 * 兑换订单详情
	 */
	public static String getOrderDetail(String order_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("order_id", order_id);
		return BaseDataManager.getResultWithVersion("exchangerecordinfo", map);
	}

	/**
	 * 修改兑换订单状态；mark 1 确认收货 2 删除 3 申请退款
	 */
	public static String updateOrderState(String user_id, String order_id, String mark) {
		// This uses the same field name, mark, as getOrderList, but here the value names an action
		// rather than a list filter.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("order_id", order_id);
		map.put("mark", mark);
		return BaseDataManager.getResultWithVersion("updateexchangerecordstate", map);
	}

	/**
	 * 收货地址列表
	 */
	public static String getAddressList(String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("useraddresslist", map);
	}

	/**
	 * 收货地址详情
	 */
	public static String getAddressDetails(String address_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("address_id", address_id);
		return BaseDataManager.getResultWithVersion("useraddressinfo", map);
	}

	/**
	 * 添加收货地址
	 */
	public static String addAddress(String user_id, String consignee, String telphone, String address, boolean is_default, String province_id, String city_id, String district_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("consignee", consignee);
		map.put("telphone", telphone);
		map.put("address", address);
		// The boolean becomes "1" for true and "0" for false, the same encoding editAddressInfo
		// uses.
		map.put("is_default", is_default ? "1" : "0");
		map.put("province_id", province_id);
		map.put("city_id", city_id);
		map.put("district_id", district_id);
		return BaseDataManager.getResultWithVersion("adduseraddress", map);
	}

	/**
	 * 修改收货地址
	 */
	public static String editAddressInfo(String address_id, String user_id, String consignee, String telphone, String province_id, String city_id, String district_id, String address, boolean is_default) {
		Map<String, String> map = new HashMap<String, String>();
		// Unlike addAddress, this also sends address_id to pick the record. It takes its
		// parameters in a different order, so check argument positions when moving code between
		// the two methods.
		map.put("address_id", address_id);
		map.put("user_id", user_id);
		map.put("consignee", consignee);
		map.put("telphone", telphone);
		map.put("province_id", province_id);
		map.put("city_id", city_id);
		map.put("district_id", district_id);
		map.put("address", address);
		map.put("is_default", is_default ? "1" : "0");
		return BaseDataManager.getResultWithVersion("edituseraddressinfo", map);
	}

	/**
	 * 删除收货地址
	 */
	public static String deleteAddress(String address_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("address_id", address_id);
		return BaseDataManager.getResultWithVersion("deluseraddress", map);
	}

	/**
	 * 设置默认收货地址
	 */
	public static String setDefaultAddress(String user_id, String address_id) {
		// Sends both the user id and the address id, while deleteAddress sends only the address
		// id.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("address_id", address_id);
		return BaseDataManager.getResultWithVersion("setdefaultaddress", map);
	}

	/**
	 * 默认收货地址；没有时 id 为 0
	 */
	public static String getDefaultAddress(String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		return BaseDataManager.getResultWithVersion("getdefaultaddress", map);
	}
}
