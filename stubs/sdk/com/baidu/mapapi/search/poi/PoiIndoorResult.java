// Stand-in for the Baidu Map SDK 4.x (com.baidu.mapapi.search.poi.PoiIndoorResult) (never produced).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
