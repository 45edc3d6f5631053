// Stand-in for the Baidu Map SDK 4.x (com.baidu.mapapi.map.Overlay): an overlay on the map, made from its options.
package com.baidu.mapapi.map;

public class Overlay {

	private final OverlayOptions options;

	Overlay(OverlayOptions options) {
		this.options = options;
	}
}
