// Stand-in for the Baidu Map SDK 4.x (com.baidu.mapapi.search.poi.PoiDetailResult) (never produced).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
