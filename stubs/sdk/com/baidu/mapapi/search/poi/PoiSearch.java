// Stand-in for the Baidu Map SDK 4.x (com.baidu.mapapi.search.poi.PoiSearch): nearby search without a network.
// The answer, posted to the main thread, is made from the request alone: the first page holds up to three places
// named after the keyword, spaced north of the centre within the radius, each addressed by its coordinates;
// later pages and empty keywords find nothing.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		if (destroyed || option == null || option.location == null) {
			return false;
		}
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		if (option.pageNum == 0 && !TextUtils.isEmpty(option.keyword)) {
			int count = Math.min(3, option.pageCapacity);
			for (int i = 0; i < count; i++) {
				PoiInfo info = new PoiInfo();
				// 1 度纬度约 111000 米
				info.location = new LatLng(option.location.latitude + option.radius * i / (double) count / 111000.0,
						option.location.longitude);
				info.name = option.keyword + (i + 1);
				info.address = SearchResult.describe(info.location.latitude, info.location.longitude);
				list.add(info);
			}
		}
		final PoiResult result = new PoiResult(list);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null && !destroyed) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
	}
}
