// Stand-in for the Baidu Map SDK 4.x (com.baidu.mapapi.map.BitmapDescriptor): a marker image, by resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
