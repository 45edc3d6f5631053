// Stand-in for the Baidu Map SDK 4.x (com.baidu.mapapi.map.MapPoi): a tapped point of interest (none are drawn).
package com.baidu.mapapi.map;

public class MapPoi {
}
