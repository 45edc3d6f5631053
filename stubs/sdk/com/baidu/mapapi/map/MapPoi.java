// Stand-in for the Baidu Map SDK 4.x (com.baidu.mapapi.map.MapPoi): a tapped point of interest (none are drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {

	public String getName() {
		return null;
	}

	public LatLng getPosition() {
		return null;
	}
}
