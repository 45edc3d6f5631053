package com.albetia.autoparts.data;

import com.albetia.autoparts.constant.ConstantParam;

import java.util.HashMap;
import java.util.Map;

public class MainDataManger {
    /**
     * 方法名：getMainData
      功能：获取首页信息 get
      参数：user_id       用户ID
     lat 纬度
     lng 经度
     city_id     城市ID
     merchant_type_id 商家类型ID
     */
    public static String getMainData(String user_id,String la, String lo,String  city_id,String  merchant_type_id) {
        Map<String, String> map = new HashMap<>();
        map.put("lat", la);
        map.put("lng", lo);
        map.put("user_id", user_id);
		map.put("city_id",city_id);
		map.put("merchant_type_id",merchant_type_id);
        return BaseDataManager.getResultWithVersion("homeindex",map);
    }
	/**
	 * 方法名：getShopType
	 功能：获取商家类型 get
	 参数：
	 */
	public static String getShopType() {
		Map<String, String> map = new HashMap<>();
		return BaseDataManager.getResultWithVersion("merchanttypelist",map);
	}
	/**         方法名：updateDeviceState
             功能：设置激光推送id  post
	参数：user_id       用户ID
	device_token       久久推送id
	device_type        0:IOS 1：Android 2：其他
	 */
	public static String updateDeviceState(String userId,String token) {
		Map<String, String> map = new HashMap<>();
		map.put("device_token",token);
		map.put("user_id",userId);
		map.put("device_type","0");
		return BaseDataManager.getResultWithVersion("updatedevicestate",map);
	}
	/**
	 * 功能：获取积分规则列表
	 * page          分页
	*/
	public static String getPointsRule(int page) {
		Map<String, String> map = new HashMap<>();
		map.put("page",page+"");
		map.put("page_size",ConstantParam.PAGE_SIZE + "");
		return BaseDataManager.getResultWithVersion("pointrulelist",map);
	}
	/**
	 * 功能：交易管理列表
	 * page          分页
	 * user_id       用户ID
	 * type          0：商家获取订单 1：商家确认订单 2：商家完成订单
	*/
	public static String getJiaoyiList(int page,String user_id,String type) {
		Map<String, String> map = new HashMap<>();
		map.put("page",page+"");
		map.put("page_size",ConstantParam.PAGE_SIZE + "");
		map.put("user_id",user_id);
		map.put("user_id",user_id);
		map.put("type",type);
		return BaseDataManager.getResultWithVersion("merchantorderlist",map);
	}
}
