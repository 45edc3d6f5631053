package com.albetia.autoparts.data;

/**
 * 积分商城、收货地址的数据管理
 */
public class MellDataManger {

	/**
	 * 地区列表（与 LydDataManager.getAreaList 是同一个接口 regionlist）
	 */
	public static String getAreaList(String pid, String layerId) {
		return LydDataManager.getAreaList(pid, layerId);
	}
}
