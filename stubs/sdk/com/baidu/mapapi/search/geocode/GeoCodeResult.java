// Stand-in for the Baidu Map SDK 4.x (com.baidu.mapapi.search.geocode.GeoCodeResult): a forward geocode answer
// (never produced: the app only reverse-geocodes).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
