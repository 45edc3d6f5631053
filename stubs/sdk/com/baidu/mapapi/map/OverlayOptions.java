// Stand-in for the Baidu Map SDK 4.x (com.baidu.mapapi.map.OverlayOptions): what is added to the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
