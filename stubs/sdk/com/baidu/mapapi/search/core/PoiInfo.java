// Stand-in for the Baidu Map SDK 4.x (com.baidu.mapapi.search.core.PoiInfo): one point of interest.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public String name;
	public String address;
	public LatLng location;
}
