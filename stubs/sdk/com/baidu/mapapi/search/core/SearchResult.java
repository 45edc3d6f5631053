// Stand-in for the Baidu Map SDK 4.x (com.baidu.mapapi.search.core.SearchResult): the base of search answers.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;

	/** 离线替身把坐标写成文字地址，如 "北纬34.74660 东经113.62540" */
	public static String describe(double latitude, double longitude) {
		return String.format(java.util.Locale.US, "%s%.5f %s%.5f", latitude >= 0 ? "北纬" : "南纬", Math.abs(latitude),
				longitude >= 0 ? "东经" : "西经", Math.abs(longitude));
	}
}
