/*
 * Sends form-style POST requests to ConstantParam.IP plus a method name and returns the raw
 * response text after logging it. The WithVersion methods add the app version as "v" and then
 * delegate, while the public getResult posts the map as given. Every request goes out with an
 * empty header map.
 */
package com.albetia.autoparts.data;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.utils.AppUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHWebDataUtils;
import com.albetia.hhbaseutils.model.HHAbsNameValueModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础数据获取类
 * 
 */
public class BaseDataManager {

	private static final String TAG = BaseDataManager.class.getSimpleName();

	/**
	 * 获取服务器数据
	 * 
	 * @param methodName
	 *            方法名称
	 * @param map
	 *            参数集合
	 * @return 服务器返回的数据
	 */
	public static String getResult(String methodName, Map<String, String> map) {
		Map<String, String> headMap = new HashMap<String, String>();
		String result = HHWebDataUtils.sendPostRequestWithArray(ConstantParam.IP + methodName, map, null, headMap);
		HHLog.i(TAG, "getResult==" + methodName + "==" + result);
		return result;
	}

	  /**
	   * 获取服务器数据(添加版本参数)
	   *
	   * @param methodName
	   *            方法名称
	   * @param map
	   *            参数集合
	   * @return 服务器返回的数据
	   */
	  public static String getResultWithVersion(String methodName,
			  Map<String, String> map) {
		  // Writes into the caller's map, so the "v" entry remains after the call, and an
		  // unmodifiable map would throw here.
		  map.put("v", AppUtils.getVerName());
		  return getResult(methodName, map);
	  }
	/**
	 * 获取服务器数据(添加版本参数)
	 * 
	 * @param methodName
	 *            方法名称
	 * @param map
	 *            参数集合
	 * @return 服务器返回的数据
	 */
	public static String getResultWithVersion(String methodName, Map<String, String> map, Map<String, List<? extends HHAbsNameValueModel>> arrayMap) {
		map.put("v", AppUtils.getVerName());
		return getResult(methodName, map, arrayMap);
	}

	/**
	 * 获取服务器数据
	 * 
	 * @param methodName
	 *            方法名称
	 * @param map
	 *            参数集合
	 * @return 服务器返回的数据
	 */
	private static String getResult(String methodName, Map<String, String> map, Map<String, List<? extends HHAbsNameValueModel>> arrayMap) {
		Map<String, String> headMap = new HashMap<String, String>();
		// arrayMap carries list-valued parameters that go to HHWebDataUtils alongside the plain
		// fields; the public two-argument getResult passes null in that slot.
		String result = HHWebDataUtils.sendPostRequestWithArray(ConstantParam.IP + methodName, map, arrayMap, headMap);
		HHLog.i(TAG, "getResult==" + result);
		return result;
	}


	public static String getUploadFileResultWithVersion(String methodName, Map<String, String> map, Map<String, String> fileMap) {
		map.put("v", AppUtils.getVerName());
		Map<String, String> headMap = new HashMap<String, String>();
		// fileMap maps form field names to local file paths, which are sent as multipart parts;
		// the array slot is null, so uploads carry no list-valued fields.
		String result = HHWebDataUtils.sendMultipartPostRequest(ConstantParam.IP + methodName, map, null, fileMap, headMap);
		HHLog.i(TAG, methodName + "==" + result);
		return result;
	}
}
