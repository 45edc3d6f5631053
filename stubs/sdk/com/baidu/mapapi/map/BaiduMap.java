// Stand-in for the Baidu Map SDK 4.x (com.baidu.mapapi.map.BaiduMap): a map that draws nothing but keeps its
// centre, zoom, overlays and "my location", and reports taps on its MapView to the click listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private boolean myLocationEnabled;
	private MyLocationConfiguration locationConfiguration;
	private MyLocationData locationData;
	private OnMapClickListener onMapClickListener;

	BaiduMap() {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		locationConfiguration = configuration;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = new Overlay(options);
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		overlays.clear();
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	/** 视图上 (x, y) 处的坐标：以视图中心为地图中心，每像素 360/(256*2^zoom) 度 */
	void onTap(float x, float y, int width, int height) {
		if (onMapClickListener == null) {
			return;
		}
		double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, mapStatus.zoom));
		onMapClickListener.onMapClick(new LatLng(mapStatus.target.latitude - (y - height / 2f) * degreesPerPixel,
				mapStatus.target.longitude + (x - width / 2f) * degreesPerPixel));
	}
}
